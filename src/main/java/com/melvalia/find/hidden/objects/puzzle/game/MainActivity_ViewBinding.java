/*
 * Wires MainActivity's carousel, VIP button and two counter text views to views under a root view.
 * Clicks from the VIP button, play layout, bottom play button and settings button are routed to
 * target.onViewClick. Only the VIP button is both an activity field and a click source; the other
 * three clickable views are kept here only so that unbind can detach their listeners. unbind
 * clears the four target fields, removes the four listeners, and throws IllegalStateException if
 * called a second time.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvalia.find.hidden.objects.puzzle.game.views.DiscreteScrollView.DiscreteScrollView;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View viewVipBtn;

  public View viewPlayLayout;

  public View viewBottomPlayBtn;

  public View viewSettingsBtn;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.itemScrollView = ViewFinder.findRequiredViewAsType(source, R.id.itemScrollView, "field 'itemScrollView'", DiscreteScrollView.class);
    // mVipBtn is typed as plain View, so this view is assigned without a cast.
    view = ViewFinder.findRequiredView(source, R.id.home_vip_btn, "field 'mVipBtn' and method 'onViewClick'");
    target.mVipBtn = view;
    viewVipBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
    target.mCategoryCountTv = ViewFinder.findRequiredViewAsType(source, R.id.level_count_tv, "field 'mCategoryCountTv'", TextView.class);
    target.mCurrentIndexTv = ViewFinder.findRequiredViewAsType(source, R.id.current_index_tv, "field 'mCurrentIndexTv'", TextView.class);
    // play_layout and bottom_play_btn both reach onViewClick, which treats them the same way.
    view = ViewFinder.findRequiredView(source, R.id.play_layout, "method 'onViewClick'");
    viewPlayLayout = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.bottom_play_btn, "method 'onViewClick'");
    viewBottomPlayBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.settings_btn, "method 'onViewClick'");
    viewSettingsBtn = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the binding as cleared for the check above.
    this.target = null;

    target.itemScrollView = null;
    target.mVipBtn = null;
    target.mCategoryCountTv = null;
    target.mCurrentIndexTv = null;

    // The stored views are used here because target.mVipBtn was already set to null.
    viewVipBtn.setOnClickListener(null);
    viewVipBtn = null;
    viewPlayLayout.setOnClickListener(null);
    viewPlayLayout = null;
    viewBottomPlayBtn.setOnClickListener(null);
    viewBottomPlayBtn = null;
    viewSettingsBtn.setOnClickListener(null);
    viewSettingsBtn = null;
  }
}
