/*
 * Shows the earnings history in a RecyclerView. The adapter is attached up front, then
 * TradeHistoryPresenter loads the records and its FinishCallback either fills the adapter or, when
 * the presenter returns null, shows the empty-state image and text and hides the record scroll
 * view. The back button finishes the activity.
 */
package com.mivivel.business.dub.benefit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

import app.core.base.FinishCallback;
import app.core.business.dub.benefit.TradeHistoryAdapter;
import app.core.business.dub.benefit.TradeHistoryPresenter;

import java.util.ArrayList;

public class BenefitHistoryActivity extends BaseActivity {
    private TradeHistoryPresenter presenter;
    private RecyclerView rvHistory;
    private TradeHistoryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_history);
        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.dub_benefit_item_01);
        setTopBackground(R.color.colorBlack);
        presenter = new TradeHistoryPresenter();
        rvHistory = findViewById(R.id.rv_benefit_history_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvHistory.setLayoutManager(linearLayoutManager);
        // Built with false, where the cash-out history screen passes true.
        adapter = new TradeHistoryAdapter(this, false);
        rvHistory.setAdapter(adapter);
        presenter.requestBenefit(new FinishCallback() {
            @Override
            public void onFinish() {
                // The result is cast to ArrayList, so the presenter must return one or null. Only
                // null shows the empty state; an empty list goes to the adapter and leaves the
                // scroll view visible.
                ArrayList<TradeHistoryItem> benefitHistory = (ArrayList) presenter.getBenefitHistory();
                if (benefitHistory == null) {
                    ImageView iv_new_null = findViewById(R.id.iv_new_null);
                    TextView tv_new_null = findViewById(R.id.tv_new_null);
                    ScrollView sv_record = findViewById(R.id.sv_record);
                    iv_new_null.setVisibility(View.VISIBLE);//数据为空
                    tv_new_null.setVisibility(View.VISIBLE);
                    sv_record.setVisibility(View.GONE);
                } else {
                    adapter.setItems(benefitHistory);
                }
            }
        });
    }

    @Override
    public void onLeftClick(View view) {
        this.finish();
    }
}
