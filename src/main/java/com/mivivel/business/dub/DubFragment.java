/*
 * Hosts the dub section as two pages, self-made and customized, in a ViewPager fed by
 * DubTabAdapter and linked to a TabLayout. Each tab gets an inflated custom view whose text style
 * switches between checked and normal as the selection changes, and each selection logs an
 * analytics event. The fragment keeps a snapshot of the VIP flag from AccountPrefs. On every
 * resume it re-fetches user info and asks MainActivity to reload its voice package data only when
 * that flag has changed.
 */
package com.mivivel.business.dub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivivel.business.main.MainActivity;
import com.mivivel.net.NetWork;
import com.wl.mohuan.ai.test.R;

import app.core.base.PageFragment;
import app.account.AccountPrefs;
import app.gartavia.DubTabAdapter;
import app.core.util.Analytics;
import com.blankj.utilcode.util.StringUtils;

public class DubFragment extends PageFragment {

    private TabLayout tabLayout;
    private ViewPager vpDub;
    private DubTabAdapter adapter;
    private boolean isVip;
    /**
     * Titles handed to DubTabAdapter, in the same order as the two tabs.
     */
    private String[] list = {StringUtils.getString(R.string.dub_tab_self_made), StringUtils.getString(R.string.dub_tab_customized)};

    /**
     * Logs analytics by tab position. The checked or normal text style is applied only when the
     * tab's custom view is itself a TextView.
     */
    private TabLayout.BaseOnTabSelectedListener tabListener = new TabLayout.BaseOnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case 0:
                    Analytics.logEvent("2012002", "配音板块点击自制语音包Tab");
                    break;
                case 1:
                    Analytics.logEvent("2012003", "配音板块点击定制语音包Tab");
                    Analytics.logPageEvent("101025", "用户点击配音页面的定制语音包分页面");
                    break;
                default:
                    break;
            }
            View customView = tab.getCustomView();
            if (customView != null) {
                if (customView instanceof TextView) {
                    ((TextView) (customView)).setTextAppearance(getContext(), R.style.tab_dub_item_checked);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                if (customView instanceof TextView) {
                    ((TextView) (customView)).setTextAppearance(getContext(), R.style.tab_dub_item_normal);
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dub);
        tabLayout = (TabLayout) this.findViewById(R.id.tl_dub);
        vpDub = (ViewPager) this.findViewById(R.id.dub_viewpager);
        tabLayout.addTab(tabLayout.newTab().setText(StringUtils.getString(R.string.dub_tab_self_made)));
        tabLayout.addTab(tabLayout.newTab().setText(StringUtils.getString(R.string.dub_tab_customized)));

        adapter = new DubTabAdapter(getChildFragmentManager(), list);
        vpDub.setAdapter(adapter);
        // setupWithViewPager links tab selection to paging. The loop below gives a custom view to
        // the tabs present after this call.
        tabLayout.setupWithViewPager(vpDub);
        //处理每一个tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View tabView = getTabView(i);
                tabAt.setCustomView(tabView);
                if (i == 0) {
                    // The listener is registered only after the loop, so tab 0 gets its checked
                    // style and its analytics event from this direct call.
                    tabListener.onTabSelected(tabAt);
                }
            }
        }
        tabLayout.addOnTabSelectedListener(tabListener);

        // Snapshot that refreshVipStatus compares against to detect a change.
        isVip = AccountPrefs.isVip();

    }

    /**
     * Each tab view starts in the normal style with the adapter's title for its position, so the
     * adapter must already be set.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView tv = v.findViewById(R.id.tab_item_textview);
        tv.setTextAppearance(getContext(), R.style.tab_dub_item_normal);
        tv.setText(adapter.getPageTitle(position));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.isAdded()) {
            // The callback compares the VIP flag after the fetch with the snapshot.
            NetWork.requestUserInfo(() -> refreshVipStatus());
        }
    }

    private void refreshVipStatus() {
        // The reply may come after the fragment left its activity; the next resume compares again.
        if (!isAdded()) {
            return;
        }
        boolean currentIsVip = AccountPrefs.isVip();
        if (currentIsVip != isVip) {
            // The new value becomes the snapshot. The host must be MainActivity or the cast below
            // throws ClassCastException.
            isVip = currentIsVip;
            ((MainActivity) getActivity()).refreshVoicePackageFragmentData();
        }
    }
}
