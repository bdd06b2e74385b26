// Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served): the settings setupWith returns.
// Written from the app's callers.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setOverlayColor(int overlayColor);
}
