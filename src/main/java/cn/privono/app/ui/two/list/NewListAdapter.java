/*
 * Shows a list of project beans as RecyclerView rows, plus one trailing footer row with sale
 * summary counts. getItemCount reports one more position than there are items, and getItemViewType
 * marks that extra position as TYPE_FOOTER. createHolder and ItemViewHolder inflate and look up
 * views per type, and bindHolder fills either a project row or the footer's texts and click
 * handlers. setItems and setSaleMsg replace state and refresh the whole list, while getLabelType
 * gives LabelItemDecoration a label code per row.
 */
package cn.privono.app.ui.two.list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectSaleMsgBean;
import cn.privono.app.ui.two.LabelItemDecoration;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ProjectStatusListFragment;

public class NewListAdapter extends RecyclerView.Adapter implements LabelItemDecoration.LabelTypeProvider {


    /**
     * Project rows use the base adapter's default view type 0, so the footer type must differ from
     * 0.
     */
    public static final int TYPE_FOOTER = 1;

    /**
     * Always shows two decimals and at least one integer digit, e.g. 5.5 becomes "5.50".
     */
    private DecimalFormat interestFormat = new DecimalFormat("#0.00");

    /**
     * Stays 0 until the first createHolder call that sees a parent with a usable width.
     */
    private float footerWidth = 0;
    /**
     * The adapter's own list; setItems copies into it rather than keeping the caller's list.
     */
    private List<ProjectBean> items = new ArrayList<>();
    private ProjectSaleMsgBean saleMsg;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns an ItemViewHolder for both view types.
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        // The extra last position is the footer with the sale summary
        if (position == items.size()) return TYPE_FOOTER;
        // Every position below items.size() gets the default type 0.
        return super.getItemViewType(position);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        if (footerWidth == 0) {
            // For example, a width of 1080, an x of 0 and a right padding of 30 give 1050. If the
            // parent is not laid out yet, the result can be 0 and the next call tries again.
            footerWidth = parent.getWidth() + parent.getX() - parent.getPaddingRight();
        }
        View inflate;
        if (viewType == TYPE_FOOTER) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_footer, parent, false);
        } else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
        }
        // Passing viewType lets the holder look up only that layout's views, leaving the other
        // type's fields null.
        return new ItemViewHolder(inflate, viewType);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            ProjectBean itemBean = items.get(position);
            holder.layoutRoot.setBackgroundResource(R.mipmap.list_bg);
            holder.title.setText(itemBean.title);
            // For example, 8.5 becomes "8.50%", and the span below shrinks only the final "%" to
            // 60%.
            SpannableString content = new SpannableString(interestFormat.format(itemBean.userInterest) + "%");
            content.setSpan(new RelativeSizeSpan(0.6f), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.income.setText(content);
            // The font is loaded from assets again on every project-row bind.
            Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "alternate.ttf");
            holder.income.setTypeface(typeface);
            // A zero or negative raise hides label1.
            if (itemBean.userRaiseInterest <= 0d) {
                holder.label1.setVisibility(View.GONE);
            } else {
                holder.label1.setVisibility(View.VISIBLE);
                holder.label1.setText("已加" + itemBean.userRaiseInterest + "%");
            }
            if (TextUtils.isEmpty(itemBean.giveoutInterestDesc)) {
                holder.label2.setVisibility(View.GONE);
                holder.label3.setVisibility(View.GONE);
            } else {
                holder.label2.setVisibility(View.VISIBLE);
                if (itemBean.giveoutInterestDesc.contains("|")) {
                    // split takes a regex, so the pipe is escaped. "A|B" gives A and B. "|B" gives
                    // an empty label2 and B. "A|" gives only ["A"] because trailing empty parts
                    // are dropped. "|" gives an empty array, which the length check below guards.
                    // Parts after the second are ignored.
                    String[] titles = itemBean.giveoutInterestDesc.split("\\|");
                    if (titles.length >= 2) {
                        holder.label3.setVisibility(View.VISIBLE);
                        holder.label2.setText(titles[0]);
                        holder.label3.setText(titles[1]);
                    } else {
                        holder.label3.setVisibility(View.GONE);
                        holder.label2.setText(titles.length > 0 ? titles[0] : "");
                    }
                } else {
                    holder.label3.setVisibility(View.GONE);
                    holder.label2.setText(itemBean.giveoutInterestDesc);
                }
            }
            // The last character, "天", is drawn at 80% size.
            SpannableString time = new SpannableString(itemBean.duration + "天");
            time.setSpan(new RelativeSizeSpan(0.8f), time.length() - 1, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.time.setText(time);
            holder.time.setTypeface(typeface);
            DecimalFormat format = new DecimalFormat("#,###");
            // Groups thousands with commas, e.g. 12345 becomes "12,345" before "元" is appended.
            String formatStr = format.format(itemBean.able);
            SpannableString money = new SpannableString(formatStr + "元");
            money.setSpan(new RelativeSizeSpan(0.8f), money.length() - 1, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.money.setText(money);
            holder.money.setTypeface(typeface);
            // The int cast drops any fraction of percent.
            holder.progressBar.setProgress((int) itemBean.percent);
            // Each bind replaces the listener left by a recycled holder, so the click opens this
            // position's bean.
            holder.itemView.setOnClickListener(v -> {
                ActivityLauncher.startWalletOrProjectDetail(v.getContext(), itemBean.id);
            });
            // Hide the third label when all labels together would be too long
            if (holder.label3.getVisibility() == View.VISIBLE) {
                CharSequence l1 = holder.label1.getVisibility() != View.VISIBLE || holder.label1.getText() == null ? "" : holder.label1.getText();
                CharSequence l2 = holder.label2.getText() == null ? "" : holder.label2.getText();
                CharSequence l3 = holder.label3.getText() == null ? "" : holder.label3.getText();
                // This runs after all three texts are set. For example, label lengths of 6, 5 and
                // 4 give 15, which exceeds 14, so label3 is hidden.
                if (l1.length() + l2.length() + l3.length() > 14) {
                    holder.label3.setVisibility(View.GONE);
                }
            }
        } else {
            // With no sale message yet, the footer keeps whatever text and listeners it already
            // had.
            if (saleMsg != null) {
                holder.desc1.setText(String.format("已售罄产品%s个", saleMsg.sellOutCount));
                holder.desc2.setText(String.format("已还款产品%s个", saleMsg.repaymentCount));
                holder.desc1.setOnClickListener(v -> {
                    Bundle args = new Bundle();
                    // Type 3 opens the sold-out list; the repaid button below passes 5 to the same
                    // fragment class.
                    args.putInt("_TYPE", 3);
                    ActivityLauncher.startStoneList(v.getContext(), "已售罄", ProjectStatusListFragment.class, args);
                });

                holder.desc2.setOnClickListener(v -> {
                    Bundle args = new Bundle();
                    args.putInt("_TYPE", 5);
                    ActivityLauncher.startStoneList(v.getContext(), "已还款", ProjectStatusListFragment.class, args);
                });

            }
        }


    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty list still shows one footer row.
        return items.size() + 1;
    }

    public void setItems(List<ProjectBean> items) {
        // Clearing and then copying keeps later changes to the caller's list out of the adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getLabelType(int position) {
        // The footer position and an empty list both give 0. Category 2 maps to -1 and category 3
        // to -2. Any other category falls back to the bean's newPreferential value.
        if (items.size() == 0 || items.size() == position) return 0;
        switch (items.get(position).categoryId) {
            case 2:
                return -1;
            case 3:
                return -2;
            default:
                return items.get(position).newPreferential;
        }
    }

    public ProjectBean getItem(int position) {
        // The footer position returns the last project.
        if (items.size() == position) {
            return items.get(position - 1);
        }
        return items.get(position);
    }

    public void setSaleMsg(ProjectSaleMsgBean saleMsg) {
        this.saleMsg = saleMsg;
        // Refreshes every row even though only the footer uses saleMsg.
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled only for footer holders and null in project-row holders.
         */
        TextView desc1, desc2;

        ConstraintLayout layoutRoot;
        /**
         * Filled only for project-row holders and null in footer holders.
         */
        TextView title, income, incomeDesc, desc, label1, label2, label3, money, time;
        ProgressBar progressBar;

        ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != TYPE_FOOTER) {
                layoutRoot = itemView.findViewById(R.id.layout);
                title = itemView.findViewById(R.id.title);
                income = itemView.findViewById(R.id.income);
                incomeDesc = itemView.findViewById(R.id.incomeDesc);
                desc = itemView.findViewById(R.id.desc);
                label1 = itemView.findViewById(R.id.label1);
                label2 = itemView.findViewById(R.id.label2);
                label3 = itemView.findViewById(R.id.label3);
                money = itemView.findViewById(R.id.money);
                time = itemView.findViewById(R.id.time);
                progressBar = itemView.findViewById(R.id.progressBar);
            } else {
                desc1 = itemView.findViewById(R.id.desc1);
                desc2 = itemView.findViewById(R.id.desc2);
            }
        }
    }
}
