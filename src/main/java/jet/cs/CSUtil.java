package jet.cs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Small conversions shared by the scheduling client.
 */
public class CSUtil {

    /** The form of date and time the server writes, e.g. "2030-03-04 14:05:00". */
    public static DateFormat commonDateFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** The id of this machine's time zone, e.g. "Europe/Paris". */
    public static String getDefaultTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** s as an int (spaces around it allowed); def when s is null or no number. */
    public static int parseInt(String s, int def) {
        if (s == null)
            return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** true for "true", false for "false" (any case, spaces allowed); def for anything else. */
    public static boolean getBoolean(String s, boolean def) {
        if (s == null)
            return def;
        s = s.trim();
        if (s.equalsIgnoreCase("true"))
            return true;
        if (s.equalsIgnoreCase("false"))
            return false;
        return def;
    }

    /** Puts every entry of from into to; a null from puts nothing. */
    public static void copyHashtable(Hashtable from, Hashtable to) {
        if (from == null)
            return;
        for (Enumeration e = from.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            to.put(key, from.get(key));
        }
    }

    /**
     * The parameter values a file holds as "name=value" pairs, separated by ";" or line breaks
     * (UTF-8), e.g. "Region=East;Year=2024"; a pair without "=" is skipped. Closes in.
     */
    public static Hashtable parseParamValues(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0;)
                buf.write(b, 0, n);
        } finally {
            in.close();
        }
        Hashtable values = new Hashtable();
        String[] pairs = new String(buf.toByteArray(), "UTF-8").split("[;\r\n]");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                values.put(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1));
        }
        return values;
    }

    // Lists of mail and FTP entries (MailingPanel, FTPPanel, JRMail). An entry is a table of
    // jrs.* keys; in a task's properties each of its values is stored under the list's name, the
    // entry's number and the key, e.g. "jrs.ftp$0$jrs.ftpHost". The non-bursting result's lists
    // have "jrs.nonbursting$" in front, e.g. "jrs.nonbursting$jrs.ftp$0$jrs.ftpHost".

    /** Writes the FTP entries into props in place of the ones it held; returns props. */
    public static Properties toProperties(Vector entries, Properties props, boolean nonburst) {
        return putEntries("jrs.ftp", entries, props, nonburst);
    }

    /** The FTP entries that props holds, in their order; empty when props is null. */
    public static Vector getFTPs(Properties props, boolean nonburst) {
        return getEntries("jrs.ftp", props, nonburst);
    }

    static Properties putEntries(String list, Vector entries, Properties props, boolean nonburst) {
        String prefix = (nonburst ? "jrs.nonbursting$" : "") + list + "$";
        Vector keys = new Vector(props.keySet());
        for (int i = 0; i < keys.size(); i++) {
            if (keys.elementAt(i).toString().startsWith(prefix))
                props.remove(keys.elementAt(i));
        }
        for (int i = 0; i < entries.size(); i++) {
            Hashtable entry = (Hashtable) entries.elementAt(i);
            for (Enumeration e = entry.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                props.put(prefix + i + "$" + key, entry.get(key));
            }
        }
        return props;
    }

    static Vector getEntries(String list, Properties props, boolean nonburst) {
        Vector entries = new Vector();
        if (props == null)
            return entries;
        String prefix = (nonburst ? "jrs.nonbursting$" : "") + list + "$";
        for (Enumeration e = props.keys(); e.hasMoreElements();) {
            String key = e.nextElement().toString();
            if (!key.startsWith(prefix))
                continue;
            String rest = key.substring(prefix.length());
            int at = rest.indexOf('$');
            int n = at > 0 ? parseInt(rest.substring(0, at), -1) : -1;
            if (n < 0)
                continue;
            while (entries.size() <= n)
                entries.addElement(new Hashtable());
            ((Hashtable) entries.elementAt(n)).put(rest.substring(at + 1), props.get(key));
        }
        return entries;
    }

    // user tasks (jet.cs.ui.UserTaskPanel)

    /** true for a task class that is none of the server's built-in tasks; false for null */
    public static boolean isUserTask(String taskClass) {
        return taskClass != null && CustomTaskManager.getDisplayName(taskClass) == null;
    }

    // the task panel (jet.cs.ui.JRTaskPanel)

    /**
     * The task class that JRTaskPanel holds while its user task panel is shown; none of the
     * built-in tasks, so a user task. The user task's own class is the one typed in that panel.
     */
    public static final String P_TASK_USER_TASK = "UserTask";
}
