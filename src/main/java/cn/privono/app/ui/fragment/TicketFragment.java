/*
 * Ticket wallet screen with three pages in a ViewPager, each a StoneListFragment told by its
 * LIST_ADAPTER argument which adapter to use: current, used and expired tickets in that order.
 * Selecting a page, by swipe or by tapping a tab, marks that tab selected, slides the indicator
 * image from the previous tab's position and posts a PageEvent with the page index. isGuide, read
 * in onArgumentsLoaded, decides whether a highlight guide is added; loadData creates the pages;
 * and onResume refreshes the visible page's list once both exist. onDestroy clears PageEvent from
 * the EventBus.
 */
package cn.privono.app.ui.fragment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.adapter.TabAdapter;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.EventBus;
import unnamed.GuideHighlight;
import unnamed.RectHighlightShape;
import unnamed.GuideTopPosition;
import unnamed.TicketExpiredListAdapter;
import unnamed.TicketListAdapter;
import unnamed.TicketUsedListAdapter;

public class TicketFragment extends BaseActionbarFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private ImageView indicator;
    /**
     * Horizontal offset of the indicator under the first tab, in pixels; the positions of the
     * other tabs are derived from it.
     */
    private int indicatorOffset;
    /**
     * Index of the page selected before the current change, used as the start of the slide.
     */
    private int currentTab;
    /**
     * 1 turns on the highlight guide; read from arguments with default 0.
     */
    private int isGuide;
    private GuideHighlight guideHelper;
    View guideView;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ticket, container, false);
        // Looked up here so onViewReady can use its width for the offset.
        indicator = (ImageView) contentView.findViewById(R.id.iv_bottom);
        return contentView;
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        setRightImage(R.drawable.ticket_summer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWebPage(context, "https://mobile-app.example/Public/static_common/app_web/base/personal_center/ticket_instruction.html");
            }
        });
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        ViewGroup tabs = (ViewGroup) contentView.findViewById(R.id.find_tabs);
        tabs.getChildAt(0).setSelected(true);
        guideView = contentView.findViewById(R.id.guide_ticket_item);
        viewPager = (ViewPager) contentView.findViewById(R.id.find_viewPager);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer arithmetic on a third of the screen width: with a 1080-pixel screen and a
        // 60-pixel indicator, (360 - 60) / 3 - 10 = 90.
        indicatorOffset = (displayMetrics.widthPixels / 3 - indicator.getWidth()) / 3 - 10;
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);
        // A limit of 3 exceeds the two neighbours any of three pages can have, so every page stays
        // alive off screen.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // distance1 is the start of the second tab and distance2 twice that: offset 90 and
                // width 60 give 240 and 480.
                int distance1 = indicatorOffset * 2 + indicator.getWidth();
                int distance2 = distance1 * 2;
                for (int x = 0; x < tabs.getChildCount(); x++) {
                    if (x == i)
                        tabs.getChildAt(x).setSelected(true);
                    else
                        tabs.getChildAt(x).setSelected(false);
                }

                TranslateAnimation animation = null;
                // Chooses the slide from the previous tab's position to the new one; moving away
                // from tab 0 starts at indicatorOffset, and moving to tab 0 ends at 0.
                switch (i) {
                    case 0:
                        if (currentTab == 1)
                            animation = new TranslateAnimation(distance1, 0, 0, 0);
                        else if (currentTab == 2) {
                            animation = new TranslateAnimation(distance2, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currentTab == 0)
                            animation = new TranslateAnimation(indicatorOffset, distance1, 0, 0);
                        else if (currentTab == 2)
                            animation = new TranslateAnimation(distance2, distance1, 0, 0);

                        break;
                    case 2:
                        if (currentTab == 0)
                            animation = new TranslateAnimation(indicatorOffset, distance2, 0, 0);
                        else if (currentTab == 1)
                            animation = new TranslateAnimation(distance1, distance2, 0, 0);
                        break;
                }
                currentTab = i; //当前
                // fillAfter keeps the indicator at the end position once the 100 ms slide
                // finishes.
                animation.setFillAfter(true);
                animation.setDuration(100);
                indicator.startAnimation(animation);

                // List adapters learn the newly selected page index through this event.
                EventBus.getInstance().post(new TicketListAdapter.PageEvent(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            // Tapping a tab only changes the page; the page listener then does the selection,
            // slide and event.
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        tabs.getChildAt(0).setSelected(true);
        showGuide();
    }

    private void showGuide() {
        // With autoRemove off, the guide leaves only through the item click or an overlay click.
        // The layout callback adds two highlights on the ticket item only when isGuide is 1, but
        // calls show in every case.
        guideHelper = new GuideHighlight(getContext())
                .setAutoRemove(false)
                .setOnLayoutCallback(()->{
                    if(isGuide==1){
                                guideHelper.addHighlight(R.id.guide_ticket_item, R.layout.guide_ticket_none,
                                        (view, x, rect, info) -> {
                                            // Sets the tip's right margin from the first callback
                                            // argument and its top margin to the highlighted
                                            // rectangle's top.
                                            info.rightMargin = view;
                                            info.topMargin = rect.top;
                                        },new RectHighlightShape())
                                .addHighlight(R.id.guide_ticket_item, R.layout.guide_ticket,  new GuideTopPosition(20),new RectHighlightShape());
                    }
                    guideHelper.show();
                })
                .setOnShowListener(view -> {
                        // Clicking the guide item opens the first entry of the first page's
                        // adapter; any exception from the cast or the click is ignored, and the
                        // guide is removed either way.
                        guideHelper.getGuideView().findViewById(R.layout.guide_ticket_none).setOnClickListener((view1)-> {
                            try {
                                TicketListAdapter adapter = (TicketListAdapter)((StoneListFragment)tabAdapter.getItem(0)).getAdapter();
                                adapter.onItemClick(0);
                            }catch (Exception e){
                            }
                            guideHelper.remove();
                        });
                })
                .setOnOverlayClickListener(()->{
                    // Removes the guide only while it is still showing.
                    if(guideHelper.isShowing()){
                        guideHelper.remove();
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Page order here must match the tab order: current, used, expired. Each page gets its own
        // Bundle, since setArguments keeps the Bundle it is given and a shared one would leave the
        // last adapter class on every page.
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragment = new StoneListFragment<>();
        Bundle args = new Bundle();
        args.putSerializable("LIST_ADAPTER", TicketListAdapter.class);
        fragment.setArguments(args);
        fragments.add(fragment);
        fragment = new StoneListFragment<>();
        args = new Bundle();
        args.putSerializable("LIST_ADAPTER", TicketUsedListAdapter.class);
        fragment.setArguments(args);
        fragments.add(fragment);
        fragment = new StoneListFragment<>();
        args = new Bundle();
        args.putSerializable("LIST_ADAPTER", TicketExpiredListAdapter.class);
        fragment.setArguments(args);
        fragments.add(fragment);

        // Built on the child fragment manager so the pages belong to this fragment; onResume
        // returns early until this adapter exists.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, this);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        isGuide = args.getInt("isGuide",0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each guard covers an earlier stage: no view yet, no pages from loadData yet, or a page
        // without its list; otherwise the visible list refreshes each time the screen resumes.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (tabAdapter == null) return;
            StoneListFragment fragment = (StoneListFragment) tabAdapter.getItem(currentItem);
            if (fragment != null) {
                XListView listView = fragment.getListView();
                if (listView != null) {
                    listView.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().clear(TicketListAdapter.PageEvent.class);
    }

    @Override
    public void onClick(View view) {
        // Only tv_immediately_use is handled: it opens the main screen at index 1.
        if (view.getId() == R.id.tv_immediately_use) {
            ActivityLauncher.startMainAtIndex(context,1);
        }
    }

    @Override
    protected String getTitle() {
        return "我的券包";
    }
}
