package com.mivivel.common.task;

import app.lib.util.common.MainThread;

/**
 * A queued piece of work. The subclass does its work in run() and ends with succeed or fail;
 * the callback hears on the main thread, then the queue moves on.
 */
public abstract class TaskStatus {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;

    private volatile int status = WAITING;
    private TaskCallback<String> callback;
    private Runnable onEnd;

    public void setCallback(TaskCallback<String> callback) {
        this.callback = callback;
    }

    public int getStatus() {
        return status;
    }

    public final void start(Runnable onEnd) {
        this.onEnd = onEnd;
        status = RUNNING;
        run();
    }

    protected abstract void run();

    protected final void succeed(final String result) {
        end(SUCCESS, result, null);
    }

    protected final void fail(final Exception e) {
        end(FAILED, null, e);
    }

    private void end(final int to, final String result, final Exception e) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                status = to;
                if (callback != null) {
                    if (to == SUCCESS) {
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
