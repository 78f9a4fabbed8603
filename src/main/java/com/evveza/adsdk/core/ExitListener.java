/*
 * Click handler that finishes the Activity stored in CoreApi.context; the cast only holds if init
 * was given an Activity.
 */
package com.evveza.adsdk.core;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    private final InitCallback initCallback;

    ExitListener(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((Activity) initCallback.coreApi.context).finish();
    }
}
