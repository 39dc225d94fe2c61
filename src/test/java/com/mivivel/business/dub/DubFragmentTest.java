/*
 * Tests the two dub tabs on MainActivity and the voice-package reload that follows a VIP change,
 * running against ApiServer through ServerTest. clearCache nulls the static VoicePackageCache
 * fields before each test, so every load starts empty.
 */
package com.mivivel.business.dub;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivivel.business.main.MainActivity;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import com.wl.mohuan.ai.test.R;

import app.account.AccountPrefs;
import app.gartavia.VoicePackageCache;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DubFragmentTest extends ServerTest {

    @Before
    public void clearCache() {
        VoicePackageCache.categories = null;
        VoicePackageCache.packageNames = null;
    }

    /**
     * Only tabs 0 and 1 are checked. The selected one must use tab_dub_checked and the other
     * tab_dub_normal.
     */
    void assertChecked(TabLayout tabs, int checked) {
        for (int i = 0; i < 2; i++) {
            TextView tv = (TextView) tabs.getTabAt(i).getCustomView();
            int color = i == checked ? R.color.tab_dub_checked : R.color.tab_dub_normal;
            assertEquals(ContextCompat.getColor(tv.getContext(), color), tv.getCurrentTextColor());
        }
    }

    @Test
    public void mainPageShowsTwoTabsAndSelectionRestylesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tl_dub);
        ViewPager pager = main.findViewById(R.id.dub_viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("自制语音包", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("定制语音包", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertChecked(tabs, 0);
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertChecked(tabs, 1);
    }

    @Test
    public void vipChangeOnResumeReloadsVoicePackages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits for both the first package load and a stored user id, so before holds a
        // real list.
        until(() -> VoicePackageCache.categories != null && !AccountPrefs.getUserId().isEmpty());
        List<?> before = VoicePackageCache.categories;
        // Expiry is in seconds, one day ahead.
        ApiServer.setVipExpiry(System.currentTimeMillis() / 1000 + 86400);
        controller.pause().resume();
        // The comparison is by reference, so the resume must put a new list object in the cache,
        // not just refill the old one.
        until(() -> VoicePackageCache.categories != null && VoicePackageCache.categories != before);
        assertTrue(AccountPrefs.isVip());

        // the reply comes after the screen closed
        ApiServer.setVipExpiry(0);
        controller.pause().resume().pause().stop().destroy();
        // The activity was destroyed right after the last resume, yet the VIP flag must still
        // drop, so the late reply is applied anyway.
        until(() -> !AccountPrefs.isVip());
    }
}
