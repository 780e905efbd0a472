package com.zenvenor.huaweisdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Lays out a banner ad's content area once it has a size: the media becomes a square as tall as
 * the area inside its padding. Runs once.
 */
class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RelativeLayout adContentLayout;

    AdLayoutListener(RelativeLayout adContentLayout) {
        this.adContentLayout = adContentLayout;
    }

    @Override
    public void onGlobalLayout() {
        int height = adContentLayout.getHeight() - adContentLayout.getPaddingTop() - adContentLayout.getPaddingBottom();
        if (height <= 0) {
            return;
        }
        adContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View media = adContentLayout.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = media.getLayoutParams();
        params.width = height;
        media.setLayoutParams(params);
    }
}
