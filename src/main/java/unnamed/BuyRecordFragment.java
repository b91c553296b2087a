/*
 * Pages through the buyers of the project whose id is the "_ID" argument. Each request sends
 * pageIndex, and pageCallback(pageIndex) files the result under that same page. Rows are filled by
 * data binding, and the reward tag appears only when the buyer has a firstEndTip.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.InvestLogBean;

import com.privono.app.R;

import java.util.List;

/**
 * Rows of who bought one project (argument "_ID": the project id), page by page from
 * user/projectInvestLog, for StoneListFragment. Rows are the detail page's buyer rows.
 */
@Tagged("购买记录")
public class BuyRecordFragment extends ObservableListAdapter<InvestLogBean> {

    public BuyRecordFragment() {
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        ServerApi.getProjectInvestLog(this.<List<InvestLogBean>>createTask(), arguments.getLong("_ID"), pageIndex,
                pageCallback(pageIndex));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_project_detail_invest_log_item, parent, false);
        }
        InvestLogBean log = getItem(position);
        // DataBindingUtil.bind returns the binding already attached to a recycled view, so each
        // row view is bound once and then reused.
        ViewDataBinding binding = DataBindingUtil.bind(convertView);
        binding.setVariable(7, log);
        // Applies the new item at once, so a recycled row never briefly shows the previous buyer.
        binding.executePendingBindings();
        // A null or empty firstEndTip hides the tag. Both states are set each time because rows
        // are recycled.
        convertView.findViewById(R.id.tv_reward).setVisibility(TextUtils.isEmpty(log.firstEndTip) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
