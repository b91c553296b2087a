package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.privono.app.view.XListView;

/**
 * Base of the list adapters StoneListFragment hosts: rows that come page by page from a request.
 * A subclass writes getView and onLoadPage; onLoadPage starts the request (with a task from
 * createTask) and hands the result to onPageLoaded, or calls onLoadFailed (pageCallback does
 * both). This class keeps the rows and the next page number, ends the list's refresh or
 * load-more, and tells the OnDataLoadedListener after every load. Subclasses need a public no-arg constructor and @Tagged.
 */
public abstract class ObservableListAdapter<T> extends BaseAdapter implements ListAdapterMarker {

    protected final List<T> items = new ArrayList<>();
    protected Bundle arguments;
    protected XListView listView;
    private int pageIndex = 1;
    private ListDataLoader.OnDataLoadedListener onDataLoadedListener;
    private final List<RequestTask<?>> tasks = new ArrayList<>();

    public void setOnDataLoadedListener(ListDataLoader.OnDataLoadedListener listener) {
        onDataLoadedListener = listener;
    }

    @Override
    public void initArguments(Bundle args) {
        arguments = args == null ? new Bundle() : args;
    }

    @Override
    public boolean isPullLoadEnable() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnable() {
        return true;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void bindListView(XListView listView) {
        this.listView = listView;
    }

    @Override
    public List<View> getHeaderViews(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getListHeaderViews(ListView listView) {
        return null;
    }

    @Override
    public List<View> getFooterViews(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getListFooterViews(ListView listView) {
        return null;
    }

    @Override
    public void loadPage(int pageIndex) {
        onLoadPage(pageIndex < 1 ? 1 : pageIndex);
    }

    /**
     * Starts the request for one page (1 = first).
     */
    protected abstract void onLoadPage(int pageIndex);

    /**
     * Page 1 replaces the rows, later pages are appended. An empty page turns load-more off until
     * the next refresh.
     */
    protected void onPageLoaded(int page, List<? extends T> data) {
        if (page <= 1) {
            items.clear();
        }
        boolean empty = data == null || data.isEmpty();
        if (!empty) {
            items.addAll(data);
            pageIndex = page + 1;
        } else if (page <= 1) {
            pageIndex = 1;
        }
        notifyDataSetChanged();
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            if (page <= 1 || empty) {
                listView.setPullLoadEnable(isPullLoadEnable() && !empty);
            }
        }
        notifyDataLoaded();
    }

    protected void onLoadFailed() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        notifyDataLoaded();
    }

    private void notifyDataLoaded() {
        if (onDataLoadedListener != null) {
            onDataLoadedListener.onDataLoaded(items);
        }
    }

    /**
     * The callback of a request for one page of rows: the rows go to onPageLoaded, a failure to
     * onLoadFailed.
     */
    protected RequestTask.ResultCallback<List<T>> pageCallback(final int pageIndex) {
        return new RequestTask.ResultCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> result) {
                onPageLoaded(pageIndex, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFailed();
            }
        };
    }

    /**
     * A request task bound to the list's context; release cancels it.
     */
    protected <R> RequestTask<R> createTask() {
        RequestTask<R> task = new RequestTask<R>(getContext());
        tasks.add(task);
        return task;
    }

    protected Context getContext() {
        return listView == null ? null : listView.getContext();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void release() {
        for (RequestTask<?> task : tasks) {
            task.cancelRequest();
        }
        tasks.clear();
        onDataLoadedListener = null;
        listView = null;
    }
}
