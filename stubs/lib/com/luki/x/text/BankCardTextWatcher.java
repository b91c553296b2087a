// Replacement of com.luki.x.text.BankCardTextWatcher: keeps a card number in groups of four
// digits ("6222 0212 3456 7890") while it is typed, with the cursor kept after the same digit.
package com.luki.x.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class BankCardTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;

    public BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder grouped = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
            if (i < digitsBeforeCursor) {
                newCursor = grouped.length();
            }
        }
        if (!grouped.toString().equals(text)) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
            editText.setSelection(Math.min(newCursor, editText.getText().length()));
        }
    }
}
