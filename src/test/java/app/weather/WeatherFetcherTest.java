/*
 * Tests the weather fetcher's day-based cache against the local server. Prefs holds one saved
 * WeatherBean, and the listener result is flattened to "imgUrl|text" or to "error".
 */
package app.weather;

import static org.junit.Assert.*;
import com.mivivel.business.weather.WeatherBean;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import org.junit.Test;
import java.util.concurrent.atomic.AtomicReference;
import app.common.lib.util.JsonUtil;
import app.util.*;

public class WeatherFetcherTest extends ServerTest {
    AtomicReference<String> got = new AtomicReference<>();
    WeatherFetcher fetcher = new WeatherFetcher(new WeatherFetcher.WeatherListener() {
        public void onWeather(String imgUrl, String text) {
            got.set(imgUrl + "|" + text);
        }

        public void onError(Exception error) {
            got.set("error");
        }
    });

    /**
     * A cachedDay of 0 saves an empty string, meaning no cache; any other day saves a bean with
     * url u and text 缓存. got is cleared so that until waits for this load.
     */
    private String load(int cachedDay) {
        Prefs.saveWeather(cachedDay == 0 ? "" : JsonUtil.toJson(new WeatherBean(cachedDay, "u", "缓存")));
        got.set(null);
        fetcher.loadWeather();
        until(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void fetchAndCache() {
        String fresh = ApiServer.base() + "/img/icon.png|晴 18℃/26℃";
        assertEquals(fresh, load(0));
        assertEquals(DateUtil.getToday(), JsonUtil.fromJson(Prefs.getWeather(), WeatherBean.class).getDay());
        assertEquals("u|缓存", load(DateUtil.getToday()));
        assertEquals(fresh, load(DateUtil.getToday() - 1));
    }

    @Test
    public void longTextAndErrors() {
        // A different city id yields text split over two lines, and an empty city reply reaches
        // onError.
        ApiServer.route("/cityjson", r -> ApiServer.json("{\"cip\": \"10.0.0.2\", \"cid\": \"1\"}"));
        assertTrue(load(0).endsWith("|多云\n15℃/22℃"));
        ApiServer.route("/cityjson", r -> ApiServer.json("{}"));
        assertEquals("error", load(0));
    }
}
