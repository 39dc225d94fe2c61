package com.mivivel.base;

import android.os.Handler;

/**
 * A result code handed to a Handler: send() delivers it as what = code, obj = this message.
 */
public class Message {
    public int code;
    private final Handler target;

    public Message(Handler target) {
        this.target = target;
    }

    public void send() {
        target.sendMessage(target.obtainMessage(code, this));
    }
}
