/*
 * Full-screen image browser. A list of image URIs and a title arrive as arguments, and a swipeable
 * pager shows one zoomable photo per URI. The adapter builds each page on demand and starts an
 * asynchronous load for it. When the bitmap arrives, the load listener flips the page's switcher
 * and places the image. Tapping a photo page closes the browser.
 */
package cn.privono.app.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseFragment;

import com.privono.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

import unnamed.TapListeners;

/**
 * 全屏大图浏览
 */
public class AlbumShowFragment extends BaseActionbarFragment {
    private List<String> images = new ArrayList<>();
    private String title;

    private ViewPager pager;

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
        // The list is cast without a check, so it must hold String URIs, one per page.
        images = (List<String>) bundle.getSerializable("_DATA");
        title = bundle.getString("_TITLE");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is built in code rather than inflated, and it is kept in a field so
        // onViewReady can attach the adapter.
        pager = new HackyViewPager(container.getContext());
        pager.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return pager;
    }

    @Override
    protected void onViewReady(View view) {
        pager.setAdapter(new SamplePagerAdapter(this, images));
    }


    /**
     * Only completion is handled, so after a failure or a cancel the page's switcher stays where
     * it is.
     */
    public static class ImageLoadListener implements ImageLoadingListener {
        private ViewSwitcher viewSwitcher;
        private PhotoView pv;

        public ImageLoadListener(ViewSwitcher switcher, PhotoView photo) {
            this.viewSwitcher = switcher;
            this.pv = photo;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Flipping the switcher reveals the next child of the page layout, so a page whose
            // load never completes keeps showing its first child.
            viewSwitcher.showNext();
            pv.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }


    public static class SamplePagerAdapter extends PagerAdapter {
        /**
         * Every adapter instance shares this loader, which is the library's single global
         * instance.
         */
        private static ImageLoader imageLoader = ImageLoader.getInstance();
        private List<String> images = new ArrayList<>();
        private Fragment fragment;

        public SamplePagerAdapter(Fragment fragment, List<String> images) {
            this.fragment = fragment;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view undoes the addView done in createPageView.
            container.removeView((View) object);
        }

        public View createPageView(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_album_show_item, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            ViewSwitcher viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
            // loadImage is not bound to a view, so the listener writes the bitmap whenever it
            // arrives, even if the page has already been scrolled away and destroyed.
            imageLoader.loadImage(images.get(position), new ImageLoadListener(viewSwitcher, photoView));

            photoView.setOnPhotoTapListener(new TapListeners.PhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Closing depends on the host type: a BaseFragment navigates back, a
                    // DialogFragment is dismissed, and any other host ignores the tap.
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).goBack2();
                    } else if (fragment instanceof DialogFragment) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            });
            // The view tap listener is registered too, so a tap closes the browser whether or not
            // it lands on the image itself.
            photoView.setOnViewTapListener(new TapListeners.ViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).goBack2();
                    } else if (fragment instanceof DialogFragment) {
                        ((DialogFragment) fragment).dismiss();
                    }
                }
            });


            // PagerAdapter requires instantiateItem to add the page to the container. The returned
            // view is also the key that isViewFromObject checks.
            container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            return view;
        }
    }

}
