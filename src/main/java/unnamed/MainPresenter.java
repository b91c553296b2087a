package unnamed;

import android.content.Context;

import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.UserBean;

import com.privono.app.greendao.MessageBeanDao;

import java.util.List;

import rx.functions.Action1;

public class MainPresenter extends BasePresenter<MineView> {

  private RequestTask<UserBean> userLoader;
  private RequestTask<AppConfigBean> configLoader;
  private RequestTask<PersonMessageMount> messageLoader;
  private Context context;

  public MainPresenter(MineView view, Context context) {
    super(view);
    userLoader = new RequestTask<>(this.context);
    configLoader = new RequestTask<>(this.context);
    messageLoader = new RequestTask<>(this.context);
    this.context = context;
  }

  public void loadUser() {
    ServerApi.getUserAccount(userLoader,
        new RequestTask.ResultCallback<UserBean>() {
          @Override
          public void onSuccess(UserBean data) {
            view.showUser(data);
          }

          @Override
          public void onFailure(int errCode,
              String errMessage) {
            super.onFailure(errCode, errMessage);
            view.showError(errMessage);
          }
        });
  }

  public void loadAppConfig() {
    // The view is updated only when statusCode is true; a failure shows nothing.
    AccountManager.getInstance().getConfigManager().fetchConfig(configLoader, (statusCode, data) -> {
      if (statusCode)
        view.showAppConfig(data);
    });
  }

  /**
   * Unread total is the personal count plus the system count, less locally stored type-1 messages
   * whose id is above the saved "system_top_message". When the "status" pref is set, the saved
   * "message_count" is also subtracted.
   */
  public void loadMessageCount() {
    final PrefsHelper helper = PrefsHelper.getInstance();
    ServerApi.getUnreadMessageCount(messageLoader,
        new RequestTask.ResultCallback<PersonMessageMount>() {
          private int count;

          @Override
          public void onSuccess(PersonMessageMount data) {
            /**
             * 隐藏未读消息
             */
            data.systemMessageCount = 0;
            // With the system count zeroed above, this branch runs only when there are personal
            // messages.
            if (data.personMessageCount > 0
                || data.systemMessageCount > 0) {
              final boolean status = helper.get("status", false);
              rx.Subscription subscription = DaoManager.getInstance()
                  .getDaoSession()
                  .getMessageBeanDao()
                  .queryBuilder()
                  .where(MessageBeanDao.Properties.Id.gt(
                      helper.get("system_top_message", 0)),
                      MessageBeanDao.Properties.Type.eq(1))
                  .rx()
                  .list()
                  .subscribeOn(ServiceFactory.defaultExecutor)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<List<LongIntPair>>() {

                    @Override
                    public void call(
                        List<LongIntPair> t) {
                      // Example with the system count at 0, personal 4 and 1 matching local
                      // message: count is 3 and systemCount is -1. With status set and
                      // message_count 2, count becomes 1 and systemCount becomes -3.
                      int topSystemCount = t.size();
                      int systemCount = data.systemMessageCount - topSystemCount;
                      count = (data.systemMessageCount - topSystemCount) +
                          (data.personMessageCount);
                      if (status) {
                        systemCount = data.systemMessageCount
                            - PrefsHelper.getInstance().get("message_count", 0)
                            - topSystemCount;
                        count = data.systemMessageCount -
                            PrefsHelper.getInstance().get(
                                "message_count", 0)
                            - topSystemCount + data.personMessageCount;
                      }
                      // Only the total is clamped at 0; systemCount is passed on as computed.
                      count = count <= 0 ? 0 : count;
                      view.showMessageCount(count,
                          data.personMessageCount,
                          systemCount);
                    }
                  });
              // Added to the group so detachView unsubscribes it if the presenter is dropped
              // before the query ends.
              subscriptions.add(subscription);
            } else {
              view.showMessageCount(0, 0, 0);
            }
          }

        });
  }

  /**
   * Uses a new RequestTask per call rather than a field, so cancelRequests does not reach it.
   */
  public void loadUserDetail() {
    ServerApi.getUserInfo(new RequestTask<UserBean>(context),
        new RequestTask.ResultCallback<UserBean>() {
          @Override
          public void onSuccess(UserBean data) {
            view.showUserDetail(data);
          }

        });
  }
}
