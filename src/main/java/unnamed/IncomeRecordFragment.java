/*
 * getHeaderViews builds the header and keeps its total TextView. Each page response from
 * onLoadPage fills that total, then hands ddbList to the base class's onPageLoaded. getView binds
 * each recycled row and either sets or clears its click according to the project id.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.bean.AllIncomeBean;
import cn.privono.app.bean.InvestListBean;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计收益: the user's income rows page by page from user/allInterestDetail, for StoneListFragment.
 * The total stands above the list; a tap on it explains what it includes (IncomeDialog). A
 * project's row opens its investment detail.
 */
@Tagged("累计收益")
public class IncomeRecordFragment extends ObservableListAdapter<InvestListBean> {

    /**
     * This is null until getHeaderViews has run, so a response that arrives earlier leaves the
     * total unset.
     */
    private TextView totalText;

    /**
     * StoneListFragment creates the adapter from its class, so this public no-arg constructor is
     * required.
     */
    public IncomeRecordFragment() {
    }

    @Override
    public List<View> getHeaderViews(ViewGroup parent) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.scr3_income_header, parent, false);
        totalText = (TextView) header.findViewById(R.id.scr3_income_total);
        header.findViewById(R.id.scr3_income_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IncomeDialog(v.getContext()).show();
            }
        });
        List<View> views = new ArrayList<>();
        views.add(header);
        return views;
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // pageIndex is sent as given, 1-based (loadPage raises anything lower to 1), unlike
        // MessageListPresenter, which subtracts one.
        ServerApi.getAllInterestDetails(this.<AllIncomeBean>createTask(), pageIndex, new RequestTask.ResultCallback<AllIncomeBean>() {
            @Override
            public void onSuccess(AllIncomeBean result) {
                // A null response counts as an empty page: on page 1 it clears the rows and turns
                // load-more off.
                if (result == null) {
                    result = new AllIncomeBean();
                }
                // A missing total keeps whatever text was shown before.
                if (totalText != null && result.allInterest != null) {
                    totalText.setText(result.allInterest);
                }
                onPageLoaded(pageIndex, result.ddbList);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // The refresh and load-more spinners stop, and the rows already loaded stay.
                onLoadFailed();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_income_item, parent, false);
        }
        final InvestListBean item = getItem(position);
        ViewDataBinding binding = DataBindingUtil.bind(convertView);
        binding.setVariable(5, item);
        binding.executePendingBindings();
        if (item.projectId >= InvestListBean.TOTAL_INCOME_TYPE_PROJECT_START_ID) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startInvestDetail(v.getContext(), item);
                }
            });
        } else {
            // The listener is cleared because convertView is recycled and may still carry a
            // listener from an earlier project row.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}
