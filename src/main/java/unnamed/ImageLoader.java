/*
 * Every public method builds a Glide request for its source and passes it to into, which adds the
 * placeholder options and starts the load. load, loadUrl and loadRoleImage are plain aliases of
 * loadImage, kept under several names for callers. loadRoundedImage crops and rounds the image,
 * and it uses no placeholder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image (URL, resource or bitmap) into an ImageView through Glide. The given resource
 * is shown while loading and when the load fails; 0 means none.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        into(Glide.with(context).load(url), view, placeholder);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadUrl(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadRoleImage(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadResource(Context context, int resId, ImageView view, int placeholder) {
        into(Glide.with(context).load(resId), view, placeholder);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView view, int placeholder) {
        into(Glide.with(context).load(bitmap), view, placeholder);
    }

    /** With its corners rounded by radius px. */
    public static void loadRoundedImage(Context context, String url, ImageView view, float radius) {
        // Math.round turns the float radius into whole pixels, so 7.5 becomes 8. The center crop
        // runs first, so the corners are cut from the image after it has been scaled to fill the
        // view.
        into(Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.round(radius))), view, 0);
    }

    private static void into(RequestBuilder<?> request, ImageView view, int placeholder) {
        // With 0 the request keeps Glide's defaults, and a nonzero resource id goes into both
        // placeholder and error.
        if (placeholder != 0) {
            // The reassignment keeps whichever builder apply returns, so into always starts the
            // configured request.
            request = request.apply(new RequestOptions().placeholder(placeholder).error(placeholder));
        }
        request.into(view);
    }
}
