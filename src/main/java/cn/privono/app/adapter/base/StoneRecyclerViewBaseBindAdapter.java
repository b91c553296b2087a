/*
 * Specializes the base adapter for Android data binding: each holder is created by inflating the
 * layout from getLayoutId into a ViewDataBinding, and binding a row sets that row's item on the
 * variable from getVariableId. The bindData hook runs first for extra per-row setup, then
 * executePendingBindings applies the change at once instead of on the next frame.
 */
package cn.privono.app.adapter.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.luki.x.XLog;

/**
 * @param <T> 列表数据
 * @param <V> 列表样式
 * @说明 数据与视图绑定的列表基类适配器
 */
public abstract class StoneRecyclerViewBaseBindAdapter<T,V extends ViewDataBinding>
        extends StoneRecyclerViewBaseAdapter<T> {
    private static final String BIND_TAG = "StoneRecyclerViewBaseBindAdapter";

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createBindViewHolder(parent,viewType);
    }

    public StoneRecyclerViewBaseBindAdapter(Context context) {
        super(context);
    }

    protected BindViewHolder createBindViewHolder(ViewGroup parent, int viewType) {
        @SuppressWarnings("unchecked")
        V binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), parent, false);
        return new BindViewHolder(binding);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItem returns null for header, footer and out-of-range positions, so those rows take
        // the warning path and stay unbound.
        T data = getItem(position);

        // The cast requires the holder to come from createBindViewHolder; a subclass returning
        // another holder type would get a ClassCastException here.
        final V binding = ((BindViewHolder) holder).getBinding();

        // 如果数据或绑定对象为空，记录警告后返回
        if (data == null || binding == null) {
            XLog.w(BIND_TAG, "failed to bind since data or binding is null");
            return;
        }
        bindData(binding,data,position);
        // 将数据绑定到视图
        binding.setVariable(getVariableId(),data);
        binding.executePendingBindings();
    }


    /**
     * 获取BindingAdapter使用的布局id
     */
    protected abstract int getLayoutId();

    /**
     * 获取BindingAdapter使用的variableId
     */
    protected abstract int getVariableId();

    /**
     * Does nothing by default; subclasses override it to adjust the binding before the data
     * variable is set.
     */
    public void bindData(V binding, T data, int position){}


    /**
     * 扩展使用ViewDataBinding绑定的ViewHolder
     */
    class BindViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeping the binding lets each later bind reach the inflated views without looking them
         * up again.
         */
        private V binding;

        public BindViewHolder(V binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public V getBinding() {
            return binding;
        }
    }
}
