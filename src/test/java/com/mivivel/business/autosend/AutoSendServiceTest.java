/*
 * Tests the auto-send service with a player that only records paths. Each test builds the service
 * from an intent that carries a file path and sometimes a voice id, then starts it. It then feeds
 * recording configurations through the shadow audio manager and checks what was played and what
 * the local server's voice send route received.
 */
package com.mivivel.business.autosend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;


import com.mivivel.business.audio.AudioPlayer;
import com.mivivel.net.ServerTest;
import com.mivivel.server.VoiceSendRoutes;
import com.wl.mohuan.ai.test.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

public class AutoSendServiceTest extends ServerTest {
    /**
     * Overrides play to record the path, so tests can count plays without any audio.
     */
    static class CountingPlayer extends AudioPlayer {
        final List<String> played = new ArrayList<>();

        @Override
        public void play(String path) {
            played.add(path);
        }
    }

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * The player is swapped in after create but before startCommand, so the start already uses it.
     */
    CountingPlayer start(ServiceController<AutoSendService> controller) {
        CountingPlayer player = new CountingPlayer();
        controller.get().audioPlayer = player;
        controller.startCommand(0, 1);
        return player;
    }

    /**
     * Reports one active recording from another package with the given audio source and notifies
     * registered callbacks. It then idles the main looper 50 times with 20 ms sleeps, about a
     * second, so the service can react.
     */
    void report(AutoSendService service, int source) throws Exception {
        ShadowAudioManager sam = shadowOf(service.audioManager);
        sam.setActiveRecordingConfigurations(Collections.singletonList(
                sam.createActiveRecordingConfiguration(1, source, "com.tencent.mm")), true);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A camcorder source is ignored; two microphone reports then give exactly one play and one
     * send with voice id 7.
     */
    @Test
    public void playsAndSendsOnceWhenAnotherAppRecordsFromMic() throws Exception {
        Intent intent = new Intent(context, AutoSendService.class).putExtra("filepath", "/sdcard/v.wav").putExtra("voiceId", 7);
        ServiceController<AutoSendService> controller = Robolectric.buildService(AutoSendService.class, intent).create();
        CountingPlayer player = start(controller);
        report(controller.get(), MediaRecorder.AudioSource.CAMCORDER);
        assertTrue(player.played.isEmpty());
        report(controller.get(), MediaRecorder.AudioSource.MIC);
        report(controller.get(), MediaRecorder.AudioSource.MIC);
        assertEquals(Arrays.asList("/sdcard/v.wav"), player.played);
        assertEquals(Arrays.asList(7), VoiceSendRoutes.sent);
    }

    /**
     * Without a voiceId extra the file is still played, but the send route receives nothing.
     */
    @Test
    public void withoutVoiceIdPlaysButSendsNothing() throws Exception {
        Intent intent = new Intent(context, AutoSendService.class).putExtra("filepath", "/sdcard/v.wav");
        ServiceController<AutoSendService> controller = Robolectric.buildService(AutoSendService.class, intent).create();
        CountingPlayer player = start(controller);
        report(controller.get(), MediaRecorder.AudioSource.MIC);
        assertEquals(1, player.played.size());
        assertTrue(VoiceSendRoutes.sent.isEmpty());
    }

    /**
     * Calling onStartCommand with a null intent must show the service start error toast.
     */
    @Test
    public void startWithoutIntentShowsError() {
        Robolectric.buildService(AutoSendService.class, null).create().get().onStartCommand(null, 0, 1);
        assertEquals(context.getString(R.string.toast_service_star_error), ShadowToast.getTextOfLatestToast());
    }
}
