/*
 * Serves a ViewPager a list of fragments that setFragments supplies after construction, with page
 * titles from the array fixed at construction. Until setFragments runs, getCount is zero, so the
 * pager asks for no pages.
 */
package app.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the fragments set by the subclass; titles[i] is the title of page i.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    protected FragmentManager fragmentManager;
    protected List<Fragment> fragments;
    private final String[] titles;

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches the resumed
        // state; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as there are fragments, or this index throws for
        // the later pages.
        return titles[position];
    }
}
