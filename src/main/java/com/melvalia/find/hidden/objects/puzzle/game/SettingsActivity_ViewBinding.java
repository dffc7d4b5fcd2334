/*
 * Connects SettingsActivity to its layout. The constructor binds the mSwitch field and attaches
 * one click listener each to back_btn, sound_btn, share_btn and privacy_btn, keeping each button
 * view in a field of its own. unbind nulls target first, so a second call throws
 * IllegalStateException. It then clears the switch and detaches and drops all four listeners.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.ClickListener;

public class SettingsActivity_ViewBinding implements Unbinder {
  public SettingsActivity target;

  public View backButtonView;

  public View shareButtonView;

  public View soundButtonView;

  public View privacyButtonView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // One local is reused for each lookup; the per-button fields keep the views for unbind.
    View view;
    target.mSwitch = ViewFinder.findViewAsType(source, R.id.switch_sound, "field 'mSwitch'", Switch.class);
    view = ViewFinder.findView(source, R.id.back_btn, "method 'onViewClick'");
    backButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        // Only onViewClick takes the clicked view; the other three handlers are called with no
        // arguments.
        target.onViewClick(p0);
      }
    });
    view = ViewFinder.findView(source, R.id.sound_btn, "method 'onSoundClick'");
    soundButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundClick();
      }
    });
    view = ViewFinder.findView(source, R.id.share_btn, "method 'onShareClick'");
    shareButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = ViewFinder.findView(source, R.id.privacy_btn, "method 'onPrivacyClick'");
    privacyButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Checked before anything is cleared, so a repeated call changes nothing and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;

    // Each button's listener is removed before its reference is dropped, in the same way for all
    // four.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    soundButtonView.setOnClickListener(null);
    soundButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
  }
}
