/*
 * Fragment whose content is a bare View built from the parent's context, so it shows nothing and
 * inflates no layout.
 */
package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseFragment;

public class EmptyFragment extends BaseFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return new View(parent.getContext());
    }
}
