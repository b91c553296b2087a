/*
 * A dialog fragment that shows a promotional image taken from a serialized popup detail passed in
 * its arguments. onCreate reads the detail before onCreateView loads the image. Tapping the image
 * runs the detail's action and closes the dialog; the close button only dismisses it.
 */
package cn.privono.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseDialogFragment;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.view.RoundAngleImageView;

import com.privono.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.BasicUtil;

public class PromotionsDialog extends BaseDialogFragment implements View.OnClickListener {

    private RoundAngleImageView imageView;
    private ActivityPopupDetail popupDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        // With no arguments, popupDetail stays null: no image is loaded, and tapping the image
        // only dismisses the dialog.
        Bundle arguments = getArguments();
        if (arguments != null) {
            ActivityPopupDetail  activityPopupDetail = (ActivityPopupDetail) arguments.getSerializable("extra_data");
            this.popupDetail = activityPopupDetail;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_promotion, container, false);

        imageView = (RoundAngleImageView) view.findViewById(R.id.iv_promotions);

        // The image path is joined to a base address before loading, and loading is skipped when
        // the path is empty.
        if (popupDetail != null && !TextUtils.isEmpty(popupDetail.image)) {
            ImageLoader.getInstance().displayImage(BasicUtil.joinUrl(popupDetail.image, "https://cdn.example"), imageView);
        }

        imageView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_promotions:
                if (popupDetail != null) {
                    // An action is built from the detail's action and ext values and run
                    // immediately; the dismiss below runs whether or not a detail is present.
                    ActionTools.toAction(popupDetail.action, popupDetail.ext).doAction();
                }
                dismiss();
                break;
        }
    }
}
