// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.activity;

import android.app.Activity;

/** The SDK's single screen; the intent extra "activity_proxy" names the page it shows. */
public class BaseActivity extends Activity {
}
