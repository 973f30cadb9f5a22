package jet.cs.ui.schedule;

import java.io.Serializable;

/**
 * A version of a report or catalog as a combo box item: the version number, shown by its text.
 */
public class VersionRecordForDisplay implements Serializable
{
    private String versionNumber;
    private String text;

    public VersionRecordForDisplay(String versionNumber, String text)
    {
        this.versionNumber = versionNumber;
        this.text = text;
    }

    public String getVersionNumber()
    {
        return versionNumber;
    }

    public String toString()
    {
        return text;
    }
}
