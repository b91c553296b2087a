package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for the sticky-headers library's StickyListHeadersAdapter, a list adapter whose rows
 * fall into sections: rows with the same header id share one header view, which a
 * StickyListHeadersListView shows above the section and keeps at the top while the section scrolls.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
