/*
 * Shows an investment record screen: a banner strip above two pages of FinancialRecordFragment. A
 * SegmentTabLayout and a TabLayout both steer one ViewPagerSlide, whose pages come from the nested
 * pager adapter. The banner gets its image loader and click handler before loadBanners fetches its
 * items. The fetched list is kept in bannerList so that a click position maps back to its
 * BannerBean. initStatusBar sets up the status bar before any view lookup.
 */
package cn.privono.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.privono.app.bean.BannerBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.view.ViewPagerSlide;

import com.privono.app.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.BannerAnimation;
import unnamed.ImageLoader2;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.StatusBarConfig;
import unnamed.TabSelectListener;

public class InvestRecordActivity extends AppCompatActivity {


    /**
     * Linked to the pager through setupWithViewPager, so it mirrors the pager's titles and current
     * page.
     */
    TabLayout tabLayout;

    ViewPagerSlide viewPager;

    Banner banner;

    /**
     * Set by the loadBanners callback to the same list handed to the banner, so click positions
     * index the items on screen.
     */
    private List<BannerBean> bannerList;

    private SegmentTabLayout segmentTabLayout;

    /**
     * Segment titles. Their count must equal the adapter's own title array, because a segment
     * position goes straight to setCurrentItem.
     */
    String[] tabTitles = {"持有中", "已回款"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);

        initStatusBar();

        findViewById(R.id.icon_back).setOnClickListener(view -> {onBackPressed();});

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);


        banner = findViewById(R.id.banner);

        segmentTabLayout = findViewById(R.id.tl_1);

        segmentTabLayout.setTabData(tabTitles);
        // Only a selection moves the pager; reselecting the current segment does nothing.
        segmentTabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The adapter is set first, then setupWithViewPager builds the TabLayout's tabs from the
        // adapter's page titles.
        viewPager.setAdapter(new InvestRecordPagerAdapter(this, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);





        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner item is a BannerBean, since banner.update receives the list from
                // getHomeBanners; the loader draws its image field.
                BannerBean bannerBean = (BannerBean) path;
                ImageLoader2.with(InvestRecordActivity.this).load(bannerBean.image)
                        .into(imageView);
            }
        }).setOnBannerListener(position -> {
            // Click positions index bannerList, and the bean's action and ext together choose and
            // run the ActionTools action.
            BannerBean bannerBean = bannerList.get(position);
            String content = bannerBean.ext;
            ActionTools.toAction(bannerBean.action, content).doAction();
        }).setBannerAnimation(BannerAnimation.PAGE_TRANSITION);


        banner.updateBannerStyle(0);

        loadBanners();
    }


    public void loadBanners() {

        // One success callback replaces both bannerList and the banner's items, keeping them in
        // step; no other outcome is handled here.
        ServerApi.getHomeBanners(this, 24, new RequestTask.ResultCallback<List<BannerBean>>() {

            @Override
            public void onSuccess(List<BannerBean> result) {
                bannerList = result;
                banner.update(result);
            }
        });

    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        int osCode = Build.VERSION.SDK_INT;
        StatusBarConfig config = new StatusBarConfig(this);
        config.setStatusBarTintEnabled(true);

        // Runs on every API level; the helper returns quietly where the platform lacks the MIUI
        // class.
        setMiuiStatusBarDarkMode(true, this);


        // From API 23 the window draws the bar opaque white, with the light-status-bar flag so its
        // icons are dark.
        if (Build.VERSION.SDK_INT >= 23) {// android 6.0之后
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            // This replaces the flags set two lines above, so the final state is LIGHT_STATUS_BAR
            // plus LAYOUT_FULLSCREEN.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // Below API 23 the tint view from StatusBarConfig colours the bar instead.
            config.setStatusBarTintResource(R.color.color_222222);
        }
    }


    /**
     * 修改MIUI状态栏字体颜色
     *
     * @param dark        dark 是否把状态栏字体及图标颜色设置为深色
     * @param mActivity   当前activity
     */
    public void setMiuiStatusBarDarkMode(boolean dark, Activity mActivity) {
        // Looks up MIUI's extra window flag by reflection and applies it through the window's
        // setExtraFlags. On any other system Class.forName throws, and the catch only prints the
        // trace, leaving the window unchanged.
        Class<? extends Window> clazz = mActivity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is always the second argument and is the first only when dark is true, so
            // passing false clears it.
            extraFlagField.invoke(mActivity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }



    /**
     * Feeds the pager: FragmentPagerAdapter calls getItem for a page only when it has no fragment
     * for that page yet.
     */
    static class InvestRecordPagerAdapter extends FragmentPagerAdapter {

        String[] tabTitles = {"持有中", "已回款"};

        Context context;

        InvestRecordPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Pager positions are zero-based but the fragment argument starts at one: position 0
            // gives newInstance(1), and position 1 gives newInstance(2).
            return FinancialRecordFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // The page count comes from this two-entry array, which matches the activity's segment
            // titles.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
