/*
 * Builds one single-line, centred TextView tag per call and adds it to the given FlowLayout, with
 * a fixed height and top and left margins. The context given to the constructor is used both for
 * unit conversion and to create the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.widget.FlowLayout;

import com.privono.app.R;

public class TagViewAdder {

    private Context context;

    public TagViewAdder(Context context){
        this.context = context;
    }

    /**
     * 向FlowLayout中添加一个标签视图
     */
    public void addTag(FlowLayout flowLayout, String text){
        int size = ToastUtils.dpToPx(context, 28);
        // Width wraps the text, and height is fixed from ToastUtils.dpToPx(context, 28).
        // MarginLayoutParams carries the left and top margins set next; there are none on the
        // right or bottom.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        params.setMargins(ToastUtils.dpToPx(context, 10), ToastUtils.dpToPx(context, 10), 0, 0);
        TextView textView = new TextView(context);
        textView.setPadding(ToastUtils.dpToPx(context, 10), 0, ToastUtils.dpToPx(context, 10), 0);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        textView.setBackgroundResource(R.drawable.bg_tag);
        flowLayout.addView(textView, params);
    }
}
