/*
 * Shows an update prompt whose text and forced flag come from AdConfig.getConfig(), and sends the
 * user to the store listing on confirm. onViewBound fills in the description and, when the config
 * is forced, hides the later button. isDialogCancelable reads the same flag, so a forced dialog
 * cannot be cancelled either. The ok button picks the target package and passes it to openStore,
 * which tries the Play Store app first and falls back to a web URL.
 */
package com.melvalia.find.hidden.objects.puzzle.game.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvalia.find.hidden.objects.puzzle.game.R;
import com.melvalia.find.hidden.objects.puzzle.game.models.ConfigBean;

import unnamed.AdConfig;
import unnamed.BaseDialogFragment;

public class UpdateDialog extends BaseDialogFragment {
    @BindView(R.id.update_desc_tv)
    public TextView updateDescTv;
    @BindView(R.id.later_btn)
    public View laterTv;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_layout;
    }

    @Override
    public int getTheme() {
        return R.style.SecondConfirmVipDlg;
    }

    @Override
    public void onViewBound(View view) {
        ButterKnife.bind(this, view);
        ConfigBean configBean = AdConfig.getConfig();
        updateDescTv.setText(configBean.tips);
        // Hiding the later button and returning false from isDialogCancelable together leave the
        // forced dialog with no close control of its own.
        if (configBean.isforce) {
            laterTv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.later_btn)
    public void onLaterClick() {
        dismiss();
    }

    @OnClick(R.id.ok_btn)
    public void onUpdateClick() {
        ConfigBean config = AdConfig.getConfig();
        // A null or empty configured package falls back to this app's own package, so the listing
        // opened is this app's.
        String pack = TextUtils.isEmpty(config.packagename) ? requireContext().getPackageName() : config.packagename;
        openStore(requireContext(), pack);
    }

    @Override
    public boolean isDialogCancelable() {
        if (AdConfig.getConfig().isforce) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Returns silently for an empty pkg, and prints and swallows every failure, so callers never
     * receive an exception.
     */
    public static void openStore(Context context, String pkg) {
        try {
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Pinning the intent to the Play Store package makes the market link throw
                // ActivityNotFoundException when that app is absent, which leads to the web
                // fallback.
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + pkg));
                // NEW_TASK allows the start from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
