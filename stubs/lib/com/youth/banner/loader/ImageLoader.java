// Replacement of com.youth.banner.loader.ImageLoader: shows one banner item (the object the
// banner was given for that page) in the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
