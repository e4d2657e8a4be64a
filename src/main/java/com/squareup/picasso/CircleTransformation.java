/*
 * A Picasso transformation, shared as one stateless instance, that paints the source through a
 * clamped shader as a circle inside a square ARGB_8888 bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops the bitmap to the largest centred circle; outside it is transparent.
 */
public final class CircleTransformation implements Transformation {

    private static final CircleTransformation INSTANCE = new CircleTransformation();

    public static CircleTransformation getInstance() {
        return INSTANCE;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so that the centred square starts at the origin: a 300x200 source
        // gives size 200 and a translation of (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The source is recycled because a new bitmap is returned in its place, which Picasso
        // requires of a transformation that does so.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The key is constant because the transformation has no parameters, so every circle crop
        // shares one cache identity.
        return "circle";
    }
}
