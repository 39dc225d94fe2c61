// Stand-in for the Pangle (CSJ) ad SDK entry point: init creates the manager; no ads are shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static synchronized void init(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
