/*
 * Builds the schedule panels on the event thread and checks how each turns a moment or a Schedule
 * into its controls and back. SchedulePanel chooses between the one-time panel and the recurring
 * panel. OneTimePanel edits a single moment in a time zone and writes its text on the parent's
 * one-time option. RepeatlyPanel writes each edit into its Schedule and works out the next run
 * shown in its label. Moments are built in UTC with utc() and compared to the minute.
 */
package jet.cs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jet.JCliResource;
import jet.cs.Schedule;
import testutil.Swing;

/** The one-time and recurring schedule panels, driven on the event thread. */
class SchedulePanelsTest {

    /**
     * Every panel and calendar here uses this zone, so the clock text shown matches the UTC values
     * built.
     */
    static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    SchedulePanel sp;
    OneTimePanel one;
    RepeatlyPanel rp;

    static GregorianCalendar utc(int y, int mo, int d, int h, int mi) {
        // clear() zeroes seconds and milliseconds so two calls with the same fields give the same
        // instant, and the month is shifted from 1-based to Calendar's 0-based.
        GregorianCalendar c = new GregorianCalendar(UTC);
        c.clear();
        c.set(y, mo - 1, d, h, mi);
        return c;
    }

    /** What the user's edit of the spin's own control does. */
    static void spinTo(STimeSpin spin, int hourOfDay, int min) {
        // Only the time of day is meant to count here, as the asserts after each use show; the
        // date part is fixed.
        GregorianCalendar c = utc(2000, 1, 1, hourOfDay, min);
        spin.spinner.setValue(c.getTime());
    }

    static String label(JLabel l) {
        // A one-element array lets the event-thread lambda hand the text back.
        final String[] text = new String[1];
        Swing.now(() -> text[0] = l.getText());
        return text[0];
    }

    @Test
    void schedulePanelChoosesOnceOrRepeatedly() {
        // A given moment selects the one-time option, whose label is the message text followed by
        // the moment to the minute.
        Swing.now(() -> sp = new SchedulePanel(utc(2430, 3, 4, 14, 5), null, "UTC"));
        assertTrue(sp.oneTimeRadio.isSelected());
        assertEquals(JCliResource.getMessage("CS_MSG_41") + "2430-03-04 14:05", sp.oneTimeRadio.getText());
        assertTrue(sp.oneTimePanel.isVisible());
        assertFalse(sp.repeatlyPanel.isVisible());
        Swing.now(() -> sp.repeatRadio.doClick());
        assertFalse(sp.oneTimePanel.isVisible());
        assertTrue(sp.repeatlyPanel.isVisible());

        // A Schedule given in place of a moment selects repeated runs instead.
        Swing.now(() -> sp = new SchedulePanel(null, new Schedule("UTC"), "UTC"));
        assertTrue(sp.repeatRadio.isSelected());
        assertTrue(sp.repeatlyPanel.isVisible());
        assertFalse(sp.oneTimePanel.isVisible());
    }

    @Test
    void oneTimePanelPicksAMoment() {
        long now = System.currentTimeMillis();
        Swing.now(() -> sp = new SchedulePanel(null, null, "UTC"));
        long picked = sp.oneTimePanel.getGC().getTimeInMillis();
        // With neither given, the moment defaults to about a minute ahead; the tolerance of one
        // minute allows for time spent building the panel.
        assertTrue(Math.abs(picked - (now + 60000)) < 60000, "now plus one minute");

        Swing.now(() -> one = new OneTimePanel(utc(2430, 3, 4, 14, 5), "UTC", sp));
        // 14:05 shows as 2 PM on the twelve-hour spin, and the calendar's month is 0-based, so
        // March reads as 2.
        assertEquals(2, one.timeSpin.getHour());
        assertTrue(one.timeSpin.isPM());
        assertEquals("2430 2 4", one.calendarPanel.getYear() + " " + one.calendarPanel.getMonth() + " "
            + one.calendarPanel.getDate());
        // a user's edit writes the title and the moment on the schedule panel's one-time option
        Swing.now(() -> spinTo(one.timeSpin, 9, 30));
        // The spin's change reaches the one-time panel's moment and, through sp, the parent's
        // label.
        assertEquals(utc(2430, 3, 4, 9, 30).getTimeInMillis() / 60000, one.getGC().getTimeInMillis() / 60000);
        assertEquals(JCliResource.getMessage("CS_MSG_41") + "2430-03-04 09:30", sp.oneTimeRadio.getText());
        // another zone keeps the instant and shows its clock: 11:30 where it is two hours later
        Swing.now(() -> one.setTimeZone("Etc/GMT-2"));
        // Etc/GMT-2 is two hours ahead of UTC, since the sign in these zone names is reversed, so
        // 9:30 UTC shows as 11:30.
        assertEquals(11, one.timeSpin.getHourOfDay());
        assertEquals(30, one.timeSpin.getMin());
        assertEquals(utc(2430, 3, 4, 9, 30).getTimeInMillis() / 60000, one.getGC().getTimeInMillis() / 60000);
        assertEquals(JCliResource.getMessage("CS_MSG_41") + "2430-03-04 11:30", sp.oneTimeRadio.getText());
    }

    @Test
    void repeatlyPanelEditsASchedule() {
        // the last Friday every 3 months at 3 PM, not before 1 Feb 2430 8:00
        Schedule s = new Schedule("UTC");
        // Day mode 2 with isDay false is the monthly nth-weekday form. Week 4 appears as combo
        // index 4 but weekday 6 as index 5, and hour 3 with PM appears as 15 on the spin.
        s.setDaysId(2);
        s.setIsDay(false);
        s.setWeek(4);
        s.setWeekday(6);
        s.setMonth(3);
        s.setHour(3);
        s.setIsPM(true);
        s.setIsAfter(true);
        s.setAfterYear(2430);
        s.setAfterMonth(2);
        s.setAfterDay(1);
        s.setAfterHour(8);
        Swing.now(() -> rp = new RepeatlyPanel(s, "UTC"));
        assertTrue(rp.monthlyRadio.isSelected() && rp.nthWeekdayRadio.isSelected() && rp.afterCheck.isSelected());
        assertEquals(4, rp.whichWeekCombo.getSelectedIndex());
        assertEquals(5, rp.weekdayCombo.getSelectedIndex());
        assertEquals(3, rp.monthIntervalSpin.getValue());
        assertEquals(15, rp.singleTimeSpin.getHourOfDay());
        String prefix = JCliResource.getMessage("CS_MSG_95") + ":  ";
        // The label shows the first matching day on or after the after date, at 15:00.
        assertEquals(prefix + "2430-02-22 15:00", label(rp.nextTimeLabel));

        // each change goes into the schedule and the label
        Swing.now(() -> rp.dailyRadio.doClick());
        // Daily on weekdays sets day mode 0 and isWeekday; the after date itself is a weekday, so
        // it becomes the next run.
        Swing.now(() -> rp.weekdaysOnlyRadio.doClick());
        assertEquals(0, s.getDaysId());
        assertTrue(s.isWeekday());
        assertEquals(prefix + "2430-02-01 15:00", label(rp.nextTimeLabel));
        Swing.now(() -> spinTo(rp.singleTimeSpin, 16, 30));
        // 16:30 is stored as hour 4 with PM and 30 minutes.
        assertEquals(4, s.getHour());
        assertEquals(30, s.getMin());
        assertEquals(prefix + "2430-02-01 16:30", label(rp.nextTimeLabel));

        // the after date is picked in a modal dialog: Saturday 16 March 2430, so Monday the 18th
        Swing.later(() -> rp.afterPickButton.doClick());
        // The pick button blocks in the modal dialog, so it was queued; the month combo is
        // 0-based, so index 2 is March, and the day is clicked by its button text.
        Dialog d = Swing.dialog("Select Date");
        SelectDatePanel sdp = (SelectDatePanel) Swing.all(d, SelectDatePanel.class).get(0);
        Swing.now(() -> sdp.calendarPanel.monthCombo.setSelectedIndex(2));
        Swing.click(d, "16");
        Swing.click(d, JCliResource.getMessage("CS_MSG_106"));
        Swing.noDialog();
        Swing.now(() -> { });
        DateFormat df = DateFormat.getDateInstance();
        df.setTimeZone(UTC);
        assertEquals(df.format(utc(2430, 3, 16, 0, 0).getTime()), rp.afterField.getText());
        // Year, month and day are packed into one number so a single assert covers all three.
        assertEquals(2430 * 10000 + 316, s.getAfterYear() * 10000 + s.getAfterMonth() * 100 + s.getAfterDay());
        // The picked day is a Saturday, so with weekday runs the next one is two days later.
        assertEquals(prefix + "2430-03-18 16:30", label(rp.nextTimeLabel));

        // Cancel keeps the before date, today; that ends the schedule before it starts
        String today = rp.beforeField.getText();
        // Ticking before makes the schedule end on the date already in the field.
        Swing.now(() -> rp.beforeCheck.doClick());
        Swing.later(() -> rp.beforePickButton.doClick());
        d = Swing.dialog("Select Date");
        Swing.click(d, "16");
        Swing.click(d, JCliResource.getMessage("CS_MSG_107"));
        Swing.noDialog();
        Swing.now(() -> { });
        assertEquals(today, rp.beforeField.getText());
        assertTrue(s.isBefore());
        // With no next run possible, the label shows the CSGuiUtil.Msg1 text after the prefix.
        assertEquals(prefix + JCliResource.getMessage("CSGuiUtil.Msg1"), label(rp.nextTimeLabel));
    }
}
