/*
 * Keeps the digits in an EditText in space-separated groups of four while the user types, and puts
 * the cursor back where it belongs. afterTextChanged tests the text with isMisgrouped. On a bad
 * grouping it saves a cursor target in cursorPosition, sets restoreSelection and rewrites the text
 * with setText. The pass that this rewrite triggers applies the saved cursor before it checks the
 * grouping again. previousText holds the last text seen, so the next call can tell insertion from
 * deletion by comparing lengths.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时每4位数字插入一个空格, 并保持光标位置
 */
public class CardNumberFormatWatcher implements TextWatcher {

    private EditText editText;
    private boolean restoreSelection;
    private String previousText;
    private int cursorPosition;

    public CardNumberFormatWatcher(EditText editText) {
        this.editText = editText;
        initWatcher();
    }

    private void initWatcher() {
        restoreSelection = false;
        previousText = "";
        cursorPosition = -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This branch only runs on the pass caused by this watcher's own setText. A saved value of
        // -1 means the cursor goes to the end of the text; any other value is first clamped to the
        // new length.
        if (restoreSelection) {
            if (cursorPosition == -1) {
                Selection.setSelection(editable, editable.length());
            } else {
                if (cursorPosition > editable.length()) {
                    cursorPosition = editable.length();
                }
                Selection.setSelection(editable, cursorPosition);
            }
            restoreSelection = false;
        }
        String input = editable.toString();
        // For example, "1234 56" passes because only the last group may be short, while "12345"
        // and "123 4567" both need regrouping.
        if (isMisgrouped(input)) {
            restoreSelection = true;
            int selectionEnd = editText.getSelectionStart();
            int newLength = input.length();
            int oldLength = previousText.length();
            // When the caret is at the end, -1 keeps it at the end after reformatting. On growth,
            // the caret steps past a space found at its spot. On shrinkage, the caret stays put.
            // With equal lengths, cursorPosition keeps its old value.
            if (newLength == selectionEnd) {
                cursorPosition = -1;
            } else if (newLength > oldLength) {
                cursorPosition = selectionEnd;
                if (input.charAt(selectionEnd) == ' ') {
                    ++cursorPosition;
                }
            } else if (newLength < oldLength) {
                cursorPosition = selectionEnd;
            }
            if (previousText != input) {
                previousText = input;
            }
            String formatInput = BasicUtil.removeSpaces(input);
            // The pattern appends a space after each run of four digits, so "12345" becomes "1234
            // 5".
            editText.setText(formatInput.replaceAll("([\\d]{4})", "$1 "));
        } else if (previousText != input) {
            previousText = input;
        }
    }

    private static boolean isMisgrouped(String editTextStr) {
        editTextStr = editTextStr.trim();
        String[] splitNumberStr = editTextStr.split(" ");
        int len = splitNumberStr.length;
        int idx = 0;
        for (String s : splitNumberStr) {
            int length = s.length();
            if (length > 4 || (length < 4 && idx != len - 1)) {
                return true;
            }
            ++idx;
        }
        return false;
    }
}
