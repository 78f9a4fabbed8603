/*
 * Click handler for a download dialog's cancel button: it closes the dialog first, then stops the
 * PromptDialog's running download, so it only works after that download has started.
 */
package com.evveza.adsdk.core;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

    private final PromptDialog promptDialog;

    CancelDownloadListener(InstallPromptView installPromptView, PromptDialog promptDialog) {
        this.promptDialog = promptDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        promptDialog.cancelDownload();
    }
}
