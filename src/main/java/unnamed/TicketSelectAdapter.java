/*
 * Binds ticket rows for a selection list and tracks a single selected ticket id. Tickets given to
 * setTickets reach the adapter only through onDataRefresh, so setTickets must be called before a
 * refresh. A row is enabled when TicketChooser.isUsable accepts it for lockedTicketId, or when
 * lockedTicketId is -1. Enabled rows show a check image and a background based on type, while
 * other rows are greyed. Clicking an enabled row toggles selectedId and reports the ticket to the
 * listener, or null when the row is deselected.
 */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import cn.privono.app.bean.TicketDetailBean;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.util.List;

@PageTitle(name = "选择券包")
public class TicketSelectAdapter extends BaseBindingAdapter<TicketDetailBean, FragmentMineTicketlistItemBinding> {

    /**
     * Id of the checked ticket, or -1 when nothing is checked. bindItem and onTicketSelected
     * compare it with t.id.
     */
    private int selectedId;
    /**
     * A value of -1 turns off the usability check, so every row can be chosen.
     */
    private long lockedTicketId;
    private TicketSelectListener selectListener;
    /**
     * Kept until onDataRefresh runs. While it is null, a refresh leaves the current data
     * unchanged.
     */
    List<TicketDetailBean> tickets;

    public TicketSelectAdapter(int selectedId, long lockedTicketId) {
        this.selectedId = selectedId;
        this.lockedTicketId = lockedTicketId;
    }

    public void setSelectListener(TicketSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTickets(List<TicketDetailBean> tickets) {
        this.tickets = tickets;
    }

    @Override
    protected void onDataRefresh(int type) {
        if (tickets != null) setData(tickets);
    }

    @Override
    protected int getItemType() {
        return R.layout.fragment_mine_ticketlist_item;
    }

    @Override
    protected int getVariableId() {
        return 17;
    }

    @Override
    public void bindItem(FragmentMineTicketlistItemBinding b, TicketDetailBean t, int position) {
        super.bindItem(b, t, position);
        // The -1 check comes after isUsable, so isUsable is still called when the lock is -1.
        if (TicketChooser.isUsable(t, lockedTicketId) || lockedTicketId == -1) {
            b.markImage.setVisibility(View.GONE);
            b.checkImage.setVisibility(View.VISIBLE);

            if (selectedId == t.id) {
                b.checkImage.setImageResource(R.mipmap.financing_checkbox_blue);
            } else {
                b.checkImage.setImageResource(R.mipmap.financing_checkbox_grey);
            }

            // Types 1 to 3 set a background and dark value text. Type 4 sets only the background
            // and leaves the value colours unset. Any other type sets no background here.
            if (1 == t.type) {
                b.cardBackground.setBackgroundResource(R.mipmap.pc_cv_yellow_1);
                b.valueText.setTextColor(Color.parseColor("#424741"));
                b.valueUnitText.setTextColor(Color.parseColor("#424741"));
            } else if (2 == t.type) {
                b.cardBackground.setBackgroundResource(R.mipmap.pc_cv_blue_1);
                b.valueText.setTextColor(Color.parseColor("#424741"));
                b.valueUnitText.setTextColor(Color.parseColor("#424741"));
            } else if (3 == t.type) {
                b.cardBackground.setBackgroundResource(R.mipmap.pc_cv_red_1);
                b.valueText.setTextColor(Color.parseColor("#424741"));
                b.valueUnitText.setTextColor(Color.parseColor("#424741"));
            } else if (4 == t.type) {
                b.cardBackground.setBackgroundResource(R.mipmap.pc_cv_red_1);
            }

            b.infoText.setTextColor(Color.parseColor("#424741"));
            b.detailText.setTextColor(Color.parseColor("#424741"));
            b.noteText.setTextColor(Color.parseColor("#424741"));
            b.hintText.setTextColor(Color.parseColor("#424741"));
        } else {
            // Disabled rows get a grey background, grey text and no check image, so they never
            // show a selection.
            b.markImage.setVisibility(View.GONE);
            b.markImage.setImageResource(R.mipmap.pc_cv_gery_1);
            b.cardBackground.setBackgroundResource(R.mipmap.pc_cv_gery_1);

            b.checkImage.setVisibility(View.GONE);
            b.valueText.setTextColor(Color.parseColor("#BDBDBD"));
            b.valueUnitText.setTextColor(Color.parseColor("#BDBDBD"));
            b.infoText.setTextColor(Color.parseColor("#BDBDBD"));
            b.detailText.setTextColor(Color.parseColor("#BDBDBD"));
            b.noteText.setTextColor(Color.parseColor("#BDBDBD"));
            b.hintText.setTextColor(Color.parseColor("#BDBDBD"));


        }





        b.tagView.setVisibility(View.GONE);
        b.overlayView.setVisibility(View.GONE);

        // The "0.##" pattern drops trailing zeros and keeps at most two decimals: 12.50 gives
        // "12.5" and 8.0 gives "8".
        DecimalFormat    decimalFormat=new DecimalFormat("0.##");

        // Type 1 shows rate, and every other type shows amount.
        if (t.type == 1)
            b.valueText.setText(decimalFormat.format(t.rate));
        else
            b.valueText.setText(decimalFormat.format(t.amount));

        // Text longer than four characters, for example "123.5", is set to 18sp to fit, and
        // shorter text is set to 34sp.
        if (b.valueText.getText().toString().length() > 4)
            b.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        else
            b.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

        b.expireText.setText(getItem(position).expireText );
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        TicketDetailBean item = getItem(position);

        // Clicks on disabled rows are ignored once the base click handling has run.
        if (TicketChooser.isUsable(item, lockedTicketId) || lockedTicketId == -1)
            onTicketSelected(item);
    }

    private void onTicketSelected(TicketDetailBean ticket) {
        // Clicking the selected ticket again clears the selection.
        if (selectedId == ticket.id) selectedId = -1;
        else selectedId = ticket.id;

        // Every row is rebound, so both the old and the new check images update.
        notifyDataSetChanged();

        if (selectListener != null) {
            // Deselection is reported to the listener as null.
            if (selectedId == -1) ticket = null;
            selectListener.onTicketSelected(ticket);
        }
    }

    /**
     * Receives the newly selected ticket, or null when the current selection was cleared.
     */
    public interface TicketSelectListener {
        void onTicketSelected(TicketDetailBean ticket);
    }
}
