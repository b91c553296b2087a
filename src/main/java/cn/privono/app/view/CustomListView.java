/*
 * List view that measures its height against a very large AT_MOST limit, so it grows to the full
 * height of all its items and does not scroll on its own.
 */
package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView
 * 
 * wrap_content
 * 让ListView完整的显示
 */
public class CustomListView extends ListView{

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 以最大高度测量，使ListView完整显示所有项
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the value within the size bits of a MeasureSpec, leaving the top
		// bits free for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2
				, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
