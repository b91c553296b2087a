/*
 * A compound view that inflates a layout with a left label, a right label and a right-hand icon,
 * then fills them from XML attributes. Every constructor funnels into init, which reads the
 * attributes before inflating and pushing the values into the child views. The public setters
 * write straight to the child views and return this so calls can be chained. The fields filled in
 * init hold only the initial attribute values; later setter calls do not update them.
 */
package cn.privono.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privono.app.R;

import unnamed.ResourceIds;

public class MessageView extends FrameLayout {

    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView iconView;

    private String leftText ;
    private String rightText ;
    private int leftTextColor ;
    private int rightTextColor ;
    private boolean iconVisible ;

    public MessageView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }



    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by index from the styleable array; absent colours fall back to fixed
        // opaque greys, and the icon flag defaults to false.
        TypedArray t = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MessageView);
        leftText = t.getString(0);
        rightText = t.getString(2);
        rightTextColor = t.getColor(3, Color.argb(0xff,0x66,0x66,0x66));
        leftTextColor = t.getColor(1, Color.argb(0xff,0x33,0x33,0x33));
        iconVisible = t.getBoolean(4, false);
        t.recycle();

        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout, so findViewById below can find them; this must happen before any setter
        // runs, because the setters dereference these views.
        View.inflate(context, R.layout.view_message, this);
        leftTextView = (TextView)findViewById(R.id.tv_left);
        rightTextView = (TextView)findViewById(R.id.tv_right) ;
        iconView = (ImageView)findViewById(R.id.iv_right);


        setLeftTextWithColor(leftText, leftTextColor);
        setRightTextWithColor(rightText, rightTextColor);


        // With no attribute the icon starts hidden.
        if (iconVisible) {
            showIcon();
        } else {
            hideIcon();
        }

    }


    public MessageView setLeftText(String text) {
        // A null or empty string becomes "", so the TextView never receives null.
        leftTextView.setText(TextUtils.isEmpty(text)?"":text);
        return this;
    }

    /**
     * Accepts a CharSequence, so styled text keeps its spans.
     */
    public MessageView setRightText(CharSequence text) {
        rightTextView.setText(TextUtils.isEmpty(text)?"":text);
        return this;
    }

    public MessageView setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
        return this;
    }

    public MessageView setRightTextColor(int color) {
        rightTextView.setTextColor(color);
        return this;
    }

    public MessageView hideIcon() {
        // GONE also removes the icon from layout, so the labels can use its space.
        iconView.setVisibility(View.GONE);
        return this;
    }

    public MessageView showIcon() {
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageView setLeftTextWithColor(String text, int color) {
        leftTextView.setText(TextUtils.isEmpty(text)?"":text);
        leftTextView.setTextColor(color);
        return this;
    }

    public MessageView setRightTextWithColor(String text, int color) {
        rightTextView.setText(TextUtils.isEmpty(text)?"":text);
        rightTextView.setTextColor(color);
        return this;
    }

    public String getRightText() {
        // Reads back from the view rather than the rightText field, so it returns whatever the
        // last setter applied.
        return rightTextView.getText().toString();
    }
}
