/*
 * Reports connectivity by delegating to utilcode's NetworkUtils.isConnected.
 */
package app.core.util;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }
}
