/*
 * Runs a sign-in and recharge page against a fixed set of server endpoints and keeps the returned
 * state in public fields for the page to read. Each request method posts through
 * NetWork.requestWithToken. On success it either shows a network-error toast for error code -2, or
 * copies the response into fields and calls the listener. The page should read the fields only
 * after that callback. Transport failures are ignored, so in that case the listener is never
 * called.
 */
package app.sign;

import com.mivivel.base.BaseItem;
import com.mivivel.business.checkIn.CheckInfoItem;
import com.mivivel.business.mine.purchasevip.PurchaseVipItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.wl.mohuan.ai.test.R;

import com.alibaba.fastjson.JSON;
import app.base.OnFinishListener;
import app.base.OnResultListener;
import app.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInPresenter {
    /**
     * The endpoint constants are built from this value once, when the class loads; assigning
     * baseUrl later does not change them.
     */
    public static String baseUrl = "https://server.example";
    public static final String showEnterUrl = baseUrl + "/sign/showEnter";
    public static final String pageShowUrl = baseUrl + "/sign/pageShow";
    public static final String signInUrl = baseUrl + "/sign/signIn";
    public static final String rechargeUrl = baseUrl + "/sign/recharge";
    public static final String paySuccessUrl = baseUrl + "/sign/paySuccess";


    /**
     * Defaults hold until the matching request succeeds; these fields, showEnter, rechargeItem and
     * paymentMethods are written inside the response callbacks.
     */
    public int curDays = 0;
    public int daysConfig = 0;
    public int signState = 0;
    public boolean showEnter;
    public boolean todayIsSign = false;
    public boolean canCash = false;
    public PurchaseVipItem rechargeItem = null;
    public ArrayList<String> paymentMethods = new ArrayList<>();

    public SignInPresenter() {
    }

    public static void reportPaySuccess(int amount) {
        Map<String, Object> keyValues = new HashMap<>();
        // The amount is sent under the key "id"; the outcome is not reported back, since both
        // callbacks are empty.
        keyValues.put("id", amount);

        NetWork.requestWithToken(paySuccessUrl, JSON.toJSONString(keyValues), new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem data) {

            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    public void requestIsShowEnter(OnFinishListener listener) {
        NetWork.requestWithToken(showEnterUrl, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem result) {
                // Error -2 shows the network toast and skips the listener; any other code, nonzero
                // ones included, goes on to parse the data.
                if (result.getError() == -2){
                    ToastUtil.showRes(R.string.voice_effects_toast_net_error);
                }else {
                    // Boolean.parseBoolean gives true only for "true", ignoring case; null or any
                    // other text gives false.
                    showEnter = Boolean.parseBoolean(result.getData());
                    listener.onFinish();
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    public void requestRecharge(OnFinishListener listener) {
        NetWork.requestWithToken(rechargeUrl, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem result) {
                if (result.getError() == -2){
                    ToastUtil.showRes(R.string.voice_effects_toast_net_error);
                }else {
                    try {
                        JSONObject object = new JSONObject(result.getData());
                        JSONArray ja = object.getJSONArray("payment");
                        // An empty payment array keeps the previous methods; a non-empty one
                        // replaces them.
                        if (ja.length() > 0) {
                            paymentMethods.clear();
                            for (int i=0; i<ja.length(); i++) {
                                paymentMethods.add(ja.getString(i));
                            }
                        }

                        rechargeItem = JSON.parseObject(object.getString("rechargeItem"), PurchaseVipItem.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Called even when parsing threw, so rechargeItem and paymentMethods may be
                    // left partly updated.
                    listener.onFinish();
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    public void requestShowInfo(OnFinishListener listener) {
        NetWork.requestWithToken(pageShowUrl, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem result) {
                if (result.getError() == -2){
                    ToastUtil.showRes(R.string.voice_effects_toast_net_error);
                }else {
                    // Copies the five values shown on the page into fields before telling the
                    // listener.
                    CheckInfoItem item = JSON.parseObject(result.getData(), CheckInfoItem.class);
                    curDays = item.curDays;
                    daysConfig = item.daysConfig;
                    signState = item.signState;
                    todayIsSign = item.todayIsSign;
                    canCash = item.canCash;

                    listener.onFinish();
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

    }

    public void requestSignIn(OnResultListener listener) {
        NetWork.requestWithToken(signInUrl, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem result) {
                if (result.getError() == -2){
                    ToastUtil.showRes(R.string.voice_effects_toast_net_error);
                }else {
                    // Only code 0 counts as success and reaches the listener with (0, ""); other
                    // codes show the server's message and leave the listener uncalled.
                    if (result.getError() == 0) {
                        listener.onFinish(0, "");
                    } else {
                        ToastUtil.showText(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

}
