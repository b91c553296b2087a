package unnamed;

import android.view.View;

/**
 * The callbacks of a GuideHighlight.
 */
public class GuideCallbacks {

    /** The page has been laid out: the time to add the highlights. */
    public interface OnLayoutReady {
        void onLayoutReady();
    }

    /** A tap on the overlay while next steps are enabled. */
    public interface OnNextStep {
        void onNext();
    }

    /** The overlay is on screen; the view is the overlay holding the tips. */
    public interface OnShow {
        void onShow(View guideView);
    }

    /** A tap on the overlay outside the tips. */
    public interface ClickListener {
        void onClick();
    }
}
