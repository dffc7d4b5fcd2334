/*
 * Connects VipActivity's fields to its layout views and routes their clicks to its handler
 * methods, then undoes both in unbind. The constructor looks up each view under the source view
 * and stores it on the target. Clickable views are also kept in fields here, so unbind can clear
 * their listeners. unbind may run once; a second call throws.
 */
package com.melvalia.find.hidden.objects.puzzle.game.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public VipActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  public View monthGearView;
  public View yearGearView;
  public View backBtnView;
  public View restoreBtnView;
  public View buyBtnView;

  /**
   * Binds against the window's decor view, so lookups cover the whole content set in initContent;
   * it must run after setContentView.
   */
  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that use this view.
    view = ViewFinder.findRequiredView(source, R.id.month_vip, "field 'mMonthGear' and method 'onGearClick'");
    target.mMonthGear = view;
    monthGearView = view;
    // Both gears share onGearClick, which tells them apart by view id.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGearClick(p0);
      }
    });
    target.mMonthRb = ViewFinder.findRequiredView(source, R.id.month_radio, "field 'mMonthRb'");
    view = ViewFinder.findRequiredView(source, R.id.year_vip, "field 'mYearGear' and method 'onGearClick'");
    target.mYearGear = view;
    yearGearView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGearClick(p0);
      }
    });
    target.mYearRb = ViewFinder.findRequiredView(source, R.id.year_radio, "field 'mYearRb'");
    view = ViewFinder.findRequiredView(source, R.id.back_btn, "field 'mCloseBtn' and method 'onViewClick'");
    target.mCloseBtn = view;
    backBtnView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    target.mYearTv = ViewFinder.findRequiredViewAsType(source, R.id.year_text, "field 'mYearTv'", TextView.class);
    target.mTipsTv = ViewFinder.findRequiredViewAsType(source, R.id.gear_tips_tv, "field 'mTipsTv'", TextView.class);
    target.mTermsTv = ViewFinder.findRequiredViewAsType(source, R.id.terms_of_use_tv, "field 'mTermsTv'", TextView.class);
    target.mPrivacyTv = ViewFinder.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'mPrivacyTv'", TextView.class);
    target.mArrowIv = ViewFinder.findRequiredView(source, R.id.contivue_arrow_iv, "field 'mArrowIv'");
    // Restore and buy are only wired to methods, so they are not stored on the target.
    view = ViewFinder.findRequiredView(source, R.id.restore_btn, "method 'onRestoreClick'");
    restoreBtnView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.buy_btn, "method 'onContinueClick'");
    buyBtnView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Guards against a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthGear = null;
    target.mMonthRb = null;
    target.mYearGear = null;
    target.mYearRb = null;
    target.mCloseBtn = null;
    target.mYearTv = null;
    target.mTipsTv = null;
    target.mTermsTv = null;
    target.mPrivacyTv = null;
    target.mArrowIv = null;

    // Removing the listeners drops the anonymous classes that hold the target.
    monthGearView.setOnClickListener(null);
    monthGearView = null;
    yearGearView.setOnClickListener(null);
    yearGearView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
