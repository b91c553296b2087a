/*
 * Hosts a tabbed list of activity messages: a ViewPager of ItemFindFragment pages, each filtered
 * by a discovery status, with pull-to-refresh and load-more paging. Each page reads its status
 * from the arguments set by newInstance3 and loads page 1 on creation. Later pages of ten are
 * requested through ServerApi. The callback's showList replaces or appends the adapter's messages,
 * toggles the empty view and ends the refresh or load-more animation. For the valid status, an
 * end-of-list footer is added once a page comes back short or empty.
 */
package cn.privono.app.ui.two.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseFragment;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.MessageResultBean;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.PopupTrigger;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.MessageAdapter;
import unnamed.ToastUtils;

public class NewFindFragment extends BaseFragment {
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private FindPagerAdapter pagerAdapter;

  @Nullable
  @Override
  public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_new_find, container, false);
    tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
    viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

    // The child fragment manager ties the pages to this fragment's lifecycle.
    pagerAdapter = new FindPagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    PopupTrigger.show(getActivity(), 3, new RequestTask<ActivityPopupDetail>(getContext()));
    return rootView;
  }

  static class FindPagerAdapter extends FragmentPagerAdapter {
    final String[] titles = new String[] {
        "热门活动",
        "往期活动",
    };

    public FindPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Position 0 lists valid activities; every other position lists expired ones.
      if (position==0) {
        return ItemFindFragment.newInstance3(ItemFindFragment.STATUS_VALID);
      } else {
        return ItemFindFragment.newInstance3(ItemFindFragment.STATUS_EXPIRE);
      }
    }

    @Override
    public int getCount() {
      // Only one page is reported, so just the first title and the valid-status list are shown,
      // although two titles exist.
      return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }


  public static class ItemFindFragment extends BaseActionbarFragment {
    public static final String STATUS_VALID = "valid";
    public static final String STATUS_EXPIRE = "expire";
    private static final String ARG_DISCOVERY_STATUS = "discoveryStatus";

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    MessageAdapter adapter;

    String discoveryStatus;
    private RelativeLayout emptyView;

    public ItemFindFragment() {
    }

    /**
     * The status travels in the fragment arguments, which createContentView reads back.
     */
    public static ItemFindFragment newInstance3(String discoveryStatus) {
      ItemFindFragment fragment = new ItemFindFragment();
      Bundle args = new Bundle();
      args.putString(ARG_DISCOVERY_STATUS, discoveryStatus);
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      discoveryStatus = getArguments().getString(ARG_DISCOVERY_STATUS);
      View view = inflater.inflate(R.layout.fragment_item_find, container, false);
      recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
      refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
      emptyView = (RelativeLayout) view.findViewById(R.id.nodata);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
      // The adapter is told whether it shows valid activities.
      adapter = new MessageAdapter(discoveryStatus.equals(STATUS_VALID));
      recyclerView.setAdapter(adapter);

      refreshLayout.setOnRefreshListener(layout -> {
        loadData(1);
      });
      refreshLayout.setOnLoadMoreListener(layout -> {
        // Next page number from the rows held, at ten per page: 20 rows gives 20/10 + 1 + 0 = 3,
        // while 23 rows gives 2 + 1 + 1 = 4.
        loadData(adapter.getItemCount() / 10 + 1 + (adapter.getItemCount() % 10 == 0 ? 0 : 1));
      });

      loadData(1);
      return view;
    }

    @Override
    protected void onViewReady(View rootView) {
      super.onViewReady(rootView);
      // Only the valid-status page hides the custom action bar and applies a 16 dp title style.
      if (TextUtils.equals(discoveryStatus, STATUS_VALID)) {
        hideCustomActionBar();
        setTitleStyle(ToastUtils.dpToPx(getActivity(), 16.0F), true);
      }
    }

    private void loadData(int pageNo) {
      // Each call fetches one page for this fragment's status. Refresh and load-more both go
      // through here, and pageNo decides whether showList replaces or appends.
      ServerApi.getMessages(new RequestTask<List<MessageResultBean>>(getContext()), 3, discoveryStatus, pageNo, new RequestTask.ResultCallback() {
        @Override
        public void onSuccess(Object data) {
          showList((List<MessageResultBean>) data);
        }

        @Override
        public void onResult(Object data) {
          handleResult((AsyncResult) data);
        }

        @SuppressWarnings("unchecked")
        public void showList(List<MessageResultBean> mList) {
          // Any earlier footer is removed first, so the footer logic below never leaves two.
          adapter.removeFooterView();
          if (mList == null || mList.size() == 0) {
            // An empty first page means there is nothing at all, so the list is swapped for the
            // empty view.
            if (pageNo == 1) {
              recyclerView.setVisibility(View.GONE);
              emptyView.setVisibility(View.VISIBLE);
              refreshLayout.finishRefresh();
              refreshLayout.finishLoadMore();
            } else {
              // A later empty page only counts while a load-more is in progress: the user is told
              // there is no more data, and the valid list gets its end footer.
              if (refreshLayout.isLoading()) {
                ToastUtils.showToast("已经没有更多数据了");
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(TextUtils.equals("valid", discoveryStatus)){
                  adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_activityfoot, recyclerView, false));
                }

              }
            }
          } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Page 1 replaces the list, so a refresh drops old rows; later pages are appended.
            if (pageNo == 1) {
              adapter.setMessages(mList);
            } else {
              adapter.appendMessages(mList);
            }
            // A page shorter than ten is taken as the last one, so the valid list gets its end
            // footer now, rather than after one more empty request.
            if(mList.size()<10&&TextUtils.equals("valid", discoveryStatus)){
              adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_activityfoot, recyclerView, false));
            }
          }
        }

        @Override
        public void handleResult(AsyncResult data) {
          // Adds nothing beyond the default RequestTask result handling.
          super.handleResult(data);
        }
      });
    }
  }


}
