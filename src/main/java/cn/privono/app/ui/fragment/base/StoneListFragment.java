/*
 * Generic list screen whose behaviour comes from an adapter class named in the arguments.
 * onArgumentsLoaded creates the adapter by reflection and hands it the arguments. onViewReady
 * wires an XListView: header and footer views supplied by the adapter go either into fixed layouts
 * or into the list itself. Pull-to-refresh and load-more set pageIndex, and loadData then asks the
 * adapter to load that page. The adapter lives until onDestroy, when it is released.
 */
package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import java.util.List;

import unnamed.TrackedRecordAdapter;
import unnamed.TrackedDetailAdapter;
import unnamed.TrackedHistoryAdapter;
import unnamed.TrackedLogAdapter;
import unnamed.BankCardAdapter;
import unnamed.ListAdapterMarker;
import unnamed.IncomeRecordFragment;
import unnamed.AssetDetailFragment;
import unnamed.PersonalMessageFragment;
import unnamed.ObservableListAdapter;
import unnamed.BuyRecordFragment;
import unnamed.ProjectStatusListFragment;
import unnamed.SystemMessageAdapter;
import unnamed.ListDataLoader;
import unnamed.Tagged;

/**
 * T must be both a BaseAdapter, so it can back the ListView, and a ListAdapterMarker, which
 * supplies paging and header/footer hooks.
 */
public class StoneListFragment<T extends BaseAdapter & ListAdapterMarker> extends BaseActionbarFragment {

	public T adapter;
	/**
	 * Starts at 0. Refresh sets it to 1 and load-more takes the adapter's own page index; loadData
	 * passes it to loadPage.
	 */
	private int pageIndex;
	private String title4;
	private Class<T> adapterClass;
	private XListView listView;
	private ViewGroup headerLayout;
	private ViewGroup footerLayout;
	private ImageView noDataView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onArgumentsLoaded(Bundle args) {
		super.onArgumentsLoaded(args);
		// The adapter class comes from "LIST_ADAPTER" and needs a no-arg constructor. If creating
		// it throws, the trace is printed and adapter stays null.
		adapterClass = (Class<T>) args.getSerializable("LIST_ADAPTER");
		title4 = args.getString("_TITLE");
		try {
			adapter = adapterClass.newInstance();
			((ListAdapterMarker) adapter).initArguments(getArguments());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only observable adapters report finished loads; the nodata image is shown after any load
		// that leaves the adapter with no rows.
		if (adapter instanceof ObservableListAdapter) {
			((ObservableListAdapter) adapter).setOnDataLoadedListener(new ListDataLoader.OnDataLoadedListener() {
				@Override
				public void onDataLoaded(List<?> dataList) {
					if (adapter.getCount() == 0) {
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	protected String getTitle() {
		return title4;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, parent, false);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onViewReady(View contentView) {

		// The match is on the adapter's exact class, so a subclass of a listed class still hides
		// the custom action bar.
		if (!isBuiltInAdapter()) {
			hideCustomActionBar();
		}

		headerLayout = (ViewGroup) findView(R.id.list_header_layout);
		footerLayout = (ViewGroup) findView(R.id.list_footer_layout);
		noDataView = (ImageView) findView(R.id.nodata);
		listView = (XListView) findView(R.id.xListView);
		listView.setPullLoadEnable(adapter.isPullLoadEnable());
		listView.setPullRefreshEnable(adapter.isPullRefreshEnable());
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Refreshes on these six adapter classes are reported as event "28"/"3"; the
				// load-more path below reports "28"/"4".
				if(adapterClass == SystemMessageAdapter.class || adapterClass == TrackedDetailAdapter.class
						|| adapterClass == TrackedRecordAdapter.class || adapterClass == TrackedLogAdapter.class
						|| adapterClass == TrackedHistoryAdapter.class || adapterClass == BankCardAdapter.class){
					StatisticBean.onEvent("28","3");
				}
				// A refresh always restarts from page 1.
				pageIndex = 1;
				refresh();
			}

			@Override
			public void onLoadMore() {
				if(adapterClass == SystemMessageAdapter.class || adapterClass == TrackedDetailAdapter.class
						|| adapterClass == TrackedRecordAdapter.class || adapterClass == TrackedLogAdapter.class
						|| adapterClass == TrackedHistoryAdapter.class || adapterClass == BankCardAdapter.class){
					StatisticBean.onEvent("28", "4");
				}
				pageIndex = adapter.getPageIndex();
				refresh();
			}
		});
		adapter.bindListView(listView);

		// Views in headerLayout and footerLayout stay fixed outside the list, while list header
		// and footer views scroll with the rows. All are added before setAdapter, which older
		// ListView versions require for addHeaderView.
		List<View> headerViews = adapter.getHeaderViews(headerLayout);
		if (headerViews != null && !headerViews.isEmpty()) {
			for (View view : headerViews) {
				headerLayout.addView(view);
			}
		}
		List<View> listHeaderViews = adapter.getListHeaderViews(listView);
		if (listHeaderViews != null && !listHeaderViews.isEmpty()) {
			for (View view : listHeaderViews) {
				listView.addHeaderView(view);
			}
		}

		List<View> footerViews = adapter.getFooterViews(footerLayout);
		if (footerViews != null && !footerViews.isEmpty()) {
			for (View view : footerViews) {
				footerLayout.addView(view);
			}
		}
		List<View> listFooterViews = adapter.getListFooterViews(listView);
		if (listFooterViews != null && !listFooterViews.isEmpty()) {
			for (View view : listFooterViews) {
				listView.addFooterView(view);
			}
		}

		listView.setAdapter(adapter);
		// Started only after the listener, adapter and all headers and footers are attached.
		listView.startRefresh();
	}

	@Override
	protected void loadData() {
		super.loadData();
		adapter.loadPage(pageIndex);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected String getPageName() {
		// Needs the adapter class to carry the Tagged annotation; its value is used as the page
		// name.
		return adapterClass.getAnnotation(Tagged.class).value();
	}

	public XListView getListView() {
		return listView;
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Released in onDestroy rather than onDestroyView, so the adapter outlives view
		// recreation.
		adapter.release();
	}

	@SuppressWarnings("unchecked")
	private boolean isBuiltInAdapter(){
		// Uses equals on Class objects, so only these exact classes count as built-in.
		for(Class clazz : new Class[]{ObservableListAdapter.class,IncomeRecordFragment.class,AssetDetailFragment.class,BuyRecordFragment.class,
				ProjectStatusListFragment.class, PersonalMessageFragment.class, BankCardAdapter.class }){
			if(clazz.equals(adapter.getClass())){
				return true;
			}
		}
		return false;
	}

	public T getAdapter() {
		return adapter;
	}
}
