package jet.cs.ui;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Sending a bursting report's results to one FTP server: whether to, and the server's host, port,
 * user, password and remote folder. Kept as the only entry of the FTP list (see CSUtil.getFTPs,
 * keys as CSNewFTPDlg writes them) with jrs.to_FTP "true", the bursting result's keys, which carry
 * no prefix.
 */
public class BurstTaskFTPPanel extends JPanel {

    JCheckBox ftpCheck = new JCheckBox(JCliResource.getDlgText("BurstTaskFTPPanel", "ftp"));
    /** host, port, user, password and folder, in the order of CSNewFTPDlg.KEYS */
    JTextField[] fields = {
        new JTextField(), new JTextField(), new JTextField(), new JPasswordField(), new JTextField()
    };

    /** Loads the first FTP server that props lists. */
    public BurstTaskFTPPanel(Frame frame, Properties props) {
        setLayout(null);
        ftpCheck.setBounds(20, 10, 420, 20);
        add(ftpCheck);
        Vector ftps = CSUtil.getFTPs(props, false);
        Hashtable entry = ftps.size() > 0 ? (Hashtable)ftps.elementAt(0) : new Hashtable();
        for (int i = 0; i < fields.length; i++) {
            JLabel label = new JLabel(JCliResource.getDlgText("CSNewFTPDlg", CSNewFTPDlg.LABELS[i]));
            label.setBounds(40, 40 + 30 * i, 110, 20);
            fields[i].setBounds(150, 40 + 30 * i, 280, 20);
            fields[i].setText((String)entry.get(CSNewFTPDlg.KEYS[i]));
            add(label);
            add(fields[i]);
        }
        ftpCheck.setSelected(CSUtil.getBoolean(props.getProperty("jrs.to_FTP"), false));
    }

    /**
     * Writes the server as the FTP list's only entry, a blank field leaving its key out, when the
     * results go to it; else empties the list. Returns ht.
     */
    public Properties getValues(Properties ht) {
        Vector entries = new Vector();
        if (checkTask()) {
            Hashtable entry = new Hashtable();
            for (int i = 0; i < fields.length; i++) {
                String s = fields[i].getText().trim();
                if (s.length() > 0)
                    entry.put(CSNewFTPDlg.KEYS[i], s);
            }
            entries.addElement(entry);
            ht.put("jrs.to_FTP", String.valueOf(true));
        } else {
            ht.remove("jrs.to_FTP");
        }
        return CSUtil.toProperties(entries, ht, false);
    }

    /** true when the results go to a server whose host is given */
    public boolean checkTask() {
        return ftpCheck.isSelected() && fields[0].getText().trim().length() > 0;
    }
}
