package app.constants;

import com.mivivel.base.BaseApplication;
import com.wl.mohuan.ai.test.R;

import app.common.lib.util.StringUtil;

/**
 * 应用相关常量
 */
public class AppConstants {
    /**
     * Umeng应用Key
     */
    public static String umengKey = StringUtil.getString(R.string.umeng_key);

    /**
     * 微信开放平台应用ID
     */
    public static String wxId = StringUtil.getString(R.string.wx_id);

    /**
     * 包名
     */
    public static final String packageName = BaseApplication.getInstance().getBaseContext().getPackageName();

    static {
        // 支付成功广播action
        String paySuccessAction = packageName + ".LOTTERY_DOLL_PAY_SUCCESS";
        // 支付失败广播的action
        String payFailedAction = packageName + ".LOTTERY_DOLL_PAY_FAILED";
    }
}
