package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privono.app.R;

/**
 * The app's loading dialog (one at a time: showProgressDialog / dismissProgressDialog) and the
 * base classes of its own dialogs, which default to the borderless R.style.Dialog theme.
 */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setContentView(R.layout.dialog_progress_helper);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // The window of its activity is already gone.
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public static class BaseDialog extends Dialog {

        public BaseDialog(Context context) {
            this(context, R.style.Dialog);
        }

        public BaseDialog(Context context, int theme) {
            super(context, theme);
        }
    }

    /**
     * A dialog with a message; setMessage shows it in the content's dialog_message text view,
     * where the content has one.
     */
    public static class ProgressDialog extends Dialog {

        public ProgressDialog(Context context) {
            this(context, R.style.Dialog);
        }

        public ProgressDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setMessage(CharSequence message) {
            View view = findViewById(R.id.dialog_message);
            if (view instanceof TextView) {
                ((TextView) view).setText(message);
            }
        }
    }
}
