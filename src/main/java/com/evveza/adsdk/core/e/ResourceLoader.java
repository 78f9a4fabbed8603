/*
 * Loads a PNG bundled next to this class: "close" resolves to com/evveza/adsdk/core/e/close.png.
 */
package com.evveza.adsdk.core.e;

import android.graphics.drawable.Drawable;

public final class ResourceLoader {
    public static Drawable getDrawable(String name) {
        return Drawable.createFromStream(ResourceLoader.class.getResourceAsStream(name + ".png"), name);
    }
}
