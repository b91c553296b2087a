/*
 * Extends LabelTopView's click handling: it runs the parent handler first, then compares the
 * clicked view with the parent layouts of four inherited label views. Every branch is empty, so
 * clicks get only the inherited behaviour.
 */
package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * "发现"界面
 */
public class FindIconView extends LabelTopView {

    
    public FindIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FindIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindIconView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each label's parent is cast to LinearLayout; a parent of any other type throws
        // ClassCastException on click.
        if(v == (LinearLayout)firstLabelView.getParent()){

        } else if(v == (LinearLayout)secondLabelView.getParent()){

        } else if(v == (LinearLayout)thirdLabelView.getParent()){

        } else if(v == (LinearLayout)fourthLabelView.getParent()){

        }
        
    }
}
