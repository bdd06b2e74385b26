/*
 * Shows the sound-settings screen, with an on/off row and two rows that open the sound chooser and
 * the sleep-length picker. The row texts come from shared preferences and from SleepTimerPresets.
 * They are refreshed in onActivityResult when a child screen returns RESULT_OK under request code
 * 1001 (sound) or 1002 (length). The activation flag is written through setActivated but read
 * through isActivated. The radio's selected state decides whether the other two rows are enabled.
 */
package com.evdavan.aio.df_sound;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavan.aio.R;

import util.android.view.ViewHelper;
import util.FirebaseEvent;
import util.activity.launch.ActivityLauncher;
import util.common.ui.base.activity.BaseActivity;

public class SoundSettingActivity extends BaseActivity {

    private View activateContainer;
    private View activateRadio;
    private ViewGroup chooseContainer;
    private TextView chooseDesc;
    private ViewGroup lengthContainer;
    private TextView lengthDesc;

    /**
     * One listener serves all three rows; the clicked view is matched by identity against the
     * stored fields.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == activateContainer) {
                // The new radio state is the negation of isActivated, not of the radio's current
                // state; it is then written back to preferences.
                activateRadio.setSelected(!isActivated(getContext()));
                setActivated(getContext(), activateRadio.isSelected());
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_btnSwitch");
                if (activateRadio.isSelected()) {
                    // RESULT_OK is set only when the radio ends up selected, so the screen that
                    // opened this one is told of a change only in that case.
                    setResult(RESULT_OK);
                }

                updateContainers(activateRadio.isSelected());

            } else if (v == chooseContainer) {
                getActivity();
                // Request code 1001 is matched in onActivityResult to refresh the sound name once
                // the chooser returns RESULT_OK.
                ActivityLauncher.startForResult(SoundSettingActivity.this, SoundSettingChooseActivity.class, 1001);
                setResult(RESULT_OK);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Choose");
            } else if (v == lengthContainer) {
                getActivity();
                // Request code 1002 is matched in onActivityResult to refresh the length text.
                ActivityLauncher.startForResult(SoundSettingActivity.this, SoundSettingLengthActivity.class, 1002);
                setResult(RESULT_OK);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length");
            }
        }
    };

    private String getSelectedSoundName() {
        // Uses the same preference key that SoundSettingChooseActivity writes. The stored index
        // must lie inside the names array, and a missing value falls back to the first sound.
        int soundIndex = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("SoundSettingChooseActivity_key_int_sound", 0);
        return SoundSettingChooseActivity.getSoundNames(getContext())[soundIndex];
    }

    private String getSelectedLengthName() {
        // The name is looked up by the index SleepTimerPresets stores, so that index must be a
        // valid position in its name list.
        return SleepTimerPresets.getLengthNames(getContext())[SleepTimerPresets.getSelectedLengthIndex(getContext())];
    }

    /**
     * Looks up each row, attaches the shared click listener, and fills in the current radio state
     * and description texts.
     */
    private void initViews() {
        activateContainer = findViewById(R.id.activate_container);
        activateContainer.setOnClickListener(clickListener);
        activateRadio = findViewById(R.id.activate_radio);
        activateRadio.setSelected(isActivated(getContext()));

        chooseContainer = findViewById(R.id.choose_container);
        chooseContainer.setOnClickListener(clickListener);
        chooseDesc = findViewById(R.id.choose_desc);
        chooseDesc.setText(getSelectedSoundName());

        lengthContainer = findViewById(R.id.length_container);
        lengthContainer.setOnClickListener(clickListener);
        lengthDesc = findViewById(R.id.length_desc);
        lengthDesc.setText(getSelectedLengthName());
    }

    /**
     * Enables the choose and length rows when activated is true and disables them otherwise.
     */
    private void updateContainers(boolean activated) {
        ViewHelper.setEnabled(chooseContainer, activated);
        ViewHelper.setEnabled(lengthContainer, activated);

    }

    private static final String KEY_BOOL_ACTIVATED = "SoundSettingActivity_key_activated";

    public static boolean isActivated(Context context) {
        // Always treated as activated; the stored value is not read.
        return true;
    }

    public static void setActivated(Context context, boolean activated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_BOOL_ACTIVATED, activated).apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.df_sound_setting_activity;
    }

    @Override
    protected String getTag() {
        return "SoundSettingActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return refreshes a text, so backing out of a child screen leaves the
        // current text in place.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            chooseDesc.setText(getSelectedSoundName());
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            lengthDesc.setText(getSelectedLengthName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.df_sound_setting_activity_title);
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate has run.
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Rows are enabled or disabled here from the radio state set in initViews.
        updateContainers(activateRadio.isSelected());
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Settings_Show");
    }
}
