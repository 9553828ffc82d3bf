/*
 * Turns timestamps into short display text. isToday and isYesterday read the year, month and day
 * from fixed positions in a date string and compare them with the current calendar. formatDate
 * uses these checks to choose between time only, a yesterday label plus time, or month, day and
 * time. getDisplayTime works from epoch milliseconds instead: recent times get a relative phrase,
 * and older ones are passed to getDateString for calendar-based wording.
 */
package com.peltaria.colourfulshare.utils;

import android.content.Context;

import com.peltaria.colourfulshare.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public final static long HOUR = 60 * 60 * 1000L;
    public final static long MINUTE = 60 * 1000L;
    public final static String TIME_FORMAT = "HH:mm";
    public final static String DATE_FORMAT = "MM dd HH:mm";

    /**
     * Expects a four-digit year at 0-3, a two-digit month at 5-6 and a two-digit day at 8-9. A
     * null, short or non-numeric string is caught and yields false.
     */
    public static boolean isToday(String when) {
        boolean flag = false;
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            int year = Integer.parseInt(when.substring(0, 4));
            // Calendar months count from zero, so the parsed month is lowered by one before the
            // comparison.
            int month = Integer.parseInt(when.substring(5, 7)) - 1;
            int date = Integer.parseInt(when.substring(8, 10));
            if (y == year && m == month && d == date) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean isYesterday(String when) {
        boolean flag = false;
        Calendar calendar = Calendar.getInstance();
        // step back one day so month and year boundaries are handled
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            int year = Integer.parseInt(when.substring(0, 4));
            int month = Integer.parseInt(when.substring(5, 7)) - 1;
            int date = Integer.parseInt(when.substring(8, 10));
            if (y == year && m == month && d == date) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Needs at least 16 characters, with HH:mm at positions 11-15. A shorter string throws here,
     * because only the date checks catch their own errors. Today gives HH:mm alone, yesterday
     * gives the passed label, a space and HH:mm, and any other day gives characters 5-15 (month,
     * day and time).
     */
    public static String formatDate(String when, String yesterday) {
        String hour = when.substring(11, 16);
        if (!isToday(when)) {
            if (isYesterday(when)) {
                hour =  yesterday + " " + hour;
            } else {
                hour = when.substring(5, 16);
            }
        }
        return hour;
    }

    public static String getDisplayTime(Context context, long whenMillis) {
        String when = null;
        long now = System.currentTimeMillis();
        long delt = now - whenMillis;
        Date where;
        // A difference of zero or less (a time equal to now or in the future) gets a plain locale
        // date, so the "now" text only covers 1 ms up to one minute.
        if (delt <= 0) {
            DateFormat df = DateFormat.getDateInstance();
            where = new Date(whenMillis);

            when = df.format(where);
        } else if (delt >= 0 && delt <= MINUTE) {
            when = context.getString(R.string.now);
        } else if (delt > MINUTE && delt <= HOUR) {
            // Integer division floors the value: a difference of 150000 ms shows as 2 minutes.
            int mins = (int) (delt / MINUTE);
            when = mins + context.getString(R.string.mins_ago);
        } else if (delt > HOUR) {
            when = getDateString(context, now, whenMillis);
        }

        return when;
    }

    private static String getDateString(Context context, long now, long whenMillis) {
        int flags = 0;
        String when = null;

        Date refer = null;
        Date current = new Date(now);
        Date where = new Date(whenMillis);
        Calendar calender1 = Calendar.getInstance();
        calender1.setTimeInMillis(now);
        Calendar calender2 = Calendar.getInstance();
        calender2.setTimeInMillis(whenMillis);
        int year1 = calender1.get(Calendar.YEAR);
        int year2 = calender2.get(Calendar.YEAR);
        int day1 = calender1.get(Calendar.DAY_OF_YEAR);
        int day2 = calender2.get(Calendar.DAY_OF_YEAR);
        // This is reached only for times more than an hour old, so the current year is never
        // earlier than the time's year. A yesterday that falls in the previous year takes this
        // full-date branch, not the yesterday branch.
        if (year1 > year2) {
            DateFormat df = DateFormat.getDateInstance();
            when = df.format(where);
        } else if (day1 == day2) {
            // Same calendar day, floored to whole hours: for example, 12600000 ms (3.5 h) gives 3.
            int hours = (int) ((now - whenMillis) / HOUR);
            when = hours + context.getString(R.string.hours_ago);
        } else if (day1 - day2 == 1) {
            refer = new Date(whenMillis);
            when = context.getString(R.string.yesterday)
                    + new SimpleDateFormat(TIME_FORMAT).format(refer);
        } else {
            DateFormat df = DateFormat.getDateInstance();
            refer = new Date(whenMillis);

            flags |= android.text.format.DateUtils.FORMAT_ABBREV_MONTH;
            flags |= android.text.format.DateUtils.FORMAT_SHOW_DATE;
            flags |= android.text.format.DateUtils.FORMAT_NO_YEAR;
            flags |= android.text.format.DateUtils.FORMAT_SHOW_TIME;

            when = android.text.format.DateUtils.formatDateTime(context,
                    refer.getTime(), flags);
        }

        return when;
    }

}
