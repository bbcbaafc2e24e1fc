/*
 * Declares what a clip strategy must supply: layout sizing, a paint, a mask path, an optional
 * shadow outline, and whether it needs a bitmap.
 */
package com.renvovik.pratibha.util.arclayout;

import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ClipManager {

    void setupClipLayout(int w, int h);

    Paint getPaint();

    @NonNull
    Path createMask(int w, int h);

    @Nullable
    Path getShadowConvexPath();

    boolean requiresBitmap();

}
