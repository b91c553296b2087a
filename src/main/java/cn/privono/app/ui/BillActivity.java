/*
 * Sets up the bill screen: inflates its layout, sets its title, and attaches click listeners to
 * the line view and to a right-hand title image.
 */
package cn.privono.app.ui;

import android.os.Bundle;
import android.view.View;

import cn.privono.app.BaseActivity;

import com.privono.app.R;

/**
 * 我的账单
 */
public class BillActivity extends BaseActivity{
	
	private View lineView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		lineView = findViewById(R.id.line);
		setTitle2("我的账单");
		lineView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		setRightImage(R.drawable.news_guide_text1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
}
