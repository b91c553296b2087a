/*
 * Shows one project's purchase terms: its rate with two decimals, expected duration, minimum
 * purchase, a raised amount drawn digit by digit, and an investment countdown. bindProject may run
 * before or after the view exists, because it always stores the project and task and onViewReady
 * replays it once the views are found. The countdown row is hidden when the timer finishes or when
 * the project's status is above 2.
 */
package cn.privono.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.IncreaseTextView;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.HintPopup;
import unnamed.TimeUtils;

public class ProjectDetailNewStockFragment extends BaseActionbarFragment implements View.OnClickListener {

  private ProjectBean project;

  private CountDownView countDownView;
  /**
   * Countdown task handed in by bindProject, kept so onViewReady can bind it later.
   */
  private CountDownView.CountDownTask countDownFormatter;
  private TextView rateView;
  private TextView rateTitleView;
  private TextView reduceDayView;
  private TextView minLimitView;
  private ViewGroup stockRaiseContainer;


  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_project_detail_stock, container, false);
    return view;
  }

  @Override
  protected void onViewReady(View contentView) {
    countDownView = (CountDownView) findView(R.id.project_detail_count_down);
    countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
      @Override
      public void onCountDownFinished(CountDownView countDownView) {
        // Hides the whole row holding the timer, not only the timer view, once time runs out.
        View findView = (View) ProjectDetailNewStockFragment.this.countDownView.getParent();
        findView.setVisibility(View.GONE);
      }
    });
    countDownView.setTextFormatter(new CountDownView.TextFormatter() {
      @Override
      public CharSequence format(long millsTime) {
        // Each tick formats the remaining milliseconds through TimeUtils and parses the result as
        // HTML, so markup in the formatted text is applied.
        String string = TimeUtils.formatCountdownDhms("666666", millsTime) + "后投资结束";
        return Html.fromHtml(string);
      }
    });
    rateView = (TextView) findView(R.id.project_detail_rate);
    rateTitleView = (TextView) findView(R.id.project_detail_rate_title);
    reduceDayView = (TextView) findView(R.id.project_detail_reduce_day);
    minLimitView = (TextView) findView(R.id.project_detail_min_limit);
    stockRaiseContainer = (ViewGroup) findView(R.id.project_detail_stock_raise);

    rateTitleView.setOnClickListener(this);

    // Replays a bindProject call that arrived before the views existed.
    if (project != null) {
      bindProject(project, countDownFormatter);
    }

  }

  public void bindProject(ProjectBean projectBean, CountDownView.CountDownTask task) {
    this.project = projectBean;
    this.countDownFormatter = task;
    // Before onViewReady the views are null, so only the fields are stored and nothing is drawn.
    if (countDownView == null || project == null) {
      return;
    }
    rateView.setText(String.format("%.2f", projectBean.userInterest));
    reduceDayView.setText(String.format("预期%d天", projectBean.duration));
    // The amount is wrapped in a red font tag that Html.fromHtml turns into colored text.
    String format = String.format("起购金额 <font color='#FF0000'>%d元</font>", projectBean.moneyMin);
    minLimitView.setText(Html.fromHtml(format));
    // US symbols fix the grouping separator to a comma, which renderCollectAmount matches; for
    // example 1234567 formats as 1,234,567.
    DecimalFormat decimalFormat = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
    String format1 = decimalFormat.format(projectBean.collectamount);
    renderCollectAmount(format1);
    // Status 3 and above hides the countdown row; statuses up to 2 start the given task in the
    // countdown view.
    if (projectBean.status > 2) {
      ((View) countDownView.getParent()).setVisibility(View.GONE);
    } else {
      countDownView.bindTask(task, false);
    }
  }

  private void renderCollectAmount(String targetNum){
    // Old digits are cleared first, so binding again replaces the row instead of appending to it.
    stockRaiseContainer.removeAllViews();
    // 按单个字符拆分
    String[] list = targetNum.split("|");
    // The regex splits the text into single characters and empty pieces are skipped, so "1,234"
    // yields 1, comma, 2, 3, 4.
    for (String number : list) {
      if (TextUtils.isEmpty(number)) {
        continue;
      }
      if (!",".equalsIgnoreCase(number)) {
        IncreaseTextView numView = new IncreaseTextView(context);
        numView.setBackgroundResource(R.drawable.number);
        numView.setTextColor(Color.RED);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        numView.setPadding(15,0,15,0);
        // Each piece that is not a comma is one character of the formatted amount, parsed as its
        // digit value.
        numView.setTextNumber(Integer.parseInt(number));
        stockRaiseContainer.addView(numView);
      } else {
        // Commas are drawn as an image with 5-pixel margins on both sides.
        ImageView comma = new ImageView(context);
        comma.setImageResource(R.drawable.number_comma);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        stockRaiseContainer.addView(comma,params);
      }
    }

  }

  @Override
  public void onClick(View v) {
    // Clicks before any project is bound are ignored.
    if (project == null) {
      return;
    }
    // The popup shows the project's rate hint anchored to the rate title, the only view wired to
    // this listener.
    new HintPopup(context, project.rateHint).show(v);
  }

  @Override
  protected String getTitle() {
    return "";
  }

}
