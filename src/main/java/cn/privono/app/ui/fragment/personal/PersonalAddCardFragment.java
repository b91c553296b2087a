/*
 * First step of adding a bank card. The user types a cardholder name and a card number, and the
 * submit button passes both, trimmed, to PersonalAddCardInfoFragment in its arguments bundle. That
 * fragment is pushed with request code 1, so its result comes back to onFragmentResult here.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

/**
 * <p>
 * 添加银行卡
 */
public class PersonalAddCardFragment extends BaseActionbarFragment {

    private EditText cardNameInput;
    private EditText cardNumberInput;
    private View submitView;

    /**
     * This field and cardNumber stay null until submit is first pressed, and each press overwrites
     * them.
     */
    private String cardholderName; //持卡人姓名
    private String cardNumber; //银行卡卡号

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_add_card, parentViewGroup, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        cardNameInput = (EditText) findView(R.id.add_card_name);
        cardNumberInput = (EditText) findView(R.id.add_card_number);
        submitView = findView(R.id.buy_submit);
        // The inputs are read at click time, not when the view is built, so whatever is typed at
        // that moment is sent; empty inputs are passed on as empty strings.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalAddCardInfoFragment addCardInfoFragment = new PersonalAddCardInfoFragment();
                Bundle bundle = new Bundle();
                cardholderName = cardNameInput.getText().toString().trim();
                cardNumber = cardNumberInput.getText().toString().trim();
                // "_NAME" and "_CARD" are the keys for these values, so any reader of these
                // arguments must use the same strings.
                bundle.putString("_NAME",cardholderName);
                bundle.putString("_CARD",cardNumber);
                addCardInfoFragment.setArguments(bundle);
                // Request code 1 marks this push, so the result for it can be told apart when it
                // reaches onFragmentResult below.
                pushFragmentForResult(addCardInfoFragment, 1);
            }
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        Log.e("xxx","sss");
    }

    @Override
    protected String getTitle() {
        return "添加银行卡";
    }
}
