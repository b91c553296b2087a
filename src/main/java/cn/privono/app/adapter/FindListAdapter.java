/*
 * Binds activity list entries into a data-binding row, showing a status badge, an icon and an
 * optional label image. Only the first message in each entry is used. The status given at
 * construction fills in a missing status2: "valid" gives "0", and any other value gives "2".
 */
package cn.privono.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.privono.app.adapter.base.StoneRecyclerViewBaseBindAdapter;
import cn.privono.app.bean.MessageResultBean;

import com.privono.app.R;

import unnamed.FindActivityItemBinding;

public class FindListAdapter extends StoneRecyclerViewBaseBindAdapter<MessageResultBean, FindActivityItemBinding> {
    private String status;

    public FindListAdapter(Context context,String status) {
        super(context);
        this.status = status;
    }

    @Override
    public void bindData(FindActivityItemBinding holder, MessageResultBean bean, int i) {
        super.bindData(holder, bean, i);

        // Only element 0 of pmList is read, so an entry with an empty pmList cannot be bound.
        MessageResultBean.MessageBean bean1 = bean.pmList.get(0);
        // The default is written back into the bean, so later binds of the same bean keep it even
        // if the adapter status differs.
        if (TextUtils.isEmpty(bean1.status2)) {
            if ("valid".equals(status)) {
                bean1.status2 = "0";
            }else {
                bean1.status2 = "2";
            }
        }

        // 活动状态：0-未开始1-进行中2-已结束
        if ("0".equals(bean1.status2)) {
            // Status "0" shows the not-started badge, "1" hides the badge, and "2" shows the ended
            // badge. Any other value leaves the badge as the recycled row had it.
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setImageResource(R.drawable.find_actvity_unstart);
        }else if ("1".equals(bean1.status2)) {
            holder.ivStatus.setVisibility(View.GONE);
        }else if ("2".equals(bean1.status2)) {
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setImageResource(R.drawable.find_activity_end);
        }

        holder.iconImg.setImageURL(bean1.iconImg);

        // 标签icon
        if (!TextUtils.isEmpty(bean1.labelImg)) {
            // The label view is made visible only when a label URL exists; the else branch passes
            // the empty value without changing visibility.
            holder.rightLabIcon.setVisibility(View.VISIBLE);
            holder.rightLabIcon.setImageURL(bean1.labelImg);
        }else {
            holder.rightLabIcon.setImageURL(bean1.labelImg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_activity_item_0;
    }

    @Override
    protected int getVariableId() {
        return 12;
    }
}
