/*
 * Wires PictureListActivity's views by id. The constructor looks up title_view and
 * picture_recycler, stores them in the activity's public fields, and routes back_btn clicks to
 * onViewClick. The one-argument form searches the window's decor view. unbind undoes this once: it
 * clears the fields and the listener, and a second call throws IllegalStateException because
 * target is already null.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.ClickListener;

public class PictureListActivity_ViewBinding implements Unbinder {
  public PictureListActivity target;

  public View backButtonView;

  @UiThread
  public PictureListActivity_ViewBinding(PictureListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureListActivity_ViewBinding(final PictureListActivity target, View source) {
    this.target = target;

    View view;
    target.title_view = ViewFinder.findViewAsType(source, R.id.title_view, "field 'title_view'", TextView.class);
    target.picture_recycler = ViewFinder.findViewAsType(source, R.id.picture_recycler, "field 'picture_recycler'", RecyclerView.class);
    view = ViewFinder.findView(source, R.id.back_btn, "method 'onViewClick'");
    // Kept so unbind can detach the click listener.
    backButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.picture_recycler = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
