/*
 * Makes the fragment a thin shell around a FragmentDelegate chosen by the FragmentBinding
 * annotation on the concrete subclass. The constructor builds the annotated class through its
 * public constructor taking a BaseFragment, then wraps it with PluginLoader.newPluginInstance.
 * Each lifecycle, menu and state callback here calls super first and then forwards to the
 * delegate, so behavior lives in the delegate. Several callbacks change names on the way:
 * onArgumentsLoaded becomes onCreate, onShow2 becomes onShow, onFragmentResult becomes
 * onActivityResult and onViewReady becomes onViewCreated. The content view comes only from the
 * delegate's onCreateView.
 */
package cn.privono.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FragmentBinding;
import unnamed.FragmentDelegate;
import unnamed.PluginLoader;

public abstract class BaseDelegateFragment extends BaseActionbarFragment {

    private FragmentDelegate delegate;

    public BaseDelegateFragment() {
        try {
            final FragmentBinding annotation = this.getClass().getAnnotation(FragmentBinding.class);
            // IllegalAccessError is an Error, not an Exception. A missing annotation therefore
            // escapes the catch below and fails construction instead of falling back.
            if (annotation == null) {
                throw new IllegalAccessError(this.getClass()+" must has a annotation with ProviderTag.");
            }
            FragmentDelegate tmpOne = (FragmentDelegate) annotation.fragmentClass().getConstructor(BaseFragment.class).newInstance(this);
            delegate = PluginLoader.newPluginInstance(StoneApp.getInstance(), tmpOne, new Class[]{BaseFragment.class}, this);
        } catch (Exception e) {
            e.printStackTrace();
            this.delegate = new FragmentDelegate.EmptyFragmentDelegate(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    public final boolean interceptBackPress() {
        // The delegate is asked first, and when it returns true the inherited interception is
        // skipped.
        return delegate.onBackPressed() || super.interceptBackPress();
    }

    @Override
    public final void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        delegate.onDestroyView();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
    }

    @Override
    public final void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the delegate supplies the content view; super is not consulted.
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        delegate.onCreate(arguments);
    }

    @Override
    public final void loadData() {
        super.loadData();
        delegate.loadData();
    }

    @Override
    public final void onShow2() {
        super.onShow2();
        delegate.onShow();
    }

    @Override
    public final void onViewReady(View view) {
        super.onViewReady(view);
        delegate.onViewCreated(view);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // onShow2 is reached from the inherited onHiddenChanged when the fragment is shown.
        // Because super runs first here, the delegate receives onShow before
        // onHiddenChanged(false).
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the other callbacks this one is not final, so subclasses may still override it.
        // The delegate is asked first.
        return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        delegate.onDetach();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        delegate.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        delegate.onDestroyOptionsMenu();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        delegate.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        delegate.onOptionsMenuClosed(menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        delegate.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onCreate and onActivityCreated are final but not forwarded, so the delegate's onCreate
        // is fed from onArgumentsLoaded instead.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
