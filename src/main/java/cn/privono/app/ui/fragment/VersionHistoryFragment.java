/*
 * Shows a screen titled with the version-history label that displays the installed app's version
 * name. The name is read from AppInfo once the view is ready.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

import unnamed.AppInfo;

public class VersionHistoryFragment extends BaseActionbarFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_version_history, container, false);
    }

    @Override
    protected void onViewReady(View root) {
        TextView textView = (TextView) findView(R.id.version_history_app_version);
        // Prefixes the version name with a fixed label. For example, a version name of "2.1" is
        // shown as "最新版本：V 2.1".
        String app_info = "最新版本：V " + AppInfo.getInstance().getVersionName();
        textView.setText(app_info);
    }

    @Override
    protected String getTitle() {
        return "历史版本";
    }

}
