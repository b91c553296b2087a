/*
 * Customer-service screen that hosts a fragment named by class in the launching intent's
 * 'extra_fragment_content' extra, adding it to content_frame.
 */
package cn.privono.app.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.privono.app.BaseActivity;

import com.privono.app.R;

/**
 * 客服会话页面，显示 intent 中指定的 Fragment。
 */
public class ConversationActivity extends BaseActivity {

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is shown, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_rong);

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment that was already added.
        if (savedInstanceState == null)
            showFragment(getIntent());
        setTitle2("客服");

    }

    /**
     * 根据 intent 中的 Fragment 类名添加对应的 Fragment
     */
    protected void showFragment(Intent intent) {
        if (intent == null)
            return;
        Fragment fragment = null;
        // Without that extra no fragment is created and nothing is added.
        if (intent.getExtras() != null && intent.getExtras().containsKey("extra_fragment_content")) {
            fragment = Fragment.instantiate(this, intent.getExtras().getString("extra_fragment_content"));
        } else {
            intent.getData();
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            // Lets the commit go through even after the activity's state has been saved.
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent adds another fragment to the same container, on top of the one already
        // there.
        showFragment(intent);
    }

}
