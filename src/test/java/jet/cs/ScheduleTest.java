/*
 * Fixes the result of Schedule.getNextTime for each recurrence the recurring panel offers: days,
 * weeks, months, times of day, between-hours windows, cease limits and zones. The helper after
 * builds a daily 9 AM UTC schedule with an after date. next formats the next run with its weekday
 * in a chosen zone, so one string checks the date, the time and the day together. The after dates
 * lie in 2430, so only the one test without an after date depends on the current clock.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** Schedule.getNextTime for each pattern and limit the recurring panel offers. 1 Jan 2430 is a Tuesday. */
class ScheduleTest {

    /** A daily UTC schedule at 9 AM that runs not before the given moment (month 1..12). */
    static Schedule after(int y, int mo, int d, int h, int mi) {
        // The constructor argument is the zone in which the clock fields and the after date are
        // read.
        Schedule s = new Schedule("UTC");
        s.setHour(9);
        s.setIsAfter(true);
        s.setAfterYear(y);
        s.setAfterMonth(mo);
        s.setAfterDay(d);
        s.setAfterHour(h);
        s.setAfterMinute(mi);
        return s;
    }

    /**
     * Returns null when the schedule has no next run.
     */
    static String next(Schedule s, String zone) {
        Date d = s.getNextTime();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm EEE", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return d == null ? null : f.format(d);
    }

    static String next(Schedule s) {
        return next(s, "UTC");
    }

    @Test
    void dailyEveryNDaysOrWeekdaysOnly() {
        Schedule s = after(2430, 1, 1, 8, 0);
        // With every 3 days counted from Tue 1 Jan, an after time of 08:00 still catches 09:00
        // that day, but 10:00 misses it, so the run moves three days on to Fri 4 Jan.
        s.setDay(3);
        assertEquals("2430-01-01 09:00 Tue", next(s));
        s.setAfterHour(10);
        assertEquals("2430-01-04 09:00 Fri", next(s));
        s = after(2430, 1, 5, 0, 0);
        s.setDay(3);
        // With weekdays only, the run falls on the first weekday after Sat 5 Jan, Mon 7 Jan, and
        // not on the every-3-days count, which would give Tue 8.
        s.setIsWeekday(true);
        assertEquals("2430-01-07 09:00 Mon", next(s));
    }

    @Test
    void weeklyEveryNWeeksOnCheckedDays() {
        // weeks count from Sunday 30 Dec 2429, the start of the after date's week
        Schedule s = after(2430, 1, 2, 12, 0);
        // Days id 1 is weekly. In the weekday flags index 1 is Monday and index 4 is Thursday.
        // Every 2 weeks runs in the weeks starting 30 Dec and 13 Jan.
        s.setDaysId(1);
        s.setWeek(2);
        s.getWeekdays()[1] = true;
        s.getWeekdays()[4] = true;
        assertEquals("2430-01-03 09:00 Thu", next(s));
        s.getWeekdays()[4] = false;
        // Without Thursday, the only Monday of the first running week, 31 Dec, lies before the
        // after date, so the next run is Monday of the week two weeks on.
        assertEquals("2430-01-14 09:00 Mon", next(s));
        s.getWeekdays()[1] = false;
        // With no weekday checked there is no run at all.
        assertNull(s.getNextTime());
    }

    @Test
    void monthlyOnDayDOrNthWeekday() {
        Schedule s = after(2430, 1, 20, 0, 0);
        // Days id 2 is monthly. Every 2 months on the 15th counted from January: 15 Jan precedes
        // the after date and February is skipped, giving 15 Mar.
        s.setDaysId(2);
        s.setDay(15);
        s.setMonth(2);
        assertEquals("2430-03-15 09:00 Fri", next(s));
        s = after(2430, 4, 1, 0, 0);
        s.setDaysId(2);
        // April has no 31st and is passed over, not run on its 30th, so the run falls on 31 May.
        s.setDay(31);
        assertEquals("2430-05-31 09:00 Fri", next(s));

        s = after(2430, 1, 1, 0, 0);
        s.setDaysId(2);
        s.setIsDay(false);
        // Each pair is a week index and a weekday, with 1 for Sunday through 7 for Saturday. Week
        // 0 is the first occurrence and week 4 the last, so {4,5} gives Thu 31 Jan.
        int[][] weekWeekday = { { 0, 2 }, { 1, 1 }, { 2, 7 }, { 3, 5 }, { 4, 5 } };
        String[] expected = { "2430-01-07 09:00 Mon", "2430-01-13 09:00 Sun", "2430-01-19 09:00 Sat",
            "2430-01-24 09:00 Thu", "2430-01-31 09:00 Thu" };
        for (int i = 0; i < expected.length; i++) {
            s.setWeek(weekWeekday[i][0]);
            s.setWeekday(weekWeekday[i][1]);
            assertEquals(expected[i], next(s));
        }
        // the last Friday every 3 months, counted from February
        s = after(2430, 2, 1, 0, 0);
        s.setDaysId(2);
        s.setIsDay(false);
        s.setWeek(4);
        s.setWeekday(6);
        s.setMonth(3);
        assertEquals("2430-02-22 09:00 Fri", next(s));
        s.setAfterDay(23);
        // After 23 Feb, February's last Friday has passed, and every 3 months from February the
        // next month is May, whose last Friday is the 31st.
        assertEquals("2430-05-31 09:00 Fri", next(s));
    }

    @Test
    void timesOfDay() {
        Schedule s = after(2430, 1, 1, 0, 0);
        s.setHour(12);
        // On the 12-hour clock, hour 12 without PM is midnight; with PM it is noon, and hour 3
        // becomes 15:00.
        assertEquals("2430-01-01 00:00 Tue", next(s));
        s.setIsPM(true);
        assertEquals("2430-01-01 12:00 Tue", next(s));
        s.setHour(3);
        assertEquals("2430-01-01 15:00 Tue", next(s));

        s = after(2430, 1, 1, 6, 0);
        s.setIsHourly(true);
        s.setHours(5);
        s.setAtMin(20);
        // Every 5 hours at minute 20 counts from midnight each day: 00:20, 05:20, 10:20, 15:20,
        // 20:20. After 21:00 the count restarts at 00:20 the next day rather than going on to
        // 01:20.
        assertEquals("2430-01-01 10:20 Tue", next(s));
        s.setAfterHour(21);
        assertEquals("2430-01-02 00:20 Wed", next(s));

        s = after(2430, 1, 1, 1, 0);
        s.setIsMinutely(true);
        s.setMinutes(45);
        // Every 45 minutes from midnight gives 00:00, 00:45 and 01:30, the first run after 01:00.
        assertEquals("2430-01-01 01:30 Tue", next(s));
        // between 9 AM and 5 PM, counted from 9 AM
        s.setIsBetween(true);
        s.setAfterHour(10);
        assertEquals("2430-01-01 10:30 Tue", next(s));
        s.setAfterHour(16);
        s.setAfterMinute(50);
        // From 9 AM the runs fall at 16:45 and then 17:30. The latter is past 5 PM, so after 16:50
        // the next run opens the next day's window.
        assertEquals("2430-01-02 09:00 Wed", next(s));
        s.setIsMinutely(false);
        s.setIsHourly(true);
        s.setHours(3);
        s.setAtMin(0);
        s.setAfterHour(7);
        // Every 3 hours inside the window gives 9, 12 and 15. After 07:00 that means 9:00; after
        // 15:01 the next slot, 18:00, lies outside the window.
        assertEquals("2430-01-01 09:00 Tue", next(s));
        s.setAfterHour(15);
        s.setAfterMinute(1);
        assertEquals("2430-01-02 09:00 Wed", next(s));
    }

    @Test
    void afterCeaseCreationDayAndZone() {
        Schedule s = after(2430, 1, 1, 0, 0);
        s.setIsBefore(true);
        s.setCeaseYear(2430);
        s.setCeaseMonth(1);
        s.setCeaseDay(1);
        s.setCeaseHour(9);
        // A cease time equal to the run time still allows that run; one minute earlier there is
        // none.
        assertEquals("2430-01-01 09:00 Tue", next(s));
        s.setCeaseHour(8);
        s.setCeaseMinute(59);
        assertNull(s.getNextTime());

        // without an after date every 2 days counts from today, the day the schedule was made
        // (the day is read before and after, so a run across midnight gives one of the two)
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd 00:00 EEE", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Today plus two days, at the 00:00 of a schedule whose hour was never set.
        String before = f.format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        s = new Schedule("UTC");
        s.setDay(2);
        String got = next(s);
        String after = f.format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        assertTrue(got.equals(before) || got.equals(after), got);

        // the clock times are read in the schedule's zone
        s = after(2430, 1, 1, 0, 0);
        // 9 AM in Tokyo, nine hours ahead of UTC, is 00:00 UTC the same day, and the after date is
        // read in Tokyo too.
        s.setTimeZone("Asia/Tokyo");
        assertEquals("2430-01-01 00:00 Tue", next(s));
        assertEquals("2430-01-01 09:00 Tue", next(s, "Asia/Tokyo"));
    }
}
