/*
 * Keeps one AppItem per package name, building it on first request from either an ApplicationInfo
 * or VirtualCore's installed-app record. Every read and write locks the cache map itself, so a
 * lookup and the build that fills a miss run under one lock.
 */
package app.virtual.apps;

import android.content.pm.ApplicationInfo;

import com.app.lib.c.core.VirtualCore;
import com.app.remote.InstalledAppInfo;
import com.mivivel.MainApplication;

import app.main.feature.home.model.AppItem;

import java.util.HashMap;
import java.util.Map;

public class AppInfoCache {
    public static final AppInfoCache instance = new AppInfoCache();

    public static AppInfoCache getInstance() {
        return instance;
    }

    public final Map<String, AppItem> cache;

    public AppInfoCache() {
        cache = new HashMap<>();
    }

    public AppItem getAppModel(ApplicationInfo info) {
        synchronized (cache) {
            AppItem appModel =  cache.get(info.packageName);
            if (appModel == null) {
                appModel = createAppModel(info);
            }
            return appModel;
        }
    }

    /**
     * Returns null when VirtualCore has no record for the package; such misses are not cached, so
     * the next call looks again.
     */
    public AppItem getAppModelByPackage(String packageName) {
        synchronized (cache) {
            AppItem appModel =  cache.get(packageName);
            if (appModel == null) {
                appModel = loadAppModelByPackage(packageName);
            }
            return appModel;
        }
    }

    public final AppItem createAppModel(ApplicationInfo info) {
        AppItem appItem = new AppItem(MainApplication.getInstance(), info);
        // Same monitor as the caller's lock, which Java lets a thread re-enter; put replaces any
        // earlier entry for the package.
        synchronized (cache) {
            cache.put(info.packageName, appItem);
        }
        return appItem;
    }

    public final AppItem loadAppModelByPackage(String packageName) {
        InstalledAppInfo appInfo = VirtualCore.get().getInstalledAppInfo(packageName, 0);
        if (appInfo != null) {
            AppItem appItem = new AppItem(MainApplication.getInstance(), appInfo);
            synchronized (cache) {
                cache.put(packageName, appItem);
            }
            return appItem;
        }

        return null;
    }
}
