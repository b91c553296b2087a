package unnamed;

import java.util.List;

/**
 * A list adapter whose rows come a page at a time: rows are replaced, removed or appended, and
 * the pages start over on a refresh.
 */
public interface PageableAdapter<T> {

    void setItem(int position, T item);

    T remove(int position);

    void addItems(List<? extends T> items);

    int getPageIndex();

    void resetPages();

    boolean isItemEnabled(int position);
}
