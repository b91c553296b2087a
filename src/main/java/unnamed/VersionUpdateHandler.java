/*
 * Callback for a version-check request that shows a forced or optional update dialog and then a
 * download dialog. Subclasses implement onUpdateFinished, the signal that the update flow is over.
 * allowContinue decides the other outcomes. When true, "no update", a failed request, a skipped
 * ignored version and dismissals call onUpdateFinished. When false, no-update and failure show a
 * toast instead, and an ignore choice is not stored.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.VersionBean;

import com.privono.app.R;

public abstract class VersionUpdateHandler extends RequestTask.SimpleCallback<VersionBean> {

    public abstract void onUpdateFinished();

    /**
     * Server type codes. Any other value counts as no update.
     */
    private static final int TYPE_OPTIONAL = 1;
    private static final int TYPE_FORCE = 2;

    protected PrefsHelper prefs = PrefsHelper.getInstance();
    /**
     * Also passed on to the download dialog as allowCancel.
     */
    boolean allowContinue;

    @Override
    public void onSuccess(VersionBean result) {
        handleVersion(result);
    }

    public VersionUpdateHandler(boolean allowContinue) {
        this.allowContinue = allowContinue;
    }

    /**
     * Compares the stored ignored code (0 if none) with the server's. For example, stored 42 and
     * server 42 calls onUpdateFinished and returns true.
     */
    public boolean skipIgnoredVersion(VersionBean bean) {
        int ignored = prefs.get("IGNORE_VERSION", 0);
        if (ignored == bean.versionCode) {
            onUpdateFinished();
            return true;
        }
        return false;
    }

    /**
     * Needs a non-null version, which is dereferenced at once.
     */
    public void handleVersion(final VersionBean version) {
        Log.i("VersionBean", version.toString());
        // For example, type 3, or a null or empty URL, leads here.
        if (TextUtils.isEmpty(version.url) || (version.type != TYPE_OPTIONAL && version.type != TYPE_FORCE)) {
            if (allowContinue) {
                onUpdateFinished();
            } else {
                ToastUtils.show("已是最新版本");
            }
            return;
        } else {
            final UpdateDialog updateDialog = new UpdateDialog(StoneApp.getTopActivity());
            // Back on a forced update always exits the app. On an optional one it finishes the
            // flow only when allowContinue is true. Returning false keeps the dialog's default
            // back handling.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (allowContinue) {
                            dialog.dismiss();
                            if (version.type == TYPE_FORCE) {
                                //强制升级，退出
                                StoneApp.getInstance().exitApp();
                            } else {
                                onUpdateFinished();
                            }
                        } else {
                            dialog.dismiss();
                            if (version.type == TYPE_FORCE) {
                                StoneApp.getInstance().exitApp();
                            }
                        }
                    }
                    return false;
                }
            });
            switch (version.type) {
                case TYPE_FORCE:
                    updateDialog.setTitle("版本更新!");
                    // Descriptions shorter than 100 characters are centred vertically. Empty or
                    // longer ones are left-aligned.
                    if (!TextUtils.isEmpty(version.versionDesc)&&version.versionDesc.length() < 100) {
                        updateDialog.setMessage(version.versionDesc, Gravity.CENTER_VERTICAL);
                    } else {
                        updateDialog.setMessage(version.versionDesc, Gravity.LEFT);
                    }
                    updateDialog.setFirstButton("立刻升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDownload(updateDialog, true, version.url, version.md5, allowContinue);
                        }
                    });
                    updateDialog.show();
                    break;
                case TYPE_OPTIONAL:
                    // Runs after the dialog is built but before it is shown, so a skipped version
                    // never appears.
                    if (allowContinue && skipIgnoredVersion(version)) {
                        return;
                    }
                    updateDialog.setTitle("有新版本可以升级!");
                    if (!TextUtils.isEmpty(version.versionDesc)&& version.versionDesc.length() < 100) {
                        updateDialog.setMessage(version.versionDesc, Gravity.CENTER_VERTICAL);
                    } else {
                        updateDialog.setMessage(version.versionDesc, Gravity.LEFT);
                    }
                    updateDialog.setMessageColor(StoneApp.getTopActivity().getResources().getColor(R.color.color_222222));
                    updateDialog.setFirstButton("忽略", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            if (allowContinue) {
                                // The ignore choice is stored only when allowContinue is true.
                                // Otherwise the dialog just closes.
                                prefs.put("IGNORE_VERSION", version.versionCode);
                                onUpdateFinished();
                            }
                        }
                    });
                    updateDialog.setSecondButton("立即更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDownload(updateDialog, false, version.url, version.md5, allowContinue);
                        }
                    });
                    updateDialog.show();
                    break;
            }
        }

    }

    /**
     * Opens the download dialog, then closes the update dialog. Back during a forced download
     * exits the app. Otherwise back closes the dialog, pauses the task, cancels the notification
     * with id R.string.app_name and finishes the flow when allowCancel is true. Returning true
     * consumes the back key.
     */
    private void startDownload(final UpdateDialog updateDialog, final boolean force, String url, String md5, final boolean allowCancel) {
        final DownloadDialog download = DownloadDialog.create(StoneApp.getTopActivity(), force, url, md5, allowCancel);
        download.setCanceledOnTouchOutside(false);
        download.setCallback(new DownloadDialog.Callback() {
            @Override
            public void onFinish() {
                onUpdateFinished();
            }
        });
        download.show();
        updateDialog.dismiss();
        download.setCallback(new DownloadDialog.Callback() {
            @Override
            public void onFinish() {
                onUpdateFinished();
            }
        });
        download.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (force) {
                        //强制升级，下载中，退出
                        download.dismiss();
                        StoneApp.getInstance().exitApp();
                    } else {
                        download.dismiss();
                        download.task.pause();
                        ((NotificationManager) StoneApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel
                                (R.string.app_name);
                        if (allowCancel) {
                            onUpdateFinished();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * A failed check is treated like "no update".
     */
    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (allowContinue) {
            onUpdateFinished();
        } else {
            ToastUtils.show("已是最新版本!");
        }
    }
}
