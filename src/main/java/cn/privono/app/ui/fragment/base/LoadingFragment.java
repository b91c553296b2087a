/*
 * Fragment whose whole content is the fragment_loading layout, inflated with attachToRoot false so
 * the returned view is not yet added to parent.
 */
package cn.privono.app.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseFragment;

import com.privono.app.R;

public class LoadingFragment extends BaseFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, parent, false);
    }
}
