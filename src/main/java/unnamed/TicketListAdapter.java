package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.CommonActivity;
import cn.privono.app.bean.TicketDetailBean;

import com.privono.app.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The usable tab of "我的券包" (TicketFragment): the user's coupons of one status, 20 a page from
 * user/queryUserCouponList. A usable coupon's row opens the projects it can be used on
 * (TicketDetailFragment); its 立即使用 button is handed to the hosting screen's click listener
 * (TicketFragment opens the project list). The used and expired tabs are subclasses with another
 * status. When TicketFragment shows this adapter's page (PageEvent), the list refreshes.
 */
@Tagged("可用券")
public class TicketListAdapter extends ObservableListAdapter<TicketDetailBean> {

    protected static final int STATUS_USABLE = 1;
    protected static final int STATUS_USED = 2;
    protected static final int STATUS_EXPIRED = 3;

    private Subscription pageSubscription;

    public TicketListAdapter() {
    }

    /**
     * The coupon status this tab lists.
     */
    protected int getStatus() {
        return STATUS_USABLE;
    }

    /**
     * The page of TicketFragment's pager this tab is on.
     */
    protected int getTabIndex() {
        return 0;
    }

    @Override
    public void bindListView(cn.privono.app.view.XListView listView) {
        super.bindListView(listView);
        if (pageSubscription == null) {
            pageSubscription = EventBus.getInstance().toObservable(PageEvent.class).subscribe(new Action1<PageEvent>() {
                @Override
                public void call(PageEvent event) {
                    if (event.page == getTabIndex() && TicketListAdapter.this.listView != null) {
                        TicketListAdapter.this.listView.autoRefresh();
                    }
                }
            });
        }
    }

    @Override
    protected void onLoadPage(final int page) {
        ServerApi.getUserCouponList(this.<List<TicketDetailBean>>createTask(), null, String.valueOf(page), null,
                String.valueOf(getStatus()), null, null, pageCallback(page));
    }

    /**
     * Opens the projects the coupon at this row can be used on (usable coupons only).
     */
    public void onItemClick(int position) {
        TicketDetailBean ticket = getItem(position);
        if (getStatus() == STATUS_USABLE && getContext() != null) {
            ActivityLauncher.startTicketDetail(getContext(), getCount(), ticket);
        }
    }

    private View.OnClickListener findHostListener(Context context) {
        if (context instanceof CommonActivity) {
            Object current = ((CommonActivity) context).getCurrentFragment();
            if (current instanceof View.OnClickListener) {
                return (View.OnClickListener) current;
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FragmentMineTicketItemBinding b = convertView == null ? null
                : DataBindingUtil.<FragmentMineTicketItemBinding>getBinding(convertView);
        if (b == null) {
            b = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.fragment_mine_ticket_item, parent, false);
            convertView = b.getRoot();
            // TicketFragment.onClick knows the use-now button by this id.
            b.obtainButton.setId(R.id.tv_immediately_use);
        }
        TicketDetailBean t = getItem(position);
        b.setTicket(t);
        b.executePendingBindings();

        // Type 1 shows the rate and every other type the amount, as on the coupon detail.
        b.rateText.setText(ToastUtils.formatDecimal(t.type == 1 ? t.rate : t.amount));
        b.rateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.rateText.getText().length() > 4 ? 18 : 34);
        b.selectedImage.setVisibility(View.GONE);
        b.cashDescText.setText(t.formatCon());

        boolean usable = getStatus() == STATUS_USABLE;
        if (usable) {
            int color = Color.parseColor(t.type == 1 ? "#FFC017" : "#4582F0");
            b.backgroundLayout.setBackgroundResource(t.type == 1 ? R.mipmap.pc_cv_yellow : R.mipmap.pc_cv_blue);
            b.rateText.setTextColor(color);
            b.unitText.setTextColor(color);
            b.stateImage.setVisibility(View.GONE);
            b.rightImage.setVisibility(View.VISIBLE);
            b.obtainButton.setVisibility(View.VISIBLE);
            b.obtainButton.setText(R.string.scr2_use_now);
            b.obtainButton.setOnClickListener(findHostListener(parent.getContext()));
        } else {
            int grey = Color.parseColor("#BDBDBD");
            b.backgroundLayout.setBackgroundResource(R.mipmap.pc_cv_gery_1);
            b.rateText.setTextColor(grey);
            b.unitText.setTextColor(grey);
            b.rightImage.setVisibility(View.GONE);
            b.obtainButton.setVisibility(View.GONE);
            if (t.imgStatus() != -1) {
                b.stateImage.setImageResource(t.imgStatus());
                b.stateImage.setVisibility(View.VISIBLE);
            } else {
                b.stateImage.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return convertView;
    }

    @Override
    public void release() {
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
            pageSubscription = null;
        }
        super.release();
    }

    /**
     * Posted by TicketFragment when its pager shows page {@code page}.
     */
    public static class PageEvent {
        public final int page;

        public PageEvent(int page) {
            this.page = page;
        }
    }
}
