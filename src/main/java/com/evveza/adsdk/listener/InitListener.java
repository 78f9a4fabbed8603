/*
 * Callbacks an app registers through CoreApi.init to receive init results and the balance.
 */
package com.evveza.adsdk.listener;

public interface InitListener {
    void onConfigLoaded();

    void onInitFinish(boolean success, String message);

    void onBalance(int balance);
}
