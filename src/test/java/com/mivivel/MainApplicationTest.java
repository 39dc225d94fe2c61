/*
 * Checks application start-up against the local server. It covers the constants taken from
 * resources and the package, the ad SDK holder's init flag, and config loading when the app
 * restarts with a stale token.
 */
package com.mivivel;

import static org.junit.Assert.*;
import com.wl.mohuan.ai.test.R;
import com.mivivel.net.ServerTest;
import org.junit.Test;
import app.account.AccountPrefs;
import app.ad.TtAdSdkHolder;
import app.config.ConfigManager;
import app.constants.AppConstants;
import com.mivivel.server.AppRoutes;
import java.lang.reflect.Field;

public class MainApplicationTest extends ServerTest {
    @Test
    public void readyAfterStart() {
        MainApplication app = MainApplication.getInstance();
        assertEquals(app.getString(R.string.wx_id), AppConstants.wxId);
        assertEquals(app.getString(R.string.umeng_key), AppConstants.umengKey);
        assertEquals("com.wl.mohuan.ai.test", AppConstants.packageName);
        assertNotNull(TtAdSdkHolder.getAdManager());
        // With sInit cleared, getAdManager must throw; finally restores the flag for later tests.
        TtAdSdkHolder.sInit = false;
        try {
            TtAdSdkHolder.getAdManager();
            fail();
        } catch (RuntimeException expected) {
        } finally {
            TtAdSdkHolder.sInit = true;
        }
    }

    @Test
    public void startWithStaleTokenLoadsConfigAfterUserInfo() throws Exception {
        until(() -> ConfigManager.getInstance().hasConfig());
        AccountPrefs.setAccessToken("stale-token");
        AccountPrefs.setUserId("77");
        Field inst = ConfigManager.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        MainApplication.getInstance().onCreate();
        ConfigManager c = ConfigManager.getInstance();
        until(() -> c.hasConfig() && c.getApiKey() != null);
        assertEquals(ConfigManager.PayMode.MODE_VIP_AND_AD, c.getMode());
        assertTrue(c.needsPayment());
        assertEquals(AppRoutes.SPEECH_SECRET_KEY, c.getSecretKeyValue());
    }
}
