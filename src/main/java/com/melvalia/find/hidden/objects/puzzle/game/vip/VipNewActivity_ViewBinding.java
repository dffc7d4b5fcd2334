/*
 * Connects the views of VipNewActivity's layout to its fields and click handlers, and undoes that
 * on unbind. The constructor looks up each required view under the given root and assigns it to
 * the matching activity field. Each of the five clickable views also gets a ClickListener that
 * forwards to the activity's handler, and the view is kept in a field of this class. unbind nulls
 * the activity fields and detaches those listeners through the kept references, since the restore
 * and continue views have no activity field. A second unbind throws IllegalStateException.
 */
package com.melvalia.find.hidden.objects.puzzle.game.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class VipNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check on it is what makes a second unbind fail.
   */
  public VipNewActivity target;

  /**
   * The clickable views are kept here so unbind can still clear their listeners.
   */
  public View viewCloseBtn;

  public View viewRestoreBtn;

  public View viewMonthGear;

  public View viewContinueBtn;

  public View viewYearGear;

  @UiThread
  public VipNewActivity_ViewBinding(VipNewActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first or the
    // lookups have nothing to find.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipNewActivity_ViewBinding(final VipNewActivity target, View source) {
    this.target = target;

    View view;
    // The close button is both a field and a click target, so it gets a field assignment, a kept
    // reference and a listener.
    view = ViewFinder.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClick'");
    target.mCloseBtn = view;
    viewCloseBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.month_gear_panel, "field 'mMonthGear' and method 'onGearClick'");
    target.mMonthGear = view;
    viewMonthGear = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickView) {
        // The clicked view is passed on, since onGearClick tells month from year by its id.
        target.onGearClick(clickView);
      }
    });
    // The typed lookup returns the view as the CheckBox or TextView type the field expects.
    target.mMonthRb = ViewFinder.findRequiredViewAsType(source, R.id.month_vip_cb, "field 'mMonthRb'", CheckBox.class);
    target.mMonthTv = ViewFinder.findRequiredViewAsType(source, R.id.month_vip_subtitle_tv, "field 'mMonthTv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.year_gear_panel, "field 'mYearGear' and method 'onGearClick'");
    target.mYearGear = view;
    viewYearGear = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onGearClick(clickView);
      }
    });
    target.mYearRb = ViewFinder.findRequiredViewAsType(source, R.id.year_vip_cb, "field 'mYearRb'", CheckBox.class);
    target.mYearTv = ViewFinder.findRequiredViewAsType(source, R.id.year_vip_subtitle_tv, "field 'mYearTv'", TextView.class);
    target.mTermsTv = ViewFinder.findRequiredViewAsType(source, R.id.terms_of_use_tv, "field 'mTermsTv'", TextView.class);
    target.mPrivacyTv = ViewFinder.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'mPrivacyTv'", TextView.class);
    // The arrow is only animated, so it is bound as a plain View.
    target.mArrowIv = ViewFinder.findRequiredView(source, R.id.continue_arrow_iv, "field 'mArrowIv'");
    target.mOverHintTv = ViewFinder.findRequiredViewAsType(source, R.id.over_percent_tv, "field 'mOverHintTv'", TextView.class);
    target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.product_vp, "field 'mViewPager'", ViewPager.class);
    target.mAdvTv = ViewFinder.findRequiredViewAsType(source, R.id.img_show_tip_tv, "field 'mAdvTv'", TextView.class);
    target.mTipsTv = ViewFinder.findRequiredViewAsType(source, R.id.open_vip_bottom_tip_tv, "field 'mTipsTv'", TextView.class);
    // Restore and continue have no field in the activity; only their listener and kept reference
    // are set.
    view = ViewFinder.findRequiredView(source, R.id.restore_btn, "method 'onRestoreClick'");
    viewRestoreBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onRestoreClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.continue_to_subscribe_tv, "method 'onContinueClick'");
    viewContinueBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target before clearing the field, so the activity fields below can still be reached
    // while this binding already counts as cleared.
    VipNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mMonthGear = null;
    target.mMonthRb = null;
    target.mMonthTv = null;
    target.mYearGear = null;
    target.mYearRb = null;
    target.mYearTv = null;
    target.mTermsTv = null;
    target.mPrivacyTv = null;
    target.mArrowIv = null;
    target.mOverHintTv = null;
    target.mViewPager = null;
    target.mAdvTv = null;
    target.mTipsTv = null;

    // Each listener holds the activity it was created with, so detaching them releases that
    // reference from the views.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewMonthGear.setOnClickListener(null);
    viewMonthGear = null;
    viewYearGear.setOnClickListener(null);
    viewYearGear = null;
    viewRestoreBtn.setOnClickListener(null);
    viewRestoreBtn = null;
    viewContinueBtn.setOnClickListener(null);
    viewContinueBtn = null;
  }
}
