/*
 * Finishes the activity hosting the install prompt once its dialog is dismissed, so the prompt
 * view's context must be an Activity.
 */
package com.evveza.adsdk.core;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    private InstallPromptView installPromptView;

    FinishOnDismissListener(InstallPromptView installPromptView) {
        this.installPromptView = installPromptView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((Activity) this.installPromptView.getContext()).finish();
    }
}
