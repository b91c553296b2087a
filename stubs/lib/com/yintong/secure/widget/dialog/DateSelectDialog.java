// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.widget.dialog;

/** The dialog to pick a card's expiry month. */
public class DateSelectDialog {

    public interface SelectListener {
        void onSelect(int year, int month);
    }
}
