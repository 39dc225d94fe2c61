package com.mivivel.business.audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.lib.util.common.MainThread;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 with jlayer into 16-bit PCM, written with a WAV header so that a plain copy of
 * the output plays as a WAV. Works on its own thread; the listener hears on the main thread,
 * onProgress with the bytes read and the file size.
 */
public class TransPCMHandler {

    public interface OnProgressListener {
        void onStart();

        void onProgress(int current, int sum);

        void onSuccess();

        void onFail();
    }

    private final String mp3;
    private final String out;
    private OnProgressListener listener;

    public TransPCMHandler(String mp3, String out) {
        this.mp3 = mp3;
        this.out = out;
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(0, 0, 0);
                report(decode() ? 2 : 3, 0, 0);
            }
        }).start();
    }

    private boolean decode() {
        try {
            AudioProcesser.writeWav(new File(out), decode(new File(mp3), this));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Decodes the whole MP3; progress (may be null) hears onProgress after each frame. */
    public static AudioProcesser.Wav decode(File file, TransPCMHandler progress) throws Exception {
        int sum = (int) file.length();
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int rate = 0, channels = 0;
        try {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buf = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                rate = buf.getSampleFrequency();
                channels = buf.getChannelCount();
                short[] s = buf.getBuffer();
                for (int i = 0; i < buf.getBufferLength(); i++) {
                    pcm.write(s[i]);
                    pcm.write(s[i] >> 8);
                }
                bitstream.closeFrame();
                if (progress != null) {
                    progress.report(1, sum - in.available(), sum);
                }
            }
        } finally {
            in.close();
        }
        if (pcm.size() == 0) {
            throw new IOException("no mp3 frames");
        }
        short[] samples = new short[pcm.size() / 2];
        ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return new AudioProcesser.Wav(rate, channels, samples);
    }

    private void report(final int what, final int current, final int sum) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.onStart();
                } else if (what == 1) {
                    listener.onProgress(current, sum);
                } else if (what == 2) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
    }
}
