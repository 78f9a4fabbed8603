/*
 * Public way to create an AdHolder, whose constructor is package-private; the arguments are passed
 * through unchanged.
 */
package com.evveza.adsdk.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.adsdk.listener.OnAdListener;

public final class AdHolderFactory {
    public static AdHolder getHolder(Context context, ViewGroup container, OnAdListener listener, String type) {
        return new AdHolder(context, container, listener, type);
    }
}
