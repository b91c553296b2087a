/*
 * Loader for the invest pay-success notice: load sends requestId, token and channel through
 * ServerApi.notifyPaySuccess with presenter as callback, and handleResult stores the returned
 * token in UserSession.
 */
package unnamed;

import android.content.Context;

import cn.privono.app.bean.InvestSucInfoBean;

public class InvestSuccessLoader extends DataLoader<InvestSucInfoBean> {

    public InvestSuccessLoader(Context context){
        this.context = context;
    }

    @Override
    public void load() {
        ServerApi.notifyPaySuccess(new RequestTask<>(context), requestId, token, channel, presenter);
    }

    @Override
    public void handleResult(InvestSucInfoBean investSucInfoBean) {
        UserSession.setToken(investSucInfoBean.token);
    }
}
