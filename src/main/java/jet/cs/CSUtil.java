package jet.cs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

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

    // user tasks (jet.cs.ui.UserTaskPanel)

    /** true for a task class that is none of the server's built-in tasks; false for null */
    public static boolean isUserTask(String taskClass) {
        return taskClass != null && CustomTaskManager.getDisplayName(taskClass) == null;
    }
}
