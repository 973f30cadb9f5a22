package jet.client.api;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A version kept on the report server: a result version of a report (with its parameter file and
 * result document), or a version of a report or catalog file.
 */
public class VersionRecord implements Serializable
{
    private String versionID;
    private String versionNumber;
    private Date createdTime;
    /** parameter file of a result version, null or empty when it was run without parameters */
    private String paramFilename;
    /** result document of a result version */
    private String resultFilename;

    public VersionRecord(String versionID, String versionNumber, Date createdTime,
                         String paramFilename, String resultFilename)
    {
        this.versionID = versionID;
        this.versionNumber = versionNumber;
        this.createdTime = createdTime;
        this.paramFilename = paramFilename;
        this.resultFilename = resultFilename;
    }

    public String getVersionID()
    {
        return versionID;
    }

    public String getVersionNumber()
    {
        return versionNumber;
    }

    public Date getCreatedTime()
    {
        return createdTime;
    }

    /** the created time as "yyyy-MM-dd HH:mm:ss" */
    public String getCreatedTimeDisplayString()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createdTime);
    }

    public String getParamFilename()
    {
        return paramFilename;
    }

    public String getResultFilename()
    {
        return resultFilename;
    }
}
