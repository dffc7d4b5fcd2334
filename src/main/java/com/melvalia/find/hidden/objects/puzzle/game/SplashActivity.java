/*
 * Splash screen that moves on only when two things are done: PictureRepository finishing its
 * resource load, and a progress animation from 0 to 75 over 2.2 s. Each side sets its own flag and
 * starts the 75-to-100 completion animation only if the other flag is already set, so whichever
 * finishes last triggers it. When that 1.3 s animation ends, openNextScreen opens MainActivity or
 * VipActivity and finishes the splash. initContent also refreshes purchases and prepares ads;
 * onDestroyHook detaches the repository listener and animator callbacks.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.melvalia.find.hidden.objects.puzzle.game.vip.VipActivity;

import unnamed.AppEnvironment;
import unnamed.PictureRepository;
import unnamed.AdManager;
import unnamed.AdConfig;
import unnamed.EventReporter;
import unnamed.InterstitialLoadListener;
import unnamed.BillingManager;
import unnamed.BillingCallback;

public class SplashActivity extends BaseActivity implements PictureRepository.LoadListener {

    public SeekBar progressBar;
    public boolean resourcesLoaded = false;
    public boolean animationFinished = false;
    public ValueAnimator progressAnimator;
    public ValueAnimator completionAnimator;

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Empty body, so the back key cannot close the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean isSplashScreen() {
        return true;
    }

    @Override
    public void onDestroyHook() {
        // Drops the repository callback so a load that finishes later cannot start the completion
        // animation.
        PictureRepository.getInstance().setListener(null);
        // Listeners go before cancel, whose end callback would still open the next screen.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (completionAnimator != null) {
            completionAnimator.removeAllListeners();
            completionAnimator.cancel();
        }
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.splash_seek_bar);

        // Passes a null callback, so nothing here waits for the refresh result.
        BillingManager.getInstance().refreshPurchases((BillingCallback) null);

        // Set before loadResources so a completion reported during that call still reaches
        // onResourcesLoaded.
        PictureRepository.getInstance().setListener(this);

        PictureRepository.getInstance().loadResources();

        AdConfig.initialize();

        // Interstitial and preloaded ads are requested only when not already ready, and init runs
        // a second time if the manager still reports itself not initialized.
        if (isAdEnabled()) {
            AdManager.getInstance().init(this);
            if (!AdManager.getInstance().isInterstitialReady()) {
                AdManager.getInstance().loadInterstitial(this, new InterstitialLoadListener());
            }

            if (!AdManager.getInstance().isPreloadedAdReady()) {
                AdManager.getInstance().preloadAd(this);
            }

            if (!AdManager.getInstance().isInitialized()) {
                AdManager.getInstance().init(this);
            }
        }

        // Posting to the bar queues the animation on the UI thread after initContent returns.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                startProgressAnimation();
            }
        });

        EventReporter.logEnterSplash();
    }

    private void startProgressAnimation() {
        // 0 to 75 over 2200 ms at a linear rate, about 34 points per second; the bar holds at 75
        // until resources are loaded.
        progressAnimator = ValueAnimator.ofInt(0, 75);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });

        progressAnimator.setDuration(2200);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set before the check, so if onResourcesLoaded runs later it sees the animation
                // as done.
                animationFinished = true;
                if (resourcesLoaded) {
                    startCompletionAnimation();
                }
            }
        });
        progressAnimator.start();
    }

    private void startCompletionAnimation() {
        // Picks up at 75, where the first animation stopped, and reaches 100 in 1300 ms.
        completionAnimator = ValueAnimator.ofInt(75, 100);
        completionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });

        completionAnimator.setDuration(1300); // 1.3 seconds in milliseconds
        completionAnimator.setInterpolator(new LinearInterpolator());
        completionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openNextScreen();
            }
        });
        completionAnimator.start();
    }

    private void openNextScreen() {
        // Stops and detaches both animators before the screen is replaced.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
        }
        if (completionAnimator != null) {
            completionAnimator.cancel();
            completionAnimator.removeAllUpdateListeners();
            completionAnimator.removeAllListeners();
        }

        // MainActivity opens when either check is true. Otherwise isBlockedRegion chooses
        // VipActivity with style "splash" or MainActivity.
        if (AppEnvironment.isDeviceCompromised() || isVip()) {
             startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            if (AppEnvironment.isBlockedRegion()) {
                VipActivity.startByStyle(this, "splash");
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        }
        // Runs in every branch, so back from the next screen does not return to the splash.
        finish();
    }

    @Override
    public void onResourcesLoaded() {
        // Mirrors the animation's end listener, so the completion starts only when both flags are
        // set.
        resourcesLoaded = true;
        if (animationFinished) {
            startCompletionAnimation();
        }
    }

    /**
     * setCancelable(false) leaves only the two buttons to close the dialog. Retry reloads with
     * this activity still set as listener, so a success resumes the normal flow; Cancel finishes
     * the splash.
     */
    @Override
    public void showLoadFailedDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.load_resource_failed)
                .setMessage(R.string.load_resource_failed_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PictureRepository.getInstance().loadResources();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
}
