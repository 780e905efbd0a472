package com.zenvenor.huaweisdk;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view only while owner.dragging is set by a long press, and clears that flag when the
 * finger lifts.
 */
class DragTouchListener implements View.OnTouchListener {
    private float startViewX;
    private float startViewY;
    private float touchDownX;
    private float touchDownY;
    final AdsManager owner;
    final GestureDetector detector;
    final View view;

    DragTouchListener(AdsManager owner, GestureDetector detector, View view) {
        this.owner = owner;
        this.detector = detector;
        this.view = view;
    }

    public boolean onTouch(View touchedView, MotionEvent event) {
        // The detector must see every event, moves included, or long press and tap would not be
        // recognised.
        this.detector.onTouchEvent(event);
        switch(event.getAction()) {
            // ACTION_UP ends the drag.
            case MotionEvent.ACTION_UP:
                this.owner.dragging = false;
                return true;
            // While dragging is not armed, ACTION_MOVE returns false.
            case MotionEvent.ACTION_MOVE:
                if (!this.owner.dragging) {
                    return false;
                }

                // Raw screen coordinates do not shift as the view moves, e.g. down at x=100, now
                // x=130, so the view moves 30 from its start.
                float deltaX = event.getRawX() - this.touchDownX;
                float deltaY = event.getRawY() - this.touchDownY;
                this.view.setX(this.startViewX + deltaX);
                this.view.setY(this.startViewY + deltaY);
                return true;
            // ACTION_DOWN records the start point for later moves.
            case MotionEvent.ACTION_DOWN:
                this.startViewX = this.view.getX();
                this.startViewY = this.view.getY();
                this.touchDownX = event.getRawX();
                this.touchDownY = event.getRawY();
                return true;
            default:
                return false;
        }
    }
}
