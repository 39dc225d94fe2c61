package com.mivivel.business.effects;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.business.audio.AudioPlayer;
import com.mivivel.business.audio.AudioProcesser;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Records the voice through AudioRecord to a 16-bit mono PCM WAV (at most limitRecordTime seconds),
 * runs the chosen effect over it with VoiceEffectManager and, on save or share, mixes in the chosen
 * background. initialFileName stays null until an effect has produced a file, whose path is then
 * currentSelectedAudioFile.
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
    private SeekBar sbTreble;
    private SeekBar sbBass;
    private VoiceEffect selectedEffect;
    private String recordName;
    private volatile boolean recording;
    private AudioPlayer player;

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
        sbTreble = findViewById(R.id.sb_treble);
        sbBass = findViewById(R.id.sb_bass);
        btnRecord.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        SeekBar.OnSeekBarChangeListener tone = new SeekBar.OnSeekBarChangeListener() {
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
        sbTreble.setOnSeekBarChangeListener(tone);
        sbBass.setOnSeekBarChangeListener(tone);

        List<VoiceEffect> effects = mPresenter.manager.getMaleEffects();
        selectedEffect = effects.get(0);
        EffectChooseAdapter effectAdapter = new EffectChooseAdapter(this, effects);
        effectAdapter.setOnEffectSelectListener(new EffectChooseAdapter.OnEffectSelectListener() {
            @Override
            public void onEffectSelected(VoiceEffect effect) {
                selectedEffect = effect;
                if (effect instanceof ExtendedVoiceEffect) {
                    sbTreble.setProgress(((ExtendedVoiceEffect) effect).getTreble());
                    sbBass.setProgress(((ExtendedVoiceEffect) effect).getBass());
                }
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
        int id = view.getId();
        if (id == R.id.btn_record) {
            toggleRecord();
        } else if (id == R.id.btn_play) {
            if (currentSelectedAudioFile == null) {
                ToastUtil.showToast(R.string.voice_effects_toast_first_do);
                return;
            }
            if (player == null) {
                player = new AudioPlayer();
            }
            player.play(currentSelectedAudioFile);
        } else if (id == R.id.btn_save) {
            withResult(new MixCallback() {
                @Override
                public void onSuccess(String path) {
                    String favorites = AudioFileManager.getFavoriteFilePath();
                    new File(favorites).mkdirs();
                    FileUtil.copy(path, favorites + "/" + FileUtil.getFileName(path), true);
                    ToastUtil.showToast(R.string.voice_effects_saved);
                }
            });
        } else if (id == R.id.btn_share) {
            withResult(new MixCallback() {
                @Override
                public void onSuccess(String path) {
                    share(path);
                }
            });
        }
    }

    /** Hands the current result to the callback, mixed with the chosen background if there is one. */
    private void withResult(MixCallback callback) {
        if (currentSelectedAudioFile == null) {
            ToastUtil.showToast(R.string.voice_effects_toast_first_do);
        } else if (backgroundSelectedPosition == 0) {
            callback.onSuccess(currentSelectedAudioFile);
        } else {
            VoiceEffect background = mPresenter.getVoiceEffect(backgroundSelectedPosition);
            createMixAudio(background.getName(), background.getSource(), callback);
        }
    }

    private void share(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, FileUtil.getFileName(path));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav");
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            out.write(FileUtil.readBytes(new File(path)));
        } catch (IOException e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/wav").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.voice_effects_share)));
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
                        writeWav(path, Arrays.copyOf(data, total), SAMPLE_RATE, 1);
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

    /** Runs the selected effect, with the tone bars' treble and bass, over the latest recording. */
    private void applyEffect() {
        if (recordName == null || isDestroyed()) {
            return;
        }
        if (selectedEffect instanceof PresetVoiceEffect) {
            mPresenter.manager.fetchSynthesizedVoice(sbTreble.getProgress(), sbBass.getProgress(), recordName,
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
            mPresenter.manager.processVoice(sbTreble.getProgress(), sbBass.getProgress(), recordName, selectedEffect,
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
                    Pcm speech = readWav(new FileInputStream(voice));
                    short[] background = readBackground(source, speech.rate, speech.channels);
                    short[] out = new short[speech.samples.length];
                    for (int i = 0; i < out.length; i++) {
                        int sum = speech.samples[i] + (background.length == 0 ? 0 : background[i % background.length]);
                        out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                    }
                    writeWav(mixPath, out, speech.rate, speech.channels);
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

    /** The background's samples converted to the given rate and channel count. */
    private short[] readBackground(String source, int rate, int channels) throws Exception {
        File file = new File(source);
        InputStream in = new FileInputStream(file.isFile() ? file : VoiceFileUtil.getFile(this, source));
        Pcm pcm;
        if (source.toLowerCase().endsWith(".mp3")) {
            Bitstream stream = new Bitstream(in);
            Decoder decoder = new Decoder();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int srcRate = rate;
            int srcChannels = 1;
            Header header;
            while ((header = stream.readFrame()) != null) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, stream);
                srcRate = frame.getSampleFrequency();
                srcChannels = frame.getChannelCount();
                ByteBuffer buf = ByteBuffer.allocate(frame.getBufferLength() * 2).order(ByteOrder.LITTLE_ENDIAN);
                buf.asShortBuffer().put(frame.getBuffer(), 0, frame.getBufferLength());
                bytes.write(buf.array());
                stream.closeFrame();
            }
            stream.close();
            byte[] raw = bytes.toByteArray();
            short[] samples = new short[raw.length / 2];
            ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            pcm = new Pcm(samples, srcRate, srcChannels);
        } else {
            pcm = readWav(in);
        }
        int srcFrames = pcm.samples.length / pcm.channels;
        int frames = (int) ((long) srcFrames * rate / pcm.rate);
        short[] out = new short[frames * channels];
        for (int f = 0; f < frames; f++) {
            int src = (int) ((long) f * pcm.rate / rate) * pcm.channels;
            for (int c = 0; c < channels; c++) {
                out[f * channels + c] = pcm.samples[src + Math.min(c, pcm.channels - 1)];
            }
        }
        return out;
    }

    /** Reads a 16-bit PCM WAV and closes the stream. */
    private static Pcm readWav(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] b = bytes.toByteArray();
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        int rate = SAMPLE_RATE;
        int channels = 1;
        int pos = 12;
        while (pos + 8 <= b.length) {
            String chunk = new String(b, pos, 4, "US-ASCII");
            int size = bb.getInt(pos + 4);
            if (chunk.equals("fmt ")) {
                channels = bb.getShort(pos + 10);
                rate = bb.getInt(pos + 12);
            } else if (chunk.equals("data")) {
                short[] samples = new short[Math.min(size, b.length - pos - 8) / 2];
                bb.position(pos + 8);
                bb.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                return new Pcm(samples, rate, channels);
            }
            pos += 8 + size + (size & 1);
        }
        throw new IOException("no WAV data");
    }

    private static void writeWav(String path, short[] samples, int rate, int channels) throws IOException {
        int dataLength = samples.length * 2;
        ByteBuffer bb = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataLength).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(dataLength);
        bb.asShortBuffer().put(samples);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bb.array());
        }
    }

    @Override
    protected void onDestroy() {
        recording = false;
        super.onDestroy();
    }

    private static class Pcm {
        final short[] samples;
        final int rate;
        final int channels;

        Pcm(short[] samples, int rate, int channels) {
            this.samples = samples;
            this.rate = rate;
            this.channels = channels;
        }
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
