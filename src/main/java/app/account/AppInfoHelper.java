/*
 * Builds the device and app parameter bundle once and hands out that shared instance. Also
 * computes the colon-separated SHA-1 fingerprint of the package's first signing certificate.
 * getParams creates and fills the bundle on first use under the class lock. setDeviceToken goes
 * through getParams, so it fills the bundle first if needed and then replaces its token.
 */
package app.account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.app.lib.c.core.VirtualCore;
import com.mivivel.net.NetWork;

import app.util.DeviceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppInfoHelper {

    public static String getSignatureSha1() {
        try {
            // Uses the package name and package manager of the VirtualCore context, so the
            // fingerprint belongs to whatever package that context reports.
            PackageInfo packageInfo = VirtualCore.get().getContext().getPackageManager().getPackageInfo(VirtualCore.get().getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed when several are present.
            Signature sig = packageInfo.signatures[0];
            byte[] publicKey = sig.toByteArray();
            //获取SHA1
            final byte[] digest = MessageDigest.getInstance("SHA1").digest(publicKey);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Each byte is masked to 0..255, e.g. 0x0A gives "A", which is padded below to
                // "0A", so bytes {0x0A, 0xFF} become "0A:FF".
                String shaS = Integer.toHexString(digest[i] & 0xFF).toUpperCase(Locale.US);
                if (shaS.length() == 1)
                    hexString.append("0");
                hexString.append(shaS);
                if (i != digest.length - 1)
                    hexString.append(":");
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after a lookup or digest failure, so callers must handle null.
        return null;
    }

    public static AppParams instance;

    /**
     * Synchronized so that concurrent first calls create and fill a single instance.
     */
    public static synchronized AppParams getParams() {
        if (instance == null) {
            instance = new AppParams();
            Log.e("TAG", "setAppParameterDean: 1");
            fillParams(instance);
        }
        return instance;
    }

    public static void fillParams(AppParams bean) {
        // 初始化网络参数
        bean.packageName = DeviceUtil.getPackageName();
        bean.channel = DeviceUtil.getChannel();
        Log.e("TAG", "setAppParameterDean: 2");
        bean.deviceToken = DeviceUtil.getDeviceToken();
        bean.versionName = DeviceUtil.getVersionName();
        bean.osVersion = DeviceUtil.getOsVersion();
        bean.model = DeviceUtil.getModel();
        bean.brand = DeviceUtil.getBrand();
        bean.apnType = NetWork.getAPNType();
        bean.versionCode = DeviceUtil.getVersionCode();
        bean.androidId = DeviceUtil.getAndroidId();
    }

    /**
     * Changes the shared instance in place, so every holder of the getParams result sees the new
     * token.
     */
    public static void setDeviceToken(String deviceToken) {
        getParams().deviceToken = deviceToken;
    }
}
