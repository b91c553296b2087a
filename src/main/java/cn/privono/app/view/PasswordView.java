/*
 * Row of totalNumber dot images, six by default, followed by a 1 px light-gray bar; setNumber
 * marks the first number dots as selected to show how many characters were entered.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privono.app.R;

import unnamed.ToastUtils;

/**
 * 密码控件
 */
public class PasswordView extends LinearLayout {

    private int number;

    private int totalNumber = 6;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rebuilds all children for the new count; the stored number is kept but not reapplied.
     */
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
        removeAllViews();
        init();
    }

    public void setNumber(int number) {
        this.number = number;
        // Loops over dot indices only, so the trailing bar is untouched; a number above
        // totalNumber selects every dot, and zero or less selects none.
        for (int i = 0; i < totalNumber; i++) {
            View child = getChildAt(i);
            if (i < number) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    public int getNumber() {
        return number;
    }

    private void init() {
        // Each dot is a 40 dp square; the bar below is 1 px wide and just as tall.
        int dimen = ToastUtils.dp2px(getContext(), 40.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
        for (int i = 0; i < totalNumber; i++) {
            View child = createDot(i);
            child.setLayoutParams(params);
            addView(child);
        }

        params = new LinearLayout.LayoutParams(1, dimen);
        View view = new View(getContext());
        final Drawable drawable = new ColorDrawable(Color.LTGRAY);
        view.setBackgroundDrawable(drawable);
        view.setLayoutParams(params);
        addView(view);
    }

    private View createDot(int id) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.password_selector);
        // Ids are the dot's index, from 0 to totalNumber - 1.
        imageView.setId(id);
        return imageView;
    }
}
