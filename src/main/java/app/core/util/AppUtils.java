/*
 * Reads the pay_ahead_enabled boolean resource through the application instance.
 */
package app.core.util;

import com.mivivel.base.BaseApplication;
import com.wl.mohuan.ai.test.R;

public class AppUtils {

    public static boolean isPayAheadEnabled() {
        return BaseApplication.getInstance().getResources().getBoolean(R.bool.pay_ahead_enabled);
    }
}
