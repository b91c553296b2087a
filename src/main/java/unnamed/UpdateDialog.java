package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privono.app.R;

/**
 * The "new version" dialog of VersionUpdateHandler: a title, the version's description and one
 * or two buttons. A button only runs the listener it was given; closing is up to that listener.
 * A tap outside does not close it (a forced upgrade must not be skipped that way).
 */
public class UpdateDialog extends DialogHelper.BaseDialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView firstButton;
    private final TextView secondButton;

    public UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.scr4_dialog_update);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.scr4_update_title);
        messageView = (TextView) findViewById(R.id.scr4_update_message);
        firstButton = (TextView) findViewById(R.id.scr4_update_first);
        secondButton = (TextView) findViewById(R.id.scr4_update_second);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message, int gravity) {
        messageView.setText(message);
        messageView.setGravity(gravity);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setFirstButton(String text, View.OnClickListener listener) {
        setButton(firstButton, text, listener);
    }

    public void setSecondButton(String text, View.OnClickListener listener) {
        setButton(secondButton, text, listener);
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
