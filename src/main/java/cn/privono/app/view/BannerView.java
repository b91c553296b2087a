/*
 * Shows a swipeable image carousel with dot indicators. setData installs a fresh pager adapter.
 * The adapter stores the items, creates a clickable image per item on demand, loads its URL
 * through the shared ImageLoader, and starts or stops auto-scroll. A page-change listener keeps
 * the indicator radio group in step. With two or more items the pager reports Integer.MAX_VALUE
 * pages and folds positions back with modulo, so swiping loops endlessly.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privono.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * the Banner View
 *
 */
public class BannerView extends ZoomFrameLayout {

	public static final ImageLoader imageLoader = ImageLoader.getInstance();

	class BannerPagerAdapter extends PagerAdapter
	{

		/**
		 * items and imageViews are parallel lists. setItems pads imageViews with nulls so
		 * instantiateItem can index it before any view exists.
		 */
		private List<BannerItem> items = new ArrayList<BannerItem>();
		private List<XImageView> imageViews = new ArrayList<XImageView>();

		public void setItems(List<? extends BannerItem> items)
		{
			// clearItems also stops auto play, so each refresh begins stopped.
			clearItems();
			this.items.addAll(items);

			int l = items.size();
			for(int i=0;i<l;i++) imageViews.add(null);
			notifyDataSetChanged();
			if (getRealCount() > 1) {
				// Starts far from page 0 so the user can also swipe left. count*2048 is a multiple
				// of count, so it maps to item 0: with 3 items it starts at 6144, and 6144 % 3 =
				// 0.
				viewPager.setCurrentItem(getRealCount() * 1024 * 2);
				startAutoPlay();
			} else {
				stopAutoPlay();
			}
		}

		public int getRealCount()
		{
			return items.size();
		}

		public void clearItems() {
			items.clear();
			imageViews.clear();
			stopAutoPlay();
		}

		@Override
		public int getCount() {
			int count = getRealCount();
			// No items gives 0 pages and one item gives 1 page; only two or more items loop.
			return count >= 2 ? Integer.MAX_VALUE : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{

			// Folds the virtual page back to an item index. With 3 items, page 6145 gives index 1.
			position %= getRealCount();

			XImageView imageView = imageViews.get(position);
			final BannerItem item = items.get(position);
			final int index = position;
			// A cached view is reused only while it has no ViewGroup parent. If the same item is
			// needed twice at once, for example as neighbouring pages with two items, a fresh view
			// replaces the cache entry.
			if(imageView==null || imageView.getParent() instanceof ViewGroup) {
				imageView = new XImageView(getContext());
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is zero-based, so the event name is one-based, for example
						// "banner1_quality".
						MobclickAgent.onEvent(v.getContext(), "banner" + (index + 1) + "_quality");//统计进入banner
						item.onClick();
					}
				});
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.set(position, imageView);
			}
			// -1, -1 are MATCH_PARENT for width and height.
			container.addView(imageView, -1, -1);
			imageLoader.displayImage(item.getImgUrl(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public void notifyDataSetChanged()
		{
			// Hides the whole banner while there are no items.
			if(getCount()==0) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged.
			return POSITION_NONE;
		}

	}

	private XViewPager viewPager;
	private RadioGroup indicatorGroup;
	private BannerPagerAdapter adapter;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private Context context;

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		viewPager = new XViewPager(getContext(), null);
		addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setClipChildren(false);
		indicatorGroup = new RadioGroup(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorGroup.setGravity(Gravity.CENTER);
		indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
		addView(indicatorGroup, lp);
		adapter = new BannerPagerAdapter();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Indicator ids equal item indexes (see createIndicator), so the folded position
				// checks the matching dot.
				indicatorGroup.check(position % adapter.getRealCount());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setAdapter(adapter);
	}

	public void setData(List<? extends BannerItem> data) {
		if(adapter!=null)
			adapter.clearItems();
		// A new adapter is installed on every call rather than updating the old one.
		adapter = new BannerPagerAdapter();
		viewPager.setAdapter(adapter);
		adapter.setItems(data);
		updateIndicators();
	}

	/**
	 * start auto play banner
	 */
	public void startAutoPlay() {
		// Auto-scroll needs at least two items.
		if(getCount()>1)
			viewPager.startAutoScroll();
	}

	public int getCount() {
		return adapter.getRealCount();
	}

	public void stopAutoPlay() {
		viewPager.stopAutoScroll();
	}

	private void updateIndicators() {
		indicatorGroup.removeAllViews();
		int count = adapter.getRealCount();
		if (count <= 1)
		{// all data is fit in one item
			return;
		}
		// Dot size is 1/40 of the screen width, for example 27 px on a 1080 px screen. The same
		// value sets the group's bottom margin, and half of it is each dot's side margin.
		int w = (getContext().getResources().getDisplayMetrics().widthPixels) / 40;
		for (int i = 0; i < count; i++) {
			RadioButton indicator = createIndicator(i, w);
			indicatorGroup.addView(indicator);
		}
		((MarginLayoutParams) indicatorGroup.getLayoutParams()).bottomMargin = w ;
	}

	private RadioButton createIndicator(int id, int w)
	{
		RadioButton rb = new RadioButton(getContext());
		rb.setBackgroundResource(R.drawable.point_selector);
		// An empty bitmap drawable removes the radio circle, so only the point_selector background
		// shows as the dot.
		rb.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		rb.setId(id);
		rb.setPadding(0, 0, 0, 0);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(w, w);
		lp.rightMargin = lp.leftMargin = w / 2;
		rb.setLayoutParams(lp);
		if (id == 0) {
			rb.setChecked(true);
		}
		return rb;
	}

	public interface BannerItem {
		public String getImgUrl();

		public void onClick();
	}
}
