package app.core.util;

import android.net.Uri;

import app.account.AccountPrefs;

public class UrlUtil {

    /** The query part with its leading "?", built from the stored account. */
    public static String getQueryParams() {
        return "?uid=" + Uri.encode(AccountPrefs.getUserId()) + "&ver=" + Uri.encode(AccountPrefs.getVersion());
    }
}
