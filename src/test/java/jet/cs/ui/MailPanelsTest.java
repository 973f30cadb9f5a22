/*
 * Drives the mail, FTP and bursting-mail panels through their list buttons and modal dialogs, then
 * checks that what they write survives a round trip. Each test builds a panel on the event thread
 * and edits it with New, Edit, Delete or the formats dialog. It then writes the panel with
 * toProperties or toHashtable and reads the result back with JRMail.getMails or CSUtil.getFTPs.
 * Calls that open a modal dialog go through Swing.later so the test thread can find the dialog by
 * title and click it, and Swing.noDialog waits for it to close. The panels are fields so the
 * lambdas given to Swing.now can assign them.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.gui.ReportList;
import jet.cs.CSUtil;
import jet.cs.JRMail;
import testutil.Swing;

/** The mail, FTP and bursting-mail panels of a task, their dialogs driven on the event thread. */
class MailPanelsTest {

    /**
     * Button labels looked up by message key; Swing.click finds a dialog's button by this text, so
     * these must match what the dialogs show.
     */
    static final String OK = JCliResource.getMessage("CS_MSG_106");
    static final String CANCEL = JCliResource.getMessage("CS_MSG_107");
    /**
     * Fields rather than locals because lambdas run through Swing.now assign them, and a lambda
     * cannot assign a local variable.
     */
    MailingPanel mp;
    FTPPanel fp;
    BurstTaskMailPanel bp;
    /**
     * Shared write target that a test saves into more than once, so the later asserts of null also
     * check that a save removes keys it no longer sets.
     */
    Properties props = new Properties();

    /**
     * A null format leaves sendingFormat null, which the multi-mail test uses to reach the
     * missing-format error; otherwise the one format key maps to "true".
     */
    static JRMail mail(String to, String subject, String format) {
        JRMail m = new JRMail();
        m.to = to;
        m.subject = subject;
        if (format != null) {
            m.sendingFormat = new Hashtable();
            m.sendingFormat.put(format, "true");
        }
        return m;
    }

    /**
     * A raw Vector matches the panels' init signatures, and Vector.equals compares element by
     * element, so it can be asserted against a model's rows.
     */
    static Vector vector(Object... items) {
        return new Vector(Arrays.asList(items));
    }

    /** Clicks a button of the dialog and waits until the code that showed the dialog has gone on. */
    static void close(Dialog d, String button) {
        // The dialog must already be showing; settle then waits for it to close.
        Swing.click(d, button);
        settle();
    }

    /**
     * noDialog waits until the dialog has gone, and the empty Swing.now then runs after whatever
     * the closing queued, so the panel's updates after the dialog returns are in place for the
     * asserts.
     */
    static void settle() {
        Swing.noDialog();
        Swing.now(() -> { });
    }

    static void type(JTextComponent c, String text) {
        // setText runs on the event thread, where Swing components are meant to be changed.
        Swing.now(() -> c.setText(text));
    }

    /** Ticks the named formats in the showing formats dialog, then OK. */
    static void pickFormats(String title, String... formats) {
        // The cast fails at once if the dialog with this title is some other dialog.
        MailAttachDlg d = (MailAttachDlg) Swing.dialog(title);
        // Each click toggles the named format's button, so naming a ticked format unticks it,
        // which the bursting test uses to drop PDF.
        for (String f : formats)
            Swing.now(() -> Swing.button(d, f).doClick());
        Swing.click(d, OK);
    }

    /**
     * Copies the list model's rows into a Vector so one assertEquals covers both order and
     * content.
     */
    static Vector rows(DefaultListModel model) {
        return new Vector(Arrays.asList(model.toArray()));
    }

    @Test
    void mailingPanelListsAndEditsMails() throws Exception {
        // The server's jrs.mailfrom is the sender the new-mail dialog fills in by default; it is
        // checked in the dialog and again in the written mail.
        Properties server = new Properties();
        server.put("jrs.mailfrom", "reports@example.com");
        Swing.now(() -> {
            mp = new MailingPanel();
            // The mails go in as zed then amy and come out as amy then zed, so init orders rows by
            // recipient.
            mp.init(vector(mail("zed@x", null, null), mail("amy@x", null, null)), false, server);
        });
        assertEquals(vector("amy@x", "zed@x"), rows(mp.listModel));

        // New, with PDF picked through the formats dialog
        Swing.later(mp::doNew);
        // doNew blocks in the modal dialog, so it was queued with Swing.later; the dialog is then
        // found by its resource title.
        CSNewMailDlg d = (CSNewMailDlg) Swing.dialog(JCliResource.getDlgText("CSNewMailDlg", "title"));
        assertEquals("reports@example.com", d.fromField.getText());
        type(d.toField, "bob@x");
        type(d.subjectField, "Sales");
        // Formats opens a second modal dialog over the new-mail dialog; the PDF ticked there is
        // read back below under jrs.mail_pdf.
        Swing.click(d, JCliResource.getDlgText("CSNewMailDlg", "formats"));
        pickFormats(JCliResource.getDlgText("MailAttachDlg", "title"), "PDF");
        close(d, OK);
        // The new row takes its sorted place between amy and zed and becomes the selection, index
        // 1.
        assertEquals(vector("amy@x", "bob@x", "zed@x"), rows(mp.listModel));
        assertEquals(1, mp.mailList.getSelectedIndex());

        // Edit, cancelled: nothing changes
        Swing.now(() -> mp.mailList.setSelectedIndex(2));
        Swing.later(mp::doEdit);
        // The edit dialog is titled with the selected mail's recipient, so selecting index 2 gives
        // the title zed@x.
        d = (CSNewMailDlg) Swing.dialog("zed@x");
        type(d.toField, "changed@x");
        close(d, CANCEL);
        assertEquals("zed@x", mp.listModel.get(2));

        // Delete the last one: the one before it is selected
        Swing.now(mp::doDelete);
        // Deleting the last of three rows moves the selection to the new last row, index 1.
        assertEquals(vector("amy@x", "bob@x"), rows(mp.listModel));
        assertEquals(1, mp.mailList.getSelectedIndex());

        assertTrue(mp.checkTask());
        // false chooses the plain layout; getMails reads the mails back in list order, so bob is
        // element 1.
        mp.toProperties(props, false);
        assertEquals("true", props.get("jrs.to_mail"));
        JRMail bob = (JRMail) JRMail.getMails(props).elementAt(1);
        // The from address was never typed, so it comes from the server default the dialog filled
        // in.
        assertEquals("bob@x Sales reports@example.com true", bob.to + " " + bob.subject + " " + bob.from + " "
            + bob.sendingFormat.get("jrs.mail_pdf"));

        Swing.now(mp::doDelete);
        Swing.now(mp::doDelete);
        // Once the list is empty checkTask is false, and saving into the same props removes the
        // jrs.to_mail flag and the mail entries written above.
        assertFalse(mp.checkTask());
        mp.toProperties(props, false);
        assertNull(props.get("jrs.to_mail"));
        assertEquals(0, JRMail.getMails(props).size());
    }

    @Test
    void multiMailWritesOneMailForAllRecipients() throws Exception {
        // setMultiMail comes before init, so the single mail's subject goes to the subject editor
        // and not into the list.
        Swing.now(() -> {
            mp = new MailingPanel();
            mp.setMultiMail(true);
            mp.init(vector(mail(null, "Weekly", "jrs.mail_pdf")), false, null);
        });
        assertEquals("Weekly", mp.subjectEditor.getText());
        type(mp.commentsArea, "For you");
        // doFormat opens the formats dialog; ticking Excel adds to the PDF the mail already
        // carried, so both read back as "true".
        Swing.later(mp::doFormat);
        pickFormats(JCliResource.getDlgText("MailAttachDlg", "title"), "Excel");
        settle();

        // true chooses the bursting layout: the to_mail flag is written under the jrs.nonbursting$
        // prefix and the formats go into nonburstSendingFormat, which getMails(props, true) reads.
        mp.toProperties(props, true);
        assertEquals("true", props.get("jrs.mail_to_referuser"));
        assertEquals("true", props.get("jrs.nonbursting$jrs.to_mail"));
        Vector mails = JRMail.getMails(props, true);
        // Multi mail writes a single entry with no recipient, and jrs.mail_to_referuser carries
        // who receives it.
        assertEquals(1, mails.size());
        JRMail m = (JRMail) mails.elementAt(0);
        assertEquals("Weekly For you true true", m.subject + " " + m.comments + " "
            + m.nonburstSendingFormat.get("jrs.mail_pdf") + " " + m.nonburstSendingFormat.get("jrs.mail_excel"));

        // no sending format yet: nothing is written
        Swing.now(() -> {
            mp = new MailingPanel();
            mp.setMultiMail(true);
            mp.init(vector(mail(null, "Weekly", null)), false, null);
        });
        // A multi mail with no format ticked is refused with an exception carrying the formats
        // dialog's Error2 text, not written without formats.
        Exception e = assertThrows(Exception.class, () -> mp.toProperties(new Properties(), false));
        assertEquals(JCliResource.getMessage("MailAttachDlg.Error2"), e.getMessage());
    }

    @Test
    void ftpPanelListsAndEditsServers() throws Exception {
        // Two servers saved in the plain layout and read back with the same flag; alpha has no
        // port, so its row is just its host.
        Hashtable zeta = new Hashtable();
        zeta.put("jrs.ftpHost", "zeta");
        zeta.put("jrs.ftpPort", "21");
        Hashtable alpha = new Hashtable();
        alpha.put("jrs.ftpHost", "alpha");
        CSUtil.toProperties(vector(zeta, alpha), props, false);
        Swing.now(() -> {
            fp = new FTPPanel(new ReportList("http://127.0.0.1:1/jrserver"));
            fp.init(CSUtil.getFTPs(props, false));
        });
        // A row is the host followed by :port when a port is set, and the rows come out sorted by
        // that text.
        assertEquals(vector("alpha", "zeta:21"), rows(fp.listModel));

        Swing.later(fp::doNew);
        CSNewFTPDlg d = (CSNewFTPDlg) Swing.dialog(JCliResource.getDlgText("CSNewFTPDlg", "title"));
        // The user field starts with the client's signed-in user; the typed host and port show as
        // mid:2121, and fields[4] is read back as jrs.ftpFolder.
        assertEquals(JRClient.getUser(), d.fields[2].getText());
        type(d.fields[0], "mid");
        type(d.fields[1], "2121");
        type(d.fields[4], "/out");
        close(d, OK);
        assertEquals(vector("alpha", "mid:2121", "zeta:21"), rows(fp.listModel));
        // The new row lands between alpha and zeta and is selected.
        assertEquals(1, fp.list.getSelectedIndex());

        Swing.later(fp::doEdit);
        // The edit dialog takes the selected row's text as its title.
        d = (CSNewFTPDlg) Swing.dialog("mid:2121");
        type(d.fields[0], "other");
        close(d, CANCEL);
        assertEquals("mid:2121", fp.listModel.get(1));

        Swing.now(() -> fp.list.setSelectedIndex(0));
        // Deleting index 0 removes alpha, so mid becomes the first row.
        Swing.now(fp::doDelete);
        assertEquals(vector("mid:2121", "zeta:21"), rows(fp.listModel));
        assertTrue(fp.checkTask());

        // Saving with true writes the list in the non-bursting layout next to the two plain
        // entries saved earlier; read back, mid comes first with its folder and default user, and
        // zeta equals the table that was put in.
        fp.toProperties(props, true);
        assertEquals("true", props.get("jrs.nonbursting$jrs.to_FTP"));
        Vector back = CSUtil.getFTPs(props, true);
        assertEquals("/out " + JRClient.getUser(), ((Hashtable) back.elementAt(0)).get("jrs.ftpFolder") + " "
            + ((Hashtable) back.elementAt(0)).get("jrs.ftpUser"));
        assertEquals(vector(zeta), new Vector(back.subList(1, 2)));
        assertEquals(2, CSUtil.getFTPs(props, false).size(), "the bursting list stays");

        // built with no entries and none added: no task, and saving drops the flag
        Swing.now(() -> fp = new FTPPanel(null, null));
        // A panel built from two nulls has no entries, so checkTask fails and saving removes the
        // flag the previous save set in the same props.
        assertFalse(fp.checkTask());
        fp.toProperties(props, true);
        assertNull(props.get("jrs.nonbursting$jrs.to_FTP"));
    }

    @Test
    void multiMailCheckOnAndOffEmptiesTheList() throws Exception {
        // Ticking multi mail on and then off in one event-thread task empties the list, leaving
        // Edit disabled.
        Swing.now(() -> {
            mp = new MailingPanel(vector(mail("amy@x", null, null)));
            mp.multiMailCheck.doClick();
            mp.multiMailCheck.doClick();
        });
        assertEquals(0, mp.listModel.size());
        assertFalse(mp.editButton.isEnabled());

        // no mails given at all
        Swing.now(() -> {
            // With null mails and multi mail on, checkTask passes with no rows; turned off again
            // it fails and nothing is written.
            mp = new MailingPanel();
            mp.init(null, false, null);
            mp.multiMailCheck.doClick();
        });
        assertTrue(mp.checkTask());
        Swing.now(() -> mp.multiMailCheck.doClick());
        assertFalse(mp.checkTask());
        mp.toProperties(props, false);
        assertNull(props.get("jrs.to_mail"));
    }

    @Test
    void burstMailPanelWritesTheFirstMailsSettings() {
        // Only the first mail has a from address, compression and a format, so the fields shown
        // come from it.
        JRMail first = mail(null, "Statement", "jrs.mail_pdf");
        first.from = "bank@x";
        first.compress = true;
        Swing.now(() -> bp = new BurstTaskMailPanel(null, vector(first, mail("x", "y", null)), false));
        assertEquals("bank@x Statement true", bp.fromField.getText() + " " + bp.subjectField.getText() + " "
            + bp.compressBox.isSelected());
        assertTrue(bp.toMail);
        // The SMTP account, password and address fields all start enabled.
        assertTrue(bp.accountNameField.isEnabled() && bp.passwordField.isEnabled() && bp.emailField.isEnabled());
        // toHashtable(null) still returns a table, so the subject can be read without a target.
        assertEquals("Statement", bp.toHashtable(null).get("jrs.mailsubject"));

        // unticking the only format turns mailing off
        Swing.click(bp, "Format");
        // PDF was the only format, so ticking it off leaves none and toMail turns false.
        pickFormats(JCliResource.getDlgText("BurstMailFormatsDlg", "title"), "PDF");
        settle();
        assertFalse(bp.toMail);
        type(bp.accountNameField, "smtpuser");
        // With mailing off the jrs.to_mail flag is not written, but from, subject, compress and
        // the typed SMTP account still are, under the keys as spelled here.
        bp.toHashtable(props);
        assertNull(props.get("jrs.to_mail"));
        assertEquals("bank@x Statement true smtpuser", props.get("jrs.mailfrom") + " " + props.get("jrs.mailsubject")
            + " " + props.get("jrs.mailcompress") + " " + props.get("jrs.mail_smpt_accountname"));

        Swing.click(bp, "Format");
        // Ticking Excel turns mailing back on, and saving again removes the jrs.mail_pdf key the
        // earlier save left in props.
        pickFormats(JCliResource.getDlgText("BurstMailFormatsDlg", "title"), "Excel");
        settle();
        assertTrue(bp.toMail);
        bp.toHashtable(props);
        assertEquals("true true", props.get("jrs.to_mail") + " " + props.get("jrs.mail_excel"));
        assertNull(props.get("jrs.mail_pdf"));
        // assertSame shows that the panel's format table is the first mail's own table, so the
        // formats edited on the panel are those of that mail.
        assertEquals(1, JRMail.getMails(props).size());
        assertSame(bp.sendingFormat, ((JRMail) bp.mails.elementAt(0)).sendingFormat);
    }
}
