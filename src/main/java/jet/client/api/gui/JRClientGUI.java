package jet.client.api.gui;

import java.awt.Frame;
import java.io.IOException;
import java.util.Properties;

import jet.client.api.JRResponseException;

/**
 * The client's windows on a report server.
 */
public class JRClientGUI {

    /**
     * A dialog that schedules the report at reportPath of the server, with the report's
     * properties (catalog, task class and the like).
     */
    public static ScheduledDlg getNewScheduledDlgForReport(Frame frame, String serverUrl, String reportPath, Properties props)
        throws IOException, JRResponseException {
        props.put("jrs.report", reportPath);
        return new ScheduledDlg(frame, serverUrl, props);
    }
}
