/*
 * Robolectric checks of AppInfoHelper: the format of the signing-certificate SHA-1 string, and
 * that the app params object is built once from the package and build info and then reused.
 */
package app.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoHelperTest {

    @Test
    public void signatureSha1IsColonSeparatedUpperHex() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        // Installs a copy of the package with one known signature so that the digest below is
        // fixed.
        info.signatures = new Signature[] {new Signature("616263")};
        shadowOf(pm).installPackage(info);
        // Twenty colon-separated upper-case hex pairs, one for each SHA-1 byte.
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D",
                AppInfoHelper.getSignatureSha1());
    }

    @Test
    public void paramsFilledOnceAndTokenOverridden() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the cached instance forces getParams to build fresh params from the context.
        AppInfoHelper.instance = null;
        AppParams params = AppInfoHelper.getParams();
        assertEquals(context.getPackageName(), params.packageName);
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                params.versionName);
        assertEquals(Build.VERSION.RELEASE, params.osVersion);
        assertEquals(Build.BRAND, params.brand);
        // A device token exists even before setDeviceToken is called.
        assertFalse(params.deviceToken.isEmpty());
        AppInfoHelper.setDeviceToken("push-token");
        // setDeviceToken changes the cached object in place rather than building a new one.
        assertSame(params, AppInfoHelper.getParams());
        assertEquals("push-token", params.deviceToken);
    }
}
