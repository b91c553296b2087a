/*
 * Tabbed pager screen built from a PagerTab passed in the arguments. PagerTab holds three parallel
 * arrays: fragment classes, tab labels and argument bundles. onViewReady sizes a sliding indicator
 * and attaches a FragmentPagerAdapter that creates each page fragment by reflection. It then
 * builds one clickable tab per entry, with dividers between tabs. Tab clicks select pages, and
 * page changes animate the indicator and move the selected state between tabs using the tab-index
 * tags.
 */
package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.view.XViewPager;

import com.privono.app.R;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.ToastUtils;

public class StonePagerFragment extends BaseActionbarFragment {

	/**
	 * Read from "_SELECT_TAB" (default 0), and only applied if it is below the page count.
	 */
	public int initialTab;
	public PagerTab pagerTab;
	public int position;
	private View indicator;
	private String title5;
	/**
	 * Index of the tab currently marked selected; it starts at 0 and is updated in onPageSelected.
	 */
	private int currentPage;
	private ViewGroup tabLayout;
	private XViewPager viewPager;

	@Override
	protected void onArgumentsLoaded(Bundle args) {
		super.onArgumentsLoaded(args);
		title5 = args.getString("_TITLE");
		pagerTab = (PagerTab) args.getSerializable("_DATA");
		// After trim, length and the arrays cover only up to the last added class, so getCount and
		// the tab loop agree.
		pagerTab.trim();
		initialTab = args.getInt("_SELECT_TAB", 0);
	}

	@Override
	protected String getTitle() {
		return title5;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pager, parent, false);
	}

	@Override
	protected void onViewReady(View contentView) {
		
		tabLayout = (ViewGroup) findView(R.id.pager_tab_layout);
		indicator = findView(R.id.pager_tab);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
		// Each tab gets an equal share of the screen. The indicator is two thirds of that share
		// and centred by its left margin. Example: a 1080-pixel screen with 3 tabs gives itemWidth
		// 360, width 240 and leftMargin 60.
		float itemWidth = 1f*ToastUtils.getScreenWidth(context)/pagerTab.length;
		params.width = (int) (itemWidth / 3f * 2);
		params.leftMargin = (int) ((itemWidth - params.width) / 2f);

		viewPager = (XViewPager) findView(R.id.pager_pager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// Keeps up to five pages on each side of the current one alive instead of destroying them.
		viewPager.setOffscreenPageLimit(5);
		
		initTabs();
		
		if (initialTab < adapter.getCount()) {
			viewPager.setCurrentItem(initialTab);
		}

	}

	private void initTabs() {
		tabLayout.removeAllViews();
		
		for (int i=0,size=pagerTab.length;i<size;i++) {
			// Each tab is inflated unattached and then added by hand. Its index tag drives both
			// the click handler and findViewWithTag in the page listener.
			TextView tabItem = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_pager_tab, tabLayout,false);
			tabItem.setText(pagerTab.tabs[i]);
			tabItem.setTag(i);
			tabItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem((int) v.getTag());
				}
			});
			tabLayout.addView(tabItem);
			if(i != size-1){
				// Inflating with attachToRoot true appends the divider directly. None is added
				// after the last tab.
				LayoutInflater.from(context).inflate(R.layout.fragment_pager_divider, tabLayout,true);
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener{
		private int screenWidth = ToastUtils.getScreenWidth(context);
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// findViewWithTag boxes the int, and the Integer tag set in initTabs matches it by
			// equals.
			tabLayout.findViewWithTag(currentPage).setSelected(false);
			//移动indicator
			TranslateAnimation anim = new TranslateAnimation(currentPage*screenWidth/pagerTab.length, screenWidth*position/pagerTab.length, 0, 0);
			anim.setDuration(300);
			anim.setFillAfter(true);
			indicator.startAnimation(anim);
			
			currentPage = position;
			tabLayout.findViewWithTag(currentPage).setSelected(true);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	class TabPagerAdapter extends FragmentPagerAdapter{

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@SuppressWarnings("unchecked")
        @Override
		public Fragment getItem(int position) {
			Fragment fragment = null; 
			try {
				// FragmentPagerAdapter calls getItem only when it has no fragment yet for that
				// position. If reflection fails, null is returned.
				fragment = pagerTab.clazzs[position].newInstance();
				fragment.setArguments(pagerTab.bundles[position]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return pagerTab.clazzs.length;
		}
	}

	@SuppressWarnings("WeakerAccess")
	public static class PagerTab implements Parcelable,Serializable {
        private static final long serialVersionUID = 5554517450000129384L;
        /**
         * Capacity of the arrays, while index counts the filled entries. Both start at 5 and 0.
         */
        private int length = 5;
		Class<? extends Fragment>[] clazzs = new Class[length];
		String[] tabs = new String[length];
		Bundle[] bundles = new Bundle[length];
		private int index;

		public PagerTab() {
		}

		@SuppressWarnings("unchecked")
		public PagerTab(Parcel in) {
			// readArray always returns Object[], so copy into typed arrays
			Object[] classArray = in.readArray(getClass().getClassLoader());
			clazzs = classArray == null ? null : Arrays.copyOf(classArray, classArray.length, Class[].class);
			tabs = in.createStringArray();
			Object[] bundleArray = in.readArray(getClass().getClassLoader());
			bundles = bundleArray == null ? null : Arrays.copyOf(bundleArray, bundleArray.length, Bundle[].class);
		}

		public PagerTab add(Class<? extends Fragment> clazz,String label,Bundle bundle){
			// When full, all three arrays are copied into arrays 5 slots larger. Example: the
			// sixth add sees index 5 >= 5 and grows capacity to 10.
			if (index >= length) {
				Class<? extends Fragment>[] tempClazzs = new Class[length + 5];
				String[] tempTabs = new String[length + 5];
				Bundle[] tempBundles = new Bundle[length + 5];
				System.arraycopy(clazzs, 0, tempClazzs, 0, length);
				System.arraycopy(tabs, 0, tempTabs, 0, length);
				System.arraycopy(bundles, 0, tempBundles, 0, length);
				length += 5;
				clazzs = tempClazzs;
				tabs = tempTabs;
				bundles = tempBundles;
			}
			clazzs[index] = clazz;
			tabs[index] = label;
			bundles[index] = bundle;
			index++;
			return this;
		}
		
		public void trim(){
			int newLength = 0;
			// Scans from the end for the last non-null class and keeps everything up to it.
			// Example: 3 adds at capacity 5 give length 3. With no classes the length becomes 0.
			for (int i = clazzs.length - 1; i >= 0; i--) {
				if (clazzs[i] != null) {
					newLength = i + 1;
					break;
				}
			}
			
			Class<? extends Fragment>[] tempClazzs = new Class[newLength];
			String[] tempTabs = new String[newLength];
			Bundle[] tempBundles = new Bundle[newLength];
			System.arraycopy(clazzs, 0, tempClazzs, 0, newLength);
			System.arraycopy(tabs, 0, tempTabs, 0, newLength);
			System.arraycopy(bundles, 0, tempBundles, 0, newLength);
			clazzs = tempClazzs;
			tabs = tempTabs;
			bundles = tempBundles;
			length = newLength;
		}
		
		public static final Parcelable.Creator<PagerTab> CREATOR = new Parcelable.Creator<PagerTab>() {
			public PagerTab createFromParcel(Parcel in) {
				return new PagerTab(in);
			}

			public PagerTab[] newArray(int size) {
				return new PagerTab[size];
			}
		};
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeArray(clazzs);
			dest.writeStringArray(tabs);
			dest.writeArray(bundles);
		}
	}
}
