// Stand-in for the Pangle (CSJ) ad SDK's ad manager: it shows no ads.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    TTAdManager() {
    }
}
