/*
 * Handles the init response. On success it fills a fresh config from the response fields, may stop
 * early with a disallow dialog, records the package list and may show the install prompt. It then
 * calls the init listener, flags init success and can preload a splash ad silently. On failure it
 * records the error message. Both response paths then load the exit ad holder, notify init finish
 * and request the balance, while onInitError only records the error and notifies.
 */
package com.evveza.adsdk.core;

import android.widget.FrameLayout;

import com.evveza.adsdk.core.d.DownloadListener;
import com.evveza.adsdk.core.d.ResponseData;
import com.evveza.adsdk.core.e.AdLogger;
import com.evveza.adsdk.core.e.AdUtils;
import com.evveza.adsdk.holder.AdHolderFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class InitCallback extends DownloadListener {
    final CoreApi coreApi;

    InitCallback(CoreApi coreApi) {
        super();
        this.coreApi = coreApi;
    }

    @Override
    public final void onInitResponse(ResponseData responseData) {
        if (responseData.isSuccess()) {
            coreApi.config = new AdUtils();
            try {
                // A flag is true only when its field equals 1; any other number counts as false.
                coreApi.config.installApp = responseData.getInt("install_app") == 1;
                coreApi.config.allowed = responseData.getInt("is_allow") == 1;
                coreApi.config.appUrl = responseData.getString("app_url");
                coreApi.config.boxAdImg = responseData.getString("box_ad_img");

                // A disallowed config with the dialog not skipped returns here, so initSuccess
                // keeps its earlier value, no listener is called, and the exit holder,
                // notifyInitFinish and getBalance are not run for this response.
                if (!coreApi.config.allowed && !coreApi.skipDisallowDialog) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(coreApi.context);
                    builder.setTitleText("提示");
                    builder.setMessageText("无法进入游戏");
                    builder.setConfirmButton(null, new ExitListener(this));
                    builder.display();
                    return;
                }

                // A null or empty pkg_list leaves pkgList unset on the fresh config.
                JSONArray pkg_list = responseData.getJSONArray("pkg_list");
                if (pkg_list != null && pkg_list.length() > 0) {
                    coreApi.config.pkgList = new ArrayList<>();
                    for (int i = 0; i < pkg_list.length(); i++) {
                        coreApi.config.pkgList.add(pkg_list.getString(i));
                    }
                }

                if (coreApi.config.installApp && !coreApi.skipInstallPrompt && !AdUtils.isAppInstalled(coreApi.context)) {
                    new InstallPromptView(coreApi.context).showInstallDialog();
                }
            } catch (JSONException e) {
                AdLogger.error(e);
            }
            if (coreApi.initListener != null) {
                coreApi.initListener.onConfigLoaded();
            }
            coreApi.initSuccess = true;
            if (coreApi.silentSplash) {
                // 静默开屏
                AdHolderFactory.getHolder(coreApi.context, new FrameLayout(coreApi.context), null, "splash").load("");
            }
        } else {
            coreApi.initSuccess = false;
            coreApi.initErrorMsg = responseData.getMessage();
        }
        // 初始化完成加载退出弹窗
        coreApi.exitHolder = AdHolderFactory.getHolder(coreApi.context, null, null, "exit");
        coreApi.exitHolder.load("");
        coreApi.notifyInitFinish();
        coreApi.getBalance();
    }

    @Override
    public final void onInitError(int errCode, String errMessage) {
        coreApi.initSuccess = false;
        coreApi.initErrorMsg = errMessage;
        coreApi.notifyInitFinish();
    }
}
