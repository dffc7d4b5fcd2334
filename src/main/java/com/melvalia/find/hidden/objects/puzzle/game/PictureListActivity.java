/*
 * Shows the pictures of one book as a list of levels and opens a picture only when its level is
 * unlocked. start passes a target id and a serialized BookModel as Intent extras, and initContent
 * reads them back before initViews builds LevelAdapter over the book's picture list. On each
 * resume, loadLevelStates walks that same list. It numbers levels from 1, unlocks a picture only
 * when the one before it is finished, copies star and progress counts from PictureRepository, and
 * notes the row of the target id so the list can scroll there. LevelAdapter draws each row from
 * those fields, so they must be filled before rows render.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.find.hidden.objects.puzzle.game.models.BookModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.UserRecordModel;
import com.melvalia.find.hidden.objects.puzzle.game.vip.VipActivity;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ViewSizes;
import unnamed.ImageOptions;
import unnamed.PictureRepository;
import unnamed.AdManager;
import unnamed.CornerTransform;

public class PictureListActivity extends BaseActivity {

    @BindView(R.id.title_view)
    public TextView title_view;
    @BindView(R.id.picture_recycler)
    public RecyclerView picture_recycler;
    /**
     * Built in initViews; stays null until then, which onStartHook checks for.
     */
    public LevelAdapter adapter;
    public BookModel bookModel;
    /**
     * Zero-based row to scroll to on the next resume. 0 means no scroll is pending, so a target on
     * the first row leaves it at 0, where the list already starts.
     */
    public int targetPosition;
    /**
     * Id from the launching Intent; loadLevelStates clears it once matched, so later resumes do
     * not scroll again.
     */
    public String targetId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. The book travels as a
     * Serializable extra that initContent casts back.
     */
    public static void start(Context context, String targetId, BookModel model) {
        Intent intent = new Intent(context, PictureListActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("bookModel", model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick(R.id.back_btn)
    public void onViewClick(View v) {
        // Back is the only view bound to this handler, so the check always passes for it.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_picture_list_1);
        ButterKnife.bind(this);
        targetId = getIntent().getStringExtra("targetId");
        // Must be read before initViews, which uses bookModel for the title and the adapter data.
        bookModel = (BookModel) getIntent().getSerializableExtra("bookModel");
        initViews();
    }

    @Override
    public void onStartHook() {
        super.onStartHook();
        // Skips the refresh if the adapter has not been built yet; otherwise redraws every row.
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResumeHook() {
        // Runs first so targetPosition is set before the check below.
        loadLevelStates();
        if (targetPosition > 0) {
            // Scrolls 200 ms after resume, then resets targetPosition so a later resume stays
            // where the user left the list.
            picture_recycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    picture_recycler.smoothScrollToPosition(targetPosition);
                    targetPosition = 0;
                }
            }, 200);
        }
    }

    @Override
    public void onDestroyHook() {
        if (isAdEnabled()) {
            if (AdManager.getInstance().isPreloadedAdReady()) {
                AdManager.getInstance().showPreloadedAd();
            } else if (AdManager.getInstance().isInterstitialReady()) {
                AdManager.getInstance().showInterstitial(this);
            }
        }
    }

    private void initViews() {
        title_view.setText(bookModel.getText());
        // Rows come from bookModel.getDataArray(), the same list loadLevelStates later walks and
        // updates.
        adapter = new LevelAdapter(bookModel.getDataArray());
        picture_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer adapter field because the parameter also named adapter shadows
                // it. An unlocked picture goes to LoadingActivity; a locked one opens VipActivity
                // with style "lock".
                if (PictureListActivity.this.adapter.getItem(position).isValidate()) {
                    LoadingActivity.start(getApplicationContext(), PictureListActivity.this.adapter.getItem(position));
                } else {
                    VipActivity.startByStyle(getApplication(), "lock");
                }
            }
        });
    }

    /**
     * Chain of unlocks: validate starts true, so level 1 is always unlocked, and each later
     * picture takes the finish state of the record before it. Example: level 1 finished and level
     * 2 not gives levels 1 and 2 unlocked and level 3 locked; level 4 then depends on level 3's
     * own record.
     */
    private void loadLevelStates() {
        boolean validate = true;
        int level = 0;
        for (PictureMetaModel model : bookModel.getDataArray()) {
            model.setValidate(validate);
            // Pre-increment makes the first picture level 1.
            model.setLevel(++level);
            UserRecordModel recordModel = PictureRepository.getInstance().getRecord(model.getCategory(), model.getId());
            validate = recordModel.isFinish();
            model.startCount = recordModel.getStartCount();
            model.currentCount = recordModel.getCurrentCount();
            if (TextUtils.equals(model.getId(), targetId)) {
                // level is already incremented, so level - 1 is the zero-based row. Clearing
                // targetId stops later calls from setting the scroll again.
                targetPosition = level - 1;
                targetId = null;
            }
        }
        // A single refresh after the loop, once every model has its new state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each PictureMetaModel to an item_level row, using the level, star and count fields
     * that loadLevelStates sets.
     */
    public static class LevelAdapter extends BaseQuickAdapter<PictureMetaModel, BaseViewHolder> {

        public LevelAdapter(@Nullable List<PictureMetaModel> data) {
            super(R.layout.item_level, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, PictureMetaModel item) {
            helper.setText(R.id.level_title, mContext.getString(R.string.level, item.getLevel()));
            ImageView imageView = helper.getView(R.id.preview);
            // Preview with corners rounded by 9 dp, converted to pixels, and a placeholder
            // drawable shown while the image loads.
            ImageLoader.with(imageView.getContext()).load(item.getImageurl())
                    .apply(ImageOptions.withTransform(new CornerTransform(ViewSizes.dp2px(9.0F))))
                    .apply(new ImageOptions().placeholder(R.drawable.img_placeholder)).into(imageView);

            // The boolean passed to setGone is visibility, so the lock mask is hidden for unlocked
            // levels and shown for locked ones.
            if (item.isValidate()) {
                helper.setGone(R.id.lock_mask, false);
            } else {
                helper.setGone(R.id.lock_mask, true);
            }

            // Lights as many of the three stars as startCount. A value outside 0 to 3 matches no
            // case and leaves whatever star images the recycled row last had.
            switch (item.startCount) {
                case 0:
                    helper.setImageResource(R.id.star1, R.drawable.star_off_small);
                    helper.setImageResource(R.id.star2, R.drawable.star_off_small);
                    helper.setImageResource(R.id.star3, R.drawable.star_off_small);
                    break;
                case 1:
                    helper.setImageResource(R.id.star1, R.drawable.star_on);
                    helper.setImageResource(R.id.star2, R.drawable.star_off_small);
                    helper.setImageResource(R.id.star3, R.drawable.star_off_small);
                    break;
                case 2:
                    helper.setImageResource(R.id.star1, R.drawable.star_on);
                    helper.setImageResource(R.id.star2, R.drawable.star_on);
                    helper.setImageResource(R.id.star3, R.drawable.star_off_small);
                    break;
                case 3:
                    helper.setImageResource(R.id.star1, R.drawable.star_on);
                    helper.setImageResource(R.id.star2, R.drawable.star_on);
                    helper.setImageResource(R.id.star3, R.drawable.star_on);
                    break;
            }

            // Bar and label both show currentCount out of getTotal(); for example, 4 and 10 give a
            // bar at 4 of 10 and the text "4/10".
            helper.setProgress(R.id.progress_bar, item.currentCount, item.getTotal())
                    .setText(R.id.progress_text, item.currentCount + "/" + item.getTotal());
        }
    }
}
