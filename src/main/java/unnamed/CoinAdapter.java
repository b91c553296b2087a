/*
 * Holds a list of ISectionBean items and lets each item draw both its own row and its header, for
 * a sticky-header list. getHeaderId returns the item's section(), so neighbouring rows with equal
 * values share one header. The header view comes from the item at the position the list asks for.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.privono.app.bean.ISectionBean;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows that draw themselves (ISectionBean) under sticky section headers: rows with the same
 * section() share one header, which the item also draws.
 */
public class CoinAdapter<T extends ISectionBean> extends BaseAdapter implements StickyListHeadersAdapter {

    private final List<T> items = new ArrayList<>();

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so call clear first for a new set. A null list still triggers
     * a refresh.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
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
        // Ids are just positions, so they change after clear or any appended batch.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(position, convertView, parent);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getHeaderView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).section();
    }
}
