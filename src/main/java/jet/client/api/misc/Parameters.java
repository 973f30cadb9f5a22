package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jet.JCliResource;
import jet.cs.ui.JRButton;

/**
 * Shows the parameter values a task ran with, one row a parameter, in a modal dialog that opens
 * as it is made; OK closes it.
 */
public class Parameters extends JDialog {

    JTable table;
    JButton btnOK = new JRButton(JCliResource.getMessage("CS_MSG_106"));

    /** @param values "name=value" pairs separated by ";" */
    public Parameters(String title, String values) {
        super((Frame)null, title, true);
        Vector rows = new Vector();
        String[] pairs = values.split(";");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            Vector row = new Vector();
            row.addElement(pairs[i].substring(0, eq).trim());
            row.addElement(pairs[i].substring(eq + 1));
            rows.addElement(row);
        }
        Vector titles = new Vector();
        titles.addElement(JCliResource.getDlgText("Parameters", "name"));
        titles.addElement(JCliResource.getDlgText("Parameters", "value"));
        table = new JTable(rows, titles);
        table.setEnabled(false);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(btnOK);
        getContentPane().add(south, BorderLayout.SOUTH);
        btnOK.addActionListener(new Parameters_btnOK_actionAdapter(this));
        setSize(360, 220);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /** OK: closes the dialog. */
    void btnOK_actionPerformed(ActionEvent e) {
        dispose();
    }
}
