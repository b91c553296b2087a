/*
 * Shows two web pages, one per tab, as child fragments that are swapped by hiding and showing
 * rather than replacing. Both pages are created lazily on the first showTab call, each loading a
 * base address with the argument string under _DATA appended. onViewReady attaches the tab
 * listener and opens tab 0.
 */
package cn.privono.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseFragment;
import cn.privono.app.ui.fragment.base.WebCustomFragment;

import com.privono.app.R;

public class ProjectDetialWebDataFragment extends BaseActionbarFragment {

  private WebCustomFragment repaymentFragment;
  private WebCustomFragment directionFragment;
  private TabLayout tabLayout;
  /**
   * Created once and kept, so a recreated view reuses the same listener instance.
   */
  private TabLayout.OnTabSelectedListener tabSelectedListener;
  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate =LayoutInflater.from(getContext()).inflate(R.layout.project_detail_bottom,container,false);
    inflate.setVisibility(View.VISIBLE);
    return inflate;
  }

  @Override
  protected void onViewReady(View contentView) {
    setTitle(getTitle());
    tabLayout = (TabLayout) findView(R.id.taber);
    if (tabSelectedListener == null) {
      tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          //Get select tab position
          int index = tab.getPosition();
          showTab(index);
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
    // Tab 0, the direction page, is shown first without waiting for a tab event.
    showTab(0);
  }

  @SuppressLint("RestrictedApi")
  private void showTab(int tab) {
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // New fragments are hidden right after being added, because the fragment manager does not list
    // them while this transaction is uncommitted, so the hide loop below would miss them.
    if (repaymentFragment == null) {
      Bundle bundle=new Bundle();
      bundle.putString("_DATA","https://mobile.example//Protocol/repaymentSource.html"+getArguments().getString("_DATA"));
      repaymentFragment = new WebCustomFragment();
      repaymentFragment.setArguments(bundle);
      ft.add(R.id.ll_fragment_container,repaymentFragment).hide(repaymentFragment);
    }
    if (directionFragment == null) {
      directionFragment=new WebCustomFragment();
      Bundle bundle=new Bundle();
      bundle.putString("_DATA","https://mobile.example/Protocol/investmentDirection"+getArguments().getString("_DATA"));
      directionFragment.setArguments(bundle);
      ft.add(R.id.ll_fragment_container,directionFragment).hide(directionFragment);
    }
    try {
      FragmentManager fragmentManager = getChildFragmentManager();
      // Hides every child that is a BaseFragment, so only the page shown below stays visible;
      // errors while scanning are printed and the switch still runs.
      if (fragmentManager.getFragments() != null) {
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
          if (fragmentManager.getFragments().get(i) instanceof BaseFragment) {
            ft.hide(fragmentManager.getFragments().get(i));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Index 0 shows the direction page and 1 the repayment page; only these two indices commit the
    // transaction.
    switch (tab) {
      case 0:
        ft.show(directionFragment).commit();
        break;
      case 1:
        ft.show(repaymentFragment).commit();
        break;
    }
  }

}
