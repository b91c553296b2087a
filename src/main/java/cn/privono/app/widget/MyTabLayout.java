/*
 * A tab bar plus pager wrapped in a LinearLayout: the constructor inflates the container, and
 * setData later finds the TabLayout and ViewPager, builds a state-saving fragment adapter and
 * links the tabs to the pager. setData must run before the getters return anything other than null
 * and before setIndicator, which reads tabLayout. setIndicator reaches into the TabLayout's
 * private strip by reflection and gives every tab an equal weighted width inset by the given
 * margins.
 */
package cn.privono.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.privono.app.BaseFragment;

import com.privono.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends LinearLayout {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;

    private View contentView;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public MyTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the root layout params from XML; addView then gives
        // the content default LinearLayout params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_top, null);
        addView(contentView);
    }


    public void setData(FragmentManager supportFragmentManager,
                        List<Fragment> fragmentList,
                        String[] titleList,
                        BaseFragment parentFragment) {

        // The views are looked up here rather than in init, so getViewPager and getTabLayout stay
        // null until this runs.
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.find_viewPager);
        tabAdapter = new TabAdapter(supportFragmentManager, fragmentList,parentFragment, titleList);
        viewPager.setAdapter(tabAdapter);
        // The tabs are created from the adapter's page titles, so titleList needs at least one
        // entry per fragment; getPageTitle indexes it directly.
        tabLayout.setupWithViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabAdapter getTabAdapter() {
        return tabAdapter;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public class TabAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();
        private String[] titles;
        private final BaseFragment parentFragment;

        public TabAdapter(FragmentManager fm, List<Fragment> fragmentList, BaseFragment parentFragment, String[] titles) {
            super(fm);
            // The caller's list is kept by reference, so later changes to it reach the adapter.
            this.fragments = fragmentList;
            this.parentFragment = parentFragment;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            // A null entry asks the parent fragment to refresh, but null is still returned to the
            // pager.
            if (fragment == null) {
                parentFragment.refresh();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    public void setIndicator(int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // If the field is not found, a stack trace is printed and the tabs are left as they
            // are.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics and truncates; for example, 10 dp
        // at density 2.0 gives 20 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that only the margins below set each tab's spacing; zero width
            // with weight 1 splits the strip evenly.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
