/*
 * Reuses LabelTopView's layout and click handling, then tells apart clicks on the parent rows of
 * headerLabel, middleLabel and footerLabel by reference.
 */
package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RecomendView extends LabelTopView {


    public RecomendView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
    }

    public RecomendView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public RecomendView(Context pContext) {
        super(pContext);
    }

    @Override
    public void onClick(View pView) {
        super.onClick(pView);
        // The casts throw ClassCastException if a label's parent is not a LinearLayout; the checks
        // compare references, so only the exact parent row matches.
        if (pView == (LinearLayout) headerLabel.getParent())
        {

        } else if (pView == (LinearLayout) middleLabel.getParent())
        {


        } else if (pView == (LinearLayout) footerLabel.getParent())
        {

        }

    }
}
