/*
 * Shows two web pages for a project in one container and switches between them with a tab bar.
 * onCreate adds both WebCustomFragment instances in one transaction and runs it at once. It then
 * hides every BaseFragment the manager holds and shows the page for the selected tab. Later tab
 * changes go through createActionBarView, which hides both pages and shows the one for the new
 * position. The fragmentTransaction field is shared by both methods and replaced with a fresh
 * transaction each time, because a committed transaction cannot be committed again.
 */
package cn.privono.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.privono.app.BaseActivity;
import cn.privono.app.BaseFragment;
import cn.privono.app.ui.fragment.base.WebCustomFragment;

import com.privono.app.R;

public class ProjectDetialWebDataActivity extends BaseActivity {

    private TabLayout tabLayout;
    private FragmentTransaction fragmentTransaction;

    /**
     * Both pages are created once in onCreate, and createActionBarView relies on both being
     * non-null.
     */
    private WebCustomFragment investmentFragment, repaymentFragment;

    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void onArgumentsChanged() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detial_web_data);
        setTitle(getTitle());
        findViewById(R.id.fling_layout).setVisibility(View.VISIBLE);

        tabLayout = (TabLayout) findViewById(R.id.taber);

        // The current transaction is kept in a field; the tab listener begins a new one for its
        // hide and show operations.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // 还款来源
        if (repaymentFragment == null) {
            // Each page gets its address as a string argument under the "_DATA" key.
            Bundle bundle1 = new Bundle();
            bundle1.putString("_DATA", "https://mobile-app.lending.example//Protocol/repaymentSource.html?projectid=2225");
            repaymentFragment = new WebCustomFragment();
            repaymentFragment.setArguments(bundle1);
            fragmentTransaction.add(R.id.ll_fragment_container, repaymentFragment);
        }


        // 投资方向
        if (investmentFragment == null) {
            investmentFragment = new WebCustomFragment();
            Bundle bundle = new Bundle();
            bundle.putString("_DATA", "https://mobile-app.lending.example/Protocol/investmentDirection?projectid=2225");
            investmentFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.ll_fragment_container, investmentFragment);
        }

        // Commit only schedules the work, so executePendingTransactions runs it now and the two
        // new fragments appear in getFragments below.
        fragmentTransaction.commit();
        getSupportFragmentManager().executePendingTransactions();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 隐藏所有 BaseFragment
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getFragments() != null) {
                for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                    Fragment fragment = fragmentManager.getFragments().get(i);
                    if (fragment instanceof BaseFragment) {
                        fragmentTransaction.hide(fragment);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is built only once and registered below, before the initial show is
        // committed.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    createActionBarView(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // A selected position of 1 shows the repayment page. Any other value, 0 or -1 when no tab
        // is selected, shows the investment page.
        fragmentTransaction.show(tabLayout.getSelectedTabPosition() == 1 ? repaymentFragment : investmentFragment);
        fragmentTransaction.commit();
    }

    @SuppressLint("RestrictedApi")
    private void createActionBarView(int position) {
        // Both pages are hidden first so at most one stays visible. A position other than 0 or 1
        // leaves both hidden.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(repaymentFragment);
        fragmentTransaction.hide(investmentFragment);
        switch (position){
            case 0:
                fragmentTransaction.show(investmentFragment);
                break;
            case 1:
                fragmentTransaction.show(repaymentFragment);
                break;
        }
        fragmentTransaction.commit();
    }
}
