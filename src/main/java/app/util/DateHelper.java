/*
 * Formats the current time with fixed patterns and turns dates in the form parseDate accepts into
 * relative, day-level phrases.
 */
package app.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * Each constant's toString returns its SimpleDateFormat pattern, which formatCurrentDate
     * passes straight to the formatter.
     */
    public enum DatePattern{
        YYYY_MM_DD_DASH("yyyy-MM-dd HH:mm:ss"),
        DD_MM_YYYY_DASH("dd-MM-yyyy"),
        YYMMDD_HHMMSS("yyyyMMddHHmmss"),
        DD_MONTH("dd LLL"),
        DAY_TIME("EEE kk:mm");

        private final String type;

        DatePattern(String type){
            this.type = type;
        }

        @Override
        public String toString(){
            return this.type;
        }
    }

    public static String formatCurrentDate(DatePattern datePattern){

        // The English locale keeps month and day names fixed regardless of device language; the
        // default time zone is used.
        SimpleDateFormat sm = new SimpleDateFormat(datePattern.toString(),
                Locale.ENGLISH);
        return sm.format(new Date());
    }

    // Parses dates like "Sun, 19 May 2002 15:21:36 GMT"; returns null on failure
    private static Date parseDate(String date){

        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        Date parsedDate = null;
        try {
            parsedDate = format.parse(date);

        } catch(ParseException e) {
            // Appending an empty string turns a null message into the text null; parsedDate stays
            // null.
            Logger.logError("DateUtils",e.getMessage() + "");
        }
        return parsedDate;
    }

    public static String getRelativeTime(String dateString){

        Date date = parseDate(dateString);
        if (date == null) return "";
        else {
            // Day resolution gives phrases such as Yesterday or 3 days ago rather than hours or
            // minutes.
            CharSequence time = DateUtils.getRelativeTimeSpanString(
                    date.getTime(),
                    System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS);
            return time.toString();
        }
    }
}
