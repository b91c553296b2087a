package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import cn.privono.app.view.XListView;

/**
 * What StoneListFragment asks of the adapter class it creates from the "LIST_ADAPTER" argument
 * (and what ActivityLauncher.startStoneList accepts). ObservableListAdapter implements all of it.
 */
public interface ListAdapterMarker {

    /** The fragment's arguments, given right after the no-arg constructor. */
    void initArguments(Bundle args);

    boolean isPullLoadEnable();

    boolean isPullRefreshEnable();

    /** The page a load-more asks for. */
    int getPageIndex();

    void bindListView(XListView listView);

    /** Views fixed above the list. */
    List<View> getHeaderViews(ViewGroup parent);

    /** Views that scroll with the rows, above them. */
    List<View> getListHeaderViews(ListView listView);

    /** Views fixed below the list. */
    List<View> getFooterViews(ViewGroup parent);

    /** Views that scroll with the rows, below them. */
    List<View> getListFooterViews(ListView listView);

    /** Loads one page; page 1 replaces the rows, later pages append. */
    void loadPage(int pageIndex);

    void release();
}
