package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * An optional permission step (the start screen's location step): it asks for the whole list,
 * and whatever the user answers, the next step in the chain is started.
 */
public class MultiChooser extends PermissionHandler {

  public MultiChooser(Activity activity, int requestCode,
      List<String> permissions, PermissionHandler parentHandler) {
    super(activity, requestCode, permissions, parentHandler);
  }
}
