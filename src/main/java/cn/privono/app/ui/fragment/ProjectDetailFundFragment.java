/*
 * Inflates the fixed fragment_project_detail_fund layout; onViewReady attaches nothing, so the
 * screen loads no data and has no listeners.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseFragment;

import com.privono.app.R;

public class ProjectDetailFundFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_detail_fund, container, false);
    }

    @Override
    protected void onViewReady(View view) {

    }
}
