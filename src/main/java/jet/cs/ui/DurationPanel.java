package jet.cs.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * How long one run of the schedule may take: without limit, or the server stops a run that takes
 * longer than a number of minutes. In a schedule's properties: jrs.max_duration, the minutes,
 * present only while there is a limit.
 */
public class DurationPanel extends JPanel implements ItemListener {

    JCheckBox limitCheck = new JCheckBox(JCliResource.getDlgText("DurationPanel", "limit"));
    SIntSpin minutesSpin = new SIntSpin(1, 1440, false);
    private JLabel minutesLabel = new JLabel(JCliResource.getDlgText("DurationPanel", "minutes"));

    /** shows the limit that props (may be null) holds; 60 minutes when it holds none */
    public DurationPanel(Properties props) {
        setLayout(null);
        limitCheck.setBounds(20, 20, 300, 22);
        minutesSpin.setBounds(320, 20, 70, 22);
        minutesLabel.setBounds(395, 20, 100, 22);
        add(limitCheck);
        add(minutesSpin);
        add(minutesLabel);
        int minutes = CSUtil.parseInt(props == null ? null : props.getProperty("jrs.max_duration"), -1);
        limitCheck.setSelected(minutes > 0);
        minutesSpin.setValue(minutes > 0 ? minutes : 60);
        limitCheck.addItemListener(this);
        itemStateChanged(null);
    }

    /** Writes the limit into props; returns props. */
    public Properties toProperties(Properties props) {
        if (limitCheck.isSelected())
            props.put("jrs.max_duration", String.valueOf(minutesSpin.getValue()));
        else
            props.remove("jrs.max_duration");
        return props;
    }

    /** the minutes can be edited only while there is a limit */
    public void itemStateChanged(ItemEvent e) {
        minutesSpin.setEnabled(limitCheck.isSelected());
        minutesLabel.setEnabled(limitCheck.isSelected());
    }
}
