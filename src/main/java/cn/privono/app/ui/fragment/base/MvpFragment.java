package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.privono.app.BaseFragment;

import unnamed.BasePresenter;

/**
 * A new presenter is made for every created view and is detached when that view is destroyed.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter2 = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // createPresenter may return null, so detach is guarded.
        if (presenter2 != null) {
            presenter2.detachView();
        }
    }

    public abstract P createPresenter();
}
