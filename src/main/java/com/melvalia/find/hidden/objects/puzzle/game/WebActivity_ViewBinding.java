/*
 * Binds WebActivity's title TextView and WebView fields by id and sends back_btn clicks to
 * onBackClick. When only the activity is given, it searches the window's decor view. unbind may
 * run once: it nulls target first, throws IllegalStateException if bindings were already cleared,
 * then clears both fields and the back listener.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.ClickListener;

public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity target;

  public View backButtonView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = ViewFinder.findViewAsType(source, R.id.title_view, "field 'mTitleTv'", TextView.class);
    target.mWebView = ViewFinder.findViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = ViewFinder.findView(source, R.id.back_btn, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mWebView = null;

    // The listener is detached before the view reference is dropped.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
