/*
 * Draws the part of a bitmap that lies inside an SvgPath, stretched to fill the view. setSvgPath
 * and setBitmap only store their inputs, and onDraw does nothing until both are set. It then clips
 * the canvas to the path, shifted so its bounds start at the view origin. Finally it draws the
 * matching source region of the bitmap, scaled by scale, into the full view rectangle.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SvgPath;

public class ClipView extends View {
    public SvgPath svgPath;
    public Bitmap bitmap;
    public Rect scaledBounds = new Rect(0, 0, 0, 0);
    public float scale = 1;
    public Paint paint = new Paint();
    public Rect destBounds = new Rect(0, 0, 0, 0);

    public ClipView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public SvgPath getSvgPath() {
        return svgPath;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (svgPath == null || bitmap == null) {
            return;
        }

        Matrix matrix = new Matrix();
        // Shifting by the bounds' top-left corner moves the shape to the origin: with bounds
        // starting at (120, 40), a path point at (130, 50) lands at (10, 10).
        matrix.setTranslate(-svgPath.bounds.left, -svgPath.bounds.top);
        Path dst = new Path();
        svgPath.path.transform(matrix, dst);
        canvas.clipPath(dst);

        // The source rectangle is the bounds times scale, cut to int: with scale 0.5, bounds (120,
        // 40, 220, 140) become (60, 20, 110, 70).
        scaledBounds.left = (int) (svgPath.bounds.left * scale);
        scaledBounds.top = (int) (svgPath.bounds.top * scale);
        scaledBounds.right = (int) (svgPath.bounds.right * scale);
        scaledBounds.bottom = (int) (svgPath.bounds.bottom * scale);

        destBounds.left = 0;
        destBounds.top = 0;
        destBounds.right = getWidth();
        destBounds.bottom = getHeight();
        // The source rectangle is mapped onto the whole view, so the image is stretched unevenly
        // when the two aspect ratios differ.
        canvas.drawBitmap(bitmap, scaledBounds, destBounds, paint);
    }

    /**
     * Neither setter invalidates, so callers must ask for a redraw themselves.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSvgPath(SvgPath svgPath) {
        this.svgPath = svgPath;
    }

    public ClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
