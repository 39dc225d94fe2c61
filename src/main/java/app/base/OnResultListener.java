/*
 * A callback for an ended task, carrying a status number and a message.
 */
package app.base;

public interface OnResultListener {
    void onFinish(int status, String msg);
}
