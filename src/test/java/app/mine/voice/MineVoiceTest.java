/*
 * Tests the local-voice screen parts: VoiceFileManager listing WAV files from the favorites
 * folder, the VoiceListAdapter and AppIconAdapter rows with their listener callbacks, the add-app
 * limit, AppPickerDialog, and AppRecordStore persistence. Helpers write real WAV files and
 * register their durations with the shadow MediaPlayer, install fake launcher apps in the shadow
 * PackageManager, and host adapters in a laid-out RecyclerView. Listener turns every callback into
 * a string in calls, so tests assert the exact order of events. The static host and text helpers
 * are also used by other test classes.
 */
package app.mine.voice;

import static app.ui.voiceadapter.VoiceAdaptersTest.show;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivivel.business.audio.AudioFileManager;
import com.mivivel.net.ServerTest;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.ad.AdManager;
import app.applist.*;
import app.base.BaseListAdapter;
import app.ui.AppPickerDialog;
import app.util.SpUtil;

public class MineVoiceTest extends ServerTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Holds one string per listener callback in firing order. JUnit makes a new instance per test,
     * so the list starts empty each time.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * Implements both listener interfaces so one object can be set on either adapter, and each
     * method only logs its arguments into calls.
     */
    class Listener implements VoiceListAdapter.VoiceListener, AppIconAdapter.AppIconListener {
        public void onPlayClick(BaseListAdapter.BaseListHolder h, VoiceItem v) { calls.add("play " + v.getFileName()); }
        public void onDeleteClick(VoiceItem v, int p) { calls.add("delete " + p); }
        public void onUploadClick(VoiceItem v) { calls.add("upload"); }
        public void onSendClick(VoiceItem v) { calls.add("send"); }
        public void onSendFile(String d) { calls.add("file " + d); }
        public void deleteAPP(int i) { calls.add("app " + i); }
    }

    /**
     * Writes a minimal PCM WAV file to the favorites folder: a 44-byte header followed by ms*16
     * zero bytes of sound. It then sets the modification time and registers the duration ms for
     * the file's path with ShadowMediaPlayer, which is where a MediaPlayer under Robolectric reads
     * durations. For example, 3000 ms gives 48000 data bytes and a RIFF size field of 48036.
     */
    File wav(String name, int ms, long modified) throws Exception {
        File f = new File(AudioFileManager.getFavoriteFilePath(), name);
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian fields: 0x10001 packs PCM format 1 with one channel, and 0x100002 packs a
        // 2-byte block with 16 bits per sample. At 8000 Hz that gives a byte rate of 16000, which
        // is 16 bytes per millisecond and matches the ms*16 data length.
        b.put("RIFF".getBytes()).putInt(36 + ms * 16).put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10001)
                .putInt(8000).putInt(16000).putInt(0x100002).put("data".getBytes()).putInt(ms * 16);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b.array());
            o.write(new byte[ms * 16]);
        }
        // The test below expects the file with the later time to be listed first.
        f.setLastModified(modified);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(f.getPath())), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return f;
    }

    /**
     * Builds a plain Activity and passes the adapter to VoiceAdaptersTest.show, which measures and
     * lays out the list at 720x1280 so getChildAt finds bound rows.
     */
    public static RecyclerView host(RecyclerView.Adapter<?> adapter) {
        return show(Robolectric.buildActivity(Activity.class).setup().get(), adapter);
    }

    /**
     * Four icons in a fixed order, the last named "more". The tests click index 3 as the add entry
     * and expect long presses on the first two to be ignored.
     */
    List<AppIcon> icons() {
        List<AppIcon> list = new ArrayList<>();
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.other", "more"}) {
            list.add(new AppIcon(name, ctx.getDrawable(R.drawable.ic_app_add)));
        }
        return list;
    }

    /**
     * Registers n fake packages, each with a launcher ResolveInfo, so a query for MAIN/LAUNCHER
     * activities finds them. The package name and the label both end in the index i, for example
     * com.demo.app0 labelled "应用0".
     */
    void install(int n) {
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        for (int i = 0; i < n; i++) {
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.name = "Main";
            r.activityInfo.packageName = "com.demo.app" + i;
            r.activityInfo.applicationInfo = new ApplicationInfo();
            r.activityInfo.applicationInfo.packageName = r.activityInfo.packageName;
            r.nonLocalizedLabel = "应用" + i;
            PackageInfo p = new PackageInfo();
            p.packageName = r.activityInfo.packageName;
            p.applicationInfo = r.activityInfo.applicationInfo;
            pm.installPackage(p);
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), r);
        }
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedVoicesNewestFirstWithDurationsAndDelete() throws Exception {
        wav("旧.wav", 3000, 1_600_000_000_000L);
        File newer = wav("新.wav", 125000, 1_700_000_000_000L);
        VoiceFileManager m = new VoiceFileManager(ctx);
        assertEquals("新.wav", m.getItems().get(0).getFileName());
        // 125000 ms is 2 minutes 5 seconds, so the row shows "时长 02:05", and the 3000 ms file
        // shows "时长 00:03".
        assertEquals("时长 02:05", m.getItems().get(0).getDuration());
        assertEquals("时长 00:03", m.getItems().get(1).getDuration());
        // The default zone is switched to a zone with a half-hour offset, where a duration
        // formatted as a time of day would show a different minute. It is restored in finally so
        // other tests keep the original zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("02:05", m.formatDuration(125000));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(newer.getPath(), m.getFilePath(m.getItems().get(0)));
        // deleteItem removes both the file on disk and the list entry, leaving the older file
        // alone at index 0.
        m.deleteItem(0);
        assertFalse(newer.exists());
        assertEquals("旧.wav", m.getItems().get(0).getFileName());
        assertEquals(1, m.getItems().size());
    }

    @Test
    public void voiceRowShowsFileAndIconsAndButtonsReachListener() throws Exception {
        wav("a.wav", 65000, 1_700_000_000_000L);
        VoiceListAdapter adapter = new VoiceListAdapter(new VoiceFileManager(ctx).getItems(), R.layout.item_mine_voice, icons());
        adapter.setListener(new Listener());
        View row = host(adapter).getChildAt(0);
        assertEquals("a.wav", text(row, R.id.tv_mine_voice_filename));
        assertEquals("时长 01:05", text(row, R.id.tv_mine_voice_duration));
        // Each voice row holds a nested RecyclerView showing the four icons passed to the
        // constructor.
        assertEquals(4, ((RecyclerView) row.findViewById(R.id.recycler_view)).getChildCount());
        // Clicks play, delete, upload and send in that order. calls must record them in the same
        // order, with delete reporting position 0.
        for (int id : new int[]{R.id.ib_play, R.id.ib_delete, R.id.ib_upload, R.id.ib_send}) {
            row.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("play a.wav", "delete 0", "upload", "send"), calls);
    }

    /**
     * A tap on icon 0 sends its name, and the tap on icon 1 right after records nothing. Long
     * presses on icon 0 and on the add entry at index 3 leave all four items. A long press on icon
     * 2 reports "app 2" and removes it, so "more" moves down to index 2.
     */
    @Test
    public void iconTapSendsOnceASecondAndLongPressSparesFirstTwoAndAdd() {
        AppIconAdapter adapter = new AppIconAdapter(icons());
        adapter.setListener(new Listener());
        RecyclerView rv = host(adapter);
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        rv.getChildAt(0).performLongClick();
        rv.getChildAt(3).performLongClick();
        assertEquals(4, adapter.items.size());
        rv.getChildAt(2).performLongClick();
        assertEquals(Arrays.asList("file com.tencent.mm", "app 2"), calls);
        assertEquals("more", adapter.items.get(2).getName());
    }

    /**
     * Waits for ads to be showable first, because the test name ties the limit to that. With a
     * stored count of 4, tapping add shows the limit toast and opens no dialog. With 3, two quick
     * taps open only one picker.
     */
    @Test
    public void addButtonRefusesAFourthAppWhileAdsShowElseOpensPickerOnce() {
        until(() -> AdManager.getInstance().canShowAd());
        RecyclerView rv = host(new AppIconAdapter(icons()));
        SpUtil.putInt("user_share_app_list", "appsum", 4);
        rv.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ctx.getString(R.string.toast_add_limit_tips), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        SpUtil.putInt("user_share_app_list", "appsum", 3);
        rv.getChildAt(3).performClick();
        rv.getChildAt(3).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Ten installed apps fill 2 pages with 2 on the last, so the first page holds 8. Picking the
     * second app on the last page closes the dialog, sets appsum to 1, saves the package, and
     * inserts it at index 3 with an icon, which pushes "more" to index 4. loadApps then returns 9,
     * leaving out the picked package.
     */
    @Test
    public void pickerPagesAppsAndAPickIsSavedCountedAndInsertedBeforeAdd() {
        install(10);
        AppIconAdapter adapter = new AppIconAdapter(icons());
        host(adapter).getChildAt(3).performClick();
        AppPickerDialog d = (AppPickerDialog) ShadowDialog.getLatestDialog();
        PagerViewsAdapter pages = (PagerViewsAdapter) ((ViewPager) d.findViewById(R.id.vp_app_picker)).getAdapter();
        assertEquals(2, pages.getCount());
        GridView last = (GridView) pages.views.get(1);
        assertEquals(2, last.getAdapter().getCount());
        last.getAdapter().getView(1, null, last).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, SpUtil.getInt("user_share_app_list", "appsum", 0));
        assertEquals(5, adapter.items.size());
        assertEquals("more", adapter.items.get(4).getName());
        assertNotNull(adapter.items.get(3).getIcon());
        assertTrue(AppRecordStore.containsPackage(adapter.items.get(3).getName()));
        assertEquals(9, AppPickerDialog.loadApps(ctx).size());
    }

    /**
     * canAddApp is false while the picker is open. It is true again only after the close button's
     * dismissal runs on the main looper. Nothing is added or saved, so loadAppInfos returns null.
     */
    @Test
    public void closingPickerWithoutAPickHandsNull() {
        AppIconAdapter adapter = new AppIconAdapter(icons());
        host(adapter).getChildAt(3).performClick();
        assertFalse(adapter.canAddApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_picker_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.canAddApp);
        assertEquals(4, adapter.items.size());
        assertNull(AppRecordStore.loadAppInfos());
    }

    @Test
    public void savedAppsLoadNewestFirstAndBindIntoRows() throws Exception {
        install(2);
        // app0 is saved before app1, yet loadAppInfos returns app1 first. getAppIcon throws
        // NameNotFoundException for a package that install did not register.
        AppRecordStore.saveAppInfo(new AppInfo("com.demo.app0", "应用0", null));
        AppRecordStore.saveAppInfo(new AppInfo("com.demo.app1", "应用1", null));
        ArrayList<AppInfo> saved = AppRecordStore.loadAppInfos();
        assertEquals("com.demo.app1", saved.get(0).getPackageName());
        assertFalse(AppRecordStore.containsPackage("com.demo.app2"));
        assertThrows(PackageManager.NameNotFoundException.class, () -> AppRecordStore.getAppIcon(ctx, "com.demo.app2"));
        saved.get(0).setIcon(AppRecordStore.getAppIcon(ctx, "com.demo.app1"));
        // The bound row shows the saved label and the icon read from the shadow PackageManager.
        View row = host(new AppItemBinder(saved, R.layout.item_application)).getChildAt(0);
        assertEquals("应用1", text(row, R.id.tv_application_name));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_application_icon)).getDrawable());
    }
}
