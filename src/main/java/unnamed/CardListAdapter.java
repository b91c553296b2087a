package unnamed;

import android.content.Context;

import cn.privono.app.bean.BankResultBean;
import cn.privono.app.ui.fragment.personal.ManagerCardFragment;

import java.util.List;

/**
 * The bound bank cards on ManagerCardFragment (user/queryBindBankCard, all in one page). With no
 * card (an empty list, or the server's "no bound card" answer) the fragment shows its empty view.
 * Rows as in BankCardAdapter.
 */
@Tagged("银行卡管理")
public class CardListAdapter extends BankCardAdapter {

    private ManagerCardFragment fragment;

    public CardListAdapter() {
    }

    public void setFragment(ManagerCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Context getContext() {
        Context context = super.getContext();
        return context != null || fragment == null ? context : fragment.getActivity();
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        ServerApi.getBoundBankCards(this.<List<BankResultBean.BankBean>>createTask(),
                new RequestTask.ResultCallback<List<BankResultBean.BankBean>>() {
                    @Override
                    public void onSuccess(List<BankResultBean.BankBean> result) {
                        onPageLoaded(1, result);
                        if (getCount() == 0 && fragment != null) {
                            fragment.showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 21016: no bound card
                        if (code == 21016 && fragment != null) {
                            fragment.showEmptyView();
                        } else {
                            super.onFailure(code, msg);
                        }
                        onLoadFailed();
                    }
                });
    }
}
