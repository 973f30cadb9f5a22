/*
 * Tests CliCompletedListPanel, which shows a table of completed tasks with Delete, Delete All,
 * Detail... and Parameters... buttons. The panel sits in a shown JFrame and talks to a local
 * ReportServer that holds five completed tasks. Helpers find rows by the completed id in column 14
 * and send real mouse events for row clicks and header sorting. The reply and answer helpers
 * operate the JOptionPane dialogs that follow, and all Swing work runs on the event thread through
 * Swing.now and Swing.later.
 */
package jet.client.api.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.JCliResource;
import jet.client.api.JRClient;
import stub.server.ReportServer;
import testutil.Swing;

/** The completed task list and its dialogs against the report server stand-in. */
class CliCompletedListPanelTest {
    ReportServer server;
    JFrame frame;
    CliCompletedListPanel panel;

    @BeforeEach
    void open() throws Exception {
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
        // initData loads the tasks before the frame is shown, so the table is full when each test
        // starts.
        Swing.now(() -> {
            frame = new JFrame();
            panel = new CliCompletedListPanel(frame, server.getServerURL());
            frame.getContentPane().add(panel);
            panel.initData();
            frame.setSize(900, 400);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() {
        // The frame is disposed before the server stops, so no refresh reaches a stopped server.
        Swing.now(() -> frame.dispose());
        server.stop();
    }

    JTable table() {
        return (JTable) Swing.all(panel, JTable.class).get(0);
    }

    int row(String completedId) {
        // Column 14 holds the completed id and has width 0, so the user does not see it; an
        // unknown id fails the test with the id as message.
        for (int i = 0; i < table().getRowCount(); i++)
            if (completedId.equals(table().getValueAt(i, 14)))
                return i;
        throw new AssertionError(completedId);
    }

    List column(int c) {
        List out = new ArrayList();
        for (int i = 0; i < table().getRowCount(); i++)
            out.add(table().getValueAt(i, c));
        return out;
    }

    /** A click on the task's row, with the modifier keys mods, as the user makes it. */
    void select(String completedId, int mods) {
        Swing.now(() -> {
            JTable t = table();
            Rectangle r = t.getCellRect(row(completedId), 1, true);
            // Press, release and click, sent 5 pixels inside column 1's cell, make a full click
            // for the table. The mods value, such as CTRL_DOWN_MASK, is added to
            // BUTTON1_DOWN_MASK, so a ctrl-click toggles one row.
            for (int type : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                t.dispatchEvent(new MouseEvent(t, type, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK | mods, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    void clickHeader(int column) {
        Swing.now(() -> {
            JComponent h = table().getTableHeader();
            Rectangle r = table().getTableHeader().getHeaderRect(column);
            // A single MOUSE_CLICKED on the header rect is enough for the table to re-sort on that
            // column.
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    boolean enabled(String button) {
        return Swing.button(panel, button).isEnabled();
    }

    static Object message(Dialog d) {
        return ((JOptionPane) Swing.all(d, JOptionPane.class).get(0)).getMessage();
    }

    /** Answers the dialog titled title (with the message, when given) with its button. */
    static void reply(String title, Object message, String button) {
        Dialog d = Swing.dialog(title);
        // A null message skips the text check, for dialogs whose text is not fixed.
        if (message != null)
            assertEquals(message, message(d));
        Swing.click(d, button);
    }

    /** Replies, then waits until no dialog shows and the event thread is done. */
    static void answer(String title, Object message, String button) {
        // Use answer for the last dialog of a chain; where a second dialog follows, as after
        // Delete All, use reply alone.
        reply(title, message, button);
        Swing.noDialog();
        Swing.now(() -> {});
    }

    static String text(String key) {
        return JCliResource.getMessage(key);
    }

    @Test
    void listsTheCompletedTasksSortsThemAndTheButtonsFollowTheSelection() {
        JTable t = table();
        // There are 16 columns, of which the last two (14 and 15) have width 0.
        assertEquals(16, t.getColumnCount());
        assertEquals(5, t.getRowCount());
        assertEquals(0, t.getColumnModel().getColumn(14).getWidth());
        assertEquals(0, t.getColumnModel().getColumn(15).getWidth());
        // Column 10 joins a task's kinds with ", ". c1002 shows the CS_MSG_260 text, and c1004
        // shows its class name as it is.
        assertEquals("Version, E-mail", t.getValueAt(row("c1001"), 10));
        assertEquals(text("CS_MSG_260"), t.getValueAt(row("c1002"), 10));
        assertEquals("Disk, Printer, FTP", t.getValueAt(row("c1003"), 10));
        assertEquals("jet.server.schedule.jrtasks.SendJRMailTask", t.getValueAt(row("c1004"), 10));
        // The first row is selected on opening, so Detail..., Parameters... and Delete All start
        // enabled.
        assertEquals(0, t.getSelectedRow());
        assertTrue(enabled("Detail...") && enabled("Parameters...") && enabled("Delete All"));

        clickHeader(1);
        assertEquals(Arrays.asList("Budget to disk and FTP", "Monthly invoices", "Orders by month",
            "Overview print", "Payroll mail"), column(1));
        // completed times sort as times, the second click reverses
        clickHeader(2);
        // The two clicks on the time column leave the ids in reverse order.
        clickHeader(2);
        assertEquals(Arrays.asList("c1005", "c1004", "c1003", "c1002", "c1001"), column(14));

        select("c1002", 0);
        assertTrue(enabled("Delete"));
        assertFalse(enabled("Detail...") || enabled("Parameters..."), "bursting, no parameters");
        // Ctrl-clicking adds c1003 to c1002, which enables Parameters... but not Detail....
        select("c1003", InputEvent.CTRL_DOWN_MASK);
        assertEquals(2, table().getSelectedRowCount());
        assertTrue(enabled("Delete") && enabled("Parameters..."));
        assertFalse(enabled("Detail..."));
        select("c1005", 0);
        assertTrue(enabled("Detail..."));
        assertFalse(enabled("Parameters..."));
        // a ctrl-click that unselects the only selected row leaves nothing to act on
        select("c1005", InputEvent.CTRL_DOWN_MASK);
        assertFalse(enabled("Delete") || enabled("Detail..."));
    }

    @Test
    void deleteAndDeleteAllRemoveTasksAfterTheConfirmation() throws Exception {
        String url = server.getServerURL();
        select("c1003", 0);
        select("c1004", InputEvent.CTRL_DOWN_MASK);
        Swing.click(panel, "Delete");
        // Cancel deletes nothing: the server still lists all five tasks.
        answer(JCliResource.getMessage("CliCompletedListPanel.Msg3"), text("CliCompletedListPanel.Msg4"), "Cancel");
        assertEquals(5, JRClient.getCompleted(null, url).size());
        Swing.click(panel, "Delete");
        answer(JCliResource.getMessage("CliCompletedListPanel.Msg3"), null, "OK");
        // OK removes the two selected tasks from both the table and the server.
        assertEquals(Arrays.asList("c1001", "c1002", "c1005"), column(14));
        assertEquals(3, JRClient.getCompleted(null, url).size());

        Swing.click(panel, "Delete All");
        // Delete All asks for confirmation and then reports success; afterwards the table is empty
        // and every button is off.
        reply(text("CliCompletedListPanel.Msg1"), text("CS_MSG_157"), "OK");
        answer(JCliResource.getDlgText("Public", "success"), text("CS_MSG_187"), "OK");
        assertEquals(0, table().getRowCount());
        assertEquals(0, JRClient.getCompleted(null, url).size());
        assertFalse(enabled("Delete All") || enabled("Delete") || enabled("Detail...") || enabled("Parameters..."));
        // a reload that finds no tasks is no error
        Swing.later(() -> panel.initData(0));
        Swing.now(() -> {});
        Swing.noDialog();
    }

    @Test
    void detailShowsThePublishRecordsElseTheSuccessInformation() {
        // c1001's row is the one selected at opening
        Swing.click(panel, "Detail...");
        // c1001 has publish records, so its detail is a table with one row per record: one Version
        // and two E-mail rows.
        Dialog d = Swing.dialog(JCliResource.getDlgText("CompletedDetailDialog", "title"));
        JTable records = (JTable) Swing.all(d, JTable.class).get(0);
        assertEquals(Arrays.asList("Version", "E-mail", "E-mail"), Arrays.asList(records.getValueAt(0, 0),
            records.getValueAt(1, 0), records.getValueAt(2, 0)));
        assertEquals("finance@example.com: Invoice.pdf", records.getValueAt(2, 1));
        answer(d.getTitle(), null, "OK");

        select("c1005", 0);
        Swing.click(panel, "Detail...");
        // c1005 has no records, so its detail is titled with CS_MSG_210 plus the id, and only the
        // Printer box is checked.
        d = Swing.dialog(text("CS_MSG_210") + "c1005");
        List checked = new ArrayList();
        for (Object box : Swing.all(d, JCheckBox.class))
            if (((JCheckBox) box).isSelected())
                checked.add(((JCheckBox) box).getText());
        assertEquals(Arrays.asList("Printer"), checked);
        answer(d.getTitle(), null, "OK");

        select("c1004", 0);
        Swing.click(panel, "Detail...");
        d = Swing.dialog(text("CS_MSG_210") + "c1004");
        // c1004 has neither records nor checked targets, so the dialog shows only the
        // CliTaskSuccDlg "none" label.
        assertEquals(JCliResource.getDlgText("CliTaskSuccDlg", "none"),
            ((JLabel) Swing.all(d, JLabel.class).get(0)).getText());
        answer(d.getTitle(), null, "OK");
    }

    @Test
    void parametersShowTheTasksValuesOrSayThereAreNone() {
        select("c1003", 0);
        Swing.click(panel, "Parameters...");
        Dialog d = Swing.dialog("Parameters");
        JTable values = (JTable) Swing.all(d, JTable.class).get(0);
        // c1003 has three parameters, with Quarter in the second row.
        assertEquals(3, values.getRowCount());
        assertEquals(Arrays.asList("Quarter", "2"), Arrays.asList(values.getValueAt(1, 0), values.getValueAt(1, 1)));
        answer("Parameters", null, "OK");

        select("c1005", 0);
        // The Parameters... button is off for c1005, so doParameters is called directly; it shows
        // Msg6 as an error.
        Swing.later(() -> panel.doParameters());
        answer(JCliResource.getDlgText("Public", "error"), text("CliCompletedListPanel.Msg6"), "OK");
    }

    @Test
    void anUnreachableServerShowsCliErr10() {
        server.stop();
        Swing.later(() -> panel.doRefresh());
        Dialog d = Swing.dialog(JCliResource.getDlgText("Public", "error"));
        // The refresh error starts with the CLI_ERR_10 text and a space, and the table keeps its
        // five rows.
        assertTrue(String.valueOf(message(d)).startsWith(text("CLI_ERR_10") + " "));
        answer(d.getTitle(), null, "OK");
        assertEquals(5, table().getRowCount());

        // a failed Delete All shows its error, then the refresh's, and no success
        Swing.click(panel, "Delete All");
        reply(text("CliCompletedListPanel.Msg1"), null, "OK");
        Dialog failed = Swing.dialog(d.getTitle());
        Swing.click(failed, "OK");
        // The failed Delete All's error and the next dialog share a title, so the test waits until
        // the first one is hidden before looking again.
        while (failed.isShowing())
            Swing.sleep(50);
        d = Swing.dialog(null);
        assertTrue(String.valueOf(message(d)).startsWith(text("CLI_ERR_10") + " "));
        answer(d.getTitle(), null, "OK");
    }
}
