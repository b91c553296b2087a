package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.InvestListBean;

import com.privono.app.R;

import java.util.List;

/**
 * The held fixed-term investments (持有定期 / 待收收益 of the total-assets page) page by page from
 * user/queryInvestDetailV2, for StoneListFragment. A row opens the investment's repayment detail.
 */
@Tagged("资产明细")
public class AssetDetailFragment extends ObservableListAdapter<InvestListBean> {

    public AssetDetailFragment() {
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // This endpoint counts its pages from 0.
        ServerApi.getInvestDetailList(this.<List<InvestListBean>>createTask(), pageIndex - 1,
                pageCallback(pageIndex));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_item2, parent, false);
        }
        final InvestListBean item = getItem(position);
        ViewDataBinding binding = DataBindingUtil.bind(convertView);
        binding.setVariable(6, item);
        binding.executePendingBindings();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startInvestDetail(v.getContext(), item);
            }
        });
        return convertView;
    }
}
