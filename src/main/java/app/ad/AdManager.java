/*
 * Tracks ad state in the "ad" and "adf" preference files: the rotating ad type, a seven-day play
 * counter, day stamps and 0/1 flags. It decides from audit mode and membership whether ads may
 * play. A lazily created singleton also holds the ad window end and last click time, which
 * requestAdFree encrypts into a request for free membership. On success that request refreshes
 * user info, broadcasts the VIP action and sets the global VIP state. On a 401 failure it logs the
 * account out.
 */
package app.ad;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivivel.MainApplication;
import com.mivivel.base.BaseItem;
import com.mivivel.business.payment.PaymentActivity;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;

import app.account.AccountPrefs;
import app.callback.UserInfoCallback;
import app.config.ConfigManager;
import app.state.GlobalState;
import app.util.DateUtil;
import app.util.CryptoUtils;
import app.lib.util.common.EncodeHelper;
import app.util.SpUtil;
import app.core.util.Analytics;
import app.core.util.ToastUtil;
import app.common.lib.util.JsonUtil;
import app.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdManager {
    public static AdManager instance;
    public long adWindowEnd;
    public long lastAdClickTime;

    /**
     * Double-checked locking, so concurrent first calls create a single instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置广告类型
     */
    public void setAdType(int type) {
        // A 0 passed here is stored as 2.
        if (type == 0) {
            type = 2;
        }
        SpUtil.putInt("ad", "at", type);
    }

    public void recordFullScreenVideoTime() {
        // Stores a millisecond timestamp taken from TimeUtil's current date.
        SpUtil.putLong("ad", "ad_fsv_ts", TimeUtil.getNowDate().getTime());
    }

    /**
     * 记录广告开始的日期
     */
    public void recordAdStart() {
        SpUtil.putInt("ad", "ast", DateUtil.getToday());
    }

    public void recordDailyAd() {
        SpUtil.putInt("adf", "daily", DateUtil.getToday());
    }

    /**
     * 记录广告首次点击的日期
     */
    public void recordAdFirstClick() {
        SpUtil.putInt("ad", "afc", DateUtil.getToday());
    }

    public void setAdFlag(String key, boolean value) {
        // Flags are stored as ints: true is 1 and false is 0. isAdFlagSet treats an unset key as
        // false.
        SpUtil.putInt("ad", key, value ? 1 : 0);
    }

    public void incrementAdCount() {
        // Calls getAdPlayCountToday first so an expired window is reset before adding one; the
        // first play after expiry therefore stores 1.
        SpUtil.putInt("ad", "apctc", getAdPlayCountToday() + 1);
    }


    /**
     * 获取广告类型
     *
     * @return 广告类型，不能展示广告时返回 -1
     */

    public int getAdType(boolean prefetch) {
        // prefetch bypasses the audit and VIP check, so callers can read the type even when ads
        // are blocked.
        if (canShowAd() || prefetch) {
            int at = SpUtil.getInt("ad", "at", 2);
            // A stored 1 is read as 2, and an unset value is also 2, so type 1 is never returned.
            at = at == 1 ? 2 : at;
            Log.e("RR", "=" + at);
            return at;
        }
        return -1;
    }

    /**
     * 获取有效期内播放广告次数
     *
     * @return 次数
     */
    public int getAdPlayCountToday() {
        long now = TimeUtil.getNowDate().getTime();
        long expire = SpUtil.getLong("ad", "apc", 0);
        // The window lasts seven days from the first read after expiry rather than a calendar day.
        // A read past the stored expiry sets a new expiry seven days ahead, zeroes the count and
        // returns 0.
        if (expire == 0 || expire <= now) {
            expire = DateUtil.addDays(TimeUtil.getNowDate(), 7).getTime();
            SpUtil.putLong("ad", "apc", expire);  // 有效期, 7天
            SpUtil.putInt("ad", "apctc", 0);             // 有效期内播放广告数
            return 0;
        }
        return SpUtil.getInt("ad", "apctc", 0);
    }

    /**
     * 是否可以播放广告
     *
     * @return boolean
     */
    public boolean canShowAd() {
        /**
         * 审核模式或者VIP
         * 不展示广告
         */

        if (ConfigManager.getInstance().isAuditMode()) {
            return false;
        }
        if (AccountPrefs.isVip()) {
            return false;
        }
        return true;
    }

    public boolean isDailyReset() {
        // True whenever the stored day differs from today, including before recordDailyAd has ever
        // run.
        return SpUtil.getInt("adf", "daily", 0) != DateUtil.getToday();
    }

    public boolean isAdFlagSet(String key) {
        return SpUtil.getInt("ad", key, 0) == 1;
    }

    public void advanceAdType(boolean real) {
        // Rotates type 2 to 3, and 3 to 4, which wraps back to 2.
        int type = getAdType(real) + 1;
        // getAdType's -1 (no ads) leaves the stored type as it is.
        if (type == 0) {
            return;
        }
        setAdType(type > 3 ? 2 : type);
    }

    public void requestAdFree(UserInfoCallback callback) {
        String adId = UUID.randomUUID().toString();
        Map<String, String> params = new HashMap<>();
        params.put("adid", adId);
        try {
            // Without a recorded click, the start is taken as one minute before the window end.
            // For example, adWindowEnd 100000 gives a start of 40000 and a duration of 60000.
            if (lastAdClickTime == 0) {
                lastAdClickTime = adWindowEnd - 60 * 1000;
            }
            // The payload is "start,duration,adId", encrypted with the config's user id prefix and
            // then encoded. If this throws, the request still goes out without "code".
            params.put("code", EncodeHelper.encodeBytes(CryptoUtils.encrypt(lastAdClickTime + "," + (adWindowEnd - lastAdClickTime) + "," + adId, ConfigManager.getInstance().getUserIdPrefix())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetWork.requestWithToken(NetWork.AD_FREE, JsonUtil.toJson(params), new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem baseItem) {
                Analytics.logEvent("1001003", "用户注册(领取免费会员)");
                Analytics.onEventObject("1001003", "用户注册(领取免费会员)", null);
                ToastUtil.show(baseItem.getMessage());
                NetWork.requestUserInfo(null);
                // The callback is used without a null check on both paths, so callers must pass
                // one.
                callback.onFinish();
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(new Intent(PaymentActivity.VIP_SUCCESS_ACTION));
                GlobalState.vipState = 1;
            }

            @Override
            public void onFailed(Exception e) {
                // Only a failure whose message is "401" clears the account; any other failure just
                // finishes.
                if (e.getMessage().equals(String.valueOf(401))) {
                    AccountPrefs.logout(null);
                }
                callback.onFinish();
            }
        });
    }

}
