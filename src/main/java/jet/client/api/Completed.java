/*
 * Holds one completed task's record as the report server sends it, for the completed task list.
 * The constructor sets every field once, and the fields are only read back through getters, since
 * the class has no setter. It is Serializable because it reaches the client inside the Vector that
 * JRClient.getCompleted reads from the server's serialized answer. All values are text except
 * successInfo, which carries the publish destinations as a TaskSuccessInfo.
 */
package jet.client.api;

import java.io.Serializable;

/**
 * A completed task as the report server records it: one row of the completed task list.
 */
public class Completed implements Serializable
{
    private String completedID;
    private String taskID;
    private String taskName;
    /** when the task completed, as "MM/dd/yyyy HH:mm:ss" */
    private String completedTime;
    /** "true" or "false" */
    private String isSuccessful;
    private String catalog;
    private String report;
    private String reportNames;
    private String paramFile;
    /** parameter values as "name=value" pairs separated by ";" */
    private String paramValues;
    private String results;
    private String launchType;
    /** task class name or task display name */
    private String taskType;
    private String submitter;
    private String errorMessage;
    private String engineStatus;
    /** null when the task recorded no success information */
    private TaskSuccessInfo successInfo;

    /**
     * Takes seventeen values in the same order as the fields and stores each as given, without
     * checks or copying. A null argument leaves that field null. Sixteen of them are Strings, so
     * swapping two still compiles.
     */
    public Completed(String completedID, String taskID, String taskName, String completedTime,
                     String isSuccessful, String catalog, String report, String reportNames,
                     String paramFile, String paramValues, String results, String launchType,
                     String taskType, String submitter, String errorMessage, String engineStatus,
                     TaskSuccessInfo successInfo)
    {
        this.completedID = completedID;
        this.taskID = taskID;
        this.taskName = taskName;
        this.completedTime = completedTime;
        this.isSuccessful = isSuccessful;
        this.catalog = catalog;
        this.report = report;
        this.reportNames = reportNames;
        this.paramFile = paramFile;
        this.paramValues = paramValues;
        this.results = results;
        this.launchType = launchType;
        this.taskType = taskType;
        this.submitter = submitter;
        this.errorMessage = errorMessage;
        this.engineStatus = engineStatus;
        this.successInfo = successInfo;
    }

    public String getCompletedID()
    {
        return completedID;
    }

    public String getTaskID()
    {
        return taskID;
    }

    public String getTaskName()
    {
        return taskName;
    }

    /**
     * The value is text, not a Date, so sorting or comparing needs a SimpleDateFormat with the
     * same pattern.
     */
    public String getCompletedTime()
    {
        return completedTime;
    }

    /**
     * Gives the stored text, so callers test it with "true".equals(...), which is also false when
     * the value is null.
     */
    public String getIsSuccessful()
    {
        return isSuccessful;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getReport()
    {
        return report;
    }

    public String getReportNames()
    {
        return reportNames;
    }

    public String getParamFile()
    {
        return paramFile;
    }

    /**
     * Values a=1 and b=2 come back as the single text "a=1;b=2". Splitting on ";" and then on the
     * first "=" of each part gives the pairs back.
     */
    public String getParamValues()
    {
        return paramValues;
    }

    public String getResults()
    {
        return results;
    }

    public String getLaunchType()
    {
        return launchType;
    }

    public String getTaskType()
    {
        return taskType;
    }

    public String getSubmitter()
    {
        return submitter;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getEngineStatus()
    {
        return engineStatus;
    }

    /**
     * Callers must check for null before reading destinations from it.
     */
    public TaskSuccessInfo getSuccessInfo()
    {
        return successInfo;
    }
}
