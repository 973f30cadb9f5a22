package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.ReportListIntf;

/**
 * Modal dialog that writes one FTP destination: host, port, user, password and the remote folder
 * the results go to, kept in an entry table under jrs.ftpHost, jrs.ftpPort, jrs.ftpUser,
 * jrs.ftpPassword and jrs.ftpFolder. Nothing changes on the entry until toHashtable.
 */
public class CSNewFTPDlg extends JDialog implements ActionListener {

    static final String[] KEYS = {
        "jrs.ftpHost", "jrs.ftpPort", "jrs.ftpUser", "jrs.ftpPassword", "jrs.ftpFolder"
    };
    static final String[] LABELS = {"host", "port", "user", "password", "folder"};

    /** true once the dialog was closed with OK */
    public boolean ok = false;

    JTextField[] fields = {
        new JTextField(25), new JTextField(25), new JTextField(25), new JPasswordField(25), new JTextField(25)
    };
    JRButton okButton = new JRButton(JCliResource.getMessage("CS_MSG_106"));
    JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));

    /**
     * entry is the one to edit, null for a new one, which starts with the user logged on to the
     * report server. A null title names the dialog, and the non-bursting result when nonburst.
     */
    public CSNewFTPDlg(Frame owner, Hashtable entry, String title, ReportListIntf reportList, boolean nonburst) {
        super(owner, title != null ? title : JCliResource.getDlgText("CSNewFTPDlg", "title")
              + (nonburst ? " - " + JCliResource.getMessage("CS_MSG_279") : ""), true);
        JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        for (int i = 0; i < KEYS.length; i++) {
            if (entry != null) {
                fields[i].setText((String) entry.get(KEYS[i]));
            }
            form.add(new JLabel(JCliResource.getDlgText("CSNewFTPDlg", LABELS[i])));
            form.add(fields[i]);
        }
        if (entry == null) {
            fields[2].setText(reportList.getLogonUser());
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        ok = e.getSource() == okButton;
        dispose();
    }

    /**
     * Writes the fields into entry, a new table when null; a blank field takes its key out.
     * Returns the entry.
     */
    public Hashtable toHashtable(Hashtable entry) {
        if (entry == null) {
            entry = new Hashtable();
        }
        for (int i = 0; i < KEYS.length; i++) {
            String s = fields[i].getText().trim();
            if (s.length() > 0) {
                entry.put(KEYS[i], s);
            } else {
                entry.remove(KEYS[i]);
            }
        }
        return entry;
    }
}
