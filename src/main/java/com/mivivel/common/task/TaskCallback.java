/*
 * Receives one task outcome: a typed result, or the exception that ended it.
 */
package com.mivivel.common.task;

public interface TaskCallback<T> {
    void onSuccess(T result);

    void onFailed(Exception e);
}
