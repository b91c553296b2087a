/*
 * Base fragment tied to a presenter's view lifecycle. Subclasses supply createPresenter, which is
 * called once the view exists, and the presenter is detached in onDestroyView.
 */
package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.privono.app.BaseFragment;

import unnamed.BasePresenter;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract P createPresenter();
}
