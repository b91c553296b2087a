package unnamed;

/**
 * App-wide switches kept in the preferences.
 */
public class AppSettings {

    static final String SHOW_GUIDE_KEY = "show_guide";

    /** While the new-user guide shows, the remote skin is held back (AccountManager.isSkinDisabled). */
    public static void setShowGuide(boolean show) {
        PrefsHelper.getInstance().put(SHOW_GUIDE_KEY, show);
    }
}
