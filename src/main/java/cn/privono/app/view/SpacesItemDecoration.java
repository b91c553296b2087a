package cn.privono.app.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Every item gets space pixels on left, right and bottom.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Add top margin only for the first item to avoid double space between items

        outRect.left = space;

        outRect.right = space;

        outRect.bottom = space;

        // Only adapter position 0 gets top space, so gaps between items stay one space high.
        if(parent.getChildPosition(view) == 0)
            outRect.top = space;

    }
}
