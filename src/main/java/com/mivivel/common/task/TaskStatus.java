package com.mivivel.common.task;

import app.lib.util.common.MainThread;

/**
 * A queued piece of work. The subclass does its work in run() and ends with succeed or fail;
 * the callback hears on the main thread, then the queue moves on.
 */
public abstract class TaskStatus {
    private TaskCallback<String> callback;
    private Runnable onEnd;

    public void setCallback(TaskCallback<String> callback) {
        this.callback = callback;
    }

    public final void start(Runnable onEnd) {
        this.onEnd = onEnd;
        run();
    }

    protected abstract void run();

    protected final void succeed(final String result) {
        end(true, result, null);
    }

    protected final void fail(final Exception e) {
        end(false, null, e);
    }

    private void end(final boolean success, final String result, final Exception e) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(e);
                    }
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }
}
