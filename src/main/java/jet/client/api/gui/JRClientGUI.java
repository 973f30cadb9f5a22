package jet.client.api.gui;

import html.JBrowser;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import jet.JCliResource;
import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.misc.Parameters;
import jet.cs.Param;
import jet.cs.ParamCanceledException;
import jet.cs.ui.ParamsDialog;

/**
 * The client's windows on a report server.
 */
public class JRClientGUI {

    /**
     * A dialog that schedules the report at reportPath of the server, with the report's
     * properties (catalog, task class and the like).
     */
    public static ScheduledDlg getNewScheduledDlgForReport(Frame frame, String serverUrl, String reportPath, Hashtable props)
        throws IOException, JRResponseException {
        props.put("jrs.report", reportPath);
        // the sheet works on a Properties; one given is handed on as it is
        Properties schedule;
        if (props instanceof Properties) {
            schedule = (Properties)props;
        } else {
            schedule = new Properties();
            schedule.putAll(props);
        }
        return new ScheduledDlg(frame, serverUrl, schedule);
    }

    /**
     * Shows, in a viewer window, the result document of the server's result version whose result
     * file is resultFile; version is the version's created time, for the title.
     */
    public static void viewResultVersion(String serverUrl, String resultFile, String version)
            throws IOException, JRResponseException {
        String page = JRClient.getResultDocument(null, serverUrl, resultFile);
        showPage(MessageFormat.format(JCliResource.getDlgText("JRClientGUI", "version"),
                new Object[] {resultFile, version}), serverUrl, page);
    }

    /**
     * Shows the parameter values that the version versionId of the report at reportUrl was run
     * with, in a Parameters dialog, or says that there are none; label is the version's created
     * time and reportName the report, for the title.
     */
    public static void showVersionParamValues(Frame frame, String reportUrl, String versionId, String label,
            String reportName) throws IOException, JRResponseException {
        String serverUrl = APIUtil.parseReportURL(reportUrl)[0];
        Hashtable values = JRClient.getVersionParamValues(frame, serverUrl, versionId);
        String title = MessageFormat.format(JCliResource.getDlgText("JRClientGUI", "params"),
                new Object[] {reportName, label});
        if (values.isEmpty()) {
            JOptionPane.showMessageDialog(frame, JCliResource.getDlgText("JRClientGUI", "noParams"), title,
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Vector names = new Vector(values.keySet());
        Collections.sort(names);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0)
                text.append(';');
            text.append(names.elementAt(i)).append('=').append(values.get(names.elementAt(i)));
        }
        new Parameters(title, text.toString());
    }

    /**
     * Runs the report at reportUrl (its path in the server's tree is reportPath) with the
     * properties props (catalog, versions, sheets, options), and shows the result in a viewer
     * window. Unless props holds its parameter values (jrs.param_file "true"), a report that has
     * parameters asks them first, read in the report's language; cancelling that throws
     * ParamCanceledException.
     */
    public static void viewEx(Frame frame, String reportUrl, String reportPath, Hashtable props)
            throws IOException, JRResponseException, ParamCanceledException {
        String serverUrl = APIUtil.parseReportURL(reportUrl)[0];
        Hashtable fields = new Hashtable(props);
        if (!"true".equals(fields.get("jrs.param_file"))) {
            String desc = JRClient.getParamDesc(frame, serverUrl, JRClient.getUser(), fields);
            if (desc != null) {
                Vector[] params = Param.parseParamDescStream(new BufferedReader(new StringReader(desc)), null);
                ParamsDialog dialog = new ParamsDialog(frame, reportPath, params[0], params[2], true,
                        locale(fields), null);
                if (dialog.isCanceled())
                    throw new ParamCanceledException(reportPath);
                fields.putAll(dialog.getParamValuesInHashtable());
                fields.put("jrs.param_file", "true");
            }
        }
        String page = JRClient.runReport(frame, serverUrl, JRClient.getUser(), fields);
        showPage(reportPath, reportUrl, page);
    }

    /** the locale of jrs.rpt_language and jrs.rpt_country, else the default one */
    private static Locale locale(Hashtable props) {
        String language = (String)props.get("jrs.rpt_language");
        if (language == null)
            return Locale.getDefault();
        String country = (String)props.get("jrs.rpt_country");
        return new Locale(language, country == null ? "" : country);
    }

    /** Shows the HTML page in a new viewer window; base is the URL its relative links start from. */
    private static void showPage(String title, String base, String page) throws IOException {
        JBrowser browser = new JBrowser();
        try {
            browser.setUrl(base, new ByteArrayInputStream(page.getBytes("UTF-8")));
        } catch (BadLocationException e) {
            throw new IOException(e.getMessage());
        }
        JFrame viewer = new JFrame(title);
        viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        viewer.getContentPane().add(browser);
        viewer.setSize(640, 480);
        viewer.setVisible(true);
    }
}
