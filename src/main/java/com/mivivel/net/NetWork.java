/*
 * Sends requests carrying the access token through HttpHelper and turns each reply into a BaseItem
 * delivered on the main thread. requestUserInfo builds on this to copy the account into
 * AccountPrefs, and getAPNType reads the current connection kind. Every endpoint address hangs off
 * SignInPresenter.baseUrl and is fixed when this class initialises.
 */
package com.mivivel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivivel.MainApplication;
import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;

import app.account.AccountPrefs;
import app.callback.UserInfoCallback;
import app.lib.util.common.MainThread;
import app.sign.SignInPresenter;
import app.util.HttpHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's API client. Replies are {error, message, data}; every parsed reply reaches onSuccess on
 * the main thread, a network failure as error -2; an HTTP error reaches onFailed with the status
 * as the exception message ("401" for a rejected token).
 */
public class NetWork {
    public static final String BASE = SignInPresenter.baseUrl;
    public static final String USER_INFO = BASE + "/user/info";
    public static final String CONFIG = BASE + "/config";
    public static final String AD_FREE = BASE + "/ad/free";
    public static final String MINE_NEWS = BASE + "/mine/news";
    public static final String BENEFIT_HISTORY = BASE + "/trade/benefitHistory";
    public static final String CASH_OUT_HISTORY = BASE + "/trade/cashOutHistory";
    public static final String VOICE_PACKAGES = BASE + "/voice/packages";
    public static final String VOICE_SEND = BASE + "/voice/send";
    public static final String VOICE_SYNTHESIS = BASE + "/voice/synthesis";

    /**
     * The token is read from AccountPrefs on each call, so a token stored by requestUserInfo is
     * used from the next request on.
     */
    public static void requestWithToken(String url, String body, TaskCallback<BaseItem> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", AccountPrefs.getAccessToken());
        HttpHelper.request(url, headers, body, new NetWorkInterface() {
            @Override
            public void onSuccess(String result) {
                BaseItem item;
                try {
                    JSONObject o = new JSONObject(result);
                    // getInt throws on a missing or non-numeric "error", which lands in the catch
                    // below, while an absent "message" or "data" becomes an empty string.
                    item = new BaseItem(o.getInt("error"), o.optString("message"), o.optString("data"));
                } catch (Exception e) {
                    // A body that cannot be parsed is reported as error -2 with the exception
                    // text, the same code as a network failure; String.valueOf turns a null
                    // message into "null".
                    item = new BaseItem(-2, String.valueOf(e.getMessage()), "");
                }
                final BaseItem reply = item;
                MainThread.post(() -> callback.onSuccess(reply));
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // HttpHelper's -2 is taken as a network failure and delivered as a reply rather
                // than a failure, so callers see it through getError.
                if (errorCode == -2) {
                    MainThread.post(() -> callback.onSuccess(new BaseItem(-2, message, "")));
                } else {
                    // Any other code, for example 401, arrives as new Exception("401").
                    MainThread.post(() -> callback.onFailed(new Exception(String.valueOf(errorCode))));
                }
            }
        });
    }

    /**
     * Stores the account the server answers with into AccountPrefs, then calls cb (if any) on
     * either outcome.
     */
    public static void requestUserInfo(UserInfoCallback cb) {
        requestWithToken(USER_INFO, "{}", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                // Only error 0 carries account data; other codes go straight to cb.
                if (item.getError() == 0) {
                    try {
                        JSONObject o = new JSONObject(item.getData());
                        // "id" is required: without it getInt throws before anything is stored.
                        // The optional keys fall back to 0 or "" and overwrite the stored values.
                        AccountPrefs.setUserId(String.valueOf(o.getInt("id")));
                        AccountPrefs.setUserName(o.optString("name"));
                        AccountPrefs.setAccountType(String.valueOf(o.optInt("type")));
                        AccountPrefs.setVipExpire(o.optLong("vipExpiry"));
                        AccountPrefs.setGoldTotal(o.optInt("goldTotal"));
                        AccountPrefs.setDailyGoldTotal(o.optInt("dailyGoldTotal"));
                        AccountPrefs.setGoldBonusCount(o.optInt("gold"));
                        AccountPrefs.setDailyBonusCount(o.optInt("diamond"));
                        String token = o.optString("token");
                        // An empty token leaves the stored one in place rather than wiping it.
                        if (!token.isEmpty()) {
                            AccountPrefs.setAccessToken(token);
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed, and cb still runs below, so the
                        // callback looks the same as on success.
                        e.printStackTrace();
                    }
                }
                if (cb != null) {
                    cb.onFinish();
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (cb != null) {
                    cb.onFinish();
                }
            }
        });
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 mobile or other.
     */
    public static int getAPNType() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, such as mobile or Ethernet, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
