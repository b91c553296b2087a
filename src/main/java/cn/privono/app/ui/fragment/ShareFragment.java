/*
 * Share screen whose single button opens a ShareDialog; when the dialog invokes the
 * ShareCallback's onPendingAction, a new LotteryOperate is asked to obtain a lottery for the
 * current context.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

import unnamed.LotteryOperate;
import unnamed.ShareDialog;

public class ShareFragment extends BaseActionbarFragment {

    private View shareButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);

        shareButton = findView(R.id.share_button);

        // Each tap builds and shows a fresh dialog through share().
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        ShareDialog dialog = new ShareDialog(context, 4);
        // The callback passed under the dismiss-listener name is the only hook from the dialog
        // back to this screen.
        dialog.setDismissListener(new ShareDialog.ShareCallback() {
            @Override
            public void onPendingAction() {
                LotteryOperate operate = new LotteryOperate();
                operate.obtainLottery(context, 2);
            }
        });
        dialog.show();
    }

    @Override
    protected String getTitle() {
        return "分享APP";
    }
}
