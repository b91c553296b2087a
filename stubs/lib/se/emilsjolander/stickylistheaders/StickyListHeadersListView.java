// Replacement of se.emilsjolander.stickylistheaders.StickyListHeadersListView (the members the
// callers use, under the library's names): wraps the app's pull-to-refresh
// cn.privono.app.view.XListView. Each section of a StickyListHeadersAdapter gets its header view
// above its first row, and the header of the section at the top stays pinned over the list.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.privono.app.view.XListView;

/**
 * Wraps an XListView with a pinned header frame on top of it. SectionAdapter draws each section's
 * header above that section's first row, and every scroll puts the header of the top row's section
 * into the pinned frame; the frame is hidden when a list header or footer is at the top. Unlike
 * the library, which wraps a plain ListView and takes an AbsListView.OnScrollListener, this stub
 * wraps an XListView and takes its scroll listener. When the top row's section changes, the pinned
 * header is replaced at once, where the library lets the next section's header push it up.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final XListView list;
    private final FrameLayout pinned;
    private StickyListHeadersAdapter adapter;
    private XListView.OnXScrollListener scrollListener;
    private long pinnedHeaderId;
    private boolean pinnedShown;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new XListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pinned = new FrameLayout(context);
        pinned.setVisibility(GONE);
        addView(pinned, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            @Override
            public void onScrollStarted(View view) {
                if (scrollListener != null) {
                    scrollListener.onScrollStarted(view);
                }
            }
        });
    }

    public XListView getXListView() {
        return list;
    }

    public void setXListViewListener(XListView.XListViewListener listener) {
        list.setXListViewListener(listener);
    }

    public void setOnScrollListener(XListView.OnXScrollListener listener) {
        scrollListener = listener;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        pinnedShown = false;
        list.setAdapter(new SectionAdapter(adapter));
    }

    public void setDividerHeight(int height) {
        list.setDividerHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        list.setOnItemLongClickListener(listener);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (list != null) {
            list.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean enabled) {
        if (list != null) {
            list.setVerticalFadingEdgeEnabled(enabled);
        }
    }

    /** Adds a view above the rows (a list header). */
    public void addHeaderView(View view) {
        list.addHeaderView(view);
    }

    /** Adds a view below the rows (a list footer). */
    public void addFooterView(View view) {
        list.addFooterView(view);
    }

    /** Moves the list so the given list position is at the top. */
    public void setSelection(int position) {
        list.setSelection(position);
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        int position = firstVisibleItem - list.getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            pinned.setVisibility(GONE);
            pinnedShown = false;
            return;
        }
        long id = adapter.getHeaderId(position);
        if (!pinnedShown || id != pinnedHeaderId) {
            View old = pinned.getChildCount() > 0 ? pinned.getChildAt(0) : null;
            View header = adapter.getHeaderView(position, old, pinned);
            if (header != old) {
                pinned.removeAllViews();
                pinned.addView(header);
            }
            pinnedHeaderId = id;
            pinnedShown = true;
        }
        pinned.setVisibility(VISIBLE);
    }

    /**
     * Shows each row of the app's adapter, with the section header put above the first row of each
     * section.
     */
    private class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter inner;

        SectionAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    pinnedShown = false;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    pinnedShown = false;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null;
            View oldItem = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.this) {
                row = (LinearLayout) convertView;
                oldItem = row.getChildAt(row.getChildCount() - 1);
                oldHeader = row.getChildCount() > 1 ? row.getChildAt(0) : null;
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(SectionAdapter.this);
            }
            if (position == 0 || inner.getHeaderId(position) != inner.getHeaderId(position - 1)) {
                row.addView(inner.getHeaderView(position, oldHeader, row));
            }
            row.addView(inner.getView(position, oldItem, row));
            return row;
        }
    }
}
