/*
 * Tests where the three-page welcome guide leads after its enter button, depending on the app
 * config and the account's VIP state. Before each test, the ConfigManager singleton is cleared and
 * the test waits for a fresh server config. Tests that override the config afterwards therefore
 * cannot be overwritten by a late reply.
 */
package com.mivivel.business.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.viewpager.widget.ViewPager;

import com.mivivel.business.main.MainActivity;
import com.mivivel.business.payAhead.PayAheadActivity;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import com.wl.mohuan.ai.test.R;

import app.applist.PagerViewsAdapter;
import app.common.lib.util.JsonUtil;
import app.config.ConfigManager;
import app.core.util.AppUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends ServerTest {

    /** Waits for the config the app asked for at start, so no later reply overwrites a test's. */
    @Before
    public void waitForConfig() throws Exception {
        // Nulling the static instance makes getInstance build a new manager, which then fetches
        // the config.
        Field inst = ConfigManager.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        until(() -> ConfigManager.getInstance().hasConfig());
    }

    /**
     * This replaces the whole config with the one parsed from the JSON.
     */
    static void config(String json) {
        ConfigManager.getInstance().setConfig(JsonUtil.fromJson(json, ConfigItem.class));
    }

    /** Opens the guide, goes to its last page, presses enter; returns the screen it starts. */
    String enter() {
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The pager is taken as the container's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.fl_welcome_container)).getChildAt(0);
        PagerViewsAdapter adapter = (PagerViewsAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        View page3 = adapter.views.get(2);
        pager.setCurrentItem(2);
        // On page 3, the enter button carries an AlphaAnimation, the page-3 text is animated, and
        // page 1's first image has no animation.
        assertTrue(page3.findViewById(R.id.iv_enter_btn).getAnimation() instanceof AlphaAnimation);
        assertNotNull(page3.findViewById(R.id.iv_page3_text).getAnimation());
        assertNull(adapter.views.get(0).findViewById(R.id.iv_page1_img1).getAnimation());
        page3.findViewById(R.id.iv_enter_btn).performClick();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void serversUnpaidAccountInPayModeGoesToPayAhead() {
        // The server's default config is MODE_VIP_AND_AD, and an unpaid account is sent to
        // PayAheadActivity.
        assertEquals(ConfigManager.PayMode.MODE_VIP_AND_AD, ConfigManager.getInstance().getMode());
        assertEquals(PayAheadActivity.class.getName(), enter());
    }

    @Test
    public void auditModeGoesToMain() {
        // With auditMode 1, MainActivity opens even though rechargeType is 2.
        config("{\"rechargeType\":2,\"auditMode\":1}");
        assertEquals(MainActivity.class.getName(), enter());
    }

    @Test
    public void vipGoesToMain() {
        // A VIP expiry one day ahead, loaded through userInfo, leads to MainActivity.
        ApiServer.setVipExpiry(System.currentTimeMillis() / 1000 + 86400);
        userInfo();
        assertEquals(MainActivity.class.getName(), enter());
    }

    @Test
    public void freeModeFollowsPayAheadSetting() {
        // rechargeType 0 with auditMode 0 enables pay-ahead, so the guide goes to
        // PayAheadActivity.
        config("{\"rechargeType\":0,\"auditMode\":0}");
        assertTrue(AppUtils.isPayAheadEnabled());
        assertEquals(PayAheadActivity.class.getName(), enter());
    }
}
