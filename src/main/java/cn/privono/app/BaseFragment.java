/*
 * Base for the app's screen fragments, whose host activity must be a BaseActivity. onCreate reads
 * the refresh tag, request code and title from the arguments and passes the bundle to
 * onArgumentsLoaded. onCreateView wraps the subclass's createContentView in an optional
 * loading/failed layout and an optional container; onActivityCreated then calls onViewReady,
 * reports the page start and calls loadData. Results move between fragments by tag:
 * pushFragmentForResult writes the caller's tag and request code into the target's arguments,
 * setTargetResult caches data, and onDestroy delivers it to the caller's onFragmentResult.
 * Teardown cancels the subclass's RequestTask and AsyncTask fields by reflection and releases the
 * presenter.
 */
package cn.privono.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privono.app.R;
import com.luki.x.XLog;
import com.luki.x.task.base.AsyncTask;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import unnamed.GlobalConstants;
import unnamed.Presenter;
import unnamed.Releasable;
import unnamed.RequestTask;
import unnamed.ToastUtils;

public abstract class BaseFragment extends Fragment implements Releasable, GlobalConstants {

    /**
     * Only request codes above 0 are recorded by pushFragmentForResult; both of these values fail
     * that check, so neither sets up a result route.
     */
    public static int NO_REQUEST_CODE = -1;
    public static int DEFAULT_REQUEST_CODE = 0;
    private static final String REQUEST_CODE_KEY = "request_code";
    private static final String REFRESH_TAG_KEY = "REFRESH_TAG";
    /**
     * Bound to the Looper of the thread that first loads this class; runDelayed posts to it for
     * every fragment.
     */
    private static final Handler mainHandler = new Handler();
    protected Presenter presenter;
    private String fragmentTag;
    /**
     * Tag of the fragment that pushed this one for a result, or an empty string; onDestroy sends
     * resultData there.
     */
    private String refreshTag;
    private Bundle resultData;    // Cached bundle for callback data
    /**
     * Request code this fragment was pushed with, read from its arguments; 0 when absent.
     */
    private int requestCode;
    /**
     * Passed back to the receiver as its resultCode; setTargetResult replaces it.
     */
    private int targetRequestCode = DEFAULT_REQUEST_CODE;
    protected BaseActivity activity;
    protected Context context;
    protected String title;
    /**
     * -1 means no custom loading background, and onCreateView applies only other values.
     */
    private int loadingColor = -1;

    /**
     * loadingEnabled must be set by showLoading or showLoadingWithColor before onCreateView runs,
     * or the loading layout is not built.
     */
    private boolean loadingEnabled, viewCreated;

    private ViewGroup loadingView;
    private View failedLayout;
    private TextView failedTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.v(getFragmentTag(), "onCreate");
        viewCreated = false;
        // The cast requires the host activity to be a BaseActivity; pushFragmentForResult and
        // goBack2 call through this field.
        activity = (BaseActivity) getActivity();
        context = activity;
        presenter = new Presenter();
        final String clzName = getClass().getSimpleName();

        // A tag already set through setFragmentTag, for example from a _TAG extra, takes
        // precedence over the class name.
        if (TextUtils.isEmpty(fragmentTag)) {
            fragmentTag = clzName;
        }

        onReady();
    }
    private void onReady() {
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        // Without arguments, the tag reads as null and the request code as 0; the null tag becomes
        // empty so onDestroy's lookup always gets a string.
        refreshTag = data.getString(REFRESH_TAG_KEY);
        requestCode = data.getInt(REQUEST_CODE_KEY);
        refreshTag = refreshTag == null ? "" : refreshTag;

        // title is read only after this hook, so it is not yet set from the arguments while
        // onArgumentsLoaded runs.
        onArgumentsLoaded(data);
        title = data.getString("_TITLE");
    }
    protected String getTitle() {
        return title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final View contentView = getView();
        if (contentView != null) {
            // A clickable root consumes touches, so they don't fall through to fragments lying
            // under this one in the same container.
            contentView.setClickable(true);
            onViewReady(contentView);
        }

        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Called directly to report the page start, since the framework calls onHiddenChanged only
        // when a show or hide transaction changes the hidden state.
        onHiddenChanged(false);
        // The first load runs once the view exists, so loadData can use findView.
        refresh();
    }
    public boolean isViewCreated() {
        return viewCreated;
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XLog.v(getFragmentTag(), "onCreateView");
        View resultView = null;

        if (loadingEnabled) {
            View loadingRoot = inflater.inflate(R.layout.fragment_loading, container, false);
            ViewGroup contentHost = (ViewGroup) loadingRoot.findViewById(R.id.base_loading_content);
            loadingView = (ViewGroup) loadingRoot.findViewById(R.id.base_content_loading);
            failedLayout = loadingRoot.findViewById(R.id.base_content_loading_failed);
            failedTextView = (TextView) loadingRoot.findViewById(R.id.base_loading_failed_text);
            // Retry path: calling loadData again, then swapping the failure view for the loading
            // view.
            failedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                    failedLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
            });
            if (loadingColor != -1) {
                loadingView.setBackgroundColor(loadingColor);
            }

            View createdView = createContentView(inflater, container, savedInstanceState);
            // A view that createContentView already attached to a parent is not added again,
            // because adding a view that has a parent throws.
            if (createdView.getParent() == null) {
                contentHost.addView(createdView);
            }

            // The loading view starts visible; subclasses call hideLoading or showLoadFailed when
            // loadData ends.
            showLoading();

            resultView = loadingRoot;
        } else {
            resultView = createContentView(inflater, container, savedInstanceState);
        }

        // The default createContainerView returns null, which leaves the result unwrapped; an
        // override wraps it.
        ViewGroup containerView = createContainerView(inflater, container);
        if (containerView != null) {
            containerView.addView(resultView);
            resultView = containerView;
        }

        return resultView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        XLog.v(getFragmentTag(), "onHiddenChanged -> " + hidden);
        String clzName = getPageName();
        if (hidden) {
            XLog.v("MOBDING", "onPageEnd" + getPageName());
            MobclickAgent.onPageEnd(clzName);
        }else{
            XLog.v("MOBDING", "onPageStart" + getPageName());
            MobclickAgent.onPageStart(clzName);
        }
    }
    /**
     * Name given to the analytics page start and end calls; the default is the simple class name.
     */
    protected String getPageName() {
        final String clzName = getClass().getSimpleName();
        return clzName;
    }
    public ViewGroup createContainerView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onArgumentsLoaded(Bundle argsBundle) {

    }

    protected void onViewReady(View contentView) {

    }

    protected void onFragmentResult(int resultCode, int receivedRequestCode, Bundle resultData) {

    }

    public final <T extends View> T findView(int id) {
        if (getView() == null) {
            // Before onCreateView or after onDestroyView, this returns a new detached View rather
            // than null; a caller that expects a subtype such as TextView gets a
            // ClassCastException.
            return (T) new View(context);
        }
        return (T) getView().findViewById(id);
    }

    public final void refresh() {
        loadData();
    }

    /**
     * Refresh
     */
    protected void loadData() {

    }

    /**
     * Returning false lets the activity pop this fragment, while an override returning true
     * consumes the back press; the default also hides the loading view.
     */
    protected boolean interceptBackPress() {
        hideLoading();
        return false;
    }


    public final void showToast(String toastMsg) {

        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showToast(toastMsg);
        }
    }

    public final void sendResultToClass(Class<? extends Fragment> targetClz, Bundle data) {
        // Finds the receiver by its simple class name, which is the default fragmentTag.
        sendResultToTag(targetClz.getSimpleName(), data);
    }

    public final void sendResultToTag(String tag, Bundle data) {
        // The receiver gets targetRequestCode as its resultCode plus this fragment's own
        // requestCode; an empty or unknown tag does nothing, and the found fragment must be a
        // BaseFragment.
        BaseFragment targetFragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
        if (targetFragment != null) {
            targetFragment.onFragmentResult(targetRequestCode, this.requestCode, data);
        }
    }

    final String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * 设置当结束时,数据结果包
     */
    protected final void setTargetResult(int requestCode, Bundle data) {
        // Nothing is sent now; onDestroy delivers data to refreshTag with this code.
        this.targetRequestCode = requestCode;
        this.resultData = data;
    }

    public final void setFragmentTag(String fragmentTag) {
        // An empty argument keeps an existing tag and only fills in the class name when no tag is
        // set yet.
        if (!TextUtils.isEmpty(fragmentTag)) {
            this.fragmentTag = fragmentTag;
        } else if (TextUtils.isEmpty(this.fragmentTag)) {
            this.fragmentTag = getClass().getSimpleName();
        }
    }

    public final void pushFragment(BaseFragment targetFragment) {
        // -1 fails the requestCode > 0 check, so no result route is written into the target's
        // arguments.
        pushFragmentForResult(targetFragment, -1);
    }

    public final void pushFragmentFromIntent(Intent intent) {
        if (intent == null) {
            throw new NullPointerException("intent");
        }

        // The component's class name is instantiated as a BaseFragment, so the intent must name a
        // fragment class; an unknown class or failed cast is printed and nothing is pushed.
        String clzName = intent.getComponent().getClassName();
        try {
            BaseFragment targetFragment = (BaseFragment) Class.forName(clzName).newInstance();
            targetFragment.setArguments(intent.getExtras());

            // The _TAG extra replaces the target's tag before it is pushed.
            if (intent.getExtras() != null && intent.getExtras().containsKey("_TAG")) {
                targetFragment.setFragmentTag(intent.getExtras().getString("_TAG"));
            }

            pushFragment(targetFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pushFragmentFromIntentForResult(Intent intent, int requestCode) {
        if (intent == null) {
            throw new NullPointerException("intent");
        }

        String clzName = intent.getComponent().getClassName();
        try {
            BaseFragment targetFragment = (BaseFragment) Class.forName(clzName).newInstance();
            targetFragment.setArguments(intent.getExtras());
            if (intent.getExtras() != null && intent.getExtras().containsKey("_TAG")) {
                targetFragment.setFragmentTag(intent.getExtras().getString("_TAG"));
            }
            pushFragmentForResult(targetFragment, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push fragment
     */
    public final void pushFragmentForResult(BaseFragment targetFragment, int requestCode) {
        boolean anim = true;
        // Only a positive code gives the target the caller's tag and code, and only then is _ANIM
        // read; code 5 with _ANIM false pushes without animation and routes the result back here.
        if (targetFragment != null && requestCode > 0) {
            Bundle data = targetFragment.getArguments();
            if (data == null) {
                data = new Bundle();
            }
            data.putString(REFRESH_TAG_KEY, getFragmentTag());
            data.putInt(REQUEST_CODE_KEY, requestCode);
            anim = data.getBoolean("_ANIM", true);
            targetFragment.setArguments(data);
        }
        // Container 0 is passed through; CommonActivity maps it to its content frame.
        activity.addFragment(0, targetFragment, anim);
    }

    /**
     * Go back
     */
    public void goBack2() {
        activity.onBackPressed();
    }

    public final void popBackTo(String tag) {
        // The tagged fragment is shown first in case it was hidden; popBackStackImmediate with
        // flag 1 (POP_BACK_STACK_INCLUSIVE) then removes the entry named tag as well.
        Fragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getFragmentManager().beginTransaction().show(fragment).commit();
        }
        getFragmentManager().popBackStackImmediate(tag, 1);
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        // Posts to the static handler shared by all fragments.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onDestroyView() {
        XLog.v(getFragmentTag(), "onDestroyView");

        View contentView = getView();
        if (contentView != null) {
            ToastUtils.releaseView(contentView);
        }

        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        XLog.v(getFragmentTag(), "onDestroy");
        // Delivers the result as this fragment is destroyed; without setTargetResult, the data is
        // null and the code is DEFAULT_REQUEST_CODE.
        sendResultToTag(refreshTag, resultData);
        // Pending requests are cancelled before the presenter is released.
        releaseFields();
        releaseResources();
    }

    public void showLoading() {
        // Called before onCreateView, this makes onCreateView build the loading layout; clearing
        // the click listener undoes the retry that showLoadFailed set.
        loadingEnabled = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setOnClickListener(null);
        }
    }
    public void showLoadingWithColor(int loadingColor) {
        loadingEnabled = true;
        // The colour is kept so that a layout built later in onCreateView also gets it.
        this.loadingColor = loadingColor;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setBackgroundColor(this.loadingColor = loadingColor);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadFailed(String msg) {
        // Does nothing unless the loading layout was built; an empty msg keeps the text already in
        // failedTextView, and a click on the loading view then calls refresh.
        if (failedTextView != null) {
            failedLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                failedTextView.setText(msg);
            }
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
    }

    private void cancelRunning(RequestTask<?>... runners) {
        for (RequestTask<?> runner : runners) {
            if (runner != null && runner.isTasking()) {
                runner.cancelRequest();
            }
        }
    }
    @Override
    public void releaseFields() {
        try {
            // 清除该Fragment中的RequestTask, 确保异步请求被终止
            Field[] fields = getClass().getDeclaredFields();
            int count = fields != null ? fields.length : 0;
            Field field = null;
            Class<?> type = null;

            for (int i = 0; i < count; ++i) {
                field = fields[i];
                field.setAccessible(true);
                type = field.getType();

                if (type == (RequestTask.class)) {
                    cancelRunning((RequestTask<?>) field.get(this));
                }
                if(type == (AsyncTask.class)){
                    cancelTasks((AsyncTask<?, ?, ?>) field.get(this));
                }
            }
        } catch (Exception e) {
            // A reflection failure stops the scan and is only printed.
            e.printStackTrace();
        }
    }
    private void cancelTasks(AsyncTask<?, ?, ?>... runners) {
        for (AsyncTask<?, ?, ?> runner : runners) {
            // Null tasks and tasks already cancelled are skipped.
            if (runner != null && !runner.isCancelled()) {
                runner.cancel(true);
            }
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.release();
        }
    }
}
