/*
 * Retry button handler: it closes the current dialog, then runs the same GameEntryRunnable again
 * so the entry checks repeat from the start.
 */
package com.evveza.adsdk.core;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
    private final GameEntryRunnable gameEntryRunnable;

    RetryListener(GameEntryRunnable gameEntryRunnable) {
        this.gameEntryRunnable = gameEntryRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        gameEntryRunnable.run();
    }
}
