/*
 * Keeps the server-supplied ConfigItem in a lazily created singleton and exposes its fields, with
 * fallback values while no config is loaded. setConfig stores the item, decrypts its bdyy string
 * into appId, apiKey and secretKey using a key derived from the logged-in user ID, and passes a
 * nonzero ad channel to AdManager. Before setConfig, most getters return 0, false, empty or null,
 * but isAuditMode and isSmsLogin return true. needsPayment combines pay mode, VIP status and audit
 * mode. Two static helpers compare the current locale language with the one last stored in Prefs.
 */
package app.config;

import com.mivivel.data.items.ConfigItem;

import app.account.AccountPrefs;
import app.ad.AdManager;
import app.util.CryptoUtils;
import app.util.Prefs;
import lib.util.LocaleHelper;

import java.util.Locale;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Set only by loadBaiduKeys; if parsing fails partway, fields read before the failure are
     * updated and the rest keep their old values.
     */
    private String appId, apiKey, secretKey;
    private ConfigItem config;

    private static ConfigManager inst;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ConfigManager getInstance() {
        if (inst == null) {
            synchronized (ConfigManager.class) {
                if (inst == null) {
                    inst = new ConfigManager();
                }
            }
        }
        return inst;
    }

    // 是否已经加载配置
    public boolean hasConfig() {
        return config != null;
    }

    public static boolean isEnglish() {
        // Compares language codes only, so any English region such as en-GB or en-US counts.
        return Locale.ENGLISH.toLanguageTag().equals(LocaleHelper.getLocale().getLanguage());
    }

    public boolean isPurchaseFailDialogEnabled() {
        if (config == null) {
            return false;
        }
        return config.getPurchaseFailDialog() == 1;
    }

    /**
     * Every branch stores the current language, so each call compares against the previous call;
     * an empty stored value counts as a first run and returns false.
     */
    public static boolean checkLanguageChanged() {
        String curLang = LocaleHelper.getLocale().getLanguage();
        String lastLang = Prefs.getString("lan");
        if (lastLang.equals("")) {
            Prefs.putString("lan", curLang);
            return false;
        } else if (lastLang.equals(curLang)) {
            Prefs.putString("lan", curLang);
            return false;
        } else {
            Prefs.putString("lan", curLang);
            return true;
        }
    }

    /**
     * Reads config without a null check, so config must already be set. The key comes from
     * getUserIdPrefix, so the result depends on the logged-in user; errors are printed and
     * swallowed, and the encrypted string is returned either way.
     */
    public String loadBaiduKeys() {
        String raw = config.getBdyyStr();
        try {
            String json = CryptoUtils.decrypt(raw, getUserIdPrefix());
            JSONObject object = new JSONObject(json);
            appId = object.getString("AppId");
            apiKey = object.getString("ApiKey");
            secretKey = object.getString("SecretKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return raw;
    }

    public boolean needsPayment() {
        // With no config this is false, because the mode falls back to MODE_FREE and audit mode
        // defaults to true.
        return getMode() != PayMode.MODE_FREE && !AccountPrefs.isVip() && !isAuditMode();
    }

    public void setConfig(ConfigItem config) {
        // Assigned before loadBaiduKeys, which reads this field; a null config fails there.
        this.config = config;
        this.loadBaiduKeys();
        // A channel of 0 leaves AdManager's current ad type unchanged.
        if (config.getAdChannel() != 0) {
            AdManager.getInstance().setAdType(config.getAdChannel());
        }
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public PayMode getMode() {
        if (config == null) {
            return PayMode.MODE_FREE;
        }
        // Recharge types 0 to 3 map in order; any other value, such as 5, falls back to MODE_FREE.
        int type = config.getRechargeType();
        switch (type) {
            case 0:
                return PayMode.MODE_FREE;
            case 1:
                return PayMode.MODE_VIP_AND_AD;
            case 2:
                return PayMode.MODE_ONLY_VIP;
            case 3:
                return PayMode.MODE_FREE_VIP_AND_AD;
        }
        return PayMode.MODE_FREE;
    }

    public String getCashOutQq() {
        if (config == null) {
            return "";
        }
        return config.getCashOutQQ();
    }

    public String getVipDiscountQq() {
        if (config == null) {
            return "";
        }
        return config.getVipDiscountQQ();
    }

    public int getFreeExperience() {
        if (config == null) {
            return 0;
        }
        return config.getFreeExperience();
    }

    public int getLoginPrefix() {
        if (config == null) {
            return 0;
        }
        return config.getIsLoginPrefix();
    }

    /**
     * 获取登录用户的前缀
     */
    public String getUserIdPrefix() {
        // Builds an 8-character key: IDs of up to 8 characters are parsed as numbers and
        // zero-padded, so "123" becomes "00000123", and longer IDs are cut to their first 8
        // characters. A short non-numeric ID throws NumberFormatException.
        if (AccountPrefs.getUserId() != null && !AccountPrefs.getUserId().isEmpty()) {

            if (AccountPrefs.getUserId().length() <= 8) {
                return String.format("%08d", Long.parseLong(AccountPrefs.getUserId()));
            }
            return AccountPrefs.getUserId().substring(0, 8);
        }
        return "";
    }

    public int getLanguageUnlock() {
        if (config == null) {
            return 0;
        }
        return config.getLanguageUnlock();
    }

    public int getMediaSetVolume() {
        if (config == null) {
            return 0;
        }
        return config.getMediaSetVolume();
    }

    public String getPaymentType() {
        if (config == null) {
            return null;
        }
        return config.getPaymentType();
    }

    public String getSecretKeyValue() {
        return secretKey;
    }

    public String getVideoTutorialUrl() {
        if (config == null) {
            return "";
        }
        return config.getVideoTutorialUrl();
    }

    public boolean isVipDisFreeVisibleFlag() {
        if (config == null) {
            return false;
        }
        return config.isVipDisFreeVisible();
    }

    public int getVipDisShowTime() {
        if (config == null) {
            return 0;
        }
        return config.getVipDisShowTime();
    }

    public boolean isVipDisVisibleFlag() {
        if (config == null) {
            return false;
        }
        return config.isVipDisVisible();
    }

    public String getWxAppId() {
        if (config == null) {
            return null;
        }
        return config.getWxAppId();
    }

    public String getWxDownloadUrl() {
        if (config == null) {
            return null;
        }
        return config.getWxDownloadUrl();
    }

    public boolean isAuditMode() {
        if (config == null) {
            // Defaults to audit mode when no config is loaded.
            return true;
        }
        return config.getAuditMode() == 1;
    }

    public boolean isStampsShow() {
        if (config == null) {
            return false;
        }
        return config.getIsStampsShow() == 1;
    }

    /**
     * 是否开启回到前台广告
     */
    public boolean isBackToForeAd() {
        if (config != null) {
            return config.getBackToForeAd() != 0;
        }
        return false;
    }

    // 是否隐藏配音入口，未加载配置时返回null
    public Boolean getHideDub() {
        if (config == null) {
            return null;
        }
        return config.getHideDub();
    }

    // 是否使用短信登录，未加载配置时默认使用
    public boolean isSmsLogin() {
        if (config == null) {
            return true;
        }
        return config.getSmsLogin() == 1;
    }

    public enum PayMode {
        MODE_FREE, // 免费
        MODE_VIP_AND_AD, // 看广告或者开通VIP
        MODE_ONLY_VIP, // 只能开通VIP
        MODE_FREE_VIP_AND_AD // 可免费或者看广告
    }


}
