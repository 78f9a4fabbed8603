/*
 * Interstitial container that is also its own ad listener. On show it places itself in a
 * LoadingDialog, created once and reused, and on dismiss it closes that dialog. Key events
 * reaching the dialog are forwarded to the first child, and every key is consumed.
 */
package com.evveza.adsdk.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.adsdk.core.e.LoadingDialog;
import com.evveza.adsdk.listener.OnAdListener;

public final class InterstitialAdView extends FrameLayout implements DialogInterface.OnKeyListener, OnAdListener {
	private LoadingDialog dialog;

	public InterstitialAdView(Context context) {
		super(context);
	}

	@Override
	public final void onAdLoad() {
	}

	@Override
	public final void onAdFailed(String errMessage) {
	}

	@Override
	public final void onAdShow() {
		if (dialog == null) {
			dialog = new LoadingDialog(getContext(), false, this);
		}
		dialog.showView(this);
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
		View childAt = getChildAt(0);
		if (childAt != null) {
			childAt.onKeyDown(keycode, keyEvent);
		}
		return true;
	}

	@Override
	public final void onAdDismiss() {
		// Expects onAdShow to have created the dialog before the ad is dismissed.
		dialog.close();
	}

	@Override
	public final void onAdClick() {
	}


}
