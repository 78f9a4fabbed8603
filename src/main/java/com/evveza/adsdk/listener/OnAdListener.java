/*
 * Ad lifecycle callbacks from AdHolder: load, failure, show, dismissal and click.
 */
package com.evveza.adsdk.listener;

public interface OnAdListener {
    void onAdLoad();

    void onAdFailed(String errMessage);

    void onAdShow();

    void onAdDismiss();

    void onAdClick();
}
