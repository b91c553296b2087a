/*
 * Screen shown after registration, with two step buttons. Both bonus lines are built from fixed
 * values formatted into HTML, while the step-1 reward text and the step-2 button action come from
 * the stored AppConfigBean. Step 1 opens the main screen at index 3, and step 2 opens a project
 * detail or a novice web page; both then close this activity. Back, including the complete text,
 * only finishes it.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.privono.app.BaseActivity;
import cn.privono.app.bean.AppConfigBean;

import com.privono.app.R;

import java.util.Locale;

import unnamed.AccountManager;
import unnamed.ActivityLauncher;

public class RegisterSuccessActivity extends BaseActivity {
    TextView completeButtonText;
    Button step1Button;
    Button step2Button;
    TextView subtitleText;
    private TextView step1RewardText;
    private TextView step2RewardText;
    private TextView step1BonusText;
    private TextView step2BonusText;

    @Override
    protected void onArgumentsChanged() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        completeButtonText = (TextView) findViewById(R.id.complete);
        step1Button = (Button) findViewById(R.id.btnStep1);
        step2Button = (Button) findViewById(R.id.btnStep2);
        step1RewardText = (TextView) findViewById(R.id.tv3Step1);
        step2RewardText = (TextView) findViewById(R.id.tv3Step2);
        step1BonusText = (TextView) findViewById(R.id.tv2Step1);
        step2BonusText = (TextView) findViewById(R.id.tv2Step2);
        // Each %s is filled in first, here with the int 2188 and then the string "15%", so
        // Html.fromHtml colors only the inserted value.
        Spanned s = Html.fromHtml(String.format(Locale.getDefault(), "注册即送<FONT COLOR='#F86B6B'>%s</FONT>元现金红包", 2188));
        Spanned s1 = Html.fromHtml(String.format(Locale.getDefault(), "新人专享升至<FONT COLOR='#F86B6B'>%s</FONT>高收益", "15%"));
        step1BonusText.setText(s);
        step2BonusText.setText(s1);
        // If the config is null, the layout's own reward text stays and the step-2 button gets no
        // listener.
        AppConfigBean appConfig = AccountManager.getInstance().getStorage().getConfig();
        if (appConfig != null) {
            // Empty config text leaves the text from the layout in place.
            if (!TextUtils.isEmpty(appConfig.registerSuccessStepRewardInfoV2)) {
                step1RewardText.setText(appConfig.registerSuccessStepRewardInfoV2);
            }
            if (!TextUtils.isEmpty(appConfig.accountMonitor)) {
                // The listener is attached only when accountMonitor is non-empty; otherwise the
                // step-2 button has no click listener.
                step2Button.setOnClickListener(v -> {
                    // A positive project id opens that project; zero or a negative id falls back
                    // to noviceActivityUrl.
                    if (appConfig.registerSuccessNoviceProjectId > 0) {
                        ActivityLauncher.startWalletOrProjectDetail(v.getContext(), appConfig.registerSuccessNoviceProjectId);
                    } else {
                        ActivityLauncher.startWebPage(v.getContext(), appConfig.noviceActivityUrl);
                    }
                    finish();
                });
            }
        }
        step1Button.setOnClickListener(v -> {
            // This activity finishes after starting the main screen, so pressing back from there
            // does not return to it.
            ActivityLauncher.startMainAtIndex(this,3);
            finish();
        });
        completeButtonText.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
