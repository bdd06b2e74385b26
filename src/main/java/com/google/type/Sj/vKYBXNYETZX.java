package com.google.type.Sj;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class vKYBXNYETZX {
    public static String qmkf = "duration_goal";
    public static String MDhjpYNrjAq = "production";
}
