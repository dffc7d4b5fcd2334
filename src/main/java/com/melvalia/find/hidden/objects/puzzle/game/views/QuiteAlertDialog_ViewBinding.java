/*
 * Wires the positive and negative buttons of the dialog's layout to onPositiveClick and
 * onNegativeClick. Each button is kept here so unbind can detach its listener. The dialog has no
 * bound fields, so unbind only clears the target and the two buttons. A second unbind throws
 * because target is already null.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class QuiteAlertDialog_ViewBinding implements Unbinder {
  public QuiteAlertDialog target;

  @UiThread
  public QuiteAlertDialog_ViewBinding(QuiteAlertDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.positive_btn, "method 'onPositiveClick'");
    positiveButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.negative_btn, "method 'onNegativeClick'");
    // Kept so unbind can remove the listener without another view lookup.
    negativeButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    positiveButton.setOnClickListener(null);
    positiveButton = null;
    negativeButton.setOnClickListener(null);
    negativeButton = null;
  }

  public View positiveButton;

  public View negativeButton;
}
