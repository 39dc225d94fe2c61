// Stands in for JessYan's RxErrorHandler 2.x (me.jessyan:rxerrorhandler, not served here).
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
