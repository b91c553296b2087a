package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.MessageResultBean;
import cn.privono.app.ui.MainActivity;

import com.luki.x.inject.content.InjectAdapter;

/**
 * Adapter over MessageBean rows. It caches the parent's Context the first time a row is built. It
 * picks a layout name by position, and on a tap opens the message through ActivityLauncher when
 * the cached Context is a MainActivity.
 */
public class MessageResultAdapter extends InjectAdapter<MessageResultBean.MessageBean> {
    private Context context;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        // convertView is replaced by null, so the superclass is never handed a recycled view.
        return super.getItemView(position, null, parent);
    }

    @Override
    public void onItemClick(int position) {
        // Taps do nothing until a row has been built and the cached Context is a MainActivity.
        if (context instanceof MainActivity) {
            MessageResultBean.MessageBean mb = getItem(position);
            ActivityLauncher.startMessageWeb((MainActivity) context, mb);
        }
    }

    @Override
    protected Drawable getSelector() {
        return null;
    }

    @Override
    protected String nameGenerator(int position) {
        // Only position 0 uses the item_0 layout name; every other position uses item_1.
        if (position == 0) {
            return "fragment_find_activity_item_0";
        }
        return "fragment_find_activity_item_1";
    }

}
