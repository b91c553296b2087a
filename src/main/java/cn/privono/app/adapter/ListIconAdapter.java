/*
 * Shows a list of activity icons, each with an image loaded by ImageLoader2, a title and a
 * summary, and opens the item's web page when the row is tapped. setIcons copies the given list
 * into the adapter's own list and redraws. onCreateViewHolder and onBindViewHolder only forward to
 * createHolder and bindHolder.
 */
package cn.privono.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.bean.ActivityIconUrlInfo;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ImageLoader2;

public class ListIconAdapter extends RecyclerView.Adapter {

    /**
     * Captured from the parent in createHolder, so image loading and page launches in bindHolder
     * depend on a holder having been created first.
     */
    private Context context;

    List<ActivityIconUrlInfo> icons = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((IconViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @NonNull
    public IconViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_new, parent, false);
        return new IconViewHolder(view);
    }

    public void bindHolder(@NonNull IconViewHolder holder, int position) {
        // The image, title and summary all come from the same list entry at the bound position.
        ImageLoader2.with(context).load(icons.get(position).image).into(holder.iconView);
        holder.titleView.setText(icons.get(position).title);
        holder.summaryView.setText(icons.get(position).summary);

        // The listener keeps the position from bind time but reads the list when tapped, so it
        // uses whatever entry sits at that index after a later setIcons. An empty URL makes the
        // tap do nothing.
        holder.background.setOnClickListener(view1 -> {
            if (TextUtils.isEmpty(icons.get(position).url)) return;
            ActivityLauncher.startWebPage(context,icons.get(position).url);
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView summaryView;
        private final RelativeLayout background;

        public IconViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.icon_background);
            titleView = itemView.findViewById(R.id.title);
            summaryView = itemView.findViewById(R.id.summary);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * The list is cleared and refilled rather than replaced, so later changes to the caller's list
     * do not reach the adapter.
     */
    public void setIcons(List<ActivityIconUrlInfo> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        notifyDataSetChanged();
    }
}
