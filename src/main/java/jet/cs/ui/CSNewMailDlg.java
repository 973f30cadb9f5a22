package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.JRMail;

/**
 * Modal dialog that writes one mail: recipient, sender, subject, comments, compression, and the
 * sending formats through MailAttachDlg. Nothing changes on the mail until setTo.
 */
public class CSNewMailDlg extends JDialog implements ActionListener {

    /** true once the dialog was closed with OK */
    public boolean ok = false;

    JTextField toField = new JTextField(30);
    JTextField fromField = new JTextField(30);
    JTextField subjectField = new JTextField(30);
    JTextArea commentsArea = new JTextArea(6, 30);
    JCheckBox compressCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_162"));
    JRButton formatButton = new JRButton(JCliResource.getDlgText("CSNewMailDlg", "formats"));
    JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));
    /** the sending formats being edited, a copy of the mail's */
    Hashtable formats = null;
    boolean splitPdf;
    boolean nonburst;

    /**
     * mail is the one to edit, null for a new one, which takes its sender from the server's mail
     * configuration (jrs.mailfrom) when there is one. nonburst: the mail of the non-bursting
     * result, whose own sending formats are edited.
     */
    public CSNewMailDlg(Frame owner, JRMail mail, String title, boolean splitPdf, boolean nonburst,
                        Properties serverMailConfig) {
        super(owner, title != null ? title : JCliResource.getDlgText("CSNewMailDlg", "title"), true);
        this.splitPdf = splitPdf;
        this.nonburst = nonburst;
        if (mail != null) {
            toField.setText(mail.to);
            fromField.setText(mail.from);
            subjectField.setText(mail.subject);
            commentsArea.setText(mail.comments);
            compressCheck.setSelected(mail.compress);
            Hashtable own = nonburst ? mail.nonburstSendingFormat : mail.sendingFormat;
            if (own != null) {
                formats = (Hashtable) own.clone();
            }
        } else if (serverMailConfig != null) {
            fromField.setText(serverMailConfig.getProperty("jrs.mailfrom"));
        }

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel(JCliResource.getDlgText("CSNewMailDlg", "to")));
        fields.add(toField);
        fields.add(new JLabel(JCliResource.getDlgText("CSNewMailDlg", "from")));
        fields.add(fromField);
        fields.add(new JLabel(JCliResource.getMessage("CS_MSG_164") + ":"));
        fields.add(subjectField);
        JScrollPane comments = new JScrollPane(commentsArea);
        comments.setBorder(BorderFactory.createTitledBorder(JCliResource.getMessage("CS_MSG_165")));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(compressCheck);
        buttons.add(formatButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        formatButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.NORTH);
        content.add(comments, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == formatButton) {
            // Cancelling the formats keeps the ones chosen before.
            MailAttachDlg attachDlg = new MailAttachDlg(null, formats, null, splitPdf, nonburst);
            attachDlg.show();
            if (attachDlg.isOK()) {
                formats = attachDlg.toHashtable(formats, nonburst);
            }
        } else {
            ok = e.getSource() == okButton;
            dispose();
        }
    }

    /**
     * Copies the dialog into mail: a blank text leaves its field null, and the sending formats go
     * to the table of the result the dialog edits.
     */
    public void setTo(JRMail mail) {
        mail.to = text(toField.getText());
        mail.from = text(fromField.getText());
        mail.subject = text(subjectField.getText());
        mail.comments = text(commentsArea.getText());
        mail.compress = compressCheck.isSelected();
        if (nonburst) {
            mail.nonburstSendingFormat = formats;
        } else {
            mail.sendingFormat = formats;
        }
    }

    private static String text(String s) {
        return s.trim().length() > 0 ? s : null;
    }
}
