package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line at the top (and bottom) edge of a refresh layout that tells the pull state.
 */
public class RefreshHeader extends TextView {

    public RefreshHeader(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
}
