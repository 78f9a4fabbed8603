/*
 * Creates an interstitial view on the activity and passes it as both container and listener to an
 * interstitial holder that loads and shows the ad.
 */
package com.evveza.adsdk.core;

import android.app.Activity;

import com.evveza.adsdk.holder.AdHolderFactory;

final class InterstitialLoadRunnable implements Runnable {
    private final Activity activity;

    InterstitialLoadRunnable(CoreApi coreApi, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InterstitialAdView view = new InterstitialAdView(activity);
        AdHolderFactory.getHolder(activity, view, view, "interstitial").loadAndShow("");
    }
}
