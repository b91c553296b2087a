/*
 * Full-screen multi-step guide overlay. The constructor wires the quit view and three next buttons
 * to this class, then positions the step-two and step-three images as fractions of the passed
 * width and the rate image near the rateViewX/rateViewY point. Each next tap hides the current
 * layout and shows the following one; the third next tap or the quit view ends the guide through
 * closeGuide.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.privono.app.StoneApp;
import cn.privono.app.ui.MainActivity;

import com.privono.app.R;

public class NewsGuideDialog extends DialogHelper.ProgressDialog implements View.OnClickListener {

  private final ImageView nextStep1Button;
  private final ImageView nextStep2Button;
  private final ImageView nextStep3Button;
  private final View layoutOne;
  private final ImageView rateImage;
  private final View layoutTwo;
  private final View layoutThree;
  private Context context;


  private final int stepOne = 1;
  private final int stepTwo = 2;
  private final int stepThree = 3;

  public NewsGuideDialog(Context context, int mWidth, int style, int rateViewX, int rateViewY) {
    super(context, style);
    this.context = context;
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);
    getWindow().setGravity(Gravity.CENTER);
    setContentView(R.layout.dialog_news_guide);

    View quitImageView = findViewById(R.id.tv_quit_guide);
    quitImageView.setOnClickListener(this);

    nextStep1Button = (ImageView) findViewById(R.id.iv_next_step1);
    nextStep1Button.setOnClickListener(this);
    nextStep2Button = (ImageView) findViewById(R.id.iv_next_step2);
    nextStep2Button.setOnClickListener(this);
    nextStep3Button = (ImageView) findViewById(R.id.iv_next_step3);
    nextStep3Button.setOnClickListener(this);

    layoutOne = findViewById(R.id.layout_one);
    layoutTwo = findViewById(R.id.layout_second);
    layoutThree = findViewById(R.id.layout_third);
    rateImage = (ImageView) findViewById(R.id.iv_rate);

    // UNSPECIFIED with size 0 lets each image measure to its own content size, since the views
    // have not been laid out yet.
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    ImageView secondImage = (ImageView) findViewById(R.id.iv_second);
    secondImage.measure(w, h);
    int bit2 = secondImage.getMeasuredWidth() / 2;
    setStepMargin(stepTwo, mWidth, secondImage, bit2);

    ImageView thridImage = (ImageView) findViewById(R.id.iv_thrid);
    thridImage.measure(w, h);
    int bit3 = thridImage.getMeasuredWidth() / 2;
    setStepMargin(stepThree, mWidth, thridImage, bit3);

    RelativeLayout.LayoutParams rateParams = (RelativeLayout.LayoutParams) rateImage.getLayoutParams();
    rateImage.measure(w, h);
    // The rate image is shifted up and left so the given point falls a fifth of its width in and a
    // quarter of its height down; for example x 500 with width 100 gives leftMargin 480.
    rateParams.leftMargin = rateViewX - rateImage.getMeasuredWidth() / 5;
    rateParams.topMargin = rateViewY - rateImage.getMeasuredHeight() / 4;
    rateImage.setLayoutParams(rateParams);
  }

  private void setStepMargin(int currStep, int windowWidth, ImageView stepView, int bit) {

    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stepView.getLayoutParams();

    // bit is half the image width, so each image is centred on a fraction of the width: step two
    // on three-eighths from the left, so width 1080 and an image 200 wide give 405 - 100 = 305;
    // step three on one-eighth from the right, giving 135 - 100 = 35.
    if (currStep == 2) {
      layoutParams.leftMargin = windowWidth * 3 / 8 - bit;
    } else {
      layoutParams.rightMargin = windowWidth / 8 - bit;
    }

    stepView.setLayoutParams(layoutParams);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_next_step1:
        showStepButtons(stepOne);
        showStepLayout(stepOne);
        break;
      case R.id.iv_next_step2:
        showStepButtons(stepTwo);
        showStepLayout(stepTwo);
        break;
      case R.id.iv_next_step3:
        showStepButtons(stepThree);
        closeGuide();
        break;
      case R.id.tv_quit_guide:
        closeGuide();
        break;
      default:
        break;
    }
  }

  /**
   * 关闭引导页面
   */
  private void closeGuide() {
    // Ending the guide stores the flag as false, posts a ToggleState event and, when MainActivity
    // is found, turns its translucent status off; a missing activity is skipped so dismiss still
    // runs.
    AppSettings.setShowGuide(false);
    EventBus.getInstance().post(new ToggleState());
    MainActivity activity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
    if (activity != null) {
      activity.setTranslucentStatus(false);
    }
    dismiss();
  }

  private void showStepButtons(int focusedStep) {
    // Step 1 leaves only the step-two button, step 2 only the step-three button, and step 3 none.
    nextStep1Button.setVisibility(View.GONE);
    nextStep2Button.setVisibility(focusedStep == stepOne ? View.VISIBLE : View.GONE);
    nextStep3Button.setVisibility(focusedStep == stepTwo ? View.VISIBLE : View.GONE);
  }

  private void showStepLayout(int focusedStep) {
    // layoutOne and the rate image are hidden for every step; step 1 shows layoutTwo, and any
    // later step shows layoutThree.
    layoutThree.setVisibility(focusedStep == stepOne ? View.GONE : View.VISIBLE);
    layoutOne.setVisibility(View.GONE);
    layoutTwo.setVisibility(focusedStep == stepOne ? View.VISIBLE : View.GONE);
    rateImage.setVisibility(View.GONE);
  }

}
