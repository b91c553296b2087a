/*
 * Base for action-bar fragments that use a presenter. A new presenter comes from createPresenter
 * each time the view is created, and it is detached when that view is destroyed.
 */
package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.privono.app.BaseActionbarFragment;

import unnamed.BasePresenter;

public abstract class ActionbarMvpFragment<P extends BasePresenter> extends BaseActionbarFragment {
    protected P presenter3;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter3 = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter3 != null) {
            presenter3.detachView();
        }
    }

    protected abstract P createPresenter();
}
