/*
 * Holds the server config fields and two static helpers. Each new instance becomes the static
 * current config that isAppInstalled reads. loadBackground downloads an image into the cache and
 * sets it as a view's background.
 */
package com.evveza.adsdk.core.e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evveza.adsdk.core.d.DownloadListener;
import com.evveza.adsdk.core.d.DownloadTask;

import java.io.File;
import java.util.List;

public final class AdUtils {
    private static AdUtils current;

    public boolean installApp;
    public boolean allowed;
    public String appUrl;
    public String boxAdImg;
    public List<String> pkgList;

    public AdUtils() {
        // The most recently constructed instance wins, and isAppInstalled no longer sees earlier
        // ones.
        current = this;
    }

    public static boolean isAppInstalled(Context context) {
        if (current == null || current.pkgList == null) {
            return false;
        }
        // Stops at the first listed package the PackageManager knows: with pkgList ["x.app"] and
        // x.app installed, it returns true.
        for (String pkg : current.pkgList) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }

    public static void loadBackground(String url, final View view) {
        // Every call writes to the same cache file, named background.
        String path = new File(view.getContext().getCacheDir(), "background").getPath();
        new DownloadTask(url, path, new DownloadListener() {
            @Override
            public void onComplete(String path) {
                view.setBackground(Drawable.createFromPath(path));
            }

            @Override
            public void onInitError(int errCode, String errMessage) {
                AdLogger.info("Background", errCode + ":" + errMessage);
            }
        }).start();
    }
}
