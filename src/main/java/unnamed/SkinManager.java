/*
 * Keeps the downloaded skin package and the tab font colours in step with the server config.
 * requestSkin, throttled to once per 30 minutes unless forced, fetches the config through
 * AccountManager's AppConfigManager. It updates the colours in SkinResources, then downloads and
 * installs the package into files/skin when the stored version differs or the folder is empty.
 * Every visible change posts a ToggleState event. isDownloaded feeds SkinResources' decision to
 * use skin files.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.privono.app.bean.AppConfigBean;

import com.luki.x.XLog;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SkinManager {
	private Context context;
	private PrefsHelper prefs;
	public String skinDir;
	private String tempSkinDir;
	private String firstSkinDir;
	private String baseDir;
	public String selectColor;
	public String unselectColor;
	private SkinResources skinResources;

	/**
	 * Prefs key holding the version of the installed package. It is written only after a full
	 * install.
	 */
	private String skinVersionKey = "skin_pacage_version";
	private boolean skinDownloaded;
	public long lastRequestTime = 0l;
	/**
	 * 1,800,000 ms, i.e. 30 minutes between non-forced requests.
	 */
	public long requestIntervalMs = 1800000L;
	/**
	 * Read and written only under the SkinManager.class lock, so one download runs at a time.
	 */
	private boolean canDownload = true;

	public SkinResources getSkinResources() {
		return skinResources;
	}

	public SkinManager(Context context) {
		prefs = PrefsHelper.getInstance();
		this.context = context;
		skinDir = context.getFilesDir().getAbsolutePath() + File.separator + "skin";
		tempSkinDir = context.getFilesDir().getAbsolutePath() + File.separator + "temp_skin";
		firstSkinDir = context.getFilesDir().getAbsolutePath() + File.separator + "first";
		baseDir = context.getFilesDir().getAbsolutePath();
		skinResources = new SkinResources();
	}

	public void requestSkin(final boolean force) {
		long now = System.currentTimeMillis();
		long interval = now - lastRequestTime;
		if (!force && interval < requestIntervalMs) {
			XLog.d("SkinControlCenter", "\u534a\u5c0f\u65f6\u5185\u8bf7\u6c42\u76ae\u80a4\u5305\u63a5\u53e3");
			return;
		} else {
			// Stamped before the request is sent, so a request that fails still blocks non-forced
			// calls for the next 30 minutes.
			lastRequestTime = System.currentTimeMillis();
		}
		// Sampled once here and used later inside the callback, not rechecked when the result
		// arrives.
		boolean configFileExists = FileUtils.isNonEmptyDirectory(skinDir);

		RequestTask<AppConfigBean> task = new RequestTask<>(context);
		AccountManager.getInstance().getConfigManager().fetchConfig(task, new AppConfigManager.ConfigCallback() {
			@Override
			public void onResult(boolean isSuccess, AppConfigBean config) {
				// A failed fetch gives a null bean, so isSuccess need not be checked.
				if (config == null) {
					return;
				}
				if (config.sSkin != null) {

					String oldSelectColor=selectColor;
					String oldUnselectColor=unselectColor;
					selectColor = TextUtils.isEmpty(config.sSkin.fontSelectColor) ? SkinResources.DEFAULT_SELECT_COLOR
							: config.sSkin.fontSelectColor;
					unselectColor = TextUtils.isEmpty(config.sSkin.fontUnselectColor) ? SkinResources.DEFAULT_UNSELECT_COLOR
							: config.sSkin.fontUnselectColor;
					// On the first response both old colours are null, and equalsIgnoreCase(null)
					// is false, so the event is always posted once.
					if(!selectColor.equalsIgnoreCase(oldSelectColor)||!unselectColor.equalsIgnoreCase(oldUnselectColor)){
						EventBus.getInstance().post(new ToggleState());//颜色改变刷新
					}
					if(skinResources!=null){
						skinResources.setFontSelectColor(selectColor);
						skinResources.setFontUnselectColor(unselectColor);
					}

					if (configFileExists) {
						// A missing entry reads as 0. For example, stored 3 and server 3 means
						// installed, while stored 0 and server 3 triggers a download.
						boolean localSkinDownloaded = prefs.get(skinVersionKey, 0).intValue() == config.sSkin.version;
						if (!localSkinDownloaded) {
							downloadSkin(config);
						} else {
							// The event is posted only on the change from not installed to
							// installed, so repeated requests with the same version stay quiet.
							if (!skinDownloaded) {
								skinDownloaded = true;
								EventBus.getInstance().post(new ToggleState());
							} else {
								skinDownloaded = true;
							}
						}
					} else {
						downloadSkin(config);
					}
				} else {
					XLog.d("SkinControlCenter", "接口没有皮肤包");
					FileUtils.deleteRecursively(new File(skinDir));
					skinDownloaded = false;
					EventBus.getInstance().post(new ToggleState());
				}
			}
		});
	}

	private void downloadSkin(final AppConfigBean config) {
		// Runs before the URL and in-progress checks, so the current skin folder is removed even
		// when no download starts.
		FileUtils.deleteRecursively(new File(skinDir));
		// The check and the set of canDownload happen under one lock. A second caller sees false
		// and returns until the subscriber resets it.
		synchronized (SkinManager.class) {/**同步处理需要下载皮肤包*/
			if (TextUtils.isEmpty(config.sSkin.url) || !canDownload) {
				return;
			} else {
				canDownload = false;
			}
		}
		// The download result is mapped on the io scheduler. The stored version is written only
		// after copying into skinDir succeeds, so an IOException keeps the old version and the
		// next request tries again.
		Downloader.download(config.sSkin.url, baseDir).map(success -> {
				boolean result = false;
				if (success) {
					try {
						FileUtils.deleteRecursively(new File(tempSkinDir));
						FileUtils.unzipFile(firstSkinDir, tempSkinDir);
						FileUtils.deleteRecursively(new File(firstSkinDir));
						FileUtils.copyDirectory(new File(tempSkinDir), new File(skinDir));
						result = true;
						prefs.put(skinVersionKey, config.sSkin.version);
						FileUtils.deleteRecursively(new File(firstSkinDir));
						FileUtils.deleteRecursively(new File(tempSkinDir));

					} catch (IOException e) {
						e.printStackTrace();
						result = false;
					}
				} else {
					// Download failed: only the first-stage folder is cleared.
					FileUtils.deleteRecursively(new File(firstSkinDir));
				}
				return result;
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {

			@Override
			public void call(Boolean success) {
				handleResult(success);
			}

			// canDownload is reset on both outcomes, so a failed attempt does not block later
			// ones. Views are notified either way.
			public void handleResult(Boolean success) {
				if (success) {
					skinDownloaded = true;
					synchronized (SkinManager.class) {
						canDownload = true;
					}
					Log.d("SkinControlCenter", "\u76ae\u80a4\u5305\u4e0b\u8f7d\u6210\u529f");
				} else {
					skinDownloaded = false;
					synchronized (SkinManager.class) {
						canDownload = true;
					}
					Log.d("SkinControlCenter", "\u76ae\u80a4\u5305\u4e0b\u8f7d\u5931\u8d25");
				}
				EventBus.getInstance().post(new ToggleState());
			}
		});
	}

	public boolean isDownloaded() {
		return skinDownloaded;
	}

}
