/*
 * Every overload ends in show(String, int), which posts the toast through MainThread. A resource
 * id is first resolved with StringUtil, and each single-argument form uses LENGTH_SHORT.
 */
package app.core.util;

import android.widget.Toast;

import com.mivivel.base.BaseApplication;

import app.common.lib.util.StringUtil;
import app.lib.util.common.MainThread;

/**
 * Toasts on the application context, from any thread.
 */
public class ToastUtil {

    public static void show(String text, int duration) {
        // Built on the application context, so a toast does not hold on to an activity.
        MainThread.post(() -> Toast.makeText(BaseApplication.getInstance(), text, duration).show());
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(StringUtil.getString(resId));
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
