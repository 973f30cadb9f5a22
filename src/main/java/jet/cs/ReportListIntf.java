package jet.cs;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The report server as the scheduling panels see it: its resources, its printers and a report's
 * settings, and where a schedule is submitted. Paths are full paths in the server's resource
 * tree, e.g. "/Samples/Invoice.cls".
 */
public interface ReportListIntf
{
    public String getServerURL();

    public String getLogonUser();

    /** printer names */
    public Vector getPrintersOfServer(String user);

    public String getJDKVersionOfServer();

    /** media tray names */
    public Vector getMediaTray();

    /** paper names */
    public Vector getPaperList();

    /** the report's parameter descriptions, one a line; null when it has none */
    public InputStream getParamfile(String user, String catalog, String report) throws Exception;

    /** the full paths of the reports in a folder */
    public Vector getReports(String folder);

    /** the full paths of the catalogs in a folder */
    public Vector getCatalogs(String folder);

    /** lets the user pick a report, starting at the folder of selected; null when cancelled */
    public String getReport(String selected);

    /** lets the user pick a catalog, starting at the folder of selected; null when cancelled */
    public String getCatalog(String selected);

    /** the versions of a "report" or "Catalog", a Vector of VersionRecordForDisplay */
    public Vector getVersions(String type, String path);

    /** the report's locales; only those of the given language when it isn't null */
    public Vector getAvailableLanguages(String user, String catalog, String report, String language) throws Exception;

    public Vector getStyleGroupDisplayNames(String user, String catalog, String report) throws Exception;

    /** the names of the report's Boolean parameters */
    public Vector getBooleanNames(String user, String catalog, String report) throws Exception;

    public boolean hasPageSecurity(String user, String catalog, String report) throws Exception;

    /** submits a schedule to the server */
    public void submit(Properties schedule) throws Exception;
}
