package unnamed;

import cn.privono.app.BaseFragment;

/**
 * The delegate TestFragment is bound to; a plugin jar may replace it with its own same-named class.
 */
public class TestFragmentDelegate extends FragmentDelegate {

    public TestFragmentDelegate(BaseFragment fragment) {
        super(fragment);
    }
}
