package cn.privono.app.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks up the app's resources by name.
 */
public class StoneWidgetUtils {

    public enum ResType {
        LAYOUT("layout");

        private final String typeName;

        ResType(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * The id of the resource with that name, or 0 when the name is empty or no such resource
     * exists.
     */
    public static int getResourceId(Context context, String name, ResType type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
    }
}
