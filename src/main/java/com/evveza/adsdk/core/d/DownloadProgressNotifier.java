/*
 * Relays download events to a DownloadListener on the main thread. Each notify method posts a
 * Runnable to a Handler bound to the main Looper, so the callbacks run there, in the order they
 * were posted, whatever thread calls them.
 */
package com.evveza.adsdk.core.d;

import android.os.Handler;
import android.os.Looper;

final class DownloadProgressNotifier {
    private final DownloadListener listener;
    /**
     * Built on the main Looper, so it can be constructed even on a thread that has no Looper of
     * its own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    DownloadProgressNotifier(DownloadListener listener) {
        this.listener = listener;
    }

    final void notifyError(final int errCode, final String errMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitError(errCode, errMessage);
            }
        });
    }

    final void notifyProgress(final long progress, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress, total);
            }
        });
    }

    final void notifyComplete(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(path);
            }
        });
    }
}
