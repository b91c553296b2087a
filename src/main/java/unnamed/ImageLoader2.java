/*
 * Builds one display request per with() call. The chained setters store the URL, placeholder,
 * transformations and crop flag, and into() turns them into display options and hands the request
 * to the shared ImageLoader. The loader must be initialised before displayImage; with() calls
 * init, so chaining from with() is enough.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Loads a picture from a URL into an ImageView (universal-image-loader underneath):
 * {@code ImageLoader2.with(context).load(url).placeholder(res).transform(...).centerCrop().into(view)}.
 * The placeholder shows while loading, and stays for an empty URL or a failed load.
 */
public class ImageLoader2 {

    private final Context context;
    private String uri;
    private int placeholderRes;
    private ImageTransformation[] transformations;
    private boolean centerCrop;

    private ImageLoader2(Context context) {
        this.context = context;
    }

    /** Sets up the loader once (memory and disk cache); with() does it when still needed. */
    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            // The application context keeps the shared loader from holding an activity; a loader
            // that is already initialised is left as it is.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                    .build());
        }
    }

    public static ImageLoader2 with(Context context) {
        init(context);
        return new ImageLoader2(context);
    }

    public ImageLoader2 load(Object source) {
        // A null source becomes a null URL, which the library treats as an empty URI, so the
        // placeholder is shown.
        uri = source == null ? null : source.toString();
        return this;
    }

    public ImageLoader2 placeholder(int resId) {
        // 0, the default, means no placeholder.
        placeholderRes = resId;
        return this;
    }

    public ImageLoader2 transform(ImageTransformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    /** Fills the view with the picture, cropping what does not fit. */
    public ImageLoader2 centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        // Without centerCrop, the view keeps its own scale type.
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (placeholderRes != 0) {
            options.showImageOnLoading(placeholderRes)
                    .showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes);
        }
        if (transformations != null && transformations.length > 0) {
            // Copied to a final local that the processor uses. Steps run in the order given, each
            // taking the previous step's output: for (a, b), b gets a's result.
            final ImageTransformation[] steps = transformations;
            options.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    for (ImageTransformation step : steps) {
                        bitmap = step.transform(bitmap);
                    }
                    return bitmap;
                }
            });
        }
        // The load runs asynchronously, and the view shows the placeholder, if one is set, until
        // the image arrives.
        ImageLoader.getInstance().displayImage(uri, view, options.build());
    }
}
