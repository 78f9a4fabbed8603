/*
 * Process-wide SDK entry point that keeps init state, the downloaded config and the game callback
 * in one singleton. init downloads server + "init" into the cache and hands the result to
 * InitCallback, while enterGame and showInterstitial delegate to runnables in this package that
 * read and update these fields. Package-private helpers report the init result, fetch the balance,
 * show the update download and guard game entry so the game starts only once.
 */
package com.evveza.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evveza.adsdk.core.d.DownloadListener;
import com.evveza.adsdk.core.d.DownloadTask;
import com.evveza.adsdk.core.d.ResponseData;
import com.evveza.adsdk.core.e.AdUtils;
import com.evveza.adsdk.holder.AdHolder;
import com.evveza.adsdk.listener.InitListener;

import java.io.File;

public final class CoreApi {
    /**
     * Eager singleton: its fields outlive each Activity and each test, so gameStarted has to be
     * reset before a fresh run.
     */
    private static final CoreApi INSTANCE = new CoreApi();

    public boolean skipDisallowDialog;
    public boolean skipInstallPrompt;
    public boolean silentSplash;

    /**
     * Set from the Activity passed to init; ExitListener casts it back to Activity to finish it.
     */
    Context context;
    AdUtils config;
    Runnable gameRunnable;
    InitListener initListener;
    boolean initSuccess;
    String initErrorMsg;
    AdHolder exitHolder;
    boolean gameStarted;
    private String server;

    public static CoreApi getInstance() {
        return INSTANCE;
    }

    public final void init(Activity activity, String server, InitListener listener) {
        this.context = activity;
        this.server = server;
        this.initListener = listener;
        new DownloadTask(server + "init", new File(activity.getCacheDir(), "init").getPath(), new InitCallback(this)).start();
    }

    public final void enterGame(Runnable gameRunnable) {
        this.gameRunnable = gameRunnable;
        new GameEntryRunnable(this).run();
    }

    public final void showInterstitial(Activity activity) {
        activity.runOnUiThread(new InterstitialLoadRunnable(this, activity));
    }

    public final String getServer() {
        return server;
    }

    final void notifyInitFinish() {
        if (initListener != null) {
            initListener.onInitFinish(initSuccess, initErrorMsg);
        }
    }

    final void getBalance() {
        new DownloadTask(server + "balance", new File(context.getCacheDir(), "balance").getPath(), new DownloadListener() {
            @Override
            public void onInitResponse(ResponseData responseData) {
                if (initListener != null) {
                    initListener.onBalance(responseData.optInt("balance"));
                }
            }
        }).start();
    }

    final boolean checkInit() {
        return initSuccess;
    }

    final boolean hasNewVersion() {
        // A null config or an empty or null appUrl means no update is offered.
        return config != null && !TextUtils.isEmpty(config.appUrl);
    }

    final void showUpdateDialog() {
        PromptDialog promptDialog = new PromptDialog(context);
        promptDialog.setCancelButton("取消", new CancelDownloadListener(null, promptDialog));
        // display runs before startDownload because the progress and error callbacks write into
        // the dialog that display creates.
        promptDialog.display();
        promptDialog.startDownload(config.appUrl);
    }

    final boolean canGotoGame() {
        // The first call returns true and sets the flag; every later call returns false until
        // gameStarted is reset.
        boolean first = !gameStarted;
        gameStarted = true;
        return first;
    }

    final Runnable getGameRunnable() {
        return new GameEntryRunnable(this);
    }

    final String getInstallBg() {
        return config == null ? null : config.boxAdImg;
    }
}
