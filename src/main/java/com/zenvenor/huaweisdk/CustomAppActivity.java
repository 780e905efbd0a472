/*
 * Hosts the Cocos game activity and drives its Huawei login and ad flow. onCreate shows a loading
 * overlay, initializes the ads SDK, shows a launch splash ad and fetches ad config. The splash
 * ends by dismissal, load failure or a 10-second timer, and any of these leads to showMainGame. On
 * launch, showMainGame initializes game services, which then run silent or interactive sign-in. A
 * non-empty config response starts three static fixed-delay schedulers for interstitial, banner
 * and slice ads, which pause and resume with the activity through the shared isRunning flag.
 * Static methods expose ads, vibration, sharing and account actions to the game, mostly through
 * the static currentActivity and adsManager set in onCreate.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class CustomAppActivity extends CocosActivity {

    /**
     * Static handle used by the static bridge methods and scheduler tasks. It is assigned only in
     * onCreate of a task-root instance, so it stays null until the first such onCreate.
     */
    public static CustomAppActivity currentActivity;
    /**
     * True while the network dialog is up. It is set when the dialog is shown and cleared only
     * when its settings button is tapped, so repeated disconnect broadcasts don't stack dialogs.
     */
    private boolean networkDialogShow = false;
    private boolean isReceiverRegistered = false;
    /**
     * Set once game-services init succeeds. It gates the network-loss dialog and the floating buoy
     * show/hide in onResume and onPause.
     */
    private boolean loginSuccess = false;
    /**
     * Time in ms of the last ad close. onResume logs the gap, and checkAndShowSplashAd requires it
     * to be more than AD_COOLDOWN_TIME old. Starting at 0 means that test passes on the first
     * check.
     */
    public long lastAdCloseTime = 0;
    /**
     * Static so bridge methods and scheduler tasks can reach it; replaced on each task-root
     * onCreate.
     */
    public static AdsManager adsManager;
    /**
     * Startup loading overlay; cleared to null by hiddenNativeSplash once removed.
     */
    public View splashLoadingView;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Request code that links the interactive sign-in launched from huaweiSignIn to its result in
     * onActivityResult.
     */
    private final int SIGN_IN_INTENT = 1024;
    private String authorizationCode = "";
    /**
     * checkAndShowSplashAd requires this flag, so no resume splash appears until a sign-in has
     * finished.
     */
    private boolean huaweiSignInSuccess = false;
    /**
     * Placeholder image inside the SplashView until the ad loads or fails. It becomes null once
     * removed, which makes removeLoadingView do nothing on later calls.
     */
    private ImageView adsDefaultLoadingView;
    /**
     * Non-null while a splash is on screen. loadSplashAd refuses to start another until
     * showMainGame clears it.
     */
    public View splashAdsView;
    /**
     * When checkAndShowSplashAd last started a resume splash; another one within AD_COOLDOWN_TIME
     * is refused.
     */
    private long lastAdShownSplashTime = 0;
    private static final long AD_COOLDOWN_TIME = 1000;
    /**
     * Guards showMainGame so only the first of dismissal, load failure and timeout tears the
     * splash down. Each loadSplashAd resets it.
     */
    private boolean dealWithToMain = false;

    /**
     * Executors for the three auto-ad rules. They are created when rules are scheduled and shut
     * down in the task-root onDestroy.
     */
    private static ScheduledExecutorService scheduler;
    private static ScheduledExecutorService bannerScheduler;
    private static ScheduledExecutorService sliceScheduler;
    /**
     * Weight per interstitial type and the order the types were parsed in.
     * cumulativeProbabilities[i] is the running sum of weights up to type i and is used by
     * selectAdType.
     */
    private static Map<String, Integer> adProbabilities;
    private static List<String> adTypeList;
    /**
     * Banner counterparts of the interstitial weights, used by bannerSelectAdType.
     */
    private static Map<String, Integer> bannerAdProbabilities;
    private static List<String> bannerAdTypeList;
    private static int[] cumulativeProbabilities;
    private static int[] bannerCumulativeProbabilities;
    /**
     * Application context kept so the static vibrate methods can reach system services.
     */
    private static Context appContext;

    /**
     * Shared pause flag read by every scheduler task. The executors keep ticking while paused; the
     * tasks just skip their work.
     */
    private static boolean isRunning = true;

    /**
     * Delay in ms before the splash is forced closed, even if the ad never reports dismissal.
     */
    private static final int AD_TIMEOUT = 10000;
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Fallback timer for the splash. loadSplashAd posts MSG_AD_TIMEOUT with arg1 carrying
     * isFirstLogin as 1 or 0, because Message has no boolean field, and this callback turns it
     * back into a boolean for showMainGame.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            boolean isLogin = false;
            if (msg.arg1 == 1) {
                isLogin = true;
            }
            Log.i("PineStudio", "Remove Splash ads by timer:" + Boolean.toString(isLogin));
            showMainGame(isLogin);
            return false;
        }
    });
    /**
     * Main-looper handler used only for the delayed receiver registration, so onPause can cancel
     * it with removeCallbacksAndMessages(null).
     */
    private Handler handler;

    /**
     * Activation postback rules parsed by activationPolicy. By default the postback may fire on
     * first open; when firstOpenActive is false it waits until userShowAdsNum reaches
     * activeAdsNumber.
     */
    public boolean firstOpenActive = true;
    public int activeAdsNumber = 1;

    /**
     * Parses a rule like "first_open:false,ads_number:3": the text after "first_open:" up to the
     * next comma gives false, and the text after "ads_number:" gives 3. Any parse error, including
     * null input, is logged and keeps earlier values. Because firstOpenActive is assigned first, a
     * bad ads_number can still leave a new first_open value. The method then calls
     * huaweiAdsActiveCallback(false) to try the postback without counting an ad.
     */
    private void activationPolicy(String activation_policy) {
        Log.i("PineStudio", "激活规则:" + activation_policy);
        try {
            firstOpenActive = Boolean.parseBoolean(activation_policy.split("first_open:")[1].split(",")[0]);
            activeAdsNumber = Integer.parseInt(activation_policy.split("ads_number:")[1]);
        } catch (Exception e) {
            Log.e("PineStudio", "处理激活规则字符串报错.." + e.getMessage());
        }
        Log.i("PineStudio", "激活规则>>:" + Boolean.toString(firstOpenActive) + " number:" + Integer.toString(activeAdsNumber));
        huaweiAdsActiveCallback(false);
    }

    /**
     * Listens only for connectivity loss. It raises the alert only after game-services login has
     * succeeded.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // isConnectedOrConnecting counts a network that is still connecting as online, so
                // a reconnect in progress raises no dialog.
                isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }

            if (!isConnected) {
                if (loginSuccess) {
                    showNetworkAlertDialog();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task stops here with every field unset. onPause,
        // onResume and onDestroy return early on the same check.
        if (!isTaskRoot()) return;

        networkChangeReceiver = new NetworkChangeReceiver();
        handler = new Handler(Looper.getMainLooper());

        appContext = getApplicationContext();
        currentActivity = this;

        // AdsManager needs the activity and the Cocos content view. It must exist before
        // initToponSDK, which calls adsManager.setupBanner.
        adsManager = AdsManager.getInstance(CustomAppActivity.this, findViewById(contentViewId));

        splashLoadingView = LayoutInflater.from(this).inflate(R.layout.progress, null);
        TextView start_name = splashLoadingView.findViewById(R.id.version_content);
        start_name.setText("著作权人:" + MyApplication.getAppInfo().getCopyrightName());
        TextView start_version = splashLoadingView.findViewById(R.id.version_name);
        start_version.setText("登记号:" + MyApplication.getAppInfo().getCopyrightNumber());
        ((ViewGroup) findViewById(android.R.id.content)).addView(splashLoadingView);
        initToponSDK();

        // Copying and reading the local config gives adConfig values before the network answers.
        // The async post, carrying the app version and prefs name, completes later, and its result
        // goes to WriteConfigConsumer with the same file name.
        AdConfig.copyFileFromAssets(CustomAppActivity.this, "huawei-config.json");
        adsManager.adConfig = AdConfig.readAdConfigFromJsonFile(CustomAppActivity.this, "huawei-config.json");
        CompletableFuture<String> future = adsManager.adConfig.asyncPostDataToUrl(getAppVersion(this), MyApplication.getAppInfo().getPrefsName());
        future.thenAccept(new WriteConfigConsumer(this, "huawei-config.json"));

    }

    /**
     * Static entry that forwards a config response to the given activity instance.
     */
    public static void onConfigLoaded(CustomAppActivity activity, String fileName, String response) {
        activity.handleConfigResponse(fileName, response);
    }

    /**
     * An empty response leaves the locally read config in place and starts no schedulers. A
     * non-empty one replaces adConfig and writes it to fileName. It then starts the interstitial,
     * banner and slice schedulers from their rule strings, applies the activation policy and asks
     * the game to refresh its home icons.
     */
    private void handleConfigResponse(String fileName, String response) {
        Log.i("PineStudio", "Response Data:" + response);
        if (response.length() > 0) {

            adsManager.adConfig = AdConfig.readAdConfigFromJson(response);

            AdConfig.writeJsonToFile(currentActivity, response, fileName);

            Log.i("PineStudio", "Config data: auto_play:" + adsManager.adConfig.getAuto_play() + " getAll_max:" + Integer.toString(adsManager.adConfig.getAll_max())
                    + " setDaily_max:" + Integer.toString(adsManager.adConfig.getDaily_max()) + " banner_paly:" + adsManager.adConfig.getBanner_play());

            CustomAppActivity.scheduleAd(adsManager.adConfig.getAuto_play());

            CustomAppActivity.scheduleBannerAds(adsManager.adConfig.getBanner_play());

            activationPolicy(adsManager.adConfig.getActivation_policy());

            CustomAppActivity.scheduleSliceAds(adsManager.adConfig.getAuto_slice_ads());

            // evalString has to run on the Cocos game thread, so it is posted there.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString("cc.NativeUIManager.refreshHomeIconList();");
                }
            });
        }

    }


    /**
     * The ads SDK is initialized before the banner is set up and the launch splash is requested,
     * since both use it.
     */
    private void initToponSDK() {
        HwAds.init(this);

        adsManager.setupBanner();

        loadSplashAd(true);
    }

    /**
     * Adds the splash layout over the content view and loads a splash ad into it. It returns at
     * once if a splash is already up, so resume checks cannot stack a second one. isFirstLogin
     * true means launch: the author and permission info stay visible, and closing leads to
     * game-services init. false hides that bottom bar. Every exit from the splash goes through
     * showMainGame(isFirstLogin).
     */
    public void loadSplashAd(boolean isFirstLogin) {
        Log.i("PineStudio", "准备展示开屏广告..." + Boolean.toString(isFirstLogin));
        if (splashAdsView != null) {
            return;
        }
        Log.i("PineStudio", "展示开屏广告...");
        ViewGroup rootGroup = findViewById(android.R.id.content);
        splashAdsView = LayoutInflater.from(this).inflate(R.layout.splash_layout, null);


        TextView authorInfo = splashAdsView.findViewById(R.id.authorInfo);
        authorInfo.setText(MyApplication.getAppInfo().getAuthorInfo());
        TextView permissionInfo = splashAdsView.findViewById(R.id.permisInfo);
        permissionInfo.setText(MyApplication.getAppInfo().getPermissionInfo());

        rootGroup.addView(splashAdsView);

        SplashView splashView = splashAdsView.findViewById(R.id.splash_ad);
        splashView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

        // For a resume splash, the bottom bar is hidden and the ABOVE rule is reset to anchor 0,
        // which clears it, so the SplashView is no longer held above the bar.
        if (isFirstLogin == false) {
            RelativeLayout splash_bottom_view = findViewById(R.id.splash_bottom_view);
            splash_bottom_view.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, 0);
            // 设置新的布局参数
            splashView.setLayoutParams(params);
        }
        // Placeholder image centered in the SplashView until the ad loads or fails.
        adsDefaultLoadingView = new ImageView(this);
        adsDefaultLoadingView.setImageResource(R.drawable.splash_robot);
        // Set layout parameters
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adsDefaultLoadingView.setLayoutParams(layoutParams);
        splashView.addView(adsDefaultLoadingView);

        AdParam.Builder adParam = new AdParam.Builder();
        splashView.setAudioFocusType(0);

        // Portrait orientation is requested. Failure and dismissal both go to showMainGame, while
        // a successful load only removes the placeholder.
        splashView.load(MyApplication.getAppInfo().getHuaweiSplashAdsId(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                adParam.build(), new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("PineStudio", "Splash ads loaded");
                        removeLoadingView();
                    }

                    // Guarded by the null check, so when both load and fail callbacks call it,
                    // only the first does anything.
                    private void removeLoadingView() {
                        if (adsDefaultLoadingView != null) {
                            adsDefaultLoadingView.setVisibility(View.GONE);
                            SplashView splashView = splashAdsView.findViewById(R.id.splash_ad);
                            splashView.removeView(adsDefaultLoadingView);
                            adsDefaultLoadingView = null;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("PineStudio", "Splash ads fail");
                        removeLoadingView();
                        showMainGame(isFirstLogin);
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.i("PineStudio", "Splash ads dismissed");

                        showMainGame(isFirstLogin);
                    }
                });


        // Clearing an earlier pending timeout first keeps a stale timer from closing this splash
        // early. The new one fires after AD_TIMEOUT (10 s) and tears the splash down even if the
        // ad is still showing.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        Message msg = timeoutHandler.obtainMessage();
        msg.what = MSG_AD_TIMEOUT;
        msg.arg1 = isFirstLogin ? 1 : 0;
        timeoutHandler.sendMessageDelayed(msg, AD_TIMEOUT);

        // Reset last so this splash can be torn down once; the first showMainGame call sets it
        // true again.
        dealWithToMain = false;
    }

    /**
     * Tears the splash down once: it returns if no splash is shown or teardown has already begun.
     * On launch, the splash stays up while initGameSDK runs, and the removal Runnable runs only
     * from init success, so after an init failure the splash remains. On resume, the SplashView is
     * destroyed and removed at once.
     */
    private void showMainGame(boolean isFirstLogin) {
        Log.i("PineStudio", "Will Remove Splash ads :" + Boolean.toString(isFirstLogin));
        if (splashAdsView == null) return;
        if (dealWithToMain) return;

        ViewGroup rootGroup = findViewById(android.R.id.content);

        Log.i("PineStudio", "Real Remove Splash ads:" + Boolean.toString(isFirstLogin));
        dealWithToMain = true;
        if (isFirstLogin) {
            initGameSDK(new Runnable() {
                @Override
                public void run() {
                    // Re-checked because this Runnable runs later, from the init success callback.
                    if (splashAdsView != null) {
                        if (splashAdsView.findViewById(R.id.splash_ad) != null) {
                            SplashView splashView = splashAdsView.findViewById(R.id.splash_ad);
                            splashView.destroyView();
                        }
                        if ((splashAdsView.getParent() != null)) {
                            rootGroup.removeView(splashAdsView);
                        }
                        splashAdsView = null;
                    }
                }
            });
        } else {
            if (splashAdsView.findViewById(R.id.splash_ad) != null) {
                SplashView splashView = splashAdsView.findViewById(R.id.splash_ad);
                splashView.destroyView();
            }
            if ((splashAdsView.getParent() != null)) {
                rootGroup.removeView(splashAdsView);
            }
            splashAdsView = null;
        }
    }


    /**
     * Initializes game services with the default game auth params; the anti-addiction onExit
     * callback ends the process. On success it sets loginSuccess, runs the caller's Runnable,
     * shows the floating buoy, then starts silent sign-in and an update check, in that order. On
     * failure, status 7401, any unlisted status or a non-ApiException ends the process. 7002 shows
     * a network dialog, and 907135003 only logs.
     */
    private void initGameSDK(Runnable runnable) {

        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        JosAppsClient appsClient = JosApps.getJosAppsClient(CustomAppActivity.this);

        // Gives the HMS resource loader this activity as its context before init runs.
        ResourceLoaderUtil.setmContext(CustomAppActivity.this);

        Task<Void> initTask = appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Log.i("PineStudio", "Huawei SDK Init onExit!");

                System.exit(0);
            }
        }));

        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("PineStudio", "Huawei SDK Init Success!");

                loginSuccess = true;

                runnable.run();

                Games.getBuoyClient(CustomAppActivity.this).showFloatWindow();

                huaweiSignIn();

                checkUpdate();
            }
        });

        initTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("PineStudio", "Huawei SDK Init Exception:" + e.getMessage());

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    // huawei about 7401 , user has not accept the protocol, then init game failed .
                    if (statusCode == 7401) {
                        Log.i("PineStudio", "has reject the protocol 此处您需禁止玩家进入游戏");
                        System.exit(0);
                    } else if (statusCode == 7002) {
                        Log.i("PineStudio", "Network error");

                        // Back or outside taps can't dismiss this dialog. Its only button opens
                        // wireless settings and does not retry init.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomAppActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("当前网络环境异常 无法正常登录，请重新检查网络设置。");
                        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        builder.setCancelable(false);
                        builder.show();
                    } else if (statusCode == 907135003) {
                        Log.i("PineStudio", "init statusCode=" + statusCode + " 907135003表示玩家取消HMS Core升级或组件升级");
                    } else {
                        System.exit(0);
                    }
                } else {
                    System.exit(0);
                }

            }
        });
    }

    /**
     * The result is handled by UpdateCheckCallback, which receives this activity.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(this).checkAppUpdate(CustomAppActivity.this, new UpdateCheckCallback(CustomAppActivity.this));
    }

    /**
     * Tries silent sign-in first. Success stores the authorization code and fetches player info.
     * An ApiException failure falls back to the interactive sign-in screen, whose result arrives
     * in onActivityResult under SIGN_IN_INTENT. Other exception types are only logged. The retry
     * button of the status 2012 dialog calls this again.
     */
    public void huaweiSignIn() {
        Task<AuthAccount> authAccountTask = AccountAuthManager.getService(CustomAppActivity.this, getHuaweiIdParams()).silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.i("PineStudio", "Huawei Login success......");

                // The interactive path in onActivityResult sets it too; checkAndShowSplashAd
                // requires it.
                huaweiSignInSuccess = true;

                authorizationCode = authAccount.getAuthorizationCode();

                getGamePlayer();
            }
        });

        authAccountTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("PineStudio", "Huawei Login fail......" + e.getLocalizedMessage());

                if (e instanceof ApiException) {
                    Intent signInIntent = AccountAuthManager.getService(CustomAppActivity.this, getHuaweiIdParams()).getSignInIntent();
                    startActivityForResult(signInIntent, SIGN_IN_INTENT);
                }
            }
        });
    }

    /**
     * Fetches the signed-in player and only logs its display name, union ID and open ID. Failure
     * statuses 7400 and 7018 finish the activity; other failures are only logged.
     */
    public void getGamePlayer() {
        Log.i("PineStudio", "Huawei get GamePlayer...");
        Task<Player> task = Games.getPlayersClient(CustomAppActivity.this).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String displayName = player.getDisplayName();
                String unionId = player.getUnionId();
                String openId = player.getOpenId();

                Log.i("PineStudio", "DisplayName:" + displayName + " unionId:" + unionId + " openId:" + openId);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("PineStudio", "Huawei get GamePlayer excepition:" + e.getLocalizedMessage());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int code = apiException.getStatusCode();
                    if (7400 == code || 7018 == code) {
                        Log.i("PineStudio", "游戏登录失败:>>>");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Default game auth params with the authorization code requested. They are built fresh on each
     * call and used for silent sign-in, the interactive intent and sign-out alike.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode().createParams();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Handles only SIGN_IN_INTENT. Missing data or an empty HUAWEIID_SIGNIN_RESULT returns with no
     * retry and no exit. Status 0 records success like the silent path and fetches the player.
     * Status 2012 offers a retry/exit dialog. Any other status or unparsable JSON finishes the
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SIGN_IN_INTENT == requestCode) {
            if (null == data) {
                Log.i("PineStudio", "signIn intent is null");
                return;
            }
            Log.i("PineStudio", "signIn intent is not null");
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (null == jsonSignInResult || jsonSignInResult.trim().isEmpty()) {
                Log.i("PineStudio", "SignIn result is empty");
                return;
            }
            try {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                if (0 == signInResult.getStatus().getStatusCode()) {
                    Log.i("PineStudio", "Sign in success result");
                    huaweiSignInSuccess = true;
                    authorizationCode = signInResult.getAccount().getAuthorizationCode();

                    getGamePlayer();
                } else {
                    Log.i("PineStudio", "Sign in failed: " + signInResult.getStatus().getStatusCode());
                    // Built on the UI thread. The dialog is non-cancelable, so its two buttons are
                    // the only ways out.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (signInResult.getStatus().getStatusCode() == 2012) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CustomAppActivity.this);
                                builder.setTitle("登录提示");
                                builder.setMessage("您没有登录成功，是否重新登录？");
                                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        huaweiSignIn();
                                    }
                                });

                                builder.setNegativeButton("退出登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                finish();
                            }
                        }
                    });
                }
            } catch (JSONException json) {
                Log.i("PineStudio", "Failed to convert json from signInResult.");
                finish();
            }
        } else {
            Log.i("PineStudio", "unknown requestCode in onActivityResult");
        }
    }

    /**
     * The back key opens a non-cancelable exit dialog. Confirming signs out and then finishes;
     * cancel just closes the dialog. Returning true consumes the key, so the default back handling
     * doesn't also finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("PineStudio", "Back pressed onKeyDown...>>" + Integer.toString(keyCode));
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("PineStudio", "Back pressed onKeyDown...");
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出游戏吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AccountAuthManager.getService(CustomAppActivity.this, getHuaweiIdParams()).signOut();
                    finish();
                }
            }).setNegativeButton("取消", null).setCancelable(false).show();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops all three schedulers with shutdownNow when the root instance is destroyed. They are
     * static, so nothing else here stops their threads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        if (scheduler != null) scheduler.shutdownNow();
        if (bannerScheduler != null) bannerScheduler.shutdownNow();
        if (sliceScheduler != null) sliceScheduler.shutdownNow();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Cancels any pending delayed registration, unregisters the receiver if it is registered,
     * hides the buoy after login, and pauses the schedulers through isRunning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isTaskRoot()) return;
        handler.removeCallbacksAndMessages(null);
        if (isReceiverRegistered) {
            unregisterReceiver(networkChangeReceiver);
            isReceiverRegistered = false;
        }

        Log.i("PineStudio", "onPause");
        if (loginSuccess) {
            Games.getBuoyClient(CustomAppActivity.this).hideFloatWindow();
        }

        pauseScheduler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isTaskRoot()) return;

        // Registration is delayed 2000 ms. isReceiverRegistered prevents a double registration,
        // and onPause drops this post if the activity pauses first. CONNECTIVITY_ACTION is sticky,
        // so registering delivers the current state at once, and an offline device gets the dialog
        // right away once login has succeeded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isReceiverRegistered) {
                    registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    isReceiverRegistered = true;
                }
            }
        }, 2000);


        long time = System.currentTimeMillis() - lastAdCloseTime;
        Log.i("PineStudio", "onResume: time->" + Long.toString(time) + "<>");

        if (loginSuccess) {
            Games.getBuoyClient(this).showFloatWindow();
        }

        resumeScheduler();

        // Runs after resumeScheduler and shows a resume splash only if every condition in
        // checkAndShowSplashAd holds.
        checkAndShowSplashAd();
    }

    /**
     * All six conditions must hold: the application allows a splash, this activity is on top,
     * adsManager allows an ad, the last ad close and the last resume splash are both more than
     * AD_COOLDOWN_TIME (1000 ms) ago, and sign-in has succeeded. Example: an ad closed at t=10000
     * and a resume at t=10600 give closeAdsInterval 600, so no splash. The sign-in check also
     * keeps the first onResume after launch from showing a resume splash.
     */
    public void checkAndShowSplashAd() {
        long currentTime = System.currentTimeMillis();
        long closeAdsInterval = currentTime - lastAdCloseTime;
        boolean isCurrentActivityResume = isActivityVisible();
        MyApplication application = (MyApplication) getApplication();
        boolean limitShowSplashAds = (currentTime - lastAdShownSplashTime) > AD_COOLDOWN_TIME;

        Log.i("PineStudio", "检查是否展示开屏广告 isActivityVisible:" + Boolean.toString(isCurrentActivityResume)
                + " canShowNewWindowAds:" + Boolean.toString(adsManager.canShowAd()) + " closeAdsInterval:" + Long.toString(closeAdsInterval)
                + " limitShowSplashAds:" + Boolean.toString(limitShowSplashAds));
        if (application.canShowSplash() && isCurrentActivityResume && adsManager.canShowAd() && closeAdsInterval > AD_COOLDOWN_TIME && limitShowSplashAds && huaweiSignInSuccess) {
            Log.i("PineStudio", "展示开屏广告>>>..😁");
            loadSplashAd(false);
            lastAdShownSplashTime = currentTime;
        }
    }

    /**
     * Visible here means MyApplication reports this instance as its top activity.
     */
    private boolean isActivityVisible() {
        Activity activity = ((MyApplication) getApplication()).getTopActivity();
        return activity == this;
    }

    /**
     * Shows a non-cancelable alert whose button opens wireless settings. The flag makes later
     * calls return until that button is tapped.
     */
    private void showNetworkAlertDialog() {
        Log.i("PineStudio", "showNetworkAlertDialog:" + Boolean.toString(networkDialogShow));
        if (networkDialogShow) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.network_error_title));
        builder.setMessage(getString(R.string.network_error_content));
        builder.setPositiveButton(R.string.netwrok_error_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
                networkDialogShow = false;
            }
        });

        builder.setCancelable(false);
        builder.show();

        networkDialogShow = true;
    }

    public static void writeReview() {
        Log.i("PineStudio", "客户端写评论华为......");

    }

    public static String writeReviewFlagNum() {
        return Long.toString(5);
    }

    /**
     * Rule format is "initialDelay->delay->jsonList", with delays in seconds. For example,
     * "10->60->[...]" waits 10 s and then repeats 60 s after each run ends. The JSON list of
     * AdData is parsed again on every tick. A null input returns early; bad delay numbers are
     * caught, and nothing is scheduled.
     */
    public static void scheduleSliceAds(String sliceRuleInput) {
        if (sliceRuleInput == null) return;

        try {
            // Parse the input string
            String[] parts = sliceRuleInput.split("->");
            int initialDelay = Integer.parseInt(parts[0]);
            int delay = Integer.parseInt(parts[1]);
            String sliceList = parts[2];

            Log.i("PineStudio", "自定义Slice规则input:" + sliceRuleInput);
            sliceScheduler = Executors.newSingleThreadScheduledExecutor();
            sliceScheduler.scheduleWithFixedDelay(() -> {
                if (isRunning) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<AdData>>(){}.getType();
                    List<AdData> adDataList = gson.fromJson(sliceList, listType);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For each AdData, a view already tagged with its identifier supplies
                            // the bounds; otherwise size and position come from screen fractions.
                            for (AdData ad : adDataList) {
                                View exitView = currentActivity.rootView().findViewWithTag(ad.getIdentifier());
                                if (exitView != null) {
                                    int adsWidth = exitView.getWidth();
                                    int adsHeight = exitView.getHeight();
                                    int left = (int) exitView.getX();
                                    int top = (int) exitView.getY();
                                    Log.i("PineStudio", "已经存在Slice Ads" +
                                            ad.toString() + "left:" + Integer.toString(left) + " top:" + Integer.toString(top)
                                            + " adsWidth:" + Integer.toString(adsWidth) + " adsHeight:" + Integer.toString(adsHeight));
                                    // The Runnable given here removes the native ad with the same
                                    // identifier when AdsManager runs it.
                                    adsManager.showCustomNativeAd(left, top, adsWidth, adsHeight, ad.getIdentifier(),
                                            1, 1.0f, null, new Runnable() {
                                                @Override
                                                public void run() {
                                                    adsManager.removeNativeAd(ad.getIdentifier());
                                                }
                                            }, true, 1);
                                } else {
                                    // Negative left/top are measured from the right/bottom edge
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    // Width is a fraction of screen width, and height is a
                                    // fraction of that width. Example on a 1080 px wide screen:
                                    // width 0.5 and height 0.5 give 540 by 270. Left 0.1 gives x
                                    // 108; left -0.1 gives 1080 - 108 - 540 = 432, leaving 108 px
                                    // to the right of the ad.
                                    int adsWidth = (int) (metrics.widthPixels * ad.getWidth());
                                    int adsHeight = (int) (adsWidth * ad.getHeight());
                                    int left = (int) (ad.getLeft() < 0 ? metrics.widthPixels - Math.abs(ad.getLeft()) * metrics.widthPixels - adsWidth : Math.abs(ad.getLeft()) * metrics.widthPixels);
                                    int top = (int) (ad.getTop() < 0 ? metrics.heightPixels - Math.abs(ad.getTop()) * metrics.heightPixels - adsHeight : Math.abs(ad.getTop()) * metrics.heightPixels);
                                    Log.i("PineStudio", "自定义Slice规则" +
                                            ad.toString() + "left:" + Integer.toString(left) + " top:" + Integer.toString(top)
                                            + " adsWidth:" + Integer.toString(adsWidth) + " adsHeight:" + Integer.toString(adsHeight));
                                    adsManager.showCustomNativeAd(left, top, adsWidth, adsHeight, ad.getIdentifier(),
                                            1, 1.0f, null, null, true, 1);
                                }
                            }
                        }
                    });

                }
            }, initialDelay, delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("PineStudio", "scheduleSliceAds excepiton:" + e.toString());
        }
    }

    /**
     * Rule format is "initialDelay->interval->[type:weight,...]" in seconds; the first and last
     * characters of the third part are dropped as brackets. Example:
     * "5->30->[normal_ads:50,mid_ads:30,reward_ads:20]" gives cumulative weights 50, 80 and 100.
     * Each tick after the first 5 s picks a type and shows it on the UI thread; full_ads only
     * logs, and unknown names do nothing. Any parse error is logged, and no scheduler starts.
     */
    public static void scheduleAd(String inputString) {
        if (inputString == null) return;
        try {
            Log.i("PineStudio", "全局Ads规则:" + inputString);
            // Parse the input string
            String[] parts = inputString.split("->");
            int initialDelay = Integer.parseInt(parts[0]);
            int timeInterval = Integer.parseInt(parts[1]);

            // Remove brackets and split probabilities
            String[] probArray = parts[2].substring(1, parts[2].length() - 1).split(",");
            adProbabilities = new HashMap<>();
            adTypeList = new ArrayList<>();
            Log.i("PineStudio", "Interstitial Start Interval:" + Integer.toString(initialDelay) + " teimInterval:" + Integer.toString(timeInterval));
            // A repeated type name overwrites its map weight but is listed twice. For example,
            // "[a:10,a:20]" gives cumulative weights 20 and 40, both mapped to a.
            for (String prob : probArray) {
                String[] kv = prob.split(":");
                adProbabilities.put(kv[0], Integer.parseInt(kv[1]));
                adTypeList.add(kv[0]);
            }

            cumulativeProbabilities = new int[adTypeList.size()];
            cumulativeProbabilities[0] = adProbabilities.get(adTypeList.get(0));
            for (int i = 1; i < adTypeList.size(); i++) {
                cumulativeProbabilities[i] = cumulativeProbabilities[i - 1] + adProbabilities.get(adTypeList.get(i));
            }

            scheduler = Executors.newSingleThreadScheduledExecutor();
            // scheduleWithFixedDelay measures the interval from the end of each run. The run only
            // posts to the UI thread, so ticks stay about interval seconds apart.
            scheduler.scheduleWithFixedDelay(() -> {
                Log.i("PineStudio", "auto interstitial...." + Boolean.toString(isRunning));
                if (isRunning) {
                    String adType = selectAdType();
                    Log.i("PineStudio", "Selected ad for this interval: " + adType);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adType.equals("normal_ads")) {
                                adsManager.showNormalInterstitial(InterstitialAdsTimerTask.INSTANCE);
                                Log.i("PineStudio", "渲染普通插屏广告...");
                            } else if (adType.equals("mid_ads")) {
                                Log.i("PineStudio", "渲染自定义的半屏插屏广告...");
                                adsManager.showMidInterstitial(MidAdsTimerTask.INSTANCE);
                            } else if (adType.equals("full_ads")) {
                                Log.i("PineStudio", "渲染自定义的全屏广告...");
                            } else if (adType.equals("reward_ads")) {
                                Log.i("PineStudio", "渲染激励广告...");
                                adsManager.showRewardAd(false, RewardAdsTimerTask.INSTANCE);
                            }
                        }
                    });
                }
            }, initialDelay, timeInterval, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("PineStudio", "scheduleAd excepiton:" + e.toString());
        }
    }

    /**
     * Uses the same rule format and weighting as scheduleAd, but ticks act only while
     * adsManager.bannerVisible is true. normal_banner shows the standard banner with a Runnable
     * that removes the custom native banner. customer_banner places the native banner across the
     * full root width, its top at root height minus 144.64 and 160 tall, with a Runnable that
     * hides the standard banner and removes the previous custom one. Other names only log.
     */
    public static void scheduleBannerAds(String inputString) {
        if (inputString == null) return;
        try {
            Log.i("PineStudio", "自定义Banner规则:" + inputString);
            // Parse the input string
            String[] parts = inputString.split("->");
            int initialDelay = Integer.parseInt(parts[0]);
            int timeInterval = Integer.parseInt(parts[1]);

            // Remove brackets and split probabilities
            String[] probArray = parts[2].substring(1, parts[2].length() - 1).split(",");
            bannerAdProbabilities = new HashMap<>();
            bannerAdTypeList = new ArrayList<>();
            Log.i("PineStudio", "Banner Start Interval:" + Integer.toString(initialDelay) + " teimInterval:" + Integer.toString(timeInterval));
            for (String prob : probArray) {
                String[] kv = prob.split(":");
                bannerAdProbabilities.put(kv[0], Integer.parseInt(kv[1]));
                bannerAdTypeList.add(kv[0]);
            }

            bannerCumulativeProbabilities = new int[bannerAdTypeList.size()];
            bannerCumulativeProbabilities[0] = bannerAdProbabilities.get(bannerAdTypeList.get(0));
            for (int i = 1; i < bannerAdTypeList.size(); i++) {
                bannerCumulativeProbabilities[i] = bannerCumulativeProbabilities[i - 1] + bannerAdProbabilities.get(bannerAdTypeList.get(i));
            }

            bannerScheduler = Executors.newSingleThreadScheduledExecutor();
            bannerScheduler.scheduleWithFixedDelay(() -> {
                if (isRunning && adsManager.bannerVisible) {
                    String adType = bannerSelectAdType();
                    Log.i("PineStudio", "Auto Banner Selected ad for this banner ads 😊: " + adType);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adType.equals("normal_banner")) {
                                Log.i("PineStudio", "Auto Banner 渲染普通的Banner...");

                                adsManager.autoShowBanner(true, new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("PineStudio", "Auto Banner 隐藏自定义Banner...");
                                        adsManager.removeNativeAd(MyApplication.getAppInfo().getNativeAdsBanner());
                                    }
                                });

                            } else if (adType.equals("customer_banner")) {
                                Log.i("PineStudio", "Auto Banner 渲染自定义Banner...");
                                adsManager.showCustomNativeAd(0, currentActivity.rootView().getHeight() - 144.64f,
                                        currentActivity.rootView().getWidth(), 160.0f,
                                        MyApplication.getAppInfo().getNativeAdsBanner(), 3, 0.8f, null, new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.i("PineStudio", "Auto Banner 隐藏Normal Banner和之前的自定义Banner");
                                                adsManager.autoShowBanner(false, null);
                                                adsManager.removeNativeAd(MyApplication.getAppInfo().getNativeAdsBanner());
                                            }
                                        }, false, 2);
                            } else {
                                Log.i("PineStudio", "Auto Banner 未命中Banner渲染规则...");
                            }
                        }
                    });
                }
            }, initialDelay, timeInterval, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("PineStudio", "scheduleBannerAds excepiton:" + e.toString());
        }
    }

    // Weighted random pick over the cumulative probabilities
    private static String selectAdType() {
        // nextInt(total)+1 yields 1..total, and the first index whose cumulative weight is at
        // least rand wins. With 50, 80 and 100: rand 50 picks index 0, 51 picks index 1, and 100
        // picks index 2. A weight of 0 gives a type an empty range, so it is never picked.
        int rand = CustomAppActivity.rand.nextInt(cumulativeProbabilities[cumulativeProbabilities.length - 1]) + 1;
        for (int i = 0; i < cumulativeProbabilities.length; i++) {
            if (rand <= cumulativeProbabilities[i]) {
                String rtl = adTypeList.get(i);
                Log.i("PineStudio", "全局广告生成的随机数是:" + Integer.toString(rand) + " 命中的Banner类型:" + rtl);
                return rtl;
            }
        }
        String rtl = "";
        Log.i("PineStudio", "全局广告生成的随机数是:" + Integer.toString(rand) + " 命中的Banner类型:" + rtl);
        return rtl;
    }

    /**
     * Same pick, over the banner weights and types.
     */
    private static String bannerSelectAdType() {
        int rand = CustomAppActivity.rand.nextInt(bannerCumulativeProbabilities[bannerCumulativeProbabilities.length - 1]) + 1;
        for (int i = 0; i < bannerCumulativeProbabilities.length; i++) {
            if (rand <= bannerCumulativeProbabilities[i]) {
                String rtl = bannerAdTypeList.get(i);
                Log.i("PineStudio", "Banner生成的随机数是:" + Integer.toString(rand) + " 命中的Banner类型:" + rtl);
                return rtl;
            }
        }
        String rtl = "";
        Log.i("PineStudio", "Banner生成的随机数是:" + Integer.toString(rand) + " 命中的Banner类型:" + rtl);
        return rtl;
    }

    /**
     * Shared by both pickers. It is initialized with the class, so it is ready before any
     * scheduler tick.
     */
    static Random rand = new Random();

    /**
     * Only flips isRunning. The executors keep their schedule, so a resumed scheduler acts on its
     * next tick rather than immediately.
     */
    private static void resumeScheduler() {
        isRunning = true;
        Log.i("PineStudio", "Scheduler resumed.");
    }

    private static void pauseScheduler() {
        isRunning = false;
        Log.i("PineStudio", "Scheduler paused.");
    }

    public static void firebaseLog(String eventName, String eventValue) {

    }

    /**
     * Checks run in order. Anything containing zh maps to zh only when the string also contains
     * hans (as in zh_cn_#hans after lowercasing); otherwise it maps to zh-hant. Then ru and vi are
     * checked, with en as the fallback.
     */
    public static String currentDeviceLanguage() {
        String language = Locale.getDefault().toString().toLowerCase();

        if (language.contains("zh")) {
            if (language.contains("hans")) {
                return "zh";
            } else {
                return "zh-hant";
            }
        } else if (language.contains("ru")) {
            return "ru";
        } else if (language.contains("vi")) {
            return "vi";
        } else {
            return "en";
        }
    }

    /**
     * Returns the installed versionName, or "N/A" if the package lookup fails; the value is sent
     * with the config request.
     */
    private String getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    /**
     * Returns a config field for the game. It needs adsManager and its adConfig, which onCreate
     * sets up.
     */
    public static String extionContent() {
        return adsManager.adConfig.getExtention_content();
    }

    public static void hiddenNativeAds(String identifier) {
        Log.i("PineStudio", "隐藏自定义广告:" + identifier);
        adsManager.removeNativeAd(identifier);
    }

    /**
     * Removes the startup loading overlay on the UI thread. The root group is looked up on the
     * caller's thread. The field is cleared only when the view still has a parent, so later calls
     * do nothing.
     */
    public static void hiddenNativeSplash() {
        Log.i("PineStudio", "Hidden splash view....");
        ViewGroup rootGroup = currentActivity.findViewById(android.R.id.content);
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(currentActivity.splashLoadingView != null){
                    if ((currentActivity.splashLoadingView.getParent() != null)) {
                        rootGroup.removeView(currentActivity.splashLoadingView);
                        currentActivity.splashLoadingView = null;
                    }
                }
            }
        });
    }

    /**
     * Converts game coordinates from a 720 px wide design to pixels and insets the box. x and y
     * shift by 26 and 22, and width and height shrink by 52 and 44, so the inset is equal on both
     * sides. Example on a 1080 px screen (scale 1.5): x 100 and width 300 give left 189 and width
     * 372. Width and height are truncated to int before subtracting, so "300.7" also gives 372.
     */
    public static void showNativeAds(String identifier, String x, String y, String width, String height) {
        View root = currentActivity.findViewById(android.R.id.content);
        DisplayMetrics metrics = new DisplayMetrics();
        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Positions from the game are based on a 720 px wide design
        float scale = screenWidth / 720.0f;
        Log.i("PineStudio", "展示自定义广告:" + identifier + " postion: " + x + " " + y + " " + width + " " + height);
        Log.i("PineStudio", "Cocos call show native Ads Native:" + Integer.toString(root.getWidth()) + " " + Integer.toString(root.getHeight()) + " " + Integer.toString(screenWidth) + "  " + Integer.toString(screenHeight));
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showCustomNativeAd((Float.parseFloat(x) + 26) * scale, (Float.parseFloat(y) + 22) * scale, ((int) Float.parseFloat(width) - 52) * scale, ((int) Float.parseFloat(height) - 44) * scale, identifier, 1, 1.0f, null, null, false, 2);
            }
        });
    }

    /**
     * Banner show and hide change views, so both run on the UI thread.
     */
    public static void showBanners(boolean show) {
        Log.i("PineStudio", ">>>>show banner ads:" + Boolean.toString(show));
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) adsManager.showBanner();
                else adsManager.hideBanner();
            }
        });
    }

    /**
     * Shows a reward ad with the first flag true and no timer task, unlike the scheduled path,
     * which passes false and RewardAdsTimerTask.
     */
    public static void showVideo() {
        Log.i("PineStudio", ">>>>showVideo:");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showRewardAd(true, null);
            }
        });
    }

    /**
     * Sends a plain-text ACTION_SEND intent directly, without a chooser.
     */
    public static void share() {
        Log.i("PineStudio", "分享...");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // 发送的内容
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setType("text/plain");
        currentActivity.startActivity(intent);
    }

    /**
     * Opens WebViewActivity with the privacy URL and title passed as the extras web_url and title.
     */
    public static void showPrivacy() {
        Intent intent = new Intent(currentActivity, WebViewActivity.class);
        intent.putExtra("web_url", MyApplication.getAppInfo().getPrivacyPolicy());
        intent.putExtra("title", "隐私政策");
        currentActivity.startActivity(intent);
    }

    /**
     * One-shot 100 ms vibration at default amplitude; vibrateStrong is the same at 200 ms.
     */
    public static void vibrateShort() {
        Log.i("PineStudio", "手机轻微震动...");
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public static void vibrateStrong() {
        Log.i("PineStudio", "手机震动...");
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Picks a template from the config's show_ratio percentages by comparing a random 1..100
     * against running sums. Example with normal 40, mid 30 and full 20: 1–40 picks normal, 41–70
     * mid, 71–90 full (only logged) and 91–100 reward. If the first three ratios sum to 100 or
     * more, reward is never chosen. InterstitialCloseRunnable is posted to the game thread right
     * after the chosen show call returns, in the same UI-thread pass.
     */
    public static void showInterstitial() {
        Log.i("PineStudio", ">>>>showInterstitial:");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int bsNormalProbability = adsManager.adConfig.getIntads().get("normal_ads").getShow_ratio();
                int bsMidProbability = adsManager.adConfig.getIntads().get("mid_ads").getShow_ratio();
                int bsFullProbability = adsManager.adConfig.getIntads().get("full_ads").getShow_ratio();
                int bsRewardProbability = adsManager.adConfig.getIntads().get("reward_ads").getShow_ratio();

                Random random = new Random();
                int randomNumber = random.nextInt(100) + 1;


                if (randomNumber <= bsNormalProbability) {
                    Log.i("PineStudio", "默认插屏广告模板...");
                    adsManager.showNormalInterstitial(InterstitialAdsTimerTask.INSTANCE);
                } else if (randomNumber <= bsMidProbability + bsNormalProbability) {
                    Log.i("PineStudio", "半屏广告模板...");
                    adsManager.showMidInterstitial(MidAdsTimerTask.INSTANCE);
                } else if (randomNumber <= bsNormalProbability + bsMidProbability + bsFullProbability) {
                    Log.i("PineStudio", "全屏广告模板...");
                } else {
                    Log.i("PineStudio", "激励广告...");
                    adsManager.showRewardAd(false, RewardAdsTimerTask.INSTANCE);
                }

                Log.i("PineStudio", "插屏广告关闭");

                CocosHelper.runOnGameThread(new InterstitialCloseRunnable(adsManager));

            }
        });
    }


    public static boolean isRewardAdsReady() {
        return true;
    }

    public static boolean isInterstitialAdsReady() {
        return true;
    }

    /**
     * The positive button is labeled cancel and does nothing; the negative button confirms.
     * Confirming clears every key in the app's prefs file, including adsIsActivated,
     * userShowAdsNum and iap_remove_ads. It then tells the game on the game thread to delete its
     * data and finishes the activity.
     */
    public static void deleteAccount() {
        Log.i("PineStudio", "注销账号...");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                builder.setTitle("系统提示");
                builder.setMessage("你确定要注销账号吗？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sharedPreferences = currentActivity.getSharedPreferences(MyApplication.getAppInfo().getPrefsName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();
                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                CocosJavascriptJavaBridge.evalString("cc.NativeCallBack.deleteAccountData();");
                            }
                        });
                        currentActivity.finish();
                    }
                });

                builder.setCancelable(false);
                builder.show();
            }
        });
    }


    /**
     * Remove-ads purchase flag from the app's prefs; false when unset.
     */
    public static boolean purchased() {
        SharedPreferences sharedPreferences = currentActivity.getSharedPreferences(MyApplication.getAppInfo().getPrefsName(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("iap_remove_ads", false);
    }


    /**
     * The Cocos content frame, looked up through currentActivity rather than this.
     */
    public FrameLayout rootView() {
        return currentActivity.findViewById(contentViewId);
    }


    /**
     * Sends the one-time activation postback, and does nothing once adsIsActivated is stored.
     * isInterstitialAd true counts one more watched ad in userShowAdsNum. When firstOpenActive is
     * false, sending waits for the count: with activeAdsNumber 3, counts 1 and 2 return, and the
     * third counted ad sends. A call with false adds no count but can still send once the
     * threshold is met.
     */
    public void huaweiAdsActiveCallback(boolean isInterstitialAd) {
        Log.i("PineStudio", "广告激活回传 :" + Boolean.toString(isInterstitialAd));
        SharedPreferences sharedPreferences = getSharedPreferences(MyApplication.getAppInfo().getPrefsName(), Context.MODE_PRIVATE);
        boolean adsIsActivated = sharedPreferences.getBoolean("adsIsActivated", false);

        if (adsIsActivated) {
            Log.i("PineStudio", "广告激活回传动作已经完成");
            return;
        }

        int userShowAdsNum = sharedPreferences.getInt("userShowAdsNum", 0);

        if (isInterstitialAd) {
            userShowAdsNum++;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("userShowAdsNum", userShowAdsNum);
            editor.apply();
        }
        Log.i("PineStudio", "首次打开App激活获取是观看广告次数超过次数方可激活:" + Boolean.toString(firstOpenActive) + " " + Integer.toString(this.activeAdsNumber) + "<>" + Integer.toString(userShowAdsNum) + "||");
        // With firstOpenActive true this check never blocks, so the postback goes out on the first
        // call that reaches it.
        if (firstOpenActive == false && userShowAdsNum < activeAdsNumber) {
            return;
        }

        Log.i("PineStudio", "开始广告激活回传");

        // The outer thread fetches the OAID and sends an empty string if that fails. It then
        // starts a second thread that posts the appid, oaid and conversion type through
        // PostRequestTask.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String advertisingId = "";
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(currentActivity);
                    advertisingId = advertisingIdInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SignatureHelper client = SignatureHelper.getInstance();

                HashMap<String, Object> args = new HashMap<>();
                args.put("appid", MyApplication.getAppInfo().getAppId());
                args.put("oaid", advertisingId);
                args.put("conversion_type", "activate");

                HttpCallback adsActivateCallback = new HttpCallback() {

                    @Override
                    public void onFailure(int responseCode, String responseData) {
                        Log.i("PineStudio", "error data:" + responseData);
                    }

                    @Override
                    public void onResponse(String responseData) {
                        Log.i("PineStudio", "Response data by activate ads:" + responseData);
                        try {
                            // Expects {"response":{"code":...}}. A missing field or non-numeric
                            // code throws and is logged, leaving the flag unset.
                            JsonObject jsonObject = new Gson().fromJson(responseData, JsonObject.class);

                            JsonObject responseObject = jsonObject.getAsJsonObject("response");

                            String code = responseObject.get("code").getAsString();

                            Log.i("PineStudio", "response 中的 code 值为: " + code);

                            int codeNum = Integer.parseInt(code);
                            // Code 0 or -1 marks the postback done. Any other code leaves
                            // adsIsActivated false, so a later call tries again.
                            if (codeNum == 0 || codeNum == -1) {
                                SharedPreferences.Editor editor = getSharedPreferences(MyApplication.getAppInfo().getPrefsName(), Context.MODE_PRIVATE).edit();
                                editor.putBoolean("adsIsActivated", true);
                                editor.apply();
                            }
                        } catch (Exception e) {
                            Log.e("PineStudio", "发生异常: " + e.getMessage());
                        }
                    }
                };
                Log.i("PineStudio", "发送Post请求:huaweifeedback");
                Thread postClient = new Thread(new PostRequestTask(client, args, adsActivateCallback, "huaweifeedback"));
                postClient.start();
            }
        }).start();
    }
}
