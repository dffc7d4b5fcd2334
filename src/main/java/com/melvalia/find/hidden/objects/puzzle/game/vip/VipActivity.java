/*
 * Shows the subscription offer page, lets the user pick the yearly or monthly plan, and hands the
 * purchase or a restore to the billing managers. initContent binds the views and reads the "from"
 * extra, which sets forceSubscribe. It also sets up the delayed close button, the terms and
 * privacy links and the bouncing arrow, and records the origin and close delay on the App
 * instance. Gear taps switch the selected radio, and onContinueClick later reads that radio to
 * pick the plan. onDestroyHook stops the arrow loop and the pending close-button reveal.
 */
package com.melvalia.find.hidden.objects.puzzle.game.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvalia.find.hidden.objects.puzzle.game.App;
import com.melvalia.find.hidden.objects.puzzle.game.BaseActivity;
import com.melvalia.find.hidden.objects.puzzle.game.MainActivity;
import com.melvalia.find.hidden.objects.puzzle.game.R;
import com.melvalia.find.hidden.objects.puzzle.game.WebActivity;
import com.subs.billing.helper.BaseSubsApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AdConfig;
import unnamed.BillingCallback;
import unnamed.BillingManager;
import unnamed.EventReporter;
import unnamed.AppEnvironment;
import unnamed.PremiumManager;
import unnamed.ViewSizes;

public class VipActivity extends BaseActivity {

    public static final String TEST_A_STYLE = "test_a";

    public static final String ORIGIN_MAIN = "main";
    public static final String ORIGIN_SUBSCRIBE_PAGE = "subscribepage_origin";
    public static final String ORIGIN_SPLASH = "splash";
    public static final String ORIGIN_LOCK = "lock";

    /**
     * Puts the caller's origin in the "from" extra, which initContent reads back. A context that
     * is not an Activity gets FLAG_ACTIVITY_NEW_TASK, because Android needs that flag to start an
     * activity from outside one.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Chooses between this page and VipNewActivity from the configured substyle: "test_b" opens
     * VipNewActivity, and any other non-empty value opens this page.
     */
    public static void startByStyle(Context context, String from) {
        String substyle = AdConfig.getInstance().substyle;
        if (TextUtils.isEmpty(substyle)) {
            // No style configured: pick one of the two pages at random.
            if (new Random().nextInt(100) % 2 == 0) {
                // Reached on even draws: nextInt(100) gives 0 to 99, of which 50 are even, so each
                // page opens about half the time.
                VipNewActivity.launch(context, from);
            } else {
                start(context, from);
            }
        } else {
            if (substyle.equals("test_b")) {
                VipNewActivity.launch(context, from);
            } else {
                start(context, from);
            }
        }
    }

    @BindView(R.id.month_vip)
    public View mMonthGear;
    @BindView(R.id.month_radio)
    public View mMonthRb;
    @BindView(R.id.year_vip)
    public View mYearGear;
    @BindView(R.id.year_radio)
    public View mYearRb;
    @BindView(R.id.back_btn)
    public View mCloseBtn;
    @BindView(R.id.year_text)
    public TextView mYearTv;
    @BindView(R.id.gear_tips_tv)
    public TextView mTipsTv;
    @BindView(R.id.terms_of_use_tv)
    public TextView mTermsTv;
    @BindView(R.id.privacy_policy_tv)
    public TextView mPrivacyTv;
    @BindView(R.id.contivue_arrow_iv)
    public View mArrowIv;
    /**
     * Value of the "from" extra, passed to the logged events and stored on the App; it is null if
     * the extra is absent.
     */
    public String origin;
    /**
     * True only when opened from the splash screen; then back presses are ignored and leaving goes
     * on to MainActivity.
     */
    public boolean forceSubscribe = false;
    public Handler handler = new Handler();
    public AnimatorSet arrowAnimator;

    /**
     * Loops the continue arrow: 8 dp to the right over 150 ms, back over 150 ms, then
     * onAnimationEnd restarts it, so each bounce takes 300 ms until the set is cancelled.
     */
    private void startArrowAnimation() {
        int offset = ViewSizes.dp2px(8f);
        arrowAnimator = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(ObjectAnimator.ofFloat(mArrowIv, "translationX", 0, offset).setDuration(150));
        animatorList.add(ObjectAnimator.ofFloat(mArrowIv, "translationX", offset, 0).setDuration(150));
        arrowAnimator.playSequentially(animatorList);
        arrowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restart so the arrow keeps bouncing.
                animation.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Dropping the listeners on cancel keeps the end callback that follows a cancel
                // from starting the loop again.
                animator.removeAllListeners();
            }
        });
        arrowAnimator.start();
    }

    /**
     * When the page was forced at splash, MainActivity is opened before finishing so that closing
     * still leads to the main screen.
     */
    private void exitPage() {
        if (forceSubscribe) {
            startActivity(new Intent(VipActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onDestroyHook() {
        super.onDestroyHook();
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        // Removes the pending close-button reveal so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCloseRequested() {
        exitPage();
    }

    @Override
    public void onBackPressed() {
        // With forceSubscribe the back key does nothing, and the user must use the close button,
        // which calls exitPage.
        if (!forceSubscribe) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.buy_btn)
    public void onContinueClick() {
        EventReporter.logAction(origin, ORIGIN_SUBSCRIBE_PAGE, "click");
        // The year radio is selected by default in initContent and is switched by onGearClick, so
        // the plan follows the last gear tapped.
        if (mYearRb.isSelected()) {
            selectGear("year");
        } else {
            selectGear("month");
        }
    }

    @OnClick({R.id.month_vip, R.id.year_vip})
    public void onGearClick(View view) {
        // Exactly one radio stays selected and only the chosen gear gets the highlight background;
        // the tip text shows that plan's price.
        if (view.getId() == R.id.year_vip) {
            mYearRb.setSelected(true);
            mMonthRb.setSelected(false);
            mMonthGear.setBackgroundDrawable(null);
            mYearGear.setBackgroundResource(R.drawable.vip_item_background);
            showGearTips("year", "39.99");
        } else {
            mYearRb.setSelected(false);
            mMonthRb.setSelected(true);
            mYearGear.setBackgroundDrawable(null);
            mMonthGear.setBackgroundResource(R.drawable.vip_item_background);
            showGearTips("month", "9.99");
        }
    }

    /**
     * Starts the purchase of the plan ("year" or "month"): its details, then the purchase flow.
     */
    public void selectGear(String plan) {
        PremiumManager.getInstance().purchase(this, plan);
    }

    @OnClick(R.id.restore_btn)
    public void onRestoreClick() {
        // No callback is passed, so this page does not react to the refresh result.
        BillingManager.getInstance().refreshPurchases((BillingCallback) null);
    }

    @OnClick(R.id.back_btn)
    public void onViewClick() {
        exitPage();
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_normal);
        ButterKnife.bind(this);
        origin = getIntent().getStringExtra("from");
        // Only the splash origin forces subscription; a null origin gives false.
        forceSubscribe = ORIGIN_SPLASH.equals(origin);
        mYearRb.setSelected(true);

        // Stays 0 unless the blocked-region branch sets a delay; stored as app.closeTime.
        int closeTime = 0;

        showGearTips("year", "39.99");
        if (AppEnvironment.isBlockedRegion()) {
            mYearTv.setText(R.string.then_usd_f_year_adv);

            // The close button only shows up after a configurable delay.
            mCloseBtn.setVisibility(View.GONE);
            mCloseBtn.setAlpha(0.3f);
            // A configured closetime of 0 or less falls back to 5 seconds; for example, closetime
            // 3 posts the reveal after 3000 ms.
            int time = AdConfig.getInstance().closetime;
            if (time <= 0) {
                time = 5;
            }
            closeTime = time;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fields are nulled when the bindings are cleared, so the reveal quits if it
                    // runs after that.
                    if (mCloseBtn == null) {
                        return;
                    }
                    mCloseBtn.setVisibility(View.VISIBLE);
                }
            }, time * 1000);
        } else {
            // Outside the blocked region the close button is shown at once at full opacity.
            mCloseBtn.setAlpha(1f);
        }

        // LinkMovementMethod lets the clickable span receive taps; the span covers the whole text
        // and opens the terms page.
        mTermsTv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString termsText = new SpannableString("Terms of Use");
        termsText.setSpan(new VipNewActivity.UnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startTerms(VipActivity.this);
            }
        }, 0, termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTermsTv.setText(termsText);

        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString privacyText = new SpannableString("Privacy Policy");
        privacyText.setSpan(new VipNewActivity.UnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startPrivacyPolicy(VipActivity.this);
            }
        }, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyTv.setText(privacyText);

        EventReporter.logAction(origin, ORIGIN_SUBSCRIBE_PAGE, "show");
        // The origin, page style and close delay are stored on the shared App instance, which is
        // cast to App.
        App app = (App) BaseSubsApplication.getInstance();
        app.subscribeFrom = origin;
        app.subscribePage = TEST_A_STYLE;
        app.closeTime = closeTime;

        startArrowAnimation();
    }

    /**
     * Fills the gear_sub_hit string with the plan name and price, for example "year" and "39.99".
     */
    private void showGearTips(String sku, String price) {
        mTipsTv.setText(getString(R.string.gear_sub_hit, sku, price));
    }
}
