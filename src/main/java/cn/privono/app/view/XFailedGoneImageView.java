package cn.privono.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import unnamed.ImageLoader2;

/**
 * URL image (universal-image-loader, set up by ImageLoader2) that hides itself (GONE) when there
 * is no URL or the picture cannot be loaded, and shows again once one loads.
 */
public class XFailedGoneImageView extends XImageView {

    public XFailedGoneImageView(Context context) {
        super(context);
    }

    public XFailedGoneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XFailedGoneImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURL(String url) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader2.init(getContext());
            ImageLoader.getInstance().cancelDisplayTask(this);
            setVisibility(View.GONE);
            return;
        }
        ImageLoader2.init(getContext());
        ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
