/*
 * Checks against the test API server that user info fills AccountPrefs and that logout clears the
 * token at once, then restores it with fresh account state once its callback runs. It also checks
 * that ids are padded to eight digits and that the all-pay flag lands in shared preferences.
 */
package app.account;

import static org.junit.Assert.*;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountPrefsTest extends ServerTest {
    @Test
    public void accountState() {
        userInfo();
        ApiServer.Account a = ApiServer.account();
        assertEquals(a.name, AccountPrefs.getUserName());
        assertEquals(String.format("%08d", a.id), AccountPrefs.getFormattedUserId());
        assertEquals(a.token, AccountPrefs.getAccessToken());
        assertFalse(AccountPrefs.isVip());
        // The server-side VIP expiry is set one hour ahead, in seconds, and shows up only after
        // logout's callback has run.
        ApiServer.setVipExpiry(System.currentTimeMillis() / 1000 + 3600);
        AtomicBoolean done = new AtomicBoolean();
        AccountPrefs.logout(() -> done.set(true));
        assertEquals("", AccountPrefs.getAccessToken());
        assertFalse(AccountPrefs.isVip());
        until(done::get);
        assertEquals(a.token, AccountPrefs.getAccessToken());
        assertTrue(AccountPrefs.isVip());
        AccountPrefs.setUserId("1234");
        assertEquals("00001234", AccountPrefs.getFormattedUserId());
        AccountPrefs.setAllPayState(true);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mmkv_get_sp_info", 0)
                .getBoolean(AccountPrefs.SP_KEY_ALL_PAY_STATE, false));
    }
}
