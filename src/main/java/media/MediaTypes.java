package media;

import okhttp3.MediaType;

/** Content types of the requests the app sends. */
public class MediaTypes {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
