/*
 * Thin wrapper over AlertDialog.Builder that sets a title, a message and one confirm button, then
 * shows the dialog, under package-private names.
 */
package com.evveza.adsdk.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

final class AlertDialogBuilder extends AlertDialog.Builder {
    AlertDialogBuilder(Context context) {
        super(context);
    }

    final void setTitleText(String title) {
        setTitle(title);
    }

    final void setMessageText(String message) {
        setMessage(message);
    }

    final void setConfirmButton(String text, DialogInterface.OnClickListener listener) {
        // A null label falls back to a fixed default text, so callers can pass null to get the
        // standard confirm wording.
        setPositiveButton(text == null ? "确定" : text, listener);
    }

    final void display() {
        show();
    }
}
