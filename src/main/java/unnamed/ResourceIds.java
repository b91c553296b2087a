package unnamed;

import com.privono.app.R;

/**
 * Resource ids the custom views read (attributes declared in res/values/core.xml).
 */
public class ResourceIds {

    public static class Styleable {
        public static final int[] FlowLayout = R.styleable.FlowLayout;
        public static final int[] MessageView = R.styleable.MessageView;
        public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
    }
}
