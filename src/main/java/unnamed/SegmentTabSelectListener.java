package unnamed;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * The tab-select listener of flyco's SegmentTabLayout under another name.
 */
public interface SegmentTabSelectListener extends OnTabSelectListener {
}
