/*
 * Full-screen Dialog with no title bar whose content is a view supplied by the caller; thin
 * wrappers set cancelability and the key and dismiss listeners, show it and close it.
 */
package com.evveza.adsdk.core.e;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public LoadingDialog(Context context, boolean cancelable, OnKeyListener listener) {
        // Delegates to the one-argument constructor first, so the full-screen theme is applied
        // before cancelability and the key listener are set.
        this(context);
        setCancelable(cancelable);
        setOnKeyListener(listener);
    }

    public final void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    public final void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public final void showView(View view) {
        setContentView(view);
        show();
    }

    public final void close() {
        dismiss();
    }
}
