/*
 * Paged list of the user's coin records inside a sticky-header list. Pull-to-refresh resets page
 * to 1 and load-more increments it, and both then call refresh() from the base class. loadData
 * asks ServerApi for the current page through coinLoader. The callback clears the adapter on page
 * 1 and appends on later pages, and handleResult stops both pull indicators.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.PersonalCoinBean;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.CoinAdapter;
import unnamed.RequestTask;
import unnamed.ServerApi;

/**
 * 我的币
 */
public class PersonalCoinFragment extends BaseActionbarFragment {

    private StickyListHeadersListView stickyListView;
    private CoinAdapter<PersonalCoinBean> adapter;
    /**
     * Created once in onArgumentsLoaded and reused by every request that loadData makes.
     */
    private RequestTask<List<PersonalCoinBean>> coinLoader;  //获得积分原始数据的task
    private XListView listView;
    /**
     * One-based page index shared by the pull listeners and the request callback; showList reads
     * it when the response arrives, not when the request was sent.
     */
    protected int page = 1;


    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
        coinLoader = new RequestTask<>(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_personal_coin, parentViewGroup, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        stickyListView = (StickyListHeadersListView) findView(R.id.vStickyListHeadersListView);
        stickyListView.setVerticalFadingEdgeEnabled(false);
        stickyListView.setVerticalScrollBarEnabled(false);
        listView = stickyListView.getXListView();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refreshing always restarts at page 1, so the callback replaces the list instead
                // of appending to it.
                page = 1;
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request, e.g. from 1 to 2, so showList sees a value
                // other than 1 and appends the new rows.
                page++;
                refresh();
            }
        });
        adapter = new CoinAdapter<PersonalCoinBean>();
        stickyListView.setAdapter(adapter);
    }

    @Override
    protected void loadData(){
        super.loadData();
        ServerApi.getStoneMoneyDetails(coinLoader,page,new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showList((List<PersonalCoinBean>) result);
            }



            @Override
            public void onResult(Object result) {
                handleResult((AsyncResult) result);
            }
            public void showList(List<PersonalCoinBean> list){
                // Page 1 means a fresh load, so the old rows are dropped first; on page 2 the new
                // rows are added after page 1's rows.
                if(page == 1){
                    adapter.clear();
                }
                adapter.addAll(list);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                // Both indicators are stopped because this callback cannot tell whether a
                // pull-down or a load-more started the request.
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getTitle() {
        return "我的示例币";
    }

}
