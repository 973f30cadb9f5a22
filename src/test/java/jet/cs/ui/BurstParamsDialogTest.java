/*
 * Drives the recipient parameter dialog against descriptions read once from the stub report
 * server. load fetches the parameter file through ReportList and parses it with no saved values.
 * open builds each dialog on the event thread, testutil.Swing finds and clicks its components, and
 * closed waits for the constructor to return before the result getters are read. The tests cover
 * the checked-parameter box, typed values, Default, Help with and without a help page, Cancel, and
 * the error shown for a badly typed value.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import html.HelpFrame;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.client.api.gui.ReportList;
import jet.ReportEnv;
import jet.cs.Param;
import jet.formula.ParamDesc;
import stub.server.ReportServer;
import testutil.Swing;

/** The recipient parameter dialog over the descriptions the report server stand-in serves. */
class BurstParamsDialogTest {

    /**
     * Shared by every test. The ParamDescs in desc[1] are not passed to the dialog, only the
     * Params in desc[0] and the names in desc[2].
     */
    static Vector[] desc;
    GroupBurstParameterChange change = new GroupBurstParameterChange("admin", "/Samples/Sales.cat", -1,
            "/Samples/Invoice.cls", 3, "Invoice", new Vector());

    @BeforeAll
    static void load() throws Exception {
        // Server output goes to an in-memory stream nobody reads. The server is stopped in finally
        // as soon as the file is read, so only the parsed descriptions outlive it.
        ReportServer server = new ReportServer(0, new File("stubs/data"), new PrintStream(new ByteArrayOutputStream()));
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new ReportList(server.getServerURL())
                    .getParamfile("admin", "/Samples/Sales.cat", "/Samples/Invoice.cls")));
            // Null for the saved values, so each parameter starts from its default, such as East
            // for Region.
            desc = Param.parseParamDescStream(in, null);
        } finally {
            server.stop();
        }
    }

    /** Opens the dialog on the event thread; the array gets it once the constructor returns. */
    BurstParamsDialog[] open(boolean checked) {
        // A one-element array lets the lambda hand out the dialog. It stays null until the
        // constructor returns, which the opening comment ties to the dialog closing.
        BurstParamsDialog[] made = new BurstParamsDialog[1];
        Swing.later(() -> made[0] = new BurstParamsDialog(null, "Invoice", desc[0], desc[2], true,
                Locale.US, checked, change));
        return made;
    }

    static BurstParamsDialog closed(BurstParamsDialog[] made) {
        // Waits up to 200 polls of 50 ms, about 10 seconds, and returns null if the dialog is
        // still being built.
        Swing.noDialog();
        for (int i = 0; i < 200 && made[0] == null; i++)
            Swing.sleep(50);
        return made[0];
    }

    static void type(Dialog d, int field, String text) {
        // The field index follows the order in which Swing.all lists the text fields: 0 is Region
        // and 1 is Year.
        JTextField f = (JTextField) Swing.all(d, JTextField.class).get(field);
        Swing.now(() -> f.setText(text));
    }

    static String message(Dialog d) {
        return String.valueOf(((JOptionPane) Swing.all(d, JOptionPane.class).get(0)).getMessage());
    }

    @Test
    void okDefaultCancelAndHelp(@TempDir Path home) throws Exception {
        BurstParamsDialog[] made = open(false);
        Dialog d = Swing.dialog("Recipient Parameters");
        List boxes = Swing.all(d, JCheckBox.class);     // the check, ShowDetail, Draft
        // Draft stays disabled until the check box at index 0 is ticked.
        assertFalse(((JCheckBox) boxes.get(2)).isEnabled());
        Swing.now(() -> ((JCheckBox) boxes.get(0)).doClick());
        assertTrue(((JCheckBox) boxes.get(2)).isEnabled());
        type(d, 0, "West");
        type(d, 1, "2025");
        Swing.now(() -> ((JCheckBox) boxes.get(2)).doClick());
        Swing.click(d, "OK");
        BurstParamsDialog dlg = closed(made);
        assertFalse(dlg.isCanceled());
        assertTrue(dlg.isCheckParam());
        // Each result key is the recipient prefix plus the parameter name, and check boxes give
        // "true" as text.
        Hashtable want = new Hashtable();
        want.put("jrs.recipient_param$Region", "West");
        want.put("jrs.recipient_param$Year", "2025");
        want.put("jrs.recipient_param$ShowDetail", "true");
        want.put("jrs.recipient_param$Draft", "true");
        assertEquals(want, dlg.getBurstParamValuesInHashtable());
        Vector params = dlg.getParamsVector();
        // The Params carry the same texts as the Hashtable, one Param for each of the four names.
        assertEquals(4, params.size());
        for (int i = 0; i < params.size(); i++) {
            Param p = (Param) params.elementAt(i);
            assertEquals(want.get("jrs.recipient_param$" + p.getName()), p.getValue());
        }

        made = open(true);
        d = Swing.dialog("Recipient Parameters");
        type(d, 0, "West");
        // Default discards the typed West and closes with the defaults, though not as a cancel.
        Swing.click(d, "Default");
        dlg = closed(made);
        assertTrue(dlg.isDefault());
        assertFalse(dlg.isCanceled());
        assertEquals("East", dlg.getBurstParamValuesInHashtable().get("jrs.recipient_param$Region"));

        String before = ReportEnv.homePath;
        // homePath is static, so it is restored in finally to keep later tests on the real path.
        ReportEnv.homePath = home.toString();
        try {
            made = open(true);
            d = Swing.dialog("Recipient Parameters");
            Swing.click(d, "Help");
            Dialog none = Swing.dialog("Help");
            // Without a page under the home help folder the dialog reports the missing topic,
            // 30016, instead of opening a frame.
            assertEquals("There is no help page for topic 30016.", message(none));
            Swing.click(none, "OK");
            File page = new File(home.toFile(), "help/30016.html");
            page.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(page)) {
                w.write("<html><body>Recipient parameters</body></html>");
            }
            Swing.click(d, "Help");
            // An empty task on the event thread lets the click's work finish before the frames are
            // searched.
            Swing.now(() -> { });
            HelpFrame help = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++)
                if (frames[i] instanceof HelpFrame && frames[i].isShowing())
                    help = (HelpFrame) frames[i];
            assertTrue(help.getTitle().endsWith("help/30016.html"));
            help.dispose();
            // Closing the help frame leaves the parameter dialog open.
            assertTrue(d.isShowing());
            Swing.click(d, "Cancel");
            assertTrue(closed(made).isCanceled());
        } finally {
            ReportEnv.homePath = before;
        }
    }

    @Test
    void aBadValueChangesNoneAndKeepsTheDialogOpen() {
        BurstParamsDialog[] made = open(true);
        Dialog d = Swing.dialog("Recipient Parameters");
        type(d, 0, "West");
        type(d, 1, "20x5");
        Swing.click(d, "OK");
        Dialog error = Swing.dialog("Error");
        // The error names the parameter and its type, and after it is dismissed the dialog stays
        // open for correction.
        assertEquals("Year: \"20x5\" is not of the type Integer.", message(error));
        Swing.click(error, "OK");
        Swing.click(d, "Cancel");
        BurstParamsDialog dlg = closed(made);
        assertTrue(dlg.isCanceled());
        ParamDesc region = (ParamDesc) dlg.getParameters().elementAt(0);
        // Even though West was typed before the failed OK, Cancel leaves the Region description at
        // East.
        assertEquals("East", region.getValue());
    }
}
