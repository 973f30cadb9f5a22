/*
 * Records whether a completed task was a bursting task and which of five destinations it published
 * to, as six flags fixed by the constructor and read back through getters. The flags are set
 * independently, so several destinations can be true at once.
 */
package jet.client.api;

import java.io.Serializable;

/**
 * Where a completed publish task delivered its result, or that it was a bursting task.
 */
public class TaskSuccessInfo implements Serializable
{
    private boolean burstingTask;
    private boolean toVersion;
    private boolean toFile;
    private boolean toMail;
    private boolean toPrinter;
    private boolean toFTP;

    /**
     * All six arguments are booleans in the getters' order, so passing them out of order still
     * compiles.
     */
    public TaskSuccessInfo(boolean burstingTask, boolean toVersion, boolean toFile,
                           boolean toMail, boolean toPrinter, boolean toFTP)
    {
        this.burstingTask = burstingTask;
        this.toVersion = toVersion;
        this.toFile = toFile;
        this.toMail = toMail;
        this.toPrinter = toPrinter;
        this.toFTP = toFTP;
    }

    public boolean isBurstingTask()
    {
        return burstingTask;
    }

    public boolean hasToVersion()
    {
        return toVersion;
    }

    /** published to the server's disk */
    public boolean hasToFile()
    {
        return toFile;
    }

    public boolean hasToMail()
    {
        return toMail;
    }

    public boolean hasToPrinter()
    {
        return toPrinter;
    }

    public boolean hasToFTP()
    {
        return toFTP;
    }
}
