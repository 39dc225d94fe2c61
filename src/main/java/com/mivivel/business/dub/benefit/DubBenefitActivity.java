/*
 * Shows the dub earnings screen: balances and totals read from AccountPrefs, plus a two-item list
 * opening the earnings history or the cash-out rules page. The values are shown from stored
 * preferences at once and shown again once NetWork.requestUserInfo calls back. The right button
 * shares a cash-out contact taken from ConfigManager, and the left button finishes the activity.
 */
package com.mivivel.business.dub.benefit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.base.BaseActivity;
import com.mivivel.net.NetWork;
import com.wl.mohuan.ai.test.R;

import app.account.AccountPrefs;
import app.core.business.dub.benefit.BenefitAdapter;
import mine.MineItem;
import app.config.ConfigManager;
import app.core.util.Analytics;
import app.core.util.ShareUtil;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;

public class DubBenefitActivity extends BaseActivity {

    private RecyclerView rvBenefit;
    private BenefitAdapter adapter;
    private TextView tvDiamondTotal;
    private TextView tvGoldTotal;
    private TextView tvDiamondBalance;
    private TextView tvGoldBalance;

    /**
     * Positions follow the order in getListItem: 0 opens the earnings history, 1 opens the
     * cash-out rules page, and any other position does nothing.
     */
    private BenefitAdapter.OnItemClickListener itemClickListener = new BenefitAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 0:
                    startActivity(new Intent(DubBenefitActivity.this, BenefitHistoryActivity.class));
                    Analytics.logEvent("2015002", "点击收益记录");
                    break;
                case 1:
                    startActivity(new Intent(DubBenefitActivity.this, CashOutRuleActivity.class));
                    Analytics.logEvent("2015003", "点击提现规则");
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_benefit);
        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.dub_benefit_title);
        setRightButton(StringUtils.getString(R.string.dub_benefit_right_title));
        setTopBackground(R.color.colorBlack);
        tvDiamondBalance = findViewById(R.id.tv_personal_diamond_num);
        tvGoldBalance = findViewById(R.id.tv_personal_gold_num);
        tvDiamondTotal = findViewById(R.id.tv_self_made_vp_benefit);
        tvGoldTotal = findViewById(R.id.tv_accept_order_benefit);
        // The stored values are shown first and shown again through reloadData after the fetch.
        // The TextViews above must be found before either call.
        setData();
        NetWork.requestUserInfo(() -> reloadData());
        rvBenefit = findViewById(R.id.rv_benefit_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBenefit.setLayoutManager(linearLayoutManager);
        adapter = new BenefitAdapter(this);
        adapter.setItems(getListItem());
        adapter.setListener(itemClickListener);
        rvBenefit.setAdapter(adapter);
    }

    private void reloadData() {
        setData();
    }

    /**
     * The order here must match the click switch. Double-brace initialisation creates an anonymous
     * ArrayList subclass holding the two entries.
     */
    private ArrayList<MineItem> getListItem() {
        return new ArrayList<MineItem>() {
            {
                add(new MineItem(R.string.dub_benefit_item_01, R.drawable.dub_benefit_history));
                add(new MineItem(R.string.dub_benefit_item_02, R.drawable.dub_benefit_rule));
            }
        };
    }


    @Override
    public void onLeftClick(View view) {
        this.finish();
    }

    @Override
    public void onRightClick(View view) {
        // Shares the value from ConfigManager.getCashOutQq() through ShareUtil, then logs two
        // analytics events.
        ShareUtil.share(this, ConfigManager.getInstance().getCashOutQq());
        Analytics.logEvent("2015001", "点击提现");
        Analytics.logPageEvent("101031", "用户点击收益页面的提现");
    }

    /**
     * Balances are shown as plain numbers, while totals are formatted into their string resources,
     * so each resource needs a placeholder for its value. The diamond views show the daily bonus
     * count and the daily gold total.
     */
    private void setData() {
        tvGoldBalance.setText(String.valueOf(AccountPrefs.getGoldBonusCount()));
        tvDiamondBalance.setText(String.valueOf(AccountPrefs.getDailyBonusCount()));
        tvGoldTotal.setText(String.format(StringUtils.getString(R.string.dub_accept_order_benefit), AccountPrefs.getGoldTotal()));
        tvDiamondTotal.setText(String.format(StringUtils.getString(R.string.dub_self_made_vp_benefit), AccountPrefs.getDailyGoldTotal()));
    }
}
