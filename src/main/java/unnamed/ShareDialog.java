/*
 * Shows a bottom sheet of share-platform icons; a tap builds a web link or mini-program card and
 * passes it to the Umeng ShareAction with shareListener. The content depends on shareType. Types 0
 * and 1 fetch the share URL in the constructor; a tap made before it arrives shows a progress
 * dialog and stores the position, and the load callback replays the tap. The layout set through
 * setLayout2 before the dialog is first shown decides which platforms appear. Results return
 * through shareListener to onShareResult, which shows toasts, runs the pending action and, for
 * shareType -1, reports to the web page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ShareBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.view.XWebView;

import com.privono.app.R;
import com.google.gson.JsonObject;
import com.luki.x.XLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import rx.Observable;
import rx.Subscriber;

public class ShareDialog extends DialogHelper.BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Marks that no tap is waiting for the share URL.
	 */
	private static final int NONE = -1;
	private static final String HOME_URL = "http://www.finance.example";
	private static final String LOG_TAG = "ShareDialog";
	public static final String APP_NAME = "星河钱包";
	public static final int LAYOUT_FULL = 1;
	public static final int LAYOUT_PARTIAL = 2;
	/**
	 * A layout mode for setLayout2, separate from the shareType value 23 checked in onItemClick.
	 */
	public static final int LAYOUT_WECHAT_ONLY = 23;

	public interface ShareCallback {
		void onPendingAction();
	}

	/**
	 * The named types; onItemClick also handles the values 3, 4, 5 and 23, and onShareResult
	 * handles -1.
	 */
	private static final int TYPE_EARN = 0;
	private static final int TYPE_INVITE = 1;
	private static final int TYPE_PRODUCT = 2;

	private GridView shareGrid;
	private TextView cancelButton;
	private ShareAdapter shareAdapter;
	private String shareUrl;
	private Context context;
	private String earnedAmount;
	private int shareType;
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String miniProgramUserName;
	private String miniProgramPath;
	private String projectId;
	private ProjectBean project;
	private RequestTask<ShareBean> requestTask;
	private ShareCallback dismissListener;
	/**
	 * Grid position tapped before the share URL arrived, replayed once loading ends.
	 */
	private int pendingItemIndex = NONE;
	/**
	 * Set after a web share starts; handlePendingShare clears it except for type 4 with a
	 * logged-in token.
	 */
	private boolean sharePending;
	private int layout = LAYOUT_FULL;
	// 分享结果回传给网页端
	private JSConfirm.H5ActionCallback jsCallback;

	public ShareDialog(Context context, int shareType, JSConfirm.H5ActionCallback c) {
		super(context, R.style.Dialog);
		jsCallback = c;
		this.context = context;
		this.shareType = shareType;
		requestTask = new RequestTask<ShareBean>(context);
		// Only the earn and invite types fetch a URL, so changing the type later with setShareType
		// starts no fetch.
		if (shareType == ShareDialog.TYPE_EARN || shareType == ShareDialog.TYPE_INVITE) {
			loadShareConfig();
		}
		sharePending = false;
	}

	public void setDismissListener(ShareCallback listener) {
		dismissListener = listener;
	}

	public void setLayout2(int l) {
		layout = l;
	}

	/**
	 * Result 1 means success and 0 means error. The work runs through an Observable subscribed on
	 * the main thread so the toasts run on the UI thread.
	 */
	private void onShareResult(final SHARE_MEDIA share_media, final int result, final Throwable error) {
		Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				showResult((Subscriber) o);
			}

			public void showResult(Subscriber<? super Void> subscriber) {
				if (1 == result) {
					ToastUtils.show("分享成功");
					handlePendingShare();
				} else if (result == 0 && error != null) {
					ToastUtils.show("失败" + error.getMessage());
				} else if (2 == result) {
					ToastUtils.show("取消了");
				}
				// The web callback gets action 2, false, the result code and the platform key from
				// getPlatformName.
				if (shareType == -1 && jsCallback != null)
					jsCallback.onH5Action(2, false, result, getPlatformName(share_media));
			}
		}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Void>() {
			@Override
			public void onCompleted() {
				super.onCompleted();
			}
		});
	}

	/**
	 * For type 4 with a token, the flag stays true, so each later success fires onPendingAction
	 * again; other types clear it after one success.
	 */
	private void handlePendingShare() {
		if (!sharePending) {
			return;
		}
		if (shareType == 4 && UserSession.getToken() != null) {
			if (dismissListener != null) {
				dismissListener.onPendingAction();
			}
		} else {
			sharePending = false;
		}
	}

	/**
	 * Maps the platform to the key the web page expects; any other platform gives an empty string.
	 */
	private String getPlatformName(SHARE_MEDIA share_media) {
		String type = "";
		if (share_media.name().equals("WEIXIN")) {
			type = "weixin";
		} else if (share_media.name().equals("WEIXIN_CIRCLE")) {
			type = "weixinpyq";
		} else if (share_media.name().equals("QQ")) {
			type = "qq";
		} else if (share_media.name().equals("QZONE")) {
			type = "kongjian";
		}
		return type;
	}

	public ShareDialog(Context context, int shareType) {
		this(context, shareType, null);
	}

	public void setEarnedAmount(String amount) {
		this.earnedAmount = amount;
	}

	public void setShareType(int type) {
		this.shareType = type;
	}

	/**
	 * On success the server URL is used and on failure HOME_URL; both paths close the progress
	 * dialog and replay a deferred tap with a null view and id 0.
	 */
	private void loadShareConfig() {
		ServerApi.getShareParade(requestTask, "1", new RequestTask.ResultCallback<ShareBean>() {
			@Override
			public void onSuccess(ShareBean result) {
				XLog.e("PARADE", result.toString());
				shareUrl = result.paradeUrl;
				DialogHelper.dismissProgressDialog();
				if (pendingItemIndex != NONE) {
					onItemClick(shareGrid, null, pendingItemIndex, 0);
					pendingItemIndex = NONE;
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				DialogHelper.dismissProgressDialog();
				shareUrl = HOME_URL;
				if (pendingItemIndex != NONE) {
					onItemClick(shareGrid, null, pendingItemIndex, 0);
					pendingItemIndex = NONE;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_share);
		shareGrid = (GridView) findViewById(R.id.dialog_share_grid);
		cancelButton = (TextView) findViewById(R.id.dialog_share_cancel);
		cancelButton.setOnClickListener(this);
		shareGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		shareAdapter = new ShareAdapter();
		// Replaces the adapter's arrays before setAdapter; an unknown layout value keeps the
		// adapter's default four platforms.
		applyLayoutIcons();
		shareGrid.setAdapter(shareAdapter);
		shareGrid.setOnItemClickListener(this);
		setCanceledOnTouchOutside(true);//点击dialog其他地方让消息dialog消失
	}

	private void applyLayoutIcons() {
		if (LAYOUT_FULL == layout) {
			shareAdapter.iconResIds = new int[] { R.drawable.share_wx, R.drawable.share_wx_circle, R.drawable.share_qq, R.drawable.share_qzone };
			shareAdapter.platforms = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
		} else if (LAYOUT_PARTIAL == layout) {
			shareAdapter.iconResIds = new int[] { R.drawable.share_wx, R.drawable.share_wx_circle };
			shareAdapter.platforms = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE };
		} else if (LAYOUT_WECHAT_ONLY == layout) {
			shareAdapter.iconResIds = new int[] { R.drawable.share_wx };
			shareAdapter.platforms = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN };
		}
	}

	/**
	 * onStart and onCancel do nothing. onError reports the error only if the platform's app is
	 * installed, otherwise it says the app is missing. Exceptions there, such as a context that is
	 * not an Activity, are swallowed.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			onShareResult(share_media, 1, null);
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			try {
				if (UMShareAPI.get(StoneApp.getInstance()).isInstall((Activity) context, share_media)) {
					onShareResult(share_media, 0, throwable);
				} else {
					ToastUtils.show("未安装对应平台");
				}

			} catch (Exception e) {

			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The statistic payload holds the project id and the tapped position; the event id is
		// chosen by type and defaults to "38".
		JsonObject o = new JsonObject();
		o.addProperty("id", projectId);
		o.addProperty("target", position);
		String eventId = "38";
		if (shareType == ShareDialog.TYPE_EARN) {
			eventId = "38";
		} else if (shareType == ShareDialog.TYPE_PRODUCT) {
			eventId = "70";
		} else if (shareType == 3) {
			eventId = "73";
		} else if (shareType == 4) {
			eventId = "69";
		}

		StatisticBean.onEvent(eventId, "1", o.toString());

		int iconRes = R.drawable.ic_launcher;
		// 类型23为小程序分享，其余类型分享网页链接
		if (shareType != 23) {
			String targetUrl;
			switch (shareType) {
			case ShareDialog.TYPE_EARN:
				// With no URL yet, the tap is deferred until loadShareConfig finishes.
				if (shareUrl == null) {
					DialogHelper.showProgressDialog(context, "正在获取分享路径...", true);
					pendingItemIndex = position;
					return;
				}
				targetUrl = shareUrl;
				// When the earned amount is the word "很多", the unit "元" is replaced, so the
				// sentence reads naturally.
				if ("很多".equals(earnedAmount)) {
					shareContent = "哇~我在星河钱包赚了" + earnedAmount + "钱，你也快来吧！";
				} else {
					shareContent = "哇~我在星河钱包赚了" + earnedAmount + "元，你也快来吧！";
				}
				break;

			case ShareDialog.TYPE_INVITE:
				if (shareUrl == null) {
					DialogHelper.showProgressDialog(context, "正在获取分享路径...", true);
					pendingItemIndex = position;
					return;
				}
				shareTitle = "送你666元现金大礼";
				shareContent = "加入我的俱乐部，一起赚钱吧！星河钱包，多重安全保障，账户资金由国有银行实时监管";
				targetUrl = shareUrl;
				break;

			case ShareDialog.TYPE_PRODUCT:
				// Relies on setProject having been called; the project id becomes the link target.
				shareTitle = "我看中了利率为" + ToastUtils.formatDecimal(project.userInterest) + "％的理财产品,快来赚钱!";
				shareContent = project.subTitle;
				if (TextUtils.isEmpty(shareContent)) {
					shareContent = shareTitle;
				}
				targetUrl = projectId + "";
				break;

			case 3:
				// Uses the project id unless it is empty or "0", otherwise the loaded share URL.
				if (!TextUtils.isEmpty(projectId) && !projectId.equals("0")) {
					targetUrl = projectId + "";
				} else {
					targetUrl = shareUrl;
				}
				break;
			case 4:
				shareTitle = "星河钱包-收益14%的短期投资理财平台";
				shareContent = "新人专享14%高收益,多重安全保障更放心,还有2188元现金";
				// Type 4 uses the QR code image as the default thumbnail.
				iconRes = R.drawable.qrcode;
				targetUrl = "https://h5.finance.example/Public/static_common/web/base/personal_center/share_blank.html";
				break;
			case 5:
				shareContent = "我正在用国内最优质的理财APP，购买<新手特惠>专享15%年化收益！";
				// Type 5 links to a query carrying the current user id as "from".
				targetUrl = "?from=" + UserSession.getUserId();
				break;
			default:
				targetUrl = shareUrl;
				break;
			}
			// The target is passed through getUrlWithToken and then getUrlWithVersion.
			String url = XWebView.getUrlWithToken(targetUrl);
			// The default title applies only when none is set; titles set by an earlier tap stay
			// on this dialog.
			if (shareTitle == null) {
				shareTitle = "星河钱包";
			}
			UMWeb web = new UMWeb(XWebView.getUrlWithVersion(url));
			web.setTitle(shareTitle);
			web.setDescription(shareContent);
			// A remote image is used when shareImageUrl is set, otherwise the type's icon
			// resource.
			web.setThumb((TextUtils.isEmpty(shareImageUrl)) ? new UMImage(context, iconRes) : new UMImage(context, shareImageUrl));
			// The platform is looked up by grid position; in every layout the icon and platform
			// arrays have the same length.
			new ShareAction((Activity) context).withMedia(web).setPlatform(shareAdapter.platforms[position]).setCallback(shareListener).share();
			// The result arrives later through shareListener, after the dialog has closed.
			sharePending = true;
			dismiss();
			return;
		}
		// The mini-program path neither sets sharePending nor closes the dialog; its URL comes
		// from shareUrl and its user name and path from the setters.
		UMMin mini = new UMMin(XWebView.getUrlWithVersion(shareUrl));
		mini.setThumb((TextUtils.isEmpty(shareImageUrl)) ? new UMImage(context, R.drawable.ic_launcher) : new UMImage(context, shareImageUrl));
		mini.setTitle(shareTitle);
		mini.setDescription(shareContent);
		mini.setPath(miniProgramPath);
		mini.setUserName(miniProgramUserName);
		new ShareAction((Activity) context).withMedia(mini).setPlatform(shareAdapter.platforms[position]).setCallback(shareListener).share();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Creates a new ImageView for each icon without reusing convertView; getItem and getItemId are
	 * placeholders because clicks use only the position.
	 */
	class ShareAdapter extends BaseAdapter {

		/**
		 * These defaults match the full layout until applyLayoutIcons replaces them.
		 */
		private int[] iconResIds = new int[] {
				R.drawable.share_wx,
				R.drawable.share_wx_circle,
				R.drawable.share_qq,
				R.drawable.share_qzone };
		SHARE_MEDIA[] platforms = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE };

		@Override
		public int getCount() {
			return iconResIds.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = new ImageView(getContext());
			image.setImageResource(iconResIds[position]);
			return image;
		}
	}

	/**
	 * The setters below take effect at the next tap and keep their values across taps.
	 */
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setMiniProgramUserName(String miniProgramUserName) {
		this.miniProgramUserName = miniProgramUserName;
	}

	public void setMiniProgramPath(String miniProgramPath) {
		this.miniProgramPath = miniProgramPath;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProject(ProjectBean project) {
		this.project = project;
	}
}
