package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

import standin.StandIn;

/**
 * Stand-in for HMS Ads' splash view: a load answers on the main looper; a loaded splash shows as a
 * plain colour and is dismissed after StandIn.SHOW_MILLIS unless the view was destroyed first.
 */
public class SplashView extends RelativeLayout {
    private int audioFocusType;
    private boolean destroyed;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFocusType(int audioFocusType) {
        this.audioFocusType = audioFocusType;
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        Integer failure = StandIn.takeAdFailure("splash", adId);
        StandIn.post(() -> {
            if (failure != null) {
                listener.onAdFailedToLoad(failure);
                return;
            }
            setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
            Log.i("HMS", "splash " + adId + " shown");
            listener.onAdLoaded();
        });
        StandIn.postDelayed(() -> {
            if (failure == null && !destroyed) {
                listener.onAdDismissed();
            }
        }, StandIn.SHOW_MILLIS);
    }

    public void destroyView() {
        destroyed = true;
        removeAllViews();
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
