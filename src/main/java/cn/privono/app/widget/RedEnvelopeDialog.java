package cn.privono.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseDialogFragment;

import com.privono.app.R;

import unnamed.ActivityLauncher;

/**
 * The new-user red envelope, offered on the home page to a visitor who is not logged in. The
 * button opens registration / login; either tap dismisses.
 */
public class RedEnvelopeDialog extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.scr1_dialog_red_envelope, container, false);
        view.findViewById(R.id.scr1_red_envelope_button).setOnClickListener(this);
        view.findViewById(R.id.scr1_red_envelope_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr1_red_envelope_button) {
            ActivityLauncher.startLogin(getContext(), false);
        }
        dismiss();
    }
}
