package lib.util;

import java.util.Locale;

public class LocaleHelper {

    /** The locale the app's resources use now. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
