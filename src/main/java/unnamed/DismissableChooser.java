package unnamed;

/**
 * Last step of the start screen's permission chain. It asks for nothing: once started (directly,
 * or by the step before it when that one is done), it tells its listener, which then goes on
 * with the start-up.
 */
public class DismissableChooser extends PermissionHandler {

  public interface DismissListener {
    void onDismiss();
  }

  private DismissListener listener;

  public void setListener(DismissListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onGranted() {
    super.onGranted();
    if (listener != null) {
      listener.onDismiss();
    }
  }
}
