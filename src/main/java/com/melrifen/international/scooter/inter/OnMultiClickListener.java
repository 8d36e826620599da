/*
 * Click listener that forwards a click to onMultiClick only when at least 500 ms have passed since
 * the last forwarded click, dropping faster repeats.
 */
package com.melrifen.international.scooter.inter;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        if (!isMultiClick()) {
            // Only accepted clicks reset the timer, and lastClickTime starts at 0, so the first
            // click always passes.
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public boolean isMultiClick() {
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME;

    }

    public abstract void onMultiClick(View v);
}
