/*
 * Checks that the ConfigManager singleton picks up the test server's config at start and that a
 * newly built one defaults to audit mode, SMS login and free mode. It also checks how
 * checkLanguageChanged reacts to locale changes.
 */
package app.config;

import static org.junit.Assert.*;
import com.mivivel.net.ServerTest;
import com.mivivel.server.*;
import org.junit.Test;
import java.util.Locale;

public class ConfigManagerTest extends ServerTest {
    @Test
    public void configAtStart() {
        ConfigManager c = ConfigManager.getInstance();
        // The config loads asynchronously, so the test waits for both the pay mode and the api key
        // before reading the other values.
        until(() -> c.getMode() == ConfigManager.PayMode.MODE_VIP_AND_AD && c.getApiKey() != null);
        assertFalse(c.isAuditMode());
        assertEquals("800012345", c.getCashOutQq());
        assertFalse(c.isSmsLogin());
        assertEquals(ApiServer.base() + "/page/tutorial", c.getVideoTutorialUrl());
        assertEquals(AppRoutes.SPEECH_SECRET_KEY, c.getSecretKeyValue());
        ConfigManager d = new ConfigManager();
        assertTrue(d.isAuditMode());
        assertTrue(d.isSmsLogin());
        assertEquals(ConfigManager.PayMode.MODE_FREE, d.getMode());
    }

    @Test
    public void languageChange() {
        Locale.setDefault(Locale.CHINESE);
        assertFalse(ConfigManager.checkLanguageChanged());
        assertFalse(ConfigManager.checkLanguageChanged());
        Locale.setDefault(Locale.ENGLISH);
        assertTrue(ConfigManager.checkLanguageChanged());
    }
}
