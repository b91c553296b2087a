/*
 * Lets the user pick one coupon for a purchase and hands it back to the screen that opened this
 * one. The arguments supply the coupon list, the purchase amount and the id of the coupon already
 * chosen, and the list is re-sorted by availability for that amount. onViewReady builds the
 * adapter from those stored values and looks up the preselected coupon. Tapping a coupon ends the
 * screen at once through returnTicket, so there is no separate confirm step.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.TicketChooser;
import unnamed.TicketSelectAdapter;
import unnamed.UserSession;

/**
 * 优惠券列表
 */
public class TicketListFragment extends BaseActionbarFragment {
    private XListView listView;
    private TicketSelectAdapter adapter;

    /**
     * Set either by the preselection lookup in onViewReady or by the adapter's select callback.
     */
    private TicketDetailBean selectedTicket;// 已选择的优惠券

    /**
     * Stays -1 until the arguments are read. The adapter and the availability sort both receive
     * it.
     */
    private long money = -1L;// 购买金额

    private int ticketId;// 选中券的id

    private TextView okText;

    List<TicketDetailBean> ticketList;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_ticket, container, false);
    }

    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);
        listView = ((XListView) root.findViewById(R.id.xListView));
        okText = ((TextView) findView(R.id.tv_ok));
        listView.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
        listView.setPullRefreshEnable(false);
        listView.setPullDownEnable(false);

        // The adapter gets the preselected id and the amount, which it can use to mark which
        // coupons apply.
        adapter = new TicketSelectAdapter(ticketId,money);
        if(ticketList!=null) {
            adapter.setTickets(ticketList);
        }
        // A selection returns immediately: it stores the coupon and then calls returnTicket, which
        // leaves the screen.
        adapter.setSelectListener(new TicketSelectAdapter.TicketSelectListener() {
            @Override
            public void onTicketSelected(TicketDetailBean ticket) {
                selectedTicket = ticket;
                returnTicket(selectedTicket);
            }
        });
        listView.setAdapter(adapter);

        // Finds the coupon whose id equals the preselected id. With the default id of -1,
        // selectedTicket stays null unless some coupon has id -1.
        for(TicketDetailBean t : ticketList){
            if(ticketId == t.id){
                selectedTicket = t;
                break;
            }
        }
    }

    /**
     * Packs the coupon under "ticketBean" as the target result before navigating back. The result
     * has to be set first, or the caller would receive nothing.
     */
    public void returnTicket(TicketDetailBean t) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticketBean",t);
        setTargetResult(NO_REQUEST_CODE,bundle);
        goBack2();
    }

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        ticketList = (List<TicketDetailBean>) args.getSerializable("_SER_DATA");
        money = args.getLong("_MONEY");
        // -1 means the caller passed no preselected coupon.
        ticketId = args.getInt("id",-1);
        // The sort uses the amount read just above, so reading the amount must come first.
        ticketList = TicketChooser.sortByAvailability(money,ticketList);
    }
    @Override
    protected void loadData() {
        super.loadData();
        // Only a logged-in user triggers a page-1 load through the adapter. Otherwise the adapter
        // keeps only the argument list.
        if(!UserSession.isLoggedIn()) return;
        adapter.loadPage(1);
    }
    @Override
    protected String getTitle() {
        return "选择优惠券";
    }
    @Override
    protected void onShow2() {
        super.onShow2();
        // The right-hand action bar icon opens the coupon instructions page in a web view.
        setRightImage(R.drawable.ticket_summer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://mobile-app.example/Public/static_common/app_web/base/personal_center/ticket_instruction.html";

                ActivityLauncher.startWebPage(context,url);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
