/*
 * Shows a fixed list of prebuilt views as ViewPager pages, and each view serves as its own page
 * key.
 */
package app.applist;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PagerViewsAdapter extends PagerAdapter {
    public List<View> views;       //  用与ViewPage的View列表

    // 构造函数
    public PagerViewsAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the same list position it was added from.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page object returned here is the view itself, which is why isViewFromObject can
        // compare by identity.
        container.addView(views.get(position));
        return views.get(position);
    }
}
