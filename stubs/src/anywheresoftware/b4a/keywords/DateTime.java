// Stand-in for the B4A runtime's DateTime keyword: ticks are milliseconds since the epoch, local time zone.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    public static final long TicksPerDay = 86400000L;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * The time pattern is fixed in this stub and has no setter, unlike B4A, where
     * DateTime.TimeFormat can be set.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static long getNow() { return System.currentTimeMillis(); }

    public static String getDateFormat() { return dateFormat.toPattern(); }

    public static void setDateFormat(String pattern) { dateFormat = new SimpleDateFormat(pattern); }

    public static String Date(long ticks) { return dateFormat.format(new java.util.Date(ticks)); }

    public static String Time(long ticks) { return timeFormat.format(new java.util.Date(ticks)); }

    public static long DateParse(String date) throws ParseException { return dateFormat.parse(date).getTime(); }

    private static Calendar cal(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    public static int GetYear(long ticks) { return cal(ticks).get(Calendar.YEAR); }

    public static int GetMonth(long ticks) { return cal(ticks).get(Calendar.MONTH) + 1; }

    public static int GetDayOfMonth(long ticks) { return cal(ticks).get(Calendar.DAY_OF_MONTH); }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = cal(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
