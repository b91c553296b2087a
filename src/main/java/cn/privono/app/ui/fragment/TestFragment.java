/*
 * Declares no members of its own; the FragmentBinding annotation names TestFragmentDelegate as its
 * bound fragment class.
 */
package cn.privono.app.ui.fragment;

import cn.privono.app.BaseDelegateFragment;

import unnamed.FragmentBinding;
import unnamed.TestFragmentDelegate;

@FragmentBinding(fragmentClass = TestFragmentDelegate.class)
public class TestFragment  extends BaseDelegateFragment {

}
