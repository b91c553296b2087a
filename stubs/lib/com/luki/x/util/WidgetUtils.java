// Replacement of com.luki.x.util.WidgetUtils: resource lookup by name, and the data position of a
// list row once the list's header views are left out.
package com.luki.x.util;

import android.content.Context;
import android.widget.ListView;

import java.util.Locale;

public class WidgetUtils {

    public enum ResType {
        DRAWABLE
    }

    /**
     * The id of the resource called name of the given type in the app's package, or defRes when
     * there is none.
     */
    public static int getRes(Context context, int defRes, String name, ResType type) {
        int id = context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.US), context.getPackageName());
        return id == 0 ? defRes : id;
    }

    /**
     * Turns a row position of the list into a position in its adapter's data, or -1 for a header
     * or footer row.
     */
    public static int getDataPosition(ListView listView, int position) {
        int dataPosition = position - listView.getHeaderViewsCount();
        int dataCount = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        return dataPosition < 0 || dataPosition >= dataCount ? -1 : dataPosition;
    }
}
