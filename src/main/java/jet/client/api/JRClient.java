package jet.client.api;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The client's calls to a report server. Each call is one HTTP POST to the server URL it is given,
 * form-encoded in UTF-8: field "jrs.cmd" names the command, "jrs.user" the user, and every other
 * argument or property is a field of its own. The server answers status 200 with one serialized
 * object, or another status with a text that is thrown as JRResponseException. A server that
 * can't be reached gives an IOException.
 * <p>
 * The frame, when given, shows the wait cursor while the request runs.
 */
public class JRClient
{
    /**
     * The client's user: the system property jrs.user, else "admin".
     */
    public static String getUser()
    {
        return System.getProperty("jrs.user", "admin");
    }

    // ---- completed tasks

    /** the server's completed tasks, a Vector of Completed */
    public static Vector getCompleted(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, getUser(), "completed_list", null);
    }

    public static void deleteCompleted(Frame frame, String serverUrl, String completedId)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.completed_id", completedId);
        request(frame, serverUrl, getUser(), "completed_delete", fields);
    }

    public static void deleteAllCompleted(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        request(frame, serverUrl, getUser(), "completed_delete_all", null);
    }

    /**
     * The publish records of a completed task: destination ("version", "disk", "mail", "printer",
     * "ftp") to the Vector of its record texts; empty when the task published nothing.
     */
    public static Hashtable getCompletedPublishRecords(Frame frame, String serverUrl, String completedId)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.completed_id", completedId);
        return (Hashtable)request(frame, serverUrl, getUser(), "completed_publish_records", fields);
    }

    // ---- result versions

    /** the result versions of a report, a Vector of VersionRecord */
    public static Vector getResultVersions(Frame frame, String serverUrl, String reportPath)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.report", reportPath);
        return (Vector)request(frame, serverUrl, getUser(), "result_versions", fields);
    }

    public static void deleteVersion(Frame frame, String serverUrl, String versionId, Properties props)
        throws IOException, JRResponseException
    {
        Hashtable fields = copy(props);
        fields.put("jrs.version_id", versionId);
        request(frame, serverUrl, getUser(), "version_delete", fields);
    }

    /** the result document of a result version, named by its result file */
    public static String getResultDocument(Frame frame, String serverUrl, String resultFile)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.result", resultFile);
        return (String)request(frame, serverUrl, getUser(), "view", fields);
    }

    /** the parameter values a result version was run with: name to value text */
    public static Hashtable getVersionParamValues(Frame frame, String serverUrl, String versionId)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.version_id", versionId);
        return (Hashtable)request(frame, serverUrl, getUser(), "version_params", fields);
    }

    /**
     * The maximum count of result versions kept for the report that props names (jrs.path); 0
     * when there is no limit, negative when the limit can't be changed.
     */
    public static int getResultMaxVersionLimit(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return ((Integer)request(frame, serverUrl, user, "version_limit_get", copy(props))).intValue();
    }

    /**
     * Sets the maximum count of result versions of the report that props names (jrs.path); a
     * limit that isn't enabled means no limit.
     */
    public static void setResultMaxVersionLimit(Frame frame, String serverUrl, boolean enable, int value,
                                                Hashtable props)
        throws IOException, JRResponseException
    {
        Hashtable fields = copy(props);
        fields.put("jrs.version_limit_enabled", String.valueOf(enable));
        fields.put("jrs.version_limit", String.valueOf(value));
        request(frame, serverUrl, getUser(), "version_limit_set", fields);
    }

    // ---- versions of report and catalog files

    /** the versions of a report file, a Vector of VersionRecord */
    public static Vector getReportVersions(Frame frame, String serverUrl, String path)
        throws IOException, JRResponseException
    {
        return getResourceVersions(frame, serverUrl, path, "report");
    }

    /** the versions of a catalog file, a Vector of VersionRecord */
    public static Vector getCatalogVersions(Frame frame, String serverUrl, String path)
        throws IOException, JRResponseException
    {
        return getResourceVersions(frame, serverUrl, path, "catalog");
    }

    private static Vector getResourceVersions(Frame frame, String serverUrl, String path, String type)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        // no path (a version list with no catalog to choose) is sent as none, and the server refuses it
        if (path != null)
            fields.put("jrs.path", path);
        fields.put("jrs.resource_type", type);
        return (Vector)request(frame, serverUrl, getUser(), "resource_versions", fields);
    }

    /** the latest version number of a report or catalog file */
    public static long getLatestVersionNumber(Frame frame, String serverUrl, String path)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.path", path);
        return ((Long)request(frame, serverUrl, getUser(), "latest_version", fields)).longValue();
    }

    // ---- a report's settings

    public static boolean hasPageSecurity(Frame frame, String serverUrl, String reportPath, String catalogPath)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        if (reportPath != null)
            fields.put("jrs.report", reportPath);
        if (catalogPath != null)
            fields.put("jrs.catalog", catalogPath);
        return ((Boolean)request(frame, serverUrl, getUser(), "page_security", fields)).booleanValue();
    }

    /**
     * The locales of the report that props names (jrs.report): a Vector of "en", "en_US" and the
     * like.
     */
    public static Vector getAvailableLanguages(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, user, "languages", copy(props));
    }

    public static Vector getStyleGroupDisplayNames(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, user, "style_groups", copy(props));
    }

    /** the sheets of the report that props names (jrs.report), a Vector of RptSheet */
    public static Vector getReportSheets(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, user, "report_sheets", copy(props));
    }

    /**
     * True when results can't be burst: the server doesn't burst, or the report that props names
     * (jrs.report, when given) has no bursting schema.
     */
    public static boolean isNoBurstRpt(Frame frame, String serverUrl, String user, Properties props)
        throws IOException, JRResponseException
    {
        return ((Boolean)request(frame, serverUrl, user, "no_burst", copy(props))).booleanValue();
    }

    /** the parameter descriptions of the report that props names, one a line; null when it has none */
    public static String getParamDesc(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (String)request(frame, serverUrl, user, "param_desc", copy(props));
    }

    /**
     * The descriptions of the recipient (bursting) parameters of the bursting schemas that props
     * names (jrs.report, and a jrs.bursting_schema$NAME field for each schema), one a line; null
     * when they have none.
     */
    public static String getBurstParamDesc(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (String)request(frame, serverUrl, user, "burst_param_desc", copy(props));
    }

    /** the names of the Boolean parameters of the report that props names */
    public static Vector getBooleanNames(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, user, "boolean_names", copy(props));
    }

    /**
     * Runs the report that props names (jrs.report) with the catalog, versions, sheets, parameter
     * values and options props holds; gives the result page.
     */
    public static String runReport(Frame frame, String serverUrl, String user, Hashtable props)
        throws IOException, JRResponseException
    {
        return (String)request(frame, serverUrl, user, "run", copy(props));
    }

    // ---- the server

    public static boolean isClusterEnabled(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return ((Boolean)request(frame, serverUrl, getUser(), "cluster", null)).booleanValue();
    }

    public static boolean isSplitPDF(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return ((Boolean)request(frame, serverUrl, getUser(), "split_pdf", null)).booleanValue();
    }

    /** the server's mail configuration (jrs.* keys) */
    public static Properties getMailConfigInfo(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (Properties)request(frame, serverUrl, getUser(), "mail_config", null);
    }

    /** the printer names the user may print to */
    public static Vector getPrintersOfServer(Frame frame, String serverUrl, String user)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, user, "printers", null);
    }

    public static Vector getPaperList(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, getUser(), "papers", null);
    }

    public static Vector getMediaTray(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, getUser(), "trays", null);
    }

    public static String getJDKVersionOfServer(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (String)request(frame, serverUrl, getUser(), "jdk", null);
    }

    /** the names of the server's users */
    public static Vector getUsers(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, getUser(), "users", null);
    }

    /** the names of the server's roles */
    public static Vector getRoles(Frame frame, String serverUrl)
        throws IOException, JRResponseException
    {
        return (Vector)request(frame, serverUrl, getUser(), "roles", null);
    }

    /**
     * The full paths of what a folder of the server's resource tree holds; sub-folders end with
     * "/".
     */
    public static Vector getResources(Frame frame, String serverUrl, String folder)
        throws IOException, JRResponseException
    {
        Hashtable fields = new Hashtable();
        fields.put("jrs.path", folder);
        return (Vector)request(frame, serverUrl, getUser(), "list", fields);
    }

    /** submits a schedule; gives the new task's id */
    public static String submitSchedule(Frame frame, String serverUrl, String user, Properties props)
        throws IOException, JRResponseException
    {
        return (String)request(frame, serverUrl, user, "submit", copy(props));
    }

    // ---- the request

    private static Hashtable copy(Hashtable props)
    {
        Hashtable fields = new Hashtable();
        if (props != null)
            fields.putAll(props);
        return fields;
    }

    private static Object request(Frame frame, String serverUrl, String user, String cmd, Hashtable fields)
        throws IOException, JRResponseException
    {
        Cursor cursor = null;
        if (frame != null) {
            cursor = frame.getCursor();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            return post(serverUrl, user, cmd, fields);
        }
        finally {
            if (frame != null)
                frame.setCursor(cursor);
        }
    }

    private static Object post(String serverUrl, String user, String cmd, Hashtable fields)
        throws IOException, JRResponseException
    {
        if (serverUrl.endsWith("/"))
            serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
        Hashtable form = new Hashtable();
        if (fields != null)
            form.putAll(fields);
        form.put("jrs.cmd", cmd);
        if (user != null)
            form.put("jrs.user", user);
        StringBuffer body = new StringBuffer();
        for (Enumeration keys = form.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                .append(URLEncoder.encode(String.valueOf(form.get(key)), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");

        HttpURLConnection con = (HttpURLConnection)new URL(serverUrl).openConnection();
        try {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = con.getOutputStream();
            out.write(bytes);
            out.close();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                InputStream err = con.getErrorStream();
                String text = err == null ? con.getResponseMessage() : new String(readAll(err), "UTF-8");
                throw new JRResponseException(text);
            }
            ObjectInputStream in = new ObjectInputStream(con.getInputStream());
            try {
                return in.readObject();
            }
            catch (ClassNotFoundException e) {
                throw new IOException("The server answered an unknown class: " + e.getMessage());
            }
            finally {
                in.close();
            }
        }
        finally {
            con.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }
}
