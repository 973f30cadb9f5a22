/*
 * Tests VersionListDlg for a report and catalog against a local ReportServer. It checks the
 * version list, the version and locale combos, the version limit, and the View, Run,
 * Parameters..., Schedule..., Delete, Refresh, Help and Cancel actions. Tests that write files
 * point ReportEnv.homePath at a temporary folder, and stop restores it and disposes every window.
 * The viewer and waitFor helpers poll up to 200 times with 50 ms sleeps, about ten seconds, before
 * they give up.
 */
package jet.client.api.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.JCliResource;
import jet.ReportEnv;
import jet.client.api.JRClient;
import stub.server.ReportServer;
import testutil.Swing;

/** The report's version list against the report server stand-in. */
class VersionListDlgTest {
    ReportServer server;
    String url;
    /**
     * Read when the test instance is made, so stop can put it back after a test changes it.
     */
    String home = ReportEnv.homePath;
    JFrame frame;
    VersionListDlg dlg;

    @BeforeEach
    void start() throws Exception {
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
        url = server.getServerURL();
        Swing.now(() -> frame = new JFrame());
    }

    @AfterEach
    void stop() {
        // This disposes the dialog, the viewer frames and the parent frame alike.
        Swing.now(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        ReportEnv.homePath = home;
        server.stop();
    }

    void open(String report, String catalog) {
        try {
            // A failure in the constructor becomes an AssertionError carrying the cause.
            dlg = new VersionListDlg(frame, url, report, catalog);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        dlg.setVisible(true);
    }

    static List items(JComboBox c) {
        List out = new ArrayList();
        for (int i = 0; i < c.getItemCount(); i++)
            out.add(c.getItemAt(i));
        return out;
    }

    static String message(Dialog d) {
        return String.valueOf(((JOptionPane) Swing.all(d, JOptionPane.class).get(0)).getMessage());
    }

    /** The text of the showing viewer window whose title starts with title, waiting for it. */
    static String viewer(String title) throws Exception {
        for (int n = 0; n < 200; n++, Swing.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().startsWith(title)) {
                    // The first JEditorPane of the matching frame holds the page, and its whole
                    // document is returned as plain text.
                    JEditorPane p = (JEditorPane) Swing.all((JFrame) w, JEditorPane.class).get(0);
                    return p.getDocument().getText(0, p.getDocument().getLength());
                }
        throw new AssertionError("no viewer " + title);
    }

    static void ok(Dialog d) {
        Swing.click(d, "OK");
        // waitFor does not fail when time runs out; it flushes the event queue, and callers assert
        // afterwards.
        waitFor(() -> !d.isShowing());
    }

    static void waitFor(BooleanSupplier done) {
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++)
            Swing.sleep(50);
        Swing.now(() -> { });
    }

    /** the showing windows of a type: the parent frame is never shown, so a frame is a viewer */
    static List showing(Class type) {
        return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing())
            .collect(Collectors.toList());
    }

    @Test
    void listsViewsRunsSchedulesShowsParametersDeletesAndCloses(@TempDir Path dir) throws Exception {
        ReportEnv.homePath = dir.toString();
        Swing.now(() -> open("/Samples/Invoice.cls", "/Samples/Sales.cat"));
        // The parent frame stays disabled while the list is open and is enabled again after
        // Cancel.
        waitFor(() -> !frame.isEnabled());
        assertFalse(frame.isEnabled());
        assertEquals(Arrays.asList("2024-06-01 06:00:00", "2024-05-01 06:00:00", "2024-04-01 06:00:00"),
            Collections.list(dlg.versionListModel.elements()));
        assertEquals("2024-04-02 08:20:00", dlg.reportVersionCombo.getItemAt(2));
        assertEquals("2024-05-20 11:05:00", dlg.catalogVersionCombo.getItemAt(2));
        assertEquals(new HashSet(Arrays.asList("en", "fr")), new HashSet(items(dlg.languageCombo)));
        Swing.now(() -> dlg.languageCombo.setSelectedItem("en"));
        // Picking a language fills the country combo with that language's countries.
        assertEquals(Arrays.asList("US", "GB"), items(dlg.countryCombo));
        assertEquals(Arrays.asList("Default", "Corporate", "Print"), items(dlg.styleGroupCombo));

        assertEquals("5", dlg.versionAmountField.getText());
        // Each Apply writes the field's number as the report's result version limit, as
        // getResultMaxVersionLimit then reads back.
        Swing.now(() -> { dlg.versionAmountField.setText("7"); dlg.applyButton.doClick(); });
        Hashtable path = new Hashtable();
        path.put("jrs.path", "/Samples/Invoice.cls");
        assertEquals(7, JRClient.getResultMaxVersionLimit(null, url, "admin", path));
        Swing.now(() -> { dlg.versionAmountField.setText("5"); dlg.applyButton.doClick(); });
        assertEquals(5, JRClient.getResultMaxVersionLimit(null, url, "admin", path));

        Swing.now(() -> dlg.versionList.setSelectedIndex(0));
        // Parameters... is off for the newest version, while the oldest (index 2) opens a
        // parameter table below.
        assertFalse(dlg.paramsButton.isEnabled());
        Swing.click(dlg, "View");
        // The viewer is titled with the version's file and its creation time.
        assertTrue(viewer("Invoice_3.html, created 2024-06-01 06:00:00").contains("All regions: 30 invoices"));

        Swing.now(() -> {
            // The ticked style group and task listener reach the run as jrs.style_group and
            // jrs.task_listener_class. The viewer shows each property name on one line and its
            // value on the next.
            dlg.styleGroupCheckBox.doClick();
            dlg.styleGroupCombo.setSelectedItem("Corporate");
            dlg.taskListenerCheckBox.doClick();
            dlg.taskListenerField.setText("my.Listener");
        });
        Swing.click(dlg, "Run");
        Swing.click(Swing.dialog("Parameters of /Samples/Invoice.cls"), "OK");
        String page = viewer("/Samples/Invoice.cls");
        for (String shown : new String[] {"jrs.style_group\nCorporate", "jrs.task_listener_class\nmy.Listener",
            "jrs.report_sheet$Invoice\ntrue", "jrs.rpt_version\n3", "jrs.rpt_language\nen", "Region\nEast",
            "jrs.param_file\ntrue", "jrs.use_def_db_user\ntrue"})
            assertTrue(page.contains(shown), shown);

        Swing.now(() -> dlg.versionList.setSelectedIndex(2));
        Swing.click(dlg, "Parameters...");
        Dialog d = Swing.dialog("Parameter values of /Samples/Invoice.cls, 2024-04-01 06:00:00");
        JTable values = (JTable) Swing.all(d, JTable.class).get(0);
        assertEquals(Arrays.asList("Region", "East"), Arrays.asList(values.getValueAt(0, 0), values.getValueAt(0, 1)));
        ok(d);

        Swing.click(dlg, "Schedule...");
        d = Swing.dialog(JCliResource.getDlgText("ScheduledDlg", "title"));
        // The schedule dialog only needs to open; it is disposed at once.
        Swing.now(d::dispose);

        // Delete removes the selected version from both the list and the server.
        Swing.click(dlg, "Delete");
        Swing.now(() -> { });
        assertEquals(2, dlg.versionListModel.size());
        assertEquals(2, JRClient.getResultVersions(null, url, "/Samples/Invoice.cls").size());
        // A version deleted directly on the server disappears from the list only after Refresh.
        JRClient.deleteVersion(null, url, "v103", new Properties());
        Swing.click(dlg, "Refresh");
        Swing.now(() -> { });
        assertEquals(Arrays.asList("2024-05-01 06:00:00"), Collections.list(dlg.versionListModel.elements()));

        Swing.click(dlg, "Help");
        d = Swing.dialog("Help");
        assertEquals("There is no help page for topic 30013.", message(d));
        ok(d);
        Swing.click(dlg, "Cancel");
        Swing.now(() -> { });
        assertFalse(dlg.isShowing());
        assertTrue(frame.isEnabled());
    }

    @Test
    void aReportWithPageSecurityCanNeitherBeViewedNorRun() {
        Swing.now(() -> open("/Samples/Orders.cls", "/Samples/Sales.cat"));
        assertEquals(Arrays.asList("2024-05-13 07:30:00", "2024-05-06 07:30:00"),
            Collections.list(dlg.versionListModel.elements()));
        // Orders has page security, so OK and Run are off, and the version limit (3) can be
        // neither edited nor applied.
        assertFalse(dlg.okButton.isEnabled() || dlg.runButton.isEnabled());
        assertEquals("3", dlg.versionAmountField.getText());
        assertFalse(dlg.versionAmountField.isEnabled() || dlg.applyButton.isEnabled());
        Swing.now(() -> dlg.versionList.setSelectedIndex(0));
        for (Object button : new Object[] {dlg.okButton, dlg.runButton}) {
            // Even with the buttons off, an action sent with either one as source shows the
            // CS_MSG_140 error and opens no viewer.
            Swing.later(() -> dlg.actionPerformed(new ActionEvent(button, 0, null)));
            Dialog d = Swing.dialog(JCliResource.getDlgText("Public", "error"));
            assertEquals(JCliResource.getMessage("CS_MSG_140"), message(d));
            ok(d);
        }
        assertEquals(0, showing(JFrame.class).size());
    }

    @Test
    void aBareLanguageAfterTheSameLanguageWithACountryIsListed() {
        // The list is opened through Swing.later here, and the test waits until it shows.
        Swing.later(() -> open("/Finance/Budget.cls", "/Finance/Ledger.cat"));
        waitFor(() -> dlg != null && dlg.isShowing());
        assertEquals(new HashSet(Arrays.asList("en", "fr")), new HashSet(items(dlg.languageCombo)));
        Swing.now(() -> dlg.languageCombo.setSelectedItem("fr"));
        // After fr is picked, the bare language comes after FR in the country combo.
        assertEquals(Arrays.asList("FR", ""), items(dlg.countryCombo));
    }

    @Test
    void withoutACatalogTheCatalogsComeFromTheUsersFolderFile(@TempDir Path dir) throws Exception {
        ReportEnv.homePath = dir.toString();
        // The folder file is named after the user and read from homePath; only its two .cat paths
        // become catalogs, not the /Samples/ entry.
        try (FileWriter w = new FileWriter(new File(dir.toFile(), JRClient.getUser() + "FolderFiles.txt"))) {
            w.write("/Samples/Sales.cat,a,2,b,c,/Samples/,a,1,b,c,/Finance/Ledger.cat,a,2,b,c,3");
        }
        Swing.later(() -> open("/Samples/Invoice.cls", null));
        // the catalog selected in the combo gives the catalog's versions and the languages
        waitFor(() -> dlg != null && dlg.isShowing());
        // No error dialog shows next to the list.
        assertEquals(Arrays.asList(dlg), showing(Dialog.class));
        assertEquals(Arrays.asList("/Samples/Sales.cat", "/Finance/Ledger.cat"), items(dlg.catalogCombo));
        assertEquals(3, dlg.catalogVersionCombo.getItemCount());
        assertEquals(new HashSet(Arrays.asList("en", "fr")), new HashSet(items(dlg.languageCombo)));
        assertEquals(3, dlg.versionListModel.size());
        // The catalog picked in the combo is passed to the run as jrs.catalog.
        Swing.now(() -> dlg.catalogCombo.setSelectedItem("/Finance/Ledger.cat"));
        Swing.click(dlg, "Run");
        Swing.click(Swing.dialog("Parameters of /Samples/Invoice.cls"), "OK");
        assertTrue(viewer("/Samples/Invoice.cls").contains("jrs.catalog\n/Finance/Ledger.cat"));

        // without the folder file the list opens after its errors, with no catalog
        Swing.now(dlg::dispose);
        new File(dir.toFile(), JRClient.getUser() + "FolderFiles.txt").delete();
        Swing.later(() -> open("/Samples/Invoice.cls", null));
        // Without the folder file, each error dialog shown before the list is closed with OK; the
        // list then has no catalogs but still lists the versions.
        for (Dialog d; (d = Swing.dialog(null)) != dlg; )
            ok(d);
        assertEquals(0, dlg.catalogCombo.getItemCount());
        assertEquals(3, dlg.versionListModel.size());
    }

    @Test
    void cancellingTheParametersIsNoError() {
        Swing.now(() -> open("/Samples/Invoice.cls", "/Samples/Sales.cat"));
        Swing.click(dlg, "Run");
        Swing.click(Swing.dialog("Parameters of /Samples/Invoice.cls"), "Cancel");
        // Cancelling the parameters enables Run again and leaves no error dialog and no viewer.
        waitFor(() -> dlg.runButton.isEnabled());
        assertEquals(Arrays.asList(dlg), showing(Dialog.class));
        assertEquals(0, showing(JFrame.class).size());
    }
}
