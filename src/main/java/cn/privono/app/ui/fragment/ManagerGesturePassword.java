package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.PrefsHelper;

/**
 * Gesture-password management, opened from the lock screen's "manage" link
 * (ActivityLauncher.startGesturePassword). The switch mirrors whether "SUDOKO_PWD" holds a
 * pattern and opens the lock screen in type 5 (set, or clear after drawing the saved one); the
 * modify row, shown while a pattern is saved, opens it in type 2 (draw the saved one, then a new
 * one twice).
 */
public class ManagerGesturePassword extends BaseActionbarFragment implements View.OnClickListener {

    private CheckBox gestureSwitch;
    private View modifyView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr4_fragment_manager_gesture, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        gestureSwitch = (CheckBox) findView(R.id.scr4_gesture_switch);
        modifyView = findView(R.id.scr4_gesture_modify);
        gestureSwitch.setOnClickListener(this);
        modifyView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the state is right after the lock screen returns.
        boolean saved = !TextUtils.isEmpty(PrefsHelper.getInstance().get("SUDOKO_PWD", ""));
        gestureSwitch.setChecked(saved);
        modifyView.setVisibility(saved ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scr4_gesture_switch:
                ActivityLauncher.startSudokuUnlock(context, 5);
                break;
            case R.id.scr4_gesture_modify:
                ActivityLauncher.startSudokuUnlock(context, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitle() {
        return "手势密码管理";
    }
}
