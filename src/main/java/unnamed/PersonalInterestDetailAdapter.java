/*
 * Feeds a sticky-header list with the due entries of one investment detail bean. setInvestDetail
 * normalizes the bean, marks entries gray and records section offsets, then asks the list to
 * redraw. getView and getHeaderView both read the shared investDetail field and reuse inflated
 * views through holder objects kept in each view's tag. Every row reports header id 0, so one
 * header sits above all rows, while the SectionIndexer methods map between positions and the
 * two-entry sectionOffsets array.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.InvestDetailBean;
import cn.privono.app.view.DashLineVeticalView;

import com.privono.app.R;
import com.luki.x.util.WidgetUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

public class PersonalInterestDetailAdapter extends BaseAdapter implements SectionIndexer,
        StickyListHeadersAdapter {
    /**
     * Start position of each section: index 0 stays 0, and index 1 becomes the entry count once a
     * list with two or more entries is set.
     */
    private int[] sectionOffsets = {0, 0};
    private Context context;
    /**
     * Replaced only through setInvestDetail, which always stores a non-null bean with a non-null
     * dueBeanList.
     */
    private InvestDetailBean investDetail = new InvestDetailBean();

    public PersonalInterestDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument becomes a new bean and a null list becomes an empty list, so getCount then
     * returns 0 rather than failing; the passed bean itself is mutated and kept.
     */
    public void setInvestDetail(InvestDetailBean investDetail) {
        if (investDetail == null)
            investDetail = new InvestDetailBean();

        investDetail.dueBeanList = investDetail.dueBeanList == null ? new ArrayList
                <InvestDetailBean.DueBean>() : investDetail.dueBeanList;
        {
            // every entry after the first one with status 1 is shown grayed out
            boolean seleted = false;
            // Trace with statuses 0, 1, 0, 1: entries 0 and 1 are left alone and entries 2 and 3
            // get gray = 1. This loop only ever sets gray and never clears it, so a bean passed in
            // twice keeps its earlier marks.
            for (InvestDetailBean.DueBean dueBean : investDetail.dueBeanList){
                if (seleted){
                    dueBean.gray = 1;
                }
                if (dueBean.status == 1){
                    seleted = true;
                }

            }
        }
        // Only lists of two or more entries update offset 1, e.g. five entries give {0, 5};
        // shorter lists leave whatever a previous call stored, which starts as 0.
        if (investDetail.dueBeanList.size() > 1) {
            sectionOffsets[1] = (investDetail.dueBeanList.size());
        }
        this.investDetail = investDetail;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return investDetail.dueBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return getDueBean(i);
    }

    /**
     * Positions outside the list fail the same way List.get does, so callers must stay below
     * getCount.
     */
    public InvestDetailBean.DueBean getDueBean(int position) {
        return investDetail.dueBeanList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;
        // A null convertView means a fresh row: inflate it and cache the looked-up children in a
        // holder stored as its tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.fragment_personal_interest_detail_item, viewGroup, false);
            convertView.setTag(holder);

            holder.dateText = (TextView) convertView.findViewById(R.id.personal_project_date);
            holder.moneyText = (TextView) convertView.findViewById(R.id.personal_project_money);
            holder.statusText = (TextView) convertView.findViewById(R.id
                    .personal_project_status_text);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id
                    .personal_project_status);
            holder.divider = convertView.findViewById(R.id.personal_project_divider);
            holder.bottomLayout = convertView.findViewById(R.id.layout_bottom);
            holder.leftView = convertView.findViewById(R.id.tv_left);
            holder.interestText = (TextView) convertView.findViewById(R.id.tv_interest);

            holder.topLine = (DashLineVeticalView) convertView.findViewById(R.id.top_line);
            holder.bottomLine = (DashLineVeticalView) convertView.findViewById(R.id.bottom_line);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        InvestDetailBean.DueBean item = getDueBean(i);
        // Recycled rows keep their old visibility, so every branch sets both dash lines. With a
        // single entry, position 0 is also the last, and the first branch wins: top line hidden,
        // bottom line visible.
        if (i == 0) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (i == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Status 1 gets the selected drawable; any other status gets the unselected one.
        holder.statusIcon.setImageResource(item.status == 1 ? R.drawable.loginregister_select :
                R.drawable.loginregister_unselected);
        if (item.dueDate != null && item.dueDate.contains("收益中")) {
            holder.dateText.setTextColor(Color.parseColor("#4989FE"));
        } else {
            holder.dateText.setTextColor(Color.parseColor("#424751"));
        }
        holder.dateText.setText(item.dueDate);
        holder.statusText.setText(item.statusDesc);
        holder.moneyText.setText(item.dueAmount);
        // Kept apart from the dash-line check so that a one-entry list still runs this logic on
        // its only row. The bottom layout shows toWalletRedenvelope only when toWalletUISwitch is
        // 1, and every other row hides it explicitly because views are recycled.
        if (i == getCount() - 1) {
            if (investDetail.toWalletUISwitch == 1) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.leftView.setVisibility(View.VISIBLE);
                holder.interestText.setText(investDetail.toWalletRedenvelope);
            } else {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.leftView.setVisibility(View.GONE);
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.leftView.setVisibility(View.GONE);
        }
        // These colors are always applied after the date colors above, so dateText ends
        // #4989FE for earning rows and LTGRAY or 0xFF333333 otherwise.
        holder.moneyText.setTextColor(item.gray == 1 ? Color.LTGRAY : 0xFF333333);
        holder.dateText.setTextColor(item.dueDate != null && item.dueDate.contains("收益中")
                ? Color.parseColor("#4989FE") : (item.gray == 1 ? Color.LTGRAY : 0xFF333333));
        holder.statusText.setTextColor(item.gray == 1 ? Color.LTGRAY :0xFF333333);
        return convertView;
    }

    static class ItemHolder {
        TextView dateText;
        TextView moneyText;
        TextView statusText;
        ImageView statusIcon;
        View divider;
        View bottomLayout;
        View leftView;
        TextView interestText;
        DashLineVeticalView topLine;
        DashLineVeticalView bottomLine;
    }

    /**
     * Binds the single header from the bean's moneyStatus, wallet flags, card number and bank
     * code, reusing the holder in the tag just as getView does.
     */
    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.fragment_personal_interest_detail_item_header, viewGroup, false);
            convertView.setTag(holder);
            holder.cardText = (TextView) convertView.findViewById(R.id.personal_card);
            holder.helpText = (TextView) convertView.findViewById(R.id.personal_help);
            holder.cardIcon = (ImageView) convertView.findViewById(R.id.personal_card_icon);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.helpText.setText(investDetail.moneyStatus);
        // When toWallet is 1, the wallet icon and a fixed label are shown. Otherwise the icon
        // comes from WidgetUtils.getRes, called with the name "bank_" plus bankCode and with
        // R.drawable.bank_default, and the card number is shown.
        if (investDetail.toWallet == 1) {
            holder.cardIcon.setImageResource(R.drawable.project_list_wallet_icon);
            holder.cardText.setText("账户余额");
        } else {
            holder.cardIcon.setImageResource(WidgetUtils.getRes(StoneApp.getContext(), R.drawable
                            .bank_default,
                    "bank_" + investDetail.bankCode, WidgetUtils.ResType.DRAWABLE));
            holder.cardText.setText(investDetail.cardNo);
        }
        // When fromWallet is 1, the card text is hidden and tapping the icon toasts fromWalletTip,
        // read from investDetail at click time. The else branch removes the listener so that a
        // recycled header does not stay clickable.
        if (investDetail.fromWallet == 1) {
            holder.cardText.setVisibility(View.GONE);
            holder.cardIcon.setImageResource(R.drawable.dialog_notify);
            holder.cardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(investDetail.fromWalletTip);
                }
            });
        } else {
            holder.cardText.setVisibility(View.VISIBLE);
            holder.cardIcon.setOnClickListener(null);
        }
        holder.cardIcon.setVisibility(View.INVISIBLE);
        holder.cardText.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Every position returns 0, so the sticky list treats all rows as one group under a single
     * header.
     */
    @Override
    public long getHeaderId(int i) {
        return 0;
    }

    class HeaderHolder {
        TextView helpText;
        TextView cardText;
        ImageView cardIcon;
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    /**
     * A single empty title, which getSections returns as the sections array.
     */
    public String[] getSectionTitles() {
        return new String[]{""
        };
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Guards an empty offsets array; out-of-range indexes are then clamped, e.g. index 5 reads
        // offset 1 and index -3 reads offset 0.
        if (sectionOffsets.length == 0) {
            return 0;
        }

        if (sectionIndex >= sectionOffsets.length) {
            sectionIndex = sectionOffsets.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionOffsets[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first offset greater than position. With offsets {0,
        // 5}, position 2 stops at i = 1 and gives 0, while position 5 passes both and gives 1.
        // With {0, 0}, every non-negative position gives 1 and a negative position gives -1.
        for (int i = 0; i < sectionOffsets.length; i++) {
            if (position < sectionOffsets[i]) {
                return i - 1;
            }
        }
        return sectionOffsets.length - 1;
    }
}
