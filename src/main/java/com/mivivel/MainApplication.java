package com.mivivel;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mivivel.base.BaseApplication;
import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.net.NetWork;
import com.tencent.mmkv.MMKV;

import app.ad.TtAdSdkHolder;
import app.common.lib.util.JsonUtil;
import app.config.ConfigManager;

public class MainApplication extends BaseApplication {

    public static MainApplication getInstance() {
        return (MainApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        MMKV.initialize(this);
        TTAdSdk.init(this);
        TtAdSdkHolder.sInit = true;
        NetWork.requestUserInfo(this::requestConfig);
    }

    /**
     * Asks the server for the remote config once user info has refreshed the token and user id
     * (the config is decrypted with that id); until it answers, ConfigManager's defaults hold.
     */
    private void requestConfig() {
        NetWork.requestWithToken(NetWork.CONFIG, "{}", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                if (item.getError() == 0) {
                    ConfigManager.getInstance().setConfig(JsonUtil.fromJson(item.getData(), ConfigItem.class));
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }
}
