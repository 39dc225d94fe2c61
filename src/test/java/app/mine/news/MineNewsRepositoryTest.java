/*
 * Runs MineNewsRepository against the test server. A normal request yields three items, and
 * neither an offline request nor one made with a stale access token replaces the list already
 * held. Every request bumps one shared counter, so request(n) waits for the n-th completion.
 */
package app.mine.news;

import static org.junit.Assert.*;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import org.junit.Test;
import java.util.concurrent.atomic.AtomicInteger;
import app.account.AccountPrefs;

public class MineNewsRepositoryTest extends ServerTest {
    MineNewsRepository repo = new MineNewsRepository();
    AtomicInteger finished = new AtomicInteger();

    private void request(int n) {
        repo.requestMineNews(finished::incrementAndGet);
        until(() -> finished.get() == n);
    }

    @Test
    public void newsAndFailures() {
        request(1);
        assertEquals(3, repo.getItems().size());
        assertEquals(0, repo.getItems().get(0).status);
        assertEquals(ApiServer.base() + "/img/icon.png", repo.getItems().get(0).imgUrl);
        Object kept = repo.getItems();

        offline(() -> request(2));
        assertSame(kept, repo.getItems());

        AccountPrefs.setAccessToken("stale");
        request(3);
        assertSame(kept, repo.getItems());
        // After the stale-token request, the stored token is expected to change to the server
        // account's token.
        until(() -> AccountPrefs.getAccessToken().equals(ApiServer.account().token));
    }
}
