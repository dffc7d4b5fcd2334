/*
 * A FrameLayout that draws a brief burst of five orange dots around its centre while a child star
 * image pops in. animateIn starts one AnimatorSet: the target fades in from 0 and shrinks from
 * 1.3x scale over stepDuration. Meanwhile ValueAnimators write radius and alpha into fields and
 * invalidate. onDraw reads those fields, together with the drawing flag, to place the dots. When
 * the dots have faded out, drawing is turned off and the caller's runnable runs, which lets the
 * activity chain the five stars.
 */
package com.cyrilix.us.five.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StarPointContainer extends FrameLayout
{
    public int height;
    public int width;
    public int size;

    public Paint paint;
    public int radius = 0;
    /**
     * Angles in degrees, measured clockwise from the positive x axis because canvas y grows
     * downward, so 90 puts a dot straight below the centre.
     */
    public int pointDegrees1 = 25;
    public int pointDegrees2 = 90;
    public int pointDegrees3 = 155;
    public int pointDegrees4 = 230;
    public int pointDegrees5 = 310;
    public float pointAngle1;
    public float pointAngle2;
    public float pointAngle3;
    public float pointAngle4;
    public float pointAngle5;

    public boolean drawing = false;

    public AnimatorSet animatorSet;

    /**
     * Dot opacity from 0 to 255, written by the alpha animators and applied to the paint on each
     * draw.
     */
    public int alpha = 0;

    public long growDuration = 150;
    public long stepDuration = 100;

    public StarPointContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public StarPointContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        // ViewGroups skip onDraw by default; without this the dots would never be drawn.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        // With a 5 dp stroke and a round cap, each drawPoint renders as a filled circle 5 dp
        // across.
        paint.setStrokeWidth(dpToPx(getContext(), 5));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF6600"));
        paint.setAlpha(alpha);

        // Degrees become radians for Math.cos and Math.sin; for example, 90 * π / 180 ≈ 1.571.
        pointAngle1 = (float) (pointDegrees1 * Math.PI / 180);
        pointAngle2 = (float) (pointDegrees2 * Math.PI / 180);
        pointAngle3 = (float) (pointDegrees3 * Math.PI / 180);
        pointAngle4 = (float) (pointDegrees4 * Math.PI / 180);
        pointAngle5 = (float) (pointDegrees5 * Math.PI / 180);
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (drawing)
        {
            canvas.save();
            paint.setAlpha(alpha);

            // Points are drawn on a circle around the centre of the view
            canvas.translate(size / 2, size / 2);
            // Each dot sits at radius pixels along its angle, truncated to int. For example, with
            // radius 34 px at 25°, cos gives 30.8 → 30 and sin gives 14.4 → 14.
            canvas.drawPoint((int) (Math.cos(pointAngle1) * radius), (int) (Math.sin(pointAngle1) * radius), paint);
            canvas.drawPoint((int) (Math.cos(pointAngle2) * radius), (int) (Math.sin(pointAngle2) * radius), paint);
            canvas.drawPoint((int) (Math.cos(pointAngle3) * radius), (int) (Math.sin(pointAngle3) * radius), paint);
            canvas.drawPoint((int) (Math.cos(pointAngle4) * radius), (int) (Math.sin(pointAngle4) * radius), paint);
            canvas.drawPoint((int) (Math.cos(pointAngle5) * radius), (int) (Math.sin(pointAngle5) * radius), paint);
            canvas.restore();
        }
    }

    public static int dpToPx(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The larger side serves as the centre reference on both axes; for example, a 100×80 view
        // draws around (50, 50).
        size = Math.max(width, height);

        Log.v("xx", " onSizeChanged width " + (width) + " height " + (height));
    }

    public void animateIn(final ImageView target, final Runnable runnable)
    {
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        fadeInAnimator.setDuration(stepDuration);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1.3F, 1F);
        scaleXAnimator.setDuration(stepDuration);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1.3F, 1F);
        scaleYAnimator.setDuration(stepDuration);

        scaleYAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                // Each pop resets the image to the plain star drawable when the scale animation
                // starts.
                target.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_star));
            }
        });

        // After stepDuration (100 ms), the radius grows from 12 to 17 dp over growDuration (150
        // ms) and is stored in pixels.
        ValueAnimator animatorExpand = ValueAnimator.ofInt(12, 17);
        animatorExpand.setDuration(growDuration);
        animatorExpand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                radius = dpToPx(getContext(), (Integer) animation.getAnimatedValue());
                invalidate();
            }
        });

        animatorExpand.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                // Dots are only drawn from the moment the expand animator starts, which keeps them
                // hidden while the star is still fading in.
                drawing = true;
            }
        });
        animatorExpand.setStartDelay(stepDuration);

        ValueAnimator animatorAlphaIn = ValueAnimator.ofInt(0, 255);
        animatorAlphaIn.setDuration(growDuration);
        animatorAlphaIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorAlphaIn.setStartDelay(stepDuration);

        ValueAnimator animatorAlphaOut = ValueAnimator.ofInt(255, 0);
        animatorAlphaOut.setDuration(50);
        animatorAlphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorAlphaOut.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);

                // Turning drawing off before running the callback leaves this container blank
                // while the next star animates.
                drawing = false;

                if (runnable != null)
                {
                    runnable.run();
                }
            }
        });
        // The fade-out starts at 250 ms, once expand and fade-in have finished, and lasts 50 ms,
        // so the whole burst ends at 300 ms.
        animatorAlphaOut.setStartDelay(stepDuration + growDuration);

        // Each call replaces animatorSet, so cancelAnimation only reaches the most recent burst.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, animatorExpand, animatorAlphaIn, animatorAlphaOut, fadeInAnimator);
        animatorSet.start();
    }

    public void cancelAnimation()
    {
        // Only a running set is cancelled and cleared; a finished set stays referenced but is
        // inert.
        if (animatorSet != null && animatorSet.isRunning())
        {
            animatorSet.cancel();
            animatorSet = null;
        }

        // Always cleared, so the next onDraw draws no dots.
        drawing = false;
    }
}
