package jet.cs.ui;

import guitools.SpinChangedListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A month sheet for picking a date: a month list and a year spin above a grid of day buttons,
 * weeks starting on Sunday. It is 210 by 150 pixels. Its listeners hear the user's changes only,
 * not setGC.
 */
public class SCalendarPanel extends JPanel implements ActionListener, SpinChangedListener {

    static final int CELL_WIDTH = 30, CELL_HEIGHT = 18;

    JComboBox monthCombo = new JComboBox();
    SIntSpin yearSpin = new SIntSpin(1, 9999, false);
    /** six weeks of seven days; the cells outside the month are hidden */
    JToggleButton[] dayButtons = new JToggleButton[42];
    private ButtonGroup dayGroup = new ButtonGroup();

    /** the picked date; month 0..11 as in Calendar */
    private int year, month, date;
    private Vector listeners = new Vector();
    /** true while the month list is set from the date, so that its event is not the user's */
    private boolean setting = false;

    public SCalendarPanel(GregorianCalendar cal) {
        setLayout(null);
        setSize(7 * CELL_WIDTH, 150);
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] months = symbols.getMonths();
        for (int i = 0; i < 12; i++)
            monthCombo.addItem(months[i]);
        monthCombo.setBounds(0, 0, 120, 20);
        yearSpin.setBounds(125, 0, 7 * CELL_WIDTH - 125, 20);
        add(monthCombo);
        add(yearSpin);
        // getShortWeekdays is indexed by Calendar.DAY_OF_WEEK, 1 Sunday .. 7 Saturday; two
        // letters fit a cell
        String[] weekdays = symbols.getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            String name = weekdays[i + 1];
            JLabel label = new JLabel(name.substring(0, Math.min(2, name.length())), JLabel.CENTER);
            label.setBounds(i * CELL_WIDTH, 24, CELL_WIDTH, CELL_HEIGHT);
            add(label);
        }
        for (int i = 0; i < dayButtons.length; i++) {
            dayButtons[i] = new JToggleButton();
            dayButtons[i].setMargin(new Insets(0, 0, 0, 0));
            dayButtons[i].setBounds(i % 7 * CELL_WIDTH, 42 + i / 7 * CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT);
            dayButtons[i].addActionListener(this);
            dayGroup.add(dayButtons[i]);
            add(dayButtons[i]);
        }
        setGC(cal);
        monthCombo.addActionListener(this);
        yearSpin.addSpinChangedListener(this);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDate() {
        return date;
    }

    /** Shows the date of cal, read in cal's own zone. */
    public void setGC(GregorianCalendar cal) {
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        date = cal.get(Calendar.DAY_OF_MONTH);
        fill();
    }

    /** Brings the month list, the year and the day grid in line with the date. */
    private void fill() {
        setting = true;
        monthCombo.setSelectedIndex(month);
        setting = false;
        yearSpin.setValue(year);
        GregorianCalendar first = firstDay();
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayGroup.clearSelection();
        for (int i = 0; i < dayButtons.length; i++) {
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            dayButtons[i].setText(inMonth ? String.valueOf(day) : "");
            dayButtons[i].setVisible(inMonth);
            if (day == date)
                dayButtons[i].setSelected(true);
        }
    }

    /** The first day of the shown month, for date arithmetic only. */
    private GregorianCalendar firstDay() {
        GregorianCalendar first = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        first.clear();
        first.set(year, month, 1);
        return first;
    }

    /** After the user picked another month or year: keeps the day, or the month's last. */
    private void monthChanged() {
        date = Math.min(date, firstDay().getActualMaximum(Calendar.DAY_OF_MONTH));
        fill();
        fireChanged();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == monthCombo) {
            if (setting || monthCombo.getSelectedIndex() == month)
                return;
            month = monthCombo.getSelectedIndex();
            monthChanged();
        } else {
            date = Integer.parseInt(((JToggleButton) e.getSource()).getText());
            fireChanged();
        }
    }

    /** The year spin changed. */
    public void changed(Object o) {
        year = yearSpin.getValue();
        monthChanged();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        monthCombo.setEnabled(b);
        yearSpin.setEnabled(b);
        for (int i = 0; i < dayButtons.length; i++)
            dayButtons[i].setEnabled(b);
    }

    public void addSpinChangedListener(SpinChangedListener l) {
        listeners.addElement(l);
    }

    private void fireChanged() {
        for (int i = 0; i < listeners.size(); i++)
            ((SpinChangedListener) listeners.elementAt(i)).changed(this);
    }
}
