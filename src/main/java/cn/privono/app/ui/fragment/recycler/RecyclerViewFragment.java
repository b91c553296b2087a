/*
 * Hosts a RecyclerView inside a SmartRefreshLayout and hands all loading to an RVAdapter subclass
 * whose class arrives in the fragment arguments under "LIST_ADAPTER". onViewReady runs bindViews,
 * which finds the views, creates the adapter by reflection and registers this fragment as the
 * adapter's StatusCallback. Pull-to-refresh, load-more and a tap on the empty image all end in
 * adapter.setLayoutResId with a page number. The adapter reports back through onShow, onHide,
 * onReady, onError and onDismiss, which stop the refresh indicators, manage the progress dialog
 * and switch between the content and no-data views. The adapter field stays null until bindViews
 * has run, so loadData, onDestroy and shouldShowLoading need it to have run first.
 */
package cn.privono.app.ui.fragment.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.adapter.BankSelectAdapter;

import com.privono.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.DialogHelper;
import unnamed.RecyclerViewCallback;
import unnamed.RefreshHeader;
import unnamed.StatusCallback;
import unnamed.Tagged;
import unnamed.ToastUtils;

public class RecyclerViewFragment<ADAPTER extends RecyclerViewFragment.RVAdapter> extends BaseActionbarFragment implements StatusCallback {


    /**
     * 是否顯示ActionBar
     */
    public static final String KEY_USE_ACTION_BAR = "USE_ACTION_BAR";

    /**
     * 页面背景
     */
    public static final String KEY_BACKGROUND = "back_ground";

    /**
     * 是否启用点击
     */
    public static final String KEY_ENABLE_CLICK = "enable_click";

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    public ADAPTER adapter;


    /**
     * Its background and visibility are changed by onHide and onDismiss.
     */
    private LinearLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView noDataView;
    /**
     * Read from the arguments in bindViews; getPageName reads its Tagged annotation, and bindViews
     * compares it with BankSelectAdapter to pick a refresh header.
     */
    private Class<ADAPTER> adapterClass;
    /**
     * Filled from the "_TITLE" argument at the end of bindViews; getTitle returns null before
     * that.
     */
    private String title;
    private LinearLayout listHeaderLayout;
    private LinearLayout listFooterLayout;
    /**
     * Page requested by the last load-more, computed as adapter.getPageCount() + 1; for example,
     * pageIndex 3 gives page 4.
     */
    private int page = 1;

    /**
     * 列表项底部间距（dp）
     */
    private int offsetBottom = MIN_OFFSET;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void onViewReady(View view) {
        // All view lookups and adapter setup wait until the content view exists.
        bindViews();
    }


    /**
     * Views are found before the listeners and the adapter are set up, because both use
     * recyclerView and refreshLayout.
     */
    private void bindViews() {
        // The action bar is hidden only when KEY_USE_ACTION_BAR is explicitly false; useActionBar
        // defaults to true.
        if (!useActionBar()) {
            hideCustomActionBar();
        }

        listHeaderLayout = (LinearLayout) findView(R.id.list_header_layout);
        listFooterLayout = (LinearLayout) findView(R.id.list_footer_layout);
        noDataView = (ImageView) findView(R.id.nodata);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        contentLayout = (LinearLayout) findView(R.id.layout_content);
        // 默认线性
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));


        // A refresh always starts again from page 1.
        refreshLayout.setOnRefreshListener(layout -> {
            adapter.setLayoutResId(1);
        });

        // The next page comes from the adapter's own count, not from the page field, so an adapter
        // that never advances pageIndex always gets page 2.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page = adapter.getPageCount() + 1;
            adapter.setLayoutResId(page);
        });

        // Tapping the empty-state image retries from page 1.
        noDataView.setOnClickListener(v -> {
            adapter.setLayoutResId(1);
        });

        // If "LIST_ADAPTER" is absent, adapter stays null and the next adapter call throws, which
        // the catch prints and swallows, leaving the list without an adapter.
        Bundle args = getArguments();
        try {
            adapterClass = (Class<ADAPTER>) args.getSerializable("LIST_ADAPTER");
            if (adapterClass != null) {
                adapter = adapterClass.newInstance();
            }
            // The callback, recycler view, arguments and fragment are all given to the adapter
            // before setAdapter, so they are in place when the RecyclerView first asks for items.
            adapter.setRecyclerListener(this);
            adapter.attachRecyclerView(recyclerView);
            adapter.restoreState(args);
            adapter.attachFragment(this);
            recyclerView.setAdapter(adapter);

            // Both switches come from the adapter; RVAdapter's defaults return true for each, so
            // refresh and load-more are on unless a subclass overrides them.
            refreshLayout.setEnableRefresh(adapter.isRefreshing());
            refreshLayout.setEnableLoadMore(adapter.isLoading());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read outside the try, so the title is still set when adapter creation fails.
        title = args.getString("_TITLE");

        // Only BankSelectAdapter lists get the RefreshHeader from unnamed; all others keep the
        // layout's header.
        if (adapterClass == BankSelectAdapter.class) {
            refreshLayout.setRefreshHeader(new RefreshHeader(activity));
        }
    }

    @Override
    public void goBack2() {
        // After leaving, an empty result is sent with DEFAULT_REQUEST_CODE.
        super.goBack2();
        setTargetResult(DEFAULT_REQUEST_CODE, (Bundle) null);
    }


    public static final int SCROLL_STEP = 2;
    public static final int MIN_OFFSET = -18;

    /**
     * Animates the gap under each item: every overlay draw lowers offsetBottom by SCROLL_STEP and
     * invalidates again until it drops below MIN_OFFSET. From 20 that takes 19 invalidating draws
     * down to -18; the next draw gives -20, which is clamped to -18 without invalidating, so the
     * animation stops.
     */
    private void setupDecorations() {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                offsetBottom = offsetBottom - SCROLL_STEP;
                if (offsetBottom <  MIN_OFFSET) {
                    offsetBottom =  MIN_OFFSET;
                } else {
                    parent.invalidateItemDecorations();
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //左右偏移
                outRect.left = 30;
                outRect.right = 30;
                // Every item except the last gets the bottom offset, so with a negative offset the
                // items overlap upward and the last item has no gap.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = ToastUtils.dpToPx(view.getContext(), offsetBottom);
                }
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Integer division means flings under 2000 px/s add nothing; at 4500 px/s it adds
                // 4500/2000*40 = 80, so -18 becomes 62 and is clamped to 20.
                offsetBottom += (Math.abs(velocityY) / 2000 * (SCROLL_STEP * 20));
                if (offsetBottom > 20) {
                    offsetBottom = 20;
                }
                // Returning false lets the RecyclerView still perform its normal fling.
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        adapter.setLayoutResId(1);
    }

    @Override
    protected void onArgumentsLoaded(Bundle args) {

    }

    @Override
    protected String getPageName() {
        // adapterClass must carry the Tagged annotation; otherwise getAnnotation returns null and
        // this line throws.
        return adapterClass.getAnnotation(Tagged.class).value();
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the adapter's refresh hook runs, with whatever behaviour the subclass gives
        // it.
        adapter.refresh();
    }

    protected boolean useActionBar() {
        return getArguments().getBoolean(KEY_USE_ACTION_BAR, true);
    }

    @Override
    public void onReady() {
        // Stops both indicators, closes the dialog and shows the fixed "加载失败" toast.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        DialogHelper.dismissProgressDialog();
        ToastUtils.showToast("加载失败");
    }

    @Override
    public void onShow() {
        // Any open dialog is closed first, so at most one is shown; the new one appears only when
        // the adapter's hasMore is true, and RVAdapter returns false by default.
        DialogHelper.dismissProgressDialog();
        if (shouldShowLoading()) {
            DialogHelper.showProgressDialog(activity, "正在加载...", false);
        }
    }

    @Override
    public void onHide() {
        DialogHelper.dismissProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A background resource of 0, the default, leaves the current background unchanged.
        int res = getArguments().getInt(KEY_BACKGROUND, 0);
        if (res != 0) {
            contentLayout.setBackgroundResource(res);
        }
        // Shows the list and hides the no-data image.
        contentLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        DialogHelper.dismissProgressDialog();
        ToastUtils.showToast(error);
    }

    @Override
    public void onDismiss() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        DialogHelper.dismissProgressDialog();
        // Replaces the content background with main_color; visibility is left as it was.
        int mainColor = getContext().getResources().getColor(R.color.main_color);
        contentLayout.setBackgroundColor(mainColor);
    }

    public boolean shouldShowLoading() {
        return adapter.hasMore();
    }


    /**
     * Base for adapters hosted by RecyclerViewFragment: subclasses load a page in setLayoutResId
     * and report through callback, while the defaults turn on refresh and load-more and report no
     * more data.
     */
    public static abstract class RVAdapter extends RecyclerView.Adapter implements RecyclerViewCallback {

        /**
         * 监听器
         */
        public StatusCallback callback;

        /**
         * 分页数量
         */
        public int pageIndex = 1;

        public RecyclerView recyclerView;
        public RecyclerViewFragment fragment;

        @Override
        public boolean isLoading() {
            return true;
        }

        @Override
        public boolean isRefreshing() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return false;
        }



        @Override
        public void setRecyclerListener(StatusCallback callback) {
            this.callback = callback;
        }

        /**
         * The fragment's argument bundle, stored by restoreState so subclasses can read their own
         * keys.
         */
        public Bundle arguments;

        @Override
        public void restoreState(Bundle args) {
            this.arguments = args;
        }

        @Override
        public int getPageCount() {
            return pageIndex;
        }

        @Override
        public void attachRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }


        @Override
        public void attachFragment(RecyclerViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void setLayoutResIdWithArgs(int layoutResId, Bundle args) {
            // goBack2 already sends a null result with DEFAULT_REQUEST_CODE, and this one then
            // sets a second result with the given code and bundle.
            fragment.goBack2();
            fragment.setTargetResult(layoutResId, args);
        }

        @Override
        public abstract void setLayoutResId(int layoutResId);

        @Override
        public abstract void refresh();

        @Override
        public abstract int getItemCount();

        @Override
        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        @Override
        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    /**
     * Caches the item's child with id R.id.layout; findViewById gives null when the inflated item
     * has no such view.
     */
    static class LayoutHolder extends RecyclerView.ViewHolder {
        public final View layout;

        public LayoutHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
