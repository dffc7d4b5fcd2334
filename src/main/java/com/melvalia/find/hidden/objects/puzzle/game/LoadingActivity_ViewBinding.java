/*
 * Wires LoadingActivity's three view fields to views under a root view, and routes clicks from
 * back_btn and try_again to target.onViewClick, which tells them apart by id. Those two buttons
 * have no field on the activity, so their views are kept here only so that unbind can detach the
 * listeners later.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class LoadingActivity_ViewBinding implements Unbinder {
  public LoadingActivity target;

  public View viewBackBtn;

  public View viewTryAgain;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    target.loading_layout = ViewFinder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", RelativeLayout.class);
    target.loading_gif = ViewFinder.findRequiredViewAsType(source, R.id.loading_gif, "field 'loading_gif'", ImageView.class);
    target.download_failed_layout = ViewFinder.findRequiredViewAsType(source, R.id.download_failed_layout, "field 'download_failed_layout'", LinearLayout.class);
    // The description names only the handler, because this view fills no field on the activity.
    view = ViewFinder.findRequiredView(source, R.id.back_btn, "method 'onViewClick'");
    viewBackBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.try_again, "method 'onViewClick'");
    viewTryAgain = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    // A cleared target means unbind has already run; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_layout = null;
    target.loading_gif = null;
    target.download_failed_layout = null;

    // The listeners are detached so these views no longer call into the activity after unbinding.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
  }
}
