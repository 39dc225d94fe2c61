/*
 * Builds the whole picker in the constructor. loadApps queries launcher activities and drops this
 * app, repeats and packages AppRecordStore already holds. The list is then cut into four-column
 * GridViews inside a ViewPager, each with a PagedAppAdapter for one page slice. A tap saves the
 * app, raises a counter through SpUtil, dismisses, and then hands the package and icon to the
 * listener; the picked flag keeps the dismiss listener from also sending null.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.wl.mohuan.ai.test.R;

import app.applist.AppInfo;
import app.applist.AppRecordStore;
import app.applist.PagedAppAdapter;
import app.applist.PagerViewsAdapter;
import app.util.SpUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the launchable apps not saved yet, eight to a page. A pick is saved, counted and handed
 * to the listener; closing without a pick hands null.
 */
public class AppPickerDialog extends Dialog implements PagedAppAdapter.OnAppClickListener {
    public static final int PAGE_SIZE = 8;
    public AppAddCallback listener;
    public boolean picked = false;

    public AppPickerDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_app_picker);
        List<AppInfo> apps = loadApps(activity);
        List<View> pages = new ArrayList<>();
        // Pages are counted by ceiling: 17 apps give pages 0, 1 and 2 holding 8, 8 and 1, and an
        // empty list gives no pages.
        for (int page = 0; page * PAGE_SIZE < apps.size(); page++) {
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            grid.setAdapter(new PagedAppAdapter(activity, apps, page, PAGE_SIZE, this));
            pages.add(grid);
        }
        ((ViewPager) findViewById(R.id.vp_app_picker)).setAdapter(new PagerViewsAdapter(pages));
        findViewById(R.id.tv_app_picker_close).setOnClickListener(v -> dismiss());
        // Runs on every dismiss, whether from the close button, a back press or a pick; only a
        // close without a pick reports null.
        setOnDismissListener(d -> {
            if (!picked && listener != null) listener.addAppIcon(null, null);
        });
    }

    public void setListener(AppAddCallback listener) {
        this.listener = listener;
    }

    public static List<AppInfo> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        // Pre-adding this app's own package keeps it out of the list; because seen.add returns
        // false on a repeat, a package with several launcher activities is listed once.
        seen.add(context.getPackageName());
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (seen.add(pkg) && !AppRecordStore.containsPackage(pkg)) {
                apps.add(new AppInfo(pkg, ri.loadLabel(pm).toString(), ri.loadIcon(pm)));
            }
        }
        return apps;
    }

    @Override
    public void onAppClick(int index, AppInfo appInfo) {
        // Set before dismiss, so the dismiss listener sends no null for this close.
        picked = true;
        // saveAppInfo clears the icon, so it is taken first.
        Drawable icon = appInfo.getIcon();
        AppRecordStore.saveAppInfo(appInfo);
        // Adds one to the count stored under "user_share_app_list" and "appsum", reading 0 when
        // none is stored.
        SpUtil.putInt("user_share_app_list", "appsum", SpUtil.getInt("user_share_app_list", "appsum", 0) + 1);
        dismiss();
        if (listener != null) listener.addAppIcon(appInfo.getPackageName(), icon);
    }
}
