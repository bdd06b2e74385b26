package com.google.firebase.inappmessaging.internal.NS;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class GRcselnbjYI {
    public static String BBbrETjZfg = "-1";
}
