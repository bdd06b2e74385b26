// Stand-in for Google's User Messaging Platform (consent SDK for ads, not used here): consent is not
// required, so ads may be requested and no form is ever shown. Written from the app's callers.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
