/*
 * Feeds a ViewPager with one banner page per ProjectBean. instantiateItem inflates a fresh page
 * each time, adds it to the container, caches the context and an asset typeface, and binds the
 * page through bindView. A tap on the page opens the project's detail by id. bindView fills in the
 * title, rate, interest labels, duration, available amount and progress. It greys out sold-out and
 * repaying projects and picks a corner tag from computeTagType. setProjects notifies the pager,
 * and getItemPosition makes it rebuild every page from the new list.
 */
package cn.privono.app.ui.two.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ToastUtils;

public class ListBannerPagerAdapter extends PagerAdapter {

  private List<ProjectBean> projects = new ArrayList<>();

  private Typeface typeface;
  private Context context;

  ListBannerPagerAdapter() {}

  public void setProjects(List<ProjectBean> projects) {
    // The list is kept as given, not copied; null is allowed and counts as zero pages.
    this.projects = projects;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return projects == null ? 0 : projects.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View convertView = LayoutInflater.from(container.getContext())
        .inflate(R.layout.fragment_banner, container, false);
    container.addView(convertView);
    // bindView reads context for drawables, so it has to be set before bindView runs below.
    context = container.getContext();
    if (typeface == null)
      typeface = Typeface.createFromAsset(container.getContext().getAssets(), "alternate.ttf");
    final ProjectBean projectBean = projects.get(position);
    bindView(convertView, projectBean);
    convertView.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(v.getContext(), projectBean.id));
    return convertView;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // Pages are the views themselves, matching isViewFromObject below.
    container.removeView((View) object);
  }

  /**
   * Categories 2 and 3 map to negative codes that no case in bindView's tag switch matches, so
   * those projects get no tag image; otherwise the tag follows newPreferential.
   */
  private int computeTagType(ProjectBean bean) {
    switch (bean.categoryId) {
      case 2:
        return -1;
      case 3:
        return -2;
      default:
        return bean.newPreferential;
    }
  }

  private void bindView(@NonNull View convertView, ProjectBean projectBean) {
    TextView title, incomeDesc, timeDesc;
    TextView income;
    TextView label1, label2, label3;

    TextView moneyDesc, time, money;  // 普通标的金额和时间
    ProgressBar progressBar;

    ImageView tag, repayment_tag; // 优惠标签， 是否已满标

    ConstraintLayout layout;
    FrameLayout fl_bg;

    title = (TextView) convertView.findViewById(R.id.title);
    layout = (ConstraintLayout) convertView.findViewById(R.id.layout);
    income = (TextView) convertView.findViewById(R.id.income);
    incomeDesc = (TextView) convertView.findViewById(R.id.incomeDesc);
    timeDesc = (TextView) convertView.findViewById(R.id.timeDesc);
    label1 = (TextView) convertView.findViewById(R.id.label1);
    label2 = (TextView) convertView.findViewById(R.id.label2);
    label3 = (TextView) convertView.findViewById(R.id.label3);
    moneyDesc = (TextView) convertView.findViewById(R.id.moneyDesc);
    time = (TextView) convertView.findViewById(R.id.time);
    money = (TextView) convertView.findViewById(R.id.money);
    progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
    tag = (ImageView) convertView.findViewById(R.id.tag);
    repayment_tag = (ImageView) convertView.findViewById(R.id.tag_repayment);
    fl_bg = (FrameLayout) convertView.findViewById(R.id.fl_bg);

    // Without a bean, the page keeps its layout defaults once the lookups are done.
    if (projectBean == null) return;

    // 已售罄
    if (projectBean.status == 3) {
      // Sold-out (status 3) and repaying (status 5, below) projects share the grey background and
      // restyled labels, differing only in the stamp image. The label changes are applied only on
      // API 16 and up, where View.setBackground exists.
      repayment_tag.setImageResource(R.mipmap.list_soldout);
      fl_bg.setBackgroundColor(Color.parseColor("#C5C5C5"));
      if (Build.VERSION.SDK_INT>=16) {
        label1.setBackground(context.getResources().getDrawable(R.drawable.shape_label3));
        label2.setBackground(context.getResources().getDrawable(R.drawable.shape_label3_new));
        label3.setBackground(context.getResources().getDrawable(R.drawable.shape_label3_new));
        label1.setTextColor(Color.parseColor("#999999"));
        label2.setTextColor(Color.parseColor("#FFFFFF"));
        label3.setTextColor(Color.parseColor("#FFFFFF"));
      }
    }

    // 还款中
    if (projectBean.status == 5) {
      repayment_tag.setImageResource(R.mipmap.list_repayment);
      fl_bg.setBackgroundColor(Color.parseColor("#C5C5C5"));
      if (Build.VERSION.SDK_INT>=16) {
        label1.setBackground(context.getResources().getDrawable(R.drawable.shape_label3));
        label2.setBackground(context.getResources().getDrawable(R.drawable.shape_label3_new));
        label3.setBackground(context.getResources().getDrawable(R.drawable.shape_label3_new));
        label1.setTextColor(Color.parseColor("#999999"));
        label2.setTextColor(Color.parseColor("#FFFFFF"));
        label3.setTextColor(Color.parseColor("#FFFFFF"));
      }
    }

    title.setText(projectBean.title);

    // Combined rate for newPreferential 3 with projectDuration 13: the user rate and the formatted
    // giveout interest are joined by "%-" and passed to sizeSpan with a 0.6 factor.
    if (projectBean.newPreferential == 3 && projectBean.projectDuration == 13) {
      String format = new DecimalFormat("#0.00").format(projectBean.userInterest) + "%-" + ToastUtils.formatGiveoutInterest(projectBean.giveoutInterestDesc);
      income.setText(ToastUtils.sizeSpan(format, 0.6f));
    } else {
      DecimalFormat df = new DecimalFormat("#0.00");
      String sincome = df.format(projectBean.userInterest);
      SpannableString spannableString = new SpannableString(sincome + "%");
      // Shrinks only the trailing percent sign to 60%, e.g. userInterest 8.5 becomes "8.50%".
      spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      income.setText(spannableString);
    }

    if (projectBean.userRaiseInterest <= 0) {
      label1.setVisibility(View.GONE);
    } else {
      label1.setVisibility(View.VISIBLE);
      // The doubled percent sign prints a literal %, so a value of 1.5 shows as 已加1.5%.
      label1.setText(String.format("已加%s%%", projectBean.userRaiseInterest));
    }
    if (TextUtils.isEmpty(projectBean.giveoutInterestDesc)) {
      label2.setVisibility(View.GONE);
      label3.setVisibility(View.GONE);
    } else {
      label2.setVisibility(View.VISIBLE);
      // A "|" splits the description across label2 and label3. "A|B" fills both, while "A|" splits
      // to just "A", because split drops trailing empty strings, and label3 stays hidden.
      if (projectBean.giveoutInterestDesc.contains("|")) {
        String[] text = projectBean.giveoutInterestDesc.split("\\|");
        if (text.length >= 2) {
          label3.setVisibility(View.VISIBLE);
          label2.setText(text[0]);
          label3.setText(text[1]);
        } else {
          label3.setVisibility(View.GONE);
          // A lone "|" splits to an empty array, so label2 falls back to the whole description.
          label2.setText(text.length > 0 ? text[0] : projectBean.giveoutInterestDesc);
        }
      } else {
        label3.setVisibility(View.GONE);
        label2.setText(projectBean.giveoutInterestDesc);
      }
    }

    // The three label texts are summed, and label3 is hidden past 14 characters, e.g. lengths 5, 6
    // and 4 make 15.
    if (label3.getVisibility() == View.VISIBLE) {
      CharSequence text1 = label1.getText() == null ? "" : label1.getText();
      CharSequence text2 = label2.getText() == null ? "" : label2.getText();
      CharSequence text3 = label3.getText() == null ? "" : label3.getText();
      if (text1.length() + text2.length() + text3.length() > 14) {
        label3.setVisibility(View.GONE);
      }
    }

    SpannableString stime = new SpannableString(projectBean.duration + "天");
    // Shrinks only the trailing 天 to 80%; the amount below does the same for 元.
    stime.setSpan(new RelativeSizeSpan(0.8f), stime.length() - 1, stime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    time.setText(stime);
    // Grouped thousands with no decimals, so 1234567 shows as 1,234,567元.
    String moneyStr = new DecimalFormat("#,###").format(projectBean.able);
    SpannableString smoney = new SpannableString(moneyStr + "元");
    smoney.setSpan(new RelativeSizeSpan(0.8f), smoney.length() - 1, smoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    money.setText(smoney);
    // The cast drops any fraction of percent before it reaches the progress bar.
    progressBar.setProgress((int) projectBean.percent);

    // Codes with no case here, including the negative ones, leave the tag image as the layout sets
    // it.
    switch (computeTagType(projectBean)) {
      case 1:
        tag.setImageResource(R.mipmap.home_novicemarkyellow);
        break;
      case 2:
        tag.setImageResource(R.mipmap.home_bursting_red);
        break;
      case 3:
        tag.setImageResource(R.mipmap.financing_hot);
        break;
      case 4:
        tag.setImageResource(R.mipmap.home_reward_red);
        break;
      case 5:
        tag.setImageResource(R.mipmap.home_presale_red);
        break;
      case 6:
        tag.setImageResource(R.mipmap.home_activity_red);
        break;
      case 9:
        tag.setImageResource(R.mipmap.home_privilege_red);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // Every page is reported as changed, so a data change rebuilds all pages instead of keeping
    // ones bound to the old list.
    return POSITION_NONE;
  }

}
