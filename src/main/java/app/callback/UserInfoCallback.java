/*
 * A no-argument callback invoked when some work has finished.
 */
package app.callback;

public interface UserInfoCallback {
    void onFinish();
}
