/*
 * Waits for the next microphone recording and then sends and plays a chosen voice clip.
 * onStartCommand reads a file path and voice id from the start intent, resets both static flags
 * and calls watchRecordingState. On API 24 and above that method registers a
 * recording-configuration callback; on older systems it requests audio focus. It also starts a
 * once-per-second tick. The first microphone recording seen unregisters the callback, sends the
 * voice once through VoiceSender when the id is nonzero, and plays the file. Finished playback or
 * 180 ticks stop the tick, and the timeout also removes the listener and shows a toast.
 */
package com.mivivel.business.autosend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseApplication;
import com.mivivel.business.audio.AudioPlayer;
import com.wl.mohuan.ai.test.R;

import app.core.logic.voice.send.VoiceSender;
import app.common.lib.util.StringUtil;
import app.core.util.ToastUtil;

import java.util.List;

/**
 * Only onStartCommand sets filePath and voiceId. A Bundle without a voiceId extra leaves voiceId
 * at 0.
 */
public class AutoSendService extends Service {
    public String filePath;
    public int voiceId;
    public AudioPlayer audioPlayer;
    /**
     * Static, so disablePlayback can turn playback off without an instance. Every call to
     * onStartCommand turns it on again.
     */
    public static boolean playEnabled = true;
    /**
     * Stops the callback from sending more than once per start: it is cleared just before the
     * send, and onStartCommand sets it to true again.
     */
    public static boolean autoSendEnabled = true;
    /**
     * Counts timeoutRunnable ticks, one per second. It goes back to 0 on timeout and when playback
     * finishes.
     */
    public int elapsedSeconds = 0;
    public AutoSendService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no binder, so the service works only through startService and its intent
        // extras.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public final void watchRecordingState() {
        // API 24 and above can watch recording configurations directly. Older systems use an audio
        // focus request instead and treat any focus change as the trigger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The callback is created once and reused, so each later call registers the same
            // instance again.
            if (recordingCallback == null) {
                recordingCallback = new AudioManager.AudioRecordingCallback() {
                    @Override
                    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                        super.onRecordingConfigChanged(configs);
                        int num = configs.size();
                        // An empty list means no recording is active, so there is nothing to react
                        // to.
                        if (num == 0) { return; }
                        for (int i = 0; i < num; i++) {
                            AudioRecordingConfiguration configuration = configs.get(i);
                            if (configuration.getClientAudioSource() == MediaRecorder.AudioSource.MIC) {
                                // The callback unregisters itself before reacting, so it fires
                                // once per registration.
                                audioManager.unregisterAudioRecordingCallback(this);
                                Log.e("AutoSendService", "onRecordingConfigChanged: " + voiceId);
                                // A voiceId of 0 means there is nothing to send; playback still
                                // happens below.
                                if (voiceId != 0 && isAutoSendEnabled()) {
                                    setAutoSendEnabled(false);
                                    new VoiceSender(getBaseContext()).send(1, voiceId, () -> {});
                                }
                                playVoice();
                                // Stops at the first microphone configuration, so a list with
                                // several of them plays only once.
                                break;
                            }
                        }
                    }
                };
            }
            audioManager.registerAudioRecordingCallback(recordingCallback, null);
        } else {
            if (audioFocusListener == null) {
                audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        playVoice();
                        // Focus is given up after the first change, so each request triggers
                        // playback at most once.
                        audioManager.abandonAudioFocus(this);
                    }
                };
            }
            audioManager.requestAudioFocus(audioFocusListener, -2, AudioManager.AUDIOFOCUS_GAIN);
        }
        // On both paths the timeout stops listening after 180 s.
        handler.postDelayed(timeoutRunnable, 1000);
    }

    public static boolean isAutoSendEnabled() { return autoSendEnabled; }

    public static boolean setAutoSendEnabled(boolean enabled) { return autoSendEnabled = enabled; }

    /**
     * Read from the application context when the object is built, so it is usable before onCreate
     * runs.
     */
    public final AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getBaseContext().getSystemService(Context.AUDIO_SERVICE);

    public AudioManager.AudioRecordingCallback recordingCallback = null;

    public AudioManager.OnAudioFocusChangeListener audioFocusListener = null;

    /**
     * The no-argument Handler binds to the constructing thread's looper. Services are built on the
     * main thread, so the ticks run there.
     */
    public final Handler handler = new Handler();

    public static void disablePlayback() {
        playEnabled = false;
    }

    public final void playVoice() {
        // Checked on every trigger, so disablePlayback silences a pending trigger until the next
        // start.
        if (!playEnabled) { return; }
        // The player and its listener are created once and then reused for every later play of the
        // current filePath.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
            audioPlayer.setPlayerListener(new AudioPlayer.OnAudioPlayerListener() {
                @Override
                public void onStart() { }

                @Override
                public void onCompleted(boolean isSuccess) {
                    // Finished playback resets the timeout count and stops the timeout.
                    elapsedSeconds = 0;
                    handler.removeCallbacks(timeoutRunnable);
                }
            });
        }
        audioPlayer.play(filePath);
    }

    /**
     * Re-posts itself every 1000 ms while elapsedSeconds stays at or below 180. With a count of
     * 180, the next tick makes it 181 and the timeout branch runs.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            if (elapsedSeconds > 180) {
                Log.d("AutoSendService", "超时");
                handler.removeCallbacks(this);
                elapsedSeconds = 0;
                ToastUtil.show(StringUtil.getString(R.string.toast_service_send_time_out), Toast.LENGTH_SHORT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Removes the same kind of listener that watchRecordingState registered for
                    // this API level.
                    audioManager.unregisterAudioRecordingCallback(recordingCallback);
                } else {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playEnabled = true;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                filePath = (String)bundle.get("filepath");
                voiceId = bundle.getInt("voiceId");
                autoSendEnabled = true;
                watchRecordingState();
            }
        } else {
            // A null intent only shows an error toast. An intent with no extras falls through
            // silently. In both cases nothing is registered.
            ToastUtil.showResource(R.string.toast_service_star_error);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
