package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jet.JCliResource;

/**
 * Whether a trigger task applies one of the report's style groups, and which; the group can be
 * chosen only while the option is ticked.
 */
public class TriggerStyleGroup extends JPanel {

    public JCheckBox cbStyleGroup = new JCheckBox(JCliResource.getDlgText("TriggerStyleGroup", "apply"));
    public JComboBox cbbStyleGroup = new JComboBox();

    public TriggerStyleGroup() {
        setLayout(null);
        cbStyleGroup.setBounds(0, 0, 320, 20);
        cbbStyleGroup.setBounds(20, 25, 240, 20);
        cbStyleGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbbStyleGroup.setEnabled(cbStyleGroup.isSelected());
            }
        });
        cbbStyleGroup.setEnabled(false);
        add(cbStyleGroup);
        add(cbbStyleGroup);
    }
}
