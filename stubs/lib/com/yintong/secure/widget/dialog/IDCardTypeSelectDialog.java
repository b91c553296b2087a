// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.widget.dialog;

/** The dialog to pick an identity document type. */
public class IDCardTypeSelectDialog {

    public interface IDCardTypeSelectListener {
        /** The type's code and name. */
        void onSelect(String[] type);
    }
}
