/*
 * Serves ReportListIntf for one report server by turning each call into a JRClient request to the
 * stored URL. The printer, tray, paper, resource and version listings catch any failure, log it,
 * show it in a dialog and return what they have. The methods that declare Exception pass failures
 * to their caller. Choosing a report or catalog opens a ResourceChooser built on this object.
 */
package jet.client.api.gui;

import guitools.toolkit.JDebug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.VersionRecord;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.VersionRecordForDisplay;

/**
 * The report list service of one report server, working through JRClient. The listings that
 * can't throw show a failed request to the user and give an empty list.
 */
public class ReportList implements ReportListIntf
{
    /**
     * Passed unchanged to every JRClient call; JRClient removes one trailing "/" before posting.
     */
    private String serverURL;

    public ReportList(String serverURL)
    {
        this.serverURL = serverURL;
    }

    public String getServerURL()
    {
        return serverURL;
    }

    /**
     * Reads the jrs.user system property on each call, else "admin"; nothing here stores a logon.
     */
    public String getLogonUser()
    {
        return JRClient.getUser();
    }

    public Vector getPrintersOfServer(String user)
    {
        try {
            // A null frame means no wait cursor is shown while the request runs.
            return JRClient.getPrintersOfServer(null, serverURL, user);
        }
        catch (Exception e) {
            showError(e);
            return new Vector();
        }
    }

    public String getJDKVersionOfServer()
    {
        try {
            return JRClient.getJDKVersionOfServer(null, serverURL);
        }
        catch (Exception e) {
            showError(e);
            // Gives null rather than empty text, so callers must check for it.
            return null;
        }
    }

    public Vector getMediaTray()
    {
        try {
            return JRClient.getMediaTray(null, serverURL);
        }
        catch (Exception e) {
            showError(e);
            return new Vector();
        }
    }

    public Vector getPaperList()
    {
        try {
            return JRClient.getPaperList(null, serverURL);
        }
        catch (Exception e) {
            showError(e);
            return new Vector();
        }
    }

    public InputStream getParamfile(String user, String catalog, String report) throws Exception
    {
        // A null description means the report has no parameters, and the caller then gets null
        // rather than an empty stream.
        String desc = JRClient.getParamDesc(null, serverURL, user, reportFields(catalog, report));
        // Read by the caller through a reader of the platform's charset.
        return desc == null ? null : new ByteArrayInputStream(desc.getBytes());
    }

    public Vector getReports(String folder)
    {
        // Sub-folder entries end with "/", so this suffix filter drops them along with catalogs.
        return getResources(folder, ".cls");
    }

    public Vector getCatalogs(String folder)
    {
        return getResources(folder, ".cat");
    }

    /** the paths in folder that end with suffix */
    Vector getResources(String folder, String suffix)
    {
        Vector paths = new Vector();
        try {
            // The server sends full paths, so entries need no joining with folder.
            Vector all = JRClient.getResources(null, serverURL, folder);
            for (int i = 0; i < all.size(); i++) {
                String path = (String)all.elementAt(i);
                if (path.endsWith(suffix))
                    paths.addElement(path);
            }
        }
        catch (Exception e) {
            // Paths kept before the failure are still returned.
            showError(e);
        }
        return paths;
    }

    public String getReport(String selected)
    {
        // Hands the chooser this server, the ".cls" suffix and selected as the starting choice,
        // and returns its result as it is.
        return new ResourceChooser(this, JCliResource.getDlgText("ReportChooser", "report"), ".cls", selected).choose();
    }

    public String getCatalog(String selected)
    {
        return new ResourceChooser(this, JCliResource.getDlgText("ReportChooser", "catalog"), ".cat", selected).choose();
    }

    /**
     * type "Catalog" (in any case) lists a catalog's versions, anything else a report's. Each item
     * shows the version number and when it was created.
     */
    public Vector getVersions(String type, String path)
    {
        Vector versions = new Vector();
        try {
            Vector records;
            if ("catalog".equalsIgnoreCase(type))
                records = JRClient.getCatalogVersions(null, serverURL, path);
            else
                records = JRClient.getReportVersions(null, serverURL, path);
            for (int i = 0; i < records.size(); i++) {
                VersionRecord record = (VersionRecord)records.elementAt(i);
                // The version number serves as the value and starts the label. For example,
                // version "3" gets the label "3 - " followed by its created time.
                versions.addElement(new VersionRecordForDisplay(record.getVersionNumber(),
                    record.getVersionNumber() + " - " + record.getCreatedTimeDisplayString()));
            }
        }
        catch (Exception e) {
            showError(e);
        }
        return versions;
    }

    public Vector getAvailableLanguages(String user, String catalog, String report, String language) throws Exception
    {
        Vector locales = JRClient.getAvailableLanguages(null, serverURL, user, reportFields(catalog, report));
        // With no language given, every locale is returned as the server sent it.
        if (language == null)
            return locales;
        // "en" keeps "en", "en_US" and "en_GB".
        Vector matching = new Vector();
        for (int i = 0; i < locales.size(); i++) {
            String locale = (String)locales.elementAt(i);
            // Requiring "_" after the prefix keeps "e" from matching "en".
            if (locale.equals(language) || locale.startsWith(language + "_"))
                matching.addElement(locale);
        }
        return matching;
    }

    public Vector getStyleGroupDisplayNames(String user, String catalog, String report) throws Exception
    {
        return JRClient.getStyleGroupDisplayNames(null, serverURL, user, reportFields(catalog, report));
    }

    public Vector getBooleanNames(String user, String catalog, String report) throws Exception
    {
        return JRClient.getBooleanNames(null, serverURL, user, reportFields(catalog, report));
    }

    /** asks as the client's user, who is also the logon user */
    public boolean hasPageSecurity(String user, String catalog, String report) throws Exception
    {
        // JRClient takes the report before the catalog, the reverse of this method's parameters.
        return JRClient.hasPageSecurity(null, serverURL, report, catalog);
    }

    public void submit(Properties schedule) throws Exception
    {
        // JRClient copies the schedule into its own fields, so the caller's Properties is not
        // changed. The task id it returns is not kept.
        JRClient.submitSchedule(null, serverURL, getLogonUser(), schedule);
    }

    private Hashtable reportFields(String catalog, String report)
    {
        Hashtable fields = new Hashtable();
        // Null arguments are left out instead of being sent as the text "null", which JRClient's
        // String.valueOf would produce.
        if (catalog != null)
            fields.put("jrs.catalog", catalog);
        if (report != null)
            fields.put("jrs.report", report);
        return fields;
    }

    void showError(Exception e)
    {
        // Logs first, then shows a modal dialog with no parent, which blocks until the user
        // dismisses it.
        JDebug.WARNING(e);
        JOptionPane.showMessageDialog(null, e.getMessage(), JCliResource.getDlgText("Public", "error"),
            JOptionPane.ERROR_MESSAGE);
    }
}
