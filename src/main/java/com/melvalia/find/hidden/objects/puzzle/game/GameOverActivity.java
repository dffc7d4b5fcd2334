/*
 * Shows the result of a finished picture from the extras that start() packs, then moves on from
 * its buttons. initContent reads the star count, the found count and the picture's metadata. It
 * plays one star animation per star won, and with any star it runs a confetti burst. Play again
 * restarts GameActivity on the same picture. Next finds the picture in its category list from
 * PictureRepository and opens the following one through LoadingActivity, or opens the category's
 * PictureListActivity when it is the last. Either button then closes this screen.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.melvalia.find.hidden.objects.puzzle.game.models.BookModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.ModelPlayType;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.ResourceModel;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import unnamed.ImageLoader;
import unnamed.PictureRepository;

/**
 * The end of a game: the stars won, "found/total", the picture and its title, with buttons to play
 * it again or go on to the next picture of its book.
 */
public class GameOverActivity extends BaseActivity {
    public RelativeLayout dialog_view;
    public RelativeLayout dialog_bg;
    public ImageView light;
    public RelativeLayout preview_layout;
    public ImageView preview;
    public ImageView mask_view;
    public ImageView crown_view;
    public RelativeLayout star_layout;
    public ImageView star1;
    public LottieAnimationView star1_anim;
    public ImageView star2;
    public LottieAnimationView star2_anim;
    public ImageView star3;
    public LottieAnimationView star3_anim;
    public TextView hidden_count;
    public TextView title_view;
    public Button single_btn;
    public LinearLayout multi_btn;
    public Button try_again_btn;
    public Button next_btn;
    public KonfettiView konfettiView;

    public PictureMetaModel pictureMeta;
    public int stars;

    public static void start(Context context, int stars, int found, PictureMetaModel pictureMeta) {
        Intent intent = new Intent(context, GameOverActivity.class);
        intent.putExtra("stars", stars);
        intent.putExtra("found", found);
        intent.putExtra("PictureMetaModel", pictureMeta);
        // The game passes the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_over);
        ButterKnife.bind(this);
        // A missing stars extra reads as 0, which shows only the play-again button. pictureMeta,
        // though, must be present: it is used below with no null check.
        stars = getIntent().getIntExtra("stars", 0);
        pictureMeta = (PictureMetaModel) getIntent().getSerializableExtra("PictureMetaModel");
        // Only the first `stars` animations show and play. For example, stars=2 plays star1_anim
        // and star2_anim and hides star3_anim; 3 or more shows all three; 0 or less hides all.
        LottieAnimationView[] starAnims = {star1_anim, star2_anim, star3_anim};
        for (int i = 0; i < starAnims.length; i++) {
            starAnims[i].setVisibility(i < stars ? View.VISIBLE : View.GONE);
            if (i < stars) {
                starAnims[i].playAnimation();
            }
        }
        // For example, found 7 out of a total of 10 shows "7/10".
        hidden_count.setText(getIntent().getIntExtra("found", 0) + "/" + pictureMeta.getTotal());
        title_view.setText(pictureMeta.getTitle());
        ImageLoader.with(this).load(pictureMeta.picture()).into(preview);
        // Without a star the picture is not finished and the next one stays locked, so only
        // single_btn (play again) shows; with a star the row of try again and next shows.
        single_btn.setVisibility(stars == 0 ? View.VISIBLE : View.GONE);
        multi_btn.setVisibility(stars == 0 ? View.GONE : View.VISIBLE);
        if (stars > 0) {
            // post waits until the view has been laid out, so the getWidth() used for the emission
            // strip is not still 0.
            konfettiView.post(new Runnable() {
                @Override
                public void run() {
                    // Pieces fly out in every direction from a strip 50 px above the top that runs
                    // from 50 px left of the view to 50 px past its right edge. Each piece fades
                    // out over 2 s, and 300 are emitted per second for 3 s.
                    konfettiView.build()
                            .addColors(Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.GREEN)
                            .setDirection(0.0, 359.0)
                            .setSpeed(1f, 5f)
                            .setFadeOutEnabled(true)
                            .setTimeToLive(2000L)
                            .addShapes(Shape.RECT, Shape.CIRCLE)
                            .addSizes(new Size(12, 5f))
                            .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                            .streamFor(300, 3000L);
                }
            });
        }
    }

    /**
     * Each branch starts the next screen and then finishes this one, so going back does not return
     * to the result.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.single_btn:
            case R.id.try_again_btn:
                GameActivity.start(getApplicationContext(), pictureMeta);
                finish();
                break;
            case R.id.next_btn:
                openNext();
                finish();
                break;
        }
    }

    /**
     * Opens the picture after this one in its book, or the book's list when this is the last.
     */
    private void openNext() {
        // The category lists come from the repository's shared ResourceModel, which must already
        // hold them.
        ResourceModel resources = PictureRepository.getInstance().getResourceModel();
        ModelPlayType type = "tale".equals(pictureMeta.getCategory()) ? ModelPlayType.ModelPlayForest
                : "christmas".equals(pictureMeta.getCategory()) ? ModelPlayType.ModelPlaySchool : ModelPlayType.ModelPlayFamily;
        List<PictureMetaModel> book = type == ModelPlayType.ModelPlayForest ? resources.tale
                : type == ModelPlayType.ModelPlaySchool ? resources.christmas : resources.party;
        // The loop stops one item short of the end, so the last picture, an id that isn't in the
        // list, and an empty list all fall through to the list screen. For example, with 5
        // pictures, index 2 opens index 3, while index 4 opens the list.
        for (int i = 0; i < book.size() - 1; i++) {
            if (book.get(i).getId().equals(pictureMeta.getId())) {
                LoadingActivity.start(getApplicationContext(), book.get(i + 1));
                return;
            }
        }
        // The whole category list goes into a BookModel of the same type, together with the
        // current id, for the list screen.
        BookModel bookModel = new BookModel(type);
        bookModel.setDataArray(book);
        PictureListActivity.start(getApplicationContext(), pictureMeta.getId(), bookModel);
    }
}
