/*
 * Runs a subscription screen with two plans (year and month), an endless image carousel with a
 * caption per image, clickable Terms of Use and Privacy Policy links, and a bouncing arrow next to
 * the continue button. initContent sets the layout and binds the views. It then selects the year
 * plan and starts two repeating jobs: a carousel step every 2 seconds on the shared handler, and
 * an arrow animation that restarts itself. Last, it records the source and close delay on the App
 * object. The chosen plan lives in the selected state of the two gear panels, which
 * onContinueClick reads to pick the purchase. onDestroyHook stops both repeating jobs.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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

import unnamed.AdConfig;
import unnamed.BillingCallback;
import unnamed.BillingManager;
import unnamed.EventReporter;
import unnamed.AppEnvironment;
import unnamed.PremiumManager;
import unnamed.ViewSizes;

public class VipNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Caption for each carousel page. It is indexed by the same real position as
     * ProductPagerAdapter.imageIds, so the two arrays must keep the same length and order.
     */
    public int[] featureTextIds = new int[] {
            R.string.unlock_all_puzzles, R.string.remove_all_ads, R.string.unlimited_free_hints
    };

    /**
     * Page name passed to EventReporter.logAction for both the show event in initContent and the
     * click event in onContinueClick.
     */
    public static final String SUBSCRIBE_PAGE_NAME = "subscribepage_new";
    public static final String AB_TEST_GROUP = "test_b";

    /**
     * Assigned by VipNewActivity_ViewBinding when ButterKnife.bind runs, and set back to null by
     * its unbind, so code that runs late must check for null.
     */
    @BindView(R.id.close_btn) public View mCloseBtn;
    @BindView(R.id.month_gear_panel) public View mMonthGear;
    @BindView(R.id.month_vip_cb) public CheckBox mMonthRb;
    @BindView(R.id.month_vip_subtitle_tv) public TextView mMonthTv;
    @BindView(R.id.year_gear_panel) public View mYearGear;
    @BindView(R.id.year_vip_cb) public CheckBox mYearRb;
    @BindView(R.id.year_vip_subtitle_tv) public TextView mYearTv;
    @BindView(R.id.terms_of_use_tv) public TextView mTermsTv;
    @BindView(R.id.privacy_policy_tv) public TextView mPrivacyTv;
    @BindView(R.id.over_percent_tv) public TextView mOverHintTv;
    @BindView(R.id.product_vp) public ViewPager mViewPager;
    @BindView(R.id.img_show_tip_tv) public TextView mAdvTv;
    @BindView(R.id.open_vip_bottom_tip_tv) public TextView mTipsTv;
    @BindView(R.id.continue_arrow_iv) public View mArrowIv;

    public AnimatorSet arrowAnimator;
    public ProductPagerAdapter productAdapter;

    /**
     * True when the "from" extra is "splash". Then back presses are ignored, and exitPage opens
     * MainActivity before finishing.
     */
    public boolean fromSplash = false;
    /**
     * Runs the delayed close-button reveal and the carousel steps; onDestroyHook clears everything
     * posted to it.
     */
    public Handler handler = new Handler();
    public String sourceFrom;

    /**
     * Opens the screen with the caller's source in the "from" extra. A non-Activity context has no
     * task to start into, so FLAG_ACTIVITY_NEW_TASK is added in that case, as Android requires.
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, VipNewActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initContent(@Nullable Bundle state) {
        setContentView(R.layout.activity_vip_new_1);
        ButterKnife.bind(this);

        sourceFrom = getIntent().getStringExtra("from");
        fromSplash = "splash".equals(sourceFrom);

        // Final so it is set on both branches. It stays 0 unless the delayed close is used, and it
        // ends up in app.closeTime.
        final int sec;
        // In a blocked region the close button stays hidden for sec seconds. For example,
        // closetime 0 gives sec 5 and a 5000 ms delay, while closetime 3 gives 3000 ms. Its alpha
        // of 0.3 makes it look faded once shown.
        if (AppEnvironment.isBlockedRegion()) {
            mYearTv.setText(R.string.vip_new_free_trial_hint_adv);
            mCloseBtn.setVisibility(View.GONE);
            mCloseBtn.setAlpha(0.3f);
            int showTime = AdConfig.getInstance().closetime;
            sec = showTime > 0 ? showTime : 5;
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    // The runnable can fire after unbind has nulled the bound views, so it returns
                    // early then.
                    if (mCloseBtn == null) return;
                    mCloseBtn.setVisibility(View.VISIBLE);
                }
            }, sec * 1000);
        } else {
            mCloseBtn.setAlpha(1.0f);
            sec = 0;
        }

        EventReporter.logAction(sourceFrom, SUBSCRIBE_PAGE_NAME, "show");

        // The string resource holds HTML markup, which fromHtml turns into styled text.
        mOverHintTv.setText(Html.fromHtml(getString(R.string.over_percent_free)));

        // LinkMovementMethod routes touches on the text to its ClickableSpan; without it the link
        // would not respond.
        mTermsTv.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableString termsSpan = new SpannableString("Terms of Use");
        // The span covers the whole string, from 0 to its length, and opens the terms page in
        // WebActivity.
        termsSpan.setSpan(new UnderlineClickableSpan() {
            @Override public void onClick(@NonNull View view) {
                WebActivity.startTerms(VipNewActivity.this);
            }
        }, 0, termsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTermsTv.setText(termsSpan);
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableString privacySpan = new SpannableString("Privacy Policy");
        privacySpan.setSpan(new UnderlineClickableSpan() {
            @Override public void onClick(@NonNull View view) {
                WebActivity.startPrivacyPolicy(VipNewActivity.this);
            }
        }, 0, privacySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyTv.setText(privacySpan);
        // Year is the default plan. onContinueClick buys the year plan while mYearGear is
        // selected, and the tip text is set to match.
        mYearGear.setSelected(true);
        showSubscriptionHint("year", "39.99");

        mViewPager.setAdapter(productAdapter = new ProductPagerAdapter());
        // Start in the middle of the endless pager so it can scroll both ways
        mViewPager.setCurrentItem(1073741823);
        // 1073741823 is 3 × 357913941, so getRealPosition gives 0 and the first image shows first.
        // The listener is added after that jump, so onPageSelected does not run for it.
        mViewPager.addOnPageChangeListener(this);

        scheduleCarouselAdvance();
        startArrowBounce();

        // The cast throws ClassCastException if the application object is not an App.
        App app = (App) BaseSubsApplication.getInstance();
        app.subscribeFrom = sourceFrom;
        app.subscribePage = AB_TEST_GROUP;
        app.closeTime = sec;
    }

    /**
     * Fills the bottom tip from the gear_sub_hit format string with the plan name and its price
     * text, such as "year" and "39.99".
     */
    private void showSubscriptionHint(String period, String price) {
        mTipsTv.setText(getString(R.string.gear_sub_hit, period, price));
    }

    /**
     * Each run moves the arrow right by xBounce and back, 150 ms each way, so one bounce takes 300
     * ms. The end listener restarts the set, which makes it loop.
     */
    private void startArrowBounce() {
        final int xBounce = ViewSizes.dp2px(8.0f);
        arrowAnimator = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        list.add(ObjectAnimator.ofFloat(mArrowIv, "translationX", 0, xBounce).setDuration(150));
        list.add(ObjectAnimator.ofFloat(mArrowIv, "translationX", xBounce, 0).setDuration(150));
        arrowAnimator.playSequentially(list);
        arrowAnimator.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet.cancel also calls onAnimationEnd after onAnimationCancel. Removing the
            // listeners here stops the end handler from restarting the animation that was just
            // cancelled.
            @Override public void onAnimationCancel(Animator animation) {
                animation.removeAllListeners();
            }
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.start();
            }
        });
        arrowAnimator.start();
    }

    /**
     * Stops the arrow loop and drops every pending runnable. That includes the carousel step,
     * which would otherwise keep rescheduling itself, and the delayed close-button reveal.
     */
    @Override public void onDestroyHook() {
        super.onDestroyHook();
        if (arrowAnimator != null) arrowAnimator.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    // -----------------------------------
    // ---------- Click Handler ----------
    // -----------------------------------

    @OnClick(R.id.close_btn) public void onViewClick() {
        exitPage();
    }

    /**
     * Keeps the two plans exclusive: the checkboxes, panel selected states and subtitles switch
     * together. The panel selected state is what onContinueClick reads.
     */
    @OnClick({R.id.month_gear_panel, R.id.year_gear_panel}) public void onGearClick(View v) {
        if (v.getId() == R.id.year_gear_panel) {
            mYearRb.setChecked(true);
            mMonthRb.setChecked(false);
            mMonthGear.setSelected(false);
            mYearGear.setSelected(true);
            showSubscriptionHint("year", "39.99");
            mYearTv.setVisibility(View.VISIBLE);
            mMonthTv.setVisibility(View.GONE);
        } else {
            mYearRb.setChecked(false);
            mMonthRb.setChecked(true);
            mYearGear.setSelected(false);
            mMonthGear.setSelected(true);
            showSubscriptionHint("month", "9.99");
            mYearTv.setVisibility(View.GONE);
            mMonthTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.restore_btn) public void onRestoreClick() {
        // No callback is passed; the cast gives the null literal the BillingCallback type.
        BillingManager.getInstance().refreshPurchases((BillingCallback) null);
    }

    /**
     * Logs the click, then buys the plan whose gear panel is selected. Any state other than the
     * year panel being selected falls to month.
     */
    @OnClick(R.id.continue_to_subscribe_tv) public void onContinueClick() {
        EventReporter.logAction(sourceFrom, SUBSCRIBE_PAGE_NAME, "click");
        if (mYearGear.isSelected()) {
            startPurchase("year");
        } else {
            startPurchase("month");
        }
    }

    /**
     * Starts the purchase of the plan ("year" or "month"): its details, then the purchase flow.
     */
    public void startPurchase(String plan) {
        PremiumManager.getInstance().purchase(this, plan);
    }

    /**
     * When opened from the splash screen, back does nothing, so the user leaves through the close
     * button or onExitRequested, and both go through exitPage.
     */
    @Override public void onBackPressed() {
        if (fromSplash) return;
        super.onBackPressed();
    }

    /**
     * Routes to exitPage so this path gets the same splash handling as the close button.
     */
    @Override public void onExitRequested() {
        exitPage();
    }

    /**
     * When launched from the splash screen, MainActivity is started before finishing, so leaving
     * goes on to it rather than only closing this screen.
     */
    private void exitPage() {
        if (fromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    // -------------------------------------------
    // ---------- ViewPager Interface ----------
    // -------------------------------------------

    @Override public void onPageScrollStateChanged(int state) {}

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Maps the large pager position to 0..2 and shows the matching caption. For example, position
     * 1073741824 gives 1: the remove_all_ads text under the out_train image.
     */
    @Override public void onPageSelected(int position) {
        mAdvTv.setText(featureTextIds[productAdapter.getRealPosition(position)]);
    }

    /**
     * Each run steps the pager one page forward and posts the next run 2000 ms later, so it
     * repeats until onDestroyHook clears the handler.
     */
    private void scheduleCarouselAdvance() {
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                scheduleCarouselAdvance();
            }
        }, 2000);
    }

    // -------------------------------------------
    // --------- ViewPager Content View ---------
    // -------------------------------------------

    public class ProductPagerAdapter extends PagerAdapter {

        /**
         * Images shown in a loop. The array must stay as long as featureTextIds, since
         * getRealPosition indexes both.
         */
        public int[] imageIds = new int[] {
                R.drawable.beautiful_fish, R.drawable.out_train, R.drawable.alis
        };

        /**
         * A count of Integer.MAX_VALUE makes the pager practically endless; getRealPosition folds
         * each position back onto the three images.
         */
        @Override public int getCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity comparison is
         * enough.
         */
        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return o == view;
        }

        /**
         * A new ImageView is made for each page, added to the container and returned as its key;
         * destroyItem removes it again.
         */
        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imgView = new ImageView(container.getContext());
            imgView.setImageResource(imageIds[getRealPosition(position)]);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imgView);
            return imgView;
        }

        /**
         * Pager positions are not negative, so the result runs from 0 to imageIds.length - 1; for
         * example, 7 % 3 = 1.
         */
        public int getRealPosition(int position) {
            return position % imageIds.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Link style for the terms and privacy text. It sets the paint color and underline itself
     * without calling super, so the default link color is not applied.
     */
    public static abstract class UnderlineClickableSpan extends ClickableSpan {
        @Override public void updateDrawState(TextPaint paint) {
            paint.setColor(0xFFFE575E);
            paint.setUnderlineText(true);
        }
    }
}
