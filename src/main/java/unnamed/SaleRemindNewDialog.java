/*
 * Single-button form of the sale reminder: the layout holds a fixed description and an ok button
 * wired to this class. Confirming schedules the reminder alarm at project.startTime, stores a
 * SubscribeBean for the project and dismisses; unlike SaleRemindDialog it does no caller UI
 * update.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.model.entities.SubscribeBean;

import com.privono.app.R;

public class SaleRemindNewDialog extends DialogHelper.ProgressDialog implements View.OnClickListener {

    private ProjectBean project;
    private Context context;


    /**
     * 确认按钮的Action
     */
    private static final int ACTION_CONFIRM = 1;
    private ProjectListAdapter.ItemHolder listener;

    public SaleRemindNewDialog(Context context, ProjectBean project) {
        super(context);
        this.project = project;
        this.context = context;
        setupViews(project);
    }

    public SaleRemindNewDialog(Context context, ProjectBean project, ProjectListAdapter.ItemHolder listener) {
        super(context);
        this.project = project;
        this.context = context;
        this.listener = listener;
        setupViews(project);
    }

    private void setupViews(ProjectBean project) {
        setContentView(R.layout.dialog_sale_remind_new);
        TextView okButton = (TextView) findViewById(R.id.dialog_ok);
        TextView desc = (TextView) findViewById(R.id.tv_desc);
        StringBuilder builder = new StringBuilder();
        builder.append("示例金服将在开售前5分钟提醒您");
        desc.setText(builder.toString());
        okButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // TextUtils.isEmpty covers both a null and an empty remindText, so either one falls
            // back to the default reminder text.
            case R.id.dialog_ok:
                // 设置开售提醒
                TimeUtils.setAlarm(
                        context,
                        TextUtils.isEmpty(project.remindText) ? "【示例金服】您预约的爆款标，即将开售啦！"
                                : project.remindText, project.startTime);

                // Stores the project's id and canSubscribe flag as a SubscribeBean through the DAO
                // session; this runs after the alarm is scheduled and before dismiss.
                SafeBeanDispatcher.dispatchSafely(DaoManager.getInstance().getDaoSession().getSubscribeBeanDao(),
                        new SubscribeBean(project.id, project.canSubscribe));
                dismiss();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}
