package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jet.JCliResource;
import jet.cs.ui.JRButton;

/**
 * Shows where a completed publish task delivered its result: one row a publish record, with its
 * destination. OK closes the dialog.
 */
public class CompletedDetailDialog extends JDialog implements ActionListener {

    /** the destinations of the publish records, in the order shown, and their labels */
    static final String[] DESTINATIONS = {"version", "disk", "mail", "printer", "ftp"};
    static final String[] LABELS = {"CS_MSG_203", "CS_MSG_204", "CS_MSG_205", "CS_MSG_206", "CS_MSG_251"};

    JTable table;
    JButton btnOK = new JRButton(JCliResource.getMessage("CS_MSG_106"));

    /**
     * @param records destination ("version", "disk", "mail", "printer", "ftp") to the Vector of its
     *        record texts
     */
    public CompletedDetailDialog(Frame frame, Hashtable records) {
        super(frame, JCliResource.getDlgText("CompletedDetailDialog", "title"), true);
        Vector rows = new Vector();
        for (int i = 0; i < DESTINATIONS.length; i++) {
            Vector texts = (Vector)records.get(DESTINATIONS[i]);
            for (int j = 0; texts != null && j < texts.size(); j++) {
                Vector row = new Vector();
                row.addElement(JCliResource.getMessage(LABELS[i]));
                row.addElement(texts.elementAt(j));
                rows.addElement(row);
            }
        }
        Vector titles = new Vector();
        titles.addElement(JCliResource.getDlgText("CompletedDetailDialog", "destination"));
        titles.addElement(JCliResource.getDlgText("CompletedDetailDialog", "record"));
        table = new JTable(rows, titles);
        table.setEnabled(false);
        table.getColumnModel().getColumn(0).setMaxWidth(100);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(btnOK);
        getContentPane().add(south, BorderLayout.SOUTH);
        btnOK.addActionListener(this);
        setSize(480, 260);
        setLocationRelativeTo(frame);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
