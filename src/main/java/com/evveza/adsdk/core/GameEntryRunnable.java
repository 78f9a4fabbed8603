/*
 * Decides, when run, whether the player may enter the game. If init succeeded or the app is
 * installed, it shows an update dialog, or posts the game runnable to the main thread, or shows a
 * refusal dialog whose confirm button gets a RetryListener holding this runnable. Otherwise it
 * shows the install prompt.
 */
package com.evveza.adsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evveza.adsdk.core.e.AdUtils;

final class GameEntryRunnable implements Runnable {
    CoreApi coreApi;

    GameEntryRunnable(CoreApi coreApi) {
        this.coreApi = coreApi;
    }

    @Override
    public final void run() {
        // Stops as soon as the hosting activity is finishing, so no dialog is attached to a window
        // that is going away.
        if (coreApi.context != null && ((Activity) coreApi.context).isFinishing()) {
            return;
        }
        // 未初始化成功且未安装的，不能进入游戏
        if (coreApi.checkInit() || AdUtils.isAppInstalled(coreApi.context)) {
            if (coreApi.hasNewVersion()) {
                coreApi.showUpdateDialog();
            } else if (coreApi.config != null && coreApi.config.allowed) {
                if (coreApi.canGotoGame() && coreApi.gameRunnable != null) {
                    new Handler(Looper.getMainLooper()).post(coreApi.gameRunnable);
                }
            } else {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(coreApi.context);
                alertDialogBuilder.setTitleText("提示");
                alertDialogBuilder.setMessageText("无法进入游戏");
                alertDialogBuilder.setConfirmButton(null, new RetryListener(this));
                alertDialogBuilder.display();
            }
        } else {
            new InstallPromptView(coreApi.context).getSelf().showInstallDialog();
        }
    }
}
