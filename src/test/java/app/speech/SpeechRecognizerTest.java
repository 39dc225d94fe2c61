/*
 * Tests SpeechRecognizer against the test server. A recorded clip is transcribed and the result is
 * delivered on the main looper. A missing file, a stale token and a wrong API key each reach
 * onError with the same message. The API key is swapped by reflection on ConfigManager and
 * restored in finally, so later tests see the real key. With no key at all, requestAccessToken
 * fails before it returns, with code -3.
 */
package app.speech;

import static org.junit.Assert.*;

import android.os.Looper;

import com.mivivel.net.NetWorkInterface;
import com.mivivel.net.ServerTest;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;

import java.lang.reflect.Field;

import app.common.lib.util.StringUtil;
import app.config.ConfigManager;
import app.voice.effect.VoiceEffectManagerTest;

public class SpeechRecognizerTest extends ServerTest {
    /**
     * Slot 0 holds the result or error message. Slot 1 holds whether onResult ran on the main
     * looper.
     */
    private final Object[] got = new Object[2];
    private final SpeechRecognizer.Listener listener = new SpeechRecognizer.Listener() {
        public void onResult(String result) {
            got[0] = result;
            got[1] = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onError(Exception e) {
            got[0] = e.getMessage();
        }
    };

    @Test
    public void transcribesOnTheMainThread() throws Exception {
        // Each test first waits for ConfigManager to load its API key, which the token request
        // depends on, as the no-key test shows.
        until(() -> ConfigManager.getInstance().getApiKey() != null);
        new SpeechRecognizer(VoiceEffectManagerTest.record("hi", 200, 6000, 0.5), listener).start();
        until(() -> got[0] != null);
        assertEquals("一段0.5秒的声音", got[0]);
        assertEquals(true, got[1]);
    }

    @Test
    public void missingFileGivesMinusOne() {
        until(() -> ConfigManager.getInstance().getApiKey() != null);
        new SpeechRecognizer("/nonexistent.wav", listener).start();
        until(() -> got[0] != null);
        assertEquals("语音识别遇到问题", got[0]);
    }

    @Test
    public void errorRepliesReachTheListener() throws Exception {
        until(() -> ConfigManager.getInstance().getApiKey() != null);
        // recognize is called directly with the token "stale" and a real clip, and the server's
        // error reply is expected to reach onError.
        new SpeechRecognizer(null, listener).recognize("stale", VoiceEffectManagerTest.record("hi", 200, 6000, 0.5));
        until(() -> got[0] != null);
        assertEquals("语音识别遇到问题", got[0]);
        // Cleared so the next wait passes only on a new callback.
        got[0] = null;
        Field key = ConfigManager.class.getDeclaredField("apiKey");
        key.setAccessible(true);
        Object old = key.get(ConfigManager.getInstance());
        key.set(ConfigManager.getInstance(), "wrong");
        try {
            new SpeechRecognizer("x", listener).start();
            until(() -> got[0] != null);
            assertEquals("语音识别遇到问题", got[0]);
        } finally {
            key.set(ConfigManager.getInstance(), old);
        }
    }

    @Test
    public void noKeysGivesMinusThreeAtOnce() throws Exception {
        until(() -> ConfigManager.getInstance().getApiKey() != null);
        Field key = ConfigManager.class.getDeclaredField("apiKey");
        key.setAccessible(true);
        Object old = key.get(ConfigManager.getInstance());
        key.set(ConfigManager.getInstance(), null);
        try {
            // With the key set to null, onFailed has already run when this call returns, so the
            // assertion below needs no wait. It expects the code -3 followed by the
            // not-initialised string.
            new SpeechRecognizer("x", listener).requestAccessToken(new NetWorkInterface() {
                public void onSuccess(String t) {
                }

                public void onFailed(int code, String msg) {
                    got[0] = code + msg;
                }
            });
            assertEquals("-3" + StringUtil.getString(R.string.toast_ai_not_initial), got[0]);
        } finally {
            key.set(ConfigManager.getInstance(), old);
        }
    }
}
