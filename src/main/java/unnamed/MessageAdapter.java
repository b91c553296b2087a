/*
 * Shows a list of messages in a RecyclerView and appends any added footer views after the last
 * message. getItemViewType marks rows beyond the messages as type 1, and onCreateViewHolder and
 * onBindViewHolder use that type to build and fill either a message row or the footer row.
 * setMessages replaces the list and appendMessages adds a page to its end. addFooterView and
 * removeFooterView change the footer count and refresh the whole list, so getItemCount always
 * includes the footers.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.bean.MessageResultBean;

import com.privono.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Keys are 0, 1, 2 and so on in order of adding, because addFooterView puts at size() and
     * removeFooterView removes size()-1.
     */
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    /**
     * Formats the date only, with no time of day; the pattern keeps a trailing space.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);

    private List<MessageResultBean> messages = new ArrayList<>();
    private Context context;
    /**
     * When true, the front image of every message row is hidden.
     */
    private boolean showMoreHint;

    private boolean hasFooter;


    public MessageAdapter(boolean showMoreHint) {
        this.showMoreHint = showMoreHint;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so the footer's click listener, set later in onBindViewHolder, has a Context to
        // launch from.
        context = parent.getContext();
        if (viewType==1){
            // The footer holder always wraps the view stored under key 0.
            return new FooterViewHolder(footerViews.get(0));
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_new, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows after the messages are footers. For example, with 5 messages and 1
        // footer, position 5 is type 1. With no footer, the last message stays type 0.
        if (position >= messages.size()){
            if (footerViews.size()>0){

                return 1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder){
            MessageViewHolder vh = (MessageViewHolder) holder;
            // Each entry shows only the first item of its pmList, so an empty pmList throws
            // IndexOutOfBoundsException here.
            MessageResultBean.MessageBean msg =  messages.get(position).pmList.get(0);
            ImageLoader2.with(holder.itemView.getContext())
                    .load(msg.iconImg)
                    .centerCrop()
                    .into(vh.backImage);
            if (showMoreHint){
                vh.frontImage.setVisibility(View.GONE);
            }else {
                vh.frontImage.setVisibility(View.VISIBLE);
            }
            vh.titleView.setText(msg.title);
            // The subtitle and the time view both show the same formatted addTime.
            vh.subtitleView.setText(dateFormat.format(msg.addTime));
            vh.itemView.setOnClickListener(view -> ActivityLauncher.startMessageWeb(view.getContext(),msg));
            vh.timeView.setText(dateFormat.format(msg.addTime));
        }else {
            // Footer rows need no per-position data; the fixed text and click target are set again
            // on every bind.
            SpannableString string = new SpannableString("没有更多活动了 | 查看已结束活动 >");
            // Colors the text from index 8, which is the "|", through the end, in the opaque ARGB
            // color 0xff4989fe.
            string.setSpan(new ForegroundColorSpan(0xff4989fe),8,string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView)holder.itemView.findViewById(R.id.textView)).setText(string);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startExpiredActivities(context);
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // Messages plus footers; for example, 5 messages and 1 footer give 6 rows, and position 5
        // is the footer.
        return messages.size()+footerViews.size();
    }

    /**
     * Copies the results into the adapter's own list, so later changes to the passed list don't
     * show here, then redraws every row.
     */
    public void setMessages(List<MessageResultBean> result) {
        messages.clear();
        messages.addAll(result);
        notifyDataSetChanged();
    }

    public void appendMessages(List<MessageResultBean> result) {
        messages.addAll(result);
        // The start is the new size minus the appended count; for example, 10 messages plus 5 new
        // ones gives a size of 15, so 5 rows are inserted from position 10.
        notifyItemRangeInserted(messages.size() - result.size(), result.size());
    }

    /**
     * Caches the views of one item_activity_new row, so binding doesn't search the layout again.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder{
        ImageView frontImage;
        ImageView backImage;
        TextView titleView;
        TextView subtitleView;
        TextView timeView;
        MessageViewHolder(View itemView){
            super(itemView);
            frontImage = (ImageView) itemView.findViewById(R.id.ivFront);
            backImage = (ImageView) itemView.findViewById(R.id.ivBack);
            titleView = (TextView) itemView.findViewById(R.id.text1);
            subtitleView = (TextView) itemView.findViewById(R.id.text2);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Holds no view references; the footer's text view is found through itemView on each bind.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder{

        FooterViewHolder(View itemView){
            super(itemView);

        }

    }

    public void addFooterView(View footerView) {
        footerViews.put(footerViews.size(), footerView);
        // A full refresh, because the footer's position depends on how many messages there are.
        notifyDataSetChanged();
        hasFooter = true;
    }
    public void removeFooterView() {
        // Removes only the last added footer, and does nothing when no footer was added.
        if (footerViews.size()>0){
            footerViews.remove(footerViews.size()-1);
            notifyDataSetChanged();
            hasFooter = false;
        }
    }
}
