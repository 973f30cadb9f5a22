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

/**
 * Mail delivery settings for a burst task, laid out with absolute coordinates on a null layout.
 */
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
    boolean toMail = false;
    private Frame owner = null;
    Vector mails = null;
    Hashtable sendingFormat = null;
    private boolean bordered = false;

    public BurstTaskMailPanel() {
    }

    /**
     * owner and bordered are set before init because init builds the formats dialog from them.
     */
    public BurstTaskMailPanel(Frame frame, Vector vector, boolean bl) {
        this();
        this.owner = frame;
        this.bordered = bl;
        this.init(vector);
    }

    /**
     * Only the first JRMail prefills the fields; a null or empty vector leaves them blank.
     */
    public void init(Vector vector) {
        this.mails = vector;
        this.initComponents();
        if (vector != null && vector.size() > 0) {
            JRMail perferences = (JRMail) vector.elementAt(0);
            this.initFromMail(perferences);
            // Writes the current field values back into that first entry and into sendingFormat.
            this.setTo(perferences);
        }
        // The dialog is only built here, not shown, to get the initial toMail state from the
        // loaded formats.
        this.formatsDlg = new BurstMailFormatsDlg(this.owner, this.sendingFormat, null, this.bordered);
        if (this.formatsDlg.isSelected()) {
            this.toMail = true;
        } else {
            this.toMail = false;
        }
    }

    private void initComponents() {
        this.setBounds(100, 0, 425, 470);
        this.setLocale(Locale.getDefault());
        this.setLayout(null);
        this.commentBorder = new TitledBorder("Comment");
        this.contentPanel.setLayout(null);
        this.fromLabel.setText("From:");
        this.fromLabel.setBounds(new Rectangle(17, 23, 50, 15));
        // Every row below From is shifted down by n, e.g. the Subject label sits at y 23 + 25 =
        // 48.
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
        // The last call wins, so the scroll pane ends at 10,17 with size 376x116 inside the
        // comment panel.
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
        this.formatButton.setBounds(new Rectangle(20, 235 + n + 100, 80, 20));
        this.formatButton.setText("Format");
        this.formatButton.addActionListener(this);
        this.compressBox.setText("Compress Attachment as Java Archive");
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
     * A null argument is ignored, and null fields in it leave the existing text in place.
     */
    public void initFromMail(JRMail perferences) {
        if (perferences != null) {
            String string;
            String string2 = perferences.to;
            String string3 = perferences.subject;
            if (string3 != null) {
                this.subjectField.setText(string3);
            }
            if ((string = perferences.comments) != null) {
                this.commentArea.setText(string);
            }
            if (perferences instanceof JRMail) {
                this.compressBox.setSelected(perferences.compress);
                this.sendingFormat = perferences.sendingFormat;
            } else {
                this.compressBox.setVisible(false);
            }
            String string4 = perferences.from;
            if (string4 != null) {
                this.fromField.setText(string4);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.formatButton) {
            // Each click opens a fresh dialog on the current formats. Only OK updates
            // sendingFormat and toMail; cancel leaves both as they were.
            BurstMailFormatsDlg formatsDlg = new BurstMailFormatsDlg(this.owner, this.sendingFormat, null, this.bordered);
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
     * Rebuilds mails so it holds exactly one JRMail taken from the current fields, dropping any
     * earlier entries.
     */
    public Hashtable toHashtable(Hashtable hashtable) {
        JRMail perferences = new JRMail();
        this.setTo(perferences);
        if (this.mails == null) {
            this.mails = new Vector();
        }
        this.mails.removeAllElements();
        this.mails.addElement(perferences);
        if (hashtable == null) {
            hashtable = new Properties();
        }
        String string = null;
        if (string != null && string.trim().length() > 0) {
            hashtable.put("jrs.mailto", string);
        }
        // Blank or whitespace-only text adds no key, and any key already in the table is left as
        // it was.
        String string2 = this.fromField.getText();
        if (string2 != null && string2.trim().length() > 0) {
            hashtable.put("jrs.mailfrom", string2);
        }
        String string3 = this.subjectField.getText();
        if (string3 != null && string3.trim().length() > 0) {
            hashtable.put("jrs.mailsubject", string3);
        }
        String string4 = this.commentArea.getText();
        if (string4 != null && string4.trim().length() > 0) {
            hashtable.put("jrs.mailcomments", string4);
        }
        // Compression is always written, as "true" or "false".
        hashtable.put("jrs.mailcompress", this.compressBox.isSelected() ? "true" : "false");
        // The SMTP values are stored unless exactly empty, so whitespace-only text is kept.
        if (!this.accountNameField.getText().equals("")) {
            hashtable.put("jrs.mail_smpt_accountname", this.accountNameField.getText());
        }
        if (!this.passwordField.getText().equals("")) {
            hashtable.put("jrs.mail_smtp_password", this.passwordField.getText());
        }
        if (!this.emailField.getText().equals("")) {
            hashtable.put("jrs.mail_smtp_address", this.emailField.getText());
        }
        // The flag is removed rather than set to false when mail output is off.
        if (this.mails.size() > 0 && this.toMail) {
            hashtable.put("jrs.to_mail", String.valueOf(true));
        } else {
            hashtable.remove("jrs.to_mail");
        }
        // Format entries are copied last, so they override any same-named keys written above.
        if (hashtable.size() > 0 && this.sendingFormat != null) {
            Enumeration enumeration = this.sendingFormat.keys();
            String string5 = null;
            while (enumeration.hasMoreElements()) {
                string5 = (String) enumeration.nextElement();
                hashtable.put(string5, this.sendingFormat.get(string5));
            }
        }
        // The table is cast to Properties, so callers pass a Properties instance or null.
        return JRMail.toProperties(this.mails, (Properties) hashtable);
    }

    /**
     * Non-blank fields are copied into both the JRMail and sendingFormat; blank fields keep the
     * earlier values. The JRMail then shares this panel's sendingFormat table.
     */
    public void setTo(JRMail jRMail) {
        if (jRMail != null) {
            String string = null;
            if (string != null && string.trim().length() > 0) {
                jRMail.to = string;
            }
            String string2 = this.fromField.getText();
            if (string2 != null && string2.trim().length() > 0) {
                if (this.sendingFormat != null) {
                    this.sendingFormat.put("jrs.mailfrom", string2);
                }
                jRMail.from = string2;
            }
            String string3 = this.subjectField.getText();
            if (string3 != null && string3.trim().length() > 0) {
                if (this.sendingFormat != null) {
                    this.sendingFormat.put("jrs.mailsubject", string3);
                }
                jRMail.subject = string3;
            }
            String string4 = this.commentArea.getText();
            if (string4 != null && string4.trim().length() > 0) {
                if (this.sendingFormat != null) {
                    this.sendingFormat.put("jrs.mailcomments", string4);
                }
                jRMail.comments = string4;
            }
            if (this.sendingFormat != null) {
                this.sendingFormat.put("jrs.mailcompress", this.compressBox.isSelected() ? "true" : "false");
            }
            jRMail.compress = this.compressBox.isSelected();
            if (jRMail instanceof JRMail) {
                jRMail.sendingFormat = this.sendingFormat;
            }
        }
    }

    /**
     * Labels and fields are always toggled together.
     */
    private void setFieldsEnabled(boolean bl) {
        this.accountNameLabel.setEnabled(bl);
        this.passwordLabel.setEnabled(bl);
        this.emailLabel.setEnabled(bl);
        this.accountNameField.setEnabled(bl);
        this.passwordField.setEnabled(bl);
        this.emailField.setEnabled(bl);
    }
}
