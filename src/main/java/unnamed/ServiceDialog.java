package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.privono.app.R;

/**
 * The customer-service hotline: the platform's number (pref "phone_number", from the app config)
 * and the service hours. 呼叫 goes through ActivityLauncher.dialServicePhone, which dials within
 * 09:00-21:00 and opens the feedback page outside them.
 */
public class ServiceDialog extends DialogHelper.BaseDialog implements View.OnClickListener {

    private final Context context;

    public ServiceDialog(Context context) {
        super(context);
        this.context = context;
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.scr3_dialog_service);
        String phone = PrefsHelper.getInstance().get("phone_number", "400-0000-000");
        ((TextView) findViewById(R.id.scr3_service_phone)).setText(phone);
        findViewById(R.id.scr3_service_cancel).setOnClickListener(this);
        findViewById(R.id.scr3_service_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.scr3_service_call) {
            ActivityLauncher.dialServicePhone(context);
        }
    }
}
