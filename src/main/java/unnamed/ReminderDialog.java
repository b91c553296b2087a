/*
 * Builds, in the constructor, a centered full-width dialog that shows the given reminder text and
 * closes when the close view is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.privono.app.R;

public class ReminderDialog extends DialogHelper.BaseDialog implements View.OnClickListener {

	public ReminderDialog(Context context, String remind) {
		super(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_reminder);
		((TextView) findViewById(R.id.tv_remind)).setText(remind);
		findViewById(R.id.tv_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close view has this listener, so only its id is handled.
		switch (v.getId()) {
		case R.id.tv_close:
			dismiss();
			break;
		}
	}
}
