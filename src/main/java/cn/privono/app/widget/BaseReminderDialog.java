/*
 * A reminder dialog with a title, description, confirm button, optional close button and optional
 * bottom hint. Builder collects the settings, copies them into a new dialog, shows it, and mirrors
 * the texts and closeHidden into the arguments. onCreate restores them from there, and
 * onCreateView binds the fields to the views. Click listeners and the view-created callback exist
 * only in fields.
 */
package cn.privono.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.BaseDialogFragment;

import com.privono.app.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 基础提醒窗口
 */
public class BaseReminderDialog extends BaseDialogFragment {

	/**
	 * These views are public, so a caller, such as the view-created callback, can restyle them
	 * after creation.
	 */
	public Button confirmButton;
	public ImageView closeButton;
	public TextView descView;
	public TextView bottomHintView;
	public TextView titleView;

	/**
	 * These defaults only hold when the setters are not called. Builder.build passes its own title
	 * and confirm text only when they are set on the Builder.
	 */
	private CharSequence title = "温馨提示";
	private CharSequence description;
	private CharSequence confirmText = "确定";
	private CharSequence bottomHint;

	private View.OnClickListener closeClickListener;
	private View.OnClickListener confirmClickListener;

	private boolean closeHidden;

	private Function1<View, Unit> viewCreatedCallback;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	/**
	 * A dialog the fragment manager re-creates gets its texts and settings back from the
	 * arguments; the listeners and the view-created callback can't be kept there.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		// Builder always writes "closeHidden", so its presence means all four texts are present
		// too. A bundle without that key leaves the field values and their defaults in place.
		if (arguments != null && arguments.containsKey("closeHidden")) {
			title = arguments.getCharSequence("title");
			description = arguments.getCharSequence("description");
			confirmText = arguments.getCharSequence("confirmText");
			bottomHint = arguments.getCharSequence("bottomHint");
			closeHidden = arguments.getBoolean("closeHidden");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		view = inflater.inflate(R.layout.dialog_base_reminder, container,
				false);
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		closeButton = (ImageView) view.findViewById(R.id.iv_close);
		descView = (TextView) view.findViewById(R.id.tv_reminder_desc);
		bottomHintView = (TextView) view.findViewById(R.id.tv_bottom_hint);
		titleView = (TextView) view.findViewById(R.id.tv_title);

		//closeButton
		closeButton.setOnClickListener(closeClickListener != null ? closeClickListener : v -> dismiss());
		closeButton.setVisibility(closeHidden ? View.GONE : View.VISIBLE);

		//confirmButton
		confirmButton.setOnClickListener(confirmClickListener != null ? confirmClickListener : v -> dismiss());

		//title
		titleView.setText(title);

		//descView
		descView.setText(description);

		//confirmButton
		confirmButton.setText(confirmText);

		//bottomHintView
		if (TextUtils.isEmpty(bottomHint)) {
			bottomHintView.setVisibility(View.GONE);
		} else {
			bottomHintView.setVisibility(View.VISIBLE);
			bottomHintView.setText(bottomHint);
		}
		// The callback runs after all the settings above, so anything it changes on the views
		// stays.
		if (viewCreatedCallback != null) {
			viewCreatedCallback.invoke(view);
		}
		return view;
	}

	/**
	 * These setters only hold values in fields; Builder.build also puts the texts and closeHidden
	 * in the arguments. They take effect only if called before onCreateView reads them.
	 */
	public void setCloseClickListener(View.OnClickListener closeClickListener) {
		this.closeClickListener = closeClickListener;
	}

	public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setCloseHidden(boolean closeHidden) {
		this.closeHidden = closeHidden;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setDescription(CharSequence description) {
		this.description = description;
	}

	public void setConfirmText(CharSequence confirmText) {
		this.confirmText = confirmText;
	}

	public void setBottomHint(CharSequence bottomHint) {
		this.bottomHint = bottomHint;
	}

	public void setOnViewCreated(Function1<View, Unit> callback) {
		viewCreatedCallback = callback;
	}

	public static class Builder {
		private CharSequence title;
		private CharSequence description;
		private CharSequence confirmText;
		private boolean cancelable;
		private WeakReference<FragmentActivity> activityRef;
		private View.OnClickListener closeClickListener;
		private View.OnClickListener confirmClickListener;
		private boolean closeHidden;
		private CharSequence bottomHint;
		private Function1<View, Unit> viewCreatedCallback;

		/**
		 * Only a weak reference to the activity is kept. A null activity is rejected with
		 * IllegalArgumentException.
		 */
		public Builder(FragmentActivity activity) {
			this.activityRef = new WeakReference<>(activity);
			if (activity == null) {
				throw new IllegalArgumentException("activity cannot be null");
			}
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setDescription(CharSequence description) {
			this.description = description;
			return this;
		}

		public Builder setBottomHint(CharSequence bottomHint) {
			this.bottomHint = bottomHint;
			return this;
		}

		public Builder setConfirmText(CharSequence confirmText) {
			this.confirmText = confirmText;
			return this;
		}

		public Builder setCloseHidden(boolean hide) {
			this.closeHidden = hide;
			return this;
		}

		public Builder setCloseClickListener(View.OnClickListener closeClickListener) {
			this.closeClickListener = closeClickListener;
			return this;
		}

		public Builder setConfirmClickListener(View.OnClickListener confirmClickListener) {
			this.confirmClickListener = confirmClickListener;
			return this;
		}

		public Builder setOnViewCreated(Function1<View, Unit> callback) {
			viewCreatedCallback = callback;
			return this;
		}

		/**
		 * build also shows the dialog, so the caller gets back a dialog that has already been
		 * shown.
		 */
		public BaseReminderDialog build() {
			BaseReminderDialog dialog = new BaseReminderDialog();
			Bundle arg = new Bundle();
			// The description and bottom hint are copied even when null. The title and confirm
			// text are copied only when set, so the dialog's defaults remain otherwise.
			dialog.setDescription(description);
			if (confirmText != null) {
				dialog.setConfirmText(confirmText);
			}
			if (title != null) {
				dialog.setTitle(title);
			}
			dialog.setBottomHint(bottomHint);
			dialog.setArguments(arg);
			dialog.setCloseClickListener(closeClickListener);
			dialog.setConfirmClickListener(confirmClickListener);
			dialog.showDialog(activityRef.get());
			dialog.setCanceledOnTouchOutside2(cancelable);
			dialog.setCloseHidden(closeHidden);
			dialog.setOnViewCreated(viewCreatedCallback);
			// The texts are read back from the dialog rather than from the Builder. A Builder
			// given only a description therefore stores the default title and confirm text.
			arg.putCharSequence("title", dialog.title);
			arg.putCharSequence("description", dialog.description);
			arg.putCharSequence("confirmText", dialog.confirmText);
			arg.putCharSequence("bottomHint", dialog.bottomHint);
			arg.putBoolean("closeHidden", closeHidden);
			return dialog;
		}
	}
}
