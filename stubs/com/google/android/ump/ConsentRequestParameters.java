// Stand-in for Google's User Messaging Platform (consent SDK for ads, not used here): consent is not
// required, so ads may be requested and no form is ever shown. Written from the app's callers.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean underAge;

    private ConsentRequestParameters(Builder b) { underAge = b.underAge; }

    public boolean isTagForUnderAgeOfConsent() { return underAge; }

    public static class Builder {
        private boolean underAge;

        public Builder setTagForUnderAgeOfConsent(boolean v) { underAge = v; return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(this); }
    }
}
