package com.mivivel.business.effects;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.base.BaseActivity;
import com.mivivel.base.Message;
import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.audio.AudioProcesser;
import com.mivivel.business.audio.TransPCMHandler;
import com.mivivel.business.checkIn.CheckInMainActivity;
import com.mivivel.common.task.TaskCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wl.mohuan.ai.test.R;

import app.common.lib.util.FileUtil;
import app.config.ConfigManager;
import app.core.dialog.InputNameDialog;
import app.core.util.ToastUtil;
import app.sign.SignInPresenter;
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
 * Records the voice through AudioRecord to a 16-bit mono 16 kHz PCM WAV (the form speech
 * recognition takes; at most limitRecordTime seconds), after the manager's permission flow, and
 * runs the chosen male or female effect over it with VoiceEffectManager, at the tone of the
 * advanced panel's treble and bass bars; createMixAudio mixes in the chosen background.
 * initialFileName stays null until an effect has produced a file, whose path is then
 * currentSelectedAudioFile. The result can be saved to the favorites, shared, and its tone saved
 * as a custom effect. A VIP effect opens the VIP purchase while the user has to pay.
 */
public class VoiceEffectsActivity extends BaseActivity implements View.OnClickListener {
    private static final int SAMPLE_RATE = 16000;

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
    private SeekBar trebleBar;
    private SeekBar bassBar;
    private CompoundButton femaleSwitch;
    private VoiceEffect selectedEffect;
    private String recordName;
    private volatile boolean recording;

    /** The manager's codes: 0 permission granted, 1 refused, 2/3 a male/female effect saved. */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 0) {
            startRecord();
        } else if (msg.what == 1) {
            ToastUtil.showToast(R.string.voice_effects_perm_denied);
        } else if (!isDestroyed()) {
            showEffects(msg.what == 2);
        }
        return true;
    });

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
        trebleBar = findViewById(R.id.sb_treble);
        bassBar = findViewById(R.id.sb_bass);
        femaleSwitch = findViewById(R.id.switch_female);
        btnRecord.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        findViewById(R.id.btn_save_effect).setOnClickListener(this);
        SeekBar.OnSeekBarChangeListener toneListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyEffect();
            }
        };
        trebleBar.setOnSeekBarChangeListener(toneListener);
        bassBar.setOnSeekBarChangeListener(toneListener);
        femaleSwitch.setOnCheckedChangeListener((button, female) -> showEffects(!female));
        showEffects(true);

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

    /** Shows the male or female effects, the first selected, and applies it. */
    private void showEffects(boolean male) {
        List<VoiceEffect> effects = male ? mPresenter.manager.getMaleEffects() : mPresenter.manager.getFemaleEffects();
        EffectChooseAdapter effectAdapter = new EffectChooseAdapter(this, effects);
        effectAdapter.setOnEffectSelectListener(new EffectChooseAdapter.OnEffectSelectListener() {
            @Override
            public void onEffectSelected(VoiceEffect effect) {
                if (effect.isVip() && ConfigManager.getInstance().needsPayment()) {
                    final SignInPresenter sign = new SignInPresenter();
                    sign.requestRecharge(() -> CheckInMainActivity.gotoPay(VoiceEffectsActivity.this,
                            sign.rechargeItem, sign.paymentMethods));
                } else {
                    selectEffect(effect);
                }
            }
        });
        showList(R.id.rv_effects, effectAdapter);
        selectEffect(effects.get(0));
    }

    /** A tone effect sets the bars to its treble and bass; then the effect is applied. */
    private void selectEffect(VoiceEffect effect) {
        selectedEffect = effect;
        if (effect instanceof ExtendedVoiceEffect) {
            trebleBar.setProgress(((ExtendedVoiceEffect) effect).getTreble());
            bassBar.setProgress(((ExtendedVoiceEffect) effect).getBass());
        }
        applyEffect();
    }

    private void showList(int id, EffectChooseAdapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_record) {
            toggleRecord();
        } else if (id == R.id.btn_save_effect) {
            saveCustomEffect();
        } else if (id == R.id.btn_save || id == R.id.btn_share) {
            if (initialFileName == null) {
                ToastUtil.showToast(R.string.voice_effects_toast_first_do);
            } else if (id == R.id.btn_save) {
                saveResult();
            } else {
                withResult(this::shareFile);
            }
        }
    }

    private void toggleRecord() {
        if (recording) {
            recording = false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mPresenter.manager.checkPermissionsAndRecord(this, new Message(handler));
        } else {
            startRecord();
        }
    }

    /** Asks for a name of at most 20 characters; the listener closes the dialog. */
    private InputNameDialog askName(String title, String name, InputNameDialog.Listener listener) {
        InputNameDialog dialog = new InputNameDialog(this, title, getString(R.string.slefmade_savename_dialog_cancle),
                getString(R.string.slefmade_savename_dialog_confirm), 20, R.string.savename_limit_count);
        dialog.setListener(listener);
        dialog.show();
        if (name != null) {
            ((TextView) dialog.findViewById(R.id.et_input_name)).setText(name);
        }
        return dialog;
    }

    /**
     * Stores the bars' tone as a custom effect of the gender shown, under the offered or entered
     * name; the default effect takes the tone and keeps its name, the prefix of offered names.
     */
    private void saveCustomEffect() {
        final boolean male = !femaleSwitch.isChecked();
        final InputNameDialog[] dialog = new InputNameDialog[1];
        dialog[0] = askName(getString(R.string.voice_effects_save_effect), mPresenter.manager.generateNewName(),
                new InputNameDialog.Listener() {
                    @Override
                    public void onConfirm(String name) {
                        VoiceEffectManager manager = mPresenter.manager;
                        if (!manager.isNameUnused(name, male)) {
                            ToastUtil.showToast(R.string.voice_effects_name_used);
                            return;
                        }
                        manager.setDefaultEffect(manager.getDefaultEffect().getName(), trebleBar.getProgress(),
                                bassBar.getProgress(), 0, selectedEffect.getFileName(), male);
                        try {
                            ExtendedVoiceEffect effect = (ExtendedVoiceEffect) manager.getDefaultEffect().clone();
                            effect.setName(name);
                            manager.saveAndNotify(effect, new Message(handler));
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        dialog[0].dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialog[0].dismiss();
                    }
                });
    }

    /** Stores the result as name + the default extension among the favorites; a used name is refused. */
    private void saveResult() {
        final InputNameDialog[] dialog = new InputNameDialog[1];
        dialog[0] = askName(getString(R.string.voice_effects_save), null, new InputNameDialog.Listener() {
            @Override
            public void onConfirm(final String name) {
                if (mPresenter.manager.getAvailableFilePath(name) == null) {
                    return;
                }
                dialog[0].dismiss();
                withResult(new MixCallback() {
                    @Override
                    public void onSuccess(String path) {
                        FileUtil.copy(path, AudioFileManager.getFavoriteFilePath() + "/" + name
                                + AudioFileManager.getDefAudioExtension(), true);
                        ToastUtil.showToast(R.string.voice_effects_saved);
                    }
                });
            }

            @Override
            public void cancel() {
                dialog[0].dismiss();
            }
        });
    }

    /** Hands on the current result, mixed with the chosen background when there is one. */
    private void withResult(MixCallback callback) {
        if (backgroundSelectedPosition == 0) {
            callback.onSuccess(currentSelectedAudioFile);
        } else {
            VoiceEffect background = mPresenter.getVoiceEffect(backgroundSelectedPosition);
            createMixAudio(background.getName(), background.getSource(), callback);
        }
    }

    private void shareFile(String path) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, null));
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
            mPresenter.manager.processVoice(trebleBar.getProgress(), bassBar.getProgress(), recordName, selectedEffect,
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
