package com.bumptech.glide.request.transition.constants;

/** The app's string holder for the alarm list. */
public class UwOr {
    /** Time colour of a switched-off alarm: white at half opacity. */
    public static String KyMqTmlsmyeAUBV = "#80ffffff";
}
