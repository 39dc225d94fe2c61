// Stand-in for VirtualApp's VirtualCore (com.lody.virtual.client.core.VirtualCore, repackaged), a host
// program not rebuilt here: it answers from the host's PackageManager.
package com.app.lib.c.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.app.remote.InstalledAppInfo;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    public static VirtualCore get() {
        return INSTANCE;
    }

    public Context getContext() {
        return Utils.getApp();
    }

    /** Every app installed on the host except this one (the engine does not hold its host). */
    public List<InstalledAppInfo> getInstalledApps(int flags) {
        List<InstalledAppInfo> apps = new ArrayList<>();
        Context context = getContext();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(flags)) {
            if (!info.packageName.equals(context.getPackageName())) {
                apps.add(new InstalledAppInfo(info.packageName));
            }
        }
        return apps;
    }

    public InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, flags);
            return new InstalledAppInfo(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isAppInstalledAsUser(int userId, String packageName) {
        // The host lists only its own user's apps; a uid's user is uid / 100000 (UserHandle.PER_USER_RANGE).
        return userId == Process.myUid() / 100000 && getInstalledAppInfo(packageName, 0) != null;
    }

    public boolean isPackageLaunchable(String packageName) {
        return getContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
