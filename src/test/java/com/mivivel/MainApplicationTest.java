package com.mivivel;

import static org.junit.Assert.*;
import com.wl.mohuan.ai.test.R;
import com.mivivel.net.ServerTest;
import org.junit.Test;
import app.ad.TtAdSdkHolder;
import app.constants.AppConstants;

public class MainApplicationTest extends ServerTest {
    @Test
    public void readyAfterStart() {
        MainApplication app = MainApplication.getInstance();
        assertEquals(app.getString(R.string.wx_id), AppConstants.wxId);
        assertEquals(app.getString(R.string.umeng_key), AppConstants.umengKey);
        assertEquals("com.wl.mohuan.ai.test", AppConstants.packageName);
        assertNotNull(TtAdSdkHolder.getAdManager());
        TtAdSdkHolder.sInit = false;
        try {
            TtAdSdkHolder.getAdManager();
            fail();
        } catch (RuntimeException expected) {
        } finally {
            TtAdSdkHolder.sInit = true;
        }
    }
}
