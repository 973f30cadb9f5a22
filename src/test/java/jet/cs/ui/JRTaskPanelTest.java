/*
 * Tests the task panel of a schedule sheet, built on the event thread from a Properties of stored
 * settings and a ReportList on the stub server. The combo box picks a task whose panel is shown.
 * The User Task and Default Task buttons switch away from and back to the combo's tasks. getValues
 * writes the chosen task's settings, and toProperties hands back the task properties. For the
 * publish task the keys under the non-bursting prefix are read back as the plain result when not
 * split. When split, the plain keys are the bursting result and the prefixed ones appear only once
 * hasNonBurst is set. checkRptTask decides whether a task has a usable destination. Helpers run
 * every panel call through on, so exceptions come back as values.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import jet.JCliResource;
import jet.client.api.gui.ReportList;
import jet.cs.CustomTaskManager;
import stub.server.ReportServer;
import testutil.Swing;

/** The task panel of a schedule against the report server stand-in, and its destinations' rules. */
@Timeout(60)
class JRTaskPanelTest {
    /**
     * Package prefix of the task classes; getTaskType and the task_class key use the full name.
     */
    static final String TASKS = "jet.server.schedule.jrtasks.";
    /**
     * Key prefix under which the stored settings hold the non-bursting result.
     */
    static final String NB = "jrs.nonbursting$";
    /**
     * One stub server for the whole class, started before all tests and stopped after them.
     */
    static ReportServer server;
    JRTaskPanel p;
    /**
     * Handed to the panel as its settings. Tests change it later to show that the panel reads it
     * again and that toProperties can return this same object.
     */
    Properties stored = new Properties();

    @BeforeAll
    static void start() throws IOException {
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Lets a panel call throw checked exceptions so that on can catch them.
     */
    interface Call {
        Object run() throws Exception;
    }

    /** runs c on the event thread; its result, or the Exception it threw */
    static Object on(Call c) {
        Object[] r = new Object[1];
        // Runs the call on the event thread. An exception becomes the result, so a test can assert
        // on its message as on any value.
        Swing.now(() -> {
            try {
                r[0] = c.run();
            } catch (Exception e) {
                r[0] = e;
            }
        });
        return r[0];
    }

    /** kv: the task's stored settings; the user and the lists that the schedule sheet adds come too */
    void open(String... kv) {
        // The user and the two empty lists stand for what the schedule sheet adds. The pairs in kv
        // then override or add keys, so kv must have an even length.
        stored.put("jrs.user", "admin");
        stored.put("ALLUSERS", new Vector());
        stored.put("ALLROLES", new Vector());
        for (int i = 0; i < kv.length; i += 2)
            stored.put(kv[i], kv[i + 1]);
        p = (JRTaskPanel) on(() -> new JRTaskPanel(stored, new ReportList(server.getServerURL()), null));
    }

    Properties values(boolean split) {
        return (Properties) on(() -> p.getValues(split));
    }

    void choose(String task) {
        on(() -> { p.taskComboBox.setSelectedItem(task); return null; });
    }

    boolean check(boolean split) {
        return (Boolean) on(() -> p.checkRptTask(split));
    }

    void click(String button) {
        // The empty task runs after whatever the click queued, so the panel switch is done before
        // the test looks.
        Swing.click(p, button);
        Swing.now(() -> { });
    }

    /** out holds each key with its value, or lacks the key where the value is null */
    static void assertHas(Properties out, String... kv) {
        // Properties.get returns null for a missing key, so a null expected value checks that the
        // key is absent.
        for (int i = 0; i < kv.length; i += 2)
            assertEquals(kv[i + 1], out.get(kv[i]), kv[i]);
    }

    @Test
    void theChosenTaskShowsItsPanelAndTheUserTaskButtonSwitchesToTheUserTaskAndBack() {
        // The update task shows as the versioning item. Its values add defaults such as an
        // unzipped result and take jrs.uid from jrs.user.
        open("jrs.task_class", TASKS + "UpdateRptTask", "jrs.need_expire", "true", "jrs.expire_days", "7");
        Vector items = new Vector();
        for (int i = 0; i < p.taskComboBox.getItemCount(); i++)
            items.add(p.taskComboBox.getItemAt(i));
        assertEquals(CustomTaskManager.getDisplayNames(), items);
        assertEquals("Publish to Versioning System", p.taskComboBox.getSelectedItem());
        assertSame(p.updatePanel, p.currentPanel);
        assertHas(values(false), "jrs.task_class", TASKS + "UpdateRptTask", "jrs.need_expire", "true",
            "jrs.expire_days", "7", "jrs.version_zip_result", "false", "jrs.uid", "admin");

        // the print options show for the update, disk and mail tasks only
        Object[][] tasks = {{"Publish to File System", DiskPanel.class, true},
            {"Publish to E-mail", MailingPanel.class, true}, {"Publish to Printer", PrintPanel.class, false},
            {"Value-based Trigger", ReportTriggerPanel.class, false}, {"Publish to Rpt Task", null, false}};
        // A null panel class stands for the publish panel; the third column is whether the print
        // check shows.
        for (Object[] t : tasks) {
            choose((String) t[0]);
            assertTrue(t[1] == null ? p.currentPanel == p.publishPanel : ((Class) t[1]).isInstance(p.currentPanel), (String) t[0]);
            assertTrue(p.currentPanel.isVisible());
            assertEquals(t[2], p.ifPrintCheck.isVisible(), (String) t[0]);
        }
        assertEquals(6, p.publishTabs.getTabCount());
        // The publish panel has six tabs, the last titled by the CS_MSG_257 message.
        assertEquals(JCliResource.getMessage("CS_MSG_257"), p.publishTabs.getTitleAt(5));

        click("User Task");
        assertTrue(p.currentPanel instanceof UserTaskPanel);
        assertFalse(p.taskComboBox.isEnabled());
        // A user task yields empty task properties, and the combo box is locked while it is shown.
        assertEquals(new Properties(), on(() -> p.toProperties(null)));
        click("Default Task");
        assertSame(p.publishPanel, p.currentPanel);
        assertTrue(p.taskComboBox.isEnabled());
        // Default Task returns to the publish task, not to the previously chosen one.
        assertEquals(TASKS + "PublishRptTask", p.getTaskType());
    }

    @Test
    void leavingAStoredUserTaskOrHavingNoSettingsGivesThePublishTask() {
        // A task class outside the combo box's list; leaving it with Default Task gives the
        // publish task.
        open("jrs.task_class", "com.example.Cleanup");
        click("Default Task");
        assertSame(p.publishPanel, p.currentPanel);
        assertEquals(TASKS + "PublishRptTask", p.getTaskType());
        assertHas((Properties) on(() -> p.toProperties(null)), "jrs.task_class", TASKS + "PublishRptTask");

        // With null settings the publish panel shows, and still does after afterShow.
        p = (JRTaskPanel) on(() -> new JRTaskPanel(null, new ReportList(server.getServerURL()), null));
        assertTrue(p.publishPanel == p.currentPanel && p.currentPanel.isVisible());
        on(() -> { p.afterShow(); return null; });
        assertHas((Properties) on(() -> p.toProperties(null)), "jrs.task_class", TASKS + "PublishRptTask");
    }

    @Test
    void thePublishDestinationsLoadFromTheTaskAndWriteTheBurstingAndNonBurstingResults() {
        // plain keys: the bursting result; prefixed: the non-bursting result, which the task has
        open("jrs.to_version", "true", "jrs.to_disk", "true", "jrs.disk_name", "all", "jrs.disk_path", "/burst",
            "jrs.to_FTP", "true", "jrs.ftp$0$jrs.ftpHost", "burst.example.com", "jrs.mail$0$jrs.mail_pdf", "true",
            "jrs.has_nonbursting_result", "true", NB + "jrs.to_disk", "true", NB + "jrs.disk_name", "inv",
            NB + "jrs.disk_path", "/out", NB + "jrs.to_printer", "true", NB + "jrs.printer", "Finance Color",
            NB + "jrs.paper", "A4", NB + "jrs.to_fax", "true", NB + "jrs.fax_number", "555 0100",
            NB + "jrs.mail$0$jrs.mailto", "b@example.com", NB + "jrs.ftp$0$jrs.ftpHost", "ftp.example.com");
        // With no task_class stored, the publish task is chosen and the print check is hidden.
        assertEquals("Publish to Rpt Task", p.taskComboBox.getSelectedItem());
        assertSame(p.publishPanel, p.currentPanel);
        assertFalse(p.ifPrintCheck.isVisible());

        Properties out = values(false);
        // Unsplit, the values come from the prefixed keys under plain names, such as disk name
        // inv, not all. to_version is absent because only the bursting result has it. to_mail is
        // true from the stored mail entry, and the media tray defaults to Automatic.
        assertHas(out, "jrs.task_class", TASKS + "PublishRptTask", "jrs.to_version", null, "jrs.need_expire", "false",
            "jrs.to_disk", "true", "jrs.disk_name", "inv", "jrs.disk_path", "/out", "jrs.to_printer", "true",
            "jrs.printer", "Finance Color", "jrs.media_tray", "Automatic", "jrs.paper", "A4", "jrs.to_fax", "true",
            "jrs.fax_number", "555 0100", "jrs.to_mail", "true", "jrs.mail$0$jrs.mailto", "b@example.com",
            "jrs.to_FTP", "true", "jrs.ftp$0$jrs.ftpHost", "ftp.example.com", "jrs.if_print", null);

        out = values(true);
        // Split, only the bursting result is written. hasNonBurst is still false even though the
        // stored settings mark a non-bursting result.
        assertHas(out, "jrs.to_version", "true", "jrs.disk_name", "all", "jrs.disk_path", "/burst",
            "jrs.to_mail", "true", "jrs.mail$0$jrs.mail_pdf", "true", "jrs.ftp$0$jrs.ftpHost", "burst.example.com");
        assertTrue(out.keySet().stream().noneMatch(k -> k.toString().startsWith(NB)), out.toString());

        // as the schedule sheet marks a report with a non-bursting result
        p.hasNonBurst = ((MailingPanel) p.mailPanel).hasNonBurst = ((FTPPanel) p.ftpPanel).hasNonBurst = true;
        out = values(true);
        assertHas(out, "jrs.disk_name", "all", NB + "jrs.disk_name", "inv", NB + "jrs.to_printer", "true",
            NB + "jrs.fax_number", "555 0100", NB + "jrs.mail$0$jrs.mailto", "b@example.com",
            NB + "jrs.ftp$0$jrs.ftpHost", "ftp.example.com", NB + "jrs.to_version", null,
            "jrs.ftp$0$jrs.ftpHost", "burst.example.com");

        // the disk panels show the task's settings again after a report change
        stored.put("jrs.disk_name", "each");
        // The typed name is replaced by the stored "each" when the tab changes, while the
        // non-bursting disk name keeps inv.
        on(() -> { ((DiskPanel) p.diskPanel).nameField.setText("typed"); p.updateForTabChanged(); return null; });
        assertHas(values(true), "jrs.disk_name", "each", NB + "jrs.disk_name", "inv");
    }

    @Test
    void theTaskPropertiesAreTheCachedOnesWithThePrintOptionsOfNonPublishTasks() {
        // The mail task is not a publish task, so its settings stay as stored, with the print
        // options added.
        open("jrs.task_class", TASKS + "SendJRMailTask", "jrs.if_print", "true", "jrs.printer", "Finance Color");
        Properties props = (Properties) on(() -> p.toProperties(null));
        // The same Properties object comes back, not a copy.
        assertSame(stored, props);
        assertHas(values(false), "jrs.task_class", TASKS + "SendJRMailTask", "jrs.if_print", "true",
            "jrs.printer", "Finance Color");
        assertTrue(p.printerPanel.isEnabled());
        // shown on the panel below the task's own one; the check enables the printer
        assertTrue(p.ifPrintCheck.isVisible() && p.printerPanel.getParent() == p
            && p.currentPanel.getY() + p.currentPanel.getHeight() <= p.ifPrintCheck.getY()
            && p.printerPanel.getY() + p.printerPanel.getHeight() <= p.getHeight());

        on(() -> { p.ifPrintCheck.setSelected(false); return null; });
        assertFalse(p.printerPanel.isEnabled());
        // Unticking the check disables the printer panel and writes false with an empty printer
        // name.
        assertHas(values(false), "jrs.if_print", "false", "jrs.printer", "");

        choose("Publish to Rpt Task");
        assertHas((Properties) on(() -> p.toProperties(null)), "jrs.task_class", TASKS + "PublishRptTask");
        // For the publish task both print keys are left out.
        assertHas(values(false), "jrs.if_print", null, "jrs.printer", null);

        p.taskClass = null;
        // With no task class, toProperties throws and on returns the exception, whose message is
        // the CS_ERR_17 text.
        assertEquals(JCliResource.getMessage("CS_ERR_17"), ((Exception) on(() -> p.toProperties(null))).getMessage());
    }

    @Test
    void aTaskIsCheckedForADestinationAValidDiskAnEditedTriggerOrAMail() {
        open();
        DiskPanel disk = (DiskPanel) p.diskPanel;
        // With nothing chosen there is no destination. The unticked disk still counts as having a
        // valid name and path.
        assertFalse(check(false));
        assertTrue(p.isDiskNameValid() && p.isDiskPathValid());

        on(() -> { disk.diskCheck.setSelected(true); disk.nameField.setText("a/b"); return null; });
        // The name "a/b" and the empty path are both invalid.
        assertFalse(check(false));
        assertFalse(p.isDiskNameValid());
        assertFalse(p.isDiskPathValid());
        on(() -> { disk.nameField.setText("inv"); disk.pathField.setText("/out"); return null; });
        assertTrue(check(false));

        // bursting: the non-bursting destinations count only with a non-bursting result
        assertFalse(check(true));
        p.hasNonBurst = true;
        assertTrue(check(true));
        p.hasNonBurst = false;
        ((BurstTaskMailPanel) p.burstMailPanel).toMail = true;
        assertTrue(check(true));

        choose("Publish to File System");
        // With the empty settings the file system, trigger and e-mail tasks each fail the check.
        assertFalse(check(false));
        choose("Value-based Trigger");
        assertFalse(check(false));
        choose("Publish to E-mail");
        assertFalse(check(false));
        stored.put("jrs.mail$0$jrs.mailto", "a@example.com");
        // Choosing another task and coming back makes the e-mail panel read the newly stored
        // address.
        choose("Publish to Printer");
        choose("Publish to E-mail");
        assertTrue(check(false));
        choose("Publish to Printer");
        // The printer task passes without any further settings.
        assertTrue(check(false));
    }
}
