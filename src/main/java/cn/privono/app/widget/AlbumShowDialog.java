/*
 * A full-screen, frameless dialog that pages through a list of image paths. A square close button
 * placed at the frame's top right dismisses the dialog.
 */
package cn.privono.app.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.privono.app.BaseActivity;
import cn.privono.app.ui.fragment.AlbumShowFragment;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

import unnamed.GlobalConstants;

public class AlbumShowDialog extends DialogFragment implements GlobalConstants {

	private List<String> imagePaths = new ArrayList<>();
	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// The dialog must be created with arguments holding a serializable list of strings under
		// "_DATA". The cast is unchecked.
		imagePaths = (List<String>) getArguments().getSerializable("_DATA");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		FrameLayout container2 = new FrameLayout(getActivity());
		pager = new HackyViewPager(getActivity());
		pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The pager fills the whole frame. The adapter receives this dialog and the path list.
		pager.setAdapter(new AlbumShowFragment.SamplePagerAdapter(this, imagePaths));

		container2.addView(pager);

		ImageView close = new ImageView(getActivity());
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		close.setImageResource(R.drawable.dialog_close);
		close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		close.setBackgroundResource(R.drawable.btn_click_trans);
		// While GONE, the close button takes no space and gets no clicks.
		close.setVisibility(View.GONE);

		BaseActivity baseActivity = (BaseActivity) getActivity();

		// The button is a square whose side is the activity's navigation bar height in pixels.
		// With only RIGHT gravity, FrameLayout puts it at the top.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(baseActivity.navigationBarHeight,
				baseActivity.navigationBarHeight); // 宽高
		lp.gravity = Gravity.RIGHT;
		container2.addView(close, lp);

		return container2;
	}
}
