/*
 * Holds plain string values in public static fields and declares no methods. None is final, so any
 * class may reassign one and later reads see the new value; as none is a compile-time constant,
 * readers load the current value rather than an inlined copy.
 */
package com.google.android.gms.ads.internal.util.oWX;

/**
 * Shared string constants.
 */
public class GykfUuMZbYxzvP {

    public static String ftXqSDBfRPTLfPq = "ARM64";

    /**
     * Works as a prefix: "SA." followed by "OAIDFactory" gives exactly the value held in NTQncE,
     * and followed by "PairingCodeEditDialog" gives the value in udop.
     */
    public static String NxngtfASt = "SA.";

    public static String udop = "SA.PairingCodeEditDialog";

    public static String NTQncE = "SA.OAIDFactory";

    /**
     * Boolean.parseBoolean returns true for this text, ignoring case, and false for the "false"
     * text in PLopRBPHkg or any other input.
     */
    public static String NULnBxNk = "true";

    public static String PLopRBPHkg = "false";

    /**
     * Matches the standard Java name of the SHA-256 digest, as accepted by
     * MessageDigest.getInstance.
     */
    public static String sXqj = "SHA-256";

    public static String REftjeQi = "";

    public static String tzDwgcWX = "Protobuf runtime is not correctly loaded.";

    public static String TUCioMahvHMbYB = "exception";

    /**
     * The leading space and trailing equals sign let it sit between two pieces of text, so "id" +
     * this + "x" reads "id scionPayload=x".
     */
    public static String wlYHGLcWfx = " scionPayload=";

    public static String ATCqd = "The value supplied is null";

    public static String UMwc = "Could not deliver value due to lack of requests";

    public static String meF = "USAGE_NOTIFICATION_COMMUNICATION_REQUEST";

    public static String KGxyFHxYNkU = "IMG_16_9_APP_INSTALL";

    public static String yracrWBPve = "separator";

    public static String ChbzZJ = "postfix";

    public static String gJXGTWqbYWSzr = "deduplication_id";

    public static String IhZAetdB  = "record";

    public static String qCKiEGXIMg = "Source subfield ";

    public static String KOm = ", GamesOptions can only be specified within GoogleSignInOptions.Builder";

    public static String uKKsjOx = "Array is empty.";

    public static String fJVvajm = ", ";

    public static String AfJnhHZ = "Sleep_Show";

    public static String GWUOgscBY = "DefaultDrmSession";

    public static String lBY = "Invalid aspect ratio";

    public static String fYnoxeNbAhxd = "Version";

    public static String vYESdBUE = "zzc";

    public static String UyJFzlGjJGbZfct = "buying_selling_homes";

    public static String hbqhmQZWSn = "keys";

    public static String cFGAlbtK = "elements";

    public static String bUMK = "dash";

    public static String WLUceVRJEjTmqL = "REMOVED";

    public static String hCSPdpYnrUw = "_section_id";

    public static String nJQbqgboSbxIvE = "The initialSupplier returned a null value";

    public static String WRVJpSFhqWOvrv = "ES";

    public static String cWyHFUuFf = "Couldn't create XmlPullParserFactory instance";

    public static String FTcxZKgLtr = "klass";

    public static String paCTHabyiZ = "removeFav";

    public static String uwhnzPE = "backward accelerate cruse decelerate";

    public static String mMaAn = "audio/flac";

    public static String TVttiyvCtgyo = "Operation is not supported for read-only collection";

    public static String WgP = "<supplier that returned ";

    /**
     * Ends with a colon and a space, so a name or reason appended directly after it reads as a
     * separate clause.
     */
    public static String YwdRhckcRvRrOJ = "Failed to list cache directory files: ";

    public static String yvJUtoJHGTZdXk = "android.media.metadata.YEAR";
}
