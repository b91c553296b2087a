package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.privono.app.R;

/**
 * Tells the user that the project is still counting down to its sale and cannot be bought yet.
 * The only button dismisses.
 */
public class InfoDialog extends DialogHelper.BaseDialog implements View.OnClickListener {

	public InfoDialog(Context context) {
		super(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.scr1_dialog_info);
		findViewById(R.id.scr1_info_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
