// Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served): a FrameLayout that draws, behind
// its children, a blurred copy of what the root view (given to setupWith) shows under it. The root is
// drawn at 1/8 scale into a bitmap (without this view), blurred and scaled back up. Written from the
// app's callers.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final float SCALE = 8f;
    private ViewGroup root;
    private BlurAlgorithm algorithm;
    private Drawable frameClear;
    private float radius = 16f;
    private int overlayColor = 0;
    private boolean enabled = true;
    private boolean capturing = false;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context) { super(context); setWillNotDraw(false); }

    public BlurView(Context context, AttributeSet attrs) { super(context, attrs); setWillNotDraw(false); }

    public BlurView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); setWillNotDraw(false); }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        root = rootView;
        if (algorithm == null) algorithm = new RenderScriptBlur(getContext());
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) return; // this view is left out of its own background
        if (root != null && enabled && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap blurred = captureBehind();
            if (blurred != null) {
                canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
                if (overlayColor != 0) canvas.drawColor(overlayColor);
            }
        }
        super.draw(canvas);
    }

    private Bitmap captureBehind() {
        int w = Math.max(1, (int) Math.ceil(getWidth() / SCALE));
        int h = Math.max(1, (int) Math.ceil(getHeight() / SCALE));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        if (frameClear != null) {
            frameClear.setBounds(0, 0, w, h);
            frameClear.draw(c);
        }
        int[] mine = new int[2], rootLoc = new int[2];
        getLocationInWindow(mine);
        root.getLocationInWindow(rootLoc);
        c.scale(1f / SCALE, 1f / SCALE);
        c.translate(rootLoc[0] - mine[0], rootLoc[1] - mine[1]);
        capturing = true;
        try {
            root.draw(c);
        } finally {
            capturing = false;
        }
        return algorithm.blur(bitmap, radius / SCALE * 2f);
    }

    @Override public BlurViewFacade setBlurEnabled(boolean e) { enabled = e; invalidate(); return this; }
    @Override public BlurViewFacade setBlurAutoUpdate(boolean e) { return this; }
    @Override public BlurViewFacade setHasFixedTransformationMatrix(boolean f) { return this; }
    @Override public BlurViewFacade setFrameClearDrawable(Drawable d) { frameClear = d; return this; }
    @Override public BlurViewFacade setBlurRadius(float r) { radius = r; invalidate(); return this; }
    @Override public BlurViewFacade setBlurAlgorithm(BlurAlgorithm a) { algorithm = a; return this; }
    @Override public BlurViewFacade setOverlayColor(int c) { overlayColor = c; invalidate(); return this; }
}
