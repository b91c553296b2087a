/*
 * A dialog that shows the title and summary of a popup detail passed in its arguments, with a
 * confirm button that dismisses it.
 */
package cn.privono.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseDialogFragment;
import cn.privono.app.bean.ActivityPopupDetail;

import com.privono.app.R;

/**
 * 活动弹窗
 */
public class AnnouncementDialog extends BaseDialogFragment {

	private TextView confirmButton;
	private TextView titleView;
	private TextView summaryView;

	private ActivityPopupDetail popupDetail;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	/**
	 * Without arguments, popupDetail stays null.
	 */
	private void loadArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			popupDetail = (ActivityPopupDetail) arguments.getSerializable("extra_data");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The dialog's own layout is returned. popupDetail must be set by now, because its title
		// and summary are read without a check.
		view = inflater.inflate(R.layout.dialog_announcement, container, false);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		confirmButton = (TextView) view.findViewById(R.id.dialog_button1);

		summaryView = (TextView) view.findViewById(R.id.tv_summary);
		titleView.setText(popupDetail.title);
		summaryView.setText(popupDetail.summary);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return view;
	}
}
