package jet.client.api.gui;

import java.awt.Frame;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.cs.ui.ScheduleSheet;

/**
 * The dialog that schedules a report of a server: a ScheduleSheet on the server's report list,
 * with the report's properties. The sheet's OK, Cancel and closing the window dispose it.
 */
public class ScheduledDlg extends JDialog {

    ScheduleSheet sheet;

    /**
     * The task panel reads the user and the server's users and roles from the properties (jrs.user,
     * ALLUSERS, ALLROLES), so they are added to the report's.
     */
    public ScheduledDlg(Frame frame, String serverUrl, Properties props) throws IOException, JRResponseException {
        super(frame, JCliResource.getDlgText("ScheduledDlg", "title"), true);
        props.put("jrs.user", JRClient.getUser());
        props.put("ALLUSERS", JRClient.getUsers(frame, serverUrl));
        props.put("ALLROLES", JRClient.getRoles(frame, serverUrl));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        sheet = new ScheduleSheet(this, props, new ReportList(serverUrl), true, null, serverUrl);
        getContentPane().add(sheet);
        addWindowListener(sheet);
        setSize(ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
        setLocationRelativeTo(frame);
    }

    /**
     * Values of the report's parameters, by name; given, they are not asked on OK.
     */
    public void setReportParameters(Hashtable values) {
        sheet.setParameters(values);
    }
}
