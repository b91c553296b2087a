/*
 * A bottom-anchored evaluation dialog. The user sets a star rating and toggles comment labels in a
 * grid; at least two labels must be selected before submitting. The grid adapter flips the
 * selected flag on the same label objects the popup holds, so submitComments counts and sends
 * exactly what the grid shows. A successful request reports isSuccess to an optional callback and
 * shows the server's message, and the dialog dismisses once the result has been handled.
 */
package cn.privono.app.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.privono.app.BaseDialogFragment;
import cn.privono.app.bean.CommentLabelBean;
import cn.privono.app.bean.CommentStatusBean;
import cn.privono.app.bean.PopupCommentBean;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;

import java.util.List;

import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;
import cn.privono.app.net.task.ExecResult;

/**
 * 底部的评价弹窗
 */
public class EvaluateDialog extends BaseDialogFragment implements
		View.OnClickListener, RatingBar.OnRatingChangeListener {

	private GridView labelGrid;
	//被评价的目标
	private String commentTarget;
	//默认评价星级
	private float rating = 5;
	//提交按钮
	private TextView submitButton;
	private LabelAdapter labelAdapter;
	private RatingBar ratingBar;
	private PopupCommentBean popup;
	private TextView titleView;

	/**
	 * These are the values of a label's selected flag.
	 */
	public static final int SELECTED_STATE = 1;
	public static final int UNSELECTED_STATE = 0;

	public static final int DEFAULT_TYPE = 1;
	public static final int EMPTY_TYPE = 0;

	public interface EvaluateCallback {
		void onSubmitResult(int state);
	}

	/**
	 * The listener is held only in this field. A dialog re-created from its arguments has none
	 * until setListener is called again.
	 */
	private EvaluateCallback listener;

	/**
	 * For the fragment manager, which re-creates a shown dialog from its arguments.
	 */
	public EvaluateDialog() {
	}

	/**
	 * The target and popup are also kept in the arguments, so a re-created dialog has them.
	 */
	public EvaluateDialog(String commentTarget, PopupCommentBean popup) {
		this.commentTarget = commentTarget;
		this.popup = popup;
		Bundle args = new Bundle();
		args.putString("_TARGET", commentTarget);
		args.putSerializable(EXTRA_DATA, popup);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must exist, which the two-argument constructor ensures.
		commentTarget = getArguments().getString("_TARGET");
		popup = (PopupCommentBean) getArguments().getSerializable(EXTRA_DATA);
	}

	public void setListener(EvaluateCallback listener) {
		this.listener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The transparent background and bottom gravity make the layout sit at the screen's bottom
		// edge.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		View v = inflater.inflate(R.layout.dialog_evaluate, container, false);
		ratingBar = (RatingBar) v.findViewById(R.id.room_ratingbar);
		titleView = (TextView) v.findViewById(R.id.dialog_title);
		submitButton = (TextView) v.findViewById(R.id.tv_comprehensive);
		labelGrid = (GridView) v.findViewById(R.id.gridView);
		// The adapter shares the popup's label list, so toggling a label in the grid changes
		// popup.comments itself.
		labelAdapter = new LabelAdapter(popup.comments);
		labelGrid.setAdapter(labelAdapter);

		titleView.setText(popup.projectTitle);
		submitButton.setText(popup.btnTitle);
		submitButton.setOnClickListener(this);
		ratingBar.setOnRatingChangeListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_comprehensive:
				//提交评论，请求结束后关掉窗口
				submitComments();
				break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComments() {

		//提交评价
		if (popup.comments == null) {
			ToastUtils.show("当前评价列表为空");
		} else {
			// For example, three labels with one selected give a count of 1, and a toast asks for
			// at least two.
			int selectCount = 0;
			for (CommentLabelBean labelBean : popup.comments) {
				if (labelBean.selected == 1) {
					selectCount++;
				}
			}
			if (selectCount == 0) {
				ToastUtils.show("您还未选择内容进行评价");
			} else {
				if (selectCount < 2) {
					ToastUtils.show("请至少选择2项");
				} else {
					RequestTask<CommentStatusBean> requestTask = new RequestTask<CommentStatusBean>(getContext(), true);
					// The full label list is sent with each label's selected flag, along with the
					// current rating.
					ServerApi.submitComment(commentTarget, rating, popup.comments, requestTask, new RequestTask.SimpleCallback<CommentStatusBean>() {
						@Override
						public void onSuccess(CommentStatusBean commentStatusBean) {
							if (listener != null) {
								listener.onSubmitResult(commentStatusBean.isSuccess);
							}
							ToastUtils.show(commentStatusBean.desc);
						}

						@Override
						public void handleResult(AsyncResult<ExecResult<CommentStatusBean>> asyncResult) {
							super.handleResult(asyncResult);
							// The dialog dismisses after the base handling, not only in onSuccess.
							dismiss();
						}
					});
				}
			}

		}
	}

	@Override
	public void onRatingChange(float rating) {
		this.rating = rating;
	}

	class LabelAdapter extends BaseAdapter {

		private List<CommentLabelBean> labels;

		public LabelAdapter(List<CommentLabelBean> labels) {
			this.labels = labels;
		}

		@Override public int getCount() {
			// A null list shows an empty grid.
			return labels == null ? 0 : labels.size();
		}

		@Override public Object getItem(int position) {
			return labels == null ? null : labels.get(position);
		}

		@Override public long getItemId(int position) {
			return labels == null ? 0 : position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_evaluate_item, parent, false);

				holder.contentView = (TextView) view.findViewById(R.id.tv_content);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			final CommentLabelBean label = labels.get(position);
			holder.contentView.setText(label.title);
			holder.contentView.setSelected(label.selected == EvaluateDialog.SELECTED_STATE);

			// The click listener is replaced on every bind, so a recycled row toggles the label it
			// now shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (label.selected == EvaluateDialog.SELECTED_STATE) {
						holder.contentView.setSelected(false);
						label.selected = EvaluateDialog.UNSELECTED_STATE;
					} else {
						holder.contentView.setSelected(true);
						label.selected = EvaluateDialog.SELECTED_STATE;
					}
					// The same object is stored back, so the list must support set.
					labels.set(position, label);
				}
			});
			return view;
		}
		class ViewHolder{
			private TextView contentView;
		}
	}
}
