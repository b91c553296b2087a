package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's own setters the binding classes call: text that may hold &lt;FONT&gt; markup (the beans
 * colour amounts and states that way) and image resources.
 */
public class BindingAdapters {

    /**
     * Shows the text with its HTML markup applied; null shows nothing.
     */
    public static void setText(TextView view, String text) {
        view.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
    }

    /**
     * A null or 0 resource clears the image.
     */
    public static void setImageResource(ImageView view, Integer resId) {
        if (resId == null || resId == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(resId);
        }
    }
}
