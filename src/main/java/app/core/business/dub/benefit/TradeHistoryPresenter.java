/*
 * Fetches the income and withdrawal histories through NetWork.requestWithToken with an empty body,
 * and keeps the latest parsed list of each for the getters. Every answer overwrites its own list,
 * so an error code resets that list to null. The callback runs after the field is set; on onFailed
 * it also runs, and the previous list is left as it was.
 */
package app.core.business.dub.benefit;

import com.mivivel.base.BaseItem;
import com.mivivel.business.dub.benefit.TradeHistoryItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.wl.mohuan.ai.test.R;

import java.util.List;

import app.core.base.FinishCallback;
import app.core.util.ToastUtil;
import com.alibaba.fastjson.JSON;

/** Asks the server for the two trade histories; a history stays null when the answer holds none. */
public class TradeHistoryPresenter {
    private List<TradeHistoryItem> benefitHistory;
    private List<TradeHistoryItem> cashOutHistory;

    public List<TradeHistoryItem> getBenefitHistory() {
        return benefitHistory;
    }

    public List<TradeHistoryItem> getCashOutHistory() {
        return cashOutHistory;
    }

    public void requestBenefit(FinishCallback callback) {
        request(NetWork.BENEFIT_HISTORY, false, callback);
    }

    public void requestCashOut(FinishCallback callback) {
        request(NetWork.CASH_OUT_HISTORY, true, callback);
    }

    private void request(String url, boolean cashOut, FinishCallback callback) {
        NetWork.requestWithToken(url, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem result) {
                List<TradeHistoryItem> items = null;
                // Error -2 also shows the network-error toast; any code other than 0 leaves items
                // null.
                if (result.getError() == -2) {
                    ToastUtil.showToast(R.string.voice_effects_toast_net_error);
                } else if (result.getError() == 0) {
                    // fastjson parses the answer's data string as a JSON array of
                    // TradeHistoryItem.
                    items = JSON.parseArray(result.getData(), TradeHistoryItem.class);
                }
                if (cashOut) {
                    cashOutHistory = items;
                } else {
                    benefitHistory = items;
                }
                callback.onFinish();
            }

            @Override
            public void onFailed(Exception e) {
                callback.onFinish();
            }
        });
    }
}
