/*
 * Raw HTTP outcome: the body text, or an error code with a message.
 */
package com.mivivel.net;

public interface NetWorkInterface {
    void onSuccess(String result);

    void onFailed(int errorCode, String message);
}
