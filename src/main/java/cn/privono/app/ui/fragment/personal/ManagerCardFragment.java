/*
 * Shows the user's bank cards in an XListView fed by a CardListAdapter, which requests page 1 when
 * data loads. Both pull gestures are turned off. A go-to-buy button switches the main screen's tab
 * and then closes this screen, and showEmptyView reveals the empty-state view.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.view.XListView;

import com.privono.app.R;

import unnamed.CardListAdapter;

public class ManagerCardFragment extends BaseActionbarFragment {

    private CardListAdapter adapter;
    private XListView listView;
    private View emptyView;
    private View gotoBuyView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_card, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        listView = (XListView) findView(R.id.xListView);
        emptyView = findView(R.id.manager_card_empty);
        gotoBuyView = findView(R.id.manager_card_goto_buy);

        // With both pull gestures off, the list never asks for more pages or refreshes by itself,
        // so the page-1 request in loadData is what fills it.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        adapter = new CardListAdapter();
        adapter.setFragment(this);
        listView.setAdapter(adapter);

        gotoBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is looked up by its simple class name. If none is found, no tab is
                // selected, but this activity still finishes.
                MainActivity mainActivity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
                if (mainActivity != null)
                    mainActivity.selectTab(2);

                activity.finish();
            }
        });
    }

    @Override
    protected String getTitle() {
        return "银行卡详情";
    }


    /**
     * Only makes the empty view visible; nothing in this class hides it again.
     */
    public void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        adapter.loadPage(1);
    }
}
