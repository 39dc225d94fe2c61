/*
 * Stores the signed-in account's state (token, auth code, name, type, id, membership expiry),
 * first-launch markers and gold reward counters as key-value entries in the "acc" preferences file
 * through SpUtil. One pay-state flag goes to a separate multi-process MMKV store instead. Getters
 * fall back to an empty string, zero or a fixed boolean when a key was never written. Membership
 * checks read the stored expiry, convert it to milliseconds and compare it with the clock. Logout
 * blanks the identity fields and then asks the server for user info.
 */
package app.account;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mivivel.MainApplication;
import com.mivivel.net.NetWork;
import com.tencent.mmkv.MMKV;

import app.callback.UserInfoCallback;
import app.config.ConfigManager;
import app.util.DateUtil;
import app.util.SpUtil;

import java.util.Set;

public class AccountPrefs {
    public static final String FILE = "acc";
    private static final String ACCESS_TOKEN = "at";
    private static final String AUTHCODE = "code";
    private static final String ACCOUNT_SMS_SP = "accsms";
    private static final String USER_NAME = "un";
    private static final String ACCOUNT_TYPE = "ty";
    private static final String AUTH_SET = "aua";
    private static final String MEMBER_TIME = "vip";
    private static final String USER_ID = "id";
    /**
     * Cache filled lazily by getAuthSet; it stays null while the preference holds no string set
     * under AUTH_SET.
     */
    public static Set<String> authSet;

    private static final String VERSION = "version";

    private static final String GOLD_BONUS_COUNT = "gbce";
    private static final String GOLD_TOTAL = "gtal";

    private static final String DAILY_BONUS_COUNT = "dbce";
    private static final String DAILY_GOLD_TOTAL = "dtal";

    public static final String FIRST_LAUNCH_SP = "fl";

    public static final String FIRST_LAUNCH = "launch";

    public final static String SP_KEY_ALL_PAY_STATE = "all_pay_state";

    public static void setAllPayState(boolean allPayState) {
        // Written to an MMKV instance opened in multi-process mode rather than the "acc" file, so
        // readers must open the same MMKV id to see it.
        MMKV.mmkvWithID("mmkv_get_sp_info",MMKV.MULTI_PROCESS_MODE).encode(SP_KEY_ALL_PAY_STATE, allPayState);
    }

    public static void recordLaunchTime() {
        // Stores today's day value from DateUtil under FIRST_LAUNCH, which is separate from the
        // boolean FIRST_LAUNCH_SP flag read by isFirstLaunch.
        SpUtil.putInt(FILE, FIRST_LAUNCH, DateUtil.getToday());
    }

    public static String getFormattedUserId() {
        // Ids of at most eight characters are parsed as numbers and zero-padded to eight digits,
        // e.g. "123" gives "00000123". Longer ids keep their first eight characters, e.g.
        // "1234567890" gives "12345678". An empty id gives "".
        return getUserId() != null && !getUserId().isEmpty() ? getUserId().length() <= 8 ? String.format("%08d", Long.parseLong(getUserId())) : getUserId().substring(0, 8) : "";
    }


    public static void setUserName(String userName) {
        SpUtil.putString(FILE, USER_NAME, userName);
    }


    public static void setAuthCode(String authcode) {
        SpUtil.putString(FILE, AUTHCODE, authcode);
    }


    /**
     * Takes seconds, since getVipExpireMillis multiplies the stored value by 1000.
     */
    public static void setVipExpire(long mTime) {
        SpUtil.putLong(FILE, MEMBER_TIME, mTime);
    }


    public static void setUserId(String id) {
        SpUtil.putString(FILE, USER_ID, id);
    }


    public static void clearFirstLaunch() {
        // Writes false under FIRST_LAUNCH_SP, so every later isFirstLaunch call returns false.
        SpUtil.putBoolean(FILE, FIRST_LAUNCH_SP, false);
    }

    /**
     * 获取金币总数
     *
     * @return 金币
     */
    public static int getGoldTotal() {
        // An unset counter reads 0; this class only stores and reads these counters and never
        // resets them by day.
        return SpUtil.getInt(FILE, GOLD_TOTAL, 0);
    }


    /**
     * 设置金币总数
     *
     * @param gold 金币
     */
    public static void setGoldTotal(int gold) {
        SpUtil.putInt(FILE, GOLD_TOTAL, gold);
    }


    /**
     * 获取金币奖励次数
     *
     * @return 奖励次数
     */
    public static int getGoldBonusCount() {
        return SpUtil.getInt(FILE, GOLD_BONUS_COUNT, 0);
    }


    /**
     * 获取每日金币总数
     *
     * @return 金币
     */
    public static int getDailyGoldTotal() {
        return SpUtil.getInt(FILE, DAILY_GOLD_TOTAL, 0);
    }


    /**
     * 获取每日金币奖励次数
     *
     * @return 奖励次数
     */
    public static int getDailyBonusCount() {
        return SpUtil.getInt(FILE, DAILY_BONUS_COUNT, 0);
    }

    public static boolean isAccountSmsEnabled() {
        // When the remote config does not use SMS login, this reports enabled regardless of the
        // stored flag. Otherwise the flag reads false until setAccountSmsEnabled writes it.
        if (!ConfigManager.getInstance().isSmsLogin()) {
            return true;
        }
        return SpUtil.getBoolean(FILE, ACCOUNT_SMS_SP, false);
    }

    public static String getAuthCode() {
        return SpUtil.getString(FILE, AUTHCODE, "");
    }

    public static String getAccessToken() {
        return SpUtil.getString(FILE, ACCESS_TOKEN, "");
    }

    public static String getUserName() {
        return SpUtil.getString(FILE, USER_NAME, "");
    }

    public static String getUserId() {
        return SpUtil.getString(FILE, USER_ID, "");
    }

    public static String getAccountType() {
        return SpUtil.getString(FILE, ACCOUNT_TYPE, "");
    }

    public static Set<String> getAuthSet() {
        // Reads the platform SharedPreferences directly with the same file name SpUtil is given,
        // and keeps the result in the static cache so later calls return it without reading again.
        if (authSet == null) {
            authSet = MainApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getStringSet(AUTH_SET, null);
        }
        return authSet;
    }

    public static long getVipExpireMillis() {
        // Example: a stored 90 becomes 90000 ms, while an unset value or the 0 written by logout
        // stays 0.
        return SpUtil.getLong(FILE, MEMBER_TIME, 0) * 1000;
    }

    public static void setAccessToken(String token) {
        SpUtil.putString(FILE, ACCESS_TOKEN, token);
    }

    public static void setAccountSmsEnabled(boolean enabled) {
        SpUtil.putBoolean(FILE, ACCOUNT_SMS_SP, enabled);
    }

    public static void setAccountType(String accountType) {
        SpUtil.putString(FILE, ACCOUNT_TYPE, accountType);
    }

    public static void setVersion(String version) {
        SpUtil.putString(FILE, VERSION, version);
    }

    public static void setGoldBonusCount(int count) {
        SpUtil.putInt(FILE, GOLD_BONUS_COUNT, count);
    }


    public static void setDailyGoldTotal(int gold) {
        SpUtil.putInt(FILE, DAILY_GOLD_TOTAL, gold);
    }


    public static void setDailyBonusCount(int count) {
        SpUtil.putInt(FILE, DAILY_BONUS_COUNT, count);
    }

    public static String getVersion() {
        return SpUtil.getString(FILE, VERSION, "");
    }

    public static String getVipExpireText() {
        // Formats the millisecond expiry; with no expiry stored it passes 0 to DateUtil.format.
        return DateUtil.format(getVipExpireMillis(), "yyyy-MM-dd HH:mm");
    }

    public static boolean isVip() {
        // True only while the expiry lies in the future, so the 0 from an unset value or from
        // logout means not a member.
        return getVipExpireMillis() > System.currentTimeMillis();
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until clearFirstLaunch
        // runs.
        return SpUtil.getBoolean(FILE, FIRST_LAUNCH_SP, true);
    }

    /**
     * 退出账号：清空本地账号信息并重新请求用户信息
     */
    public static void logout(@Nullable UserInfoCallback callback) {
        // Only identity and membership fields are blanked; the auth code, SMS flag, version and
        // gold counters stay stored. The user info request runs after the clear, and the callback
        // may be null.
        setAccessToken("");
        setUserName("");
        setAccountType("");
        setUserId("");
        setVipExpire(0);
        NetWork.requestUserInfo(callback);
    }

}
