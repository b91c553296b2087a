/*
 * Customer-service screen with three tappable rows and a back icon. The activity is the click
 * listener for all three rows, and onClick routes each tap by view id to a dialog, a web page or
 * the feedback screen.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.View;

import cn.privono.app.BaseActivity;
import cn.privono.app.widget.MessageView;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.ServiceDialog;

public class PersonServiceActivity extends BaseActivity implements View.OnClickListener{
    MessageView dialServiceView;
    MessageView commonQuestionView;
    MessageView opinionFeedbackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_service);
        dialServiceView = (MessageView) findViewById(R.id.dial_service);
        commonQuestionView = (MessageView) findViewById(R.id.common_question);
        opinionFeedbackView = (MessageView) findViewById(R.id.opinion_feedback);
        dialServiceView.setOnClickListener(this);
        commonQuestionView.setOnClickListener(this);
        opinionFeedbackView.setOnClickListener(this);
        // The back icon calls onBackPressed, so it behaves the same as the system back key.
        findViewById(R.id.icon_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onClick(View v) {
        // A tap from any view id not listed here matches no case and does nothing.
        switch (v.getId()){
            case R.id.dial_service:
               // A new dialog is built on every tap, using the `activity` field inherited from the
               // base class.
               ServiceDialog dialog = new ServiceDialog(activity);
               dialog.show();
                break;
            case R.id.common_question:
                ActivityLauncher.startWebPage(this,"https://mobile-app.example/Public/static_common/web/base/customer_service/normal_problems_index.html");
                break;
            case R.id.opinion_feedback:
                ActivityLauncher.startFeedback(this);
                break;
        }
    }
}
