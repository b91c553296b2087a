/*
 * Shows a popup banner from the static popupDetail. The image is loaded with Universal Image
 * Loader, and the container and image view are made visible only when loading completes and hidden
 * when it fails. Tapping the loaded image runs the detail's action through ActionTools. showIfDue
 * limits display to once per 30 minutes using a static timestamp shared by all instances, while
 * displayPopupImage loads at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.view.XImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PopupBannerController {
    /**
     * Static, so every controller shows the same detail. Both display paths require it non-null
     * with a non-empty image.
     */
    private static ActivityPopupDetail popupDetail;
    private Context context;
    private XImageView imageView;
    private LinearLayout container;
    private PrefsHelper prefs = PrefsHelper.getInstance();
    private static final ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener loadingListener;
    /**
     * Public and static, in epoch milliseconds. It throttles all instances together.
     */
    public static long lastShowTime;


    public PopupBannerController(XImageView imageView, Context context, LinearLayout container) {
        this.context = context;
        this.imageView = imageView;
        this.container = container;

        // One listener per controller, reused for every display call on its image view.
        this.loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                container.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                container.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // The click handler is attached only after a successful load, so a failed image
                // gets no new listener.
                bindClickAction(imageView);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };
    }


    /**
     * Delay is 30*60*1000 = 1,800,000 ms. A call 10 minutes (600,000 ms) after the last one
     * returns early unless isInitRequest is true. The timestamp is updated before checking the
     * detail, so the window restarts even when nothing is shown.
     */
    public void showIfDue(boolean isInitRequest) {
        long now = System.currentTimeMillis();
        long delta = now - lastShowTime;
        if (!isInitRequest && delta < 30 * 60 * 1000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();

        if (popupDetail != null && !TextUtils.isEmpty(popupDetail.image)) {
            displayPopupImage();
        }
    }

    /**
     * Skips the 30-minute throttle and does not touch lastShowTime.
     */
    public void displayPopupImage() {
        if (popupDetail != null && !TextUtils.isEmpty(popupDetail.image)) {
            imageLoader.displayImage(popupDetail.image, imageView, loadingListener);
        }
    }


    private void bindClickAction(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static detail at click time, so a detail replaced after loading
                // decides the action.
                ActionTools.toAction(popupDetail.action, popupDetail.ext).doAction();
            }
        });
    }
}
