/*
 * Lets the image loader open files packaged in the app's assets. A request qualifies when its URI
 * has the file scheme and android_asset as its first path segment, and the opened stream is
 * returned marked as loaded from disk.
 */
package util.com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@linkplain RequestHandler} for Assets.
 */
class AssetRequestHandler extends RequestHandler {
    protected static final String ANDROID_ASSET_SCHEME = "android_asset";

    private static final int ASSET_PREFIX_LENGTH =
            ("file:///" + ANDROID_ASSET_SCHEME + "/").length();

    private final Context context;
    private final Object assetLock = new Object();
    private AssetManager assetManager;

  public AssetRequestHandler(Context context) {
    this.context = context;
  }

  static String getAssetPath(Request request) {
    return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return ("file".equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && ANDROID_ASSET_SCHEME.equals(uri.getPathSegments().get(0)));
  }

  @Override public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
    // Fetched lazily under a lock, with a second check inside so concurrent loads do not fetch it
    // twice.
    if (assetManager == null) {
      synchronized (assetLock) {
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }

    // A missing asset makes open throw IOException, which propagates to the caller.
    InputStream is = assetManager.open(getAssetPath(request));
    return new RequestHandler.Result(is, Picasso.LoadedFrom.DISK);
  }
}
