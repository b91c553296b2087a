/*
 * Detail screen for one ticket: onArgumentsLoaded reads the ticket bean and ticket count, and
 * onViewReady builds a data-bound header from that bean plus a paged list backed by
 * TicketDetailAdapter. Pull-to-refresh and showing the fragment again reload page 1, while
 * load-more asks the adapter for its next page. RefreshEvents from the adapter, received through
 * an EventBus subscription opened in onViewReady and closed in onDestroyView, decide whether an
 * empty-state footer is added or removed. onViewReady reads detailBean, so arguments must be
 * loaded first.
 */
package cn.privono.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import java.text.DecimalFormat;

import unnamed.ActivityLauncher;
import unnamed.EventBus;
import unnamed.RequestTask;
import rx.Subscription;
import rx.functions.Action1;
import unnamed.ServerApi;
import unnamed.TicketDetailAdapter;
import unnamed.TicketDetailsHeaderBinding;
import unnamed.UserSession;

public class TicketDetailFragment extends BaseActionbarFragment {

    private XListView listView;
    private TicketDetailAdapter adapter;
    private TicketDetailBean detailBean;
    private View footerView;

    private TicketDetailsHeaderBinding headerBinding;
    /**
     * Reset to 1 on refresh and on unhide; load-more replaces it with the adapter's own page
     * counter.
     */
    private int pageIndex =1;
    /**
     * Number of tickets passed in, default 1; it only chooses the empty footer's wording and
     * whether its product link shows.
     */
    private int ticketsSize;
    // Kept so that onDestroyView can unsubscribe it.
    private Subscription subscription;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket_details, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        listView = (XListView)contentView.findViewById(R.id.xListView);
        listView.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Inflated against the list for layout parameters but not attached, since addHeaderView
        // does the attaching.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_ticket_details_header, listView,false);
        View root = headerBinding.getRoot();
        listView.addHeaderView(root);
        headerBinding.setTicket(detailBean);

        try {
            // The pattern keeps at most two decimals and drops trailing zeros: 5.50 prints as 5.5,
            // 8.0 as 8, 1234.567 as 1234.57.
            DecimalFormat decimalFormat = new DecimalFormat("0.##");//保留两位小数
            // Type 1 shows the rate and every other type shows the amount; the same test picks the
            // yellow or blue scheme further down.
            if(detailBean.type==1){
                headerBinding.rateView.setText(decimalFormat.format(detailBean.rate));
            }else{
                headerBinding.rateView.setText(decimalFormat.format(detailBean.amount));
            }
            // Long numbers shrink the text: 1234.57 has 7 characters and gets 18sp, while 5.5 has
            // 3 and keeps 34sp. Any exception in this block is only printed, leaving the header as
            // the binding set it.
            if(headerBinding.rateView.getText().toString().length()>4){
                headerBinding.rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }else{
                headerBinding.rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        adapter = new TicketDetailAdapter(detailBean, context);
        adapter.attachListView(listView);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is stopped right after the page request is issued rather than
                // from the load result.
                pageIndex=1;
                adapter.loadPage(pageIndex);
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // The adapter tracks which page comes next, so the fragment copies its index
                // instead of counting itself.
                pageIndex =adapter.getPageIndex();
                adapter.loadPage(pageIndex);
                listView.stopLoadMore();
            }
        });

        if(detailBean.type==1){
            headerBinding.backgroundLayout.setBackgroundResource(R.mipmap.pc_cv_yellow);
            headerBinding.rateView.setTextColor(Color.parseColor("#FFC017"));
            headerBinding.unitView.setTextColor(Color.parseColor("#FFC017"));
        }else {
            headerBinding.backgroundLayout.setBackgroundResource(R.mipmap.pc_cv_blue);
            headerBinding.rateView.setTextColor(Color.parseColor("#4582F0"));
            headerBinding.unitView.setTextColor(Color.parseColor("#4582F0"));
        }
        headerBinding.rightImage.setVisibility(View.GONE);
        // Opened after the adapter exists, because handling an empty event may call
        // adapter.showEmpty.
        subscribeRefreshEvents();
//        帮助按钮
        setRightImage(R.drawable.ticket_summer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWebPage(context, "https://mobile-app.example/Public/static_common/app_web/base/personal_center/ticket_instruction.html");

            }
        });
    }

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        detailBean = (TicketDetailBean) args.getSerializable("_SER_DATA");
        ticketsSize = args.getInt("TICKETS_SIZE",1);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returning to the screen reloads the first page and refreshes the user stored in
        // UserSession.
        if(!hidden){
            pageIndex=1;
            adapter.loadPage(pageIndex);
        }
        if(!hidden){
            ServerApi.getUserInfo(new RequestTask<UserBean>(getContext()), new RequestTask.ResultCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean user) {
                    UserSession.saveUser(user);
                }
            });
        }
    }

    private void addEmptyFooter(int code){
        // Built only while no footer exists, so repeated empty events add just one footer;
        // removeFooter clears the field so the next empty event rebuilds it with the then-current
        // code and ticket count.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.fragment_ticket_details_footer, listView, false);
            TextView tvProject = (TextView) footerView.findViewById(R.id.tv_project);
            TextView tvContent = (TextView) footerView.findViewById(R.id.tv_content);
            // Code 10001 also switches the adapter to its empty state and hides the product link;
            // other codes show the link only when ticketsSize is 1 and word the hint by product or
            // by ticket.
            if(code==10001){
                adapter.showEmpty();
                tvProject.setVisibility(View.GONE);
                tvContent.setText("暂无适合的标哦,\n快去看看其他的产品吧");
            }else {
                if(ticketsSize==1){
                    tvProject.setVisibility(View.VISIBLE);
                    tvContent.setText("暂无适合的标哦,\n快去看看其他的产品吧");
                }else {
                    tvProject.setVisibility(View.GONE);
                    tvContent.setText("暂无适合的标哦,\n快去看看其他的券吧");
                }
                tvProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.startMainAtIndex(context,1);
                    }
                });
            }
            listView.addFooterView(footerView);
        }
    }
    private void removeFooter(){
        if (footerView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription made in each onViewReady, so a recreated view does not leave a
        // second one listening.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void subscribeRefreshEvents() {
        // The raw Action1 receives Object, hence the cast before handling. A positive count drops
        // the footer; zero or less adds it with the event's code.
        subscription = EventBus.getInstance().toObservable(TicketDetailAdapter.RefreshEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object object) {
                        handleEvent((TicketDetailAdapter.RefreshEvent)object);
                    }

                    public void handleEvent(TicketDetailAdapter.RefreshEvent event) {
                        if(event.count>0){
                            removeFooter();
                        }else {
                            addEmptyFooter(event.code);
                        }
                    }
                });

    }
    @Override
    protected String getTitle() {
        return "券详情";
    }
}
