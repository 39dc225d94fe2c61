/*
 * Saves chosen apps as JSON strings in a string set under one key of a private preferences file,
 * and reads them back. saveAppInfo adds one entry with the next sort position. loadAppInfos parses
 * the entries and orders them newest first, and containsPackage searches that loaded list.
 * getAppIcon asks the package manager for the live icon, which is not kept in storage.
 */
package app.applist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.mivivel.MainApplication;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class AppRecordStore {
    /**
     * 保存应用程序信息
     */
    public static void saveAppInfo(AppInfo appInfo) {
        MainApplication app = MainApplication.getInstance();
        SharedPreferences sp = app.getSharedPreferences("applicationinfo", Context.MODE_PRIVATE);
        Set<String> stringSet = sp.getStringSet("aas", null);
        Set<String> nStringSet = null;
        if (stringSet == null) {
            nStringSet = new HashSet<>();
        } else {
            nStringSet = stringSet;
        }
        // The Drawable is not serialised, so the icon is cleared before conversion to JSON; this
        // also clears it on the caller's object.
        appInfo.setIcon(null);
        // The position is the entry count plus one: with three entries stored, the new one gets 4.
        appInfo.sortOrder = nStringSet.size() + 1;
        String json = GsonUtils.toJson(appInfo);
        System.out.println(json);
        nStringSet.add(json);

        // Clears the key and applies, then writes the updated set and applies again; both writes
        // are asynchronous.
        SharedPreferences.Editor e = sp.edit();
        e.putStringSet("aas", null);
        e.apply();
        e.putStringSet("aas", nStringSet);
        e.apply();
    }

    /**
     * 根据包名返回应用图标
     */
    public static Drawable getAppIcon(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
        return pinfo.applicationInfo.loadIcon(pm);
    }

    public static ArrayList<AppInfo> loadAppInfos() {
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("applicationinfo", Context.MODE_PRIVATE);
        Set<String> ss = sp.getStringSet("aas", null);
        // Returns null, not an empty list, when nothing has been saved yet.
        if (ss == null) return null;
        for (String str : ss) {
            AppInfo appInfo = GsonUtils.fromJson(str, AppInfo.class);
            appInfos.add(appInfo);
        }

        // Sorts by sortOrder from high to low, so the most recently saved app comes first: orders
        // 4, 2, 3 become 4, 3, 2.
        Collections.sort(appInfos, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo c1, AppInfo c2) {
                if (c1.sortOrder > c2.sortOrder) return -1;
                else if (c1.sortOrder == c2.sortOrder) return 0;
                else return 1;
            }
        });
        return appInfos;
    }

    public static boolean containsPackage(String packageName) {
        ArrayList<AppInfo> appInfos = loadAppInfos();
        if (appInfos == null) return false;
        for (int i=0; i<appInfos.size(); i++) {
            if (packageName.equals(appInfos.get(i).getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
