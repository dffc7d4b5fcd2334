/*
 * Plays the first party picture through GameActivity, driving it only with touch events and a main
 * looper whose frames are paused and whose clock each step moves by hand. setUp loads the
 * catalogue and opens the game through play. The static play, tap and find helpers are shared with
 * PicturesTest, which runs a downloaded picture the same way. State lives in game and in strip,
 * whose data shrinks as items are found.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.UserRecordModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PictureRepository;
import unnamed.PreferenceStore;
import unnamed.StarBurst;
import unnamed.SvgPath;

/**
 * A game of the bundled picture party_1 (three items): hits, misses, the end by finding everything
 * and by running out of time, and the game-over screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
    private GameActivity game;
    /**
     * The strip's adapter; its data holds the items still to find, so its count drops as the game
     * removes them.
     */
    private BaseQuickAdapter<SvgPath, ?> strip;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).splashDone = true;
        // Blocks until the repository reports the catalogue loaded, so party.get(0) below exists.
        PicturesTest.loadCatalogue();
        PictureMetaModel picture = PictureRepository.getInstance().getResourceModel().party.get(0);
        game = play(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("PictureMetaModel", picture));
        strip = (BaseQuickAdapter<SvgPath, ?>) game.mRecyclerView.getAdapter();
        // Guards the count every test relies on.
        assertEquals(3, strip.getItemCount());
    }

    /** Opens the game of the intent with sound off, and lets it lay out. */
    static GameActivity play(Intent intent) {
        // Written before the activity is built, so the game starts with sound already off.
        PreferenceStore.getInstance().putBoolean("switch_sound", false);
        // The game's hint shake never stops: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The strip set in that time lays out its cells, where found stars fly, a frame later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return game;
    }

    private void tap(float x, float y) {
        tap(game, x, y);
    }

    static void tap(GameActivity game, float x, float y) {
        // A down and an up at the same point and time make a tap with no movement.
        game.mImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        game.mImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of the item and lets its found animation and removal run. */
    private void find(SvgPath item) {
        find(game, item);
    }

    static void find(GameActivity game, SvgPath item) {
        tap(game, item.bounds.centerX(), item.bounds.centerY());
        // Robolectric draws no frames, so the view animation is stepped here as drawing would.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Animation animation = game.mClipView.getAnimation();
            if (animation != null) {
                // Asking for a transformation at the current animation time moves the animation on
                // and, once its time has passed, ends it and fires its listener.
                animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            }
        }
    }

    private int secondsLeft() {
        // The timer text is minutes and seconds: "1:35" gives 60 + 35 = 95.
        String[] time = game.mTimeoutTv.getText().toString().split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    private Intent gameOver() {
        // Takes the intent off the queue of started activities, so a second call looks at the next
        // one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aTapInsideAnItemRemovesItAndATapOutsideTakesTenSeconds() {
        SvgPath first = strip.getData().get(0);
        tap(first.bounds.centerX(), first.bounds.centerY());
        // The first tap has already started one burst.
        StarBurst star = game.mStarTrackView.stars.getFirst();
        // Tapped again before it leaves the strip, the item is not found a second time.
        find(first);
        assertEquals(1, game.mStarTrackView.stars.size());
        assertEquals(2, strip.getItemCount());
        assertFalse(strip.getData().contains(first));
        // The burst has ended and freed its bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(game.mStarTrackView.stars.contains(star));
        assertTrue(star.star.isRecycled());

        int before = secondsLeft();
        // A point in the top-left corner, which the test expects no item to cover.
        tap(2, 2);
        // Past the next frame: the layout the tap asked for holds other messages back until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A miss costs exactly ten seconds and shows mTime10sIv, while the item count stays the
        // same.
        assertEquals(before - 10, secondsLeft());
        assertEquals(View.VISIBLE, game.mTime10sIv.getVisibility());
        assertEquals(2, strip.getItemCount());
    }

    @Test
    public void findingEveryItemOpensGameOverWithThreeStarsAndSavesTheRecord() {
        // A copy is walked because each find removes the item from the strip's live list.
        for (SvgPath item : new ArrayList<>(strip.getData())) {
            find(item);
        }
        Intent intent = gameOver();
        assertEquals(3, intent.getIntExtra("stars", -1));
        assertEquals(3, intent.getIntExtra("found", -1));
        // Records are looked up by book id and picture id.
        UserRecordModel record = PictureRepository.getInstance().getRecord("party", "party_1");
        assertTrue(record.isFinish());
        assertEquals(3, record.getStartCount());
        assertEquals(3, record.getCurrentCount());

        // The captured intent alone drives the game-over screen, as it would after a real start.
        GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, over.star3_anim.getVisibility());
        assertEquals("3/3", over.hidden_count.getText().toString());
        assertEquals(View.VISIBLE, over.multi_btn.getVisibility());
        assertEquals(View.GONE, over.single_btn.getVisibility());
        // Next opens the loading screen for the following picture of the same book.
        over.next_btn.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("party_2", ((PictureMetaModel) next.getSerializableExtra("PictureMetaModel")).getId());
    }

    @Test
    public void runningOutOfTimeOpensGameOverWithTheFoundCount() {
        List<SvgPath> items = strip.getData();
        // Only the first item is found; items is the live list, read before any removal.
        find(items.get(0));
        // Ninety-five separate one-second idles let each timer tick run, and the time runs out
        // within them.
        for (int second = 0; second < 95; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Intent intent = gameOver();
        assertEquals(1, intent.getIntExtra("found", -1));
        // Two of three left is past the first third: one star.
        assertEquals(1, intent.getIntExtra("stars", -1));

        GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
        assertEquals("1/3", over.hidden_count.getText().toString());
        // One star: the second star stays hidden.
        assertEquals(View.GONE, over.star2_anim.getVisibility());
    }
}
