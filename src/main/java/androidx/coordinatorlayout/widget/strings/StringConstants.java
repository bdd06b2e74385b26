/*
 * Gathers string literals as public static fields of one class with no methods, so other code
 * reads each value by field name; the fields are not final, so assigning one from any class
 * changes the value every later reader sees.
 */
package androidx.coordinatorlayout.widget.strings;

public class StringConstants {
   /**
    * Leading and trailing spaces let this sit between two concatenated values without extra
    * separators.
    */
   public static String lessThanMinimumSuffix = " is less than minimum ";
   public static String workProgressName = "WorkProgress";
   public static String buttonBackColorKey = "button_back_color";
   public static String tpe1Tag = "TPE1";
   public static String masterBranch = "master";
   public static String photoUriKey = "photoUri";
   public static String bytesLabel = "Bytes";
   /**
    * Lists five accepted hash names in one fixed message; it carries no placeholder, so the
    * rejected value is not included.
    */
   public static String unknownHashTypeMessage = "unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512";
   public static String emptyString = "";
   /**
    * Starts with a comma and space so it can follow an earlier field when building a
    * toString-style text.
    */
   public static String coordinateToStringPrefix = ", mCoordinate=";
   public static String iconKey = "icon";
   public static String thisLabel = "<this>";
   public static String errorKey = "error";
   public static String comma = ",";
   public static String mayText = "may";
   /**
    * Holds one %s placeholder, so String.format needs exactly one argument to fill it.
    */
   public static String unrecognisedUrlStrategyFormat = "Unrecognised url strategy %s";
   public static String nfCode = "NF";
   public static String bufferSizeNotPositiveMessage = "bufferSize must be positive";
   public static String loadMetadataFailedMessage = "Failed to load metadata: Null pointer exception.";
   public static String twentyTwo = "22";
   public static String blankString = "";
   public static String contentKey = "content";
   public static String flowControlWindowNotPositiveMessage = "flowControlWindow must be positive";
   public static String scCode = "SC";
   /**
    * Same text as thisLabel and thisArgLabel; the three fields are separate, so reassigning one
    * leaves the others unchanged.
    */
   public static String thisParamLabel = "<this>";
   public static String readOnlyCollectionMessage = "Operation is not supported for read-only collection";
   public static String queryProductDetailsRemoteErrorMessage = "queryProductDetailsAsync got a remote exception (try to reconnect).";
   public static String remoteInputsKey = "remoteInputs";
   public static String tlsKrb5CipherSuite = "TLS_KRB5_EXPORT_WITH_DES_CBC_40_MD5";
   public static String refreshLayoutKey = "refreshLayout";
   public static String buttonTextKey = "button_text";
   public static String predicateKey = "predicate";
   public static String intrinsicFunctionMessage = "This function is implemented as an intrinsic on all supported platforms.";
   /**
    * Same text as readOnlyCollectionMessage, kept as its own field.
    */
   public static String readOnlyCollectionOperationMessage = "Operation is not supported for read-only collection";
   public static String extraActivityFromKey = "extra_activity_from";
   public static String nativeReportsName = "native-reports";
   public static String unitKey = "unit";
   public static String charsetKey = "charset";
   public static String nCode = "N";
   public static String scaleXKey = "scaleX";
   public static String unsupportedMetaVersionMessage = "Unsupported meta version";
   public static String thisArgLabel = "<this>";
   /**
    * Hash sign followed by six hex digits, the form accepted by common color parsers.
    */
   public static String colorHexCode = "#1D263B";
   public static String indicesKey = "indices";
   public static String sint32ListName = "SINT32_LIST";
}
