/*
 * Shows DialogFragment subclasses as untitled, centred dialogs on a transparent window that span
 * the full display width. showFragment creates a subclass by reflection and attaches the optional
 * bundle as arguments. It then hands the fragment to showDialog, which adds it to the activity's
 * support fragment manager under a tag built from the class's simple name and a process-wide
 * counter. onCreateView styles the window and applies the outside-touch flag stored by
 * setCanceledOnTouchOutside2, and onStart then sets the window width from the display metrics.
 */
package cn.privono.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.luki.x.XLog;

import unnamed.GlobalConstants;

public class BaseDialogFragment extends DialogFragment implements GlobalConstants{
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Counts onCreate calls across all instances in the process and is shared by every subclass,
     * so the number in a tag is not counted per class.
     */
    private static long instanceCounter;
    /**
     * Static, so it holds the last tag written by any instance, in either showDialog or onCreate.
     */
    private static String tag;
    private boolean canceledOnTouchOutside;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCounter++;
        // The flag defaults to false; setCanceledOnTouchOutside2 takes effect when called before
        // onCreateView.
        // The third dialog created in the process, say of class ShareDialog, gets the tag
        // "ShareDialog3".
        tag = getClass().getSimpleName() + instanceCounter;
    }

    /**
     * 显示弹出层
     */
    public static void showFragment(FragmentActivity activity, Class classz,
                                    Bundle data) {
        BaseDialogFragment fragment = null;
        try {
            // Class.forName on the class's own name resolves the same class again, and newInstance
            // needs a public no-argument constructor; any failure is only printed.
            fragment = (BaseDialogFragment) Class.forName(classz.getName())
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            fragment.setArguments(data);
        }
        fragment.showDialog(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width is the full display width in pixels and height wraps the content; this is done
            // in onStart, after onCreateView has configured the same window.
            dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    public void setCanceledOnTouchOutside2(boolean canceledOnTouchOutside){
        this.canceledOnTouchOutside=canceledOnTouchOutside;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  //消除标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //消除window背景
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void showDialog(FragmentActivity activity) {
        if (activity != null) {
            if (activity instanceof FragmentActivity) {
                // Uses counter + 1 because onCreate, which increments the counter, has not run for
                // this instance yet; with 2 dialogs created so far, this one is shown as Name3,
                // the same tag onCreate will compute.
                tag = getClass().getSimpleName() + (instanceCounter + 1);
                show(activity.getSupportFragmentManager(), tag);
            }
        } else {
            XLog.d(getClass().getName(), "this.getActivity() is null");
        }
    }
}
