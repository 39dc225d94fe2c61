/*
 * A no-argument callback run when some work ends.
 */
package app.base;

public interface OnFinishListener {
    void onFinish();
}
