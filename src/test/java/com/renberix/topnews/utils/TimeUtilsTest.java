/*
 * Pins each band of TimeUtils.getShortTime by passing both the moment and a fixed now, so results
 * never depend on the real clock. The bands run from under a minute, through minutes and hours
 * today, to yesterday with a time, month-day within the year and the full date for earlier years.
 */
package com.renberix.topnews.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private static final long NOW = at(2024, 6, 15, 14, 30);

    private static long at(int year, int month, int day, int hour, int minute) {
        // Calendar.getInstance() works in the default time zone, and every instant here is built
        // the same way.
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's fields, including seconds and milliseconds, so equal
        // arguments always give the same instant.
        calendar.clear();
        // Calendar months start at 0, so the month - 1 turns 6 into June.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void underAMinuteIsJustNow() {
        assertEquals("刚刚", TimeUtils.getShortTime(NOW - 30 * 1000L, NOW));
    }

    @Test
    public void underAnHourCountsMinutes() {
        assertEquals("5分钟前", TimeUtils.getShortTime(at(2024, 6, 15, 14, 25), NOW));
    }

    @Test
    public void earlierTodayCountsHours() {
        assertEquals("3小时前", TimeUtils.getShortTime(at(2024, 6, 15, 11, 10), NOW));
    }

    @Test
    public void beforeMidnightIsYesterdayEvenWithinHours() {
        // From 22:10 to 00:30 is 2 h 20 min, which would fall in the hours band. Because the date
        // changed, the yesterday form with the time is expected instead.
        assertEquals("昨天 22:10", TimeUtils.getShortTime(at(2024, 6, 14, 22, 10), at(2024, 6, 15, 0, 30)));
    }

    @Test
    public void olderThisYearShowsMonthAndDay() {
        assertEquals("03-02", TimeUtils.getShortTime(at(2024, 3, 2, 8, 0), NOW));
    }

    @Test
    public void anEarlierYearShowsTheFullDate() {
        assertEquals("2023-12-31", TimeUtils.getShortTime(at(2023, 12, 31, 23, 0), NOW));
    }
}
