package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.client.api.TaskSuccessInfo;
import jet.cs.ui.JRButton;

/**
 * Shows the success information of a completed task: whether it burst its result and where it
 * delivered it, as check boxes that can't be changed; or that it recorded none. OK closes it.
 */
public class CliTaskSuccDlg extends JDialog implements ActionListener {

    JButton btnOK = new JRButton(JCliResource.getMessage("CS_MSG_106"));

    /** @param info null when the task recorded no success information */
    public CliTaskSuccDlg(Frame frame, String title, TaskSuccessInfo info) {
        super(frame, title, true);
        JPanel center = new JPanel(new GridLayout(0, 1));
        center.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        if (info == null) {
            center.add(new JLabel(JCliResource.getDlgText("CliTaskSuccDlg", "none")));
        } else {
            center.add(new JLabel(JCliResource.getDlgText("CliTaskSuccDlg", "delivered")));
            String[] labels = {"CS_MSG_260", "CS_MSG_203", "CS_MSG_204", "CS_MSG_205", "CS_MSG_206", "CS_MSG_251"};
            boolean[] done = {info.isBurstingTask(), info.hasToVersion(), info.hasToFile(), info.hasToMail(),
                info.hasToPrinter(), info.hasToFTP()};
            for (int i = 0; i < labels.length; i++) {
                JCheckBox box = new JCheckBox(JCliResource.getMessage(labels[i]), done[i]);
                box.setEnabled(false);
                center.add(box);
            }
        }
        getContentPane().add(center, BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(btnOK);
        getContentPane().add(south, BorderLayout.SOUTH);
        btnOK.addActionListener(this);
        pack();
        setLocationRelativeTo(frame);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
