/*
 * Drives ReportPanel and ParamsDialog on the Swing event thread against a ReportServer that is
 * started fresh for each test over the "stubs/data" directory, with a ReportList pointed at that
 * server's URL. Each ReportPanel check builds a schedule's Properties with props and hands them to
 * panel. It then uses chosen to read which sheet and bursting-schema keys the panel wrote back
 * into that same object as the radio buttons, schema list and version combo change. The dialog
 * test first loads the report's parameters through ParamsTookit, then answers a dialog opened by
 * Swing.later and reads its result once closed sees it built.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.client.api.gui.ReportList;
import jet.cs.Param;
import jet.cs.ui.schedule.VersionRecordForDisplay;
import stub.server.ReportServer;
import testutil.Swing;

/** The report tab and the parameter dialog of a schedule, against the report server stand-in. */
class SheetPartsTest {
    ReportServer server;
    ReportList list;
    ReportPanel rp;

    @BeforeEach
    void start() throws Exception {
        // The server's log goes to a PrintStream over a ByteArrayOutputStream, so its output is
        // kept in memory instead of being printed.
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
        list = new ReportList(server.getServerURL());
    }

    @AfterEach
    void stop() {
        // Runs after every test, so each test's server is stopped before the next start() makes a
        // new one.
        server.stop();
    }

    /**
     * Reads kv as key, value pairs: props("a", "1", "b", "2") gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its last
     * value.
     */
    static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2)
            p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** the sheet and schema keys of p */
    static String chosen(Properties p) {
        // The TreeSet sorts the keys, so the result has a fixed order whatever the Properties hash
        // order is. substring(4) drops the leading "jrs.", so "jrs.report_sheet$Invoice" shows as
        // "report_sheet$Invoice".
        TreeSet keys = new TreeSet();
        for (Object k : p.keySet())
            if (k.toString().startsWith("jrs.report_sheet$") || k.toString().startsWith("jrs.bursting_schema$"))
                keys.add(k.toString().substring(4));
        return keys.toString();
    }

    ReportPanel panel(Properties p, boolean fixed) {
        // The panel is built inside Swing.now and kept in the field rp, because the lambda cannot
        // assign a local. fixed goes to the constructor's last argument; the read-back case below
        // shows it leaving reportCombo disabled.
        Swing.now(() -> rp = new ReportPanel(null, p, list, fixed));
        return rp;
    }

    @Test
    void sheetsAndSchemasGoIntoTheScheduleProperties() {
        Properties p = props("jrs.report", "/Samples/Invoice.cls", "jrs.catalog", "/Samples/Sales.cat");
        panel(p, false);
        // Catalog, short report name and full report path are joined so that one assertion checks
        // all three.
        assertEquals("/Samples/Sales.cat Invoice.cls /Samples/Invoice.cls", rp.getCat() + " " + rp.getRpt() + " "
                + rp.getFullRpt());
        assertTrue(rp.normalRadio.isSelected() && rp.burstingRadio.isEnabled() && !rp.nonBurstingCheck.isEnabled());
        // With no choice made yet, the panel has already written a sheet key for each of Invoice
        // and Summary into p.
        assertEquals("[report_sheet$Invoice, report_sheet$Summary]", chosen(p));

        // what ScheduleSheet does when the bursting option is chosen
        Swing.now(() -> { rp.burstingRadio.setSelected(true); rp.onBtnSelectBurstSheet(); });
        // Switching to bursting keeps only the Invoice sheet and picks the first schema, ByRegion.
        assertEquals("[bursting_schema$ByRegion, report_sheet$Invoice]", chosen(p));
        // ByRegion: version and mail; ByCustomer: disk and FTP
        assertArrayEquals(new boolean[] {false, true}, rp.diskFlags);
        assertArrayEquals(new boolean[] {true, false}, rp.mailFlags);
        assertArrayEquals(new boolean[] {true, false}, rp.versionFlags);
        assertArrayEquals(new boolean[] {false, true}, rp.ftpFlags);
        Swing.now(() -> rp.sheetChooser.list.setSelectedIndex(1));
        assertEquals(1, rp.schemaIndex);
        assertEquals("[bursting_schema$ByCustomer, report_sheet$Invoice]", chosen(p));
        // With no schema selected, versionFlags becomes null and every sheet and schema key is
        // taken out of p.
        Swing.now(() -> rp.sheetChooser.list.clearSelection());
        assertTrue(rp.sheetChooser.noSelected());
        assertNull(rp.versionFlags);
        assertEquals("[]", chosen(p));

        // Selecting ByCustomer, ticking the non-bursting box and picking version index 2 happen in
        // one event-thread call.
        Swing.now(() -> { rp.sheetChooser.list.setSelectedIndex(1); rp.nonBurstingCheck.setSelected(true); rp.reportVersionCombo.setSelectedIndex(2); });
        Properties values = props();
        // The equality shows that getValues adds exactly these three keys and no sheet or schema
        // keys.
        rp.getValues(values);
        assertEquals(props("jrs.rpt_version", "2", "jrs.cat_version", "-1", "jrs.has_nonbursting_result", "true"),
                values);

        // Going back to normal disables and clears the non-bursting box.
        Swing.now(() -> { rp.normalRadio.setSelected(true); rp.onBtnSelectSheet(); });
        assertFalse(rp.nonBurstingCheck.isSelected() || rp.nonBurstingCheck.isEnabled());
        // the sheet the properties name stays chosen
        assertEquals("[report_sheet$Invoice]", chosen(p));

        // an existing schedule is read back; with fixed, the report stays
        panel(props("jrs.report", "/Samples/Invoice.cls", "jrs.catalog", "/Samples/Sales.cat", "jrs.rpt_version",
                "2", "jrs.bursting_schema$ByCustomer", "true", "jrs.task_class",
                "jet.server.schedule.jrtasks.UpdateRptTask"), true);
        // The UpdateRptTask class makes updateVersionField visible, and fixed keeps reportCombo
        // disabled.
        assertTrue(rp.burstingRadio.isSelected() && rp.updateVersionField.isVisible() && !rp.reportCombo.isEnabled());
        assertEquals(1, rp.schemaIndex);
        // The version combo selects the record whose number matches jrs.rpt_version "2".
        assertEquals("2", ((VersionRecordForDisplay) rp.reportVersionCombo.getSelectedItem()).getVersionNumber());
    }

    @Test
    void aReportWithoutSchemasCantBurstAndNoReportChoosesNothing() {
        // The schema key names "Gone", and this report offers no schemas, so the panel falls back
        // to a normal run with its single sheet.
        Properties p = props("jrs.report", "/Overview.cls", "jrs.bursting_schema$Gone", "true");
        panel(p, false);
        assertFalse(rp.burstingRadio.isEnabled());
        assertTrue(rp.normalRadio.isSelected());
        assertEquals("[report_sheet$Overview]", chosen(p));

        // With empty properties there is no report or catalog to return.
        panel(props(), false);
        assertNull(rp.getRpt());
        assertNull(rp.getCat());
    }

    /**
     * A one-element array lets the lambda run later on the event thread hand the dialog back to
     * the test thread, which polls it in closed.
     */
    ParamsDialog[] made = new ParamsDialog[1];

    ParamsDialog closed() {
        Swing.noDialog();
        // Polls at most 200 times at 50 ms, about 10 seconds, and may return null if no dialog was
        // stored by then.
        for (int i = 0; i < 200 && made[0] == null; i++)
            Swing.sleep(50);
        return made[0];
    }

    @Test
    void paramsDialogAsksTheServersParameters(@TempDir Path dir) throws Exception {
        File saved = new File(dir.toFile(), "saved.par");
        try (FileWriter w = new FileWriter(saved)) {
            // The saved file gives Region=West; the assertion below shows it becomes the first
            // parameter's value.
            w.write("Region=West\nYear=2023;Draft=true");
        }
        ParamsTookit.setServerURL(server.getServerURL());
        // Loads Invoice.cls's parameters from the server URL set above, with saved.par as the
        // saved values.
        Vector params = ParamsTookit.getReportParams("/Samples/Sales.cat", -1, "/Samples/Invoice.cls", 3,
                saved.getPath(), new Vector(Arrays.asList("Invoice")));
        assertEquals("West", ((Param) params.elementAt(0)).getValue());
        ParamsTookit.removeParamEngine();

        Vector names = new Vector(Arrays.asList("Region", "Year", "Draft", "Nope"));
        // Built through Swing.later, not Swing.now, so the test thread goes on to find and drive
        // the dialog. The last Properties supplies Year=2025, which the Year field shows over the
        // saved 2023; "Nope" is not among the loaded params.
        Swing.later(() -> made[0] = new ParamsDialog(null, "Invoice", params, names, true, Locale.US,
                props("Year", "2025")));
        Dialog d = Swing.dialog("Parameters of Invoice");
        // The second text field is Year, after Region.
        JTextField year = (JTextField) Swing.all(d, JTextField.class).get(1);
        assertEquals("2025", year.getText());
        Swing.now(() -> year.setText("20x5"));
        // OK with "20x5" brings up an Error dialog, and the parameter dialog stays open for the
        // retry below.
        Swing.click(d, "OK");
        Dialog error = Swing.dialog("Error");
        assertEquals("Year: \"20x5\" is not of the type Integer.",
                ((JOptionPane) Swing.all(error, JOptionPane.class).get(0)).getMessage());
        Swing.click(error, "OK");
        Swing.now(() -> year.setText("2026"));
        Swing.click(d, "OK");
        ParamsDialog dlg = closed();
        assertFalse(dlg.isCanceled());
        // Region and Draft come from the saved file, and Year is the typed 2026; "Nope" has no
        // entry.
        Hashtable want = new Hashtable(props("Region", "West", "Year", "2026", "Draft", "true"));
        assertEquals(want, dlg.getParamValuesInHashtable());

        // Cleared so that closed waits for the second dialog, not the first.
        made[0] = null;
        Swing.later(() -> made[0] = new ParamsDialog(null, "Invoice", params, names, true, Locale.US, null));
        Swing.click(Swing.dialog("Parameters of Invoice"), "Cancel");
        assertTrue(closed().isCanceled());
    }
}
