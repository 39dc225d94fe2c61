/*
 * Robolectric tests drive DubEffectActivity from recording to a returned MP3, and check the result
 * code, extras and files it leaves behind. Each test grants RECORD_AUDIO and installs a 300 Hz
 * microphone source before it runs, and clears the source afterwards. The helpers run in a fixed
 * order: start, record, an optional background pick, complete, nameIt when the entry is self-made,
 * then finishAndCheckMp3. The result code depends on the entry: 24843 for self-made with a
 * voiceId, 21007 for self-made without one, and 1356 for the order entry.
 */
package com.mivivel.business.dub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.effects.VoiceEffectsActivity;
import com.wl.mohuan.ai.test.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import app.core.util.ClickUtil;

@RunWith(RobolectricTestRunner.class)
public class DubEffectActivityTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        microphone();
    }

    /** The host's microphone: a 300 Hz tone. */
    public static void microphone() {
        // The wave repeats every 16000 / 300 ≈ 53.3 samples and peaks at ±12000 of the 32767 short
        // range. Each call fills the whole request and returns size, so no read is ever short.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter lives in the source, not in the call, so consecutive buffers
            // continue the same wave without a phase jump.
            private long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * 300 * t / 16000.0));
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * index is always 3, which finishAndCheckMp3 expects back. A voiceId of 0 leaves the extra out
     * entirely, so a test can assert hasExtra is false.
     */
    private static DubEffectActivity start(boolean selfMade, int voiceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubEffectActivity.class)
                .putExtra("isSelfMade", selfMade).putExtra("index", 3);
        if (voiceId != 0) {
            intent.putExtra("voiceId", voiceId);
        }
        return Robolectric.buildActivity(DubEffectActivity.class, intent).setup().get();
    }

    /**
     * Each round advances the main looper by 50 ms of virtual time and then sleeps 20 ms of real
     * time for background work. That gives up to 300 rounds, about 6 s of real time, before the
     * final assert fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * The test clicks only once, so the wait for the label to return to 录音 relies on the recording
     * ending without a second click.
     */
    public static void record(VoiceEffectsActivity activity) throws Exception {
        final TextView button = activity.findViewById(R.id.btn_record);
        button.performClick();
        assertEquals("停止", button.getText().toString());
        waitFor(() -> button.getText().toString().equals("录音"));
    }

    /**
     * The main looper advances one virtual second before tv_complete is clicked, so work posted by
     * earlier steps runs first.
     */
    private static void complete(DubEffectActivity activity) {
        ClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_complete).performClick();
    }

    /**
     * This takes whatever dialog was shown last, so it must follow a step that opens the name
     * dialog.
     */
    public static void nameIt(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_name)).setText(name);
        dialog.findViewById(R.id.btn_input_name_confirm).performClick();
    }

    /**
     * out[0] receives the result intent, so callers can check title and voiceId alongside the
     * returned bytes. The MP3 must sit directly in the convert directory, be over 1000 bytes,
     * start like an MP3, and carry index 3.
     */
    private static byte[] finishAndCheckMp3(DubEffectActivity activity, int code, Intent[] out) throws Exception {
        waitFor(activity::isFinishing);
        assertEquals(code, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        out[0] = result;
        File mp3 = new File(result.getStringExtra("url"));
        assertTrue(mp3.getName().endsWith(".mp3"));
        assertEquals(new File(AudioFileManager.getConvertMp3Dir()), mp3.getParentFile());
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue(bytes.length > 1000);
        // ID3 tag or an MPEG frame sync
        assertTrue(new String(bytes, 0, 3, "US-ASCII").equals("ID3") || (bytes[0] & 0xff) == 0xff);
        assertEquals(3, result.getIntExtra("index", -1));
        return bytes;
    }

    @Test
    public void selfMadeWithVoiceIdAndBackgroundGivesMixedMp3() throws Exception {
        DubEffectActivity activity = start(true, 7);
        // The complete button is already visible on the self-made entry before anything is
        // recorded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_complete).getVisibility());
        record(activity);
        RecyclerView backgrounds = activity.findViewById(R.id.rv_backgrounds);
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick(); // 下雨
        complete(activity);
        nameIt("雨中配音");
        Intent[] result = new Intent[1];
        // Self-made with voiceId 7 and a background finishes with code 24843 and carries voiceId 7
        // back.
        finishAndCheckMp3(activity, 24843, result);
        assertEquals("雨中配音", result[0].getStringExtra("title"));
        assertEquals(7, result[0].getIntExtra("voiceId", 0));

        // the mix is the recording plus the background, sample by sample, same length
        File[] mixes = new File(AudioFileManager.getBackgroundMixFile("x", "y")).getParentFile().listFiles();
        // getBackgroundMixFile("x", "y") is used only to locate the mix directory. Exactly one mix
        // must exist there.
        assertEquals(1, mixes.length);
        File[] records = new File(AudioFileManager.getRecodeFilePathWithExtension("x")).getParentFile()
                .listFiles((d, n) -> n.startsWith("rec_"));
        byte[] mix = Files.readAllBytes(mixes[0].toPath());
        byte[] voice = Files.readAllBytes(records[0].toPath());
        assertEquals(voice.length, mix.length);
        // The first 44 bytes, the size of a canonical WAV header, must match. Only the sample data
        // may differ from the raw recording.
        assertArrayEquals(Arrays.copyOf(voice, 44), Arrays.copyOf(mix, 44));
        assertFalse(Arrays.equals(voice, mix));
    }

    @Test
    public void selfMadeWithoutBackgroundOrVoiceIdGives21007() throws Exception {
        DubEffectActivity activity = start(true, 0);
        record(activity);
        complete(activity);
        nameIt("原声配音");
        Intent[] result = new Intent[1];
        finishAndCheckMp3(activity, 21007, result);
        assertEquals("原声配音", result[0].getStringExtra("title"));
        assertFalse(result[0].hasExtra("voiceId"));
        // No background and no voiceId gives 21007, and exactly one file ends up in the self-made
        // directory.
        assertTrue(new File(AudioFileManager.getSelfMadeFilePath()).list().length == 1);
    }

    @Test
    public void orderEntryCompletesAfterAFailedConversion() throws Exception {
        DubEffectActivity activity = start(false, 0);
        record(activity);
        File convert = new File(AudioFileManager.getConvertMp3Dir());
        // File.delete fails on a non-empty directory, so this also requires the convert directory
        // to be empty. The plain file put in its place makes the first conversion fail.
        assertTrue(convert.delete() && convert.createNewFile());
        complete(activity);
        // No name dialog is used on this entry, so the latest dialog is the one completion opens.
        // The activity must stay open after it closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Once the blocking file is removed, the second attempt can pass finishAndCheckMp3 only if
        // the convert directory exists again.
        assertTrue(convert.delete());
        record(activity);
        complete(activity);
        finishAndCheckMp3(activity, 1356, new Intent[1]);
    }

    @Test
    public void completeBeforeRecordingShowsToast() {
        DubEffectActivity activity = start(false, 0);
        complete(activity);
        // Completing with no recording shows a toast, opens no dialog and keeps the activity open.
        assertEquals("请先录制声音", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
