/*
 * Shows one full-screen image of the start guide, chosen by the page index passed through
 * arguments. Only the last page's image gets the click listener given to newInstance. If loading
 * the page fails, finishGuide leaves the guide, either through ScreenSlideActivity.enterApp or by
 * recording the app version and launching the next screen itself, then finishing the host
 * activity.
 */
package cn.privono.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.privono.app.ui.ScreenSlideActivity;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.PrefsHelper;

/**
 * 滑动页fragment
 * @see ScreenSlideActivity
 */
public class ScreenSlidePageFragment extends Fragment {

    public static final String PAGE_KEY = "page";

    public static final int MODE_START = 0;
    public static final int MODE_GUIDE = 1;
    public static final int MODE_DEFAULT = MODE_START;
    /**
     * Page images in display order; with four entries, index 3 is the last page.
     */
    public static  int[] guideImages = new int[] {
            R.mipmap.start1,
            R.mipmap.start2,
            R.mipmap.start3,
            R.mipmap.start4,
    };
    /**
     * Static, so every page shares the listener from the most recent newInstance call.
     */
    static View.OnClickListener imageClickListener;
    private int pageIndex;


    public static ScreenSlidePageFragment newInstance(int pageIndex, View.OnClickListener clickListener) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_KEY, pageIndex);
        fragment.setArguments(args);
        imageClickListener= clickListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PAGE_KEY is expected in the arguments; a missing key reads as 0, the first page.
        pageIndex = getArguments().getInt(PAGE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        try {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
            imageView.setImageResource(guideImages[pageIndex]);
            // Only the last page's image reacts to taps.
            if (pageIndex == guideImages.length-1) {
                rootView.findViewById(R.id.image).setOnClickListener(imageClickListener);
            }

        }catch (Throwable e){
            // Any error while setting the image, such as an index outside guideImages, ends the
            // guide.
            finishGuide();
        }
        return rootView;
    }

    void finishGuide(){
        if(getActivity() instanceof ScreenSlideActivity){
            ((ScreenSlideActivity)getActivity()).enterApp();
        }else {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            // Outside ScreenSlideActivity it records the current version code under SLIDE_VERSION,
            // then picks the next screen: unlock mode 1 on first open, mode 3 when SUDOKO_PWD is
            // non-empty, otherwise the main screen.
            prefsHelper.put("SLIDE_VERSION", Integer.valueOf(AppInfo.getInstance().getVersionCode()));
            String pwd = prefsHelper.get("SUDOKO_PWD", "");
            boolean result = !TextUtils.isEmpty(pwd);
            boolean isFirstOpenApp = prefsHelper.get("IS_FIRST", Boolean.valueOf(true));
            if (isFirstOpenApp) {
                ActivityLauncher.startSudokuUnlock(getActivity(), 1);
            } else {
                if (result) {
                    ActivityLauncher.startSudokuUnlock(getActivity(), 3);
                } else {
                    ActivityLauncher.startMain(getActivity());
                }
            }
            // The host activity is finished after launching, so going back does not return to the
            // guide.
            getActivity().finish();
        }
    }
    /**
     * 图片按屏幕等比缩放
     */
    private void scaleImageToScreen(int imageResource, ImageView imageView){
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageResource);

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // Uses the smaller of the height and width ratios so the image fits the screen without
        // cropping; for a 720x1280 image on a 1080x1800 screen the ratios are 1.40625 and 1.5,
        // giving 1012x1800.
        Float scaleHeight = (float)screenHeight / (float)height;
        Float scaleW = (float)screenWidth /(float) width;

        if (scaleHeight < scaleW) {
            scaleW = scaleHeight;
        }
        // The compound assignment truncates the float product back to int, so 1012.5 becomes 1012.
        width *= scaleW;
        height *= scaleW;

        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        para.height = height;
        para.width = width;
        imageView.setLayoutParams(para);
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
