package app.voice.callback;

/**
 * Runs when a step of the voice work has finished.
 */
public interface UserInfoCallback {
    void onComplete();
}
