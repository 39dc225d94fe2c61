/*
 * Shows the cash-out history, following the same steps as the earnings history screen but with the
 * presenter's cash-out request. After the request finishes, the list is either bound to the
 * adapter or, when the presenter returns null, replaced by the empty-state image and text. The
 * back button finishes the activity.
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

public class CashOutHistoryActivity extends BaseActivity {
    private TradeHistoryPresenter presenter;
    private RecyclerView rvCashOut;
    private TradeHistoryAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_history);
        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.cash_out_record);
        setTopBackground(R.color.colorBlack);
        presenter = new TradeHistoryPresenter();
        rvCashOut = findViewById(R.id.rv_cash_out_history_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCashOut.setLayoutManager(linearLayoutManager);
        // Built with true, where the earnings history screen passes false. Unlike that screen, the
        // adapter is attached to the RecyclerView only after the data arrives.
        adapter = new TradeHistoryAdapter(this, true);
        presenter.requestCashOut(new FinishCallback() {
            @Override
            public void onFinish() {
                // The result is cast to ArrayList, so the presenter must return one or null. On
                // null the RecyclerView never gets an adapter; an empty list is attached and
                // leaves the scroll view visible.
                ArrayList<TradeHistoryItem> cashOutHistory = (ArrayList) presenter.getCashOutHistory();

                if (cashOutHistory == null) {
                    ImageView iv_new_null = findViewById(R.id.iv_new_null);
                    TextView tv_new_null = findViewById(R.id.tv_new_null);
                    ScrollView sv_record = findViewById(R.id.sv_record);
                    iv_new_null.setVisibility(View.VISIBLE);//数据为空
                    tv_new_null.setVisibility(View.VISIBLE);
                    sv_record.setVisibility(View.GONE);
                } else {
                    adapter.setItems(cashOutHistory);
                    rvCashOut.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onLeftClick(View view) {
        this.finish();
    }
}
