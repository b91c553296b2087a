package unnamed;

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

import cn.privono.app.BaseFragment;

/**
 * The behaviour of a BaseDelegateFragment: it receives the fragment's lifecycle and menu callbacks.
 * Subclasses need a public (BaseFragment) constructor and override what they use; the rest does
 * nothing.
 */
public abstract class FragmentDelegate {
    protected final BaseFragment fragment;

    public FragmentDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onAttach(Activity activity) {
    }

    /** Gets the fragment arguments. */
    public void onCreate(Bundle arguments) {
    }

    /** The fragment's content; by default an empty view. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public void onViewCreated(View view) {
    }

    public void loadData() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onShow() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Returns true when it has handled the back press. */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onOptionsMenuClosed(Menu menu) {
    }

    public void onDestroyOptionsMenu() {
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /** Used when no delegate could be made: the fragment stays empty. */
    public static class EmptyFragmentDelegate extends FragmentDelegate {

        public EmptyFragmentDelegate(BaseFragment fragment) {
            super(fragment);
        }
    }
}
