// Replacement of com.luki.x.text.NumberDecimalTextWatcher: keeps an amount to at most two digits
// after the point (".5" becomes "0.5", "007" becomes "7").
package com.luki.x.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class NumberDecimalTextWatcher implements TextWatcher {
    private static final int DECIMALS = 2;

    /**
     * The watcher edits the Editable it is given, so it needs nothing from the field itself.
     */
    public NumberDecimalTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        if (point == 0) {
            s.insert(0, "0");
        } else if (point > 0 && text.length() - point - 1 > DECIMALS) {
            s.delete(point + DECIMALS + 1, text.length());
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        }
    }
}
