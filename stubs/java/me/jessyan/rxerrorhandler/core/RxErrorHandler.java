// Stands in for JessYan's RxErrorHandler 2.x (me.jessyan:rxerrorhandler, not served here): hands
// an error to the listener it was built with.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Hands each error, with the builder's context, to the builder's listener; with no listener set,
 * the error is dropped.
 */
public class RxErrorHandler {
    private final Context context;
    private final ResponseErrorListener listener;

    private RxErrorHandler(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handleError(Throwable t) {
        if (listener != null) {
            listener.handleResponseError(context, t);
        }
    }

    public static final class Builder {
        private Context context;
        private ResponseErrorListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.listener = listener;
            return this;
        }

        public RxErrorHandler build() {
            return new RxErrorHandler(this);
        }
    }
}
