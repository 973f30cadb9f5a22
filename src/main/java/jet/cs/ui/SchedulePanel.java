package jet.cs.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jet.JCliResource;
import jet.cs.Schedule;

/**
 * Chooses when a task runs: once (the option oneTimeRadio, whose label the one-time panel keeps
 * showing the picked moment) or repeatedly. Only the panel of the chosen option shows.
 */
public class SchedulePanel extends JPanel implements ItemListener {

    /** the one-time option */
    JRadioButton oneTimeRadio = new JRadioButton();
    JRadioButton repeatRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_40"));
    OneTimePanel oneTimePanel;
    RepeatlyPanel repeatlyPanel;

    /**
     * A non-null oneTime picks the one-time option at that moment; otherwise the task repeats by
     * schedule (a new one when null). Both panels show their times in the zone timeZone (null:
     * this machine's).
     */
    public SchedulePanel(GregorianCalendar oneTime, Schedule schedule, String timeZone) {
        setLayout(null);
        ButtonGroup group = new ButtonGroup();
        group.add(oneTimeRadio);
        group.add(repeatRadio);
        oneTimePanel = new OneTimePanel(oneTime, timeZone, this);
        repeatlyPanel = new RepeatlyPanel(schedule, timeZone);
        int width = RepeatlyPanel.contentWidth, height = RepeatlyPanel.panelHeight;
        oneTimeRadio.setBounds(10, 5, width - 20, 20);
        repeatRadio.setBounds(10, 25, width - 20, 20);
        oneTimePanel.setBounds(0, 50, width, height);
        repeatlyPanel.setBounds(0, 50, width, height);
        add(oneTimeRadio);
        add(repeatRadio);
        add(oneTimePanel);
        add(repeatlyPanel);
        // writes the picked moment into oneTimeRadio's label
        oneTimePanel.changed(this);
        if (oneTime != null)
            oneTimeRadio.setSelected(true);
        else
            repeatRadio.setSelected(true);
        itemStateChanged(null);
        oneTimeRadio.addItemListener(this);
    }

    /** true when the task runs once, false when it repeats */
    public boolean isOneTime() {
        return oneTimeRadio.isSelected();
    }

    /** the picked moment of the one-time option, in the panel's zone */
    public GregorianCalendar getOneTime() {
        return oneTimePanel.getGC();
    }

    /** the schedule the recurring option edits */
    public Schedule getSchedule() {
        return repeatlyPanel.getSchedule();
    }

    /**
     * Takes another zone: the picked one-time moment stays the same instant, the recurring
     * schedule keeps its clock times.
     */
    public void setTimeZone(String timeZone) {
        oneTimePanel.setTimeZone(timeZone);
        repeatlyPanel.setTimeZone(timeZone);
    }

    /** Shows the panel of the chosen option. */
    public void itemStateChanged(ItemEvent e) {
        oneTimePanel.setVisible(oneTimeRadio.isSelected());
        repeatlyPanel.setVisible(!oneTimeRadio.isSelected());
    }
}
