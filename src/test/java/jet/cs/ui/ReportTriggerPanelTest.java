/*
 * Tests the value-based trigger panel in two ways. The first test loads a complete trigger task
 * against a local report server, checks that the panel writes the same properties back, then
 * switches reports and browses for one. The second drives the trigger condition editor alone,
 * adding and removing name=value terms and parsing stored ones. Components are found by type and
 * position with Swing.all, so each index used depends on the order in which the panels lay them
 * out.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import jet.JCliResource;
import jet.client.api.gui.ReportList;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.trigger.TriggerEditorPanel;
import jet.cs.ui.schedule.trigger.TriggerPrint;
import stub.server.ReportServer;
import testutil.Swing;

/** The value-based trigger panel against the report server stand-in, and the rules it rests on. */
class ReportTriggerPanelTest {
    /**
     * out is a field because the lambda inside written() assigns it.
     */
    ReportTriggerPanel panel;
    Properties out;

    /**
     * Item texts through toString, so combo items of any type compare against plain strings.
     */
    static List items(JComboBox c) {
        Vector v = new Vector();
        for (int i = 0; i < c.getItemCount(); i++)
            v.add(c.getItemAt(i).toString());
        return v;
    }

    Properties written() {
        // toProperties runs on the event thread; its checked exception is wrapped because the
        // lambda cannot throw it.
        Swing.now(() -> {
            try {
                out = panel.toProperties(new Properties());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return out;
    }

    @Test
    void aTriggerTaskIsLoadedRefreshedWithItsReportAndWrittenBack() throws Exception {
        // The server's output goes into a discarded buffer, and finally stops the server even when
        // an assert fails.
        ReportServer server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
        try {
            Properties task = new Properties();
            task.put("jrs.report", "/Samples/Invoice.cls");
            task.put("jrs.catalog", "/Samples/Sales.cat");
            task.put("jrs.rpt_version", "2");
            task.put("jrs.cat_version", "3");
            task.put("jrs.task_name", "Big invoices");
            // A condition is a list of name=value terms separated by semicolons, and trigger_logic
            // says how the terms combine.
            task.put("jrs.trigger_condition", "ShowDetail=true;Draft=false");
            task.put("jrs.trigger_logic", "or");
            task.put("jrs.use_def_db_user", "false");
            task.put("jrs.db_user", "rep");
            task.put("jrs.db_pswd", "pw");
            task.put("jrs.rpt_language", "fr");
            task.put("jrs.rpt_encoding", "Chinese Traditional (Big5)");
            task.put("jrs.has_convert_enc", "true");
            task.put("jrs.from_encoding", "0");
            task.put("jrs.to_encoding", "2");
            task.put("jrs.has_style", "true");
            task.put("jrs.style_group", "Corporate");
            task.put("jrs.printer", "Finance Color");
            Swing.now(() -> {
                try {
                    panel = new ReportTriggerPanel(null, task, new ReportList(server.getServerURL()), true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            List combos = Swing.all(panel, JComboBox.class);
            // Combos by position: index 1 is the report, 3 its versions and 4 the parameter names.
            JComboBox report = (JComboBox) combos.get(1), reportVersions = (JComboBox) combos.get(3);
            ListModel options = ((JList) Swing.all(panel, JList.class).get(0)).getModel();
            JComboBox parameters = (JComboBox) combos.get(4);
            // The first entry is the latest-version choice, followed by one entry per stored
            // version with its number and time.
            assertEquals(Arrays.asList("Always using latest version", "1 - 2024-01-09 10:00:00",
                "2 - 2024-02-15 16:45:00", "3 - 2024-04-02 08:20:00"), items(reportVersions));
            assertEquals(Arrays.asList("ShowDetail", "Draft"), items(parameters));
            assertTrue(panel.checkTask());
            // The fifth entry of the options check list carries the print settings loaded from
            // jrs.printer.
            TriggerPrint print = (TriggerPrint) ((CheckListItem) options.getElementAt(4)).getValue();
            assertEquals("Finance Color", print.printer.getPrinter());

            Properties expected = new Properties();
            expected.putAll(task);
            // The print tick is not read back, so the printer is written as none.
            expected.put("jrs.printer", "");
            // Both sides are sorted TreeMap text, so a mismatch shows the whole key set at once.
            assertEquals(new TreeMap(expected).toString(), new TreeMap(written()).toString());

            // Another report: its versions (the latest first), languages and style groups; the
            // terms on parameters it doesn't have are dropped.
            Swing.now(() -> report.setSelectedItem("/Samples/Orders.cls"));
            // Switching to Orders gives three version entries and no parameters, so the condition
            // has no terms and checkTask fails.
            assertEquals(3, reportVersions.getItemCount());
            assertTrue(parameters.getItemCount() == 0 && !panel.checkTask());
            Properties after = written();
            // Version -1 means always the latest; the catalog is unchanged, so its version stays
            // 3, while language and style group fall back to en_US and Default.
            assertEquals("-1", after.get("jrs.rpt_version"));
            assertEquals("3", after.get("jrs.cat_version"));
            assertEquals("en_US", after.get("jrs.rpt_language"));
            assertEquals("Default", after.get("jrs.style_group"));
            assertEquals("", after.get("jrs.trigger_condition"));

            // Browse for a report: the chooser opens at the current one; the one above it is picked.
            AbstractButton browse = (AbstractButton) Swing.all(panel, JRButton.class).get(1);
            // JRButton index 1 is the browse button; the chooser is modal, so the click is queued
            // with Swing.later.
            Swing.later(() -> browse.doClick());
            java.awt.Dialog chooser = Swing.dialog(JCliResource.getDlgText("ReportChooser", "report"));
            JTree tree = (JTree) Swing.all(chooser, JTree.class).get(0);
            // The chooser opens with the current report selected; the row above it is Invoice.
            Swing.now(() -> tree.setSelectionRow(tree.getRowForPath(tree.getSelectionPath()) - 1));
            Swing.click(chooser, JCliResource.getMessage("CS_MSG_106"));
            Swing.noDialog();
            Swing.now(() -> { });
            assertEquals("/Samples/Invoice.cls", report.getSelectedItem());
            // Going back to Invoice fills the parameters combo again, so it is refilled on each
            // report change.
            assertEquals(Arrays.asList("ShowDetail", "Draft"), items(parameters));
        } finally {
            server.stop();
        }
    }

    @Test
    void theConditionAsksEachParameterOnceAndForgetsRemovedOnes() {
        Swing.now(() -> {
            // Built from three nulls, the editor keeps Add disabled until it has parameter names.
            TriggerEditorPanel editor = new TriggerEditorPanel(null, null, null);
            List combos = Swing.all(editor, JComboBox.class);
            JComboBox names = (JComboBox) combos.get(0), value = (JComboBox) combos.get(1);
            AbstractButton add = Swing.button(editor, JCliResource.getDlgText("TriggerEditorPanel", "add"));
            assertFalse(add.isEnabled());
            editor.setParameterNames(new Vector(Arrays.asList("A", "B")));
            // Adding A twice keeps one term, holding the latest value false; B then takes the same
            // selected value, which gives A=false;B=false.
            add.doClick();
            value.setSelectedItem("false");
            add.doClick();
            names.setSelectedItem("B");
            add.doClick();
            ((JRadioButton) Swing.all(editor, JRadioButton.class).get(1)).doClick();
            Properties p = new Properties();
            editor.getValues(p);
            // Radio button index 1 has switched the logic to or.
            assertEquals("{jrs.trigger_condition=A=false;B=false, jrs.trigger_logic=or}", new TreeMap(p).toString());

            ((JList) Swing.all(editor, JList.class).get(0)).setSelectedIndex(0);
            // Removing list row 0 drops A's term, leaving B=false.
            Swing.button(editor, JCliResource.getDlgText("TriggerEditorPanel", "remove")).doClick();
            editor.getValues(p);
            assertEquals("B=false", p.get("jrs.trigger_condition"));
            editor.setParameterNames(new Vector(Arrays.asList("A")));
            // Setting the names to just A drops B's term as well, so nothing edited remains.
            assertFalse(editor.hasEdited());

            // Stored terms: a pair without a name is skipped, a value other than "true" is false.
            p.put("jrs.trigger_condition", "X=TRUE; =true;Y=yes;Z");
            // TRUE is read as true regardless of case, a term with no "=" reads as false, and a
            // missing trigger_logic reads back as and.
            p.remove("jrs.trigger_logic");
            editor.setValues(p);
            editor.getValues(p);
            assertEquals("{jrs.trigger_condition=X=true;Y=false;Z=false, jrs.trigger_logic=and}", new TreeMap(p).toString());
        });
    }
}
