/*
 * Shows the account balance screen: a header with the total amount and buttons to transfer in and
 * out. The wallet total is fetched from the server and refetched on pull-to-refresh and when child
 * screens return a result. User info is fetched when the arguments load; openWithdraw needs it to
 * check for a bound bank card. Tapping the total opens a three-tab income and expense pager.
 * Withdrawal may first show a coupon tip dialog. totalMoney and fyTab carry state between loads,
 * clicks and results.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.RateLineBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.bean.WalletBean;
import cn.privono.app.bean.WithdrawalTipInfo;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.StonePagerFragment;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BankPickerDialog;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;
import unnamed.WalletListAdapter;
import unnamed.WithdrawTipDialog;
import unnamed.WithdrawTipHelper;

/**
 * 账户余额
 */
public class WalletFragment extends BaseActionbarFragment implements View.OnClickListener {
    /**
     * A shared preferences helper; the withdrawal tip code reads "show_times" from it.
     */
    private static PrefsHelper preferences = PrefsHelper.getInstance();
    private static final int NO_SELECTION = -1;
    private XListView listView;
    private TextView totalText;

    private UserBean user;
    /**
     * Updated on each successful wallet load and passed to the transfer-in and transfer-out
     * screens.
     */
    double totalMoney;
    private RequestTask<WalletBean> walletLoader;

    private RequestTask<List<RateLineBean>> rateLoader;

    private RequestTask<UserBean> userLoader;
    private RequestTask<WalletBean> walletRefreshLoader;
    private RequestTask<WithdrawalTipInfo> tipLoader;

    /**
     * Taken from the "from" argument. 'a' selects the total-assets analytics label for
     * transfer-in.
     */
    private char fromSource;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        fromSource = args.getChar("from");
        walletLoader = new RequestTask<>(context);
        // The task built with the extra true flag serves the first wallet load; walletLoader
        // serves the later ones.
        walletRefreshLoader = new RequestTask<>(context, true);
        rateLoader = new RequestTask<>(context);
        tipLoader = new RequestTask<>(context);
        userLoader = new RequestTask<>(context);
        // Until this request succeeds, user stays null and openWithdraw shows the bind-card toast.
        ServerApi.getUserInfo(userLoader, new RequestTask.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                user = data;
            }
        });
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }
    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);
        listView = (XListView)findView(R.id.xListView);
        setTitleBarColor(R.color.white);
        setActionBarLineVisible(true);
        setTitleColor(R.color.black);

        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_wallet_header, listView, false);

        totalText = (TextView)headerView.findViewById(R.id.wallet_total);
        totalText.setOnClickListener(this);
        listView.addHeaderView(headerView);
        // The adapter has zero rows, so getView is never called and the header is the only
        // content.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                return null;
            }
        });
        listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh triggers the same refresh used after child screens return.
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        headerView.findViewById(R.id.wallet_in).setOnClickListener(this);
        headerView.findViewById(R.id.wallet_out).setOnClickListener(this);
    }

    private boolean firstLoad = true;
    @Override
    protected void loadData() {
        ServerApi.getMyWallet(firstLoad ? walletRefreshLoader : walletLoader, new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleWallet((WalletBean)data);
            }
            @Override
            public void onResult(Object result) {
                handleResult((AsyncResult) result);
            }

            public void handleWallet(WalletBean data) {
                // The header total and totalMoney change only on success, and hideLoading also
                // runs only on this path.
                totalText.setText(ToastUtils.formatMoney(data.walletTotle));// 总金额-元
                totalMoney = data.walletTotle;
                hideLoading();
            }

            @Override
            public void handleResult(AsyncResult asyncResult) {
                super.handleResult(asyncResult);
                // Stops the pull-to-refresh spinner after the request completes.
                listView.stopRefresh();
            }
        });

        firstLoad = false;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_total:
                // Builds three tabs that share one list fragment and one adapter and differ only
                // by "_TYPE": 1 for transfer-in, 2 for transfer-out, 3 for income.
                StonePagerFragment.PagerTab pagerTab=new StonePagerFragment.PagerTab();

                Bundle inBundle=new Bundle();
                inBundle.putInt("_TYPE", 1);
                inBundle.putSerializable("LIST_ADAPTER", WalletListAdapter.class);
                pagerTab.add(StoneListFragment.class,"转入",inBundle);


                Bundle outBundle=new Bundle();
                outBundle.putInt("_TYPE", 2);
                outBundle.putSerializable("LIST_ADAPTER", WalletListAdapter.class);
                pagerTab.add(StoneListFragment.class,"转出",outBundle);

                Bundle incomeBundle=new Bundle();
                incomeBundle.putInt("_TYPE", 3);
                incomeBundle.putSerializable("LIST_ADAPTER", WalletListAdapter.class);
                pagerTab.add(StoneListFragment.class,"收益",incomeBundle);

                // Maps fyTab to a tab index: 2 opens the second tab (index 1), and 1 or any other
                // value opens the first. fyTab is then reset to 0, so a later manual tap opens the
                // first tab.
                Bundle bundle=new Bundle();
                bundle.putInt("_SELECT_TAB",0);
                if(fyTab == 1) {
                    bundle.putInt("_SELECT_TAB",0);
                }else if(fyTab == 2) {
                    bundle.putInt("_SELECT_TAB",1);
                }
                fyTab = 0;
                ActivityLauncher.startPagerFragment(context, pagerTab, "收支明细", bundle, 9);
                break;
            case R.id.wallet_in: {
                // The analytics label depends on the entry point recorded in fromSource.
                if(fromSource=='a') {
                    MobclickAgent.onEvent(getContext(), "buy_wallet2", "total_assets");//总资产转入
                }else {
                    MobclickAgent.onEvent(getContext(), "buy_wallet2", "mine");//我的转入
                }
                Bundle inOutBundle = new Bundle();
                inOutBundle.putInt("_TYPE", BankPickerDialog.TYPE_IN);
                inOutBundle.putDouble("totalMoney",totalMoney);
                inOutBundle.putChar("from",fromSource);
                // Opened for a result, with the current total so the transfer screen can use it.
                ActivityLauncher.startFragmentForResult(context, WalletInOutFragment.class, "", inOutBundle, 2);
                break;
            }
            case R.id.wallet_out:
                // When the helper says a tip is due, the withdrawal screen opens only after the
                // tip check.
                if(WithdrawTipHelper.shouldShowTip()) {
                    // 优惠券提示
                    checkWithdrawalTip();
                }else{
                    openWithdraw();
                }
                break;
            case R.id.tv_buy_project:
                // Switches the main screen to index 1.
                ActivityLauncher.startMainAtIndex(context, 1);
                break;
        }
    }

    private void checkWithdrawalTip() {
        ServerApi.getPreWithdrawalTip(tipLoader, new RequestTask.ResultCallback<WithdrawalTipInfo>() {
            @Override
            public void onSuccess(WithdrawalTipInfo data) {
                // 弹出优惠券tip
                if(data.isTip == -1 && WithdrawTipHelper.shouldShowTip() && data.coupons != null) {
                    WithdrawTipDialog withdrawTipDialog = new WithdrawTipDialog(context, data);
                    withdrawTipDialog.setCanceledOnTouchOutside(false);
                    withdrawTipDialog.show();

                    // Records the show time and increments the stored count; a stored "show_times"
                    // of 2 becomes 3. The withdrawal screen is not opened on this path.
                    WithdrawTipHelper.setLastShowTime(System.currentTimeMillis());
                    int showTimes = preferences.get("show_times",0);
                    WithdrawTipHelper.setShowTimes(showTimes + 1);

                }else {
                    openWithdraw();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                openWithdraw();
            }
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Result codes 9 and 2 both refresh the balance. With code 2, a non-null result and
        // NO_REQUEST_CODE, the returned "_TYPE" is saved to fyTab and the total is clicked
        // programmatically, which opens the detail pager on the matching tab.
        if(resultCode == 9) {
            refresh();
        } else if(resultCode == 2) {
            refresh();
            if(data != null && requestCode == NO_REQUEST_CODE) {
                fyTab = data.getInt("_TYPE",0);
                totalText.performClick();
            }
        }
    }

    public void openWithdraw() {
        // Withdrawal needs both the loaded user and at least one bound bank card; otherwise only a
        // toast is shown.
        if (user != null && user.bankCardNum > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("_TYPE", BankPickerDialog.TYPE_OUT);
            bundle.putDouble("totalMoney",totalMoney);
            ActivityLauncher.startFragmentForResult(context, WalletInOutFragment.class, "", bundle, 2);
        } else {
            ToastUtils.showToast("请先绑定银行卡！");
        }
    }

    /**
     * Set from a returned "_TYPE" and read once by the total click, which then resets it.
     */
    private int fyTab=0;
    @Override
    protected String getTitle() {
        return "账户余额";
    }
}
