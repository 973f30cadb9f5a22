package jet.cs.util;

/**
 * Constants shared by the client and the report server.
 */
public class APIConst
{
    /** display name of the publish task (jet.server.schedule.jrtasks.PublishRptTask) */
    public static final String TASK_TO_RPT_DISPLAY_NAME = "Publish to Rpt Task";
}
