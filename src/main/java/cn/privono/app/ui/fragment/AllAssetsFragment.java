/*
 * Asset breakdown screen. Five amounts passed as arguments are shown as formatted yuan figures,
 * and four of them feed a ring chart of their proportions. The wallet, held term product and
 * pending income rows are clickable, and each click records an analytics event and opens a detail
 * screen. Views are found in createContentView and filled in onViewReady, which relies on the
 * amounts already having been read from the arguments.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.widget.CircleRatioView;

import com.privono.app.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityLauncher;
import unnamed.AssetDetailFragment;
import unnamed.ToastUtils;

/**
 * 总资产详情页面(面包圈展示各分项资产比例)
 */
public class AllAssetsFragment extends BaseActionbarFragment implements View.OnClickListener {
    /**
     * This amount is shown as the top total, and it is not passed to the chart, which receives
     * only the four parts.
     */
    private double allInterest;
    private double capital; //持有定期
    private double interest;
    private double walletBalance;//钱包余额
    private double currentWithdraw;

    private CircleRatioView chart;
    private View rootView;
    private TextView totalView;
    private TextView walletView;
    private TextView productsView;
    private TextView incomeView;
    private TextView withdrawView;

    private LinearLayout walletLayout;
    private LinearLayout productsLayout;
    private LinearLayout incomeLayout;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allincome, container, false);
        chart = (CircleRatioView) rootView.findViewById(R.id.chart);
        totalView = (TextView) rootView.findViewById(R.id.tvTotle);
        walletView = (TextView) rootView.findViewById(R.id.tvWallet);
        productsView = (TextView) rootView.findViewById(R.id.tvProdcuts);
        incomeView = (TextView) rootView.findViewById(R.id.tvIncome);
        withdrawView = (TextView) rootView.findViewById(R.id.tvWithDraw);

        walletLayout = (LinearLayout) rootView.findViewById(R.id.layout_wallet);
        productsLayout = (LinearLayout) rootView.findViewById(R.id.layout_prodcuts);
        incomeLayout = (LinearLayout) rootView.findViewById(R.id.layout_income);

        incomeLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        productsLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
        // Missing keys read as 0.0, so the matching amount is shown and charted as zero.
        allInterest = bundle.getDouble("ALLINTERREST");
        capital = bundle.getDouble("_DUESUMCAPITAL");
        interest = bundle.getDouble("DUESUMINTEREST");
        walletBalance = bundle.getDouble("_WALLETTATLE");
        currentWithdraw = bundle.getDouble("currWithDraw");
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Each label shows the formatted amount followed by the 元 unit.
        totalView.setText(ToastUtils.formatAmount(allInterest) + "元");
        productsView.setText(ToastUtils.formatAmount(capital) + "元");
        incomeView.setText(ToastUtils.formatAmount(interest) + "元");
        walletView.setText(ToastUtils.formatAmount(walletBalance) + "元");
        withdrawView.setText(ToastUtils.formatAmount(currentWithdraw) + "元");
        // The arguments are positional: held term capital, wallet balance, pending interest, then
        // current withdrawal.
        chart.setData(capital, walletBalance, interest, currentWithdraw);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_wallet:
                MobclickAgent.onEvent(getContext(), "total_account_balance");//帐户余额
                Bundle args = new Bundle();
                // The 'a' marker records this asset detail screen as the entry point for the
                // wallet screen.
                args.putChar("from", 'a'); //从资产详情过来
                ActivityLauncher.startFragment(context, WalletFragment.class, "", args);
                break;
            case R.id.layout_prodcuts:
                MobclickAgent.onEvent(getContext(), "purchased_regular_investment");
                // Both the product row and the income row open AssetDetailFragment with this
                // screen's own argument bundle passed through. Only the title string differs
                // between them.
                ActivityLauncher.startStoneList(context, "持有定期", AssetDetailFragment.class, getArguments());
                break;
            case R.id.layout_income:
                MobclickAgent.onEvent(getContext(), "due_benefit");
                ActivityLauncher.startStoneList(context, "待收收益", AssetDetailFragment.class, getArguments());
                break;
        }
    }

    @Override
    protected String getTitle() {
        return "总资产";
    }
}
