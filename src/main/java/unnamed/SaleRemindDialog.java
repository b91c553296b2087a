/*
 * The two constructors choose how a confirm tap updates the caller's UI: one takes a subscribe
 * TextView, marked through ProjectDetailFragment.markSubscribed, and the other a list ItemHolder,
 * updated through ProjectListAdapter.showNotifyButton. Both inflate the same layout with a fixed
 * description and wire ok and cancel to this class.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.model.entities.SubscribeBean;
import cn.privono.app.ui.fragment.ProjectDetailFragment;

import com.privono.app.R;

/**
 * A dialog which offers to remind the user before the project goes on sale.
 * <p />
 * It has two buttons: cancel, ok. If the user clicks ok, a local reminder is scheduled and the
 * subscription is recorded.
 *
 */
public class SaleRemindDialog extends DialogHelper.ProgressDialog implements View.OnClickListener {

  /**
   * 项目
   */
  private ProjectBean project;
  private Context context;

  private TextView subscribeView;

  /**
   * When non-null the list path is taken on confirm; the TextView constructor leaves it null, so
   * that path uses subscribeView.
   */
  private ProjectListAdapter.ItemHolder listener;

  /**
   * 确认按钮的Action
   */
  private static final int ACTION_CONFIRM = 1;
  public SaleRemindDialog(Context context, ProjectBean project, TextView subscribeView) {
    super(context);
    this.project = project;
    this.context = context;
    this.subscribeView = subscribeView;
    setupViews(project);
  }

  public SaleRemindDialog(Context context, ProjectBean project, ProjectListAdapter.ItemHolder listener) {
    super(context);
    this.project = project;
    this.context = context;
    this.listener = listener;
    setupViews(project);
  }

  private void setupViews(ProjectBean project) {
    setContentView(R.layout.dialog_sale_remind);
    TextView cancelButton = (TextView) findViewById(R.id.dialog_cancel);
    TextView okButton = (TextView) findViewById(R.id.dialog_ok);
    TextView desc = (TextView) findViewById(R.id.tv_desc);
    StringBuilder builder = new StringBuilder();
    builder.append("示例金服将在开售前5分钟提醒您");
    builder.append(" ");
    builder.append("提前把资金充值到账户余额，更容易抢到哦");
    desc.setText(builder.toString());
    okButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The alarm text falls back to a fixed message when remindText is null or empty, and is
      // scheduled with project.startTime.
      case R.id.dialog_ok:
        // 设置开售提醒
        TimeUtils.setAlarm(
            context,
            TextUtils.isEmpty(project.remindText) ? "【示例金服】您预约的爆款标，即将开售啦！"
                : project.remindText, project.startTime);

        // The SubscribeBean built from the project's id and canSubscribe flag is stored after the
        // alarm is set and before the UI is updated.
        SafeBeanDispatcher.dispatchSafely(DaoManager.getInstance().getDaoSession().getSubscribeBeanDao(),
            new SubscribeBean(project.id, project.canSubscribe));
        if (listener != null) {
          ProjectListAdapter.showNotifyButton(context, listener, ACTION_CONFIRM, project);
        } else {
          ProjectDetailFragment.markSubscribed(subscribeView);
        }
        // The dialog is dismissed only after the alarm, the record and the UI update have all run;
        // cancel just dismisses.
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
