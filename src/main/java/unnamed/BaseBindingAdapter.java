package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter whose rows are data-binding layouts: each row's binding gets the item as variable
 * getVariableId(), then bindItem adjusts it. loadPage asks onDataRefresh for data (TYPE_REFRESH
 * for the first page, TYPE_LOAD_MORE after), which hands it over with setData. A tap on a row
 * calls onItemClick.
 */
public abstract class BaseBindingAdapter<T, B extends ViewDataBinding> extends ObservableListAdapter<T> {

    protected static final int TYPE_REFRESH = 1;
    protected static final int TYPE_LOAD_MORE = 2;

    @Override
    protected void onLoadPage(int pageIndex) {
        onDataRefresh(pageIndex <= 1 ? TYPE_REFRESH : TYPE_LOAD_MORE);
    }

    /**
     * Supplies the rows through setData.
     */
    protected abstract void onDataRefresh(int type);

    /**
     * The row layout.
     */
    protected abstract int getItemType();

    /**
     * The binding variable that receives the row's item.
     */
    protected abstract int getVariableId();

    /**
     * Replaces the rows.
     */
    public void setData(List<T> data) {
        onPageLoaded(1, data);
    }

    public void bindItem(B binding, T item, int position) {
    }

    public void onItemClick(int position) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        B binding = convertView == null ? null : DataBindingUtil.<B>getBinding(convertView);
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getItemType(), parent, false);
            convertView = binding.getRoot();
        }
        T item = getItem(position);
        binding.setVariable(getVariableId(), item);
        bindItem(binding, item, position);
        binding.executePendingBindings();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return convertView;
    }
}
