package cn.privono.app;

import android.app.Activity;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.privono.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.view.XListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BuyRecordFragment;
import unnamed.EventBus;
import unnamed.ProjectEvents;
import unnamed.ServiceFactory;
import unnamed.TicketListAdapter;

import static org.junit.Assert.*;

/**
 * Rules of the shared UI infrastructure that the jobs rest on and no job test pins: the
 * event bus, XListView's pull-to-refresh / load-more with the paging list adapter under it, and
 * the data-binding mapper against the layouts. A tall screen, so a whole list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InfraRulesTest extends AppHarness {

    /**
     * Subscribers get the events of their type as they are posted, until clear(type) or clear()
     * ends them (TicketFragment clears its page events when it goes; a new screen subscribes
     * again); createService hands the events to the main thread, from whatever thread posts them.
     */
    @Test
    public void eventBusDeliversEachTypeUntilClearedAndServicesOnTheMainThread() throws Exception {
        EventBus bus = EventBus.getInstance();
        List<Object> got = new ArrayList<>();
        bus.toObservable(TicketListAdapter.PageEvent.class).subscribe(e -> got.add("page" + e.page));
        bus.toObservable(ProjectEvents.Subscribed.class).subscribe(e -> got.add("subscribed"));
        bus.post(new TicketListAdapter.PageEvent(1));
        bus.post(new ProjectEvents.Subscribed());
        assertEquals("[page1, subscribed]", got.toString());

        bus.clear(TicketListAdapter.PageEvent.class);
        bus.post(new TicketListAdapter.PageEvent(2));
        bus.post(new ProjectEvents.Subscribed());
        bus.toObservable(TicketListAdapter.PageEvent.class).subscribe(e -> got.add("again" + e.page));
        bus.post(new TicketListAdapter.PageEvent(3));
        assertEquals("[page1, subscribed, subscribed, again3]", got.toString());

        bus.clear();
        bus.post(new TicketListAdapter.PageEvent(4));
        bus.post(new ProjectEvents.Subscribed());
        assertEquals(4, got.size());

        List<Thread> threads = new ArrayList<>();
        ServiceFactory.createService(WebPowerfulFragment.ShareInfo.class).subscribe(info -> threads.add(Thread.currentThread()));
        Thread poster = new Thread(() -> bus.post(new WebPowerfulFragment.ShareInfo()));
        poster.start();
        poster.join();
        idle();
        assertEquals(1, threads.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    /**
     * A list of StoneListFragment (the buyers of a project, opened as the detail page opens it):
     * each finger pull calls the list's listener once; pulling up appends the next page, an empty
     * page turns load-more off so a pull up does nothing, and pulling down reloads page 1 and
     * turns load-more on again.
     */
    @Test
    public void listPullsLoadPagesUntilTheLastAndARefreshStartsAgain() throws Exception {
        Bundle args = new Bundle();
        args.putLong("_ID", 107);
        ActivityLauncher.startStoneList(app, "购买记录", BuyRecordFragment.class, args);
        StoneListFragment<?> page = (StoneListFragment<?>) ((CommonActivity) follow(CommonActivity.class)).getCurrentFragment();
        XListView list = page.getListView();
        BuyRecordFragment rows = (BuyRecordFragment) page.getAdapter();
        waitFor("the first page", () -> rows.getCount() == 10 && !list.isRefreshing());
        settle();   // every load the page started

        int[] calls = new int[2];
        XListView.XListViewListener host = (XListView.XListViewListener) get(list, "listViewListener");
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
                host.onRefresh();
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
                host.onLoadMore();
            }
        });

        pull(list, -400);
        assertEquals(1, calls[1]);
        waitFor("the second page", () -> rows.getCount() == 11 && !list.isLoading());
        assertTrue(textOf(list).contains("查看更多"));

        pull(list, -400);
        waitFor("the empty page", () -> !list.isLoading());
        assertEquals(11, rows.getCount());
        assertFalse(textOf(list).contains("查看更多"));
        pull(list, -400);
        assertEquals(2, calls[1]);

        pull(list, 600);
        assertEquals(1, calls[0]);
        waitFor("page 1 again", () -> rows.getCount() == 10 && !list.isRefreshing());
        idle();
        assertTrue(textOf(list).contains("查看更多"));
        assertEquals(2, calls[1]);
    }

    /**
     * Every layout DataBinderMapperImpl maps inflates to its binding (the views in the slots the
     * binding class reads, the root tag it checks) and binds before its data arrives; the same
     * view found again by its tag (DataBindingUtil.bind, as the list rows do) gives that binding.
     */
    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        LayoutInflater inflater = LayoutInflater.from(a);
        FrameLayout parent = new FrameLayout(a);
        Constructor<?> c = Class.forName("android.databinding.DataBinderMapperImpl").getDeclaredConstructor();
        c.setAccessible(true);
        Object mapper = c.newInstance();
        Method binder = mapper.getClass().getMethod("getDataBinder", DataBindingComponent.class, View.class, int.class);
        int mapped = 0;
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            try {
                if (binder.invoke(mapper, null, new View(a), id) == null) {
                    continue;
                }
            } catch (InvocationTargetException untagged) {
                // a layout the mapper knows asks for its tag
            }
            mapped++;
            ViewDataBinding binding;
            try {
                binding = DataBindingUtil.inflate(inflater, id, parent, false);
                binding.executePendingBindings();
                assertSame(binding.getClass(), DataBindingUtil.bind(inflater.inflate(id, parent, false)).getClass());
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + f.getName(), e);
            }
        }
        assertEquals(22, mapped);
    }
}
