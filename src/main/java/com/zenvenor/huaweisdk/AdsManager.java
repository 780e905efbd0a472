/*
 * Requests and shows Huawei ads through a lazily created singleton: a bottom banner, full-screen
 * interstitials, rewarded ads and custom native ads built from layouts. The busy flags
 * interstitialShowing and rewardShowing, the map of shown native views and the activity's splash
 * view all feed canShowAd. Interstitial and rewarded requests check canShowAd first, so they are
 * dropped while another full-screen ad is up. Native ads flow from showCustomNativeAd through the
 * loader callback into createNativeAdView, which inflates and binds a layout, tags it with the ad
 * id and stores it in nativeAds so removeNativeAd can find it later. showBanner and hideBanner
 * record the wanted visibility even before setupBanner has created the view, and setupBanner
 * applies that flag once the banner is attached.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.RewardAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdsManager {
    /**
     * Maps each inflated native ad view to its NativeAd. createNativeAdView fills it,
     * removeNativeAd empties it one view at a time, and canShowAd scans it for a mid-game native
     * ad that is still on screen.
     */
    public HashMap<View, NativeAd> nativeAds = new HashMap<View, NativeAd>();
    /**
     * Ids of custom native ads requested through showCustomNativeAd, and removeNativeAd drops an
     * id again. Only the key matters, because the shown code puts nothing but true as the value.
     */
    public HashMap<String, Boolean> customAdIds = new HashMap<String, Boolean>();
    /**
     * Completion callbacks keyed by the native ad view they belong to. An entry is added only when
     * showCustomNativeAd gets a non-null callback, and it is removed together with its view in
     * removeNativeAd.
     */
    public HashMap<View, AdCallback> adCallbacks = new HashMap<View, AdCallback>();

    Context context;
    private FrameLayout container;
    private BannerView bannerView;
    /**
     * Wanted banner visibility, set by showBanner and hideBanner. setupBanner reads it to choose
     * the banner's first visible state.
     */
    public boolean bannerVisible = false;
    /**
     * Bound to the main looper so that banner visibility changes posted through it run on the UI
     * thread, whatever thread calls in.
     */
    private Handler mainHandler;
    public AdConfig adConfig = null;

    /**
     * Becomes true once the banner reports a loaded ad, and autoShowBanner shows the banner only
     * after that.
     */
    private Boolean bannerLoaded = false;
    private InterstitialAd interstitialAd;
    /**
     * True from the start of an interstitial request until the ad fails or closes, and canShowAd
     * refuses other full-screen ads meanwhile.
     */
    public boolean interstitialShowing = false;
    /**
     * True from the start of a rewarded request until RewardLoadListener or RewardStatusListener
     * reports a failure or a close.
     */
    public boolean rewardShowing = false;
    /**
     * Current rewarded ad, left package-visible because RewardLoadListener reads it to check and
     * show the loaded ad.
     */
    RewardAd rewardAd;
    boolean dragging = false;

    private static AdsManager instance;
    private AdsManager(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        this.mainHandler =  new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the one shared instance. The context and container are used only on the first call,
     * and later calls get the existing instance with its original arguments. synchronized stops
     * two concurrent first calls from creating two instances.
     */
    public static synchronized AdsManager getInstance(Context context, FrameLayout container) {
        if (instance == null) {
            instance = new AdsManager(context, container);
        }
        return instance;
    }

    /**
     * Accepts only these four creative-type codes, and createNativeAdView returns null without
     * building a view for any other code.
     */
    final boolean isSupportedAdType(NativeAd ad) {
        return (ad.getCreativeType() == 103 ||
                ad.getCreativeType() == 106 ||
                ad.getCreativeType() == 11 ||
                ad.getCreativeType() == 9);
    }

    /**
     * Decides whether a new full-screen ad may appear. It returns false while a mid-game native
     * view is still in nativeAds, while an interstitial or rewarded ad is in progress, or while
     * the current activity holds a splash ad view, and true otherwise.
     */
    public boolean canShowAd() {
        Iterator<Map.Entry<View, NativeAd>> iter = nativeAds.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<View, NativeAd> item = iter.next();
            View key = item.getKey();
            // The mid-game native view is recognised by its tag, which createNativeAdView sets to
            // the ad id, so views tagged with any other id do not block.
            if (key != null && key.getTag() != null && key.getTag() instanceof String && MyApplication.getAppInfo().getNativeAdsMid().equals(key.getTag())) {
                Log.i("MeidanGames", "当前有Native ads正在显示，此次展示作废...");
                return false;
            }
        }
        if (this.interstitialShowing) {
            Log.i("MeidanGames", "当前有普通插屏广告正在显示，此次展示作废...");
            return false;
        }
        if (this.rewardShowing) {
            Log.i("MeidanGames", "当前有激励广告广告正在显示，此次展示作废...");
            return false;
        }
        // Reads the static current activity, which has to be set before any ad request reaches
        // this check.
        if (CustomAppActivity.currentActivity.splashAdsView != null) {
            Log.i("MeidanGames", "当前有Splash广告显示，此次展示作废...");
            return false;
        }
        return true;
    }

    /**
     * Records the banner as hidden. The view itself changes only when the banner exists and is
     * attached, and that change runs later on the main thread.
     */
    public void hideBanner() {
        Log.i("MeidanGames", "Remove banner ads!");
        this.bannerVisible = false;
        if (this.bannerView != null && this.bannerView.getParent() != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows a full-screen native ad of adType 2 at the origin, sized to the visible window between
     * the status bar and the navigation bar.
     */
    public void showMidInterstitial(AdCallback callback) {
        DisplayMetrics metrics = new DisplayMetrics();
        CustomAppActivity.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDeviceWidth = metrics.widthPixels;
        int mDeviceHeight = metrics.heightPixels;
        Rect rect = new Rect();
        CustomAppActivity.currentActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: with heightPixels 2340 and a visible frame from top 80 to bottom 2200, the
        // status bar is 80 and the navigation bar 140. The ad height is then 2340 - 80 - 140 =
        // 2120, which is the visible frame's own height.
        int mStatusBarHeight = rect.top;
        int mNavigationBarHeight = metrics.heightPixels - rect.bottom;
        Log.i("MeidanGames", "will show ads playMidInterstitialAds");
        // Passes scale 1, no showing callback, autoShow false and style 2, and reaches the manager
        // through CustomAppActivity.adsManager.
        CustomAppActivity.adsManager.showCustomNativeAd(0, 0, mDeviceWidth, mDeviceHeight - mStatusBarHeight - mNavigationBarHeight, MyApplication.getAppInfo().getNativeAdsMid(), 2, 1, callback, null, false, 2);
    }

    /**
     * Requests one native ad and builds its view asynchronously, returning before the ad loads. x,
     * y, width, height and scale are passed unchanged to createNativeAdView.
     */
    public void showCustomNativeAd(float x, float y, float width, float height, String adid, int adType, float scale, AdCallback callback, Runnable showingCallback, boolean autoShow, int showStyle) {
        // The busy check applies only to adType 2, so other types are requested even while a
        // full-screen ad is up.
        if (!this.canShowAd() && adType == 2) {
            return;
        }
        Log.i("MeidanGames", "显示自定义的Native广告->" + adid);
        // The id is recorded before the request, so it stays in customAdIds whether or not an ad
        // loads.
        this.customAdIds.put(adid, true);

        // Video creatives start muted.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .setAutoPlayNetwork(0)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setVideoConfiguration(videoConfiguration)
                .setRequestCustomDislikeThisAd(false)
                .setRequestMultiImages(true)
                .setChoicesPosition(2).build();
        // Native requests always use the native video ad id from the app info, and adid serves
        // only to tag and log the resulting view.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this.context, MyApplication.getAppInfo().getHuaweiNativeVideoAdsId());
        Log.i("MeidanGames", "begin request ads playMidInterstitialAds");
        NativeAdLoader nativeAdLoader = builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(final NativeAd ad) {
                CustomAppActivity.currentActivity.huaweiAdsActiveCallback(true);
                if (callback != null) {
                    // Stores the callback under the returned view, and removeNativeAd drops it
                    // again when that view is removed.
                    adCallbacks.put(AdsManager.createNativeAdView(AdsManager.this, ad, x, y, width, height, adid, adType, scale, autoShow, showStyle), callback);
                } else {
                    AdsManager.createNativeAdView(AdsManager.this, ad, x, y, width, height, adid, adType, scale, autoShow, showStyle);
                }
                if (showingCallback != null) {
                    // Handed to the UI thread after createNativeAdView has handed over the view's
                    // show step, so it runs after that step. It also runs when the creative type
                    // was unsupported and no view was built.
                    CustomAppActivity.currentActivity.runOnUiThread(showingCallback);
                }
            }
        }).setAdListener(new AdLoadLogListener(this) {
            @Override
            public void onAdImpression() {
                Log.i("MeidanGames", "load ads playMidInterstitialAds success onAdImpression");
            }
        }).setNativeAdOptions(adConfiguration).build();
        AdParam.Builder mAdParam = new AdParam.Builder();
        mAdParam.setTMax(500);
        nativeAdLoader.loadAd(mAdParam.build());
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. The callback runs once, on the first
     * load failure or on close.
     */
    public void showNormalInterstitial(AdCallback callback) {
        Log.i("MeidanGames", "will show ads playNormalInterstitialAds");
        if (!this.canShowAd()) {
            return;
        }
        Log.i("MeidanGames", "begin request ads playNormalInterstitialAds");
        // Set before loading, so canShowAd refuses repeated calls made while the load is still
        // pending.
        this.interstitialShowing = true;
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdId(MyApplication.getAppInfo().getHuaweiInterstitialAdsId());
        interstitialAd.setAdListener(new AdListener() {
            // Guards the callback so that it fires once even if both a failure and a close are
            // reported.
            boolean callbackDone = false;
            @Override
            public void onAdLoaded() {
                // 展示插屏广告。
                Log.i("MeidanGames", "load ads playNormalInterstitialAds success");
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // The context must be an Activity, or this cast throws ClassCastException.
                    interstitialAd.show((Activity)AdsManager.this.context);
                    CustomAppActivity.currentActivity.huaweiAdsActiveCallback(true);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.i("MeidanGames", "load ads playNormalInterstitialAds fail" + Integer.toString(errorCode));
                // Clearing the flag lets the next full-screen ad pass canShowAd.
                interstitialShowing = false;
                if (!callbackDone){
                    callbackDone = true;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                Log.i("MeidanGames", "InterstitialAd ads.....onAdClosed");
                interstitialShowing = false;
                if (!callbackDone){
                    callbackDone = true;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                // Stamps the activity's last ad close time in milliseconds.
                CustomAppActivity.currentActivity.lastAdCloseTime = System.currentTimeMillis();
                Log.i("MeidanGames", "onResume close 插屏："+Long.toString(CustomAppActivity.currentActivity.lastAdCloseTime));

            }

            @Override
            public void onAdOpened() {
                // The callback method is triggered when a user opens an ad.
                Log.i("MeidanGames", "InterstitialAd ads.....onAdOpened");
            }

            @Override
            public void onAdLeave() {
                Log.i("MeidanGames", "InterstitialAd ads.....onAdLeave");
            }

            @Override
            public void onAdClicked() {
                Log.i("MeidanGames", "InterstitialAd ads.....onAdClicked");
            }

            @Override
            public void onAdImpression() {
                Log.i("MeidanGames", "load ads playNormalInterstitialAds success onAdImpression");
                Log.i("MeidanGames", "InterstitialAd ads.....onAdImpression");
            }
        });
        AdParam.Builder builder = new AdParam.Builder();
        // The request uses empty ad parameters, and the listener above drives everything after
        // this call.
        interstitialAd.loadAd(builder.build());
    }

    /**
     * Loads a rewarded ad. RewardLoadListener shows it once loaded, and together with
     * RewardStatusListener it clears rewardShowing and runs the callback once. notifyGame controls
     * whether the game script hears about play events.
     */
    public void showRewardAd(final boolean notifyGame, final AdCallback callback) {
        Log.i("MeidanGames", "will show ads playRewardAds");
        if (!this.canShowAd()) {
            return;
        }
        Log.i("MeidanGames", "begin request ads playRewardAds");
        // Set before the load, and cleared on load failure, show failure or close.
        this.rewardShowing = true;
        this.rewardAd = new RewardAd(this.context, MyApplication.getAppInfo().getHuaweiRewardAdsId());
        AdParam.Builder builder = new AdParam.Builder();
        rewardAd.loadAd(builder.build(), new RewardLoadListener(this,notifyGame, callback));
    }

    /**
     * Removes a native ad by its id on the UI thread. It drops the id, finds the view tagged with
     * that id under the activity root, destroys its NativeAd, clears both maps and detaches the
     * view.
     */
    public void removeNativeAd(String adId) {
        Log.i("MeidanGames", "移除自定义的Native广告->" + adId);
        CustomAppActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAppActivity.adsManager.customAdIds.remove(adId);
                Log.i("MeidanGames", "移除自定义的Native广告->查找当前广告view");
                // findViewWithTag returns the first match, so when several views carry the same
                // id, one is removed per call.
                View findView = CustomAppActivity.currentActivity.rootView().findViewWithTag(adId);
                if (findView != null) {
                    Log.i("MeidanGames", "移除自定义的Native广告->查找当前广告view find:" + findView.toString());
                    if (CustomAppActivity.adsManager.nativeAds.get(findView) != null) {
                        Log.i("MeidanGames", "Destory nativeAd:" + CustomAppActivity.adsManager.nativeAds.get(findView));
                        // The ad is released before its view and map entries go away.
                        CustomAppActivity.adsManager.nativeAds.get(findView).destroy();
                    }
                    CustomAppActivity.adsManager.nativeAds.remove(findView);
                    CustomAppActivity.adsManager.adCallbacks.remove(findView);
                    Log.i("MeidanGames", "实际移除视图:" + findView.toString());
                    CustomAppActivity.currentActivity.rootView().removeView(findView);
                } else {
                    Log.i("MeidanGames", "未找到要移除的视图");
                }
            }
        });
    }


    /**
     * Creates the banner with the banner ad id, the fixed 360x57 size and a refresh setting of 45,
     * and starts loading it. The banner is then attached hidden to the container, and its
     * visibility follows bannerVisible.
     */
    public void setupBanner() {
        Log.i("MeidanGames", "setup Banner ads!");
        this.bannerView = new BannerView(this.context);
        this.bannerView.setAdId(MyApplication.getAppInfo().getHuaweiBannerAdsId());
        this.bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57 );

        this.bannerView.setBannerRefresh(45);
        // 创建广告参数。
        AdParam adParam = new AdParam.Builder().build();
        // 加载广告。
        this.bannerView.loadAd(adParam);
        // 设置广告监听器。
        this.bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The callback method is triggered if an ad is loaded successfully.
                bannerLoaded = true;
                Log.i("MeidanGames", "Banner ads.....onAdLoaded");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // The callback method is triggered if an ad failed to be load.
                Log.i("MeidanGames", "Banner ads.....onAdFailed");
            }

            @Override
            public void onAdClosed() {
                Log.i("MeidanGames", "Banner ads.....onAdClosed");
            }

            @Override
            public void onAdOpened() {
                // The callback method is triggered when a user opens an ad.
                Log.i("MeidanGames", "Banner ads.....onAdOpened");
            }

            @Override
            public void onAdLeave() {
                Log.i("MeidanGames", "Banner ads.....onAdLeave");
            }

            @Override
            public void onAdClicked() {
                Log.i("MeidanGames", "Banner ads.....onAdClicked");
            }

            @Override
            public void onAdImpression() {
                Log.i("MeidanGames", "Banner ads.....onAdImpression");
            }
        });
        // A newly created banner has no parent, so it is added at the bottom centre with
        // wrap-content size and kept hidden until the posted step below runs.
        if (this.bannerView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM|Gravity.CENTER;

            this.container.addView(this.bannerView, params);
            this.bannerView.setVisibility(View.GONE);
        }
        // Applies the visibility last asked for by showBanner or hideBanner, which may have been
        // called before the banner existed.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerVisible) {
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Records the banner as wanted. The view is shown only when it exists and is attached;
     * otherwise setupBanner applies the flag later.
     */
    public void showBanner() {

        Log.i("MeidanGames", "Load banner ads!");
        this.bannerVisible = true;
        if (this.bannerView != null &&
                this.bannerView.getParent() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shows the banner only when show is true and an ad has loaded, then runs showCallback
     * synchronously, and hides it in every other case. Visibility changes on the calling thread
     * without posting, and bannerVisible is left untouched, so the caller must be on the UI
     * thread.
     */
    public void autoShowBanner(boolean show, Runnable showCallback) {
        Log.i("MeidanGames", "Auto Banner Normal Banner广告展示:"+Boolean.toString(show));
        if (this.bannerView != null && this.bannerView.getParent() != null) {
            if (show && bannerLoaded) {
                bannerView.setVisibility(View.VISIBLE);
                if (showCallback != null) {
                    showCallback.run();
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds, binds and hands off the view for a loaded native ad. It returns null for unsupported
     * creative types and for any adType other than 1, 2 or 3. Otherwise the view is tagged with
     * adid, stored in nativeAds and passed to ShowNativeAdRunnable on the UI thread.
     */
    static View createNativeAdView(AdsManager adsManager, final NativeAd ad, final float x, final float y, final float width, final float height, final String adid, final int adType, final float scale, final boolean autoShow, int nativeVideoStyle) {
        ad.setAutoDownloadApp(true);
        Log.i("MeidanGames", "Native ads load create adsView,auto download:" + Boolean.toString(ad.isAutoDownloadApp()) + " adsType:" + AdTypeHelper.typeName(adType)+ "ads type int:"+Integer.toString(ad.getCreativeType()));
        Log.i("MeidanGames", "Native ad createType is "+ad.getCreativeType());
        View adView = null;

        // Unsupported creatives end here with null, before anything is put into nativeAds.
        if (!adsManager.isSupportedAdType(ad)) {
            return adView;
        }


        NativeView nativeView = null;
        ViewGroup viewGroup = CustomAppActivity.currentActivity.rootView();

        // adType 2 uses the banner-style layout and 3 the plain native layout. adType 1 uses a
        // video layout picked by nativeVideoStyle, where 1 selects style1 and any other value the
        // default.
        if (adType == 1 || adType == 2 || adType == 3) {

            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

            if (adType == 2) {
                adView = layoutInflater.inflate(R.layout.ads_banner, null);
                RelativeLayout adContentLayout = adView.findViewById(R.id.ad_content);
                if (adContentLayout != null) {
                    adContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(adContentLayout));
                }
            } else if (adType == 1){
                if (nativeVideoStyle == 1) {
                    adView = layoutInflater.inflate(R.layout.ads_native_video_style1, null);
                } else {
                    adView = layoutInflater.inflate(R.layout.ads_native_video, null);
                }
            } else {
                adView = layoutInflater.inflate(R.layout.ads_native, null);
            }

            // Each layout must contain these ids, because the views are cast and used without null
            // checks.
            nativeView = adView.findViewById(R.id.native_ad_view);
            nativeView.setTitleView(adView.findViewById(R.id.ad_title));
            nativeView.setMediaView(adView.findViewById(R.id.ad_media));
            nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
            nativeView.setCallToActionView(adView.findViewById(R.id.ad_button));

            ((TextView) nativeView.getTitleView()).setText(ad.getTitle());
            nativeView.getMediaView().setMediaContent(ad.getMediaContent());
            if (ad.getAdSource() != null) {
                ((TextView) nativeView.getAdSourceView()).setText(ad.getAdSource());
            }
            // INVISIBLE keeps the source view's space in the layout when the ad has no source.
            nativeView.getAdSourceView().setVisibility(ad.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
            if (ad.getCallToAction() != null) {
                ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
            }

            LinearLayout downloadLl = adView.findViewById(R.id.ll_download);

            // 下载详细页
            LinearLayout downloadAddonLl = adView.findViewById(R.id.rl_download_addon);
            Log.i("MeidanGames", "nativeAd.getInteractionType():"+Integer.toString( ad.getInteractionType()));
            // Interaction type 2 shows the download row and the optional detail row. The detail
            // row may be absent from the layout, hence the null checks.
            if (ad.getInteractionType() == 2) {
                downloadLl.setVisibility(View.VISIBLE);
                if (downloadAddonLl != null) {
                    downloadAddonLl.setVisibility(View.VISIBLE);
                }
            } else {
                downloadLl.setVisibility(View.GONE);
                if (downloadAddonLl != null) {
                    downloadAddonLl.setVisibility(View.GONE);
                }
                if (adType == 2) {
                    LinearLayout adInfoLayoutLl = adView.findViewById(R.id.ll_ad_info);
                    RelativeLayout.LayoutParams layoutParamsLl = (RelativeLayout.LayoutParams) adInfoLayoutLl.getLayoutParams();
                    // Without download rows, the banner-style view pins its info row to the
                    // parent's bottom with an 8 px bottom margin.
                    layoutParamsLl.setMargins(0, 0, 0, 8);
                    layoutParamsLl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adInfoLayoutLl.setLayoutParams(layoutParamsLl);
                }
            }

            // Fills in the download detail: the version name, plus click listeners on the
            // description, title and complete text, each given the ad and the context.
            if (ad.getInteractionType() == 2) {
                final Context context = viewGroup.getContext();
                // 下载详细页控件赋值
                TextView version = adView.findViewById(R.id.tv_version);
                version.setText(ad.getAppInfo().getVersionName());
                TextView title = adView.findViewById(R.id.tv_title);
                TextView desc = adView.findViewById(R.id.tv_desc);
                TextView complete = adView.findViewById(R.id.tv_complete);
                AppDownloadButton btn = adView.findViewById(R.id.btn_download);

                desc.setOnClickListener(new AdViewClickListener(ad, context));
                title.setOnClickListener(new AdTitleClickListener(ad, context));
                complete.setOnClickListener(new AdDeveloperClickListener(ad, context));
            }

            // The developer name is set only when the ad carries app info with a non-empty name.
            if (ad.getAppInfo() != null && ad.getAppInfo().getDeveloperName().length() > 0) {
                ((TextView) adView.findViewById(R.id.tv_authors)).setText(ad.getAppInfo().getDeveloperName());
            }
            // The ad is bound to its views before the download button is styled and registered
            // below.
            nativeView.setNativeAd(ad);
            AppDownloadButton button = nativeView.findViewById(R.id.btn_download);
            button.setAppDownloadButtonStyle(new DownloadButtonStyle(viewGroup.getContext()));

            // register decides which control the user sees: the download button when registration
            // succeeds, and the call-to-action view otherwise.
            if (nativeView.register(button)) {
                // The download button is registered, so it replaces the call-to-action view.
                button.setVisibility(View.VISIBLE);
                nativeView.getCallToActionView().setVisibility(View.GONE);
                button.setOnDownloadStatusChangedListener(new DownloadStatusListener());
            } else {
                // When native component fails to be compatible with the AppDownloadButton, other interactive components can be used to interact.
                button.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }

            ImageButton closeButton = adView.findViewById(R.id.ib_close);
            closeButton.setOnClickListener(new CloseClickListener(adView, adType, button, viewGroup));
        }

        if (adView != null) {
            Log.i("MeidanGames", "Native ads load adsView not null");
            // The tag is how removeNativeAd and canShowAd find this view again by its id.
            adView.setTag(adid);
            adsManager.nativeAds.put(adView, ad);
            ad.setDislikeAdListener(new DislikeListener(adsManager));
            // Float sizes are truncated to whole pixels, so a width of 359.8 becomes 359.
            ViewGroup.LayoutParams adViewParams = new ViewGroup.LayoutParams((int)width, (int)height);
            // Putting the view on screen is queued on the UI thread. The view is already in
            // nativeAds by then, so canShowAd sees it at once.
            CustomAppActivity.currentActivity.runOnUiThread(new ShowNativeAdRunnable(adsManager, adType, autoShow, adView, adViewParams, x, y, scale));
            Log.i("MeidanGames", "Native view:"+Float.toString(x)+ " top:"+Float.toString(y) + " width:"+Float.toString(width)+" height:"+ Float.toString(height) + " scale:" + Float.toString(scale));

        }
        return adView;
    }

}
