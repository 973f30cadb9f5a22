/*
 * Panel that edits burst mail settings: From, Subject, comment text, an attachment-compression
 * choice, SMTP logon fields, and a sending-format table chosen in BurstMailFormatsDlg. init fills
 * the fields from the first JRMail of the supplied vector, which also provides the sendingFormat
 * table, and then builds a formats dialog to set the toMail flag. The Format button reopens that
 * dialog and stores the user's choice back in sendingFormat. toHashtable writes the fields into a
 * fresh JRMail through setTo and into a Properties table under jrs.mail* keys, then passes both to
 * JRMail.toProperties.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jet.cs.JRMail;

public class BurstTaskMailPanel
        extends JPanel
        implements ActionListener {
    JPanel contentPanel = new JPanel();
    JLabel fromLabel = new JLabel();
    JLabel subjectLabel = new JLabel();
    JTextField fromField = new JTextField();
    JTextField subjectField = new JTextField();
    JPanel commentPanel = new JPanel();
    TitledBorder commentBorder;
    JTextArea commentArea = new JTextArea();
    JRButton formatButton = new JRButton();
    JCheckBox compressBox = new JCheckBox();
    JLabel smtpLabel = new JLabel();
    JLabel accountNameLabel = new JLabel();
    JTextField accountNameField = new JTextField();
    JLabel passwordLabel = new JLabel();
    JTextField passwordField = new JTextField();
    JLabel emailLabel = new JLabel();
    JTextField emailField = new JTextField();
    BurstMailFormatsDlg formatsDlg;
    boolean ok = false;
    /**
     * Mirrors the formats dialog's selection; toHashtable writes jrs.to_mail=true only while this
     * is set and removes the key otherwise.
     */
    boolean toMail = false;
    private Frame owner = null;
    /**
     * The vector given to init, held by reference; toHashtable empties it and refills it with one
     * freshly built JRMail, so the caller's vector changes too.
     */
    Vector mails = null;
    /**
     * Taken from the first mail or from the formats dialog. setTo writes the current field values
     * into it, and toHashtable copies every entry into the output table.
     */
    Hashtable sendingFormat = null;
    /**
     * Passed to every BurstMailFormatsDlg this panel creates.
     */
    private boolean splitPdf = false;

    /**
     * Leaves the panel unlaid-out and without a formats dialog; init must run before the panel is
     * used.
     */
    public BurstTaskMailPanel() {
    }

    /**
     * owner and splitPdf are set before init because init builds the formats dialog from them.
     */
    public BurstTaskMailPanel(Frame frame, Vector vector, boolean splitPdf) {
        this();
        this.owner = frame;
        this.splitPdf = splitPdf;
        this.init(vector);
    }

    /**
     * Order matters. initComponents must run before initFromMail and setTo, which read and write
     * the fields, and initFromMail must set sendingFormat before the formats dialog is built from
     * it. A null or empty vector leaves the fields blank and sendingFormat null.
     */
    public void init(Vector vector) {
        this.mails = vector;
        this.initComponents();
        if (vector != null && vector.size() > 0) {
            JRMail mail = (JRMail) vector.elementAt(0);
            this.initFromMail(mail);
            // Writes the just-loaded field values straight back into the mail and into its
            // sendingFormat table.
            this.setTo(mail);
        }
        // The dialog is built but not shown here; it is only queried for whether a format is
        // selected.
        this.formatsDlg = new BurstMailFormatsDlg(this.owner, this.sendingFormat, null, this.splitPdf);
        if (this.formatsDlg.isSelected()) {
            this.toMail = true;
        } else {
            this.toMail = false;
        }
    }

    /**
     * Uses absolute positioning throughout. n=25 shifts every row below From down by one row, e.g.
     * the Subject label sits at y 23+25=48.
     */
    private void initComponents() {
        this.setBounds(100, 0, 425, 470);
        this.setLocale(Locale.getDefault());
        this.setLayout(null);
        this.commentBorder = new TitledBorder("Comment");
        this.contentPanel.setLayout(null);
        this.fromLabel.setText("From:");
        this.fromLabel.setBounds(new Rectangle(17, 23, 50, 15));
        int n = 25;
        this.subjectLabel.setVerifyInputWhenFocusTarget(true);
        this.subjectLabel.setText("Subject:");
        this.subjectLabel.setBounds(new Rectangle(17, 23 + n, 50, 15));
        this.fromField.setText("");
        this.fromField.setBounds(new Rectangle(71, 19, 340, 20));
        this.subjectField.setText("");
        this.subjectField.setBounds(new Rectangle(71, 19 + n, 340, 20));
        this.commentPanel.setBorder(this.commentBorder);
        this.commentPanel.setToolTipText("");
        this.commentPanel.setBounds(new Rectangle(15, 44 + n, 398, 143));
        this.commentPanel.setLayout(null);
        this.commentArea.setBounds(new Rectangle(0, 0, 350, 100));
        this.commentArea.setLineWrap(true);
        JScrollPane jScrollPane = new JScrollPane(this.commentArea);
        jScrollPane.setLocation(22, 24);
        jScrollPane.setSize(370, 155);
        // This last setBounds overrides the preceding setLocation and setSize, so the scroll pane
        // ends up at (10,17), 376x116, inside the comment panel.
        jScrollPane.setBounds(new Rectangle(10, 17, 376, 116));
        this.smtpLabel.setText("SMTP Logon Information");
        this.smtpLabel.setBounds(new Rectangle(20, 214 + n, 200, 20));
        this.accountNameLabel.setText("Account Name : ");
        this.accountNameLabel.setBounds(new Rectangle(34, 239 + n, 200, 20));
        this.accountNameField.setBounds(new Rectangle(130, 239 + n, 200, 20));
        this.passwordLabel.setText("Password : ");
        this.passwordLabel.setBounds(new Rectangle(34, 264 + n, 200, 20));
        this.passwordField.setBounds(new Rectangle(130, 264 + n, 200, 20));
        this.emailLabel.setText("E-mail Address : ");
        this.emailLabel.setBounds(new Rectangle(34, 289 + n, 200, 20));
        this.emailField.setBounds(new Rectangle(130, 289 + n, 200, 20));
        // Lands at y 235+25+100=360, below the e-mail row at y 314.
        this.formatButton.setBounds(new Rectangle(20, 235 + n + 100, 80, 20));
        this.formatButton.setText("Format");
        this.formatButton.addActionListener(this);
        this.compressBox.setText("Compress Attachment as Java Archive");
        // At y 194+25=219, between the comment panel (which ends at 69+143=212) and the SMTP label
        // at 239.
        this.compressBox.setBounds(new Rectangle(14, 194 + n, 240, 23));
        this.contentPanel.setBounds(new Rectangle(0, 0, 420, 440));
        this.add(this.contentPanel, null);
        this.contentPanel.add(this.subjectLabel, null);
        this.contentPanel.add(this.fromLabel, null);
        this.contentPanel.add(this.fromField, null);
        this.contentPanel.add(this.subjectField, null);
        this.contentPanel.add(this.commentPanel, null);
        this.commentPanel.add(jScrollPane);
        this.contentPanel.add(this.compressBox, null);
        this.contentPanel.add(this.formatButton, null);
        this.contentPanel.add(this.smtpLabel);
        this.contentPanel.add(this.accountNameLabel);
        this.contentPanel.add(this.accountNameField);
        this.contentPanel.add(this.passwordLabel);
        this.contentPanel.add(this.passwordField);
        this.contentPanel.add(this.emailLabel);
        this.contentPanel.add(this.emailField);
        // The SMTP logon fields are open to the user; toHashtable stores what they hold.
        this.setFieldsEnabled(true);
    }

    /**
     * A null subject, comments or from on the mail leaves the matching field unchanged. For a
     * non-null JRMail the instanceof test is always true, so the compress state and sendingFormat
     * always come from the mail.
     */
    public void initFromMail(JRMail mail) {
        if (mail != null) {
            String comments;
            String subject = mail.subject;
            if (subject != null) {
                this.subjectField.setText(subject);
            }
            if ((comments = mail.comments) != null) {
                this.commentArea.setText(comments);
            }
            if (mail instanceof JRMail) {
                this.compressBox.setSelected(mail.compress);
                // The reference is shared, not copied, so later puts through setTo also change the
                // mail's own table.
                this.sendingFormat = mail.sendingFormat;
            } else {
                this.compressBox.setVisible(false);
            }
            String from = mail.from;
            if (from != null) {
                this.fromField.setText(from);
            }
        }
    }

    /**
     * Only the Format button is handled. A new dialog is shown each time, seeded with the current
     * sendingFormat. sendingFormat and toMail change only when the dialog reports OK, so
     * cancelling keeps the earlier values.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.formatButton) {
            BurstMailFormatsDlg formatsDlg = new BurstMailFormatsDlg(this.owner, this.sendingFormat, null, this.splitPdf);
            formatsDlg.show();
            if (formatsDlg.isOK()) {
                this.sendingFormat = formatsDlg.toHashtable(this.sendingFormat);
                if (formatsDlg.isSelected()) {
                    this.toMail = true;
                } else {
                    this.toMail = false;
                }
            }
        }
    }

    public boolean isOK() {
        return this.ok;
    }

    /**
     * Builds the output in layers: the text fields, the non-empty SMTP logon entries, then every
     * sendingFormat entry, which overwrites any same-named key written earlier. A null argument
     * becomes a new Properties. Blank or whitespace-only From, Subject and comment values leave
     * their keys untouched instead of removing stale ones from a passed-in table.
     */
    public Hashtable toHashtable(Hashtable hashtable) {
        JRMail mail = new JRMail();
        // Also pushes the field values into sendingFormat, so the copy loop below writes the same
        // From, Subject, comment and compress values again.
        this.setTo(mail);
        if (this.mails == null) {
            this.mails = new Vector();
        }
        this.mails.removeAllElements();
        this.mails.addElement(mail);
        if (hashtable == null) {
            hashtable = new Properties();
        }
        String to = null;
        if (to != null && to.trim().length() > 0) {
            hashtable.put("jrs.mailto", to);
        }
        String from = this.fromField.getText();
        if (from != null && from.trim().length() > 0) {
            hashtable.put("jrs.mailfrom", from);
        }
        String subject = this.subjectField.getText();
        if (subject != null && subject.trim().length() > 0) {
            hashtable.put("jrs.mailsubject", subject);
        }
        String comments = this.commentArea.getText();
        if (comments != null && comments.trim().length() > 0) {
            hashtable.put("jrs.mailcomments", comments);
        }
        // Always written, as the string true or false, unlike the text keys above.
        hashtable.put("jrs.mailcompress", this.compressBox.isSelected() ? "true" : "false");
        if (!this.accountNameField.getText().equals("")) {
            hashtable.put("jrs.mail_smpt_accountname", this.accountNameField.getText());
        }
        if (!this.passwordField.getText().equals("")) {
            hashtable.put("jrs.mail_smtp_password", this.passwordField.getText());
        }
        if (!this.emailField.getText().equals("")) {
            hashtable.put("jrs.mail_smtp_address", this.emailField.getText());
        }
        // mails always holds one element at this point, so only toMail decides whether the flag is
        // set or removed.
        if (this.mails.size() > 0 && this.toMail) {
            hashtable.put("jrs.to_mail", String.valueOf(true));
        } else {
            hashtable.remove("jrs.to_mail");
        }
        // The table always holds at least jrs.mailcompress here, so the size check passes whenever
        // sendingFormat is non-null. Every key in sendingFormat must be a String because of the
        // cast below.
        if (hashtable.size() > 0 && this.sendingFormat != null) {
            Enumeration enumeration = this.sendingFormat.keys();
            String key = null;
            while (enumeration.hasMoreElements()) {
                key = (String) enumeration.nextElement();
                hashtable.put(key, this.sendingFormat.get(key));
            }
        }
        // The table is cast to Properties, so callers pass a Properties instance or null.
        return JRMail.toProperties(this.mails, (Properties) hashtable);
    }

    /**
     * Copies non-blank From, Subject and comment text into the mail and, when sendingFormat
     * exists, into sendingFormat under the jrs.mail* keys that toHashtable reads. Blank fields
     * leave the mail's existing values in place, while the compress flag is always copied.
     */
    public void setTo(JRMail jRMail) {
        if (jRMail != null) {
            String to = null;
            if (to != null && to.trim().length() > 0) {
                jRMail.to = to;
            }
            String from = this.fromField.getText();
            if (from != null && from.trim().length() > 0) {
                if (this.sendingFormat != null) {
                    this.sendingFormat.put("jrs.mailfrom", from);
                }
                jRMail.from = from;
            }
            String subject = this.subjectField.getText();
            if (subject != null && subject.trim().length() > 0) {
                if (this.sendingFormat != null) {
                    this.sendingFormat.put("jrs.mailsubject", subject);
                }
                jRMail.subject = subject;
            }
            String comments = this.commentArea.getText();
            if (comments != null && comments.trim().length() > 0) {
                if (this.sendingFormat != null) {
                    this.sendingFormat.put("jrs.mailcomments", comments);
                }
                jRMail.comments = comments;
            }
            if (this.sendingFormat != null) {
                this.sendingFormat.put("jrs.mailcompress", this.compressBox.isSelected() ? "true" : "false");
            }
            jRMail.compress = this.compressBox.isSelected();
            if (jRMail instanceof JRMail) {
                // Assigns the panel's own table, so the mail and the panel share one map
                // afterwards.
                jRMail.sendingFormat = this.sendingFormat;
            }
        }
    }

    /**
     * Enables or disables the three SMTP logon labels and their text fields together.
     */
    private void setFieldsEnabled(boolean enabled) {
        this.accountNameLabel.setEnabled(enabled);
        this.passwordLabel.setEnabled(enabled);
        this.emailLabel.setEnabled(enabled);
        this.accountNameField.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
        this.emailField.setEnabled(enabled);
    }
}
