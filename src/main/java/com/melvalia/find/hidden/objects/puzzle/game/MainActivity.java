/*
 * Home screen: builds three books from the repository's ResourceModel and shows them in a
 * horizontal carousel. It also routes taps on play, settings and VIP. initContent must bind the
 * views and load the model before addBooks and setupViews run. If the model is null, it marks the
 * app's splash as not done and stops, so the list and carousel stay empty. onCurrentItemChanged
 * keeps currentPosition in step with the carousel. The play buttons then act on the current book:
 * they open its first unfinished picture in LoadingActivity or, if none is unfinished, its picture
 * list.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.find.hidden.objects.puzzle.game.models.BookModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.ModelPlayType;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.ResourceModel;
import com.melvalia.find.hidden.objects.puzzle.game.views.DiscreteScrollView.DiscreteScrollView;
import com.melvalia.find.hidden.objects.puzzle.game.vip.VipActivity;
import com.subs.billing.helper.BaseSubsApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.EventReporter;
import unnamed.MainStartupTask;
import unnamed.PictureRepository;
import unnamed.ScaleTransformer;
import unnamed.ScreenUtils;
import unnamed.ScrollOrientation;

public class MainActivity extends BaseActivity implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
    @BindView(R.id.itemScrollView)
    public DiscreteScrollView itemScrollView;

    @BindView(R.id.home_vip_btn)
    public View mVipBtn;

    @BindView(R.id.level_count_tv)
    public TextView mCategoryCountTv;

    @BindView(R.id.current_index_tv)
    public TextView mCurrentIndexTv;

    public BookAdapter adapter;
    public ArrayList<BookModel> bookList = new ArrayList<>();
    /**
     * Zero-based index of the centred book; it starts at 0 to match the "1" shown by setupViews.
     */
    public int currentPosition = 0;

    private void setupViews() {
        // Shows the total after a slash; with the three books from addBooks, the counter reads "1"
        // beside "/3".
        mCategoryCountTv.setText(String.format("/%d", bookList.size()));
        mCurrentIndexTv.setText("1");

        // A VIP user never sees the upgrade button; onResumeHook repeats this check later.
        if (isVip()) {
            mVipBtn.setVisibility(View.GONE);
        }

        itemScrollView.setOrientation(ScrollOrientation.HORIZONTAL);
        itemScrollView.addOnItemChangedListener(this);
        adapter = new BookAdapter(bookList);
        itemScrollView.setAdapter(adapter);
        // Items are drawn with a scale transform whose minimum scale is 0.85.
        itemScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.85f)
                .build());
        itemScrollView.setItemTransitionTimeMillis(100);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A negative position or a null item means no book to open, so the tap is ignored.
                if (position < 0) return;
                BookModel book = MainActivity.this.adapter.getItem(position);
                if (book == null) return;

                EventReporter.logSeries(book.getCatagoryId());

                PictureListActivity.start(getApplicationContext(), null, book);
            }
        });
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();

        // Checked again on every resume, so the button disappears once the user has become VIP
        // while away from this screen.
        if (mVipBtn != null && isVip())
            mVipBtn.setVisibility(View.GONE);
    }

    @OnClick({R.id.play_layout, R.id.bottom_play_btn, R.id.settings_btn, R.id.home_vip_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.settings_btn:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;

            case R.id.play_layout:
            case R.id.bottom_play_btn:
                // bookList is empty only when initContent returned early without a ResourceModel;
                // in that case the tap only resets splashDone.
                if (bookList.isEmpty()) {
                    ((App) BaseSubsApplication.getInstance()).splashDone = false;
                    return;
                }

                // Open the first unfinished picture of the selected book, else its picture list
                BookModel book = bookList.get(currentPosition);
                // Pictures are scanned in data-array order, and the first one whose record is not
                // finished is opened. For example, if pictures one and two are finished and three
                // is not, picture three loads.
                for (PictureMetaModel meta : book.getDataArray()) {
                    if (!PictureRepository.getInstance().getRecord(meta.getCategory(), meta.getId()).isFinish()) {
                        LoadingActivity.start(getApplicationContext(), meta);
                        return;
                    }
                }

                // Reached only when every picture in the book is finished or the book has none.
                PictureListActivity.start(getApplicationContext(), null, book);
                break;

            case R.id.home_vip_btn:
                VipActivity.startByStyle(this, "main");
                break;

            default:
                break;
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_1);
        ButterKnife.bind(this);

        // addBooks and setupViews are reached only when this is non-null.
        ResourceModel resourceModel = PictureRepository.getInstance().getResourceModel();
        App app = (App) BaseSubsApplication.getInstance();
        if (resourceModel == null) {
            app.splashDone = false;
            return;
        }

        addBooks(resourceModel);
        setupViews();

        // An ad is shown only when ads are enabled and one is already ready; nothing waits for
        // loading.
        if (isAdEnabled() && AdManager.getInstance().isAdReady()) {
            AdManager.getInstance().showAd(this);
        }

        MainStartupTask.run(this);
        EventReporter.logJumpMain();
    }

    private void addBooks(ResourceModel resourceModel) {
        // Fixed order: the party, tale and christmas lists fill indexes 0, 1 and 2, which
        // currentPosition indexes into.
        BookModel book_1 = new BookModel(ModelPlayType.ModelPlayFamily);
        book_1.setDataArray(resourceModel.party);
        bookList.add(book_1);

        BookModel book_2 = new BookModel(ModelPlayType.ModelPlayForest);
        book_2.setDataArray(resourceModel.tale);
        bookList.add(book_2);

        BookModel book_3 = new BookModel(ModelPlayType.ModelPlaySchool);
        book_3.setDataArray(resourceModel.christmas);
        bookList.add(book_3);
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        currentPosition = position;
        // Converts the zero-based position to the one-based display; position 2 shows "3".
        mCurrentIndexTv.setText(String.valueOf(position + 1));
    }

    public class BookAdapter extends BaseQuickAdapter<BookModel, BookAdapter.ItemViewHolder> {
        public BookAdapter(@Nullable List<BookModel> data) {
            super(R.layout.item_book, data);
        }

        @Override
        public void convert(@NonNull ItemViewHolder helper, BookModel book) {
            // Each card shows the book's cover image and its text; the layout comes from
            // item_book.
            helper.setImageResource(R.id.image, book.getCoverImage());
            helper.setText(R.id.category_name_tv, book.getText());
        }

        public class ItemViewHolder extends BaseViewHolder {

            public ItemViewHolder(View view) {
                super(view);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Each card is sized from the screen width: 76% wide and 96% tall, with the cast
                // truncating. On a 1080 px screen this gives 820 by 1036.
                int width = (int) (ScreenUtils.getScreenWidth() * 0.76f);
                int height = (int) (ScreenUtils.getScreenWidth() * 0.96f);
                // A view without layout params gets new ones; otherwise the existing ones are
                // edited so their other settings are kept.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(width, height);
                } else {
                    params.width = width;
                    params.height = height;
                }
                view.setLayoutParams(params);
            }
        }
    }
}
