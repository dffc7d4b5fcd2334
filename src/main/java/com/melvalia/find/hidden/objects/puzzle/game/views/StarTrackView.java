/*
 * An overlay that animates StarBurst effects between two points and ignores touches. addStar
 * creates a burst and registers a listener that removes it from stars and recycles its bitmaps
 * when it ends, then starts it. onDraw draws every live burst and keeps requesting frames while
 * any remain.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

import unnamed.StarBurst;

public class StarTrackView extends View {
    public LinkedList<StarBurst> stars;

    public StarTrackView(Context context) {
        // The constructors chain, so initStars runs once whichever one is used.
        this(context, null);
    }

    public StarTrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StarTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStars();
    }

    private void initStars() {
        stars = new LinkedList<>();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).draw(canvas);
        }
        // Invalidating from onDraw redraws every frame until the list is empty, then stops.
        if (stars.size() > 0) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes every touch through to the views below.
        return false;
    }

    public void addStar(PointF source, PointF destination) {
        StarBurst starBurst = new StarBurst(getContext(), source, destination);
        starBurst.setListener(new StarBurst.StarBurstListener() {
            @Override
            public void onBurstEnd(StarBurst starBurst) {
                // The burst is removed before its bitmaps are recycled, so later frames never draw
                // it.
                stars.remove(starBurst);
                starBurst.recycleBitmaps();
            }
        });
        stars.add(starBurst);
        starBurst.start();
        invalidate();
    }
}
