/*
 * Display callbacks for a user profile screen: message counts split into personal and system
 * messages, app configuration, user data, user detail and an error message.
 */
package unnamed;

import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.UserBean;

public interface MineView {
  void showMessageCount(int count, int personMessages,
      int systemMessages);

  void showAppConfig(AppConfigBean data);

  void showUser(UserBean data);

  void showError(String errMesage);

  void showUserDetail(UserBean data);
}
