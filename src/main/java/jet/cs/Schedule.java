package jet.cs;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A recurring schedule: on which days it runs (daily, weekly or monthly) and at which times of
 * those days (once, every N hours or every N minutes, optionally only within a window), between
 * an optional "after" moment and an optional "cease" moment. All dates and clock times are read
 * in the schedule's time zone. Months are 1..12 here, weekdays 1 (Sunday) .. 7 (Saturday).
 */
public class Schedule {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** how many days getNextTime looks ahead; the longest pattern, every 999 days, fits */
    private static final int MAX_DAYS = 4 * 366;

    private String timeZone;
    /** when the schedule was made: its day starts the intervals when no after date is set */
    private long created = System.currentTimeMillis();

    /** 0 daily, 1 weekly, 2 monthly */
    private int daysId = 0;
    /** daily: on Monday to Friday only, instead of every N days */
    private boolean isWeekday = false;
    /** daily: every N days; monthly: the day of the month */
    private int day = 1;
    /** weekly: every N weeks; monthly: which week, 0 first .. 3 fourth, 4 last */
    private int week = 1;
    /** weekly: the days it runs on, index 0 Sunday .. 6 Saturday */
    private boolean[] weekdays = new boolean[7];
    /** monthly: on a day of the month, instead of on a weekday of a week */
    private boolean isDay = true;
    /** monthly: the weekday, 1 Sunday .. 7 Saturday */
    private int weekday = 1;
    /** monthly: every N months */
    private int month = 1;

    private boolean isHourly = false;
    private boolean isMinutely = false;
    /** the run time, or the window's start when repeating: 12-hour clock, hour 12 AM is midnight */
    private int hour = 12;
    private int min = 0;
    private boolean isPM = false;
    /** hourly: every N hours, at minute atMin */
    private int hours = 1;
    private int atMin = 0;
    /** minutely: every N minutes */
    private int minutes = 1;
    /** repeating only between the start (hour, min, isPM) and the end (hour2, min2, isPM2) */
    private boolean isBetween = false;
    private int hour2 = 5;
    private int min2 = 0;
    private boolean isPM2 = true;

    /** runs never before this moment (month 1..12, hour 0..23) */
    private boolean isAfter = false;
    private int afterYear, afterMonth, afterDay, afterHour, afterMinute;
    /** runs never after this moment (month 1..12, hour 0..23) */
    private boolean isBefore = false;
    private int ceaseYear, ceaseMonth, ceaseDay, ceaseHour, ceaseMinute;

    /** A daily schedule at midnight in the zone with the given id (null: this machine's). */
    public Schedule(String timeZone) {
        this.timeZone = timeZone == null ? CSUtil.getDefaultTimeZone() : timeZone;
    }

    /** Takes another zone; the dates and clock times stay and are read in the new zone. */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /** The live array of weekly run days: changing it changes the schedule. */
    public boolean[] getWeekdays() {
        return weekdays;
    }

    /**
     * The first run after now and not before the after moment, or null when there is none: past
     * the cease moment, or none in the days ahead (e.g. a weekly schedule with no day checked).
     */
    public Date getNextTime() {
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        GregorianCalendar after = isAfter ? moment(zone, afterYear, afterMonth, afterDay, afterHour, afterMinute) : null;
        GregorianCalendar cease = isBefore ? moment(zone, ceaseYear, ceaseMonth, ceaseDay, ceaseHour, ceaseMinute) : null;
        GregorianCalendar from = new GregorianCalendar(zone);
        from.setTimeInMillis(Math.max(System.currentTimeMillis() + 1, after == null ? 0 : after.getTimeInMillis()));
        GregorianCalendar made = new GregorianCalendar(zone);
        made.setTimeInMillis(created);
        GregorianCalendar anchor = date(after != null ? after : made);
        GregorianCalendar runDay = date(from);
        // the first minute of from's day that is not before from
        int minute = from.get(Calendar.HOUR_OF_DAY) * 60 + from.get(Calendar.MINUTE);
        if (from.get(Calendar.SECOND) > 0 || from.get(Calendar.MILLISECOND) > 0)
            minute++;
        long lastDay = cease == null ? Long.MAX_VALUE : dayNumber(date(cease));
        for (int i = 0; i < MAX_DAYS && dayNumber(runDay) <= lastDay; i++) {
            int m = runsOn(runDay, anchor) ? firstRun(minute) : -1;
            if (m >= 0) {
                GregorianCalendar run = new GregorianCalendar(zone);
                run.clear();
                run.set(runDay.get(Calendar.YEAR), runDay.get(Calendar.MONTH), runDay.get(Calendar.DAY_OF_MONTH), m / 60, m % 60, 0);
                return cease != null && run.after(cease) ? null : run.getTime();
            }
            runDay.add(Calendar.DAY_OF_MONTH, 1);
            minute = 0;
        }
        return null;
    }

    /** The moment in zone; month 1..12. */
    private static GregorianCalendar moment(TimeZone zone, int year, int month, int day, int hour, int minute) {
        GregorianCalendar cal = new GregorianCalendar(zone);
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, 0);
        return cal;
    }

    /** The calendar date of cal, as midnight UTC, where days can be counted without gaps. */
    private static GregorianCalendar date(GregorianCalendar cal) {
        GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        return date;
    }

    private static long dayNumber(GregorianCalendar date) {
        return Math.floorDiv(date.getTimeInMillis(), DAY_MS);
    }

    private static int hourOfDay(int hour, boolean pm) {
        return hour % 12 + (pm ? 12 : 0);
    }

    /** Whether the day pattern runs on date; the intervals count from the date anchor. */
    private boolean runsOn(GregorianCalendar date, GregorianCalendar anchor) {
        int dow = date.get(Calendar.DAY_OF_WEEK);
        long days = dayNumber(date) - dayNumber(anchor);
        if (daysId == 0) {
            if (isWeekday)
                return dow != Calendar.SUNDAY && dow != Calendar.SATURDAY;
            return days % day == 0;
        }
        if (daysId == 1) {
            // weeks since the Sunday that starts the anchor's week
            long weeks = (days + anchor.get(Calendar.DAY_OF_WEEK) - 1) / 7;
            return weekdays[dow - 1] && weeks % week == 0;
        }
        int months = (date.get(Calendar.YEAR) - anchor.get(Calendar.YEAR)) * 12
            + date.get(Calendar.MONTH) - anchor.get(Calendar.MONTH);
        if (months % month != 0)
            return false;
        int dom = date.get(Calendar.DAY_OF_MONTH);
        if (isDay)
            return dom == day;
        if (dow != weekday)
            return false;
        // week 4 is the last: no such weekday follows in the month
        return week >= 4 ? dom + 7 > date.getActualMaximum(Calendar.DAY_OF_MONTH) : (dom - 1) / 7 == week;
    }

    /**
     * The first minute of a run day (0..1439), not before from, at which a run is due; -1 when
     * none is left that day. Repeating runs count from the window's start, or from midnight, anew
     * each day.
     */
    private int firstRun(int from) {
        int start = hourOfDay(hour, isPM) * 60 + min;
        if (!isHourly && !isMinutely)
            return start >= from ? start : -1;
        int end = hourOfDay(hour2, isPM2) * 60 + min2;
        int first = isBetween ? start : 0;
        for (int m = from; m < 24 * 60; m++) {
            // a window whose end is before its start runs over midnight
            if (isBetween && (start <= end ? m < start || m > end : m < start && m > end))
                continue;
            if (isHourly ? m % 60 == atMin && ((m / 60 - first / 60) % 24 + 24) % 24 % hours == 0
                         : ((m - first) % 1440 + 1440) % 1440 % minutes == 0)
                return m;
        }
        return -1;
    }

    public int getDaysId() {
        return daysId;
    }

    public void setDaysId(int daysId) {
        this.daysId = daysId;
    }

    public boolean isWeekday() {
        return isWeekday;
    }

    public void setIsWeekday(boolean isWeekday) {
        this.isWeekday = isWeekday;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isDay() {
        return isDay;
    }

    public void setIsDay(boolean isDay) {
        this.isDay = isDay;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isHourly() {
        return isHourly;
    }

    public void setIsHourly(boolean isHourly) {
        this.isHourly = isHourly;
    }

    public boolean isMinutely() {
        return isMinutely;
    }

    public void setIsMinutely(boolean isMinutely) {
        this.isMinutely = isMinutely;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public boolean isPM() {
        return isPM;
    }

    public void setIsPM(boolean isPM) {
        this.isPM = isPM;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getAtMin() {
        return atMin;
    }

    public void setAtMin(int atMin) {
        this.atMin = atMin;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public boolean isBetween() {
        return isBetween;
    }

    public void setIsBetween(boolean isBetween) {
        this.isBetween = isBetween;
    }

    public int getHour2() {
        return hour2;
    }

    public void setHour2(int hour2) {
        this.hour2 = hour2;
    }

    public int getMin2() {
        return min2;
    }

    public void setMin2(int min2) {
        this.min2 = min2;
    }

    public boolean isPM2() {
        return isPM2;
    }

    public void setIsPM2(boolean isPM2) {
        this.isPM2 = isPM2;
    }

    public boolean isAfter() {
        return isAfter;
    }

    public void setIsAfter(boolean isAfter) {
        this.isAfter = isAfter;
    }

    public int getAfterYear() {
        return afterYear;
    }

    public void setAfterYear(int afterYear) {
        this.afterYear = afterYear;
    }

    public int getAfterMonth() {
        return afterMonth;
    }

    public void setAfterMonth(int afterMonth) {
        this.afterMonth = afterMonth;
    }

    public int getAfterDay() {
        return afterDay;
    }

    public void setAfterDay(int afterDay) {
        this.afterDay = afterDay;
    }

    public int getAfterHour() {
        return afterHour;
    }

    public void setAfterHour(int afterHour) {
        this.afterHour = afterHour;
    }

    public int getAfterMinute() {
        return afterMinute;
    }

    public void setAfterMinute(int afterMinute) {
        this.afterMinute = afterMinute;
    }

    public boolean isBefore() {
        return isBefore;
    }

    public void setIsBefore(boolean isBefore) {
        this.isBefore = isBefore;
    }

    public int getCeaseYear() {
        return ceaseYear;
    }

    public void setCeaseYear(int ceaseYear) {
        this.ceaseYear = ceaseYear;
    }

    public int getCeaseMonth() {
        return ceaseMonth;
    }

    public void setCeaseMonth(int ceaseMonth) {
        this.ceaseMonth = ceaseMonth;
    }

    public int getCeaseDay() {
        return ceaseDay;
    }

    public void setCeaseDay(int ceaseDay) {
        this.ceaseDay = ceaseDay;
    }

    public int getCeaseHour() {
        return ceaseHour;
    }

    public void setCeaseHour(int ceaseHour) {
        this.ceaseHour = ceaseHour;
    }

    public int getCeaseMinute() {
        return ceaseMinute;
    }

    public void setCeaseMinute(int ceaseMinute) {
        this.ceaseMinute = ceaseMinute;
    }
}
