/*
 * Adapts a list of items to a list view, inflating and data-binding one view per item and packing
 * getColumnCount() items side by side into each row. getCount and getView work in rows while items
 * holds single entries, so row position maps to item index position * columns. Pages are appended
 * through addItems or addRange, each of which bumps pageIndex, and resetPages clears back to the
 * first page. Subclasses supply the binding variable id and the layout, by resource name or
 * getLayoutRes, and react through bindItem, onItemClick and onItemLongClick.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.privono.app.utils.StoneWidgetUtils;

import com.privono.app.R;
import com.luki.x.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that binds each item through data binding and can lay out several items per row.
 */
public abstract class BindingListAdapter<T, V extends ViewDataBinding> extends BaseAdapter implements PageableAdapter<T> {

    protected String logTag = BindingListAdapter.class.getSimpleName();
    protected static int FIRST_PAGE_INDEX = 1;
    /**
     * Static, so the tag keys are shared by every adapter instance; the constructors write the
     * same resource ids into them before any view is tagged.
     */
    protected static int POSITION_TAG_KEY;
    /**
     * Assigned by the list and int constructors. The no-argument constructor reaches it through
     * this(0).
     */
    protected static int HOLDER_TAG_KEY;
    protected List<T> items = new ArrayList<>();
    private boolean selectorApplied;
    /**
     * Starts at FIRST_PAGE_INDEX and rises by one on each accepted addRange call, including one
     * made from the list constructor.
     */
    private int pageIndex = FIRST_PAGE_INDEX;
    /**
     * Set only by the int constructor and returned by getLayoutRes as the fallback item layout
     * resource.
     */
    private int pageSize;

    public BindingListAdapter(List<? extends T> source) {
        logTag = getClass().getSimpleName();
        POSITION_TAG_KEY = R.integer.view_holder_position;
        HOLDER_TAG_KEY = R.integer.view_holder_binding_holder;
        // A null or empty source is ignored and leaves pageIndex at its start; a non-empty one
        // already counts as a loaded page.
        addItems(source);
    }

    public BindingListAdapter() {
        this(0);
    }

    public BindingListAdapter(int pageLayout) {
        // Runs the list constructor with null, so no items are added and pageIndex stays at
        // FIRST_PAGE_INDEX.
        this(null);
        POSITION_TAG_KEY = R.integer.view_holder_position;
        HOLDER_TAG_KEY = R.integer.view_holder_binding_holder;
        pageSize = pageLayout;
    }

    @Override
    public void setItem(int position, T item) {
        // Positions past the end and positions the subclass reports as disabled are ignored
        // without notifying the list.
        if (items.size() > position && isItemEnabled(position)) {
            items.set(position, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public T remove(int position) {
        T t = null;
        // Returns null and leaves the list untouched when position is past the end.
        if (items.size() > position) {
            t = items.remove(position);
            notifyDataSetChanged();
        }
        return t;
    }

    @Override
    public void addItems(List<? extends T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        addRange(items, 0, items.size());
    }

    public void addRange(List<? extends T> items, int fromIndex, int toIndex) {
        if (items == null) {
            return;
        }
        int length = items.size();
        // Rejected ranges return before pageIndex changes, so a refused call does not advance the
        // page.
        if (length == 0 || fromIndex < 0 || toIndex > length) {
            return;
        }
        pageIndex++;
        // A full range adds the list directly; otherwise only the subList view from fromIndex up
        // to toIndex is copied in.
        if (fromIndex == 0 && toIndex == length) {
            this.items.addAll(items);
        } else {
            this.items.addAll(items.subList(fromIndex, toIndex));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public final void resetPages() {
        pageIndex = FIRST_PAGE_INDEX;
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Counts rows, not items, so with several columns getItem(position) and getView's position
        // refer to different things.
        return items == null ? 0 : pageCount(getColumnCount());
    }

    private int pageCount(int columns) {
        // Rounds up so a partly filled last row is still shown: 7 items in 3 columns give 7 / 3 =
        // 2 plus one, so 3 rows.
        return items.size() % columns == 0 ? items.size() / columns : items.size() / columns + 1;
    }

    @Override
    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Throws IllegalArgumentException for a null parent before anything is inflated.
        applySelector(parent);

        View layout = null;
        int columns = getColumnCount();
        // Row 2 with 3 columns starts at item 6 and covers items 6, 7 and 8.
        int firstItemIndex = position * columns;
        // Single-column rows bind the recycled view itself; multi-column rows wrap their cell
        // views in a LinearLayout whose tag holds the View array, so a recycled row rebinds the
        // same cells.
        if (columns == 1) {
            convertView = bindViews(firstItemIndex, 1, new View[]{convertView}, parent)[0];
        } else if (convertView == null) {
            View[] views = new View[columns];
            bindViews(firstItemIndex, columns, views, parent);

            // Cell width is the screen width less the parent's horizontal padding and margins,
            // split evenly: a 1080 px screen with 20 px padding each side and no margins gives
            // 1040 / 3, truncated to 346 px per cell.
            int parentWidth = AccountManager.getInstance().getScreenInfo().getScreenWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (parent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                parentWidth -= marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = (int) (parentWidth * 1.0f / columns);
            // A height of 0 from getItemHeight falls back to WRAP_CONTENT; the default already
            // returns WRAP_CONTENT.
            params.height = getItemHeight(params.width) != 0 ? getItemHeight(params.width) : LinearLayout.LayoutParams.WRAP_CONTENT;
            layout = new LinearLayout(parent.getContext());
            for (View itemView : views) {
                ((ViewGroup) layout).addView(itemView, params);
            }
            layout.setTag(views);
            convertView = layout;
        } else {
            // Relies on the View array tag set when the row was created, so a recycled row must
            // come from this adapter with the same column count.
            View[] views = (View[]) convertView.getTag();
            bindViews(firstItemIndex, columns, views, parent);
        }
        return convertView;
    }

    private void applySelector(View parent) {
        if (parent == null) {
            throw new IllegalArgumentException(logTag + "#getView() parent is null");
        }
        // Done once per adapter and only for multi-column rows: cells draw their own pressed
        // background, so the list's selector becomes an empty BitmapDrawable and a ListView's
        // dividers get zero height.
        if (getColumnCount() > 1 && !selectorApplied) {
            selectorApplied = true;

            if (parent instanceof AbsListView) {
                ((AbsListView) parent).setSelector(new BitmapDrawable(parent.getContext().getResources()));
            }
            if (parent instanceof ListView) {
                ((ListView) parent).setDividerHeight(0);
            }
        }
    }

    protected int getColumnCount() {
        return 1;
    }

    protected int getItemHeight(int width) {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The second argument is a count of cells, not an end index; cells whose index falls past the
     * last item stay in the row but are hidden, keeping the column layout intact.
     */
    private View[] bindViews(int start, int end, View[] views, ViewGroup parent) {
        int index = start;
        for (int i = 0; i < end; i++, index++) {
            if (index < items.size()) {
                // Only newly created cells get the pressed background, so a recycled cell keeps
                // the drawable it already has.
                boolean isCreate = views[i] == null;
                views[i] = createItemView(index, views[i], parent);
                views[i].setTag(POSITION_TAG_KEY, index);
                views[i].setVisibility(View.VISIBLE);
                if(isCreate) {
                    views[i].setBackgroundDrawable(createPressedBackground());
                }
                // Listeners read the position tag at click time instead of capturing index, so a
                // recycled cell reports the item it currently shows.
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(POSITION_TAG_KEY);
                        onItemClick(position);
                    }
                });
                views[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = (Integer) v.getTag(POSITION_TAG_KEY);
                        return onItemLongClick(position);
                    }
                });
            } else {
                // Empty cells of the last row still get a view, kept invisible
                if (views[i] == null) {
                    // Built with the row's first item index so the hidden filler view is inflated
                    // and bound like a real cell.
                    views[i] = createItemView(start, views[i], parent);
                }
                views[i].setVisibility(View.INVISIBLE);
            }
        }
        return views;
    }

    /**
     * Called once per newly created cell; StateListDrawable uses the first matching entry, so the
     * empty state set, which matches anything, must come after the pressed entry.
     */
    protected Drawable createPressedBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xfffebd25));
        drawable.addState(new int[]{}, new ColorDrawable(0));
        return drawable;
    }

    protected View createItemView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        View view = convertView;
        if (view == null) {
            // A layout found by the name from getItemLayoutName takes precedence; a lookup result
            // of 0 falls back to getLayoutRes.
            int layoutRes = StoneWidgetUtils.getResourceId(parent.getContext(), getItemLayoutName(position), StoneWidgetUtils.ResType.LAYOUT);
            if (layoutRes == 0) layoutRes = getLayoutRes();
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new ItemHolder(view);
            // Storing the holder on the view lets recycled views reuse their binding instead of
            // binding the view again.
            view.setTag(HOLDER_TAG_KEY, holder);
        } else {
            holder = (ItemHolder) view.getTag(HOLDER_TAG_KEY);
        }
        view.setTag(POSITION_TAG_KEY, position);
        onBindItemView(position, view);
        // The holder is null only when a reused view carries no holder tag, in which case only
        // onBindItemView runs.
        if (holder != null) {
            holder.bind(getItem(position), position);
        }
        return view;
    }

    protected int getLayoutRes() {
        return pageSize;
    }

    protected String getItemLayoutName(int position) {
        return "";
    }

    protected void onBindItemView(int position, View itemView){}

    /**
     * Id of the binding variable that ItemHolder sets to each item.
     */
    protected abstract int getBindingVariable();

    public void bindItem(V binding, T item, int position){

    }

    public void onItemClick(int position){

    }

    public boolean onItemLongClick(int position){
        return false;
    }

    public void onBindExtra(String fieldName, View view, int position) {

    }

    /**
     * Wraps the binding created for one item view; bind sets the item, lets the subclass adjust
     * the binding through bindItem, then executes pending bindings so the view shows the new
     * values at once rather than on the next frame.
     */
    class ItemHolder {

        private V binding;

        public ItemHolder(View view) {
            binding = (V) DataBindingUtil.bind(view);
        }

        public void bind(T item, int position) {
            // A null item or a view whose layout has no binding is logged and skipped.
            if (item == null || binding == null) {
                XLog.w(logTag, "failed to bind");
                return;
            }
            binding.setVariable(getBindingVariable(), item);
            bindItem(binding, item, position);
            binding.executePendingBindings();
        }
    }
}
