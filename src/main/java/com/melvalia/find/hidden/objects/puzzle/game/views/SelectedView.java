/*
 * Strokes a copy of a given path as a yellow outline, 2 dp wide, with a gray drop shadow. setPath
 * stores a shifted copy, and onDraw draws it only when one is present.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ViewSizes;

public class SelectedView extends View {
    public Paint paint = new Paint();
    public Path path;

    public SelectedView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewSizes.dp2px(2));
        paint.setShadowLayer(5, 0, 2, Color.GRAY);
    }


    /**
     * Transforms into a new Path, so the caller's path is left unchanged. The shift uses integer
     * division: a stroke of 5 moves the copy 2 px on each axis, not 2.5. No redraw is requested
     * here.
     */
    public void setPath(Path path, int stroke) {
        this.path = new Path();
        Matrix m = new Matrix();
        m.setTranslate(stroke / 2, stroke / 2);
        path.transform(m, this.path);
        this.path.setFillType(Path.FillType.WINDING);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    public SelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
