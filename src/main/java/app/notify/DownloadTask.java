/*
 * Download task type that exposes a single no-argument run method.
 */
package app.notify;

public class DownloadTask {
    public void run() {
        throw null;
    }
}
