package jet.cs.ui;

import guitools.SpinChangedListener;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A time of day on the 12-hour clock, e.g. "02:05 PM", that the user spins field by field (the
 * one under the caret) or types. It is given and gives the hour 0..11 (12 is taken as 0) with a
 * PM flag, or the hour of day 0..23. Its listeners hear the user's changes only, not setTime.
 */
public class STimeSpin extends JPanel implements ChangeListener {

    /** the spinner holds a moment on 1 Jan 2000 whose UTC clock is the time shown */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    JSpinner spinner;
    private Vector listeners = new Vector();
    /** true while setTime changes the time, so that no listener is told */
    private boolean setting = false;

    public STimeSpin(int hour, int min, boolean pm) {
        super(new BorderLayout());
        spinner = new JSpinner(new SpinnerDateModel(toDate(hour, min, pm), null, null, Calendar.MINUTE));
        JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, "hh:mm a");
        editor.getFormat().setTimeZone(UTC);
        spinner.setEditor(editor);
        editor.getTextField().setValue(spinner.getValue());
        spinner.addChangeListener(this);
        add(spinner, BorderLayout.CENTER);
    }

    private static Date toDate(int hour, int min, boolean pm) {
        GregorianCalendar cal = new GregorianCalendar(UTC);
        cal.clear();
        cal.set(2000, Calendar.JANUARY, 1, hour % 12 + (pm ? 12 : 0), min, 0);
        return cal.getTime();
    }

    private GregorianCalendar time() {
        GregorianCalendar cal = new GregorianCalendar(UTC);
        cal.setTime((Date) spinner.getValue());
        return cal;
    }

    /** Shows hour (0..12, where 12 and 0 are both the clock's twelve), min and the PM flag. */
    public void setTime(int hour, int min, boolean pm) {
        setting = true;
        try {
            spinner.setValue(toDate(hour, min, pm));
        } finally {
            setting = false;
        }
    }

    /** The hour 0..11 on the 12-hour clock: twelve o'clock gives 0. */
    public int getHour() {
        return time().get(Calendar.HOUR);
    }

    public int getMin() {
        return time().get(Calendar.MINUTE);
    }

    public boolean isPM() {
        return time().get(Calendar.AM_PM) == Calendar.PM;
    }

    /** The hour 0..23. */
    public int getHourOfDay() {
        return time().get(Calendar.HOUR_OF_DAY);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        spinner.setEnabled(b);
    }

    public void addSpinChangedListener(SpinChangedListener l) {
        listeners.addElement(l);
    }

    public void stateChanged(ChangeEvent e) {
        if (setting)
            return;
        for (int i = 0; i < listeners.size(); i++)
            ((SpinChangedListener) listeners.elementAt(i)).changed(this);
    }
}
