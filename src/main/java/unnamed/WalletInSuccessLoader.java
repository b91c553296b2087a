/*
 * Loader for the wallet pay-in success notice. load sends requestId, token and channel through
 * ServerApi.notifyWalletPaySuccess with presenter as callback, and handleResult stores the
 * returned token in UserSession.
 */
package unnamed;

import android.content.Context;

import cn.privono.app.bean.WalletInSucInfoBean;

/**
 * 钱包转入成功信息的加载
 */
public class WalletInSuccessLoader extends DataLoader<WalletInSucInfoBean> {

    public WalletInSuccessLoader(Context context){
        this.context = context;
    }

    @Override
    public void load() {
        ServerApi.notifyWalletPaySuccess(new RequestTask<>(context), requestId, token, channel, presenter);
    }

    @Override
    public void handleResult(WalletInSucInfoBean bean) {
        UserSession.setToken(bean.token);
    }
}
