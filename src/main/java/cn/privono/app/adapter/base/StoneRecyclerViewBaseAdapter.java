/*
 * Provides an abstract RecyclerView adapter that keeps a list of data items between an optional
 * block of header rows and an optional block of footer rows, whose counts subclasses supply by
 * overriding getHeaderCount and getFooterCount (both 0 here). An adapter position maps to a data
 * index by subtracting the header count, and getItemViewType tags each row as header, data or
 * footer so subclasses can build the right holder in createItemViewHolder and fill it in
 * bindItemViewHolder. The mutators take a private lock while they check or change the list and
 * then fire a RecyclerView change notification; data rows also get a click listener that hands the
 * row's item to the registered OnItemClickListener.
 */
package cn.privono.app.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingListAdapter;

/**
 * @param <T> 列表数据
 * @说明 RecyclerView基类适配器
 */
public abstract class StoneRecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and non-final, so it is shared by every adapter instance; it seeds the data view type
     * and the value dataVersion starts from and resets to.
     */
    protected static int startIndex = 1;

    // 数据源版本，批量添加数据时加1，重新设置数据时恢复为初始值
    private int dataVersion;

    protected static final String TAG = BindingListAdapter.class.getSimpleName();

    protected Context context;
    protected List<T> dataList;

    /**
     * With startIndex 1 the view types are 1 for data rows, 100000 for headers and 200000 for
     * footers; they are computed once at class initialization, so later changes to startIndex do
     * not alter them.
     */
    private static int normalViewType = startIndex;
    private static int headerViewType = normalViewType * 100000;
    private static int footerViewType = headerViewType * 2;

    /**
     * Zero-length array used only as the monitor for the synchronized blocks that guard dataList
     * and dataVersion.
     */
    private final byte[] lock = new byte[0];

    /**
     * 列表子项item点击监听
     */
    private OnItemClickListener onItemClickListener;

    public StoneRecyclerViewBaseAdapter(Context context) {
        this.context = context;
        // Starting from an empty list keeps dataList non-null, so count and lookup methods work
        // before any data is set.
        this.dataList = new ArrayList<>();
        this.dataVersion = startIndex;
    }

    public StoneRecyclerViewBaseAdapter(Context context, List<T> dataList) {
        this(context);
        // Goes through setData so a null list is replaced by an empty one and the view is
        // refreshed.
        setData(dataList);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Subclass binding runs for every row, headers and footers included; only data rows
        // continue on to get a click listener.
        bindItemViewHolder(holder, position);
        if (!isDataItem(position)) {
            return;
        }
        int dataIndex = position - getHeaderCount();
        // The item is looked up once at bind time, so a click reports the object that was at this
        // position when bound, or null if the index falls outside the list.
        final Object data = dataIndex >= 0 && dataList != null && dataIndex < dataList.size() ?
                dataList.get(dataIndex) : null;
        // A new listener replaces any earlier one on the recycled item view; onItemClickListener
        // is read at click time, so setting it later still affects rows already bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, data);
                }
            }
        });
    }

    /**
     * 获取列表的总项数。
     *
     * @return 列表的总项数（数据数目 + header个数 + footer个数）
     */
    @Override
    public int getItemCount() {
        // For example 1 header, 3 items and 1 footer give 5 rows.
        return getDataCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are tested first, so a position inside the header block never counts as a
        // footer.
        if (isHeader(position)) {
            return headerViewType;
        }
        if (isFooter(position)) {
            return footerViewType;
        }
        return normalViewType;
    }

    public T getItem(final int position) {
        synchronized (lock) {
            if (dataList == null || dataList.size() == 0) {
                return null;
            }
            if (isFooter(position) || isHeader(position)) {
                return null;
            }
            // With 2 headers, position 3 maps to dataIndex 1; header, footer and out-of-range
            // positions all return null.
            int dataIndex = position - getHeaderCount();
            if (dataIndex < 0 || dataIndex >= dataList.size()) {
                return null;
            }
            return dataList.get(dataIndex);
        }
    }

    /**
     * 获取索引。
     *
     * @param position 位置索引
     * @return 适配器索引（位置索引 - 头部项数）
     */
    public int getDataIndex(final int position) {
        // Returns 0 both for the first item and for any position outside the data range, so
        // callers cannot tell those cases apart.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        int idx = position - getHeaderCount();
        if (idx < 0 || idx >= dataList.size()) {
            return 0;
        }
        return idx;
    }

    public void addData(List<? extends T> items) {
        if (items != null && items.size() != 0) {
            addDataRange(items, 0, items.size());
        } else {
            Log.w(TAG, "Adapter dataSource is null");
        }
    }

    /**
     * 添加多个数据项。
     *
     * @param items 需要添加的多个数据项集合
     */
    public void addDataRange(List<? extends T> items, int start, int end) {
        // start greater than end is not checked here; subList throws for it.
        if (items == null || items.size() == 0 || start < 0 || end > items.size()) {
            Log.w(TAG, "Adapter dataSource is null! Or start < 0! Or end > list.size()!");
            return;
        }
        synchronized (lock) {
            // Each batch add bumps the version by one, while setData resets it to startIndex.
            dataVersion++;
            // A whole-list request appends items directly; otherwise the half-open view is used,
            // e.g. start 2 and end 5 appends the items at 2, 3 and 4.
            List<? extends T> newDataList = start == 0 && end == items.size() ? items : items.subList(start, end);
            dataList.addAll(newDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据项。
     *
     * @param item 需要添加的数据项
     * @return 返回true表示添加成功
     */
    public boolean addItem(T item) {
        synchronized (lock) {
            if (dataList == null) {
                return false;
            }
            boolean result = dataList.add(item);
            if (result) {
                // After the add the new item is the last data row: with no headers and 2 items
                // before, the list now holds 3 and position 2 is notified.
                notifyItemInserted(getDataCount() - 1 + getHeaderCount());
            }
            return result;
        }
    }

    /**
     * 在指定位置的数据项之前插入数据项。
     *
     * @param index 数据项的位置索引
     * @param item  要插入的数据项
     */
    public void insertItem(int index, T item) {
        synchronized (lock) {
            if (dataList == null) {
                return;
            }
            // index is a data index, not an adapter position; add throws IndexOutOfBoundsException
            // if it is negative or larger than the list size.
            dataList.add(index, item);
            notifyItemInserted(getHeaderCount() + index);
        }
    }

    /**
     * 替换指定位置的数据项。
     */
    public void setItem(int index, T item) {
        synchronized (lock) {
            // An index outside the list is ignored silently, without a notification.
            if (index < 0 || dataList == null || dataList.size() == 0 || index >= dataList.size()) {
                return;
            }
        }
        dataList.set(index, item);
        notifyItemChanged(getHeaderCount() + index);
    }

    /**
     * 删除指定的数据项。
     */
    public void removeItem(T item) {
        synchronized (lock) {
            if (dataList == null) {
                return;
            }
            // Removes only the first element equal to item, and refreshes only when something was
            // actually removed.
            if (dataList.remove(item)) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除指定的多个数据项。
     *
     * @return 返回true表示删除成功
     */
    public boolean removeItems(List<?> items) {
        synchronized (lock) {
            if (dataList == null) {
                return false;
            }
            boolean result = false;
            if (this.dataList != null) {
                // Every element equal to any entry in items is removed; the full refresh happens
                // only if the list changed.
                result = this.dataList.removeAll(items);
                if (result) {
                    notifyDataSetChanged();
                }
            }
            return result;
        }
    }

    /**
     * 清空数据.
     */
    public void clear() {
        synchronized (lock) {
            if (dataList == null) {
                return;
            }
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> data) {
        synchronized (lock) {
            if (data == null) {
                // A null argument becomes a fresh empty list so the other methods always find a
                // list to work on.
                this.dataList = new ArrayList<>();
            } else {
                // The caller's list is kept by reference, so adds and removes through this adapter
                // also change that list.
                this.dataList = data;
            }
            dataVersion = startIndex;
        }
        notifyDataSetChanged();
    }

    /**
     * 列表子项item的点击监听接口
     */
    public interface OnItemClickListener {

        /**
         * 点击事件发生时触发
         *
         * @param view item的view
         * @param data 当前item对应的对象
         */
        void onItemClick(View view, Object data);
    }




    /*抽象方法*/
    /**
     * 创建子项的ViewHolder。
     *
     * @param parent   父控件
     * @param viewType 试图类别
     * @return ViewHolder
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds the given View to the position.
     *
     * @param viewHolder 子项的ViewHolder
     * @param position 位置索引
     */
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    /******************************************************
     * 辅助方法
     ******************************************************/

    /**
     * 获取数据项个数。
     */
    private int getDataCount() {
        // Null-safe count used by getItemCount and the position tests.
        return this.dataList != null ? this.dataList.size() : 0;
    }

    /**
     * 获取header个数
     */
    protected int getHeaderCount() {
        // Returning 0 means no header rows; a subclass that overrides this shifts every data
        // position by the returned count.
        return 0;
    }

    /**
     * 获取footer个数
     */
    protected int getFooterCount() {
        // Returning 0 means no footer rows, so isFooter is always false unless a subclass
        // overrides this.
        return 0;
    }

    /**
     * 判断索引是否属于header
     *
     * @param position 位置索引
     * @return 返回true表示属于header
     */
    private boolean isHeader(int position) {
        return getHeaderCount() > 0 && position < getHeaderCount();
    }

    /**
     * 判断索引是否属于footer
     *
     * @param position 位置索引
     * @return 返回true表示属于footer
     */
    private boolean isFooter(int position) {
        // With 1 header, 3 items and 1 footer, positions 0 is the header, 1 to 3 are data and 4 is
        // the footer.
        return getFooterCount() > 0 && position >= (getHeaderCount() + getDataCount());
    }

    private boolean isDataItem(int position) {
        // Data rows occupy the half-open range from the header count to header count plus data
        // count.
        return position >= getHeaderCount() && position < getHeaderCount() + getDataCount();
    }
}
