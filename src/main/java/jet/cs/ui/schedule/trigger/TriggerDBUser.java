/*
 * Lays out two grouped radio buttons above a user field and a password field, all at fixed
 * positions. A change listener on the second button enables or disables both fields and their
 * labels each time that button's state changes. Other code reads the choice and the entries
 * straight from the public fields.
 */
package jet.cs.ui.schedule.trigger;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jet.JCliResource;

/**
 * The database user a trigger task runs the report as: the default one, or the one given here.
 * User and password can be edited only for a given user.
 */
public class TriggerDBUser extends JPanel {

    /**
     * Selected from the start, so the user and password begin disabled.
     */
    public JRadioButton rbDefaultDBUser = new JRadioButton(JCliResource.getDlgText("TriggerDBUser", "default"), true);
    public JRadioButton rbCustomDBUser = new JRadioButton(JCliResource.getDlgText("TriggerDBUser", "custom"));
    public JTextField tfUser = new JTextField();
    public JPasswordField pfPasswd = new JPasswordField();
    private JLabel labUser = new JLabel(JCliResource.getDlgText("TriggerDBUser", "user"));
    private JLabel labPasswd = new JLabel(JCliResource.getDlgText("TriggerDBUser", "password"));

    public TriggerDBUser() {
        setLayout(null);
        rbDefaultDBUser.setBounds(0, 0, 320, 20);
        rbCustomDBUser.setBounds(0, 25, 320, 20);
        labUser.setBounds(20, 55, 80, 20);
        tfUser.setBounds(100, 55, 200, 20);
        labPasswd.setBounds(20, 80, 80, 20);
        pfPasswd.setBounds(100, 80, 200, 20);
        ButtonGroup group = new ButtonGroup();
        group.add(rbDefaultDBUser);
        group.add(rbCustomDBUser);
        // Only the custom button is listened to: in one ButtonGroup, choosing the default button
        // deselects this one, which fires this listener as well.
        rbCustomDBUser.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                enableUser();
            }
        });
        // Called once directly because the listener only hears later changes; without it the
        // fields would start enabled while the default user is chosen.
        enableUser();
        add(rbDefaultDBUser);
        add(rbCustomDBUser);
        add(labUser);
        add(tfUser);
        add(labPasswd);
        add(pfPasswd);
    }

    /**
     * The labels are dimmed along with their fields.
     */
    private void enableUser() {
        boolean custom = rbCustomDBUser.isSelected();
        labUser.setEnabled(custom);
        tfUser.setEnabled(custom);
        labPasswd.setEnabled(custom);
        pfPasswd.setEnabled(custom);
    }
}
