/*
 * Looks up thirteen of GameActivity's views by id, stores them in its public fields, and nulls all
 * of them on unbind. Every lookup is a required one and, except for mHintsLayoutCl, is typed to
 * the field's class. The binder keeps the activity in target until unbind, which drops that
 * reference before clearing the fields.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvalia.find.hidden.objects.puzzle.game.views.ClipView;
import com.melvalia.find.hidden.objects.puzzle.game.views.FindMaskView;
import com.melvalia.find.hidden.objects.puzzle.game.views.StarTrackView;

import unnamed.ViewFinder;

/**
 * Binds GameActivity's views into its public fields. The game sets its own listeners, so nothing
 * is routed here. unbind() clears the fields.
 */
public class GameActivity_ViewBinding implements Unbinder {
  public GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // The decor view holds the whole window, so this constructor only finds the ids once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.mBackBtnIv = ViewFinder.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtnIv'", ImageView.class);
    target.mClipView = ViewFinder.findRequiredViewAsType(source, R.id.clipView, "field 'mClipView'", ClipView.class);
    target.mFindMaskView = ViewFinder.findRequiredViewAsType(source, R.id.findMask, "field 'mFindMaskView'", FindMaskView.class);
    target.mGuideHand = ViewFinder.findRequiredViewAsType(source, R.id.guide_hand, "field 'mGuideHand'", ImageView.class);
    target.mHintBtnIv = ViewFinder.findRequiredViewAsType(source, R.id.hints_btn, "field 'mHintBtnIv'", ImageView.class);
    // mHintsLayoutCl is looked up as a plain View, with no class given, unlike every other field.
    target.mHintsLayoutCl = ViewFinder.findRequiredView(source, R.id.hints_layout_cl, "field 'mHintsLayoutCl'");
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.item_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageView = ViewFinder.findRequiredViewAsType(source, R.id.picture, "field 'mImageView'", AppCompatImageView.class);
    target.mPictureLayout = ViewFinder.findRequiredViewAsType(source, R.id.picture_layout, "field 'mPictureLayout'", RelativeLayout.class);
    target.mStarTrackView = ViewFinder.findRequiredViewAsType(source, R.id.star_track_view, "field 'mStarTrackView'", StarTrackView.class);
    target.mHintsAdIv = ViewFinder.findRequiredViewAsType(source, R.id.hints_ad_iv, "field 'mHintsAdIv'", ImageView.class);
    target.mTime10sIv = ViewFinder.findRequiredViewAsType(source, R.id.time10s, "field 'mTime10sIv'", ImageView.class);
    target.mTimeoutTv = ViewFinder.findRequiredViewAsType(source, R.id.timeout_text, "field 'mTimeoutTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // unbind() works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference stops this binder from keeping the activity reachable, and it makes
    // any later call fail the check above.
    this.target = null;

    // After this, GameActivity sees null in every bound field, so code that runs later must not
    // touch these views.
    target.mBackBtnIv = null;
    target.mClipView = null;
    target.mFindMaskView = null;
    target.mGuideHand = null;
    target.mHintBtnIv = null;
    target.mHintsLayoutCl = null;
    target.mRecyclerView = null;
    target.mImageView = null;
    target.mPictureLayout = null;
    target.mStarTrackView = null;
    target.mHintsAdIv = null;
    target.mTime10sIv = null;
    target.mTimeoutTv = null;
  }
}
