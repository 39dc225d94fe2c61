/*
 * Tests AdManager against the test server and shared preferences. It covers ad type cycling, when
 * ads may show, the daily counters, named flags, and the ad-free request with its VIP broadcast,
 * toast and token recovery.
 */
package app.ad;

import static org.junit.Assert.*;
import android.content.*;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mivivel.business.payment.PaymentActivity;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.net.ServerTest;
import com.mivivel.server.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.atomic.AtomicBoolean;
import app.account.AccountPrefs;
import app.common.lib.util.JsonUtil;
import app.config.ConfigManager;
import app.state.GlobalState;
import app.util.SpUtil;

public class AdManagerTest extends ServerTest {
    AdManager ads = new AdManager();
    AtomicBoolean done = new AtomicBoolean();

    @Test
    public void typeAndWhenAdsShow() {
        // Starting from type 0, each advance moves on, first to 3 and then to 2.
        ads.setAdType(0);
        ads.advanceAdType(true);
        assertEquals(3, ads.getAdType(true));
        ads.advanceAdType(true);
        assertEquals(2, ads.getAdType(true));
        ConfigManager c = ConfigManager.getInstance();
        c.setConfig(JsonUtil.fromJson("{auditMode:1}", ConfigItem.class));
        // Audit mode suppresses ads, so getAdType reports -1.
        assertEquals(-1, ads.getAdType(false));
        c.setConfig(JsonUtil.fromJson("{auditMode:0}", ConfigItem.class));
        assertTrue(ads.canShowAd());
        AccountPrefs.setVipExpire(System.currentTimeMillis() / 1000 + 60);
        assertFalse(ads.canShowAd());
    }

    @Test
    public void countsAndFlags() {
        assertEquals(0, ads.getAdPlayCountToday());
        ads.incrementAdCount();
        ads.incrementAdCount();
        assertEquals(2, ads.getAdPlayCountToday());
        // Putting a time just before now under "apc" in the "ad" store makes the count read 0 and
        // isDailyReset true until recordDailyAd runs.
        SpUtil.putLong("ad", "apc", System.currentTimeMillis() - 1);
        assertEquals(0, ads.getAdPlayCountToday());
        assertTrue(ads.isDailyReset());
        ads.recordDailyAd();
        assertFalse(ads.isDailyReset());
        ads.setAdFlag("f", true);
        assertTrue(ads.isAdFlagSet("f"));
    }

    @Test
    public void adFree() {
        userInfo();
        AtomicBoolean sent = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                sent.set(true);
            }
        }, new IntentFilter(PaymentActivity.VIP_SUCCESS_ACTION));
        // The user starts as non-VIP with an ad window ending now. The grant then sets vipState to
        // 1, shows the success toast and sends VIP_SUCCESS_ACTION.
        GlobalState.vipState = 0;
        ads.adWindowEnd = System.currentTimeMillis();
        ads.requestAdFree(() -> done.set(true));
        until(() -> done.get() && sent.get());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GlobalState.vipState);
        assertTrue(AppRoutes.adFreeGrants.get(0).endsWith(",60000"));
        done.set(false);
        // With a stale token the request still completes, and the stored token ends up equal to
        // the server account's token again.
        AccountPrefs.setAccessToken("stale");
        ads.requestAdFree(() -> done.set(true));
        until(() -> done.get() && AccountPrefs.getAccessToken().equals(ApiServer.account().token));
    }
}
