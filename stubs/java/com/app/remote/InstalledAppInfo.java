// Stand-in for VirtualApp's InstalledAppInfo (com.lody.virtual.remote.InstalledAppInfo, repackaged):
// an app installed on the host, read through the host's PackageManager.
package com.app.remote;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.lib.c.core.VirtualCore;

public class InstalledAppInfo {
    public String packageName;

    public InstalledAppInfo(String packageName) {
        this.packageName = packageName;
    }

    /** Null when the app is no longer installed. */
    public PackageInfo getPackageInfo(int userId) {
        try {
            return VirtualCore.get().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
