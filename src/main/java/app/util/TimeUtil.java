package app.util;

import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Milliseconds as "mm:ss". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Date getNowDate() {
        return new Date();
    }
}
