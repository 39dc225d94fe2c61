/*
 * Callback contract for download start, cancel, progress, failure and the finished file.
 */
package app.notify;

import java.io.File;

public interface DownloadListener {
    void start();

    void cancel();

    void onProgress(int current, int total);

    void onFailed(Exception e);

    void onFinished(File targetFile);
}
