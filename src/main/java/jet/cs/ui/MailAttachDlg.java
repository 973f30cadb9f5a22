package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.export.mail.mailconfig;

/**
 * Modal dialog that picks the formats a mail attaches the result in: one check box for each of
 * mailconfig.mailformat, checked when the sending-format table holds its key as "true". A server
 * that splits PDF results also offers to send the PDF split; the non-bursting result is never
 * split.
 */
public class MailAttachDlg extends JDialog implements ActionListener {

    /** the key that asks for the PDF split */
    static final String SPLIT_PDF = "jrs.mail_pdf_split";
    /** PDF's position in mailconfig.mailformat */
    static final int PDF = 5;

    JCheckBox[] formatChecks = new JCheckBox[mailconfig.mailformat.length];
    /** null when the split is not offered */
    JCheckBox splitCheck = null;
    JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));
    boolean ok = false;

    /**
     * formats may be null (nothing checked); a null title names the dialog, and the non-bursting
     * result when nonburst.
     */
    public MailAttachDlg(Frame owner, Hashtable formats, String title, boolean splitPdf, boolean nonburst) {
        super(owner, title != null ? title : JCliResource.getDlgText("MailAttachDlg", "title")
              + (nonburst ? " - " + JCliResource.getMessage("CS_MSG_279") : ""), true);
        JPanel checks = new JPanel(new GridLayout(0, 1));
        checks.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        for (int i = 0; i < formatChecks.length; i++) {
            formatChecks[i] = new JCheckBox(mailconfig.mailformat[i], isOn(formats, mailconfig.mailformatkey[i]));
            checks.add(formatChecks[i]);
        }
        if (splitPdf && !nonburst) {
            splitCheck = new JCheckBox(JCliResource.getDlgText("MailAttachDlg", "split"), isOn(formats, SPLIT_PDF));
            checks.add(splitCheck);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(checks, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    static boolean isOn(Hashtable formats, String key) {
        return formats != null && CSUtil.getBoolean((String) formats.get(key), false);
    }

    public void actionPerformed(ActionEvent e) {
        ok = e.getSource() == okButton;
        dispose();
    }

    /** Whether the dialog was closed with OK. */
    public boolean isOK() {
        return ok;
    }

    /**
     * Writes the checked formats into formats ("true") and takes the others out; a new table when
     * formats is null. Other keys of the table stay. The split goes in only with PDF checked, and
     * never for the non-bursting result (nonburst).
     */
    public Hashtable toHashtable(Hashtable formats, boolean nonburst) {
        if (formats == null) {
            formats = new Hashtable();
        }
        for (int i = 0; i < formatChecks.length; i++) {
            if (formatChecks[i].isSelected()) {
                formats.put(mailconfig.mailformatkey[i], "true");
            } else {
                formats.remove(mailconfig.mailformatkey[i]);
            }
        }
        if (!nonburst && splitCheck != null && splitCheck.isSelected() && formatChecks[PDF].isSelected()) {
            formats.put(SPLIT_PDF, "true");
        } else {
            formats.remove(SPLIT_PDF);
        }
        return formats;
    }
}
