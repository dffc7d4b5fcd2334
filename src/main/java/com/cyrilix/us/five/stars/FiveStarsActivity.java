/*
 * Shows a five-star rating prompt and reports each user choice to a shared static RatingListener.
 * launch stores the title, description and listener, and onCreate reads them, fills the views and
 * calls onShown. After the first layout pass, a nested chain of callbacks waits 600 ms and flies
 * the handle icon onto the fifth star. It then plays each star's burst animation in turn through
 * StarPointContainer.animateIn, with currentStar as the shared index. The button handlers notify
 * the listener and then finish, either plainly, with a slide-out transition, or after opening the
 * store listing. onDestroy cancels the animations and clears the listener.
 */
package com.cyrilix.us.five.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.RatingListener;

public class FiveStarsActivity extends AppCompatActivity
{
    /**
     * Static, so it is shared by every instance; launch sets it and onDestroy sets it back to
     * null.
     */
    public static RatingListener ratingListener;
    /**
     * When true, finish adds the slide-out transition; the store and toast paths set it to false
     * first.
     */
    public boolean animateFinish = true;
    public String title;
    public String description;
    public AnimatorSet starAnimator;
    /**
     * Index into starImages and starContainers for the star now animating; it runs 0 to 4 and is
     * reset to 0 once the fifth star has finished.
     */
    public int currentStar = 0;
    public ImageView[] starImages = new ImageView[5];
    public StarPointContainer[] starContainers = new StarPointContainer[5];

    public static void launch(final Context context, final String title, final String description, final RatingListener ratingListener)
    {
        try
        {
            Intent intent = new Intent(context, FiveStarsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("description", description);

            // Starting an activity from a non-Activity context, such as a service or the
            // application context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity))
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            // The listener is stored after the launch is requested, and onCreate, which calls
            // onShown, runs later.
            setRatingListener(ratingListener);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    public static void setRatingListener(RatingListener ratingListener)
    {
        FiveStarsActivity.ratingListener = ratingListener;
    }

    private void initViews()
    {
        if (getIntent() != null)
        {
            title = getIntent().getStringExtra("title");
            description = getIntent().getStringExtra("description");
        }

        TextView titleView = findViewById(R.id.title_tv);
        // A null or empty title falls back to the rating_title string formatted with " THIS APP".
        if (TextUtils.isEmpty(title))
        {
            titleView.setText(String.format(getString(R.string.rating_title), " THIS APP"));
        }
        else
        {
            titleView.setText(title);
        }

        TextView descriptionView = findViewById(R.id.description_tv);
        // An empty description keeps whatever text the layout already gives the view.
        if (!TextUtils.isEmpty(description))
        {
            descriptionView.setText(description);
        }

        findViewById(R.id.root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Array slot i holds the image and container for star i+1; star1 and star5 are also kept
        // in locals for the layout listener.
        ImageView star1 = findViewById(R.id.star_iv1);
        starImages[0] = star1;
        starContainers[0] = findViewById(R.id.star1);

        starImages[1] = findViewById(R.id.star_iv2);
        starContainers[1] = findViewById(R.id.star2);

        starImages[2] = findViewById(R.id.star_iv3);
        starContainers[2] = findViewById(R.id.star3);

        starImages[3] = findViewById(R.id.star_iv4);
        starContainers[3] = findViewById(R.id.star4);

        ImageView star5 = findViewById(R.id.star_iv5);
        starImages[4] = star5;
        starContainers[4] = findViewById(R.id.star5);

        final ImageView handleIcon = findViewById(R.id.handle_icon_iv);

        // Registered on the first star so the fly animation only starts after the views have real
        // positions.
        star1.getViewTreeObserver().addOnGlobalLayoutListener(new StarLayoutListener(this, star1, handleIcon, star5));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_rating);

        initViews();

        // The listener is optional; every callback in this class is guarded by the same null
        // check.
        if (ratingListener != null)
        {
            ratingListener.onShown();
        }
    }

    @Override
    public void onDestroy()
    {
        // Stops each star's burst and restores the star drawable on all five images.
        resetStars();

        if (starAnimator != null && starAnimator.isRunning())
        {
            // Removed first: cancel fires onAnimationEnd, whose runnable would animate again.
            starAnimator.removeAllListeners();
            starAnimator.cancel();
        }
        super.onDestroy();

        // Clearing the static field means a later launch that passes no listener reports to nobody
        // rather than to this one.
        ratingListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key goes through the overridden finish, so it gets the same slide-out
            // transition as a tap on the background.
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void resetStars()
    {
        for (StarPointContainer starContainer : starContainers)
        {
            starContainer.cancelAnimation();
        }

        for (ImageView imageView : starImages)
        {
            imageView.setImageResource(R.drawable.ic_rating_star);
        }
    }

    /**
     * Moves the star to the position of lastStar over 200 ms. The fade starts at 200 ms and
     * runs until 400 ms, so the star arrives fully visible and then fades out.
     */
    private void animateStarToPosition(final ImageView star, final View lastStar, final Runnable runnable)
    {
        int lastLocation[] = new int[2];
        lastStar.getLocationInWindow(lastLocation);
        // x and y are relative to the star's parent, so the parent's window position is taken off.
        int parentLocation[] = new int[2];
        ((View) star.getParent()).getLocationInWindow(parentLocation);

        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(star, "x", star.getX(), lastLocation[0] - parentLocation[0]);
        moveXAnimator.setDuration(200);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(star, "y", star.getY(), lastLocation[1] - parentLocation[1]);
        moveYAnimator.setDuration(200);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(star, "alpha", 1, 0);
        alphaAnimator.setDuration(200);
        alphaAnimator.setStartDelay(200);

        // Kept in a field so onDestroy can cancel it while it is still running. For example, with
        // lastStar at window x 300 and the parent at window x 40, the star moves to x 260.
        starAnimator = new AnimatorSet();
        starAnimator.playTogether(moveXAnimator, moveYAnimator, alphaAnimator);
        starAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);

                if (runnable != null)
                {
                    runnable.run();
                }
            }
        });
        starAnimator.start();
    }

    @Override
    public void finish()
    {
        super.finish();

        if (animateFinish)
        {
            // Called after super.finish so the slide transition applies to this closing activity.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
    }

    public void onDismissButtonClicked(View view)
    {
        if (ratingListener != null)
        {
            ratingListener.onDismissClicked();
        }

        finish();
    }

    public void onRatingButtonClicked(View view)
    {
        if (ratingListener != null)
        {
            ratingListener.onRateClicked();
        }

        openStoreAndFinish();
    }

    public void onRatingButton1to3Clicked(View view)
    {
        if (ratingListener != null)
        {
            ratingListener.onRated1to3();
        }

        Toast.makeText(this, "Thanks for your suggest!", Toast.LENGTH_SHORT).show();

        // The toast replaces the slide-out, so the transition is turned off before finish.
        animateFinish = false;
        finish();
    }

    public void onRatingButton4to5Clicked(View view)
    {
        if (ratingListener != null)
        {
            ratingListener.onRated4to5();
        }

        openStoreAndFinish();
    }

    public void onCancelClicked(View view)
    {
        if (ratingListener != null)
        {
            ratingListener.onCancelClicked();
        }

        Toast.makeText(this, "Thanks for your suggest!", Toast.LENGTH_SHORT).show();

        animateFinish = false;
        finish();
    }

    private void openStoreAndFinish()
    {
        // apply writes the goto_store flag in the background without blocking the click.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("goto_store", true).apply();
        // The store app opens on top, so the slide-out transition is skipped.
        animateFinish = false;

        openPlayStore(this, getPackageName());

        finish();
    }

    // Plays the star animation for each of the five stars in turn, then resets the index
    private void animateCurrentStar()
    {
        // The inner Runnable passes itself as the callback, so one instance drives all five stars:
        // after star 0 ends, currentStar becomes 1 and star 1 starts, and after star 4 it becomes
        // 5 and is reset.
        starContainers[currentStar].animateIn(starImages[currentStar], new Runnable()
        {
            @Override
            public void run()
            {
                currentStar++;
                if (currentStar < 5)
                {
                    starContainers[currentStar].animateIn(starImages[currentStar], this);
                }
                else
                {
                    currentStar = 0;
                }
            }
        });
    }

    public static void openPlayStore(Context context, String packageName)
    {
        try
        {
            // A null or empty package name does nothing, since neither URI could name an app.
            if (TextUtils.isEmpty(packageName))
            {
                return;
            }

            try
            {
                // First tries the store app directly with a market: URI, restricted to the
                // com.android.vending package.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            }
            catch (ActivityNotFoundException anfe)
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                    context.startActivity(intent);
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fires once on the first global layout of the first star, waits 600 ms, flies the handle icon
     * onto lastStar, and then starts the star-by-star animation.
     */
    private class StarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private final FiveStarsActivity activity;
        private final ImageView firstStar;
        private final ImageView handleIcon;
        private final ImageView lastStar;

        public StarLayoutListener(FiveStarsActivity activity, ImageView firstStar, ImageView handleIcon, ImageView lastStar)
        {
            this.activity = activity;
            this.firstStar = firstStar;
            this.handleIcon = handleIcon;
            this.lastStar = lastStar;
        }

        @Override
        public void onGlobalLayout()
        {
            // Removed at once because global layout fires on every layout pass, which would
            // otherwise start the sequence again.
            firstStar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            firstStar.postDelayed(new DelayedFlyRunnable(this), 600);
        }

        private class DelayedFlyRunnable implements Runnable
        {
            private final StarLayoutListener layoutListener;

            public DelayedFlyRunnable(StarLayoutListener layoutListener)
            {
                this.layoutListener = layoutListener;
            }

            @Override
            public void run()
            {
                // When the 400 ms move and fade of the handle icon ends, AnimateNextStarRunnable
                // starts the per-star sequence from currentStar.
                activity.animateStarToPosition(handleIcon, lastStar, new AnimateNextStarRunnable(this));
            }

            private class AnimateNextStarRunnable implements Runnable
            {
                private final DelayedFlyRunnable delayedFlyRunnable;

                public AnimateNextStarRunnable(DelayedFlyRunnable delayedFlyRunnable)
                {
                    this.delayedFlyRunnable = delayedFlyRunnable;
                }

                @Override
                public void run()
                {
                    delayedFlyRunnable.layoutListener.activity.animateCurrentStar();
                }
            }
        }
    }
}
