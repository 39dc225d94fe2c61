/*
 * Checks the VoicePackageCache singleton against the test server. When the cache is empty,
 * getCategories returns null at once and later hands the fetched list to the callback exactly
 * once. After that, the categories and their names come from the static fields without a second
 * callback. The second test registers fake media info with the shadowed MediaPlayer, so
 * getDurationSeconds and getDurationText read a chosen length, and a URL whose load throws gives 0
 * and empty text.
 */
package app.gartavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mivivel.business.voicepackage.VoicePackageCategoryItem;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VoicePackageCacheTest extends ServerTest {
    final Context context = RuntimeEnvironment.getApplication();
    final VoicePackageCache cache = VoicePackageCache.getInstance();

    /**
     * The singleton keeps its data in static fields that every test shares, so they are nulled
     * before each test to force a fresh server fetch.
     */
    @Before
    public void clearCache() {
        VoicePackageCache.categories = null;
        VoicePackageCache.packageNames = null;
    }

    @Test
    public void emptyCacheAsksServerOnceAndKeepsTheList() {
        List<ArrayList<VoicePackageCategoryItem>> heard = new ArrayList<>();
        assertNull(cache.getCategories(context, heard::add));
        until(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertSame(heard.get(0), VoicePackageCache.categories);
        assertEquals(Arrays.asList("搞笑", "游戏", "情侣"), cache.getNames(context, heard::add));
        assertTrue(heard.get(0).get(0).voices.get(0).url.startsWith(ApiServer.base() + "/"));
        // Once the list is filled, getCategories returns the same object. Idling the main looper
        // then shows that no extra callback was queued, so heard still holds one entry.
        assertSame(heard.get(0), cache.getCategories(context, heard::add));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }

    @Test
    public void durationOfAnAudioUrlAndOfOneThatCannotLoad() {
        String url = ApiServer.base() + "/voice/audio/1_0.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(90500, 0));
        // The 90500 ms registered above comes back as 90 whole seconds, dropping the half second.
        // As text it reads "01:30", that is 1 minute and 30 seconds.
        assertEquals(90, cache.getDurationSeconds(context, url));
        assertEquals("01:30", cache.getDurationText(context, url));
        String broken = ApiServer.base() + "/voice/audio/none.wav";
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(broken)), new IOException("404"));
        assertEquals(0, cache.getDurationSeconds(context, broken));
        assertEquals("", cache.getDurationText(context, broken));
    }
}
