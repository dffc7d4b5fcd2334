/*
 * A two-button confirmation dialog that reports the user's choice to an optional Callback. show
 * creates the dialog, attaches the callback and displays it. A button click first calls onNegative
 * or onPositive and then dismisses the dialog, which leads on to onDismiss, so one click produces
 * two callbacks.
 */
package com.melvalia.find.hidden.objects.puzzle.game.views;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import unnamed.BaseDialogFragment;

public class QuiteAlertDialog extends BaseDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.layout_quite_alert_dialog;
    }

    @Override
    public int getTheme() {
        return R.style.QuiteAlertDialogStyle;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs for dismissals not caused by either button, making onDismiss the callback seen
        // on every close.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @OnClick(R.id.negative_btn)
    public void onNegativeClick() {
        if (listener != null) {
            listener.onNegative();
        }

        dismiss();
    }

    @OnClick(R.id.positive_btn)
    public void onPositiveClick() {
        if (listener != null) {
            listener.onPositive();
        }
        dismiss();
    }

    @Override
    public void onViewBound(View view) {
        ButterKnife.bind(this, view);
    }

    public interface Callback {
        void onNegative();

        void onPositive();

        void onDismiss();
    }

    public Callback listener;

    /**
     * A null listener is allowed; every use checks for it.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public static void show(Callback callback, FragmentManager fragmentManager) {
        QuiteAlertDialog dialog = new QuiteAlertDialog();
        dialog.setListener(callback);
        dialog.showDialog(fragmentManager);
    }
}
