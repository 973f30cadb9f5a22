package jet.cs;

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
}
