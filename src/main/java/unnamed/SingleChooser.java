package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * A permission step the app cannot do without (the start screen's storage step): it asks once,
 * and when the user refuses, showPermissionDialog offers the settings page or leaving the app.
 * The next step in the chain is started either way.
 */
public class SingleChooser extends CallbackPermissionHandler {

  public SingleChooser(Activity activity, int requestCode,
      List<String> permissions, PermissionHandler parentHandler) {
    super(activity, requestCode, permissions, parentHandler);
  }
}
