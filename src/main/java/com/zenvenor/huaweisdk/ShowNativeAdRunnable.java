package com.zenvenor.huaweisdk;

import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeView;

/**
 * Attaches a native ad view to the root view at x, y with its size and scale. A long press then
 * drags the ad and a tap clicks it.
 */
class ShowNativeAdRunnable implements Runnable {
    private final AdsManager owner;
    private final int adType;
    private final boolean autoShow;
    private final View adView;
    private final ViewGroup.LayoutParams params;
    private final float x;
    private final float y;
    private final float scale;

    ShowNativeAdRunnable(AdsManager owner, int adType, boolean autoShow, View adView, ViewGroup.LayoutParams params, float x, float y, float scale) {
        this.owner = owner;
        this.adType = adType;
        this.autoShow = autoShow;
        this.adView = adView;
        this.params = params;
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

    @Override
    public void run() {
        Log.i("MeidanGames", "Native ads show:" + AdTypeHelper.typeName(adType) + " autoShow:" + Boolean.toString(autoShow));
        adView.setX(x);
        adView.setY(y);
        adView.setScaleX(scale);
        adView.setScaleY(scale);
        NativeView nativeView = adView.findViewById(R.id.native_ad_view);
        GestureDetector detector = new GestureDetector(adView.getContext(), new NativeViewGestureListener(owner, nativeView));
        adView.setOnTouchListener(new DragTouchListener(owner, detector, adView));
        // Attached on a later turn of the main looper, so that the showing callback run right after
        // the load removes the earlier ad with this tag, not this one.
        ViewGroup root = CustomAppActivity.currentActivity.rootView();
        root.post(new Runnable() {
            @Override
            public void run() {
                root.addView(adView, params);
            }
        });
    }
}
