/*
 * Supplies the device's ANDROID_ID secure setting as the tracked value under the key "android_id",
 * returning null when the lookup throws so the base class treats it as no value.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdTracker extends IdTracker {
    private Context context;

    private static final String ANDROID_ID_NAME = "android_id";

    public AndroidIdTracker(Context context) {
        super(ANDROID_ID_NAME);
        this.context = context;
    }

    @Override
    public String fetchId() {
        String rawId = null;
        try {
            rawId =
                    Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Do nothing, this will ultimately return null and not do anything
        }
        return rawId;
    }
}
