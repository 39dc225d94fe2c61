/*
 * Drives the voice effect manager with a real FragmentActivity, RxPermissions and the local test
 * server from ServerTest. Recordings are synthesized as 16 kHz sine WAV files through record, and
 * effect output is judged by comparing rms loudness. Asynchronous callbacks are awaited with until
 * and pass their results back through the shared out array.
 */
package app.voice.effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivivel.base.Message;
import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.audio.AudioProcesser;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.ServerTest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import app.common.lib.util.StringUtil;
import app.config.ConfigManager;

public class VoiceEffectManagerTest extends ServerTest {
    /**
     * JUnit creates a new test class instance per test, so each test gets its own activity and
     * manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final VoiceEffectManager m = new VoiceEffectManager(activity, new RxPermissions(activity));
    /**
     * Slot 0 receives a result path and slot 1 a failure message; both process and the synthesis
     * callback write here.
     */
    private final String[] out = new String[2];

    /** Writes a 16 kHz mono tone of the given amplitude as the recording of that name. */
    public static String record(String name, double hz, int amp, double secs) throws Exception {
        // One second is 16000 samples, so 0.5 s gives 8000. amp is the peak value of the sine, and
        // amp 0 yields a silent file.
        short[] s = new short[(int) (16000 * secs)];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) (amp * Math.sin(2 * Math.PI * hz * i / 16000));
        }
        String path = AudioFileManager.getRecodeFilePathWithExtension(name);
        AudioProcesser.writeWav(new File(path), new AudioProcesser.Wav(16000, 1, s));
        return path;
    }

    /**
     * Averages only the second half of the samples: with 8000 samples it sums indexes 4000 to 7999
     * and divides by 4000. The divisor s.length - s.length / 2 also handles odd lengths; for
     * example, 7 samples give a start of 3 and a count of 4.
     */
    static double rms(String path) throws Exception {
        short[] s = AudioProcesser.readWav(new File(path)).samples;
        double sum = 0;
        for (int i = s.length / 2; i < s.length; i++) {
            sum += s[i] * (double) s[i];
        }
        return Math.sqrt(sum / (s.length - s.length / 2));
    }

    /**
     * Clears slot 0 first so until waits for this call's callback instead of returning an earlier
     * path.
     */
    private String process(int treble, int bass, String name, VoiceEffect e) {
        out[0] = null;
        m.processVoice(treble, bass, name, e, path -> out[0] = path);
        until(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void listsAndCustomEffects() {
        assertEquals("原声", m.getMaleEffect(0).getTitle());
        assertEquals(1, ((PresetVoiceEffect) m.getMaleEffect(1)).getVoiceId());
        assertEquals("下雨.mp3", m.getBackgroundName(1));
        m.getMaleEffect(0).setName("changed");
        assertEquals("原声", m.maleEffects.get(0).getName());

        List<Integer> codes = new ArrayList<>();
        Message msg = new Message(new Handler(Looper.getMainLooper(), x -> codes.add(x.what)));
        // Saved custom effects are appended after the built-in ones in getMaleEffects, while
        // maleEffects keeps its built-in size. generateNewName returns 原声2 because 原声1 and 原声3 are
        // taken. The two isNameUnused checks expect 原声1 to be reported unused before
        // getMaleEffects is called and used afterwards. Each save posts one message, and the first
        // has what 2.
        int builtIn = m.maleEffects.size();
        for (String name : new String[]{"原声1", "原声3"}) {
            m.setDefaultEffect(name, 60, 40, 0, "原声.mp3", true);
            m.saveAndNotify(m.getDefaultEffect(), msg);
        }
        m.setDefaultEffect("原声", 60, 40, 0, "原声.mp3", false);
        assertEquals("原声2", m.generateNewName());
        assertTrue(m.isNameUnused("原声1", true));
        assertEquals("原声3", m.getMaleEffects().get(builtIn + 1).getName());
        assertFalse(m.isNameUnused("原声1", true));
        assertEquals(builtIn, m.maleEffects.size());
        until(() -> codes.size() == 2);
        assertEquals(2, (int) codes.get(0));
    }

    @Test
    public void availableFilePathRefusesExistingName() throws Exception {
        // A new name maps to the process directory plus name.wav; once a file of that name exists
        // in the favorite directory, the method returns null.
        assertEquals(AudioFileManager.getProcessDir() + "新名字.wav", m.getAvailableFilePath("新名字"));
        new FileWriter(AudioFileManager.getFavoriteFilePath() + "/旧名字.wav").close();
        assertNull(m.getAvailableFilePath("旧名字"));
    }

    @Test
    public void processVoiceShelvesTheRecording() throws Exception {
        // A 100 Hz tone with peak 8000 lasting 0.5 s. Effect 7 with treble 45 and bass 10 must
        // write to the processed path named rec45_10 with the effect name 老人, and its output must
        // have less than 40% of the source rms.
        String rec = record("rec", 100, 8000, 0.5);
        VoiceEffect oldMan = m.getMaleEffect(7);
        String path = process(45, 10, "rec", oldMan);
        assertEquals(AudioFileManager.getProcessedFilePath("rec45_10", "老人"), path);
        assertTrue(rms(path) < 0.4 * rms(rec));

        // Treble and bass of 50 return the source recording's own path. Truncating the earlier
        // output to zero bytes and processing again returns the same path and leaves the file
        // empty, so an existing output file is reused, not rewritten.
        assertEquals(rec, process(50, 50, "rec", oldMan));
        new FileWriter(path).close();
        assertEquals(path, process(45, 10, "rec", oldMan));
        assertEquals(0, new File(path).length());
    }

    @Test
    public void processVoiceDecodesBundledMp3() throws Exception {
        // With a null recording name, effect 10 uses its bundled mp3. Afterwards its file name is
        // 原声.wav and its source is a 22050 Hz WAV, and the processed result must be more than 1.5
        // times as loud as that source.
        VoiceEffect robot = m.getMaleEffect(10);
        String path = process(30, 80, null, robot);
        assertEquals("原声.wav", robot.getFileName());
        String wav = robot.getSource();
        assertEquals(22050, AudioProcesser.readWav(new File(wav)).rate);
        assertTrue(rms(path) > 1.5 * rms(wav));

        // a bundled mp3 that does not decode ends with no file
        boolean[] heard = {false};
        robot.setFileName("无此文件.mp3");
        m.processVoice(30, 80, null, robot, p -> heard[0] = (p == null));
        until(() -> heard[0]);
    }

    @Test
    public void synthesisTranscribesThenSpeaks() throws Exception {
        until(() -> ConfigManager.getInstance().getApiKey() != null);
        PresetVoiceEffect male = (PresetVoiceEffect) m.getMaleEffect(1);
        record("talk", 300, 8000, 1);
        record("quiet", 300, 0, 1);
        TaskCallback<String> cb = new TaskCallback<String>() {
            public void onSuccess(String s) {
                out[0] = s;
            }

            public void onFailed(Exception e) {
                out[1] = e.getMessage();
            }
        };
        m.fetchSynthesizedVoice(50, 50, "talk", male, cb);
        until(() -> out[0] != null);
        assertEquals(AudioFileManager.getRecodeFilePathWithExtension("talk1"), out[0]);
        assertTrue(rms(out[0]) > 100);

        m.fetchSynthesizedVoice(50, 50, "quiet", male, cb);
        until(() -> out[1] != null);
        assertEquals(StringUtil.getString(R.string.voice_not_have_content), out[1]);

        // With no recording name the result arrives before the call returns, since it is asserted
        // without until. The endsWith check also proves that slot 0 was overwritten and no longer
        // holds the talk1 path.
        m.fetchSynthesizedVoice(50, 50, null, male, cb);
        assertTrue(out[0].endsWith("voice/普通男声.mp3") && new File(out[0]).length() > 0);
    }

    @Test
    public void permissionFlow() {
        // With both permissions denied, the explanation dialog shows the storage row. Cancel
        // requests nothing, while confirm requests the permissions, and a double denial posts one
        // message. After the permissions are granted, the dialog hides the record row, and
        // confirming twice must leave the codes as 1 then 0.
        List<Integer> codes = new ArrayList<>();
        Message msg = new Message(new Handler(Looper.getMainLooper(), x -> codes.add(x.what)));
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);

        m.checkPermissionsAndRecord(activity, msg);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_perm_storage).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_perm_cancel).performClick();
        m.checkPermissionsAndRecord(activity, msg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_perm_confirm).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        until(() -> codes.size() == 1);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        for (int i = 0; i < 2; i++) {
            m.checkPermissionsAndRecord(activity, msg);
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_perm_record).getVisibility());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_perm_confirm).performClick();
        }
        until(() -> codes.size() == 2);
        assertEquals("[1, 0]", codes.toString());
    }
}
