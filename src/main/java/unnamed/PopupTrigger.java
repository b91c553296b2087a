package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.privono.app.BaseDialogFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.widget.AnnouncementDialog;
import cn.privono.app.widget.PromotionsDialog;

/**
 * Shows the activity pop-up that the start screen read from the app config (StoneApp.popupHolder:
 * type, position, id, max times) when the page at that position (1 home, 2 projects, 3 discover,
 * 4 mine) opens. The pop-up is shown at most once per launch and at most its max times in all;
 * an announcement (type 5) shows as text, any other as a picture.
 */
public class PopupTrigger {

    private static final String KEY_SHOWN_TIMES = "activity_popup_times_";

    public static void show(final FragmentActivity activity, int position, RequestTask<ActivityPopupDetail> task) {
        final StoneApp app = StoneApp.getInstance();
        final FourIntHolder holder = app == null ? null : app.popupHolder;
        if (activity == null || holder == null || holder.getSecond() != position) {
            return;
        }
        final PrefsHelper prefs = PrefsHelper.getInstance();
        final String key = KEY_SHOWN_TIMES + holder.getThird();
        final int shownTimes = prefs.get(key, 0);
        if (shownTimes >= holder.getFourth()) {
            return;
        }
        ServerApi.getActivityPopupMessage(task, holder.getThird(), new RequestTask.SimpleCallback<ActivityPopupDetail>() {
            @Override
            protected void logMessage(String logInfo) {
            }

            @Override
            public void onSuccess(ActivityPopupDetail detail) {
                if (detail == null || activity.isFinishing() || app.popupHolder != holder) {
                    return;
                }
                app.popupHolder = null;
                prefs.put(key, shownTimes + 1);
                Bundle data = new Bundle();
                data.putSerializable(BaseDialogFragment.EXTRA_DATA, detail);
                BaseDialogFragment.showFragment(activity,
                        detail.type == ActivityPopupDetail.ActivityPopupannouncement ? AnnouncementDialog.class : PromotionsDialog.class,
                        data);
            }
        });
    }
}
