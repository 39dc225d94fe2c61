/*
 * Exercises the app-list helpers, the app info cache, the byte helpers and the shared deferred
 * manager inside Robolectric. Packages are registered in the shadow package manager through
 * install, and small zip files with APK-style entry paths are written to a per-test temporary
 * folder. Each test therefore sets up its own inputs before it calls the code under test and
 * checks the results.
 */
package app.virtual.apps;

import static com.mivivel.net.ServerTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;


import app.main.feature.home.model.AppData;
import app.main.feature.home.model.AppItem;
import app.main.feature.home.model.AppVersionItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class VirtualAppsTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so zips from
     * apk and the empty file in the ABI test do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registers a package with the given version and a non-localized label, which the package
     * manager returns as the label without needing resources. Only when launchable is true does it
     * add a pkg.Main activity with a MAIN/LAUNCHER intent filter, so launcher queries find the
     * package; otherwise the package is installed but those queries do not list it.
     */
    static void install(String pkg, String label, String version, boolean launchable) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = version;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(pi);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            spm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            spm.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * The expected list starts with four presets in fixed order. com.tencent.mm is installed under
     * a different label yet appears once, with the preset name 微信. com.example.chat is appended
     * after the presets, and com.example.lib is left out because it has no launcher activity.
     */
    @Test
    public void listsPresetsThenLaunchableInstalledApps() {
        install("com.tencent.mm", "WeChat", "8.0", true);
        install("com.example.chat", "聊天", "2.1", true);
        install("com.example.lib", "库", "1.0", false);
        List<String> pkgs = new ArrayList<>();
        for (AppData d : AppListHelper.loadAppItems()) {
            AppItem item = (AppItem) d;
            assertNotNull(item.icon);
            pkgs.add(item.packageName + "/" + item.name);
        }
        assertEquals(Arrays.asList("com.tencent.mobileqq/QQ", "com.tencent.mm/微信", "com.immomo.momo/陌陌",
                "com.tencent.karaoke/全民K歌", "com.example.chat/聊天"), pkgs);
    }

    /**
     * Writes a zip with a classes.dex entry plus one lib/<abi>/libx.so entry per argument; with no
     * arguments the zip has no native library entries.
     */
    File apk(String... entries) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (String e : entries) {
                zip.putNextEntry(new ZipEntry("lib/" + e + "/libx.so"));
            }
        }
        return f;
    }

    /**
     * Only the first case counts as arm64-only: arm64-v8a with x86 passes. Adding armeabi-v7a,
     * having no arm64 entry, having no lib entries, or a zero-length file that is not a zip all
     * give false rather than throwing.
     */
    @Test
    public void arm64OnlyReadsLibEntries() throws Exception {
        assertTrue(AppListHelper.isArm64Only(apk("arm64-v8a", "x86").getPath()));
        assertFalse(AppListHelper.isArm64Only(apk("arm64-v8a", "armeabi-v7a").getPath()));
        assertFalse(AppListHelper.isArm64Only(apk("armeabi-v7a").getPath()));
        assertFalse(AppListHelper.isArm64Only(apk().getPath()));
        assertFalse(AppListHelper.isArm64Only(tmp.newFile().getPath()));
    }

    /**
     * The installed versionName is compared exactly: 2.1 matches, 2.0 does not, and a package that
     * is not installed also yields false.
     */
    @Test
    public void versionMatchComparesInstalledVersionName() {
        install("com.example.ver", "版本", "2.1", true);
        AppVersionItem item = new AppVersionItem();
        item.packageName = "com.example.ver";
        item.versionName = "2.1";
        assertTrue(AppListHelper.isVersionMatched(item));
        item.versionName = "2.0";
        assertFalse(AppListHelper.isVersionMatched(item));
        item.packageName = "com.example.absent";
        assertFalse(AppListHelper.isVersionMatched(item));
    }

    /**
     * The first lookup misses, yet after the package is installed a second lookup finds it, so a
     * miss is not remembered. Repeated lookups return the same AppItem instance, and getAppModel
     * stores its entry under the ApplicationInfo's packageName for later package lookups.
     */
    @Test
    public void cacheLooksUnknownPackageUpAgain() {
        AppInfoCache cache = AppInfoCache.getInstance();
        assertNull(cache.getAppModelByPackage("com.example.late"));
        install("com.example.late", "迟到", "1.0", false);
        AppItem item = cache.getAppModelByPackage("com.example.late");
        assertEquals("迟到", item.name);
        assertSame(item, cache.getAppModelByPackage("com.example.late"));
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.direct";
        info.nonLocalizedLabel = "直接";
        assertEquals("直接", cache.getAppModel(info).name);
        assertSame(cache.getAppModel(info), cache.getAppModelByPackage("com.example.direct"));
    }

    @Test
    public void byteHelpers() {
        byte[] bytes = ByteUtils.shortsToBytes(new short[] {0x1234, -1});
        assertArrayEquals(new byte[] {0x12, 0x34, (byte) 0xFF, (byte) 0xFF}, bytes);
        assertArrayEquals(new short[] {511}, ByteUtils.bytesToShorts(new byte[] {1, (byte) 0xFF, 5}));
        ByteBuffer bb = ByteBuffer.wrap(new byte[] {1, 2, 3, 4});
        bb.position(1);
        ByteBuffer copy = ByteUtils.copyRemaining(bb, null);
        assertEquals(1, bb.position());
        assertArrayEquals(new byte[] {2, 3, 4}, ByteUtils.remainingBytes(copy));
        assertNull(ByteUtils.remainingBytes(bb.asReadOnlyBuffer()));
    }

    @Test
    public void sharedDeferredManagerDeliversOnMainThread() {
        // The done callback stores the result only when it runs on the main looper and stores null
        // otherwise, so getting [42] proves delivery on the main thread; until polls until the
        // callback has run.
        assertSame(DeferredHolder.manager, DeferredHolder.getManager());
        final List<Object> got = new ArrayList<>();
        DeferredHolder.getManager().when(() -> 42).done(r -> got.add(Looper.myLooper() == Looper.getMainLooper() ? r : null));
        until(() -> !got.isEmpty());
        assertEquals(Arrays.<Object>asList(42), got);
    }
}
