/*
 * Template for ad layouts: the constructor runs onPreInit, initViews and bindEvents in that order,
 * before any subclass field initializers run.
 */
package com.evveza.adsdk.core.f;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseAdView extends RelativeLayout implements View.OnClickListener {
    public BaseAdView(Context context) {
        super(context);
        onPreInit();
        initViews(context);
        bindEvents();
    }

    protected abstract void onPreInit();

    protected abstract void initViews(Context context);

    protected abstract void bindEvents();

    protected final int dpToPx(float dp) {
        // Rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }
}
