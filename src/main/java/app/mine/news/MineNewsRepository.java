/*
 * Fetches the user's news list from the server with the stored token, always starting from LastId
 * 0. The parsed list is kept in items for callers to read. Success and failure both end with
 * onFinish, so callers should read getItems() inside that callback. items stays null until the
 * first successful parse that returns a non-null list.
 */
package app.mine.news;

import com.alibaba.fastjson.JSON;
import com.mivivel.base.BaseItem;
import com.mivivel.business.mine.minenews.MineNewsItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;

import app.base.OnFinishListener;
import app.account.AccountPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineNewsRepository {
    public List<MineNewsItem> items;

    //发起请求
    public void requestMineNews(OnFinishListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("LastId", 0);
        NetWork.requestWithToken(NetWork.MINE_NEWS, JSON.toJSONString(params), new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                List<MineNewsItem> response = JSON.parseArray(item.getData(), MineNewsItem.class);
                // A null parse leaves the previous list in place instead of clearing it.
                if (response != null) {
                    items = response;
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFailed(Exception e) {
                // A failure whose message is "401" logs the account out before the listener is
                // told the request finished.
                if (e.getMessage().equals(String.valueOf(401))) {
                    AccountPrefs.logout(null);
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

    }

    public List<MineNewsItem> getItems() {
        return items;
    }
}
