package util.glide.UuE;

/** One of the app's string holders: the runtime permission MainActivity asks for on API 33 and up. */
public class hHTDSTtt {
    public static String olqeXLRao = "android.permission.POST_NOTIFICATIONS";
}
