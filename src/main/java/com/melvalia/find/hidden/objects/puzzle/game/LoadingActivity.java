/*
 * Shows a loading animation while one picture's resources download, then opens GameActivity for
 * that picture and closes itself. If the download fails, it swaps to a retry panel. start passes
 * the PictureMetaModel in the intent extra "PictureMetaModel", and initContent reads it back
 * before startDownload runs. The try-again button calls startDownload again. The handle returned
 * by downloadResource is kept so onDestroyHook can dispose of a download that is still running.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;

import unnamed.DownloadTask;
import unnamed.DownloadCallback;
import unnamed.DownloadException;
import unnamed.ImageLoader;

public class LoadingActivity extends BaseActivity {
    @BindView(R.id.loading_gif)
    public ImageView loading_gif;

    @BindView(R.id.loading_layout)
    public RelativeLayout loading_layout;

    @BindView(R.id.download_failed_layout)
    public LinearLayout download_failed_layout;

    public PictureMetaModel pictureMeta;
    public DownloadTask downloadDisposable;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this work with a non-activity context; MainActivity calls it
     * with getApplicationContext().
     */
    public static void start(Context context, PictureMetaModel pictureMeta) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("PictureMetaModel", pictureMeta);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        // The extra is always present when the activity is launched through start; startDownload
        // depends on pictureMeta being non-null.
        pictureMeta = (PictureMetaModel) getIntent().getSerializableExtra("PictureMetaModel");
        ImageLoader.with(this)
                .load(R.drawable.glass_loading)
                .into(loading_gif);

        startDownload();
    }

    private void startDownload() {
        // Both layouts are reset on every attempt, so a retry after a failure hides the error
        // panel and shows the loader again.
        download_failed_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.VISIBLE);

        // Only the handle from the latest call is kept, and onDestroyHook disposes of that one.
        downloadDisposable = pictureMeta.downloadResource(new DownloadCallback<String>() {
            @Override
            public void onSuccess(String path) {
                // Finishing right after launching the game keeps this screen out of the back
                // stack.
                GameActivity.start(getApplicationContext(), pictureMeta);
                finish();
            }

            @Override
            public void onProgress(long done, long total, boolean isDone) {

            }

            @Override
            public void onError(DownloadException e) {
                // On failure the loader is hidden and the retry panel is shown; the activity stays
                // open until the user picks try again or back.
                download_failed_layout.setVisibility(View.VISIBLE);
                loading_layout.setVisibility(View.GONE);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroyHook() {
        // Disposes only when a download exists and is still active, so leaving the screen
        // mid-download cancels it.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
    }

    /**
     * Empty on purpose: the system back key does nothing here, so the screen is left only through
     * back_btn or a successful download.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick(value = {R.id.back_btn, R.id.try_again})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.try_again:
                startDownload();
                break;

            case R.id.back_btn:
                finish();
                break;

        }
    }
}
