package com.zenvenor.huaweisdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The ad config: the bundled huawei-config.json, replaced by what the app server sends. Field names
 * follow the JSON keys, so Gson fills them.
 */
public class AdConfig {
    private String auto_play;
    private int all_max;
    private int daily_max;
    private String banner_play;
    private String activation_policy;
    private String auto_slice_ads;
    private String extention_content;
    private Map<String, IntAd> intads;

    /** One interstitial kind of intads, with its share of showInterstitial's draws in percent. */
    public static class IntAd {
        private int show_ratio;

        public int getShow_ratio() { return show_ratio; }
    }

    public String getAuto_play() { return auto_play; }
    public int getAll_max() { return all_max; }
    public int getDaily_max() { return daily_max; }
    public String getBanner_play() { return banner_play; }
    public String getActivation_policy() { return activation_policy; }
    public String getAuto_slice_ads() { return auto_slice_ads; }
    public String getExtention_content() { return extention_content; }
    public Map<String, IntAd> getIntads() { return intads; }

    /**
     * Copies the bundled file into the app's files, unless a config saved there earlier is to be
     * kept.
     */
    public static void copyFileFromAssets(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("MeidanGames", "copy config failed: " + e.getMessage());
        }
    }

    public static AdConfig readAdConfigFromJsonFile(Context context, String fileName) {
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            return readAdConfigFromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("MeidanGames", "read config failed: " + e.getMessage());
            return new AdConfig();
        }
    }

    public static AdConfig readAdConfigFromJson(String json) {
        return new Gson().fromJson(json, AdConfig.class);
    }

    public static void writeJsonToFile(Context context, String json, String fileName) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("MeidanGames", "write config failed: " + e.getMessage());
        }
    }

    /**
     * Asks the app server for the config, off the main thread. Completes with the answer, or with ""
     * on any failure, so that the file config stays.
     */
    public CompletableFuture<String> asyncPostDataToUrl(String appVersion, String prefsName) {
        CompletableFuture<String> future = new CompletableFuture<>();
        HashMap<String, Object> args = new HashMap<>();
        args.put("appid", MyApplication.getAppInfo().getAppId());
        args.put("app_version", appVersion);
        args.put("ads_activated", Boolean.toString(MyApplication.getInstance()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("adsIsActivated", false)));
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(int responseCode, String responseData) {
                Log.i("MeidanGames", "config request failed:" + responseData);
                future.complete("");
            }

            @Override
            public void onResponse(String responseData) {
                future.complete(responseData);
            }
        };
        PostRequestTask task = new PostRequestTask(SignatureHelper.getInstance(), args, callback, "huaweiconfig");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Any failure that reached no callback keeps the file config too.
                    future.complete("");
                }
            }
        }).start();
        return future;
    }

    /**
     * Whether a timer ad gets its second show: while today's count is under daily_max and the total
     * under all_max. Each allowed show is counted.
     */
    public boolean timerAdsDoubleShow() {
        DailyExecutedCounter counter = new DailyExecutedCounter(MyApplication.getInstance());
        if (counter.getTodayCount() < daily_max && counter.getTotalCount() < all_max) {
            counter.incrementTodayCount();
            return true;
        }
        return false;
    }
}
