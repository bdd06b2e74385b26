package util

import android.app.Activity
import android.content.Context

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * A single process-wide instance holds one ConsentInformation, built from the Context of the first
 * getInstance call. Contexts passed later are ignored.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation
    interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    /** Returns whether ads can be requested.  */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /** Returns true if a privacy options entry point is required.  */
    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ===
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    init {
        consentInformation = UserMessagingPlatform.getConsentInformation(context)
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null
        fun getInstance(context: Context): GoogleMobileAdsConsentManager {
            // Double-checked locking. The @Volatile read skips the lock once the instance is set,
            // and the second null check inside synchronized stops two threads from each creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
        }
    }

    /**
     * Helper method to call the UMP SDK methods to request consent information and load/show a
     * consent form if necessary.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        val params =
            ConsentRequestParameters.Builder()
                .build()

        // On failure the listener receives the update's FormError and the form step never runs. On
        // success the form step reports to the listener instead.
        consentInformation.requestConsentInfoUpdate(
            activity, params,
            { loadAndShowConsentFormIfRequired(activity, onConsentGatheringCompleteListener)}
        ) { formError -> // Consent gathering failed.
                onConsentGatheringCompleteListener.consentGatheringComplete(formError)
        }
    }

    /** Helper method to load and show the consent form if consent is required.  */
    private fun loadAndShowConsentFormIfRequired(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // Whatever error this callback gets, including null, is passed to the listener unchanged.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError -> // Consent has been gathered.
            onConsentGatheringCompleteListener.consentGatheringComplete(loadAndShowError)
        }
    }

    /** Helper method to call the UMP SDK method to show the privacy options form.  */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }
}
