/*
 * Settings screen with a sound switch and share, privacy and back buttons. initContent sets the
 * switch from the "switch_sound" preference, defaulting to true, before it attaches the change
 * listener, so that first setChecked does not write back. Every later change is saved under the
 * same key.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import unnamed.ShareHelper;
import unnamed.PreferenceStore;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.switch_sound)
    public Switch mSwitch;

    @OnClick(R.id.sound_btn)
    public void onSoundClick() {
        // Toggling fires the checked-change listener, so this click also saves the preference.
        mSwitch.toggle();
    }

    @OnClick(R.id.share_btn)
    public void onShareClick() {
        // Hands a fixed text containing the store link to ShareHelper.
        ShareHelper.shareText(this,
                "I found a super fun game,come and try http://play.google.com/store/apps/details?id=com.melvalia.find.hidden.objects.puzzle.game");
    }

    @OnClick(R.id.privacy_btn)
    public void onPrivacyClick() {
        WebActivity.startPrivacyPolicy(this);
    }

    @OnClick(R.id.back_btn)
    public void onViewClick(View view) {
        finish();
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Must run before setOnCheckedChangeListener; otherwise restoring the saved value would
        // also store it again.
        mSwitch.setChecked(PreferenceStore.getInstance().getBoolean("switch_sound", true));
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceStore.getInstance().putBoolean("switch_sound", b);
            }
        });
    }
}
