/*
 * ImageView ad that downloads its image from the server's ad folder, decodes it and, when asked to
 * show, adds itself to the given container. It reports loading results, display, back-key
 * dismissal and clicks to an optional OnAdListener. loadAndShow sets the show flag before loading,
 * so the completion callback knows to attach the view.
 */
package com.evveza.adsdk.holder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evveza.adsdk.core.CoreApi;
import com.evveza.adsdk.core.d.DownloadListener;
import com.evveza.adsdk.core.d.DownloadTask;
import com.evveza.adsdk.listener.OnAdListener;

import java.io.File;

public final class AdHolder extends ImageView implements View.OnClickListener {
    private final ViewGroup container;
    private final OnAdListener listener;
    private final String type;
    /**
     * Read when the download completes, and set only by loadAndShow.
     */
    private boolean show;

    AdHolder(Context context, ViewGroup container, OnAdListener listener, String type) {
        super(context);
        this.container = container;
        this.listener = listener;
        this.type = type;
        setOnClickListener(this);
    }

    public final void load(String posId) {
        // A type of "interstitial" yields server + "ad/interstitial.png", cached under the same
        // file name.
        String url = CoreApi.getInstance().getServer() + "ad/" + type + ".png";
        new DownloadTask(url, new File(getContext().getCacheDir(), type + ".png").getPath(), new DownloadListener() {
            @Override
            public void onComplete(String path) {
                // Overriding onComplete skips the base JSON parsing, so the file is handled as an
                // image.
                setImageBitmap(BitmapFactory.decodeFile(path));
                if (listener != null) {
                    listener.onAdLoad();
                    if (show) {
                        container.addView(AdHolder.this);
                        listener.onAdShow();
                    }
                }
            }

            @Override
            public void onInitError(int errCode, String errMessage) {
                if (listener != null) {
                    listener.onAdFailed(errMessage);
                }
            }
        }).start();
    }

    public final void loadAndShow(String posId) {
        show = true;
        load(posId);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onAdDismiss();
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
