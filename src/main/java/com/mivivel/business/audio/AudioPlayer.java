package com.mivivel.business.audio;

import android.media.MediaPlayer;

/**
 * Plays one file at a time through MediaPlayer; a new play stops the last one.
 */
public class AudioPlayer {

    public interface OnAudioPlayerListener {
        void onStart();

        void onCompleted(boolean isSuccess);
    }

    private MediaPlayer player;
    private OnAudioPlayerListener listener;

    public void setPlayerListener(OnAudioPlayerListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                m.start();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                finish(m, true);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                finish(m, false);
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            finish(mp, false);
        }
    }

    /** Stops and releases the playing file without a completion report. */
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void finish(MediaPlayer m, boolean success) {
        m.release();
        if (player == m) {
            player = null;
        }
        if (listener != null) {
            listener.onCompleted(success);
        }
    }
}
