package jet.cs.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Whether the server deletes a published version by itself, and how many days after publishing;
 * kept under jrs.need_expire ("true" or "false") and jrs.expire_days.
 */
public class AutoDelete extends JPanel implements ActionListener {

    /** the days a version is kept when the properties name none */
    static final int DEFAULT_DAYS = 30;

    JCheckBox expireCheck = new JCheckBox(JCliResource.getDlgText("AutoDelete", "expire"));
    JLabel daysLabel = new JLabel(JCliResource.getDlgText("AutoDelete", "days"));
    SIntSpin daysSpin = new SIntSpin(1, 9999, false);

    public AutoDelete() {
        setLayout(null);
        setBorder(new TitledBorder(JCliResource.getDlgText("AutoDelete", "title")));
        expireCheck.setBounds(10, 20, 380, 20);
        daysLabel.setBounds(30, 50, 170, 20);
        daysSpin.setBounds(200, 50, 70, 20);
        expireCheck.addActionListener(this);
        add(expireCheck);
        add(daysLabel);
        add(daysSpin);
        setValues(new Properties(), "");
    }

    public void actionPerformed(ActionEvent e) {
        daysSpin.setEnabled(expireCheck.isSelected());
    }

    public void setValues(Properties props) {
        setValues(props, "");
    }

    public void getValues(Properties props) {
        getValues(props, "");
    }

    /** Loads the keys that start with prefix, e.g. "jrs.nonbursting$jrs.need_expire". */
    void setValues(Properties props, String prefix) {
        expireCheck.setSelected(CSUtil.getBoolean(props.getProperty(prefix + "jrs.need_expire"), false));
        daysSpin.setValue(CSUtil.parseInt(props.getProperty(prefix + "jrs.expire_days"), DEFAULT_DAYS));
        daysSpin.setEnabled(expireCheck.isSelected());
    }

    /** Writes the keys with prefix in front; the days only while deleting is on. */
    void getValues(Properties props, String prefix) {
        props.put(prefix + "jrs.need_expire", String.valueOf(expireCheck.isSelected()));
        if (expireCheck.isSelected())
            props.put(prefix + "jrs.expire_days", String.valueOf(daysSpin.getValue()));
        else
            props.remove(prefix + "jrs.expire_days");
    }
}
