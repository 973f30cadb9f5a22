/*
 * Tests ReportList, a ReportListIntf, against a local ReportServer. It covers
 * getAvailableLanguages with and without a language filter, and the modal chooser dialogs that
 * getReport and getCatalog open. The blocking calls run through Swing.later, so the test thread
 * can find each dialog, work its tree and buttons, and then read the result the call left behind.
 */
package jet.client.api.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.JCliResource;
import jet.cs.ReportListIntf;
import stub.server.ReportServer;
import testutil.Swing;

/** The report list service against the report server stand-in, started on a free loopback port. */
class ReportListTest {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    ReportServer server;
    ReportListIntf list;

    @BeforeEach
    void start() throws IOException {
        // The server's output is collected in printed.
        server = new ReportServer(0, new File("stubs/data"), new PrintStream(printed, true));
        list = new ReportList(server.getServerURL());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void languagesAreFilteredByTheGivenLanguage() throws Exception {
        String budget = "/Finance/Budget.cls";
        assertEquals(Arrays.asList("en_US", "fr_FR", "fr"), list.getAvailableLanguages("admin", null, budget, null));
        // The filter "fr" keeps both fr_FR and bare fr, and "de" matches nothing, which gives an
        // empty list rather than null.
        assertEquals(Arrays.asList("fr_FR", "fr"), list.getAvailableLanguages("admin", null, budget, "fr"));
        assertTrue(list.getAvailableLanguages("admin", null, budget, "de").isEmpty());
    }

    @Test
    void theChooserOpensAtTheSelectedItemAndGivesThePickedPath() {
        final String[] picked = new String[1];
        // getReport does not return until its chooser closes, so the result is stored in the array
        // once it does.
        Swing.later(() -> picked[0] = list.getReport("/Samples/Orders.cls"));
        Dialog dialog = Swing.dialog(JCliResource.getDlgText("ReportChooser", "report"));
        final JTree tree = (JTree) Swing.all(dialog, JTree.class).get(0);
        Swing.now(() -> {
            assertEquals("[/, Samples, Orders.cls]", tree.getSelectionPath().toString());
            // Selecting the row just above Orders.cls makes Invoice.cls the picked report.
            tree.setSelectionRow(tree.getRowForPath(tree.getSelectionPath()) - 1);
        });
        Swing.click(dialog, JCliResource.getMessage("CS_MSG_106"));
        Swing.noDialog();
        // Running an empty task on the event thread waits until the queued call has finished and
        // written picked.
        Swing.now(() -> { });
        assertEquals("/Samples/Invoice.cls", picked[0]);

        // The empty string is reset first, so the null read later can only come from the closed
        // catalog chooser.
        picked[0] = "";
        Swing.later(() -> picked[0] = list.getCatalog(null));
        dialog = Swing.dialog(JCliResource.getDlgText("ReportChooser", "catalog"));
        // Opened at the root; a folder is read when it is first expanded.
        final JTree catalogs = (JTree) Swing.all(dialog, JTree.class).get(0);
        Swing.now(() -> {
            // Only the root and its two entries show at first. Expanding row 1, Finance, reads
            // that folder and puts Ledger.cat at row 2.
            assertEquals(3, catalogs.getRowCount());
            catalogs.expandRow(1);
            assertEquals("[/, Finance, Ledger.cat]", catalogs.getPathForRow(2).toString());
        });
        Swing.click(dialog, JCliResource.getMessage("CS_MSG_107"));
        Swing.noDialog();
        Swing.now(() -> { });
        assertNull(picked[0]);
    }

    @Test
    void aListingThatFailsShowsTheErrorAndGivesAnEmptyList() {
        final Vector[] reports = new Vector[1];
        // The failed listing shows an error dialog; once it is disposed, getReports gives an empty
        // Vector.
        Swing.later(() -> reports[0] = list.getReports("/Missing"));
        Swing.dialog(JCliResource.getDlgText("Public", "error")).dispose();
        Swing.noDialog();
        Swing.now(() -> { });
        assertTrue(reports[0].isEmpty());
    }
}
