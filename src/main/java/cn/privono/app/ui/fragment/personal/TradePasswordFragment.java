/*
 * Collects the trade password fields that fit the requested action, checks them locally, and sends
 * a set, modify or verify request. The type read from the arguments decides which inputs are
 * visible, which checks run, which server call is made and the title. The set and modify paths
 * share one callback that stores the returned user in the session; the close path only shows the
 * server's reply. Every path leaves the page through goBack2 after a successful request.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.UserBean;

import com.privono.app.R;

import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

/**
 * The trade (pay) password page ManagerPasswordFragment pushes. "_TYPE" says which request it
 * is: 1 open (set a new password, typed twice), 2 modify (the old one, then the new one twice),
 * 3 close (the current one, checked by the server). A set or modified password updates the
 * session's user, which ManagerPasswordFragment's switch reads when it shows again.
 */
public class TradePasswordFragment extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * The values of "_TYPE" that this page understands; any other value is handled like TYPE_OPEN.
     */
    private static final int TYPE_OPEN = 1;
    private static final int TYPE_MODIFY = 2;
    private static final int TYPE_CLOSE = 3;

    private int type;
    private EditText oldInput;
    private EditText newInput;
    private EditText confirmInput;

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        // Missing "_TYPE" means open.
        type = arguments.getInt("_TYPE", TYPE_OPEN);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr4_fragment_trade_password, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        oldInput = (EditText) findView(R.id.scr4_trade_old);
        newInput = (EditText) findView(R.id.scr4_trade_new);
        confirmInput = (EditText) findView(R.id.scr4_trade_confirm);
        // Open hides the old-password field; close hides both new-password fields and keeps only
        // the old one.
        oldInput.setVisibility(type == TYPE_OPEN ? View.GONE : View.VISIBLE);
        newInput.setVisibility(type == TYPE_CLOSE ? View.GONE : View.VISIBLE);
        confirmInput.setVisibility(type == TYPE_CLOSE ? View.GONE : View.VISIBLE);
        findView(R.id.scr4_trade_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read whatever the type; hidden fields are simply left out of the checks
        // that follow.
        String oldPassword = oldInput.getText().toString().trim();
        String newPassword = newInput.getText().toString().trim();
        // Modify and close both need the current password.
        if (type != TYPE_OPEN && TextUtils.isEmpty(oldPassword)) {
            showToast("请输入原交易密码");
            return;
        }
        if (type != TYPE_CLOSE) {
            if (TextUtils.isEmpty(newPassword)) {
                showToast("请输入新交易密码");
                return;
            }
            // The confirmation is trimmed in the same way, so "1234 " and "1234" match.
            if (!newPassword.equals(confirmInput.getText().toString().trim())) {
                showToast("两次输入的交易密码不一致");
                return;
            }
        }
        // Shared by the set and modify requests; a null user leaves the session as it was but
        // still shows the toast and closes the page.
        RequestTask.ResultCallback<UserBean> userCallback = new RequestTask.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                if (user != null) {
                    UserSession.saveUser(user);
                }
                // Only TYPE_OPEN gets the "set" message; modify gets the "modified" one.
                showToast(type == TYPE_OPEN ? "交易密码设置成功" : "交易密码修改成功");
                goBack2();
            }
        };
        switch (type) {
            case TYPE_MODIFY:
                // Arguments are passed as new password first, then old.
                ServerApi.modifyPayPassword(new RequestTask<UserBean>(context, true), newPassword, oldPassword, userCallback);
                break;
            case TYPE_CLOSE:
                // Closing does not update the session; any non-null reply is shown as text before
                // the page closes.
                ServerApi.verifyPayPassword(new RequestTask<Object>(context, true), oldPassword, new RequestTask.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            showToast(result.toString());
                        }
                        goBack2();
                    }
                });
                break;
            // Covers TYPE_OPEN and any unexpected type, matching the default title.
            default:
                ServerApi.setPayPassword(new RequestTask<UserBean>(context, true), newPassword, userCallback);
                break;
        }
    }

    @Override
    protected String getTitle() {
        switch (type) {
            case TYPE_MODIFY:
                return "修改交易密码";
            case TYPE_CLOSE:
                return "关闭交易密码";
            default:
                return "设置交易密码";
        }
    }
}
