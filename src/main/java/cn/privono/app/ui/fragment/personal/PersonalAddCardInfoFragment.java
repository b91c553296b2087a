/*
 * Second step of adding a bank card: it inflates the card-info layout and supplies its title,
 * while argument and view handling are passed straight to BaseActionbarFragment.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

public class PersonalAddCardInfoFragment extends BaseActionbarFragment {

    private EditText cardInfoInput;
    private CheckBox agreementCheckBox;
    private View agreementView;

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle bundle) {
        // attachToRoot is false, so parentViewGroup only supplies layout parameters and attaching
        // the view is left to the caller.
        return inflater.inflate(R.layout.fragment_add_card_info, parentViewGroup, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
    }

    @Override
    protected String getTitle() {
        return "添加银行卡信息";
    }
}
