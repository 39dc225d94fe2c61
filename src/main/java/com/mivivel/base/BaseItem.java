package com.mivivel.base;

/**
 * A server reply: error 0 is success, -2 a network failure; data is a JSON text.
 */
public class BaseItem {
    private final int error;
    private final String message;
    private final String data;

    public BaseItem(int error, String message, String data) {
        this.error = error;
        this.message = message;
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
