/*
 * Holds the remote config's flags and strings. The fields are private and have getters only, so
 * values arrive by JSON parsing, as AdManagerTest does with JsonUtil.fromJson. Keys missing from
 * the JSON leave the defaults: 0 for ints, null for strings and false for booleans.
 */
package com.mivivel.data.items;

/**
 * The remote config, parsed from the config reply's data.
 */
public class ConfigItem {
    private int adChannel;
    /**
     * In AdManagerTest, 1 here makes AdManager.getAdType(false) return -1, and 0 lets canShowAd
     * return true for a user who is not VIP.
     */
    private int auditMode;
    private int backToForeAd;
    private String bdyyStr;
    private String cashOutQQ;
    private int freeExperience;
    /**
     * Unlike the other flags this one is boxed, so an absent key stays null and callers of
     * getHideDub must check for null before unboxing.
     */
    private Boolean hideDub;
    private int isLoginPrefix;
    private int isStampsShow;
    private int languageUnlock;
    private int mediaSetVolume;
    private String paymentType;
    private int purchaseFailDialog;
    private int rechargeType;
    private int smsLogin;
    /**
     * ConfigManagerTest expects the loaded value to be a full address under the API server's base.
     */
    private String videoTutorialUrl;
    private int vipDisShowTime;
    private String vipDiscountQQ;
    private String wxAppId;
    private String wxDownloadUrl;
    private boolean vipDisFreeVisible;
    private boolean vipDisVisible;

    public int getAdChannel() {
        return adChannel;
    }

    public int getAuditMode() {
        return auditMode;
    }

    public int getBackToForeAd() {
        return backToForeAd;
    }

    public String getBdyyStr() {
        return bdyyStr;
    }

    public String getCashOutQQ() {
        return cashOutQQ;
    }

    public int getFreeExperience() {
        return freeExperience;
    }

    public Boolean getHideDub() {
        return hideDub;
    }

    public int getIsLoginPrefix() {
        return isLoginPrefix;
    }

    public int getIsStampsShow() {
        return isStampsShow;
    }

    public int getLanguageUnlock() {
        return languageUnlock;
    }

    public int getMediaSetVolume() {
        return mediaSetVolume;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPurchaseFailDialog() {
        return purchaseFailDialog;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public int getSmsLogin() {
        return smsLogin;
    }

    public String getVideoTutorialUrl() {
        return videoTutorialUrl;
    }

    public int getVipDisShowTime() {
        return vipDisShowTime;
    }

    public String getVipDiscountQQ() {
        return vipDiscountQQ;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxDownloadUrl() {
        return wxDownloadUrl;
    }

    public boolean isVipDisFreeVisible() {
        return vipDisFreeVisible;
    }

    public boolean isVipDisVisible() {
        return vipDisVisible;
    }
}
