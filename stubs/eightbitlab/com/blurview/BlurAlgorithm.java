// Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served): how a bitmap is blurred.
// Written from the app's callers.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs the bitmap (in place where it can) and returns the blurred one. */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
