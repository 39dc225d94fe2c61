package com.mivivel.business.effects;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.audio.AudioProcesser;
import com.mivivel.business.audio.TransPCMHandler;
import com.mivivel.common.task.TaskCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wl.mohuan.ai.test.R;

import app.common.lib.util.FileUtil;
import app.core.util.ToastUtil;
import app.ui.voiceadapter.EffectChooseAdapter;
import app.voice.effect.ExtendedVoiceEffect;
import app.voice.effect.PresetVoiceEffect;
import app.voice.effect.VoiceEffect;
import app.voice.effect.VoiceEffectManager;
import app.voice.util.VoiceFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Records the voice through AudioRecord to a 16-bit mono PCM WAV (at most limitRecordTime seconds),
 * runs the chosen effect over it with VoiceEffectManager; createMixAudio mixes in the chosen
 * background. initialFileName stays null until an effect has produced a file, whose path is then
 * currentSelectedAudioFile. btnSave, btnShare and advancedView are empty views kept for subclasses.
 */
public class VoiceEffectsActivity extends BaseActivity implements View.OnClickListener {
    private static final int SAMPLE_RATE = 44100;
    private static final int REQUEST_RECORD = 7;

    protected View btnSave;
    protected View btnShare;
    protected View advancedView;
    protected int limitRecordTime = 60;
    protected String initialFileName;
    protected String currentSelectedAudioFile;
    /** 0 = no background. */
    protected int backgroundSelectedPosition = 0;
    protected Presenter mPresenter;

    private TextView btnRecord;
    private VoiceEffect selectedEffect;
    private String recordName;
    private volatile boolean recording;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_effects);
        setTopTitle(R.string.voice_effects_activity_title);
        mPresenter = new Presenter(new VoiceEffectManager(this, new RxPermissions(this)));
        btnRecord = findViewById(R.id.btn_record);
        btnSave = findViewById(R.id.btn_save);
        btnShare = findViewById(R.id.btn_share);
        advancedView = findViewById(R.id.layout_advanced);
        btnRecord.setOnClickListener(this);

        List<VoiceEffect> effects = mPresenter.manager.getMaleEffects();
        selectedEffect = effects.get(0);
        EffectChooseAdapter effectAdapter = new EffectChooseAdapter(this, effects);
        effectAdapter.setOnEffectSelectListener(new EffectChooseAdapter.OnEffectSelectListener() {
            @Override
            public void onEffectSelected(VoiceEffect effect) {
                selectedEffect = effect;
                applyEffect();
            }
        });
        showList(R.id.rv_effects, effectAdapter);

        final List<VoiceEffect> backgrounds = mPresenter.manager.getBackgroundEffects();
        EffectChooseAdapter backgroundAdapter = new EffectChooseAdapter(this, backgrounds);
        backgroundAdapter.setOnEffectSelectListener(new EffectChooseAdapter.OnEffectSelectListener() {
            @Override
            public void onEffectSelected(VoiceEffect effect) {
                backgroundSelectedPosition = backgrounds.indexOf(effect);
            }
        });
        showList(R.id.rv_backgrounds, backgroundAdapter);
    }

    private void showList(int id, EffectChooseAdapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_record) {
            toggleRecord();
        }
    }

    private void toggleRecord() {
        if (recording) {
            recording = false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
        } else {
            startRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }
    }

    /** Reads the microphone on a worker thread until stopped or limitRecordTime is reached. */
    private void startRecord() {
        final String name = "rec_" + System.currentTimeMillis();
        final String path = AudioFileManager.getRecodeFilePathWithExtension(name);
        final short[] data = new short[SAMPLE_RATE * limitRecordTime];
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 8192));
        record.startRecording();
        recording = true;
        btnRecord.setText(R.string.voice_effects_record_stop);
        btnRecord.setBackgroundResource(R.drawable.shape_record_active);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int total = 0;
                while (recording && total < data.length) {
                    int n = record.read(data, total, Math.min(2048, data.length - total));
                    if (n < 0) {
                        break;
                    }
                    total += n;
                }
                record.stop();
                record.release();
                boolean saved = false;
                try {
                    if (total > 0) {
                        AudioProcesser.writeWav(new File(path),
                                new AudioProcesser.Wav(SAMPLE_RATE, 1, Arrays.copyOf(data, total)));
                        saved = true;
                    }
                } catch (IOException ignored) {
                }
                final boolean ok = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRecordFinished(ok ? name : null);
                    }
                });
            }
        }).start();
    }

    private void onRecordFinished(String name) {
        recording = false;
        btnRecord.setText(R.string.voice_effects_record);
        btnRecord.setBackgroundResource(R.drawable.shape_record_idle);
        if (name == null) {
            ToastUtil.showToast(R.string.voice_effects_record_failed);
            return;
        }
        recordName = name;
        applyEffect();
    }

    /** Runs the selected effect over the latest recording. */
    private void applyEffect() {
        if (recordName == null || isDestroyed()) {
            return;
        }
        if (selectedEffect instanceof PresetVoiceEffect) {
            mPresenter.manager.fetchSynthesizedVoice(50, 50, recordName,
                    (PresetVoiceEffect) selectedEffect, new TaskCallback<String>() {
                        @Override
                        public void onSuccess(String path) {
                            onEffectProduced(path);
                        }

                        @Override
                        public void onFailed(final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(String.valueOf(e.getMessage()));
                                }
                            });
                        }
                    });
        } else {
            ExtendedVoiceEffect effect = (ExtendedVoiceEffect) selectedEffect;
            mPresenter.manager.processVoice(effect.getTreble(), effect.getBass(), recordName, effect,
                    new AudioProcesser.OnProcessCompletedListener() {
                        @Override
                        public void onComleted(String path) {
                            onEffectProduced(path);
                        }
                    });
        }
    }

    private void onEffectProduced(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentSelectedAudioFile = path;
                initialFileName = FileUtil.getFileName(path);
            }
        });
    }

    /**
     * Sums the current result and the background sound (source: a file path or a bundled sound's
     * name, MP3 or WAV), looping the background over the recording's length and clipping each sample, into
     * the mix file named from the recording and the background name. The callback runs on the main
     * thread.
     */
    public void createMixAudio(String name, final String source, final MixCallback callback) {
        final String voice = currentSelectedAudioFile;
        final String mixPath = AudioFileManager.getBackgroundMixFile(FileUtil.getFileNameNoExtension(voice),
                name + AudioFileManager.getDefAudioExtension());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean mixed = false;
                try {
                    AudioProcesser.Wav speech = AudioProcesser.readWav(new File(voice));
                    File file = new File(source);
                    if (!file.isFile()) {
                        file = VoiceFileUtil.getFile(VoiceEffectsActivity.this, source);
                    }
                    AudioProcesser.Wav back = source.toLowerCase().endsWith(".mp3")
                            ? TransPCMHandler.decode(file, null) : AudioProcesser.readWav(file);
                    // the background at the recording's rate and channels, looped
                    int frames = (int) ((long) back.samples.length / back.channels * speech.rate / back.rate);
                    for (int i = 0; i < speech.samples.length && frames > 0; i++) {
                        int f = (int) ((long) (i / speech.channels % frames) * back.rate / speech.rate);
                        int sum = speech.samples[i] + back.samples[f * back.channels + Math.min(i % speech.channels, back.channels - 1)];
                        speech.samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                    }
                    AudioProcesser.writeWav(new File(mixPath), speech);
                    mixed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = mixed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(mixPath);
                        } else {
                            ToastUtil.showToast(R.string.voice_effects_mix_failed);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        recording = false;
        super.onDestroy();
    }

    public interface MixCallback {
        void onSuccess(String mixedAudioPath);
    }

    /** Gives the screen its effect manager; getVoiceEffect returns the background at a position. */
    public static class Presenter {
        public final VoiceEffectManager manager;

        public Presenter(VoiceEffectManager manager) {
            this.manager = manager;
        }

        public VoiceEffect getVoiceEffect(int position) {
            return manager.getBackgroundEffect(position);
        }
    }
}
