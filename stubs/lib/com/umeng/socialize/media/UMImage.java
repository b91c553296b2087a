// Stand-in for the Umeng share SDK's image media (an image url or a drawable id); with no share
// service nothing reads it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
