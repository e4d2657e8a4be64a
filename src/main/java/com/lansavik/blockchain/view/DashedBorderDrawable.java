/*
 * Draws the wrapped drawable, then lays a dashed grey guide over it: a rectangle, both of its
 * diagonals, and a vertical and a horizontal line through its centre, all drawn with one shared
 * Paint. onBoundsChange stores the guide rectangle and setInset re-runs that step. draw only reads
 * the stored rectangle, so the guide follows any change of bounds or inset.
 */
package com.lansavik.blockchain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.util.DisplayMetrics;

public class DashedBorderDrawable extends DrawableWrapper {

    private Paint paint;
    private Rect inset;
    private int insetAmount;
    private int halfStroke;

    public DashedBorderDrawable(Context context, Drawable child) {
        super(child);
        inset = new Rect();
        insetAmount = 0;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are in dp scaled by density; at density 2 the dash is 10px, the gap 6px and the
        // stroke 2px.
        float dash = 5f * dm.density;
        float gap = 3f * dm.density;
        float strokeWidth = 1f * dm.density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffdfdedd);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[] { dash, gap }, 0));
        // A stroke is centred on its path, so pulling each edge in by half the width keeps the
        // outer half inside the bounds; at density 1.5 the 1.5px stroke gives 0.75, which rounds
        // to 1.
        halfStroke = Math.round(strokeWidth / 2f);
    }

    public void setInset(int amount) {

        if (insetAmount != amount) {
            insetAmount = amount;
            if (insetAmount < 0) {
                insetAmount = 0;
            }
            // Negative amounts are clamped to 0. Passing the current bounds rebuilds the inset
            // rectangle without waiting for a real bounds change.
            onBoundsChange(getBounds());
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int centerX = inset.centerX();
        int centerY = inset.centerY();

        canvas.drawRect(inset, paint);
        canvas.drawLine(inset.left, inset.top, inset.right, inset.bottom, paint);
        canvas.drawLine(inset.left, inset.bottom, inset.right, inset.top, paint);
        canvas.drawLine(centerX, inset.top, centerX, inset.bottom, paint);
        canvas.drawLine(inset.left, centerY, inset.right, centerY, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        inset.set(bounds);
        // Example: bounds 0,0,100,100 with halfStroke 1 and insetAmount 4 give an inset rectangle
        // of 5,5,95,95.
        inset.left += halfStroke + insetAmount;
        inset.top += halfStroke + insetAmount;
        inset.right -= halfStroke + insetAmount;
        inset.bottom -= halfStroke + insetAmount;
    }
}
