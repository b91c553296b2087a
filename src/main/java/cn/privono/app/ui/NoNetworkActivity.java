/*
 * Tells the user the network is down and offers a button that opens the system settings. On the
 * first resume after that visit, the screen closes itself if the network is back. It joins
 * StoneApp's activity list in onCreate and leaves it in onDestroy.
 */
package cn.privono.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.privono.app.BaseActivity;
import cn.privono.app.StoneApp;

import com.privono.app.R;
import com.luki.x.util.NetStatusUtils;

public class NoNetworkActivity extends BaseActivity {
    /**
     * Set when settings are opened and cleared on the next resume, so only a return from settings
     * triggers the check.
     */
    private boolean networkSettingsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2("网络未连接");
        setContentView(R.layout.activity_no_network);
        StoneApp.addActivity(this);

        TextView setWorkTv = (TextView) findViewById(R.id.set_work);
        setWorkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkSettingsOpened = true;
                Intent mIntent = new Intent("android.settings.SETTINGS");
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (networkSettingsOpened) {
            networkSettingsOpened = false;
            // If still offline, the screen stays with the flag already cleared, so the user must
            // open settings again before the next check.
            if (NetStatusUtils.isNetworkConnected()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StoneApp.removeActivity(this);
    }
}
