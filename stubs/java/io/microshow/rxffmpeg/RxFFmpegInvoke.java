// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow:rxffmpeg): hands each command on to the host's
// ffmpeg program ("ffmpeg -y" + the arguments) and reports to the subscriber on the main thread.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike RxFFmpeg, which runs ffmpeg in-process through its native library and reports progress,
 * this stub starts an external ffmpeg process on a new thread and only ever calls onFinish or
 * onError, never onProgress or onCancel.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Command runCommandRxJava(String[] args) {
        return new Command(args);
    }

    public static class Command {
        private final String[] args;

        Command(String[] args) {
            this.args = args;
        }

        public void subscribe(final RxFFmpegSubscriber subscriber) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String error = execute();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (error == null) {
                                subscriber.onFinish();
                            } else {
                                subscriber.onError(error);
                            }
                        }
                    });
                }
            }).start();
        }

        /** Runs ffmpeg; null on success, else the reason. */
        private String execute() {
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
            cmd.addAll(Arrays.asList(args));
            try {
                Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = process.getInputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                int code = process.waitFor();
                return code == 0 ? null : "ffmpeg exit " + code + ": " + out.toString("UTF-8");
            } catch (Exception e) {
                return String.valueOf(e.getMessage());
            }
        }
    }
}
