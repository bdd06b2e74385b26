package media;

import okhttp3.MediaType;

/**
 * The media types of the app's request bodies.
 */
public final class MediaTypes {

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private MediaTypes() {
    }
}
