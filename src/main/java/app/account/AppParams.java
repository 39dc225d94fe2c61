package app.account;

/**
 * Device and app values sent with requests, filled once by AppInfoHelper.
 */
public class AppParams {
    public String packageName;
    public String channel;
    public String deviceToken;
    public String versionName;
    public int versionCode;
    public String osVersion;
    public String model;
    public String brand;
    public int apnType;
    public String androidId;
}
