/*
 * Loads key-value settings once from the config.properties asset and hands them out through one
 * getter per key. getInstance builds the single instance on its first call, and later calls return
 * that instance and ignore their context argument. Each getter returns the raw property string, or
 * null when the key is missing or the file failed to load.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {
    private static AppConfig instance;
    private final Properties properties = new Properties();

    /**
     * The file is read through a UTF-8 reader, so non-ASCII values can be written as plain text
     * rather than escapes. Any failure, such as a missing asset, is only printed. The object is
     * still built with whatever was loaded, possibly nothing, and getInstance keeps it, so the
     * file is not read again.
     */
    private AppConfig(Context context) {
        try (InputStream is = context.getAssets().open("config.properties");
             InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock stops two first callers from both building and loading an instance. The first
     * caller's context is the one used to open the asset.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    // 所有配置项的访问方法
    public String getAppId() { return properties.getProperty("app_id"); }
    public String getAppName() { return properties.getProperty("app_name"); }
    public String getAppNumber() { return properties.getProperty("app_number"); }
    public String getAuthorInfo() { return properties.getProperty("author_info"); }
    public String getCompanyName() { return properties.getProperty("company_name"); }
    public String getCopyrightName() { return properties.getProperty("copyright_name"); }
    public String getCopyrightNumber() { return properties.getProperty("copyright_number"); }
    public String getHuaweiBannerAdsId() { return properties.getProperty("huawei_bannerads_id"); }
    public String getHuaweiInterstitialAdsId() { return properties.getProperty("huawei_interstitialads_id"); }
    public String getHuaweiNativeVideoAdsId() { return properties.getProperty("huawei_nativevideoads_id"); }
    public String getHuaweiRewardAdsId() { return properties.getProperty("huawei_rewardads_id"); }
    public String getHuaweiSplashAdsId() { return properties.getProperty("huawei_splashads_id"); }
    public String getNativeAdsBanner() { return properties.getProperty("native_ads_banner"); }
    public String getNativeAdsMid() { return properties.getProperty("native_ads_mid"); }
    public String getPermissionInfo() { return properties.getProperty("permission_info"); }
    public String getPrefsName() { return properties.getProperty("prefs_name"); }
    public String getPrivacyPolicy() { return properties.getProperty("privacy_policy"); }
    public String getUmengAppChannel() { return properties.getProperty("umeng_app_channel"); }
    public String getUmengAppKey() { return properties.getProperty("umeng_app_key"); }
    public String getUrlHost() { return properties.getProperty("url_host"); }
    public String getUserAgreement() { return properties.getProperty("user_agreement"); }
}
