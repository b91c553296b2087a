package unnamed;

import java.util.List;

/**
 * Loading of list pages.
 */
public class ListDataLoader {

    /** Told after every page load, with the list's whole data. */
    public interface OnDataLoadedListener {
        void onDataLoaded(List<?> dataList);
    }
}
