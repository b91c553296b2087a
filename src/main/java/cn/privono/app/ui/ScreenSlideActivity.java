/*
 * Guide pager with one page per entry in ScreenSlidePageFragment.guideImages and a row of dots
 * that tracks the current page. The adapter passes itself, as an OnClickListener, to each page
 * fragment. A click either closes only this screen or calls enterApp, depending on
 * cgCharacteristic, which comes from the saved state or else from the launching intent. enterApp
 * stores the current version code under "SLIDE_VERSION", which StartActivity compares on later
 * launches to decide whether to show this guide again, and then opens the next screen.
 */
package cn.privono.app.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.ui.fragment.ScreenSlidePageFragment;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;

public class ScreenSlideActivity extends FragmentActivity {

	private static final int REQUEST_CODE = 100;
	/** 页面视图 */
	private ViewPager viewPager;
	/** 分页适配器 */
	private PagerAdapter pagerAdapter;
	/** 最后一页的开始按钮 */
	private TextView startButton;
	/** 点布局 */
	private ViewGroup pointLayout;
	/** 为 true 时点击只关闭本页 */
	private boolean cgCharacteristic = false;
	/** 页数 */
	private int pageCount;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The flag is saved so a recreated activity restores it from here, since onCreate prefers
		// saved state over the intent.
		outState.putBoolean("cg_characteristic", cgCharacteristic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_screen_slide);
		startButton = (TextView) findViewById(R.id.slide_start);
		pointLayout = (ViewGroup) findViewById(R.id.slide_point_layout);

		// One count drives both the adapter and the dots, so dot index i always matches page i in
		// updatePoints.
		pageCount = ScreenSlidePageFragment.guideImages.length;


		StoneApp.addActivity(this);

		if (savedInstanceState != null) {
			cgCharacteristic = savedInstanceState.getBoolean("cg_characteristic", false);
		} else {
			cgCharacteristic = getIntent().getBooleanExtra("cg_characteristic", false);
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		rebuildPoints();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints(position);
			}
		});
	}

	/**
	 * Only the dot at the current index is marked selected, and the selected state drives the
	 * point_selector background.
	 */
	private void updatePoints(int current) {
		for (int i = 0; i < pageCount; i++) {
			if (current == i) {
				pointLayout.getChildAt(i).setSelected(true);
			} else {
				pointLayout.getChildAt(i).setSelected(false);
			}
		}
		if (current == pageCount - 1) {
			startButton.setVisibility(View.GONE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	private void rebuildPoints() {
		pointLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			addPoint();
		}
		// The pager opens on page 0, so the first dot starts selected. This assumes at least one
		// guide image.
		pointLayout.getChildAt(0).setSelected(true);
	}

	private void addPoint() {
		View point = new View(this);
		// Each dot is a square 10 dp wide with half that as margin on each side. At a density
		// where 10 dp is 30 px, that gives 15 px per side and a 30 px gap between dots.
		int pointSize = ToastUtils.dp2px(this, 10.0F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
		params.leftMargin = params.rightMargin = pointSize / 2;
		point.setLayoutParams(params);
		point.setBackgroundResource(R.drawable.point_selector);
		pointLayout.addView(point);
	}

	class SlidePagerAdapter extends FragmentStatePagerAdapter implements View.OnClickListener {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return ScreenSlidePageFragment.newInstance(position, this);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public void onClick(View v) {
			// When true, only this screen closes. Otherwise enterApp records the guide as seen and
			// moves on.
			if (cgCharacteristic) {
				finish();
			} else {
				enterApp();
			}
		}
	}

	/**
	 * 进入应用
	 */
	public void enterApp() {
		final PrefsHelper prefs = PrefsHelper.getInstance();
		// The version is stored before navigating, so the guide is not shown again until the
		// version code rises.
		prefs.put("SLIDE_VERSION", AppInfo.getInstance().getVersionCode());

		boolean sudokuPwdSet = !TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""));
		// While "IS_FIRST" is true the main screen opens even if "SUDOKO_PWD" is set. Otherwise a
		// stored value there leads to the unlock screen and an empty one leads to main.
		if (prefs.get("IS_FIRST", true)) {
			ActivityLauncher.startMain(this);
		} else if (sudokuPwdSet) {
			ActivityLauncher.startSudokuUnlock(this, 3);
		} else {
			ActivityLauncher.startMain(this);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StoneApp.removeActivity(this);
	}

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults clears every field of the new Configuration, font scale included, and this
        // configuration replaces the resources' configuration on every call.
        Configuration config=new Configuration();//app字体不跟随系统字体大小
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

}
