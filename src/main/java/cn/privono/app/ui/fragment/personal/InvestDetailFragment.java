/*
 * Takes the investment id from the arguments, and, when a list item was passed, also an early
 * detail that fills the header before any request. The header holds the title, the repayment way
 * and the change button. loadData fetches the full plan, hands it to the adapter and redraws the
 * header, and pull-to-refresh runs it again. Changing the way posts to the server and then
 * refreshes, so the header shows the way the server now reports.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.InvestDetailBean;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.net.task.ExecResult;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.PersonalInterestDetailAdapter;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;

/**
 * 回款详情: one investment's repayment plan (user/dueDetail) under its project and repayment way.
 * The investment comes as "_SER_DATA" (an InvestListBean, shown at once) or as "_ID". 修改 switches
 * the repayment between the wallet and the card (user/changeRepaymentWay) and reloads.
 */
public class InvestDetailFragment extends BaseActionbarFragment {

    private long investDetailId;
    private InvestDetailBean investDetail;
    private PersonalInterestDetailAdapter adapter;
    private XListView listView;
    private TextView titleText;
    private TextView wayText;
    private RequestTask<InvestDetailBean> detailLoader;
    private RequestTask<String> wayLoader;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        InvestListBean invest = (InvestListBean) args.getSerializable("_SER_DATA");
        if (invest != null) {
            // Uses investDetailId when it is positive, otherwise the item's id.
            investDetailId = invest.investDetailId > 0 ? invest.investDetailId : invest.id;
            // The converted item lets showDetail fill the header before the network answer
            // arrives.
            investDetail = invest.toProjectInvestBean();
        } else {
            // A missing "_ID" reads as 0.
            investDetailId = args.getLong("_ID");
        }
        detailLoader = new RequestTask<>(context);
        wayLoader = new RequestTask<>(context, true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr3_fragment_invest_detail, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        StickyListHeadersListView stickyListView = (StickyListHeadersListView) findView(R.id.scr3_invest_detail_list);
        // The inner XListView supplies pull-to-refresh, while the sticky wrapper takes the header
        // and the adapter.
        listView = stickyListView.getXListView();
        View header = LayoutInflater.from(context).inflate(R.layout.scr3_invest_detail_header, listView, false);
        titleText = (TextView) header.findViewById(R.id.scr3_invest_detail_title);
        wayText = (TextView) header.findViewById(R.id.scr3_invest_detail_way);
        header.findViewById(R.id.scr3_invest_detail_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRepaymentWay();
            }
        });
        stickyListView.addHeaderView(header);
        adapter = new PersonalInterestDetailAdapter(context);
        // The plan rows stay empty until loadData succeeds; the early item only feeds the header.
        adapter.setInvestDetail(null);
        stickyListView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more is off and onLoadMore does nothing; the whole plan comes from a single
        // request.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Shows the early item's title and way, if one was passed.
        showDetail();
    }

    @Override
    protected void loadData() {
        super.loadData();
        ServerApi.getDueDetail(detailLoader, investDetailId, new RequestTask.ResultCallback<InvestDetailBean>() {
            @Override
            public void onSuccess(InvestDetailBean result) {
                investDetail = result;
                // The same bean drives both the plan rows and the header.
                adapter.setInvestDetail(result);
                showDetail();
            }

            @Override
            public void onFinish(AsyncResult<ExecResult<InvestDetailBean>> result) {
                // Ends the pull-refresh indicator when the request ends.
                listView.stopRefresh();
            }
        });
    }

    private void showDetail() {
        // titleText is null until onViewReady, which draws the saved bean itself.
        if (investDetail == null || titleText == null) {
            return;
        }
        titleText.setText(investDetail.projectTitle);
        if (investDetail.toWallet == 1) {
            wayText.setText("回款至账户余额");
        } else {
            String cardNo = investDetail.cardNo;
            // Only the last four digits show: a card number ending in 5678 gives " 尾号5678"; a null
            // number or one shorter than 4 gives no suffix.
            wayText.setText("回款至银行卡" + (cardNo == null || cardNo.length() < 4 ? "" : " 尾号" + cardNo.substring(cardNo.length() - 4)));
        }
    }

    private void changeRepaymentWay() {
        ServerApi.changeRepaymentWay(wayLoader, investDetailId, new RequestTask.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Shows the server's message, then reloads so the header shows the new way.
                ToastUtils.show(result);
                refresh();
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.scr3_invest_detail_title);
    }
}
