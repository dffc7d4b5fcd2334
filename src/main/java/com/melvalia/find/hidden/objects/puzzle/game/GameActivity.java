/*
 * Runs one timed hidden-object round: the item list shows which outlined items are still to be
 * found, a tap on a matching area counts as a find, and any other tap costs ten seconds. Each find
 * plays a pulse, a flying star and an outline, then removes the item from allPaths and the adapter
 * after a short delay, and checkStars turns the remaining count into stars. A Handler drives the
 * clock one message per second, and penalties and pauses reschedule that single chain. The round
 * ends by timeout or when no items remain: finishGame opens the result screen, saves the best
 * record and closes the screen. Hints come free, or after a rewarded ad, and always point at the
 * first unfound item.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.UserRecordModel;
import com.melvalia.find.hidden.objects.puzzle.game.views.ClipView;
import com.melvalia.find.hidden.objects.puzzle.game.views.FindMaskView;
import com.melvalia.find.hidden.objects.puzzle.game.views.QuiteAlertDialog;
import com.melvalia.find.hidden.objects.puzzle.game.views.SelectedView;
import com.melvalia.find.hidden.objects.puzzle.game.views.StarTrackView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.PictureRepository;
import unnamed.AdManager;
import unnamed.EventReporter;
import unnamed.SvgPath;
import unnamed.PreferenceStore;
import unnamed.SubsEventHandler;

/**
 * Activity lifecycle work goes through the BaseActivity hooks; the same instance listens for taps
 * on the picture and for ad callbacks from AdManager.
 */
public class GameActivity extends BaseActivity implements View.OnTouchListener, AdManager.AdListener {
    public static final int ONE_STAR = 1;
    public static final int NO_STARS = 0;
    public static final int TWO_STARS = 2;
    /**
     * Message codes for timerHandler: one countdown tick, applying a ten second penalty, and
     * hiding the penalty badge a second later.
     */
    private static final int MSG_COUNT_DOWN = 0;
    private static final int MSG_PRINT_TIME_PENALTY = 1;
    private static final int MSG_HIDE_TIME_PENALTY = 2;

    public @BindView(R.id.back_btn) ImageView mBackBtnIv;
    public @BindView(R.id.clipView) ClipView mClipView;
    public @BindView(R.id.findMask) FindMaskView mFindMaskView;
    public @BindView(R.id.guide_hand) ImageView mGuideHand;
    public @BindView(R.id.hints_btn) ImageView mHintBtnIv;
    public @BindView(R.id.hints_layout_cl) View mHintsLayoutCl;
    public @BindView(R.id.item_recycler) RecyclerView mRecyclerView;
    public @BindView(R.id.picture) AppCompatImageView mImageView;
    public @BindView(R.id.picture_layout) RelativeLayout mPictureLayout;
    public @BindView(R.id.star_track_view) StarTrackView mStarTrackView;
    public @BindView(R.id.hints_ad_iv) ImageView mHintsAdIv;
    public @BindView(R.id.time10s) ImageView mTime10sIv;
    public @BindView(R.id.timeout_text) TextView mTimeoutTv;

    /**
     * Only one MSG_COUNT_DOWN should be pending at a time, so every code path that reschedules a
     * tick first removes the pending one.
     */
    private Handler timerHandler = new Handler(new TimerCallback(this));
    private PictureMetaModel pictureMeta;
    private SvgPath selectedPath;
    private ValueAnimator hintAnimator;
    /**
     * Holds the matched items not yet removed; a found item leaves it only when its removal runs,
     * 800 ms after its pulse animation ends.
     */
    private List<SvgPath> allPaths = new ArrayList<>();
    /**
     * Every item tapped correctly is added here at once and never removed, so it also bridges the
     * gap before the removal from allPaths.
     */
    private List<SvgPath> foundPaths = new ArrayList<>();
    /**
     * Overwritten by the picture's total time in initContent before the first tick.
     */
    private int remainingTime = 180;
    /**
     * Stays NO_STARS until checkStars sees at most two thirds of the items still left; it is
     * passed to the result screen and saved in the record.
     */
    private int starCount;
    private boolean isQuitting = false;
    /**
     * Set by onRewarded and read by onAdDismissed, so a hint is granted only when the ad was
     * watched to its reward.
     */
    private boolean pendingHint = false;
    private int totalItems, correctSoundId, errorSoundId;
    private PictureAdapter pictureAdapter;
    private MediaPlayer bgmPlayer;
    private SoundPool soundPool;

    /**
     * The activity is held through a SoftReference, and each message first checks that the
     * activity still exists and is not finishing; otherwise it drops the reference and consumes
     * the message.
     */
    public static class TimerCallback implements Handler.Callback {
        public SoftReference<GameActivity> activityRef;

        public TimerCallback(GameActivity instance) {
            activityRef = new SoftReference<>(instance);
        }

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                activityRef.clear();
                return true;
            }
            switch (msg.what) {
                // Each tick lowers the time by one and schedules the next tick, so the chain runs
                // until zero or until a message removal; formatElapsedTime shows 95 as 01:35, and
                // from 30 down the text turns pink.
                case MSG_COUNT_DOWN:
                    if (activityRef.get().remainingTime > 0) {
                        activityRef.get().remainingTime--;
                        if (activityRef.get().remainingTime <= 30) {
                            activityRef.get().mTimeoutTv.setTextColor(activityRef.get().getResources().getColor(R.color.pink_text));
                        }
                        activityRef.get().mTimeoutTv.setText(DateUtils.formatElapsedTime(activityRef.get().remainingTime));
                        msg.getTarget().sendEmptyMessageDelayed(MSG_COUNT_DOWN, DateUtils.SECOND_IN_MILLIS);
                    } else {
                        activityRef.get().finishGame();
                    }
                    break;
                // Sent only after showTimePenalty removed the pending tick, so this branch
                // restarts exactly one countdown chain. From 35 the time drops to 25 and turns
                // pink; from 10 or less it is set to zero and the round ends at once; at zero
                // nothing happens.
                case MSG_PRINT_TIME_PENALTY:
                    if (activityRef.get().remainingTime > 10) {
                        activityRef.get().remainingTime -= 10;
                        if (activityRef.get().remainingTime <= 30) {
                            activityRef.get().mTimeoutTv.setTextColor(activityRef.get().getResources().getColor(R.color.pink_text));
                        }
                        activityRef.get().mTimeoutTv.setText(DateUtils.formatElapsedTime(activityRef.get().remainingTime));
                        msg.getTarget().sendEmptyMessageDelayed(MSG_HIDE_TIME_PENALTY, DateUtils.SECOND_IN_MILLIS);
                        msg.getTarget().sendEmptyMessageDelayed(MSG_COUNT_DOWN, DateUtils.SECOND_IN_MILLIS);
                    } else if (activityRef.get().remainingTime > 0) {
                        activityRef.get().remainingTime = 0;
                        activityRef.get().mTimeoutTv.setText(DateUtils.formatElapsedTime(activityRef.get().remainingTime));
                        msg.getTarget().sendEmptyMessageDelayed(MSG_HIDE_TIME_PENALTY, DateUtils.SECOND_IN_MILLIS);
                        activityRef.get().finishGame();
                    }
                    break;
                case MSG_HIDE_TIME_PENALTY:
                    activityRef.get().mTime10sIv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Runs once from initContent, after view binding and after pictureMeta is read.
     */
    private void initViews() {
        mTimeoutTv.setText(DateUtils.formatElapsedTime(remainingTime));
        mBackBtnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageLoader.with(this).load(pictureMeta.picture())
                .into(mImageView);
        mImageView.setOnTouchListener(this);
        // Collect the item image names, at most getTotal() of them
        final List<String> itemFileNames = new ArrayList<>();
        String[] names = pictureMeta.itemNames();
        // A name counts only if it ends in .png, and the loop stops when the list holds getTotal()
        // names; with getTotal() of 8 and 12 png names, only the first 8 are kept.
        for (int i = 0; i < names.length; i++) {
            if (names[i].endsWith(".png")) {
                itemFileNames.add(names[i]);
            }
            if (itemFileNames.size() == pictureMeta.getTotal()) {
                break;
            }
        }
        // Posting waits until the image view is laid out, so its width and height are real when
        // the paths are scaled to the viewport.
        mImageView.post(() -> {
            try {
                List<SvgPath> pathsForViewport = pictureMeta.getPathsForViewport(mImageView.getWidth(), mImageView.getHeight());
                ArrayList<SvgPath> matchedPaths = new ArrayList<>();
                for (SvgPath path : pathsForViewport) {
                    // A path becomes a playable item only when its name plus .png is in the kept
                    // list, so allPaths and the adapter start with the same items in the same
                    // order.
                    if (itemFileNames.contains(path.name + ".png")) {
                        allPaths.add(path);
                        matchedPaths.add(path);
                    }
                }
                mClipView.setBitmap(pictureMeta.pictureBitmap());
                pictureAdapter = new PictureAdapter(matchedPaths);
                mRecyclerView.setAdapter(pictureAdapter);
                // Captured before any find, so totalItems minus the current adapter count gives
                // the number found.
                totalItems = pictureAdapter.getItemCount();
                // On the very first game the flag is stored and a hint is shown for free as a
                // guide.
                if (!PreferenceStore.getInstance().getBoolean("Guide")) {
                    PreferenceStore.getInstance().putBoolean("Guide", true);
                    showNextHint();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Without ads removed, a hint needs a rewarded ad; onRewarded and onAdDismissed then grant
        // it.
        mHintBtnIv.setOnClickListener(view -> {
            if (hasRemovedAds()) {
                showNextHint();
            } else {
                showHintAd();
            }
        });
        if (hasRemovedAds()) {
            mHintsAdIv.setVisibility(View.GONE);
        }
        startHintAnimation();
    }

    private void startCountdown() {
        timerHandler.sendEmptyMessage(MSG_COUNT_DOWN);
    }

    private void showHintAd() {
        EventReporter.logWatchAd();
        // When no rewarded ad is ready, one is requested for a later tap and the player is told to
        // try again.
        if (AdManager.getInstance().isRewardedReady()) {
            AdManager.getInstance().showRewarded(this);
        } else {
            AdManager.getInstance().loadRewarded(this);
            SubsEventHandler.showToast("No available ads, try again later.");
        }
    }

    private void showNextHint() {
        // Does nothing while a hint is already showing, and points only at the first path still in
        // allPaths; if that item was just found and waits for removal, no hint is shown.
        if (selectedPath == null && allPaths != null && !allPaths.isEmpty()) {
            SvgPath next = allPaths.get(0);
            if (foundPaths.indexOf(next) < 0) {
                selectedPath = next;
                if (pictureAdapter != null) {
                    int adapterPosition = pictureAdapter.getData().indexOf(selectedPath);
                    int firstCompletelyVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Scrolls the item list only when the target cell is not fully visible.
                    if (adapterPosition < firstCompletelyVisible || adapterPosition > lastCompletelyVisible) {
                        mRecyclerView.smoothScrollToPosition(adapterPosition);
                    }
                    mFindMaskView.setVisibility(View.VISIBLE);
                    mFindMaskView.setSvgPath(selectedPath);
                    // Rebinding this cell lets convert draw the highlighted background for the
                    // hinted item.
                    pictureAdapter.notifyItemChanged(adapterPosition);
                    showGuideHand();
                }
            }
        }
    }

    private void finishGame() {
        // For example, with 9 items and 3 left in the adapter, 6 count as found.
        int foundItems = totalItems - pictureAdapter.getItemCount();
        EventReporter.logGuanka(pictureMeta.getCategory(), pictureMeta.getTitle(), starCount);
        GameOverActivity.start(getApplicationContext(), starCount, foundItems, pictureMeta);
        // The record is saved with the stars and count reached before the screen closes.
        saveRecord();
        finish();
    }

    private void checkStars() {
        if (pictureAdapter == null) {
            return;
        }
        LottieAnimationView lottieAnimationView;
        int remainingItems = pictureAdapter.getItemCount();
        // Integer division sets the bands; with 9 items: more than 6 left gives no change, 4 to 6
        // one star, 1 to 3 two stars, and 0 three stars. Since the count only falls, starCount
        // never goes down.
        if (remainingItems > totalItems * 2 / 3) {
            return;
        } else if (remainingItems > totalItems / 3) {
            starCount = ONE_STAR;
            lottieAnimationView = findViewById(R.id.star1_anim);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        } else if (remainingItems > 0) {
            starCount = TWO_STARS;
            lottieAnimationView = findViewById(R.id.star2_anim);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        } else {
            starCount = 3;
            lottieAnimationView = findViewById(R.id.star3_anim);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();

            // Clearing every pending message stops the clock and any penalty so no second
            // finishGame comes from the timer.
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
            finishGame();
        }
    }

    private void saveRecord() {
        int foundItems = totalItems - pictureAdapter.getItemCount();
        UserRecordModel userRecordModel = PictureRepository.getInstance().getRecord(pictureMeta.getCategory(), pictureMeta.getId());
        // Overwrites the stored record only when this round found more items than it holds, so a
        // weaker replay keeps the earlier result.
        if (foundItems > userRecordModel.getCurrentCount()) {
            userRecordModel.setFinish(starCount > NO_STARS);
            userRecordModel.setUnlock(false);
            userRecordModel.setStartCount(starCount);
            userRecordModel.setCurrentCount(foundItems);
            PictureRepository.getInstance().saveRecord(userRecordModel);
        }
    }

    private void setupSound() {
        // With sound off, bgmPlayer and soundPool stay null, and every later use checks for that.
        if (!PreferenceStore.getInstance().getBoolean("switch_sound", true)) {
            return;
        }
        bgmPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bgm);
        bgmPlayer.setLooping(true);
        // Lollipop and newer build the pool with audio attributes; older versions use the older
        // constructor, both allowing three streams at once on the music stream.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        correctSoundId = soundPool.load(getApplicationContext(), R.raw.correct, 1);
        errorSoundId = soundPool.load(getApplicationContext(), R.raw.error, 1);
    }

    private void startHintAnimation() {
        // One pass tilts the hint button 15 degrees, back, -15 degrees and back in 120 ms; with
        // three repeats, four passes play after the first 3 second delay.
        hintAnimator = ValueAnimator.ofFloat(15, 0, -15, 0);
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mHintsLayoutCl.setRotation((float) valueAnimator.getAnimatedValue());
            }
        });
        hintAnimator.setStartDelay(3000);
        hintAnimator.setDuration(120);
        hintAnimator.setRepeatCount(3);
        hintAnimator.setRepeatMode(ValueAnimator.RESTART);
        hintAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end listener repeats the wobble every 8 seconds until
                // onDestroyHook removes this listener before cancelling.
                hintAnimator.setStartDelay(8000);
                hintAnimator.start();
            }
        });
        hintAnimator.start();
    }

    private void showGuideHand() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mGuideHand.getLayoutParams();
        // Places the hand one item width left of the item and at its vertical centre; bounds left
        // 200, width 50, top 100, height 40 give margins 150 and 120.
        layoutParams.leftMargin = (int) (selectedPath.bounds.left - selectedPath.bounds.width());
        layoutParams.topMargin = (int) (selectedPath.bounds.top + selectedPath.bounds.height() / 2);
        mGuideHand.setLayoutParams(layoutParams);
        mGuideHand.setVisibility(View.VISIBLE);
        // The hand moves from 60 percent of its width left and 60 percent of its height down to
        // its place and back, forever, until a correct tap clears it.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -0.6f,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.6f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        mGuideHand.startAnimation(translateAnimation);
    }

    @Override
    public void initContent(@Nullable Bundle bundle) {
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        // The extra key must match the one written by start.
        pictureMeta = (PictureMetaModel) getIntent().getSerializableExtra("PictureMetaModel");
        remainingTime = pictureMeta.getTotaltime();
        AdManager.getInstance().setListener(this);
        initViews();
        // The first tick runs at once; onResumeHook then replaces it with a tick delayed by one
        // second.
        startCountdown();
        setupSound();
    }

    @Override
    public void onResumeHook() {
        // Removing first keeps a single countdown chain when the screen resumes.
        timerHandler.removeMessages(MSG_COUNT_DOWN);
        timerHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, DateUtils.SECOND_IN_MILLIS);
        if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
            bgmPlayer.start();
        }
    }

    @Override
    public void onPauseHook() {
        // Pausing removes only the countdown; a penalty already queued still runs and restarts it.
        timerHandler.removeMessages(MSG_COUNT_DOWN);
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Reset so a dialog closed in any way other than quitting restarts the clock in onDismiss.
        isQuitting = false;
        timerHandler.removeMessages(MSG_COUNT_DOWN);
        QuiteAlertDialog.show(new QuiteAlertDialog.Callback() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                isQuitting = true;
                finish();
            }

            @Override
            public void onDismiss() {
                // The dialog is also dismissed when the game is destroyed, after its handler is gone.
                if (!isQuitting && timerHandler != null) {
                    // A resume while the dialog was open may have restarted the clock already.
                    timerHandler.removeMessages(MSG_COUNT_DOWN);
                    timerHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, DateUtils.SECOND_IN_MILLIS);
                }
            }
        }, getSupportFragmentManager());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Reacts only on ACTION_UP and returns true for every event, so the view keeps receiving
        // the full gesture.
        if (event.getAction() == MotionEvent.ACTION_UP && allPaths != null) {
            SvgPath hitPath = null;
            float x = event.getX();
            float y = event.getY();
            // With no hint showing, the first unfound path containing the tap wins; while a hint
            // shows, only the hinted path counts and any other tap is a miss with a penalty.
            if (selectedPath == null) {
                for (SvgPath path : allPaths) {
                    // A found item stays in allPaths until its removal runs; it is no hit again.
                    if (path.hitArea.contains(x, y) && !foundPaths.contains(path)) {
                        hitPath = path;
                        break;
                    }
                }
            } else if (selectedPath.hitArea.contains(x, y)) {
                hitPath = selectedPath;
                mFindMaskView.setVisibility(View.GONE);
                mGuideHand.setVisibility(View.GONE);
                mGuideHand.clearAnimation();
                selectedPath = null;
            }
            if (hitPath != null) {
                // Recorded as found at once, so a repeated tap on the same spot during the
                // animation is treated as a miss.
                foundPaths.add(hitPath);
                flyStarToItem(hitPath);
                animateFoundPath(hitPath);
            } else {
                showTimePenalty(x, y);
            }
        }
        return true;
    }

    private void flyStarToItem(SvgPath path) {
        if (pictureAdapter == null) {
            return;
        }
        int adapterPosition = pictureAdapter.getData().indexOf(path);
        if (adapterPosition < 0) {
            return;
        }

        int firstCompletelyVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        View targetView = mRecyclerView.getLayoutManager().findViewByPosition(adapterPosition);
        // When the cell is off screen it may have no view yet, so the star aims at the first or
        // last fully visible cell while the list scrolls.
        if (adapterPosition < firstCompletelyVisible) {
            mRecyclerView.smoothScrollToPosition(adapterPosition);
            targetView = mRecyclerView.getLayoutManager().findViewByPosition(firstCompletelyVisible);
        }
        if (adapterPosition > lastCompletelyVisible) {
            mRecyclerView.smoothScrollToPosition(adapterPosition);
            targetView = mRecyclerView.getLayoutManager().findViewByPosition(lastCompletelyVisible);
        }
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            // The start point moves the item centre from picture coordinates into the layout by
            // adding the picture layout's offset.
            PointF start = new PointF(path.bounds.centerX() + mPictureLayout.getX(), path.bounds.centerY() + mPictureLayout.getY());
            PointF end = new PointF(location[0] + targetView.getWidth() / 2, location[1] + targetView.getHeight() / 2);
            mStarTrackView.addStar(start, end);
            if (soundPool != null) {
                soundPool.play(correctSoundId, 1, 1, 1, 0, 1f);
            }
        }
    }

    private void showTimePenalty(float x, float y) {
        mTime10sIv.clearAnimation();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTime10sIv.getLayoutParams();
        // Measuring with UNSPECIFIED gives the badge its natural size before the next layout,
        // needed to centre it on the tap.
        mTime10sIv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The badge is centred on the tap and clamped inside the picture; a tap at x 10 with an 80
        // px badge in a 1000 px image gives min(-30, 920), raised to 0.
        marginLayoutParams.leftMargin = Math.max(0, Math.min((int) (x - mTime10sIv.getMeasuredWidth() / 2f),
                mImageView.getWidth() - mTime10sIv.getMeasuredWidth()));
        marginLayoutParams.topMargin = Math.max(0, Math.min((int) (y - mTime10sIv.getMeasuredHeight() / 2f),
                mImageView.getHeight() - mTime10sIv.getMeasuredHeight()));
        mTime10sIv.setLayoutParams(marginLayoutParams);
        mTime10sIv.setVisibility(View.VISIBLE);
        // The pending tick is removed because the penalty message restarts the countdown itself a
        // second later.
        timerHandler.removeMessages(MSG_COUNT_DOWN);
        timerHandler.sendEmptyMessage(MSG_PRINT_TIME_PENALTY);

        // Over one second the badge rises by its own height and fades out; clearAnimation above
        // restarts it on quick repeated misses.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(1000);
        animationSet.addAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1));
        animationSet.addAnimation(new AlphaAnimation(1f, 0));
        mTime10sIv.startAnimation(animationSet);
        if (soundPool != null) {
            soundPool.play(errorSoundId, 1, 1, 1, 0, 1f);
        }
    }

    private void highlightSelected(SvgPath path) {
        SelectedView selectedView = new SelectedView(GameActivity.this);
        // The outline view is 10 px larger than the item bounds and shifted 5 px up and left, so
        // it sits centred over the item.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                (int) path.bounds.width() + 10,
                (int) path.bounds.height() + 10);
        Matrix matrix = new Matrix();
        // The path is moved so the bounds' top-left corner becomes the view's origin.
        matrix.setTranslate(-path.bounds.left, -path.bounds.top);
        Path targetSvgPath = new Path();
        path.path.transform(matrix, targetSvgPath);
        selectedView.setPath(targetSvgPath, 10);
        ((RelativeLayout) findViewById(R.id.picture_layout)).addView(selectedView, layoutParams);
        selectedView.setTranslationX(path.bounds.left - 5);
        selectedView.setTranslationY(path.bounds.top - 5);
    }

    private void animateFoundPath(SvgPath foundPath) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mClipView.getLayoutParams();
        // The clip view is laid exactly over the found item's bounds.
        layoutParams.width = (int) foundPath.bounds.width();
        layoutParams.height = (int) foundPath.bounds.height();
        layoutParams.leftMargin = (int) foundPath.bounds.left;
        layoutParams.topMargin = (int) foundPath.bounds.top;
        mClipView.setLayoutParams(layoutParams);
        // Ratio of bitmap pixels to the displayed image width; a 2048 px bitmap shown at 1024 px
        // gives 2.
        mClipView.scale = (float) mClipView.getBitmap().getWidth() / mImageView.getWidth();
        mClipView.setSvgPath(foundPath);
        mClipView.setVisibility(View.VISIBLE);
        mClipView.invalidate();

        // Grows to twice its size around its centre in 150 ms and reverses once, so the pulse
        // lasts 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2f, 1, 2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mClipView.setVisibility(View.GONE);
                highlightSelected(foundPath);
                // Removal waits 800 ms; until then the item stays in allPaths and the list,
                // guarded by foundPaths.
                mClipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            allPaths.remove(foundPath);
                            pictureAdapter.remove(pictureAdapter.getData().indexOf(foundPath));
                            // Stars are checked only after the item leaves the adapter, since the
                            // rating uses the remaining count.
                            checkStars();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            EventReporter.logCrash(e.getMessage(), pictureMeta, foundPath.name);
                        }
                    }
                }, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mClipView.startAnimation(scaleAnimation);
    }

    @Override
    public void onDestroyHook() {
        // The handler is then set to null, which the dialog's onDismiss checks before restarting
        // the clock.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        // Listeners are removed before cancel, because cancelling ends the animator and the end
        // listener would start it again.
        if (hintAnimator != null) {
            hintAnimator.removeAllUpdateListeners();
            hintAnimator.removeAllListeners();
            hintAnimator.cancel();
        }
        mGuideHand.clearAnimation();
        mClipView.clearAnimation();
        mTime10sIv.clearAnimation();
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        // An interstitial is shown as the game screen closes, when ads apply and one is ready.
        if (shouldShowAds() && AdManager.getInstance().isInterstitialReady()) {
            AdManager.getInstance().showInterstitial();
        }
        AdManager.getInstance().setListener(null);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void onRewarded() {
        // Only marks the reward; the hint appears after the ad closes.
        pendingHint = true;
    }

    @Override
    public void onAdDismissed() {
        // The flag is cleared after every dismissal, so closing an ad early grants nothing later.
        if (pendingHint) {
            showNextHint();
        }
        pendingHint = false;
    }

    @Override
    public void onAdsRemoved() {
        super.onAdsRemoved();
        mHintsAdIv.setVisibility(View.GONE);
    }

    /**
     * Binds each remaining item's image; the hinted item gets a different background.
     */
    public class PictureAdapter extends BaseQuickAdapter<SvgPath, BaseViewHolder> {

        public PictureAdapter(@Nullable List<SvgPath> data) {
            super(R.layout.item_picker, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SvgPath item) {
            ImageView imageView = helper.getView(R.id.image);
            ImageLoader.with(imageView).load(pictureMeta.itemUrl(item.name))
                    .into(imageView);
            // Items match the hint by name; TextUtils.equals compares the two names as text, and a
            // missing hint leaves every cell with the normal background.
            if (selectedPath == null || !TextUtils.equals(selectedPath.name, item.name)) {
                imageView.setBackgroundResource(R.drawable.school_circle);
            } else {
                imageView.setBackgroundResource(R.drawable.family_circle);
            }
        }
    }

    public static void start(Context context, PictureMetaModel pictureMeta) {
        Intent starter = new Intent(context, GameActivity.class);
        starter.putExtra("PictureMetaModel", pictureMeta);
        // An Activity started from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
