/*
 * Account-center screen built on an XListView whose content is a header showing account, real
 * name, ID number, risk evaluation, bank-card count and avatar. Pulling down calls loadData, which
 * fetches the user through userLoader, stores it with the session token in UserSession and fills
 * in the header. updateUserInfoViews also runs once at view setup, while user is still null, so
 * name and ID start blank. Header taps log statistic events or open the card list, a
 * risk-evaluation page or an avatar picker. A picked image is shown at once and uploaded as Base64
 * JPEG on a background thread.
 */
package cn.privono.app.ui.fragment.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.net.task.ExecResult;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.ActivityLauncher;
import unnamed.AvatarPicker;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;
import unnamed.ToastUtils;

public class PersonalFragment extends BaseActionbarFragment implements View.OnClickListener {

    private XListView listView;
    private RelativeLayout cardManagerLayout;
    private RelativeLayout riskEvaluationLayout;
    private TextView accountText;      //用户账号
    private TextView nameText;      //用户实名
    private TextView idText;      //用户身份证号
    private TextView riskText;       //风险评估
    private TextView cardCountText;      //银行卡数量
    private XImageView avatarView;     //头像区域
    private ImageView cardCountIcon;      //显示银行卡数量

    /**
     * Created in onArgumentsLoaded and reused by every loadData request.
     */
    private RequestTask<UserBean> userLoader;
    /**
     * The last user returned by loadData, null until the first success; every click branch and
     * updateUserInfoViews check it for null before reading it.
     */
    private UserBean user;
    /**
     * Kept in a field, not a local, so onActivityResult can pass results back to the same picker;
     * each avatar tap replaces it.
     */
    private AvatarPicker avatarPicker;

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
        userLoader = new RequestTask<>(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_personal, parentViewGroup, false);
    }


    @Override
    protected void onViewReady(View contentView) {

        listView = (XListView) contentView.findViewById(R.id.xListView);
        listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);
        // Inflated with the list as parent but not attached, then added as a list header so it
        // scrolls with the list.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_header, listView, false);
        cardManagerLayout = (RelativeLayout) headerView.findViewById(R.id.mine_card_manager);
        listView.addHeaderView(headerView);
        accountText = (TextView) headerView.findViewById(R.id.personal_account);
        nameText = (TextView) headerView.findViewById(R.id.personal_name);
        idText = (TextView) headerView.findViewById(R.id.personal_id);
        avatarView = (XImageView) headerView.findViewById(R.id.personal_avatar);
        //风险测评
        riskText = (TextView) headerView.findViewById(R.id.personal_text);
        cardCountText = (TextView) headerView.findViewById(R.id.card_count);

        cardCountIcon = (ImageView) headerView.findViewById(R.id.iv_card_count);

        //风险测评模块
        riskEvaluationLayout = (RelativeLayout) headerView.findViewById(R.id.relayout_text);

        nameText.setOnClickListener(this);
        idText.setOnClickListener(this);
        accountText.setOnClickListener(this);
        riskEvaluationLayout.setOnClickListener(this);
        cardManagerLayout.setOnClickListener(this);

        // The listener is set on the layout around the avatar, so onClick matches
        // personal_avatar_layout rather than the image id.
        headerView.findViewById(R.id.personal_avatar_layout).setOnClickListener(this);
        listView.setAdapter(new InjectAdapter());

        // Fills in the account from UserSession right away; with user still null, name and ID are
        // set empty until loadData succeeds.
        updateUserInfoViews();

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Only pull-down reloads; load-more has no action on this screen.
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }
    /**
     * 向后台请求用户信息
     */
    @Override
    protected void loadData() {
        ServerApi.getUserInfo(userLoader, new RequestTask.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                listView.stopRefresh();
                PersonalFragment.this.user = user;
                // The session's token is copied onto the fetched user before saving, so the saved
                // user carries the current token.
                user.token = UserSession.getToken();
                // 刷新保存用户信息
                UserSession.saveUser(user);
                // 渲染用户列表信息
                avatarView.setImageURL(UserSession.getAvatarUrl());
                // Null or empty text clears any earlier value instead of leaving the old one on
                // screen.
                if(TextUtils.isEmpty(user.riskEvaluationText)){
                    riskText.setText("");
                }else{
                    riskText.setText(user.riskEvaluationText);
                }
                // With bankCardNum 3, the text is 3 in the colored font followed by 张, and the
                // icon is shown. Zero or a negative count shows a fixed 0张 and sets the icon
                // INVISIBLE, which keeps its space in the layout.
                if (user.bankCardNum > 0) {
                    cardCountText.setText(Html.fromHtml("<FONT COLOR='#F52735'>" + user.bankCardNum + "</FONT>张"));
                    cardCountIcon.setVisibility(View.VISIBLE);
                } else {
                    cardCountText.setText(Html.fromHtml("<FONT COLOR='#999999'>0张</FONT>"));
                    cardCountIcon.setVisibility(View.INVISIBLE);

                }
                // Runs again now that user is set, so name and ID are filled in.
                updateUserInfoViews();
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                listView.stopRefresh();
            }

        });
    }

    /**
     * The account always comes from UserSession, while name and ID come from the last fetched user
     * and are blanked when there is none. Each value goes through a ToastUtils formatter before it
     * is shown.
     */
    private void updateUserInfoViews() {
        accountText.setText(ToastUtils.formatAccount(UserSession.getAccount()));
        if (user != null) {
            nameText.setText(ToastUtils.formatName(user.realName));
            idText.setText(ToastUtils.formatIdNumber(user.cardNo));
        } else {
            nameText.setText("");
            idText.setText("");
        }
    }


    @Override
    public void onClick(View view) {
        // Taps on account, name and ID only log a statistic event with a fixed id and open
        // nothing.
        switch (view.getId()) {
            case R.id.personal_account:
                StatisticBean.onEvent("45", "1");
                break;
            case R.id.personal_name:
                StatisticBean.onEvent("46", "1");
                break;
            case R.id.personal_id:
                StatisticBean.onEvent("47", "1");
                break;
            case R.id.personal_gesture_pwd:
                ActivityLauncher.startSudokuUnlock(context, 5);
                break;
            case R.id.mine_card_manager:
                // The card list opens only when a loaded user has at least one card; before the
                // first load, or with zero cards, the tap does nothing.
                if (user != null && user.bankCardNum > 0) {
                    ActivityLauncher.startBankCardList(context);
                }
                break;
            case R.id.relayout_text:
                // This needs a loaded user with a non-null URL; otherwise the tap is ignored.
                if(user != null && user.riskEvaluationUrl != null)
                    ActivityLauncher.startWebPage(context,user.riskEvaluationUrl);
                break;
            case R.id.personal_avatar_layout:
                // A new picker is created on every avatar tap and replaces the one used by
                // onActivityResult.
                avatarPicker=new AvatarPicker(getActivity(), new AvatarPicker.Callback() {
                    @Override
                    public void onPicked(final Bitmap bitmap) {
                        // Compression, Base64 encoding and upload run on a new thread so they stay
                        // off the UI thread. The bitmap is shown locally right away, before the
                        // upload result is known.
                        new Thread(){
                            @Override
                            public void run() {
                                uploadAvatar(encodeBitmap(bitmap));
                            }
                        }.start();
                        avatarView.setImageBitmap(bitmap);
                    }
                });
                avatarPicker.pick();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the Base64 string through ServerApi. The outcome is reported only in handleResult,
     * which casts result.t to ExecResult and shows a success or failure toast based on its success
     * flag.
     */
    private void uploadAvatar(String str) {
        ServerApi.updateUserAvatar(getContext(), str, new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onResult(Object result) {
                handleResult((AsyncResult) result);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                ExecResult res=(ExecResult)result.t;
                if(res.success) {
                    showToast("上传头像成功");
                }else{
                    showToast("上传头像失败");
                }
            }
        });
    }



    @Override
    protected boolean interceptBackPress() {
        // Logs a statistic event on every back press, then lets the base class decide whether the
        // press is consumed.
        StatisticBean.onEvent("51", "1");
        return super.interceptBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker exists only after the avatar layout has been tapped; before that, activity
        // results are not forwarded.
        if(avatarPicker!=null){
            avatarPicker.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onPause(){
        super.onPause();
        // setStatusBarColor exists only from Lollipop (API 21), so older devices skip this block.
        // Clearing the translucent-status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
        // needed for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        }
    }
    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes Base64-encoded
     * with DEFAULT flags, which insert line breaks. It returns null for a null bitmap or when an
     * IOException is caught.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap != null)
        {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();
                String base64Data = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                return base64Data;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
    @Override
    protected String getTitle() {
        return "账户中心";
    }

}
