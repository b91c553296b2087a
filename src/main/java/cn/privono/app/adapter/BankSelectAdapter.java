/*
 * Shows the user's bound bank cards in a recycler list hosted by a RecyclerViewFragment, with a
 * placeholder row when no card list is held. Loading starts in setLayoutResId, which asks
 * ServerApi for the bound cards. Both the success and failure callbacks pass through setBanks,
 * which stores the list, signals the owning fragment and redraws. restoreState can instead supply
 * the list and the click mode from a bundle. The clickable flag decides whether a tapped card is
 * handed back to the fragment or opens the card detail screen.
 */
package cn.privono.app.adapter;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.privono.app.bean.BankResultBean;
import cn.privono.app.ui.fragment.recycler.RecyclerViewFragment;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BankCardFragment;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.BankIconUtil;
import unnamed.ToastUtils;
import unnamed.Tagged;

@Tagged(value = "银行选择列表")
public class BankSelectAdapter extends RecyclerViewFragment.RVAdapter {

    // view type for the "no bank card" placeholder row
    private static final int NULL_VIEW_TYPE = 10000;

    /**
     * Null until a load or restore fills it, and set back to null after any failed request.
     */
    private List<BankResultBean.BankBean> bankList;

    /**
     * Read from the "enable_click" bundle key, which defaults to true when the key is absent.
     */
    private boolean clickable;

    /**
     * Only the placeholder type gets the null_bankcard layout; every other view type is a card row
     * built from item_bank.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == NULL_VIEW_TYPE) {
            return new NullBankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.null_bankcard, viewGroup, false));
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bank, viewGroup, false);
        return new BankViewHolder(view);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Any exception while reading the bundle is printed and ignored, so fields not yet read
        // keep their previous values.
        try {
            bankList = (List<BankResultBean.BankBean>) bundle.getSerializable("_DATA");
            clickable = bundle.getBoolean("enable_click", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The placeholder type is returned only for position 0 while the list is null or empty; every
     * other position uses the base class type.
     */
    @Override
    public int getItemViewType(int position) {
        if (bankList == null || bankList.size() == 0) {
            if (position == 0) return NULL_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == NULL_VIEW_TYPE) {
            return;
        }
        BankViewHolder bankViewHolder = (BankViewHolder) viewHolder;
        // The adapter position indexes the card list directly, because card rows and the
        // placeholder are never shown together.
        BankResultBean.BankBean bank = this.bankList.get(position);
        bankViewHolder.bankNameView.setText(bank.bankName);
        // Shows only the last four characters of the card number; for "6222001234" this gives
        // "1234".
        bankViewHolder.cardTailView.setText(bank.bankCardNo.substring(bank.bankCardNo.length() - 4));
        bankViewHolder.payWayView.setText(bank.payTypeDesc);
        bankViewHolder.bankLogoView.setImageResource(BankIconUtil.getLargeLogoRes(bank));
        bankViewHolder.cardView.setBackgroundResource(BankIconUtil.getBackgroundRes(bank));
        bankViewHolder.payWayIconView.setBackgroundResource(BankIconUtil.getQuickPayIconRes(bank));
        if (clickable) {
            // In selection mode the tapped card and a "position:N" label are passed to
            // setLayoutResIdWithArgs with -1 instead of a page number. N is read when the tap
            // happens, not when the row is bound.
            bankViewHolder.itemView.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putString("position","position:" + bankViewHolder.getAdapterPosition());
                args.putSerializable("_CHOOSE",bank);
                setLayoutResIdWithArgs(-1,args);
            });
        } else {
            // Outside selection mode the card id is sent as a string under "BANKID" to the bank
            // card detail screen.
            bankViewHolder.itemView.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("BANKID", "" + bank.id);
                ActivityLauncher.startBankCardDetail(recyclerView.getContext(),"我的银行卡",BankCardFragment.class,bundle);
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields one row for the placeholder. An empty list yields zero rows, so the
        // placeholder appears only while the list is null.
        return bankList == null ? 1 : bankList.size();
    }

    @Override
    public void setLayoutResId(int page) {
        pageIndex = page;
        // hasMore() is always false here, so the request task is built with that value and the
        // whole list arrives in one response.
        ServerApi.getBoundBankCards(new RequestTask<List<BankResultBean.BankBean>>(recyclerView.getContext(), hasMore()), new RequestTask.ResultCallback<List<BankResultBean.BankBean>>() {
            @Override
            public void onSuccess(List<BankResultBean.BankBean> result) {
                setBanks(result);
            }

            @Override
            public void onFailure(int i, String s) {
                // Only for code 21016 is the server message shown as a toast; both branches then
                // clear the list.
                if (i != 21016) {
                    setBanks(null);
                } else {
                    ToastUtils.showToast(s);
                    setBanks(null);
                }
            }
        });
    }

    /**
     * An empty or null result calls fragment.onDismiss() and a non-empty one calls
     * fragment.onHide(), before the rows are redrawn.
     */
    private void setBanks(List<BankResultBean.BankBean> bankList) {
        this.bankList = bankList;
        if (this.bankList == null || this.bankList.size() == 0) {
            fragment.onDismiss();
        } else {
            fragment.onHide();
        }
        notifyDataSetChanged();
    }

    /**
     * These fixed answers describe a single-page list with no paging; refresh does nothing because
     * reloading goes through setLayoutResId.
     */
    @Override
    public boolean isRefreshing() {
        return true;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void refresh() {

    }

    class NullBankViewHolder extends RecyclerView.ViewHolder {

        NullBankViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {
        ImageView bankLogoView;
        ImageView payWayIconView;
        XTextView bankNameView;
        XTextView payWayView;
        XTextView cardTailView;
        CardView cardView;

        BankViewHolder(View itemView) {
            super(itemView);
            bankLogoView = itemView.findViewById(R.id.iv_bank);
            payWayIconView = itemView.findViewById(R.id.iv_pay_way);
            bankNameView = itemView.findViewById(R.id.tv_bank_name);
            payWayView = itemView.findViewById(R.id.tv_pay_way);
            cardTailView = itemView.findViewById(R.id.tv_bank_num_tail);
            cardView = itemView.findViewById(R.id.card_bank);
        }
    }
}
