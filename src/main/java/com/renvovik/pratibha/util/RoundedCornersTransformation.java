/*
 * Draws the source bitmap through a shader into a pooled bitmap of the same size, clipped to a
 * rounded rectangle inset by margin. With TOP, a square strip along the bottom hides the lower
 * rounded corners. equals, hashCode and updateDiskCacheKey all use radius, margin and cornerType,
 * so Glide shares cached results only between instances with equal settings.
 */
package com.renvovik.pratibha.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a bitmap (radius in pixels, inset by margin).
 * CornerType picks which corners are rounded; the others stay square.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Part of both cache keys; changing how transform draws without changing this lets Glide serve
     * bitmaps cached from the old drawing.
     */
    private static final String ID = "com.renvovik.pratibha.util.RoundedCornersTransformation";

    /** Which corners are rounded. */
    public enum CornerType {
        /**
         * The only value, so with a type set, the bottom corners are always squared off.
         */
        TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null for configs outside the public set; ARGB_8888 then keeps the
        // alpha the transparent corners need.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // A pooled bitmap may hold old pixels, so it is marked as having alpha and erased to
        // transparent before drawing.
        Bitmap bitmap = pool.get(width, height, config);
        bitmap.setHasAlpha(true);
        bitmap.eraseColor(0);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP draws each source pixel at its own coordinates; outWidth and outHeight are ignored
        // and the output keeps the input size.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float right = width - margin;
        float bottom = height - margin;
        // Example: 200x100 with margin 4 draws the rect (4,4)-(196,96); the area outside it stays
        // transparent.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // With radius 10 the strip covers (4,86)-(196,96), exactly the height of the bottom
        // rounded corners.
        if (cornerType == CornerType.TOP) {
            // Square off the bottom corners: only the top ones stay rounded.
            canvas.drawRect(new RectF(margin, bottom - radius, right, bottom), paint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields equals compares, so equal instances always hash alike.
        return ID.hashCode() + radius * 10000 + margin * 1000 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by radius, margin and the enum name, e.g. radius 10, margin
        // 4 gives ID + "104TOP".
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
