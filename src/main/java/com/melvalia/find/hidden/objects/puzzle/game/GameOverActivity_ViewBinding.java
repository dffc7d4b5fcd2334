/*
 * Wires a GameOverActivity's view fields to views found under a root view, and routes clicks on
 * three of them to the activity. The constructor fills each target field from ViewFinder, using
 * the view's resource id and expected class. For the single, try-again and next buttons it also
 * keeps the raw View here and installs a ClickListener that forwards to target.onViewClick. unbind
 * reverses all of this and works only once after construction: it nulls the target fields,
 * detaches the three listeners and drops the stored views. A second call throws
 * IllegalStateException.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import nl.dionsegijn.konfetti.KonfettiView;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class GameOverActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public GameOverActivity target;

  /**
   * Kept apart from target.single_btn so unbind can still reach the view to remove its listener
   * after the activity's fields are cleared; the two fields below serve the same purpose.
   */
  public View viewSingleBtn;

  public View viewTryAgainBtn;

  public View viewNextBtn;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs.
   */
  @UiThread
  public GameOverActivity_ViewBinding(GameOverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameOverActivity_ViewBinding(final GameOverActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so one lookup serves both the field assignment and the
    // listener setup.
    View view;
    target.dialog_view = ViewFinder.findRequiredViewAsType(source, R.id.dialog_view, "field 'dialog_view'", RelativeLayout.class);
    target.dialog_bg = ViewFinder.findRequiredViewAsType(source, R.id.dialog_bg, "field 'dialog_bg'", RelativeLayout.class);
    target.light = ViewFinder.findRequiredViewAsType(source, R.id.light, "field 'light'", ImageView.class);
    target.preview_layout = ViewFinder.findRequiredViewAsType(source, R.id.preview_layout, "field 'preview_layout'", RelativeLayout.class);
    target.preview = ViewFinder.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.mask_view = ViewFinder.findRequiredViewAsType(source, R.id.mask_view, "field 'mask_view'", ImageView.class);
    target.crown_view = ViewFinder.findRequiredViewAsType(source, R.id.crown_view, "field 'crown_view'", ImageView.class);
    target.star_layout = ViewFinder.findRequiredViewAsType(source, R.id.star_layout, "field 'star_layout'", RelativeLayout.class);
    target.star1 = ViewFinder.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star1_anim = ViewFinder.findRequiredViewAsType(source, R.id.star1_anim, "field 'star1_anim'", LottieAnimationView.class);
    target.star2 = ViewFinder.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star2_anim = ViewFinder.findRequiredViewAsType(source, R.id.star2_anim, "field 'star2_anim'", LottieAnimationView.class);
    target.star3 = ViewFinder.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star3_anim = ViewFinder.findRequiredViewAsType(source, R.id.star3_anim, "field 'star3_anim'", LottieAnimationView.class);
    target.hidden_count = ViewFinder.findRequiredViewAsType(source, R.id.hidden_count, "field 'hidden_count'", TextView.class);
    target.title_view = ViewFinder.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", TextView.class);
    // The description names both the field and the handler, because this one view fills
    // target.single_btn and also takes the click listener.
    view = ViewFinder.findRequiredView(source, R.id.single_btn, "field 'single_btn' and method 'onViewClick'");
    target.single_btn = ViewFinder.castView(view, R.id.single_btn, "field 'single_btn'", Button.class);
    viewSingleBtn = view;
    // All three button listeners call the same target.onViewClick, so the activity must branch on
    // the clicked view's id.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        // Uses the captured constructor parameter rather than this.target, so the forwarding does
        // not depend on this.target still being set.
        target.onViewClick(v);
      }
    });
    // multi_btn is only assigned to a field; no click listener is attached to it here.
    target.multi_btn = ViewFinder.findRequiredViewAsType(source, R.id.multi_btn, "field 'multi_btn'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.try_again_btn, "field 'try_again_btn' and method 'onViewClick'");
    target.try_again_btn = ViewFinder.castView(view, R.id.try_again_btn, "field 'try_again_btn'", Button.class);
    viewTryAgainBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'onViewClick'");
    target.next_btn = ViewFinder.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClick(v);
      }
    });
    target.konfettiView = ViewFinder.findRequiredViewAsType(source, R.id.konfettiView, "field 'konfettiView'", KonfettiView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below still has the
    // activity to work on.
    GameOverActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_view = null;
    target.dialog_bg = null;
    target.light = null;
    target.preview_layout = null;
    target.preview = null;
    target.mask_view = null;
    target.crown_view = null;
    target.star_layout = null;
    target.star1 = null;
    target.star1_anim = null;
    target.star2 = null;
    target.star2_anim = null;
    target.star3 = null;
    target.star3_anim = null;
    target.hidden_count = null;
    target.title_view = null;
    target.single_btn = null;
    target.multi_btn = null;
    target.try_again_btn = null;
    target.next_btn = null;
    target.konfettiView = null;

    // Listeners are removed through the views stored here, since target.single_btn and the other
    // button fields were just set to null.
    viewSingleBtn.setOnClickListener(null);
    viewSingleBtn = null;
    viewTryAgainBtn.setOnClickListener(null);
    viewTryAgainBtn = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
  }
}
