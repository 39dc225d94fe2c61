/*
 * Looks up string resources through the application instance, so callers need no Context.
 */
package app.common.lib.util;

import com.mivivel.base.BaseApplication;

public class StringUtil {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
