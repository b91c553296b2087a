package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privono.app.R;

/**
 * A small bubble with a hint text, shown under the view that was tapped; a tap anywhere closes it.
 */
public class HintPopup extends PopupWindow {

    public HintPopup(Context context, String hint) {
        super(LayoutInflater.from(context).inflate(R.layout.scr1_popup_hint, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) getContentView()).setText(hint);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
