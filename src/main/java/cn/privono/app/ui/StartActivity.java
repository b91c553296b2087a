/*
 * Launch screen that runs permission requests, then loads configuration and shows a splash image
 * before routing to the next screen. onCreate reads the cached splash-ad settings and posts the
 * permission chain. When the chain ends, onDismiss calls loadConfig, which fetches app
 * configuration and popup details, shows the cached ad or the default image, refreshes the ad
 * settings for the next launch, and updates the logged-in user. The end of the splash animation
 * triggers enterNextScreen, which opens the guide, unlock or main screen and finishes. The ad keys
 * in preferences are written by the ad callback on one launch and read by initData on the next.
 */
package cn.privono.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.AdvBean;
import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.bean.VersionBean;
import cn.privono.app.net.task.ExecResult;

import com.privono.app.R;
import com.luki.x.XLog;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.NetStatusUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import unnamed.AccountManager;
import unnamed.ActivityLauncher;
import unnamed.AppConfigManager;
import unnamed.AppInfo;
import unnamed.BasicUtil;
import unnamed.DismissableChooser;
import unnamed.FourIntHolder;
import unnamed.MultiChooser;
import unnamed.PermissionHandler;
import unnamed.PhonePermissionHandler;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.SingleChooser;
import unnamed.UserSession;
import unnamed.VersionUpdateHandler;

/**
 * 程序启动页面
 */
public class StartActivity extends Activity implements DismissableChooser.DismissListener {

	/** 启动页渐开动画的时间（毫秒） */
	private static int animationDuration = 1000;
	/** 跟启动页一起的图片imageview组件 */
	private ImageView splashView;

	/**
	 * Set when the splash animation ends or when waitForVersion stops waiting.
	 */
	private boolean animationEnded;

	private AppConfigBean appConfig = null;

	/**
	 * Shared by all instances, and used for both reading and writing launch settings.
	 */
	private static final PrefsHelper preferences = PrefsHelper.getInstance();
	/** 上下文 */
	private Context context;
	/** 网络任务 */
	private RequestTask<VersionBean> versionTask;
	private RequestTask<AppConfigBean> configTask;
	private RequestTask<AdvBean> advTask;

	/** 图片加载器 */
	private static final ImageLoader imageLoader = ImageLoader.getInstance();
	/** 首页启动页图片 */
	private String imageKey;

	/** 页面跟随版本升级的回调 */
	private RequestTask.SimpleCallback<VersionBean> versionCallback;
	/**
	 * Set only by waitForVersion once it stops retrying. While true, pending delayed retries
	 * deliver nothing.
	 */
	private boolean noNetwork;
	private int retryCount;

	/**
	 * The file and its display window are captured once in initData, and loadConfig compares them
	 * with the same "now".
	 */
	private File cachedImage;
	private long imageStartTime;
	private long imageEndTime;
	private long now;
	private Handler handler;

	private void initData() {
		StoneApp.addActivity(this);
		// These values come from the previous launch's ad response, while this launch's request
		// rewrites them for the next start.
		this.imageKey = preferences.get("StartActivity_Image", "xx");
		this.cachedImage = imageLoader.getDiskCache().get(imageKey);
		this.imageStartTime = preferences.get("img_start_time", 0L);
		this.imageEndTime = preferences.get("img_end_time", 0L);
		this.now = System.currentTimeMillis();

		versionTask = new RequestTask<VersionBean>(this);
		configTask = new RequestTask<AppConfigBean>(this);
		advTask = new RequestTask<AdvBean>(this);
		// 版本检查回调
		versionCallback = new VersionUpdateHandler(true) {

			// Only waitForVersion invokes this callback.
			@Override
			public void handleResult(AsyncResult<ExecResult<VersionBean>> result) {
				super.handleResult(result);
			}

			@Override
			public void onUpdateFinished() {

			}

		};

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Back key. It finishes the activity, tells the analytics agent the
		// process is ending and exits the process, so Back never returns to an earlier screen.
		if (keyCode == 4) {
			this.finish();
			MobclickAgent.onKillProcess(StoneApp.getInstance());
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		this.setContentView(R.layout.activity_start);
		splashView = (ImageView) findViewById(R.id.rl_start);

		initData();

		handler = new Handler();
		// Posting runs the permission chain on the main thread after onCreate returns, once the
		// layout is already set.
		this.handler.post(() -> {
				checkPermissions();

		});

		// A stored "SLIDE_VERSION" of 0 means the guide has never been completed, which marks this
		// as a first launch.
		boolean cgCharacteristic = (preferences.get("SLIDE_VERSION", 0) == 0);
		AccountManager.setFirstLaunch(cgCharacteristic);

	}

	private void checkPermissions() {
		DismissableChooser dismissableChooser = new DismissableChooser();
		dismissableChooser.setListener(this);
		// Without runtime permissions the chain goes straight to the dismissable step, whose
		// listener is this activity's onDismiss.
		if (!PermissionHandler.isRuntimePermissionSupported()) {
			dismissableChooser.startRequest();
		} else {
			// Each handler takes the next step as its last argument, so handlers are built in
			// reverse of request order. The first time, the order is location (1002), phone
			// (1003), storage (1004), then the dismissable step. Later launches skip location and
			// ask for storage, then phone.
			if (!PhonePermissionHandler.isPhonePermissionRequested()) {
				SingleChooser storageHandler = new SingleChooser(this,
						1004, Arrays
						.asList(PermissionHandler.STORAGE_PERMISSIONS), dismissableChooser);
				PhonePermissionHandler phoneHandler = new PhonePermissionHandler(this,
						1003, Arrays
						.asList(PermissionHandler.PHONE_PERMISSIONS), storageHandler);
				MultiChooser locationHandler = new MultiChooser(this,
						1002, Arrays
						.asList(PermissionHandler.LOCATION_PERMISSIONS), phoneHandler);
				locationHandler.startRequest();
			} else {
				PhonePermissionHandler phoneHandler = new PhonePermissionHandler(this,
						1003, Arrays
						.asList(PermissionHandler.PHONE_PERMISSIONS), dismissableChooser);
				SingleChooser storageHandler = new SingleChooser(this,
						1004, Arrays
						.asList(PermissionHandler.STORAGE_PERMISSIONS), phoneHandler);
				storageHandler.startRequest();
			}
		}
	}

	/**
	 * 渐开启动页画面
	 */
	private void startSplashAnimation(View splash) {
		// Opacity goes from 1 to 1, so nothing visibly fades. The animation acts as a timer of
		// animationDuration ms, 1000 by default or 3000 with a cached ad, and its end moves on.
		Animation splashAnimation = new AlphaAnimation(1, 1);
		splashAnimation.setInterpolator(new LinearInterpolator());
		splashAnimation.setDuration(animationDuration);
		splashAnimation.setFillAfter(true);
		splashAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationEnded = true;
				enterNextScreen();
			}

		});
		splash.startAnimation(splashAnimation);
	}

	/**
	 * 进入下一个界面
	 */
	private void enterNextScreen() {

		// The guide is shown when the stored version is below the current one, for example 0 on a
		// fresh install or 12 after upgrading to 13. Every branch finishes this activity.
		boolean cgCharacteristic = (preferences.get("SLIDE_VERSION", 0) < AppInfo
				.getInstance().getVersionCode());
		final PrefsHelper prefs = PrefsHelper.getInstance();
		boolean sudokuPwdSet = !TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""));
		if (cgCharacteristic) {
			ActivityLauncher.startScreenSlide(context);
			finish();
		} else {
			if (sudokuPwdSet) {
				ActivityLauncher.startSudokuUnlock(context, 3);
			} else {
				ActivityLauncher.startMain(context);
			}
			finish();
		}
	}

	/**
	 * 等待版本请求返回
	 */
	@SuppressLint("HandlerLeak")
	private void waitForVersion(final AsyncResult<ExecResult<VersionBean>> result) {
		// Each call counts one retry. With a 1000 ms duration the limit is (1000/500)*2 = 4, so
		// the fifth call delivers at once; with 3000 ms the limit is 12.
		retryCount += 1;
		// The no-argument Handler binds to the calling thread's Looper, so this must be called
		// from a thread that has one, and the result is handled there.
		final Handler versionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				versionCallback.handleResult(result);
			}
		};
		if (retryCount > (animationDuration / 500) * 2) {
			animationEnded = true;
			// Once this is set while offline, threads still sleeping from earlier calls skip their
			// delivery.
			noNetwork = !NetStatusUtils.isNetworkConnected();
			versionHandler.sendEmptyMessage(0);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Waits 500 ms off the calling thread, then hands the result back through the
				// handler unless the offline flag has been set.
				BasicUtil.sleepQuietly(500L);
				if (!noNetwork) {
					versionHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 加载配置、启动页图片和用户信息
	 */
	private void loadConfig() {

		// App start-up work runs before the config request is made.
		StoneApp.getInstance().initOnStartup();

		AccountManager.getInstance().getConfigManager().fetchConfig(this.configTask,
				new AppConfigManager.ConfigCallback() {

					@Override
					public void onResult(boolean success, AppConfigBean config) {

						// A failed request or a null config leaves the stored phone, URL and popup
						// values as they were.
						if (!success || config == null) {
							return;
						}

						preferences.put("phone_number", config.platformContactPhone);
						preferences.put("phone_number_image",
								config.platformContactPhoneImg);
						preferences.put("invest_Url", config.investUrl);
						appConfig = config;

						UserSession.setCardAuthStatus(config.MOBILE_APP_PREFIX_URL);

						// 缓存提现温馨提示
						UserSession.saveWithdrawTip(config.withdrawalsTips);

						if (!config.hasActivityPopup()) {
							return;
						}
						// The holder is published on the app before the detail request, so its
						// first value, the popup type, stays unset until that request succeeds.
						// Second, third and fourth are filled here from the config.
						final StoneApp app = StoneApp.getInstance();
						final FourIntHolder holder = new FourIntHolder();
						app.popupHolder = holder;
						holder.setSecond(config.activityPopup.layoutPosition);
						holder.setThird(config.activityPopup.id);
						holder.setFourth(config.activityPopup.maxTimes);

						final RequestTask<ActivityPopupDetail> popupTask = new RequestTask<ActivityPopupDetail>(
								StartActivity.this);
						RequestTask.SimpleCallback<ActivityPopupDetail> callback = new RequestTask.SimpleCallback<ActivityPopupDetail>() {
							@Override
							protected void logMessage(String logInfo) {

							}

							@Override
							public void onSuccess(ActivityPopupDetail bean) {
								// For type 6 the popup image is preloaded into the image cache.
								if (bean.type == 6) {
									imageLoader.loadImage(bean.image, null);
								}
								holder.setFirst(bean.type);
							}

						};

						ServerApi.getActivityPopupMessage(popupTask, config.activityPopup.id,
								callback);
					}
				});

		// The cached ad is shown only if its file exists and now lies strictly inside the stored
		// window. With a start of 1000 and an end of 5000, a now of 3000 shows it, while a now of
		// exactly 5000 falls back to the default image.
		if (cachedImage != null && cachedImage.exists() && now < imageEndTime
				&& now > imageStartTime) {
			XLog.i("获取开机图片", "文件存在");
			// The default image is set first so something shows while the cached ad loads into the
			// view.
			splashView.setImageResource(R.drawable.loading);
			// The field is static, so the 3000 ms value stays for later launches in the same
			// process.
			animationDuration = 3000;
			splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(imageKey, splashView);
			startSplashAnimation(splashView);
			splashView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticBean.onEvent("2", "1", preferences.get("StartActivity_Image_ID", ""));

				}
			});
		} else {
			splashView.setImageResource(R.drawable.loading);
			startSplashAnimation(splashView);
		}

		ServerApi.getStartupPage(advTask, new RequestTask.SimpleCallback<AdvBean>() {

			@Override
			public void onSuccess(AdvBean adv) {
				applyAdv(adv);
			}

			@Override
			public void handleResult(AsyncResult<ExecResult<AdvBean>> result) {
				super.handleResult(result);
				// Any missing response clears all four ad keys, so the next launch shows the
				// default image.
				if (result == null || result.t == null || result.t.result == null) {
					preferences.put("StartActivity_Image_ID", "");
					preferences.put("StartActivity_Image", "");
					preferences.put("img_start_time", 0L);
					preferences.put("img_end_time", 0L);
				}
			}

			protected void applyAdv(AdvBean adv) {
				// The stored image key is also the disk-cache key that initData looks up on the
				// next launch.
				if (adv != null && adv.status <= 2) {
					String imageKey = BasicUtil.joinUrl(adv.image, "https://cdn.lending.example");
					preferences.put("StartActivity_Image_ID", adv.id + "");
					preferences.put("StartActivity_Image", imageKey);
					preferences.put("img_start_time", adv.startTime);
					preferences.put("img_end_time", adv.endTime);
					// 预先加载好图片
					File file = imageLoader.getDiskCache().get(imageKey);
					// The image is fetched only when it is not already in the disk cache.
					if (file != null && file.exists()) {
						return;
					} else {
						imageLoader.loadImage(imageKey, null);
					}
				} else {
					preferences.put("StartActivity_Image_ID", "");
					preferences.put("StartActivity_Image", "");
					preferences.put("img_start_time", 0L);
					preferences.put("img_end_time", 0L);
				}
			}
		});

		// 获取是否有7天投标商品的购买资格提示
		if (UserSession.isLoggedIn()) {
			// 确保联网状态下，更新用户信息
			if (NetStatusUtils.isNetworkConnected()) {
				RequestTask<UserBean> versionTask = new RequestTask<UserBean>(context);
				ServerApi.getUserInfo(versionTask, new RequestTask.SimpleCallback<UserBean>() {

					@Override
					public void onSuccess(UserBean bean) {
						// The stored session token is copied into the fresh user before saving, so
						// the saved user keeps it.
						bean.token = UserSession.getToken();
						UserSession.saveUser(bean);
						preferences.put("IS_HAVE_RE_BUY_SEVEN_PROJECT_TIP", bean.product7Tip);
						preferences.put("risk_Test_Url", bean.riskEvaluationUrl);
					}
				});
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 取消网络连接
		versionTask.cancelRequest();
		// Only the version and config requests are cancelled here.
		configTask.cancelRequest();

		StoneApp.removeActivity(this);
	}

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();//app字体不跟随系统字体大小
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// A request code with no registered handler goes straight to onDismiss, so loadConfig
		// still runs.
		PermissionHandler permissionHandler = PermissionHandler.getHandler(requestCode);
		if (permissionHandler != null) {
			permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			onDismiss();
		}
	}

	@Override
	public void onDismiss() {
		// End of the permission chain. Everything after permissions, including the splash and
		// navigation, starts from here.
		loadConfig();
	}
}
