/*
 * Keeps string values in public static fields and declares no methods; every field is non-final,
 * so any class can overwrite one and later reads return the new value. Several values are
 * fragments meant for concatenation or formatting, and some pairs start out equal.
 */
package com.google.firebase.analytics.mWQM;

/**
 * Shared string constants.
 */
public class XeXfTvovHoHeu {

    /**
     * Starts equal to XvOmZLcPTMVKr, and both initially refer to the same interned literal, but
     * they stay separate variables, so reassigning one leaves the other unchanged.
     */
    public static String WXBsVSiWj = "<this>";

    public static String UzJXtUszszym = "";

    public static String XvOmZLcPTMVKr = "<this>";

    public static String YXWLDsvbYuGHQj = "";

    public static String BahKY = "com.google.android.gms.ads.internal.client.IVideoController";

    public static String wbRNBL = "StringBuilder().apply(builderAction).toString()";

    public static String JQcFfu = "Cookie";

    public static String MJrqgmlFMVtWBXI = "rw";

    public static String MUZ = "TLS_DH_anon_EXPORT_WITH_RC4_40_MD5";

    public static String BgVJUh = "}}";

    public static String KqYDWz = "com.facebook.react.uimanager.TouchTargetHelper";

    /**
     * Contains two newline characters and ends with one, so text appended afterwards begins on a
     * new line.
     */
    public static String hsXTMqF = "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n";

    public static String VHSRSK = "next";

    public static String OzEX = "l";

    public static String TWWvxQCagJrqin = "CN";

    public static String bCJkE = "close";

    public static String sPZe = "zzV";

    /**
     * The trailing space keeps a path or name appended directly after it apart from the word
     * "delete".
     */
    public static String DAiRKzEx = "failed to delete ";

    public static String pqlKolGwhLrbF = "url";

    public static String imadNMydH = "Do not call dispatchPictureInPictureModeChanged() on host. Host implements OnPictureInPictureModeChangedProvider and automatically dispatches picture-in-picture mode changes to fragments.";

    public static String izpU = "30013";

    public static String wltfexUnrvJ = "sourceUrl";

    public static String NuDzyOkkikHURYW = "endEvent";

    public static String AazhrxDANzMnCYX = "backEvent";

    public static String RmqwucRrtBOPJlX = "purchaseOptionId";

    /**
     * Ends in an underscore, so it works as a prefix: appending "42" yields
     * "alreadySeenCampaigns_42".
     */
    public static String fLTdtxzOc = "alreadySeenCampaigns_";

    public static String XbyjOAEFgvHTmS = "/backButton";

    public static String WPdGbVFLd = "power";

    public static String SjfEeuKxRMD = "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing";

    public static String gmgWNnQ = "Super calls with default arguments not supported in this target, function: joinToString";

    public static String dlSpXS = "Camera:MicroVideoOffset";

    public static String fHNiQarvcUjtIO = "Error requesting application settings";

    public static String yiZjN = "Context cannot be null.";

    public static String ndLK = "com.facebook.TokenCachingStrategy.ExpirationDate";

    /**
     * Holds one %s placeholder, so String.format with this pattern consumes one argument; the
     * leading space expects other text to be placed before it.
     */
    public static String uHhCS = " are supported, but negotiated protocol is %s";

    public static String FWpoOVONq = "zzk";

    public static String GBkCflQMrxrNgmI = "PRE_PROCESS";

    public static String PhXHCGehIxDfQ = "cadetblue";

    public static String CZzLj = "other";

    public static String qquNihW = "ArrayDeque is empty.";

    public static String TTTrD = "mapper is null";

    public static String GTQrr = "wrapped_intent";

    /**
     * The trailing space separates it from the name appended after it.
     */
    public static String HakzZANGyaz = "Cannot find wrapper for ";

    public static String Vnpb = "dmf";

    public static String dkBHMTXkzvOu = "source5 is null";

    public static String jDpZXnoPU = "value";

    public static String jUjXiT = "typeParameters";

}
