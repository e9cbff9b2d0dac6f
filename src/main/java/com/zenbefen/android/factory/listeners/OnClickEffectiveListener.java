package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click in each second, so a double tap acts once. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private long lastClick;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClick == 0 || now - lastClick >= 1000) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}
