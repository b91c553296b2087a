/*
 * Runs a two-page message center in which a ViewPager holds a personal and a system
 * StoneListFragment. The pager is kept in step with a row of tab views, two bottom indicator icons
 * and two unread badges. Badge counts start from the fragment arguments and are then updated by
 * MessageRxInfo events from an EventBus subscription opened in onViewReady. The pager index
 * doubles as the message kind passed to markAllRead, and on destroy the current page's presenter
 * is released and the subscription ended. onViewReady needs the badge views captured in
 * createContentView, and loadData needs the pager assigned in onViewReady.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.adapter.TabAdapter;
import cn.privono.app.bean.MessageRxInfo;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.ui.fragment.base.StoneListFragment;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.MessageListPresenter;
import unnamed.PersonMessageAdapter;
import rx.functions.Action1;
import rx.Subscription;
import unnamed.SystemMessageAdapter;
import unnamed.Tagged;

/**
 * 消息中心
 */
@Tagged("消息中心")
public class MessageFragment extends BaseActionbarFragment {
    private ViewPager viewPager;
    private ImageView bottom1Icon;
    private ImageView bottom2Icon;
    private int personMessageCount;
    private int systemMessageCount;
    private TextView personMessageNum;
    private TextView systemMessageNum;
    private TabAdapter tabAdapter;
    private Subscription messageSubscription;

    @Override
    protected void onShow2() {
        super.onShow2();
        setLeftVisible(true);
        // The mark-all-read action works on the visible page only. That page's list fragment's
        // adapter is cast to MessageListPresenter and given the pager index, which is 0 for
        // personal and 1 for system as built in loadData.
        setRightText("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                StoneListFragment listFragment = (StoneListFragment) tabAdapter.fragments.get(currentItem);

                MessageListPresenter presenter = (MessageListPresenter) listFragment.adapter;
                presenter.markAllRead(currentItem);
            }
        });

        setTitle("消息中心");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Badge and indicator views are kept from the inflated root so that onViewReady and the
        // event handler can update them later.
        final View view = inflater.inflate(R.layout.fragment_message, container, false);
        bottom1Icon = (ImageView) view.findViewById(R.id.iv_bottom1);
        bottom2Icon = (ImageView) view.findViewById(R.id.iv_bottom2);
        personMessageNum = (TextView) view.findViewById(R.id.person_message_num);
        systemMessageNum = (TextView) view.findViewById(R.id.system_message_num);
        return view;
    }

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        // A missing key makes getInt return 0, which hides the matching badge.
        personMessageCount = arguments.getInt("_personMessageCount");
        systemMessageCount = arguments.getInt("_systemMessageCount");
    }

    @Override
    protected void onViewReady(View view) {
        //消息通知Rx订阅
        messageSubscription = EventBus.getInstance().toObservable(MessageRxInfo.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The Action1 is raw, so the event arrives as Object and is cast back to
                // MessageRxInfo.
                onMessage((MessageRxInfo) o);
            }

            public void onMessage(MessageRxInfo messageRxInfo) {
                // Any messageType other than exactly "person" updates the system badge.
                boolean isPersonMsg = messageRxInfo.messageType.equals("person");
                if (isPersonMsg) updatePersonMessageNum(messageRxInfo.messageCount); else updateSystemMessageNum(messageRxInfo.messageCount);
            }
        });

        final ViewGroup tabs = (ViewGroup) view.findViewById(R.id.find_tabs);
        // The first tab and the first indicator start selected to match the pager's initial page
        // 0, before any page-change callback has run.
        tabs.getChildAt(0).setSelected(true);
        bottom1Icon.setVisibility(View.VISIBLE);
        bottom2Icon.setVisibility(View.GONE);
        updatePersonMessageNum(personMessageCount);
        updateSystemMessageNum(systemMessageCount);
        viewPager = (ViewPager) view.findViewById(R.id.find_viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the tab child at the new position is selected and all others are cleared.
                // Positions beyond 1 leave the bottom icons as they were.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (i == position) {
                        tabs.getChildAt(i).setSelected(true);
                    } else {
                        tabs.getChildAt(i).setSelected(false);
                    }
                }
                switch (position) {
                    case 0:
                        bottom1Icon.setVisibility(View.VISIBLE);
                        bottom2Icon.setVisibility(View.GONE);
                        break;
                    case 1:
                        bottom1Icon.setVisibility(View.GONE);
                        bottom2Icon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The event fires when a drag starts, so it reports the page being left: dragging
                // from page 0 logs "5", and dragging from any other page logs "6".
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    StatisticBean.onEvent("28", viewPager.getCurrentItem() == 0 ? "5" : "6");
                }
            }
        });

        // Each tab click moves the pager, which then updates tab selection and icons through
        // onPageSelected. Tab 1 and every other tab log different events.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int tabIndex = i;
            tabs.getChildAt(tabIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabIndex == 1) {
                        StatisticBean.onEvent("29", "1");
                    } else {
                        StatisticBean.onEvent("30", "1");
                    }
                    viewPager.setCurrentItem(tabIndex);
                }
            });
        }
    }

    /**
     * 更新个人消息数量
     */
    private void updatePersonMessageNum(int count) {
        // Hides the badge for zero or negative counts and caps the text: 42 shows "42", while 150
        // is clamped to 99 and shows "99+".
        if (count > 0) {
            personMessageNum.setVisibility(View.VISIBLE);
            if (count > 99) {
                count = 99;
                personMessageNum.setText(String.valueOf(count + "+"));
            } else {
                personMessageNum.setText(String.valueOf(count));
            }
        } else {
            personMessageNum.setVisibility(View.GONE);
        }
    }

    /**
     * 更新系统消息数量
     */
    private void updateSystemMessageNum(int count) {
        // Applies the same hiding and 99+ cap rules as the personal badge, but to the system
        // badge.
        if (count > 0) {
            systemMessageNum.setVisibility(View.VISIBLE);
            if (count > 99) {
                count = 99;
                systemMessageNum.setText(String.valueOf(count + "+"));
            } else {
                systemMessageNum.setText(String.valueOf(count));
            }
        } else {
            systemMessageNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // The list order fixes the pager indexes, with personal at 0 and system at 1, which the
        // tabs, icons and markAllRead all assume. Each StoneListFragment receives its adapter
        // class under LIST_ADAPTER.
        List<Fragment> fragments = new ArrayList<>();

        Fragment person = new StoneListFragment<>();
        Bundle bundleA = new Bundle();
        bundleA.putSerializable("LIST_ADAPTER", PersonMessageAdapter.class);
        person.setArguments(bundleA);
        fragments.add(person);

        Fragment system = new StoneListFragment<>();
        Bundle bundleB = new Bundle();
        bundleB.putSerializable("LIST_ADAPTER", SystemMessageAdapter.class);
        system.setArguments(bundleB);
        fragments.add(system);

        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, this);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the presenter of the page showing at destroy time. It then ends the event
        // subscription so later MessageRxInfo events stop updating these badge views.
        int currentItem = viewPager.getCurrentItem();
        StoneListFragment listFragment = (StoneListFragment) tabAdapter.fragments.get(currentItem);

        if (null != listFragment) {
            MessageListPresenter messageListPresenter = (MessageListPresenter) listFragment.adapter;
            if (null != messageListPresenter) {
                messageListPresenter.release();
            }
        }

        if (null != messageSubscription) {
            messageSubscription.unsubscribe();
        }
    }

    @Override
    protected String getTitle() {
        // The title is set through setTitle in onShow2 instead.
        return null;
    }
}
