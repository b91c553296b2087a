/*
 * Shows one project's invest log as a paged RecyclerView list. onViewReady wires load-more and the
 * empty-image tap to set pageIndex and then call refresh(). loadData fetches that page for the
 * project id in the arguments. Page 1 builds a new adapter, replacing the old list, and later
 * pages are appended to it.
 */
package cn.privono.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.InvestLogBean;

import com.privono.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.RequestTask;
import unnamed.ServerApi;

public class NewDetailBottomFragment extends BaseActionbarFragment {
    private String title2;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number. Refresh and a tap on the empty image reset it to 1; load-more
     * increments it, or asks for page 1 again while nothing has loaded.
     */
    private int pageIndex = 1;
    private LinearLayout headerLayout;
    private ListAdapter adapter;
    private LinearLayout footerLayout;
    private ImageView emptyImage;
    /**
     * newInstance2 sets this static value and also stores the id in the arguments; loadData reads
     * only the argument copy.
     */
    private static long projectId;
    private LinearLayout contentLayout;

    /**
     * The "project_id" argument set here is what loadData reads on every page request.
     */
    public static NewDetailBottomFragment newInstance2(long id) {
        projectId = id;
        NewDetailBottomFragment fragment = new NewDetailBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("project_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_bottom, container, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        headerLayout = (LinearLayout) findView(R.id.list_header_layout);
        footerLayout = (LinearLayout) findView(R.id.list_footer_layout);
        emptyImage = (ImageView) findView(R.id.nodata);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        contentLayout = (LinearLayout) findView(R.id.layout_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex = adapter == null ? 1 : pageIndex + 1;
            refresh();
        });
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                refresh();
            }
        });
        Bundle bundle = getArguments();
        // Pull-to-refresh is turned off, so paging is driven by load-more and the empty-image tap.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        title2 = bundle.getString("_TITLE");
        setTitle(getTitle());
    }

    @Override
    protected void loadData() {
        long id = getArguments().getLong("project_id");
        // On success the load-more indicator ends after 300 ms. Only onSuccess is overridden here.
        ServerApi.getProjectInvestLog(new RequestTask<List<InvestLogBean>>(activity), id, pageIndex, new RequestTask.ResultCallback<List<InvestLogBean>>() {
            @Override
            public void onSuccess(List<InvestLogBean> data) {
                if (pageIndex == 1) {
                    adapter = new ListAdapter(data);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.addItems(data);
                }
                refreshLayout.finishLoadMore(300);
            }
        });
    }

    /**
     * Holds the list it is given as its backing data. addItems treats a null page as empty,
     * creates the list if it is null, then notifies a full data change.
     */
    public static class ListAdapter extends RecyclerView.Adapter<InvestLogViewHolder> {
        public List<InvestLogBean> investLogs;

        public ListAdapter(List<InvestLogBean> investLogs) {
            this.investLogs = investLogs;
        }

        public void addItems(List<InvestLogBean> data) {
            if (data == null) {
                data = new ArrayList<>();
            }
            if (investLogs == null) {
                investLogs = new ArrayList<>();
            }
            investLogs.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public InvestLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_project_detail_invest_log_item, parent, false);
            return new InvestLogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InvestLogViewHolder holder, final int position) {
            holder.itemView.setBackgroundResource(R.color.white);

            // The generic ViewDataBinding sets the item by variable id; executePendingBindings
            // applies the values now instead of on the next frame.
            ViewDataBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.setVariable(7, investLogs.get(position));
            binding.executePendingBindings();

            // The reward label is shown only when firstEndTip is non-empty.
            holder.itemView.findViewById(R.id.tv_reward).setVisibility(TextUtils.isEmpty(investLogs.get(position).firstEndTip) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return investLogs == null ? 0 : investLogs.size();
        }

        /**
         * Counts only the entries loaded so far; after 35 loaded rows it reads 已购人数(35人).
         */
        public String getCountText() {
            int count = investLogs == null ? 0 : investLogs.size();
            return "已购人数(" + count + "人)";
        }
    }

    /**
     * Holds no view references; onBindViewHolder binds and looks up views on each bind.
     */
    static class InvestLogViewHolder extends RecyclerView.ViewHolder {

        public InvestLogViewHolder(View itemView) {
            super(itemView);
        }

    }
}
