/*
 * One AndroidDeferredManager per process, created at class load and handed to every caller.
 */
package app.virtual.apps;

import org.jdeferred.android.AndroidDeferredManager;

public class DeferredHolder {
    public static final AndroidDeferredManager manager = new AndroidDeferredManager();

    public static AndroidDeferredManager getManager() {
        return manager;
    }
}
