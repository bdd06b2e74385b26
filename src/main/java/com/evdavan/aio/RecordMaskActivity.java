/*
 * Shows a full-screen mask that closes on a tap anywhere and records in the default
 * SharedPreferences that it has been shown. Other screens can read that flag through the static
 * helpers.
 */
package com.evdavan.aio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import util.ext.window.style.WindowStyler;

public class RecordMaskActivity extends Activity {

    /**
     * Returns defValue only until setDetailShown has written the key once.
     */
    public static boolean isDetailShown(Context context, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RecordMaskActivity_key_detail_showed", defValue);
    }

    public static void setDetailShown(Context context, boolean show) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("RecordMaskActivity_key_detail_showed", show).apply();
    }

    private View maskView;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == maskView) {
                finish();
            }
        }
    };

    private Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating with no parent drops the layout's root params, and the whole root is the tap
        // target.
        maskView = getLayoutInflater().inflate(R.layout.record_fragment_detail_mask, null);
        maskView.setOnClickListener(clickListener);
        setContentView(maskView);

        WindowStyler.apply(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The flag is written once the mask has been created, not when it is dismissed.
        setDetailShown(getAppContext(), true);
    }

}
