/*
 * Declares what a helper that drives a RecyclerViewFragment list must provide. It is given a
 * layout, saved state, the RecyclerView, the fragment and a status listener, and it reports its
 * loading, refreshing and paging state and can start a refresh.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.privono.app.ui.fragment.recycler.RecyclerViewFragment;

public interface RecyclerViewCallback {

    void setLayoutResId(int resId);

    void setLayoutResIdWithArgs(int layoutId, Bundle bundle);

    void restoreState(Bundle savedInstanceState);

    void attachRecyclerView(RecyclerView recyclerView);

    void attachFragment(RecyclerViewFragment fragment);

    void setRecyclerListener(StatusCallback recyclerListener);

    boolean isLoading();

    boolean isRefreshing();

    boolean hasMore();

    void refresh();

    /**
     * Number of results shown in one page.
     */
    int getPageCount();


}
