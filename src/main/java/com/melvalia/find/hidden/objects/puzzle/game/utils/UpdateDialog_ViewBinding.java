/*
 * Connects the dialog's layout to its fields and click handlers. The constructor finds the
 * description text, the later button and the ok button in source, assigns the first two to the
 * dialog, and routes clicks to onLaterClick and onUpdateClick. unbind undoes this once, clearing
 * the dialog's fields, both listeners and the button references kept here.
 */
package com.melvalia.find.hidden.objects.puzzle.game.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class UpdateDialog_ViewBinding implements Unbinder {
  public UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.updateDescTv = ViewFinder.findRequiredViewAsType(source, R.id.update_desc_tv, "field 'updateDescTv'", TextView.class);
    View view = ViewFinder.findRequiredView(source, R.id.later_btn, "field 'laterTv' and method 'onLaterClick'");
    target.laterTv = view;
    // The button is also kept here so unbind can detach its listener after the dialog's field has
    // been nulled.
    laterButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ok_btn, "method 'onUpdateClick'");
    okButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateDescTv = null;
    target.laterTv = null;

    laterButton.setOnClickListener(null);
    laterButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }

  public View laterButton;

  public View okButton;
}
