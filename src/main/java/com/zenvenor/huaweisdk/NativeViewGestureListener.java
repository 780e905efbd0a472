/*
 * Gesture side of dragging the native ad. A long press sets owner.dragging, which
 * DragTouchListener checks before moving the view, and a single tap is passed on as a click on the
 * native view.
 */
package com.zenvenor.huaweisdk;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.huawei.hms.ads.nativead.NativeView;

class NativeViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AdsManager owner;
    final NativeView nativeView;

    NativeViewGestureListener(AdsManager owner, NativeView nativeView) {
        this.owner = owner;
        this.nativeView = nativeView;
    }

    public void onLongPress(MotionEvent event) {
        this.owner.dragging = true;
    }

    public boolean onDown(MotionEvent event) {
        return true;
    }

    public boolean onSingleTapUp(MotionEvent event) {
        this.nativeView.performClick();
        return true;
    }
}
