package app.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;

public class DeviceUtil {

    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }

    /** The CHANNEL meta-data of the manifest's application, "" when absent. */
    public static String getChannel() {
        try {
            Bundle meta = Utils.getApp().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** A device id kept across runs (utilcode stores it on first use). */
    public static String getDeviceToken() {
        return DeviceUtils.getUniqueDeviceId();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAndroidId() {
        return DeviceUtils.getAndroidID();
    }
}
