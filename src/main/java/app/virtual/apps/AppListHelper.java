/*
 * Builds a list of apps in which four fixed entries come first. These are followed by each
 * launchable app that VirtualCore reports as installed, skipping packages already in the fixed
 * set. The three PRESET arrays are parallel, with index i of each describing one fixed entry. Also
 * checks an APK's native ABIs and whether an installed app's version name matches a wanted one.
 */
package app.virtual.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.app.lib.c.core.VirtualCore;
import com.app.lib.helper.compat.NativeLibraryHelperCompat;
import com.app.remote.InstalledAppInfo;
import com.wl.mohuan.ai.test.R;

import app.main.feature.home.model.AppData;
import app.main.feature.home.model.AppItem;
import app.main.feature.home.model.AppVersionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class AppListHelper {

    /**
     * The loop runs over this array's length, so a shorter PRESET_LABELS or PRESET_ICONS throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] PRESET_PACKAGES = new String[] {
            "com.tencent.mobileqq",
            "com.tencent.mm",
            "com.immomo.momo",
            "com.tencent.karaoke"
    };

    public static final String[] PRESET_LABELS = new String[] {
            "QQ", "微信", "陌陌", "全民K歌"
    };

    public static final int[] PRESET_ICONS = new int[] {
            R.drawable.ic_app_qq,
            R.drawable.ic_app_mm,
            R.drawable.ic_app_momo,
            R.drawable.ic_app_ksong
    };

    public static AppItem createAppItem(Drawable icon, String packageName, String label) {
        AppItem item = new AppItem();
        item.icon = icon;
        item.packageName = packageName;
        item.name = label;
        return item;
    }

    /**
     * Fixed entries are added whether or not they are installed, with icons from resources. Any
     * exception while listing installed apps is swallowed, leaving the entries added so far.
     */
    public static List<AppData> loadAppItems() {
        VirtualCore virtualCore = VirtualCore.get();
        Context context = virtualCore.getContext();
        List<AppData> items = new ArrayList<>();

        for (int i=0;i<PRESET_PACKAGES.length;i++) {
            AppItem item = createAppItem(context.getResources().getDrawable(PRESET_ICONS[i]),
                    PRESET_PACKAGES[i], PRESET_LABELS[i]);
            items.add(item);
        }
        try {
            List<InstalledAppInfo> infos = virtualCore.getInstalledApps(0);
            for (InstalledAppInfo info : infos) {
                if (virtualCore.isPackageLaunchable(info.packageName)) {
                    // Prevents a fixed package from appearing twice when it is also installed.
                    if (Arrays.asList(PRESET_PACKAGES).contains(info.packageName)) {
                        continue;
                    }

                    AppItem item = new AppItem(context, info);
                    // The AppItem is built before this check, so apps not installed for user 0 are
                    // built and then dropped.
                    if (virtualCore.isAppInstalledAsUser(0, info.packageName)) {
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            //nothing
        }

        return items;
    }

    /**
     * Counts only ABIs starting with "arm" and returns true only when exactly one remains and it
     * is "arm64-v8a". {arm64-v8a, x86} gives true, {armeabi-v7a, arm64-v8a} gives false, and {x86}
     * or a null set gives false.
     */
    public static boolean isArm64Only(String apkFile) {
        Set<String> cpuAbiList = NativeLibraryHelperCompat.getABIsFromApk(apkFile);
        if (cpuAbiList != null) {
            List<String> filterCabiList = new ArrayList<>();
            for (String cpuAbi : cpuAbiList) {
                if (cpuAbi.startsWith("arm")) {
                    filterCabiList.add(cpuAbi);
                }
            }
            if ( filterCabiList.size() == 1 && filterCabiList.get(0).equals("arm64-v8a")) {
                return true;
            } else if ( filterCabiList.size() > 1) {
                return false;
            } else if ( filterCabiList.size() == 1 && !filterCabiList.get(0).equals("arm64-v8a")) {
                return false;
            }
        }

        return false;
    }

    /**
     * Compares the string form of versionName with the installed package's versionName. Not
     * installed, or any exception such as a null versionName, gives false.
     */
    public static boolean isVersionMatched(AppVersionItem item) {
        boolean result = false;
        try {
            InstalledAppInfo info = VirtualCore.get().getInstalledAppInfo(item.packageName, 0);
            if (info != null) {
                PackageInfo pkg = info.getPackageInfo(0);
                if (item.versionName.toString().equals(pkg.versionName)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            //nothing
        }

        return result;
    }
}
