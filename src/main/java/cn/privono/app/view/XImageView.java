package cn.privono.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageLoader2;

/**
 * ImageView that loads its picture from a URL through the app's image loader.
 */
public class XImageView extends ImageView {

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty URL leaves the current picture.
     */
    public void setImageURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2.with(getContext()).load(url).into(this);
    }
}
