package jet.cs;

import java.util.Vector;

/**
 * The tasks a schedule can run. The server's built-in tasks are known by their class names; any
 * other class is a user task.
 */
public class CustomTaskManager {

    /** class name and display name of each built-in task */
    private static final String[][] TASKS = {
        {"jet.server.schedule.jrtasks.PublishRptTask", "Publish to Rpt Task"},
        {"jet.server.schedule.jrtasks.UpdateRptTask", "Publish to Versioning System"},
        {"jet.server.schedule.jrtasks.PublishToDiskTask", "Publish to File System"},
        {"jet.server.schedule.jrtasks.SendJRMailTask", "Publish to E-mail"},
        {"jet.server.schedule.jrtasks.PrintRptTask", "Publish to Printer"},
        {"jet.server.schedule.jrtasks.ValueTriggerTask", "Value-based Trigger"},
    };

    /** The display name of a built-in task's class; null for any other class. */
    public static String getDisplayName(String className) {
        for (int i = 0; i < TASKS.length; i++)
            if (TASKS[i][0].equals(className))
                return TASKS[i][1];
        return null;
    }

    /** The display names of the built-in tasks, the publish task first. */
    public static Vector getDisplayNames() {
        Vector names = new Vector();
        for (int i = 0; i < TASKS.length; i++)
            names.addElement(TASKS[i][1]);
        return names;
    }

    /** The class of the built-in task shown under displayName; null for any other name. */
    public static String getClassName(String displayName) {
        for (int i = 0; i < TASKS.length; i++)
            if (TASKS[i][1].equals(displayName))
                return TASKS[i][0];
        return null;
    }

    /**
     * The editor of a user task's settings: an instance of the class named like the task class
     * with "Editor" added, e.g. "com.example.CleanupEditor" for "com.example.Cleanup". null for a
     * built-in task, whose settings the task panel edits itself, and for a user task that comes
     * without an editor. Throws when that class can't be made or is no CustomTaskEditor.
     */
    public static CustomTaskEditor getEditor(String className) throws Exception {
        if (getDisplayName(className) != null)
            return null;
        Class editor;
        try {
            editor = Class.forName(className + "Editor");
        } catch (ClassNotFoundException e) {
            return null;
        }
        return (CustomTaskEditor) editor.newInstance();
    }
}
