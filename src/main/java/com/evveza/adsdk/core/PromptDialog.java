/*
 * Progress dialog for downloading a new app build. It shows a non-cancelable alert, downloads the
 * APK into the cache as app.apk, writes the percentage into the message and, on completion, hands
 * the file to the system package installer. Call display before startDownload, and startDownload
 * before cancelDownload.
 */
package com.evveza.adsdk.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evveza.adsdk.core.d.DownloadListener;
import com.evveza.adsdk.core.d.DownloadTask;

import java.io.File;

final class PromptDialog extends DownloadListener {
    private final Context context;
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private DownloadTask downloadTask;

    PromptDialog(Context context) {
        this.context = context;
        // setCancelable(false) stops back presses and outside taps from hiding it, so the negative
        // button is the user's only way to close it.
        builder = new AlertDialog.Builder(context).setTitle("下载中").setMessage("0%").setCancelable(false);
    }

    final void setCancelButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    final void display() {
        dialog = builder.show();
    }

    final void startDownload(String url) {
        downloadTask = new DownloadTask(url, new File(context.getCacheDir(), "app.apk").getPath(), this);
        downloadTask.start();
    }

    final void cancelDownload() {
        downloadTask.cancel();
    }

    @Override
    public final void onProgress(long progress, long total) {
        // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25%".
        dialog.setMessage(progress * 100 / total + "%");
    }

    @Override
    public final void onComplete(String path) {
        // This overrides the base class's JSON parsing, because the downloaded file is an APK.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void onInitError(int errCode, String errMessage) {
        dialog.setMessage(errMessage);
    }
}
