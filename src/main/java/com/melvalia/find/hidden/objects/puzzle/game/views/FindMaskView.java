/*
 * Covers the view with a gray mask that has a circular hole around an SvgPath, then shrinks the
 * hole from roughly view size down to just around the shape. setSvgPath computes the center, the
 * start and end radii and the step, then posts to animationHandler. The handler cuts currentRadius
 * by step every 10 ms until it reaches minRadius, invalidating on each tick. onDraw clips out the
 * current circle and fills the rest with maskPaint.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import unnamed.SvgPath;

public class FindMaskView extends View {
    public Paint maskPaint;
    public Bitmap bitmap;
    public float centerX;
    public float centerY;
    public float maxRadius;
    public float minRadius;
    public float currentRadius;
    public float step;
    public SvgPath svgPath;

    /**
     * Number of steps between maxRadius and minRadius; with 10 ms delays the shrink takes about
     * ten ticks.
     */
    public int animationSteps = 10;
    public Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentRadius -= step;
            if (currentRadius > minRadius) {
                animationHandler.sendEmptyMessageDelayed(0, 10);
            } else {
                // The last tick clamps to minRadius, so the hole never ends smaller than the
                // target, and no further message is posted.
                currentRadius = minRadius;
            }
            invalidate();
        }
    };

    public Path clipPath = new Path();


    public FindMaskView(Context context) {
        super(context);
        initPaint();

    }

    private void initPaint() {
        maskPaint = new Paint();
        maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(getResources().getColor(R.color.dialog_bg_gray));

    }

    /**
     * Builds a view-sized bitmap filled with the mask color; Bitmap.createBitmap throws if the
     * width or height is still 0.
     */
    private Bitmap createGrayBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.dialog_bg_gray));
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRect(rectF, paint);
        return bitmap;
    }

    public SvgPath getSvgPath() {
        return svgPath;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (svgPath == null) {
            return;
        }

        clipPath.reset();
        clipPath.addCircle(centerX, centerY, currentRadius, Path.Direction.CW);
        // DIFFERENCE keeps everything outside the circle, so the rectangle below paints only
        // around the hole.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
    }

    public void setSvgPath(SvgPath svgPath) {
        this.svgPath = svgPath;
        centerX = svgPath.bounds.centerX();
        centerY = svgPath.bounds.centerY();

        // The view must already be laid out, since width and height are read here. maxRadius is
        // the largest distance from the center to an edge: in a 1000x800 view with the center at
        // (300, 200), it is max(300, 700, 200, 600) = 700.
        maxRadius = Math.max(centerX, Math.max(getWidth() - centerX, Math.max(centerY, getHeight() - centerY)));
        // The end radius is half the larger side times 1.5: bounds of 100x60 give 75, and with
        // maxRadius 700 the step is (700 - 75) / 10 = 62.5.
        minRadius = Math.max(svgPath.bounds.width(), svgPath.bounds.height()) / 2 * 1.5f;
        step = (maxRadius - minRadius) / animationSteps;
        currentRadius = maxRadius;
        invalidate();

        // Each call starts its own message chain; if it is called again during a shrink, both
        // chains keep reducing currentRadius.
        animationHandler.sendEmptyMessageDelayed(0, 10);
    }

    public FindMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FindMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
