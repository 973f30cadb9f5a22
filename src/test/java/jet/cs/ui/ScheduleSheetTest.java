/*
 * Runs the schedule sheet the way its user does, inside its modal dialogs, against a ReportServer
 * started for each test from stubs/data. Each test judges the sheet by what the server receives,
 * reading its list of schedules. Dialogs are opened through Swing.later, found by title and
 * answered by button label. OK on the sheet may first show a parameters dialog, a recipient dialog
 * or an error, and only then does a schedule reach the server. After each test the server is
 * stopped and all windows are disposed so the next test finds only its own dialogs, and the class
 * timeout ends a test left waiting on a dialog.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jet.ReportEnv;
import jet.client.api.gui.JRClientGUI;
import jet.client.api.gui.ReportList;
import jet.client.api.gui.ScheduledDlg;
import stub.server.ReportServer;
import testutil.Swing;

/**
 * The schedule sheet in its dialogs, against the report server stand-in: scheduling, editing,
 * bursting, mail and OK's checks.
 */
@Timeout(90)
class ScheduleSheetTest {
    /**
     * The task class values expected in jrs.task_class for publishing and for mail.
     */
    static final String PUBLISH = "jet.server.schedule.jrtasks.PublishRptTask";
    static final String MAIL = "jet.server.schedule.jrtasks.SendJRMailTask";
    ReportServer server;

    @BeforeEach
    void start() throws Exception {
        // The server's output goes into a discarded buffer.
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
    }

    @AfterEach
    void stop() {
        server.stop();
        // what a failed test left open
        Swing.now(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    static Properties props(String... kv) {
        // Arguments alternate key and value.
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2)
            p.put(kv[i], kv[i + 1]);
        return p;
    }

    static void assertHas(Properties p, String... kv) {
        // A null expected value asserts that the key is absent, since Properties.get returns null
        // for it; the key is the failure message.
        for (int i = 0; i < kv.length; i += 2)
            assertEquals(kv[i + 1], p.get(kv[i]), kv[i]);
    }

    static String titles(JTabbedPane tabs) {
        // Tab titles as one list text such as [Task, Condition], so one assert covers their order
        // and count.
        Vector t = new Vector();
        for (int i = 0; i < tabs.getTabCount(); i++)
            t.add(tabs.getTitleAt(i));
        return t.toString();
    }

    /** the message dialog titled title says text; closed with OK */
    static void answer(String title, String text) {
        Dialog d = Swing.dialog(title);
        // String.valueOf because the option pane's message is an Object.
        assertEquals(text, String.valueOf(((JOptionPane) Swing.all(d, JOptionPane.class).get(0)).getMessage()));
        Swing.click(d, "OK");
    }

    /** shows the schedule dialog of the report as its user does; the sheet in it */
    ScheduleSheet open(String report, Properties p, Hashtable params) {
        Swing.later(() -> {
            try {
                ScheduledDlg dlg = JRClientGUI.getNewScheduledDlgForReport(null, server.getServerURL(), report, p);
                // Parameters are set before show, because show on a modal dialog does not return
                // until it closes.
                if (params != null)
                    dlg.setReportParameters(params);
                dlg.show();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The sheet is the ScheduleSheet found inside the dialog titled Schedule a Report.
        return (ScheduleSheet) Swing.all(Swing.dialog("Schedule a Report"), ScheduleSheet.class).get(0);
    }

    ScheduleSheet invoice() {
        return open("/Samples/Invoice.cls", props("jrs.catalog", "/Samples/Sales.cat"), null);
    }

    static JRTaskPanel task(ScheduleSheet s) {
        // With the Report tab shown, tab 1 is the task panel and tab 0 the report panel.
        return (JRTaskPanel) s.tabbedPane.getComponentAt(1);
    }

    static ReportPanel report(ScheduleSheet s) {
        return (ReportPanel) s.tabbedPane.getComponentAt(0);
    }

    Properties submitted(int i) {
        // Schedules come back in the order the server received them.
        return (Properties) server.getContent().getSchedules().elementAt(i);
    }

    @Test
    void scheduleAReportAskingItsParametersOrTakingThemGiven(@TempDir Path home) {
        ScheduleSheet s = invoice();
        assertEquals("[Report, Task, Condition, Notification, Duration]", titles(s.tabbedPane));
        JRTaskPanel t = task(s);
        assertEquals("[To Version, To Disk, To E-mail, To Printer, To Fax, To FTP]", titles(t.publishTabs));
        // choosing another task and this one again works on the dialog's properties
        Swing.later(() -> { t.taskComboBox.setSelectedItem("Publish to File System"); t.taskComboBox.setSelectedIndex(0); });
        // After another task is chosen and then this one again, the publish panel is the current
        // one and its version box is ticked.
        Swing.now(() -> ((VersionPanel) t.versionPanel).versionCheck.setSelected(true));
        assertSame(t.publishPanel, t.currentPanel);

        String before = ReportEnv.homePath;
        // homePath points at an empty temporary folder so no help page is found; it is a static
        // field, so finally restores it for other tests.
        ReportEnv.homePath = home.toString();
        try {
            Swing.later(s.helpButton::doClick);
            answer("Help", "There is no help page for topic 30007.");
        } finally {
            ReportEnv.homePath = before;
        }
        // OK first asks the report's parameters; Region is the first text field, and Year keeps
        // the value the dialog showed.
        Swing.later(s.okButton::doClick);
        Dialog pd = Swing.dialog("Parameters of /Samples/Invoice.cls");
        JTextField region = (JTextField) Swing.all(pd, JTextField.class).get(0);
        Swing.now(() -> region.setText("West"));
        Swing.click(pd, "OK");
        Swing.noDialog();
        assertHas(submitted(0), "jrs.report", "/Samples/Invoice.cls", "jrs.catalog", "/Samples/Sales.cat",
            "jrs.task_class", PUBLISH, "jrs.to_version", "true", "jrs.report_sheet$Invoice", "true",
            "jrs.launch_type", "immediately", "jrs.param_file", "true", "Region", "West", "Year", "2024",
            "jrs.notify_success", "false");

        // Parameters set on the dialog are used without asking, so no parameters dialog appears
        // and Year, not given, is absent from the schedule.
        s = open("/Samples/Invoice.cls", props("jrs.catalog", "/Samples/Sales.cat"),
            new Hashtable(props("Region", "North")));
        JRTaskPanel t2 = task(s);
        // Browse to another folder's report: its catalog is chosen
        Swing.later(report(s).browseButton::doClick);
        Dialog chooser = Swing.dialog("Select a Report");
        JTree tree = (JTree) Swing.all(chooser, JTree.class).get(0);
        // Row 1 is expanded to show its reports and row 2 is the first of them; choosing it
        // replaces the catalog passed in.
        Swing.now(() -> { tree.expandRow(1); tree.setSelectionRow(2); });
        Swing.click(chooser, "OK");
        Swing.now(() -> ((VersionPanel) t2.versionPanel).versionCheck.setSelected(true));
        Swing.later(s.okButton::doClick);
        Swing.noDialog();
        assertHas(submitted(1), "Region", "North", "Year", null, "jrs.param_file", "true", "jrs.report",
            "/Finance/Budget.cls", "jrs.catalog", "/Finance/Ledger.cat");

        // Cancel, and closing the window
        s = invoice();
        // Neither Cancel nor closing the window submits anything, so the count stays at the two
        // earlier schedules.
        Swing.later(s.cancelButton::doClick);
        Swing.noDialog();
        invoice();
        Dialog d = Swing.dialog("Schedule a Report");
        Swing.later(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        Swing.noDialog();
        assertEquals(2, server.getContent().getSchedules().size());
    }

    @Test
    void editingAScheduleKeepsItInsteadOfSubmitting() {
        // A task_id marks a schedule that already exists.
        Properties p = props("jrs.task_id", "t2005", "jrs.task_class", PUBLISH, "jrs.catalog",
            "/Samples/Sales.cat", "jrs.report", "/Overview.cls", "jrs.rpt_version", "2", "jrs.to_version", "true",
            "jrs.launch_type", "once", "jrs.time_zone", "Europe/Paris", "jrs.launch_time", "2030-01-02 08:30:00");
        ScheduleSheet[] s = new ScheduleSheet[1];
        Swing.later(() -> {
            JDialog d = new JDialog((Frame) null, "Edit", true);
            // Built with the last flag true, the sheet keeps its result on OK, read back with
            // getSchedule, and the server receives nothing.
            s[0] = new ScheduleSheet(d, p, new ReportList(server.getServerURL()), true, null, true);
            d.getContentPane().add(s[0]);
            // The sheet handles its dialog's window events itself, so it is added as the listener.
            d.addWindowListener(s[0]);
            d.setSize(ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
            d.show();
        });
        Swing.dialog("Edit");
        // The report cannot be changed while an existing schedule is being edited.
        assertFalse(report(s[0]).reportCombo.isEnabled());
        Swing.later(s[0].okButton::doClick);
        Swing.noDialog();
        assertTrue(server.getContent().getSchedules().isEmpty());
        assertHas(s[0].getSchedule(), "jrs.report", "/Overview.cls", "jrs.task_id", "t2005", "jrs.rpt_version", "2",
            "jrs.to_version", "true", "jrs.launch_type", "once", "jrs.launch_time", "2030-01-02 08:30:00",
            "jrs.time_zone", "Europe/Paris");
    }

    @Test
    void aSheetWithoutTheReportTabSubmitsTheScheduleOfItsProperties() {
        Properties p = props("jrs.catalog", "/Samples/Sales.cat", "jrs.report", "/Samples/Invoice.cls",
            "jrs.report_sheet$Invoice", "true", "jrs.to_version", "true");
        ScheduleSheet[] s = new ScheduleSheet[1];
        Swing.later(() -> {
            JDialog d = new JDialog((Frame) null, "Plain", true);
            // false leaves the Report tab out, so the Task tab becomes index 0.
            d.getContentPane().add(s[0] = new ScheduleSheet(d, p, new ReportList(server.getServerURL()), false, null));
            d.show();
        });
        Swing.dialog("Plain");
        assertEquals("[Task, Condition, Notification, Duration]", titles(s[0].tabbedPane));
        // With the Report tab gone, index 1 is the Condition tab.
        Swing.now(() -> s[0].tabbedPane.setSelectedIndex(1));
        Swing.later(s[0].okButton::doClick);
        // The parameters dialog is accepted unchanged, so Region goes out with the value the
        // dialog showed.
        Swing.click(Swing.dialog("Parameters of"), "OK");
        Swing.noDialog();
        assertHas(submitted(0), "jrs.report", "/Samples/Invoice.cls", "jrs.task_class", PUBLISH, "jrs.to_version", "true",
            "Region", "East");
    }

    @Test
    void aBurstingReportOnAClusteredServer(@TempDir Path data) throws Exception {
        // Copies the data to a temporary folder, changes cluster=false to cluster=true in
        // server.txt, and restarts the server on the copy, so stubs/data itself is not changed.
        for (File f : new File("stubs/data").listFiles())
            Files.copy(f.toPath(), data.resolve(f.getName()));
        Path settings = data.resolve("server.txt");
        Files.write(settings, new String(Files.readAllBytes(settings), "UTF-8").replace("cluster=false",
            "cluster=true").getBytes("UTF-8"));
        server.stop();
        server = new ReportServer(0, data.toFile(), new PrintStream(new ByteArrayOutputStream()));

        ScheduleSheet s = invoice();
        ReportPanel rp = report(s);
        JRTaskPanel t = task(s);
        // Choosing bursting and sheet 1 and then moving to the Task tab, all in one event-thread
        // task, rebuilds the publish tabs for that schema.
        Swing.now(() -> { rp.burstingRadio.doClick(); rp.sheetChooser.list.setSelectedIndex(1); s.tabbedPane.setSelectedIndex(1); });
        // ByCustomer publishes to disk and FTP: no disk on a clustered server
        assertEquals("[Bursting Result]", titles(t.publishTabs));
        // Only the bursting result tab remains, holding the bursting FTP panel, and just one task
        // type is offered.
        assertSame(t.burstFtpPanel, t.publishTabs.getComponentAt(0));
        assertEquals(1, t.taskComboBox.getItemCount());
        assertEquals("Publish to Rpt Task", t.taskComboBox.getItemAt(0));
        Swing.now(() -> { s.tabbedPane.setSelectedIndex(0); rp.nonBurstingCheck.doClick(); });
        // Ticking the non-bursting result adds a second tab, offering every destination except
        // disk.
        assertEquals("[Bursting Result, Non-bursting Result]", titles(t.publishTabs));
        assertEquals("[To Version, To E-mail, To Printer, To Fax, To FTP]", titles(t.tertiaryTabs));

        Swing.now(() -> { rp.nonBurstingCheck.doClick(); rp.sheetChooser.list.clearSelection(); });
        // With no sheet selected, leaving the Report tab brings up a modal warning, hence
        // Swing.later, and the selection goes back to tab 0.
        Swing.later(() -> s.tabbedPane.setSelectedIndex(1));
        answer("Warning", "Select at least one sheet to publish.");
        Swing.now(() -> { });
        assertEquals(0, s.tabbedPane.getSelectedIndex());

        // ByRegion: to version and mail, and asks a recipient parameter
        Swing.now(() -> { rp.sheetChooser.list.setSelectedIndex(0); s.tabbedPane.setSelectedIndex(1); });
        // The first sheet publishes only to version and mail.
        assertEquals("[To Version, To E-mail]", titles(t.secondaryTabs));
        Swing.now(() -> ((VersionPanel) t.burstVerPanel).versionCheck.setSelected(true));
        Swing.later(s.okButton::doClick);
        Swing.click(Swing.dialog("Parameters of"), "OK");
        Dialog bd = Swing.dialog("Recipient Parameters");
        // The recipient dialog's checkbox is clicked first, then the recipient value is typed.
        Swing.now(() -> ((JCheckBox) Swing.all(bd, JCheckBox.class).get(0)).doClick());
        JTextField recipient = (JTextField) Swing.all(bd, JTextField.class).get(0);
        Swing.now(() -> recipient.setText("West"));
        Swing.click(bd, "OK");
        Swing.noDialog();
        // Only the chosen schema's flag is set; the other one is absent.
        assertHas(submitted(0), "jrs.bursting_schema$ByRegion", "true", "jrs.bursting_schema$ByCustomer", null,
            "jrs.to_version", "true", "burstRptParam", "true", "jrs.recipient_param$Recipient", "West");
    }

    @Test
    void mailToTheUsersTheReportRefersToNeedsPageSecurity() {
        // Orders offers the multi-mail option; the format is set directly on the panel instead of
        // through its dialog.
        ScheduleSheet s = open("/Samples/Orders.cls", props("jrs.catalog", "/Samples/Sales.cat"), null);
        JRTaskPanel t = task(s);
        Swing.now(() -> t.taskComboBox.setSelectedItem("Publish to E-mail"));
        MailingPanel m = (MailingPanel) t.mailTaskPanel;
        assertTrue(m.multiMailCheck.isVisible());
        Swing.now(() -> { m.multiMailCheck.setSelected(true); m.sendingFormat = new Hashtable(props("jrs.mail_pdf", "true")); });
        Swing.later(s.okButton::doClick);
        Swing.click(Swing.dialog("Parameters of"), "OK");
        Swing.noDialog();
        // The mail task goes out marked to mail the users the report refers to.
        assertHas(submitted(0), "jrs.task_class", MAIL, "jrs.mail_to_referuser", "true");

        // Invoice with the same mail settings is refused at OK with an error, since, as the
        // message says, it has no page security.
        ScheduleSheet s2 = open("/Samples/Invoice.cls", props("jrs.catalog", "/Samples/Sales.cat", "jrs.task_class", MAIL,
            "jrs.mail_to_referuser", "true", "jrs.mail$0$jrs.mail_pdf", "true"), null);
        Swing.later(s2.okButton::doClick);
        answer("Error", "The report has no page security, so it cannot be mailed to the users it refers to.");
        Swing.now(() -> { });
        // nothing else shows; OK is enabled
        assertEquals(1, Stream.of(Window.getWindows()).filter(Window::isShowing).count());
        // After the error only the sheet's own dialog is showing and OK can be pressed again.
        assertTrue(s2.okButton.isEnabled());
    }

    @Test
    void okRefusesWithoutCatalogBadDiskSettingsOrBadVersionThenSubmits() {
        // With no catalog, OK is disabled and so are tabs 1 to 4, leaving only the Report tab.
        ScheduleSheet s = open("/Overview.cls", props(), null);
        assertFalse(s.okButton.isEnabled());
        for (int i = 1; i < 5; i++)
            assertFalse(s.tabbedPane.isEnabledAt(i));
        Swing.later(s.cancelButton::doClick);
        Swing.noDialog();

        ScheduleSheet s2 = invoice();
        DiskPanel disk = (DiskPanel) task(s2).diskPanel;
        // Each case is a file name, a path and the error expected: a colon makes the name invalid,
        // and * or ? makes the path invalid.
        String[][] cases = {{"a:b", "*", "The file name and the path are not valid."},
            {"a:b", "/out", "The file name is not valid."}, {"Invoice", "/o?t", "The path is not valid."}};
        for (String[] c : cases) {
            Swing.now(() -> { disk.diskCheck.setSelected(true); disk.nameField.setText(c[0]); disk.pathField.setText(c[1]); });
            Swing.later(s2.okButton::doClick);
            answer("Error", c[2]);
        }
        // the update task, chosen on either tab, asks a result version
        ReportPanel rp = report(s2);
        JRTaskPanel t = task(s2);
        // The Condition tab has its own task combo, kept in step with the Task tab's combo in both
        // directions.
        JComboBox taskType = (JComboBox) Swing.all((JPanel) s2.tabbedPane.getComponentAt(2), JComboBox.class).get(0);
        Swing.now(() -> { disk.pathField.setText("/out"); taskType.setSelectedItem("Publish to E-mail"); });
        assertEquals("Publish to E-mail", t.taskComboBox.getSelectedItem());
        Swing.now(() -> t.taskComboBox.setSelectedItem("Publish to Versioning System"));
        assertEquals("Publish to Versioning System", taskType.getSelectedItem());
        assertTrue(rp.updateVersionField.isVisible());
        // Both -1 and an empty update version are refused with the same warning, and nothing is
        // submitted.
        for (String version : new String[] {"-1", ""}) {
            Swing.now(() -> rp.updateVersionField.setText(version));
            Swing.later(s2.okButton::doClick);
            answer("Warning", "Please config the Report Panel.");
        }
        assertTrue(server.getContent().getSchedules().isEmpty());
        // and prints its result when asked
        Swing.now(() -> { rp.updateVersionField.setText("2"); Swing.button(t, "Print the result").doClick(); t.printerPanel.setPrinter("Finance Color"); });
        // Version 2 is typed, and print is ticked before its printer is set, all in one
        // event-thread task.
        Swing.later(s2.okButton::doClick);
        Swing.click(Swing.dialog("Parameters of"), "OK");
        Swing.noDialog();
        // The versioning task goes out as UpdateRptTask with the version and printer given.
        assertHas(submitted(0), "jrs.task_class", "jet.server.schedule.jrtasks.UpdateRptTask", "jrs.update_version", "2",
            "jrs.if_print", "true", "jrs.printer", "Finance Color");
    }
}
