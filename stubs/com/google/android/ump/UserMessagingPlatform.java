// Stand-in for Google's User Messaging Platform (consent SDK for ads, not used here): consent is not
// required, so ads may be requested and no form is ever shown. Written from the app's callers.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation() {
        @Override public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }
        @Override public boolean canRequestAds() { return true; }
        @Override public boolean isConsentFormAvailable() { return false; }
        @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                       OnConsentInfoUpdateSuccessListener onSuccess,
                                                       OnConsentInfoUpdateFailureListener onFailure) {
            post(onSuccess::onConsentInfoUpdateSuccess);
        }
        @Override public void reset() { }
    };

    private UserMessagingPlatform() { }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static ConsentInformation getConsentInformation(Context context) { return INFO; }

    /** No form is required: the listener is told at once, without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(null));
    }

    /** There are no privacy options to show: the listener gets an error saying so. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(new FormError(3, "Privacy options form is not required.")));
    }
}
