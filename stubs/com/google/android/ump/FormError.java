// Stand-in for Google's User Messaging Platform (consent SDK for ads, not used here): consent is not
// required, so ads may be requested and no form is ever shown. Written from the app's callers.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
