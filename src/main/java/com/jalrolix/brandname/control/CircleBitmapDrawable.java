/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds, which is a circle when the
 * bounds are square. The constructor builds one anti-aliased paint whose shader samples the
 * bitmap; onBoundsChange copies the bounds into the oval rectangle that draw uses, and the paint
 * setters redraw through invalidateSelf. The intrinsic size is the bitmap's pixel size, so bounds
 * taken from it make the oval match the bitmap.
 */
package com.jalrolix.brandname.control;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint;
    private final RectF rect;
    private final int width;
    private final int height;

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // With no shader matrix the bitmap is not scaled to the bounds: its pixels map one to one
        // from the canvas origin, and CLAMP repeats the edge pixels past its sides.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(rect, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getOpacity() {
        // Pixels outside the oval stay transparent, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
