/*
 * Robolectric tests of VoiceEffectsActivity covering permissions, tone bars, saved custom effects,
 * saved results with a background, sharing, and VIP-locked effects. They reuse
 * DubEffectActivityTest's 300 Hz microphone and run against ApiServer through ServerTest. The
 * helpers wrap the repeated UI steps: start grants permissions, click taps list rows, name fills
 * the name dialog, and answerPermissions feeds a permission reply. Most checks read the WAV files
 * the activity writes and compare their sample data.
 */
package com.mivivel.business.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.audio.AudioProcesser;
import com.mivivel.business.dub.DubEffectActivityTest;
import com.mivivel.business.payment.PaymentActivity;
import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import com.wl.mohuan.ai.test.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.config.ConfigManager;
import app.mine.voice.VoiceFileManager;
import app.ui.voiceadapter.EffectChooseAdapter;

public class VoiceEffectsActivityTest extends ServerTest {
    /**
     * Both permissions are requested together, so answerPermissions repeats its answer once for
     * each.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void microphone() {
        DubEffectActivityTest.microphone();
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * When granted is false, permissions are left as they are. The denial test denies them
     * explicitly first.
     */
    private static VoiceEffectsActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(VoiceEffectsActivity.class).setup().get();
    }

    /**
     * "x" only locates the recordings directory, and every file in it counts as a take.
     */
    private static File[] takes() {
        return new File(AudioFileManager.getRecodeFilePathWithExtension("x")).getParentFile().listFiles();
    }

    private static short[] samples(String path) throws Exception {
        return AudioProcesser.readWav(new File(path)).samples;
    }

    private static void click(RecyclerView list, int position) throws Exception {
        // A row that is scrolled off screen has no view holder, so the list scrolls first and
        // waits for one to appear.
        Thread.sleep(250); // past the double-click window
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * With a null name, the suggested text stays in the field. The dialog is returned so callers
     * can check whether it is still showing.
     */
    private static Dialog name(VoiceEffectsActivity a, int button, String name) {
        a.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.et_input_name)).setText(name);
        }
        dialog.findViewById(R.id.btn_input_name_confirm).performClick();
        return dialog;
    }

    /**
     * Clicking record opens an explanation dialog whose confirm button starts the request.
     * Robolectric never answers that request, so the reply is passed to onRequestPermissionsResult
     * directly.
     */
    private static void answerPermissions(VoiceEffectsActivity a, int answer) {
        a.findViewById(R.id.btn_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_perm_confirm).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{answer, answer});
    }

    @Test
    public void deniedPermissionShowsMessageGrantedOneRecords16kHz() throws Exception {
        // A denial shows the toast, leaves the button at 录音 and writes no take.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        VoiceEffectsActivity denied = start(false);
        answerPermissions(denied, PackageManager.PERMISSION_DENIED);
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("录音需要录音和存储权限，请允许后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("录音", ((TextView) denied.findViewById(R.id.btn_record)).getText().toString());
        assertEquals(0, takes().length);

        VoiceEffectsActivity a = start(false);
        answerPermissions(a, PackageManager.PERMISSION_GRANTED);
        until(() -> a.currentSelectedAudioFile != null);
        assertEquals(1, takes().length);
        // Granting records exactly one take at 16000 Hz.
        assertEquals(16000, AudioProcesser.readWav(takes()[0]).rate);
    }

    @Test
    public void toneBarsProcessTheTakeAndSaveAsCustomEffects() throws Exception {
        VoiceEffectsActivity a = start(true);
        SeekBar treble = a.findViewById(R.id.sb_treble);
        SeekBar bass = a.findViewById(R.id.sb_bass);
        treble.setProgress(70);
        bass.setProgress(30);
        DubEffectActivityTest.record(a);
        until(() -> a.currentSelectedAudioFile != null);
        String first = a.currentSelectedAudioFile;
        bass.setProgress(80);
        // setProgress does not call onStopTrackingTouch, so the listener is invoked by hand to
        // reprocess the take with bass at 80.
        shadowOf(bass).getOnSeekBarChangeListener().onStopTrackingTouch(bass);
        until(() -> !first.equals(a.currentSelectedAudioFile));
        short[] take = samples(takes()[0].getPath());
        // Processing keeps the sample count of the raw take but changes the samples.
        assertEquals(take.length, samples(first).length);
        assertEquals(take.length, samples(a.currentSelectedAudioFile).length);
        assertFalse(Arrays.equals(samples(first), samples(a.currentSelectedAudioFile)));

        RecyclerView list = a.findViewById(R.id.rv_effects);
        int builtIn = list.getAdapter().getItemCount();
        // The suggested name is 原声1. Confirming it closes the dialog, adds one row after the
        // built-in effects and resets bass to 50.
        Dialog offered = name(a, R.id.btn_save_effect, null);
        assertEquals("原声1", ((EditText) offered.findViewById(R.id.et_input_name)).getText().toString());
        assertFalse(offered.isShowing());
        until(() -> list.getAdapter().getItemCount() == builtIn + 1);
        assertEquals("原声1", ((EffectChooseAdapter) list.getAdapter()).items.get(builtIn).getName());
        assertEquals(50, bass.getProgress());
        // Selecting the saved effect restores treble 70 and bass 80 and reprocesses into a file
        // whose name contains 原声1_.
        click(list, builtIn);
        assertEquals(70, treble.getProgress());
        assertEquals(80, bass.getProgress());
        until(() -> a.currentSelectedAudioFile.contains("原声1_"));

        // A name already in use keeps the dialog open with a toast, and the next generated name
        // becomes 原声2.
        Dialog taken = name(a, R.id.btn_save_effect, "原声1");
        assertEquals("该名称已被使用，请换一个", ShadowToast.getTextOfLatestToast());
        assertTrue(taken.isShowing());
        ((EditText) taken.findViewById(R.id.et_input_name)).setText("");
        assertEquals("原声2", a.mPresenter.manager.generateNewName());
    }

    /**
     * The duration is samples / 16, which turns 16 kHz sample counts into milliseconds: 960000
     * samples give 60000 ms. The preparation delay is 0.
     */
    private static void addDuration(File wav) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(wav.getPath())),
                new ShadowMediaPlayer.MediaInfo(samples(wav.getPath()).length / 16, 0));
    }

    @Test
    public void resultsSaveUnderUnusedNamesWithTheBackgroundAndShare() throws Exception {
        VoiceEffectsActivity a = start(true);
        // Saving before recording only shows a toast.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请先录制声音", ShadowToast.getTextOfLatestToast());
        DubEffectActivityTest.record(a);
        until(() -> a.currentSelectedAudioFile != null);
        File favorites = new File(AudioFileManager.getFavoriteFilePath());
        name(a, R.id.btn_save, "第一条");
        File plain = new File(favorites, "第一条.wav");
        until(plain::exists);
        // Background row 1 makes the second save a mix of the same length as the plain save but
        // with different bytes.
        click(a.findViewById(R.id.rv_backgrounds), 1);
        name(a, R.id.btn_save, "第二条");
        File mixed = new File(favorites, "第二条.wav");
        until(mixed::exists);
        assertEquals(plain.length(), mixed.length());
        assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(mixed.toPath())));
        // A file name that already exists in favorites keeps the dialog open and shows a different
        // toast from the effect-name check.
        assertTrue(name(a, R.id.btn_save, "第一条").isShowing());
        assertEquals("已有同名文件，请换个名字", ShadowToast.getTextOfLatestToast());

        addDuration(plain);
        addDuration(mixed);
        VoiceFileManager voices = new VoiceFileManager(a);
        assertEquals(2, voices.getItems().size());
        assertEquals("时长 01:00", voices.getItems().get(0).getDuration());

        // Share starts a chooser wrapping ACTION_SEND with a content Uri. Reading it back must
        // give exactly the mixed file's bytes and then end of stream.
        a.findViewById(R.id.btn_share).performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        byte[] shared = new byte[(int) mixed.length()];
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            new DataInputStream(in).readFully(shared);
            assertEquals(-1, in.read());
        }
        assertArrayEquals(Files.readAllBytes(mixed.toPath()), shared);
    }

    @Test
    public void vipEffectOpensPurchaseUntilVipAndTheSwitchShowsFemaleEffects() throws Exception {
        // The test waits until the config requires payment, so VIP effects are locked.
        until(() -> ConfigManager.getInstance().needsPayment());
        VoiceEffectsActivity a = start(true);
        RecyclerView list = a.findViewById(R.id.rv_effects);
        SeekBar treble = a.findViewById(R.id.sb_treble);
        // A locked effect opens PaymentActivity for 终身会员 and leaves treble at 50.
        click(list, 4); // 青年男, a VIP effect
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("终身会员", pay.getStringExtra("name"));
        assertEquals(50, treble.getProgress());

        // With VIP for one hour and user info refreshed, the same row applies the effect (treble
        // 45) and starts nothing.
        ApiServer.setVipExpiry(System.currentTimeMillis() / 1000 + 3600);
        userInfo();
        click(list, 4);
        assertEquals(45, treble.getProgress());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((CompoundButton) a.findViewById(R.id.switch_female)).setChecked(true);
        EffectChooseAdapter female = (EffectChooseAdapter) list.getAdapter();
        assertEquals(a.mPresenter.manager.femaleEffects.size(), female.getItemCount());
        assertEquals("普通女声", female.items.get(1).getName());
    }
}
