/*
 * Prompt view asking the user to install an app. It draws a background and an install button, and
 * shows itself inside a dismissible LoadingDialog whose dismissal finishes the host activity.
 * Tapping the button starts a download inside a PromptDialog. When the window regains focus and
 * the app is installed, it runs the game runnable on the UI thread, so coming back from the
 * installer can enter the game.
 */
package com.evveza.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evveza.adsdk.core.e.AdUtils;
import com.evveza.adsdk.core.e.LoadingDialog;
import com.evveza.adsdk.core.e.ResourceLoader;
import com.evveza.adsdk.core.f.BaseAdView;

public final class InstallPromptView extends BaseAdView {
	private ImageView installImage;
	private LoadingDialog installDialog;



	public InstallPromptView(Context context) {
		super(context);
	}

	@Override
	protected final void initViews(Context context) {
		this.setBackgroundDrawable(ResourceLoader.getDrawable("wlb_bg"));
		installImage = new ImageView(context);
		installImage.setImageDrawable(ResourceLoader.getDrawable("wlb_install"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(200.0F), dpToPx(50.0F));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Lifts the button a sixth of the screen height off the bottom, e.g. 300 px on a display
        // 1800 px tall.
        params.bottomMargin = getResources().getDisplayMetrics().heightPixels / 6;
		addView(installImage, params);

		AdUtils.loadBackground(CoreApi.getInstance().getInstallBg(), this);
	}

	@Override
	protected final void bindEvents() {
		installImage.setOnClickListener(this);
	}

	@Override
	protected final void onPreInit() {
	}

	public final InstallPromptView getSelf() {
		return this;
	}

	public final void showInstallDialog() {
		// The dialog is built once per view and reused on later calls, keeping the same dismiss
		// listener.
		if (installDialog == null) {
			installDialog = new LoadingDialog(getContext());
			installDialog.setDismissible(true);
			installDialog.setDismissListener(new FinishOnDismissListener(this));
		}
		installDialog.showView(this);
	}

	@Override
	public final void onClick(View view) {
		PromptDialog promptDialog = new PromptDialog(getContext());
		promptDialog.setCancelButton("取消", new CancelDownloadListener(this, promptDialog));
		promptDialog.display();

		promptDialog.startDownload("https://dl.download.example/app/app_2.2.5.apk");
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus also returns after other windows close, so the installed check runs on each
        // regain, and the game runnable can run more than once.
        if (hasFocus && AdUtils.isAppInstalled(getContext())) {
            CoreApi coreApi = CoreApi.getInstance();
            Runnable runnable = coreApi.getGameRunnable();
            if (runnable != null) {
                ((Activity) getContext()).runOnUiThread(runnable);
            }
        }
	}


}
