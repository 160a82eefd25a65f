package app.time;

import java.util.Calendar;

/**
 * The current local time as the text stored in report and device entries ("Time", "Last used",
 * "Restart time", "Latest time").
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String now() {
        return Calendar.getInstance().getTime().toString();
    }

    public static String currentTime() {
        return now();
    }

    public static String currentTimestamp() {
        return now();
    }
}
