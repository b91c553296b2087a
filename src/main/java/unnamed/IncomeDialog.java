/*
 * Dialog that shows a fixed text about the cumulative income total and closes when its single
 * button is tapped. Window size, layout, views and text are all set in the constructor, so they
 * are ready before show() is called.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privono.app.R;

public class IncomeDialog extends DialogHelper.ProgressDialog {
  private TextView titleView;
  private TextView confirmButton;

  public IncomeDialog(Context context) {
    super(context);

    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.CENTER);
    setContentView(R.layout.dialog_income_new);

    titleView = (TextView) findViewById(R.id.dialog_title);
    confirmButton = (TextView) findViewById(R.id.dialog_button1);

    titleView.setText("累计收益总额包括定期产品已收收益，使用返现券获得的返现奖励以及获得的活动奖励");
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
}
