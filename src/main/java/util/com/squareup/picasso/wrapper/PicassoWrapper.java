package util.com.squareup.picasso.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture from a URL into an ImageView, with a placeholder while it loads and an optional
 * transformation (round corners, circle). The app's image loader (Glide) does the work.
 */
public class PicassoWrapper {

    private final Context context;

    private PicassoWrapper(Context context) {
        this.context = context;
    }

    public static PicassoWrapper with(Context context) {
        return new PicassoWrapper(context);
    }

    public void load(ImageView view, String url) {
        load(view, url, null, null);
    }

    public void load(ImageView view, String url, Drawable placeholder) {
        load(view, url, placeholder, null);
    }

    public void load(ImageView view, String url, Drawable placeholder, Transformation<Bitmap> transformation) {
        try {
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url).placeholder(placeholder);
            if (transformation != null) {
                request = request.apply(RequestOptions.bitmapTransform(transformation));
            }
            request.into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadWithTransformation(ImageView view, String url, Drawable placeholder, Transformation<Bitmap> transformation) {
        load(view, url, placeholder, transformation);
    }

    public void loadTransformed(ImageView view, String url, Drawable placeholder, Transformation<Bitmap> transformation) {
        load(view, url, placeholder, transformation);
    }
}
