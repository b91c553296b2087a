package cn.privono.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 注释: 抽象类 只能被继承
 */
public abstract class LSRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Guards replacing and changing items. getItemCount does not take it.
     */
    private final Object lock = new Object();
    private Context context;
    private List<T> items; //存储数据集合
    private OnItemClickListener itemClickListener;//item子控件的点击监听事件
    private boolean notifyEnabled = true;
    private boolean headerEnabled = false;// 头部标识 默认关
    private boolean footerEnabled = false; // 底部标识 是否添加底部 默认关
    OnCountChangedListener countListener;

    public LSRecyclerAdapter(Context context, List<T> dataList) {
        this.context = context;
        setItems(dataList);
    }

    public LSRecyclerAdapter(Context context, List<T> dataList, boolean headerEnabled) {
        this.context = context;
        this.headerEnabled = headerEnabled;
        setItems(dataList);
    }

    public LSRecyclerAdapter(Context context, List<T> dataList, boolean headerEnabled, boolean footerEnabled) {
        this.context = context;
        this.headerEnabled = headerEnabled;
        this.footerEnabled = footerEnabled;
        setItems(dataList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
        notifyDataSetChanged();
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    //抽象方法，交给子类实现
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    //抽象方法，交给子类实现
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);


    @Override
    public int getItemCount() {
        // The optional header sits at position 0 and the footer at the last position. With 5
        // items, both enabled gives 7 rows and one of them gives 6.
        int count = items.size();
        if (headerEnabled && footerEnabled) {
            count = items.size() + 2;
        } else if (headerEnabled | footerEnabled) {
            count = items.size() + 1;
        }
        // Called on every getItemCount call, not only when the count actually changes.
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
        return count;
    }

    /**
     * Set whether to notify the adapter when an operation is performed for the backing data set.
     *
     * @param notifyOnChange
     */
    public void setNotifyEnabled(boolean notifyOnChange) {
        notifyEnabled = notifyOnChange;
    }

    /**
     * @return The List of items.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Note that setting this will remove any previous items.
     *
     * @param list
     */
    public void setItems(List<T> list) {
        synchronized (lock) {
            // A null list becomes an empty list, so items is never null after construction. A
            // non-null list is kept as given, not copied, so the caller and this adapter change
            // the same list.
            if (list == null) {
                items = new ArrayList<T>();
            } else {
                items = list;
            }
        }
        notifyIfEnabled();
    }

    /**
     * Gets the item at the specified position.
     *
     * @param position The index of the item.
     * @return The item at the specified position.
     */
    public T getItem(int position) {
        synchronized (lock) {
            if (headerEnabled && footerEnabled) {
                // With both header and footer, position 0 and the last position give null, and the
                // rest map to position - 1. For 3 items the count is 5, and positions 1..3 give
                // items 0..2.
                return items != null ? (position == 0 || position + 1 == getItemCount()) ? null : items.get(position - 1) : null;
            } else if (headerEnabled) {
                return items != null ? (position == 0) ? null : items.get(position - 1) : null;
            } else if (footerEnabled) {
                return items != null ? (position + 1 == getItemCount()) ? null : items.get(position) : null;
            } else {
                // Only this branch checks bounds. Callers of the other branches must pass a
                // position inside getItemCount.
                return items != null && position > -1 && position < getItemCount() ? items.get(position) : null;
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (headerEnabled && !footerEnabled) {
            return (position == 0) ? ItemType.HEADER.getType() : ItemType.ITEM.getType();
        } else if (footerEnabled && !headerEnabled) {
            // With a footer but no items the count is 1, so the only row is the footer.
            return (getItemCount() == 1) ? ItemType.FOOTER.getType() : (position + 1 == getItemCount()) ? ItemType.FOOTER.getType() : ItemType.ITEM.getType();
        } else if (headerEnabled && footerEnabled) {
            return (position == 0) ? ItemType.HEADER.getType() : (position + 1 == getItemCount()) ? ItemType.FOOTER.getType() : ItemType.ITEM.getType();
        } else {
            return ItemType.ITEM.getType();
        }
    }


    /**
     * Appends the specified item to the end of the list.
     *
     * @param item
     * @return
     */

    public boolean addItem(T item) {
        synchronized (lock) {
            boolean result = false;
            if (items != null) {
                result = items.add(item);
                if (notifyEnabled) {
                    //通知添加item
                    notifyItemInserted(items.size() - 1 + (headerEnabled ? 1 : 0));
                }
            }
            return result;
        }
    }


    /**
     * @param position
     * @param item
     */
    public void insertItem(int position, T item) {
        synchronized (lock) {
            if (items == null) {
                return;
            }
            items.add(position, item);
            if (notifyEnabled)
                notifyItemInserted(position);
        }
    }


    /**
     * Inserts the specified list of items at the given index.
     *
     * @param index Index at which to insert the first object.
     * @param list  The items to add.
     */
    public void addItemsAt(int index, List<? extends T> list) {
        synchronized (lock) {
            if (list == null || items == null) {
                return;
            }
            items.addAll(index, list);
            notifyIfEnabled();
        }
    }

    /**
     * Adds the specified list of items, at the end of the list.
     *
     * @param list  The items to add.
     */
    public void addAllItems(List<? extends T> list) {
        synchronized (lock) {
            if (list == null || items == null) {
                return;
            }
            items.addAll(list);
            notifyIfEnabled();
        }

    }


    /**
     * Replaces the item at the specified index with the given item.
     *
     * @param item
     * @param index
     */
    public void replaceItem(T item, int index) {
        synchronized (lock) {
            if (items == null || index < 0 || index >= getItemCount()) {
                return;
            }
            // Remove and then add at the same index keeps the other items in place.
            items.remove(index);
            items.add(index, item);
            if (notifyEnabled) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Removes the item at the specified position.
     *
     * @param position The index of the item to remove.
     * @return The removed item.
     */
    public T removeItem(int position) {
        synchronized (lock) {
            T result = null;
            if (items != null) {
                // List.remove throws for an index out of range, and nothing here catches it.
                result = items.remove(position);
                notifyRemoved(position);
            }
            return result;
        }
    }

    /**
     * Removes the first occurrence of the specified object from the list.
     *
     * @param item
     */
    public void removeObject(T item) {
        synchronized (lock) {
            if (items == null) {
                return;
            }
            // Removes the first element equal by equals(). It still notifies when nothing matched.
            items.remove(item);
            notifyIfEnabled();
        }
    }


    /**
     * Removes all items from the list that are also in the
     * specified list of objects.
     *
     * @param objects
     * @return {@code true} if any items were removed.
     */
    public boolean removeItems(List<?> objects) {
        synchronized (lock) {
            boolean result = false;
            if (items != null) {
                result = items.removeAll(objects);
                // Notifies whether or not anything was removed.
                notifyIfEnabled();
            }
            return result;
        }
    }

    /**
     * Removes all objects from the list.
     */
    public void clearItems() {
        synchronized (lock) {
            if (items == null) {
                return;
            }
            items.clear();
            notifyIfEnabled();
        }
    }

    /**
     * Sorts the content of this list using the specified comparator.
     *
     * @param comparator
     */
    public void sortItems(Comparator<? super T> comparator) {
        synchronized (lock) {
            if (items == null) {
                return;
            }
            // Sorts the backing list in place, so the list given to setItems is reordered too.
            Collections.sort(items, comparator);
            notifyIfEnabled();
        }
    }

    /**
     * Notifies a full data set change if notifying is enabled.
     */
    private void notifyIfEnabled() {
        if (notifyEnabled) {
            notifyDataSetChanged();
        }

    }

    /**
     * Notifies the removal of the item at the given position if notifying is enabled.
     */
    private void notifyRemoved(int position) {
        if (notifyEnabled) {
            notifyItemRemoved(position);
        }
    }

    public enum ItemType {
        /**
         * getItemViewType only produces HEADER, ITEM and FOOTER (0 to 2).
         */
        HEADER(0), ITEM(1), FOOTER(2), ITEM_TYPE(3);
        private int type;

        ItemType(int t) {
            this.type = t;
        }

        public int getType() {
            return type;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object obj);
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countListener = listener;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    @Override
    public void onClick(View v) {
        // The adapter is its own click listener, and the view's tag is passed as the payload.
        // Subclasses must register it and set the tag on their views.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, v.getTag());
    }
}
