/*
 * Lists the projects a coupon can be used on, paged from ServerApi.getUserCouponProjects by the
 * coupon's id. onLoadPage asks for a page. On success it hands the rows to onPageLoaded and then
 * posts a RefreshEvent with the row count and code 0. On failure code 10001 it ends loading and
 * posts RefreshEvent(0, 10001), skipping the base failure handling. Each row shows the project's
 * rate, term and balance plus the coupon's bonus by its type, and a tap starts the purchase with
 * the coupon. attachListView binds the list view the rows are shown in.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The projects a coupon can be used on (TicketDetailFragment), page by page from
 * project/userCouponProject. After each load it posts a RefreshEvent with the row count, or with
 * code 10001 when the server has no project for the coupon. A row opens the purchase with the
 * coupon chosen.
 */
public class TicketDetailAdapter extends ObservableListAdapter<ProjectBean> {

    private final TicketDetailBean ticket;
    private final Context context;
    /**
     * Always two decimals, so a rate of 8.5 shows as "8.50".
     */
    private final DecimalFormat rateFormat = new DecimalFormat("0.00");

    public TicketDetailAdapter(TicketDetailBean ticket, Context context) {
        this.ticket = ticket;
        this.context = context;
    }

    public void attachListView(XListView listView) {
        bindListView(listView);
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected void onLoadPage(final int page) {
        ServerApi.getUserCouponProjects(String.valueOf(ticket.id), page, this.<ProjectCategoryBean>createTask(),
                new RequestTask.ResultCallback<ProjectCategoryBean>() {
                    @Override
                    public void onSuccess(ProjectCategoryBean data) {
                        // A response without data reaches onPageLoaded as a null list.
                        List<ProjectBean> projects = data == null ? null : data.spList;
                        onPageLoaded(page, projects);
                        // This is posted after onPageLoaded, so getCount already includes the page
                        // just loaded.
                        EventBus.getInstance().post(new RefreshEvent(getCount(), 0));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // For 10001 the base onFailure is not called, so the screen learns the
                        // outcome only through the event's code.
                        if (code == 10001) {
                            onLoadFailed();
                            EventBus.getInstance().post(new RefreshEvent(0, code));
                        } else {
                            super.onFailure(code, msg);
                            onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Drops the rows (no project fits the coupon).
     */
    public void showEmpty() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses its binding. A new row, or a view without a binding, gets a
        // freshly inflated layout.
        TicketDetailsItemBinding b = convertView == null ? null
                : DataBindingUtil.<TicketDetailsItemBinding>getBinding(convertView);
        if (b == null) {
            b = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.fragment_ticket_details_item, parent, false);
            convertView = b.getRoot();
        }
        final ProjectBean project = getItem(position);
        b.setProjectBean(project);
        b.nameView.setText(project.title);
        b.rateView.setText(rateFormat.format(project.userInterest));
        // Type 1 adds a rate, so a rate of 1.5 shows as "+1.5%". Each branch sets visibility both
        // ways because recycled rows keep their last state.
        if (ticket.type == 1) {
            b.addRateView.setText("+" + ToastUtils.formatDecimal(ticket.rate) + "%");
            b.addRateView.setVisibility(View.VISIBLE);
        } else {
            b.addRateView.setVisibility(View.GONE);
        }
        if (ticket.type == 2 || ticket.type == 3) {
            // Types 2 and 3 show the amount with two decimals after the fromTitleType prefix: 10
            // shows as prefix + "10.00元".
            b.addIncomeView.setText(ticket.fromTitleType() + ToastUtils.formatMoney(ticket.amount) + "元");
            b.addIncomeView.setVisibility(View.VISIBLE);
        } else {
            b.addIncomeView.setVisibility(View.GONE);
        }
        b.addIncome2View.setVisibility(View.GONE);
        b.leaveTimeView.setText(project.duration + "天");
        b.availableBalanceView.setText(ToastUtils.formatMoney(project.able) + "元");
        b.tagImage.setVisibility(View.GONE);
        // The listener is set on every bind, so a recycled row opens the project it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startInvestWithTicket(v.getContext(), ticket, project);
            }
        });
        return convertView;
    }

    /**
     * Posted after each load: the number of rows, and the server's code (10001: no project for the
     * coupon).
     */
    public static class RefreshEvent {
        public final int count;
        public final int code;

        public RefreshEvent(int count, int code) {
            this.count = count;
            this.code = code;
        }
    }
}
