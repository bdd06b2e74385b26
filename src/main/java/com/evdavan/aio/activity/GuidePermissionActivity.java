/*
 * Asks for the microphone permission from a guide screen and reports the user's answer. The
 * authorization button triggers the system request with code 1001. onRequestPermissionsResult
 * sends a granted or denied analytics event for the first result, then always returns RESULT_OK
 * and closes, so the caller learns only that the screen finished, not which choice was made.
 */
package com.evdavan.aio.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import util.FirebaseUtil;

public class GuidePermissionActivity extends AppCompatActivity {

    private void init() {
        findViewById(R.id.authorization).setOnClickListener(v -> requestRecordPermission(v));
    }

    void requestRecordPermission(View view) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.permission_activity);
        // init must run after setContentView, because findViewById needs the inflated layout.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            // Event failures are caught and logged, so the screen still finishes below.
            try {
                // An empty result array, which Android delivers when the request is interrupted,
                // sends no event.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        FirebaseUtil.sendEvent(this, "Sleep_Guide3_Micro_Denied");
                    } else {
                        FirebaseUtil.sendEvent(this, "Sleep_Guide3_Micro_Granted");
                    }
                }
            } catch (Throwable e) {
                Logger.e(e.getMessage());
            }
        }
        // This runs for every request code, not only 1001.
        setResult(RESULT_OK);
        finish();
    }



}
