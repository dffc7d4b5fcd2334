/*
 * Gates every screen's creation on the splash, keeps a shared list of live screens, and turns the
 * Android life cycle into overridable hooks. onCreate sets App.splashDone on the splash screen and
 * sends any other screen to the splash while the flag is still false. Only screens that pass this
 * gate join LIVE and get initContent. dispatchAdsRemoved walks LIVE, and each screen runs the
 * chain onAdsRemoved, then onCloseRequested, then onExitRequested, which a subclass can cut in at
 * any step.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.subs.billing.helper.BaseSubsApplication;

import unnamed.AdConfig;
import unnamed.BillingManager;

/**
 * Base of every screen. Screens build their views in initContent and hook into the life cycle
 * through the *Hook methods. A screen other than the splash that opens before the splash
 * has run goes back to the splash.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Screens created and not yet destroyed; each hears of a confirmed subscription.
     */
    public static final List<BaseActivity> LIVE = new ArrayList<>();

    public abstract void initContent(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the application class to be App. The instance is set in the application's
        // onCreate, which Android runs before any activity is created.
        App app = (App) BaseSubsApplication.getInstance();
        if (isSplashScreen()) {
            app.splashDone = true;
        } else if (!app.splashDone) {
            // The return below skips LIVE.add and initContent, so a redirected screen never builds
            // its views.
            SplashActivity.start(this);
            finish();
            return;
        }
        LIVE.add(this);
        initContent(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeHook();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseHook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove is false for a screen that was sent to the splash, so onDestroyHook runs only for
        // screens whose initContent ran.
        if (LIVE.remove(this)) {
            onDestroyHook();
        }
    }

    public void onStartHook() {
    }

    public void onResumeHook() {
    }

    public void onPauseHook() {
    }

    public void onDestroyHook() {
    }

    public boolean isSplashScreen() {
        return false;
    }

    public boolean isVip() {
        return BillingManager.getInstance().isSubscribed();
    }

    /**
     * A subscriber has no ads, and neither has anyone while the config turns them off.
     */
    public boolean hasRemovedAds() {
        return isVip() || !AdConfig.get().isloadad;
    }

    /**
     * Ads run only when the config allows them and the user has not subscribed.
     */
    public boolean isAdEnabled() {
        // This comes to isloadad && !isVip(). For example, isloadad true and not subscribed gives
        // true; isloadad false gives false whatever the subscription.
        return AdConfig.get().isloadad && !hasRemovedAds();
    }

    public boolean shouldShowAds() {
        return isAdEnabled();
    }

    /**
     * Called on every live screen once a subscription is confirmed. A screen that exists to sell
     * the subscription closes itself.
     */
    public void onAdsRemoved() {
        onCloseRequested();
    }

    public void onCloseRequested() {
        onExitRequested();
    }

    public void onExitRequested() {
    }

    public static void dispatchAdsRemoved() {
        // The loop walks a copy, so a screen that leaves LIVE during the loop doesn't disturb the
        // iteration.
        for (BaseActivity activity : new ArrayList<>(LIVE)) {
            activity.onAdsRemoved();
        }
    }
}
