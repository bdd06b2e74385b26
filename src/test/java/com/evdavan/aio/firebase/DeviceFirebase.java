package com.evdavan.aio.firebase;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.RuntimeEnvironment;

/** Firebase as its init provider sets it up on a device (there is no google-services.json here). */
public final class DeviceFirebase {
    private DeviceFirebase() {
    }

    public static void init() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("sleep").setApiKey("local").build());
        }
    }
}
