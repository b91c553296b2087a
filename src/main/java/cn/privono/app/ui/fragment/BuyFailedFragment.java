/*
 * Purchase failure screen that shows an optional reason from the arguments and a button that
 * leaves the page. The reason is read in onArgumentsLoaded and applied in onViewReady. It
 * therefore appears only if the arguments were delivered before the view became ready.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

/**
 * 购买失败页面
 */
public class BuyFailedFragment extends BaseActionbarFragment {
    private String errorMessage;
    private Button backButton;
    private TextView reasonView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_failed, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);

        backButton = (Button) findView(R.id.bt_back);
        reasonView = (TextView) findView(R.id.tv_reason);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack2();
            }
        });

        // A null or empty message keeps the layout's default reason text.
        if (!TextUtils.isEmpty(errorMessage)) {
            reasonView.setText(errorMessage);
        }
    }

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
        errorMessage = bundle.getString("ERROR_MSG");
    }

    @Override
    protected String getTitle() {
        return "购买结果";
    }
}
