/*
 * Hosts a stack of BaseFragment screens in one activity. The first fragment is built from the
 * intent's _CLASS extra, with the extras as its arguments. Each addFragment pushes the result onto
 * fragmentStack and later posts an update that hides the other stacked fragments and shows the new
 * one. A back press goes to the top fragment first; otherwise the top is popped and the one below
 * is shown, or the activity finishes when only one remains. After re-creation, restored fragments
 * are pushed back onto the stack.
 */
package cn.privono.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.privono.app.R;
import com.umeng.socialize.UMShareAPI;

import java.util.Stack;

public class CommonActivity extends BaseActivity {
    /**
     * Mirrors the fragments added here, with the visible one on top; peek on an empty stack throws
     * EmptyStackException.
     */
    private Stack<BaseFragment> fragmentStack;
    /**
     * Visibility updates run this many milliseconds after the add or back press that queued them.
     */
    private static final int HIDE_DELAY_MS = 150;
    private static final Handler handler = new Handler();
    private View loadingView;

    public CommonActivity() {
        fragmentStack = new Stack<BaseFragment>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is merged into the intent extras so a re-created activity keeps them.
        // onSaveInstanceState writes those extras back.
        getIntent().putExtras(savedInstanceState == null ? new Bundle() : savedInstanceState);

        setContentView(R.layout.activity_common);

        loadingView = this.findViewById(R.id.content_loading);
        if (savedInstanceState == null) {
            loadFragmentFromIntent(getIntent());
        } else {
            // The fragment manager has restored the fragments, shown or hidden as they were; they
            // go back on the stack in the order they were added.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    fragmentStack.push((BaseFragment) fragment);
                }
            }
        }
        StoneApp.addActivity(this);
        setTranslucentStatus(false);
    }
    public void setTranslucentStatus(boolean isSelfLoading) {
        loadingView.setVisibility(isSelfLoading == true ? View.VISIBLE : View.GONE);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFragmentFromIntent(intent);
    }

    private void loadFragmentFromIntent(Intent intent) {
        // _CLASS must hold a BaseFragment class with a public no-argument constructor; a missing
        // extra or a failed instantiation finishes the activity.
        Class<?> targetCls = (Class<?>) intent.getSerializableExtra("_CLASS");

        try {
            BaseFragment targetFragment = (BaseFragment) targetCls.newInstance();
            // The arguments come from the intent being loaded.
            targetFragment.setArguments(intent.getExtras());
            // Container 0 maps to content_frame, and this fragment is not added to the back stack.
            addFragment(0, targetFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public Fragment showFragment(BaseFragment startFragment, boolean addToBackStack) {
        return addFragment(R.id.content_frame, startFragment, addToBackStack);
    }

    @Override
    public BaseFragment addFragment(int containerId, BaseFragment targetFragment, boolean addToBackStack) {
        containerId = containerId == 0 ? R.id.content_frame : containerId;
        BaseFragment lastFragment = super.addFragment(containerId, targetFragment, addToBackStack);
        fragmentStack.push(lastFragment);
        // Until the delayed update runs, the previous fragment stays visible under the new one.
        handler.postDelayed(new FragmentVisibilityUpdater(lastFragment), HIDE_DELAY_MS);
        return lastFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(getIntent().getExtras());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The top fragment handles the back press first; returning true ends it here.
        BaseFragment currentFragment = fragmentStack.peek();
        if (currentFragment.interceptBackPress()) {
            return;
        }

        // With two or more fragments, the top is popped and reported hidden, and the new top is
        // shown after the delay. The fragment manager then pops its back stack, and the title and
        // action bar follow the new top.
        if (fragmentStack.size() > 1) {
            currentFragment = fragmentStack.pop();
            currentFragment.onHiddenChanged(true);
            currentFragment = fragmentStack.peek();
            handler.postDelayed(new FragmentVisibilityUpdater(currentFragment), HIDE_DELAY_MS);
            super.onBackPressed();
            applyStatusBarStyle();
        } else {
            // With one fragment left, its page end is reported before the activity finishes.
            if (!fragmentStack.isEmpty()) {
                fragmentStack.peek().onHiddenChanged(true);
            }
            finish();

        }
    }
    /**
     * Leaves only the given fragment visible among the stacked ones by hiding every other shown
     * fragment and showing the target, all in one transaction.
     */
    class FragmentVisibilityUpdater implements Runnable {

        private BaseFragment fragment;

        public FragmentVisibilityUpdater(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            BaseFragment currentFragment = null;
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (int i = 0; i < fragmentStack.size(); i++) {
                currentFragment = fragmentStack.get(i);
                if (currentFragment != fragment) {
                    if (!currentFragment.isHidden()) {
                        transaction.hide(currentFragment);
                    }
                } else if (currentFragment.isHidden()) {
                    transaction.show(currentFragment);
                }
            }

            // The visibility change is committed even after the state has been saved.
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The title comes from the new top fragment's _TITLE argument; an empty title leaves the
     * current one unchanged.
     */
    public void applyStatusBarStyle() {
        if (fragmentStack.size() > 0) {
            BaseFragment currentFragment = fragmentStack.peek();
            String title = currentFragment.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle2(title);
            }
            if (currentFragment instanceof BaseActionbarFragment) {
                ((BaseActionbarFragment) currentFragment).onShow2();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StoneApp.removeActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSwipeFromLeft() {
        onBackPressed();
    }

    public BaseFragment getCurrentFragment() {
        // Throws EmptyStackException if no fragment has been added yet.
        return fragmentStack.peek();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentStack.peek() != null) {
            // Activity results are forwarded to the top fragment only.
            fragmentStack.peek().onActivityResult(requestCode, resultCode, data);
        }

        /** 回调函数 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
