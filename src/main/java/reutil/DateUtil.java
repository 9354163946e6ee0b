/*
 * Validates, converts and formats dates and times held as DateValue, DateRange, java.sql.Time and
 * strings. Most arithmetic builds a lenient GregorianCalendar from a DateValue's day, month and
 * year, lets Calendar.add carry overflow into month and year, and copies the fields back into a
 * new DateValue. DateValue months are 1-based while Calendar months are 0-based. Validation relies
 * on that leniency: an impossible date rolls into the next month and shows up as a changed day.
 * Strings use DD-MM-YYYY, except in parseDateTime.
 */
package reutil;

import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date-related utility operations.
 */

public class DateUtil {
    /**
     * Index 0 is an empty placeholder, so a 1-based month number picks its name directly; for
     * example, MONTHS_LONG[3] is "Marzo".
     */
    public static String[] MONTHS_LONG = {
        "", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
        "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"
    };
    
    public static String[] MONTHS_SHORT = {
        "", "Ene", "Feb", "Mar", "Abr", "May", "Jun",
        "Jul", "Ago", "Sep", "Oct", "Nov", "Dic"
    };

    /**
     * Compares the date with the first day of the month two months after
     * today and returns true if the date is before that day.
     */
    public static boolean isWithinNextMonths(DateValue target) {
        // addMonths returns a new DateValue, so setting limit's day to 1 leaves today unchanged;
        // Calendar clamps the day first, so 31 December moves to 28 or 29 February before the day
        // becomes 1.
        DateValue limit = addMonths(new DateValue(), 2);
        limit.day = 1;
        return (target.compareTo(limit) < 0);
    }
    
    /**
     * Returns the range that spans from the first day of the current
     * month to the current day, inclusive.
     */
    public static DateRange currentMonthRange() {
        DateValue today = new DateValue();
        // copy() gives start its own object; without it, setting the day to 1 would also move
        // today.
        DateValue start = today.copy();
        start.day = 1;
        return new DateRange(start, today);
    }
    
    /**
     * Returns the range from the first day of the previous month to the
     * current day.
     */
    public static DateRange previousMonthRange() {
        DateValue today = new DateValue();
        DateValue start = today.copy();
        // The day is set to 1 before going back a month, so addMonths never needs to clamp: 31
        // March becomes 1 March, then 1 February.
        start.day = 1;
        start = addMonths(start, -1);
        return new DateRange(start, today);
    }
    
    /**
     * Returns the range of Monday to Sunday that makes up the week.
     */
    public static DateRange weekRange(DateValue target) {
        // Monday counts as 0, so subtracting the weekday lands on Monday: a Wednesday (2) moves
        // back two days and a Sunday (6) moves back six.
        DateValue monday = addDays(target, -dayOfWeek(target));
        DateValue sunday = addDays(monday, 6);
        return new DateRange(monday, sunday);
    }
    
    /**
     * Returns the number of days in the month denoted by the date.
     */
    public static int daysInMonth(DateValue target) {
        DateValue plusMonth = target.copy();
        plusMonth.day = 1;
        // Takes the first of the next month and steps back one day: February 2024 gives 1 March,
        // then 29 February, so the result is 29. December wraps to January of the next year.
        ++plusMonth.month;
        if (plusMonth.month > 12) {
            plusMonth.month = 1;
            ++plusMonth.year;
        }
        return addDays(plusMonth, -1).day;
    }

    /**
     * Returns true if the date value is not null and equals a newly
     * created date value.
     */
    public static boolean isZeroDate(DateValue target) {
        DateValue zero = new DateValue();
        return (target != null && target.compareTo(zero) == 0);
    }

    /**
     * Returns true if both dates in a range are zero dates.
     */
    public static boolean isValidRange(DateRange target) {
        return (target != null && isZeroDate(target.from) && isZeroDate(target.to));
    }
    
    /**
     * Returns the date in long format, viz <code>DD de MMMM de YYYY</code>
     */
    public static String toLongString(DateValue value) {
        // month indexes MONTHS_LONG directly, so a month outside 0 to 12 throws. The day is not
        // padded, so 5/3/2024 gives "5 de Marzo de 2024".
        return value.day + " de " + MONTHS_LONG[value.month] + " de "
            + value.year;
    }
    
    /**
     * Returns the date in short format, viz <code>DD MMMM YYYY</code>
     */
    public static String toUiString(DateValue value) {
        return value.day + " " + MONTHS_LONG[value.month] + " "
            + value.year;
    }

    /**
     * Returns true if the string contains a valid date.
     * @param target a string in the format DD-MM-YYYY
     */
    public static boolean isValidDateTime(String target) {
        // A valid string needs at least ten characters, so "1-2-2024" is rejected; the day and
        // month must be padded to two digits.
        if (target == null || target.length() < 10) return false;
        int dashOne  = target.indexOf('-');
        if (dashOne == -1) return false;
        String day   = target.substring(0, dashOne);
        int dashTwo = target.lastIndexOf('-');
        // With a single dash, lastIndexOf finds the same position and this test fails; any extra
        // dashes land in the month part and fail the number check.
        if (dashTwo == -1 || dashTwo <= dashOne) return false;
        String month = target.substring(dashOne + 1, dashTwo);
        String year  = target.substring(dashTwo + 1);
        return isValidDate(day, month, year);
    }

    /**
     * Returns true if the date is valid.
     */
    public static boolean isValidDate(String day, String month, String year) {
        if (!Validator.isIntInRange(day, 1, 31)) return false;
        if (!Validator.isIntInRange(month, 1, 12)) return false;
        if (!Validator.isIntAtLeast(year, 1)) return false;

        int intDay   = Integer.parseInt(day);
        int intMonth = Integer.parseInt(month);
        int intYear  = Integer.parseInt(year);

        // Use a calendar to check that the date actually exists
        GregorianCalendar calendar = new GregorianCalendar();
        // clear() drops the time fields. The lenient calendar rolls 31-02-2023 forward to 3 March,
        // DATE then reads 3 instead of 31, and the method returns false.
        calendar.clear();
        calendar.set(intYear, intMonth - 1, intDay);

        return calendar.get(Calendar.DATE) == intDay;
    }

    /**
     * Returns true if the time is valid.
     */
    public static boolean isValidTime(String hours, String minutes) {
        if (!Validator.isIntInRange(hours, 0, 23)) return false;
        if (!Validator.isIntInRange(minutes, 0, 59)) return false;
        return true;
    }

    /**
     * Returns the minutes in a Time object.
     */
    public static int getMinutes(Time value) {
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = new Date(value.getTime());
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }
    
    /**
     * Returns the hours in a Time object.
     */
    public static int getHours(Time value) {
        // The calendar uses the JVM's default time zone, as getMinutes and getSeconds also do.
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = new Date(value.getTime());
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the seconds in a Time object.
     */
    public static int getSeconds(Time value) {
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = new Date(value.getTime());
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Returns the current time on the system clock.
     */
    public static Time currentTime() {
        return new java.sql.Time(System.currentTimeMillis());
    }

    /**
     * Where's the date on the week? Monday is 0, Sunday is 6.
     */
    public static int dayOfWeek(DateValue target) {
        GregorianCalendar calendar =
            new GregorianCalendar(target.year, target.month - 1, target.day);
        // Calendar numbers Sunday 1 through Saturday 7; Sunday maps to 6 and the other days shift
        // down by two, so Monday (2) becomes 0 and Saturday (7) becomes 5.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        
        // Watch out, we want Monday be 0
        return (day == 1) ? 6 : day - 2;
    }
    
    /**
     * Returns the current date-and-time on the system clock.
     */
    public static Timestamp now() {
        return new java.sql.Timestamp(System.currentTimeMillis());
    }

    /**
     * Formats a time as hours, ':', minutes, ':', seconds.
     */
    public static String formatTime(Time value) {
        // Puts hours, minutes and seconds into the day, month and year slots, then swaps dashes
        // for colons: 9:05:07 gives "09-05-07", then "09:05:07".
        return formatDate(getHours(value), getMinutes(value), getSeconds(value)).replace('-', ':');
    }

    /**
     * Creates a new Date from a string in the format DD-MM-YYYY.
     */
    public static java.sql.Date parseDate(String target) {
        // Does no checking: a missing dash makes substring throw, a non-number makes parseInt
        // throw, and the lenient calendar turns 31-02 into a March date. Call isValidDateTime
        // first when the input may be malformed.
        int day = Integer.parseInt(target.substring(0, target.indexOf('-')));
        int month = Integer.parseInt(target.substring(target.indexOf('-') + 1, target.lastIndexOf('-')));
        int year  = Integer.parseInt(target.substring(target.lastIndexOf('-') + 1));
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    /**
     * Creates a formatted date string from three parts.
     */
    public static String formatDateParts(String day, String month, String year) {
        return formatDate(Integer.parseInt(day), Integer.parseInt(month),
            Integer.parseInt(year));
    }
    
    /**
     * Returns the date's SQL date as a string.
     */
    public static String toSqlString(DateValue value) throws SQLException {
        return "" + value.toSqlDate();
    }
    
    /**
     * Returns the difference in days between two dates, negative when the
     * start is before the end.
     */
    public static int daysBetween(DateValue start, DateValue end) {
        // Moves the earlier calendar forward one day per pass until the day of year and the year
        // both match, so the cost grows with the distance. Start 1 January and end 3 January gives
        // -2; swapping them gives 2.
        GregorianCalendar scratch = new GregorianCalendar(start.year, start.month - 1, start.day);
        GregorianCalendar goal = new GregorianCalendar(end.year, end.month - 1, end.day);
        int result = 0;
        while ((scratch.get(Calendar.DAY_OF_YEAR) != goal.get(Calendar.DAY_OF_YEAR))
            || (scratch.get(Calendar.YEAR) != goal.get(Calendar.YEAR)))
        {
            if (scratch.before(goal)) {
                scratch.add(Calendar.DATE, 1);
                --result;
            } else if (scratch.after(goal)) {
                goal.add(Calendar.DATE, 1);
                ++result;
            }
        }
        return result;
    }

    private static String formatDate(int day, int month, int year) {
        return formatDateWithSeparator(day, month, year, "-");
    }

    public static String formatDateWithSeparator(int day, int month, int year, String separator) {
        // Pads each part to at least two digits and never truncates: (3, 7, 2024, "/") gives
        // "03/07/2024", and year 5 gives "05".
        String result = "";
        if (day < 10)
            result += "0";
        result +=  day + separator;
        if (month < 10)
            result += "0";
        result += month + separator;
        if (year < 10)
            result += "0";
        result += year;
        return result;
    }

    /**
     * Adds a number of days to a date and return the result.
     */
    public static DateValue addDays(DateValue addDate, int inc) {
        // The month is lowered by one going in and raised by one coming out, because Calendar
        // counts months from 0; 30 January plus 3 days gives 2 February.
        GregorianCalendar goalCalendar =
            new GregorianCalendar(addDate.year, addDate.month - 1, addDate.day);

        // Add some days and get it back
        goalCalendar.add(Calendar.DATE, inc);
        return new DateValue(goalCalendar.get(Calendar.DATE),
            goalCalendar.get(Calendar.MONTH) + 1, goalCalendar.get(Calendar.YEAR));
    }
    
    /**
     * Adds a number of months to a date and return the result.
     */
    public static DateValue addMonths(DateValue addDate, int inc) {
        // Calendar.add on MONTH clamps the day to the target month's length, so 31 January plus
        // one month gives 28 February, or 29 in a leap year.
        GregorianCalendar goalCalendar =
            new GregorianCalendar(addDate.year, addDate.month - 1, addDate.day);

        // Add some months and get it back
        goalCalendar.add(Calendar.MONTH, inc);
        return new DateValue(goalCalendar.get(Calendar.DATE),
            goalCalendar.get(Calendar.MONTH) + 1, goalCalendar.get(Calendar.YEAR));
    }
    
    /**
     * Returns the current day of the month in the previous month, or the
     * last day of that month if the day does not exist there.
     */
    public static DateValue lastDayOfPreviousMonth() {
        return findLastValidDayBefore(new DateValue());
    }
    
    /**
     * Returns the same day in the previous month. This function loops
     * downwards from the given day until it finds a valid date.
     */
    public static DateValue findLastValidDayBefore(DateValue today) {
        int day = today.day;
        int month = today.month;
        int year = today.year;
        --month;
        if (month == 0) {
            month = 12;
            --year;
        }
        // Starts from the same day number and lowers it until the date exists: 31 March 2023 tries
        // 31, 30 and 29 February and stops at 28.
        for (; !isValidDate("" + day, "" + month, "" + year); --day) {
            ;
        }
        return new DateValue(day, month, year);
    }
    
    /**
     * Returns the range for the last six months, including the current day.
     */
    public static DateRange lastSixMonthsRange() {
        return new DateRange(new DateValue().plusDays(-182), new DateValue());
    }

    /**
     * Returns the last day of the month before the given date.
     */
    public static DateValue findLastDayOfPreviousMonth(DateValue today) {
        int day = today.day;
        int month = today.month;
        int year = today.year;
        --month;
        if (month == 0) {
            month = 12;
            --year;
        }
        // The day is reset to 31, so only today's month and year matter: 15 March 2024 tries 31
        // and 30 February and returns 29 February 2024.
        for (day = 31; !isValidDate("" + day, "" + month, "" + year); --day) {
            ;
        }
        return new DateValue(day, month, year);
    }
    
    /**
     * Parses a date and time from a string in the format
     * YYYY-MM-DD HH:MM:SS.
     */
    public static DateTimeValue parseDateTime(String target) {
        // Reads fixed positions without checking the separators: year 0-3, month 5-6, day 8-9,
        // hour 11-12, minute 14-15, and seconds from 17 to the end. A trailing fraction such as
        // ".0" therefore makes parseInt throw.
        return new DateTimeValue(
            new DateValue(Integer.parseInt(target.substring(8, 10)),
                Integer.parseInt(target.substring(5, 7)),
                Integer.parseInt(target.substring(0, 4))),
            new TimeOfDay(Integer.parseInt(target.substring(11, 13)),
                Integer.parseInt(target.substring(14, 16)),
                Integer.parseInt(target.substring(17))));
    }
}
