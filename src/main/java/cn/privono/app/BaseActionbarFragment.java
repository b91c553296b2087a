/*
 * Gives fragments a title bar above their content. createContainerView inflates a container
 * layout, and initViews caches the bar's child views in fields, hides the right area and the back
 * arrow, and fills the title from the inherited title field or from getTitle(). The public setters
 * then restyle or rewire those cached views. Each setter returns quietly while its view is still
 * null, so calls made before createContainerView have no effect. Whenever the fragment becomes
 * visible again, onHiddenChanged shows the back arrow and then runs the onShow2 hook that
 * subclasses override.
 */
package cn.privono.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privono.app.R;
import com.luki.x.XLog;

import unnamed.ToastUtils;

public abstract class BaseActionbarFragment extends BaseFragment {

    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView rightText;
    protected View rightLayout;
    protected ImageView leftImage;
    protected ImageView rightImage;
    protected View customActionBar;
    protected View closeLayout;
    private View actionBarLine;
    private View titleLayout;

    @Override
    public ViewGroup createContainerView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with attachToParent false, so the caller decides where the
        // container goes. initViews must run before returning so that the fields are set when
        // subclasses call the setters.
        LinearLayout mainContainer = (LinearLayout) inflater.inflate(R.layout.base_fragment_container, container, false);
        initViews(mainContainer);
        return mainContainer;
    }


    /**
     * 处理当前父 Fragment 隐藏时, hidden 的变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.v(getFragmentTag(), "onHiddenChanged -> " + hidden);
        // Only the change to visible is handled. The arrow is forced visible even though initViews
        // hid it, so a fragment that is hidden and then shown again always gets a back arrow.
        if (!hidden) {
            setLeftVisible(true);
            onShow2();
        }
    }

    /**
     * 从父 Fragment 显示时调用
     */
    protected void onShow2() {

    }

    /**
     * 初始化布局中的View
     */
    private void initViews(final LinearLayout mainContainer) {
        titleLayout = mainContainer.findViewById(R.id.layout_title);
        customActionBar = mainContainer.findViewById(R.id.custom_action_bar);
        actionBarLine = mainContainer.findViewById(R.id.action_bar_line);
        titleView = (TextView) mainContainer.findViewById(R.id.bar_title);
        subTitleView = (TextView) mainContainer.findViewById(R.id.bar_sub_title);
        rightLayout = mainContainer.findViewById(R.id.bar_right_layout);
        rightText = (TextView) mainContainer.findViewById(R.id.bar_right);
        rightImage = (ImageView) mainContainer.findViewById(R.id.bar_right_img);
        leftImage = (ImageView) mainContainer.findViewById(R.id.bar_left);
        closeLayout = mainContainer.findViewById(R.id.bar_close_layout);

        /** 返回监听器 */
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 模拟返回键
                if (activity != null) {
                    // The tap goes through the hosting activity's own back handling, the same path
                    // as the system back key, so whatever that activity does on back applies here
                    // too. With no activity attached, the tap is ignored.
                    activity.onBackPressed();
                }
            }
        });
        // Both side controls start hidden. setRight, setLeftImage or onHiddenChanged make them
        // visible later.
        setRightLayoutVisible(false);
        setLeftVisible(false);

        // The inherited title field takes priority over getTitle(). When both are empty, the text
        // from the layout stays as it is.
        if (title != null && !TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (!TextUtils.isEmpty(getTitle())) {
            setTitle(getTitle());
        }
    }

    /**
     * 设置标题条背景颜色
     */
    public void setTitleBarColor(int color) {
        if (customActionBar != null) {
            // color is a color resource id resolved through the context's resources, not an ARGB
            // value. A raw color int is not a valid id, so the lookup throws.
            customActionBar.setBackgroundColor(context.getResources().getColor(color));
        }
    }

    /**
     * 设置下部分的线的显示状态, 传入 true 时隐藏
     */
    public void setActionBarLineVisible(boolean isVisible) {
        if (actionBarLine != null) {
            if (isVisible) {
                actionBarLine.setVisibility(View.GONE);
            } else {
                actionBarLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置标题条字体颜色
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * 隐藏标题条
     */
    public void hideCustomActionBar() {
        if (customActionBar != null) {
            customActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题文字
     * @param titleString   标题文字
     */
    public void setTitle(String titleString) {
        if (titleView != null) {
            titleView.setText(titleString);
        }
    }

    /**
     * 设置标题字体大小和粗体
     */
    public void setTitleStyle(int size, boolean bold) {
        if (titleView != null) {
            // TextView.setTextSize(float) reads the number as scaled pixels (sp). Bold is drawn by
            // the paint rather than by switching the typeface.
            titleView.setTextSize(size);
            titleView.getPaint().setFakeBoldText(bold);
        }
    }

    /**
     * 设置副标题
     * @param subTitle  副标题文字
     */
    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            // Nothing in this class hides the subtitle again, so once set it stays visible, even
            // if it is later given an empty string.
            subTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (leftImage == null) {
            return;
        }
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public void setRightLayoutVisible(boolean isVisible) {
        if (rightLayout == null) {
            return;
        }
        if (isVisible) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文字按钮在右侧
     * @param buttonText        按钮文本
     * @param onClickListener   监听器
     */
    public void setRightText(String buttonText, View.OnClickListener onClickListener) {
        setRight(buttonText, 0, onClickListener);
    }

    /**
     * 设置图标按钮在右侧
     * @param res               图标资源ID
     * @param onClickListener   监听器
     */
    public void setRightImage(int res, View.OnClickListener onClickListener) {
        setRight("", res, onClickListener);
    }

    /**
     * 设置右侧按钮, 有图标时显示图标, 否则显示文字
     * @param buttonText        按钮文本
     * @param res               图标资源ID
     * @param onClickListener   监听器
     */
    public void setRight(String buttonText, int res, View.OnClickListener onClickListener) {
        if (rightText == null) {
            return;
        }

        // An image resource id above zero takes precedence over the text. With res 0 and empty
        // text the method changes nothing, so any earlier right button stays in place. Both views
        // are reset so that only one of text or image shows.
        if (res > 0) {
            rightText.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(res);
            rightImage.setOnClickListener(onClickListener);
            setRightLayoutVisible(true);
        } else if (!TextUtils.isEmpty(buttonText)) {
            rightText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setText(buttonText);
            rightText.setOnClickListener(onClickListener);
            setRightLayoutVisible(true);
        }
    }

    /**
     * 设置文字按钮在右侧
     * @param buttonText        按钮文本
     * @param onClickListener   监听器
     * @param size              字体大小
     */
    public void setRightTextWithSize(String buttonText, View.OnClickListener onClickListener, int size) {
        if (rightText == null) {
            return;
        }

        // Unlike setRight, no image is considered here. Empty text leaves the bar and its font
        // size untouched.
        if (!TextUtils.isEmpty(buttonText)) {
            rightText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setText(buttonText);
            rightText.setOnClickListener(onClickListener);
            rightText.setTextSize(ToastUtils.toTextSize(getContext(), (float) size));
            setRightLayoutVisible(true);
        }
    }

    /**
     * 设置左侧图标按钮
     * @param res           图标资源ID
     * @param onClickListener  监听器
     */
    public void setLeftImage(int res, View.OnClickListener onClickListener) {
        if (leftImage == null) {
            return;
        }

        // A non-positive res hides the left control rather than restoring the default arrow.
        // Setting an image replaces the back listener installed by initViews.
        if (res > 0) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageResource(res);
            leftImage.setOnClickListener(onClickListener);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public void setCloseVisible(boolean isShowCloseButton){
        if (closeLayout != null && titleLayout != null) {
            closeLayout.setVisibility(isShowCloseButton ? View.VISIBLE : View.GONE);
            // getDimension returns pixels. The left margin uses the 100dp resource when the close
            // button is shown and the 50dp one otherwise, while the right margin is always 50dp.
            float margin_left = getResources().getDimension(isShowCloseButton ? R.dimen.margin_100dp : R.dimen.margin_50dp);
            float margin_right = getResources().getDimension(R.dimen.margin_50dp);
            setTitleMargin(margin_left, margin_right);
        }
    }

    private void setTitleMargin(float left, float right){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The int casts truncate the float pixel sizes. The new params replace the existing ones
        // entirely, so any RelativeLayout rules from the XML are dropped and the title fills its
        // parent minus these margins.
        params.setMargins((int) left, 0, (int) right, 0);
        titleLayout.setLayoutParams(params);
    }
}
