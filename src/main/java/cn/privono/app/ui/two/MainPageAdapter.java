/*
 * Shows a list of ProjectBean items as cards inflated from page_item_project and also gives each
 * item's badge type to LabelItemDecoration. setProjects copies the given list into the adapter's
 * own list and redraws everything. onCreateViewHolder inflates a card and keeps the parent's
 * context, which bindProject later uses for text scaling. bindProject fills the rate, label chips,
 * accrual text, duration and tagline from the bean and makes a tap open the detail screen by
 * project id. getLabelType maps categoryId 3 and 2 to the bottom badges -2 and -1 and otherwise
 * passes newPreferential through.
 */
package cn.privono.app.ui.two;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ToastUtils;

public class MainPageAdapter extends RecyclerView.Adapter implements LabelItemDecoration.LabelTypeProvider {

    /**
     * Set again each time a holder is created and null before the first; bindProject uses it only
     * in the newPreferential 3 with projectDuration 13 branch.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProject((ProjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProjectViewHolder(parent, viewType);
    }

    public ProjectViewHolder createProjectViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_item_project, parent, false);
        context = parent.getContext();
        return new ProjectViewHolder(view);
    }

    /**
     * Always two decimals, for example 8.5 gives "8.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public void bindProject(ProjectViewHolder holder, int position) {
        ProjectBean projectBean = projects.get(position);
        holder.title.setText(projectBean.title);

        // This combination shows the rate followed by "%-" and the formatted description, with a
        // scaled text size; every other item restores the default size below.
        if (projectBean.newPreferential == 3 && projectBean.projectDuration == 13) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            SpannableString spannableString = ToastUtils.toSpannable(decimalFormat.format(projectBean.userInterest) + "%-" + ToastUtils.formatDesc(projectBean.giveoutInterestDesc), 0.6f);
            holder.income.setText(spannableString);
            holder.income.setTextSize(ToastUtils.scaleTextSize(context, 6));
        } else {
            SpannableString spannableString = new SpannableString(decimalFormat.format(projectBean.userInterest) + "%");
            // Shrinks only the trailing "%" to 60%; for "8.50%" the span covers index 4 to 5.
            spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.income.setText(spannableString);
            // Holders are reused, so the pixel size captured in the constructor must be restored
            // after a special-case bind shrank it.
            holder.income.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultIncomeTextSize);
        }
        // label1 shows only a positive raise, for example 1.5 gives "已加1.5%".
        if (projectBean.userRaiseInterest <= 0) {
            holder.label1.setVisibility(View.GONE);
        } else {
            holder.label1.setVisibility(View.VISIBLE);
            holder.label1.setText("已加" + projectBean.userRaiseInterest + "%");
        }
        if (!TextUtils.isEmpty(projectBean.giveoutInterestDesc)) {
            holder.label2.setVisibility(View.VISIBLE);
            // Splits on a literal "|": "A|B" fills label2 and label3, "A|B|C" drops C, "A|" gives
            // one part and hides label3, and "|" alone gives no parts and hides label2 too.
            if (projectBean.giveoutInterestDesc.contains("|")) {
                String[] split = projectBean.giveoutInterestDesc.split("\\|");
                if (split.length >= 2) {
                    holder.label3.setVisibility(View.VISIBLE);
                    holder.label2.setText(split[0]);
                    holder.label3.setText(split[1]);
                } else {
                    holder.label3.setVisibility(View.GONE);
                    if (split.length == 1) {
                        holder.label2.setText(split[0]);
                    } else {
                        holder.label2.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.label3.setVisibility(View.GONE);
                holder.label2.setText(projectBean.giveoutInterestDesc);
            }
        } else {
            holder.label2.setVisibility(View.GONE);
            holder.label3.setVisibility(View.GONE);
        }

        // When a third label shows, it is dropped if the visible label texts total more than 14
        // characters, for example 6 + 5 + 4 = 15.
        if (holder.label3.getVisibility() == View.VISIBLE) {
            CharSequence text1 = holder.label1.getVisibility() != View.VISIBLE || holder.label1.getText() == null ? "" : holder.label1.getText();
            CharSequence text2 = holder.label2.getText() == null ? "" : holder.label2.getText();
            CharSequence text3 = holder.label3.getText() == null ? "" : holder.label3.getText();
            if (text1.length() + text2.length() + text3.length() > 14) {
                holder.label3.setVisibility(View.GONE);
            }
        }
        // Only types 1 to 3 set desc2; any other value clears it.
        switch (projectBean.countInterestType) {
            case 1:
                holder.desc2.setText("周末也计息");
                break;
            case 2:
                holder.desc2.setText("次日起息");
                break;
            case 3:
                holder.desc2.setText("后日起息");
                break;
            default:
                holder.desc2.setText("");
                break;
        }
        // 投资期限
        SpannableString spannableString = new SpannableString(projectBean.duration + "天期限");
        // The span covers the number before "天期限", for example "30" in "30天期限"; a relative size of
        // 1.0 leaves its size as is.
        spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.desc1.setText(spannableString);
        //desc
        switch (projectBean.newPreferential) {
            case 6:
                holder.desc.setText("精彩活动,更多收益");
                break;
            case 1:
                holder.desc.setText("新手专享");
                break;
            case 2:
                holder.desc.setText("高息福利,快抢");
                break;
            case 3:
                holder.desc.setText("拿定期收益,享活期便利");
                break;
            case 9:
                holder.desc.setText("特权专享,尊贵体验");
                break;
            default:
                holder.desc.setText("精选产品,更优推荐");
                break;
        }
        // The listener captures this bean, so a tap opens the id bound at that time, and each
        // rebind replaces the listener.
        holder.itemView.setOnClickListener(v -> {
            ActivityLauncher.startWalletOrProjectDetail(v.getContext(), projectBean.id);
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }


    /**
     * Holds the card's views; defaultIncomeTextSize is the income view's layout size in pixels,
     * read once at creation.
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView income;
        TextView incomeDesc;
        LinearLayout secondDescLayout;
        TextView desc;
        TextView label1;
        TextView desc1;
        TextView desc2;
        TextView label2;
        TextView label3;
        float defaultIncomeTextSize;

        ProjectViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            income = (TextView) itemView.findViewById(R.id.income);
            defaultIncomeTextSize = income.getTextSize();
            incomeDesc = (TextView) itemView.findViewById(R.id.incomeDesc);
            desc = (TextView) itemView.findViewById(R.id.desc);
            label1 = (TextView) itemView.findViewById(R.id.label1);
            desc1 = (TextView) itemView.findViewById(R.id.desc1);
            desc2 = (TextView) itemView.findViewById(R.id.desc2);
            label2 = (TextView) itemView.findViewById(R.id.label2);
            label3 = (TextView) itemView.findViewById(R.id.label3);
            secondDescLayout = (LinearLayout) itemView.findViewById(R.id.secondDescLayout);
        }
    }

    /**
     * The adapter owns this list; setProjects copies entries into it rather than keeping the
     * caller's list.
     */
    private List<ProjectBean> projects = new ArrayList<>();

    public void setProjects(List<ProjectBean> projects) {
        this.projects.clear();
        this.projects.addAll(projects);
        notifyDataSetChanged();
    }

    @Override
    public int getLabelType(int position) {
        // categoryId 3 gives the bottom repayment badge (-2) and 2 the bottom full badge (-1); any
        // other category passes newPreferential through, so newPreferential 1 gives top badge 1.
        switch (projects.get(position).categoryId) {
            case 3:
                return -2;
            case 2:
                return -1;
            default:
                return projects.get(position).newPreferential;
        }
    }
}
