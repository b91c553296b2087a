package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.InvestResultBean;

import com.privono.app.R;

import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

/**
 * 支付等待页面: a card payment the pay SDK reported as still pending. It asks the server for the
 * order's outcome (user/payWait) on opening and on each tap of the check button. A paid order
 * closes the page with the result NO_REQUEST_CODE, which InvestFragment takes as success; leaving
 * otherwise keeps the default result, which InvestFragment reports as an abnormal trade.
 */
public class BuyWaitFragment extends BaseActionbarFragment {

    private InvestResultBean investResult;
    private String tradeNo;
    private TextView statusView;
    private RequestTask<String> waitRequest;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        investResult = (InvestResultBean) args.getSerializable("_SER_DATA");
        tradeNo = args.getString("_DATA");
        waitRequest = new RequestTask<String>(activity, true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr2_fragment_buy_wait, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        statusView = (TextView) findView(R.id.scr2_wait_status);
        if (investResult != null && !TextUtils.isEmpty(investResult.rechargeNo)) {
            ((TextView) findView(R.id.scr2_wait_order)).setText("订单号：" + investResult.rechargeNo);
        }
        findView(R.id.scr2_wait_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayResult();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        checkPayResult();
    }

    private void checkPayResult() {
        if (investResult == null) {
            return;
        }
        // The order belongs to the user the order answer named, else the logged-in user.
        long userId = investResult.id == 0 ? UserSession.getUserId() : investResult.id;
        ServerApi.checkPayWait(waitRequest, userId, investResult.rechargeNo, tradeNo,
                new RequestTask.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        setTargetResult(NO_REQUEST_CODE, null);
                        goBack2();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            statusView.setText(msg);
                        }
                    }
                });
    }

    @Override
    protected String getTitle() {
        return "支付结果";
    }
}
