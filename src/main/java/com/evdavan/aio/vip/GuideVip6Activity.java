/*
 * Hosts GuideVipFragment in R.id.content and passes it the "extra_activity_from" value from the
 * launching intent. Back opens MainActivity with that same value when it is non-empty, then
 * finishes.
 */
package com.evdavan.aio.vip;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.fragment.GuideVipFragment;

import util.android.support.v7.app.CommonActivity;
import util.activity.launch.ActivityLauncher;

public class GuideVip6Activity extends CommonActivity {

    private String sourceFrom;

    private void openMainActivity() {
        Bundle extras = null;
        if (!TextUtils.isEmpty(sourceFrom)) {
            extras = new Bundle();
            extras.putString("extra_activity_from", sourceFrom);
        }
        ActivityLauncher.start(getContext(), MainActivity.class, extras);
    }

    @Override
    public void onBackPressed() {
        openMainActivity();
        finish();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_guide_vip6;
    }

    @Override
    protected String getTag() {
        return "null";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the saved-state check so that back still forwards the source after
        // recreation. When state is saved, the fragment manager restores the fragment itself, and
        // the early return keeps a second copy from being added.
        sourceFrom = getIntent().getStringExtra("extra_activity_from");
        if (savedInstanceState != null) {
            return;
        }
        GuideVipFragment fragment = new GuideVipFragment(sourceFrom);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

}
