package jet.cs.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Whom the server mails when a run of the schedule succeeds or fails. In a schedule's properties:
 * jrs.notify_success and jrs.notify_failure ("true" or "false") and jrs.notify_to, the addresses
 * (comma-separated), kept only while a mail is asked for.
 */
public class NotificationPanel extends JPanel implements ItemListener {

    JCheckBox successCheck = new JCheckBox(JCliResource.getDlgText("NotificationPanel", "success"));
    JCheckBox failureCheck = new JCheckBox(JCliResource.getDlgText("NotificationPanel", "failure"));
    private JLabel toLabel = new JLabel(JCliResource.getDlgText("NotificationPanel", "to"));
    JTextField toField = new JTextField();

    /** shows the notification that props (may be null) holds */
    public NotificationPanel(Properties props) {
        setLayout(null);
        successCheck.setBounds(20, 20, 400, 22);
        failureCheck.setBounds(20, 47, 400, 22);
        toLabel.setBounds(40, 80, 40, 22);
        toField.setBounds(80, 80, 380, 22);
        add(successCheck);
        add(failureCheck);
        add(toLabel);
        add(toField);
        if (props != null) {
            successCheck.setSelected(CSUtil.getBoolean(props.getProperty("jrs.notify_success"), false));
            failureCheck.setSelected(CSUtil.getBoolean(props.getProperty("jrs.notify_failure"), false));
            toField.setText(props.getProperty("jrs.notify_to", ""));
        }
        successCheck.addItemListener(this);
        failureCheck.addItemListener(this);
        itemStateChanged(null);
    }

    /** Writes the notification into props; returns props. */
    public Properties toProperties(Properties props) {
        props.put("jrs.notify_success", String.valueOf(successCheck.isSelected()));
        props.put("jrs.notify_failure", String.valueOf(failureCheck.isSelected()));
        String to = toField.getText().trim();
        if ((successCheck.isSelected() || failureCheck.isSelected()) && to.length() > 0)
            props.put("jrs.notify_to", to);
        else
            props.remove("jrs.notify_to");
        return props;
    }

    /** the addresses can be edited only while a mail is asked for */
    public void itemStateChanged(ItemEvent e) {
        boolean mail = successCheck.isSelected() || failureCheck.isSelected();
        toLabel.setEnabled(mail);
        toField.setEnabled(mail);
    }
}
