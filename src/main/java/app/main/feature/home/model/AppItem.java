/*
 * An entry of the app list with package name, label and icon, loaded through the PackageManager
 * from an ApplicationInfo; the InstalledAppInfo form goes through its package info's
 * applicationInfo.
 */
package app.main.feature.home.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.remote.InstalledAppInfo;

public class AppItem implements AppData {
    public String packageName;
    public String name;
    public Drawable icon;

    /**
     * Leaves every field null for the caller to fill.
     */
    public AppItem() {
    }

    public AppItem(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        packageName = info.packageName;
        name = info.loadLabel(pm).toString();
        icon = info.loadIcon(pm);
    }

    public AppItem(Context context, InstalledAppInfo info) {
        this(context, info.getPackageInfo(0).applicationInfo);
    }
}
