package cn.stlc.app.provider.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseFragment;
import unnamed.FragmentDelegate;

/** Test plugin: the delegate a plugin jar gives TestFragment in place of its own. */
public class TestFragmentDelegate extends FragmentDelegate {

    public TestFragmentDelegate(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText("插件页面");
        return text;
    }
}
