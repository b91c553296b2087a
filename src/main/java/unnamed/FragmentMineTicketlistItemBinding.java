/*
 * Maps the ticket row's twelve tagged child views and its root into fields, then keeps five of its
 * texts in step with the ticket variable. setTicket, or setVariable(17, …), stores the bean, ORs
 * bit 0x1 into the dirty flags and requests a rebind. executeBindings later takes and clears the
 * flags under the lock. If either bit is set, it reads the unit, title, amount limit, product time
 * and condition from the ticket and writes them through BindingAdapters.setText. The remaining
 * public views are left for the adapter to fill.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.bean.TicketDetailBean;

import com.privono.app.R;

/**
 * Binds one TicketDetailBean (variable id 17) to the fragment_mine_ticketlist_item layout, the
 * ticket picker's row. Dirty bit 0x1 marks a new ticket, 0x2 a full rebind. The adapter colours
 * the rows and sets the value and expiry texts itself.
 */
public class FragmentMineTicketlistItemBinding extends ViewDataBinding {

    /**
     * There are no includes and no id-only views; every view reaches its field through its binding
     * tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Public so the adapter can style and fill the views this binding does not write.
     */
    @NonNull
    public final RelativeLayout cardBackground;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView valueUnitText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView expireText;
    @NonNull
    public final TextView tagView;
    @NonNull
    public final ImageView markImage;
    @NonNull
    public final ImageView checkImage;
    @NonNull
    public final View overlayView;

    // variables
    @Nullable
    private TicketDetailBean ticket;

    /**
     * All bits are set until the constructor's invalidateAll sets the value to 0x2.
     */
    private long dirtyFlags = -1L;

    public FragmentMineTicketlistItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 13 slots: 0 is the root, 1 to 12 carry the tags "binding_1" to "binding_12".
        final Object[] bindings = mapBindings(bindingComponent, view, 13, INCLUDED_LAYOUTS, VIEW_IDS);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each mapped view's binding tag is cleared once its field has been set.
        this.rootLayout.setTag(null);
        this.cardBackground = (RelativeLayout) bindings[1];
        this.cardBackground.setTag(null);
        this.valueText = (TextView) bindings[2];
        this.valueText.setTag(null);
        this.valueUnitText = (TextView) bindings[3];
        this.valueUnitText.setTag(null);
        this.infoText = (TextView) bindings[4];
        this.infoText.setTag(null);
        this.detailText = (TextView) bindings[5];
        this.detailText.setTag(null);
        this.noteText = (TextView) bindings[6];
        this.noteText.setTag(null);
        this.hintText = (TextView) bindings[7];
        this.hintText.setTag(null);
        this.expireText = (TextView) bindings[8];
        this.expireText.setTag(null);
        this.tagView = (TextView) bindings[9];
        this.tagView.setTag(null);
        this.markImage = (ImageView) bindings[10];
        this.markImage.setTag(null);
        this.checkImage = (ImageView) bindings[11];
        this.checkImage.setTag(null);
        this.overlayView = (View) bindings[12];
        this.overlayView.setTag(null);
        setRootTag(view);
        // Sets 0x2 so the first executeBindings writes the texts even before a ticket is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 is replaced. Nothing is
                // skipped, because 0x2 alone already passes the 0x3 mask.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 (tickectbean) is accepted.
        if (17 == variableId) {
            setTicket((TicketDetailBean) variable);
        }
        else {
            // Any other id returns false, so callers can tell the variable was not applied here.
            variableSet = false;
        }
            return variableSet;
    }

    public void setTicket(@Nullable TicketDetailBean ticket) {
        // The field is written outside the lock; only the flags are guarded.
        this.ticket = ticket;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property callbacks on this binding that property 17 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(17);
        // The rebind runs later, so several setTicket calls in a row collapse into one
        // executeBindings that uses the last ticket.
        super.requestRebind();
    }
    @Nullable
    public TicketDetailBean getTicket() {
        return ticket;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setTicket that lands during
            // binding sets 0x1 again and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read once, so all five values come from the same bean.
        TicketDetailBean ticket = this.ticket;
        String unit = null;
        String title = null;
        String amountLimit = null;
        String productTime = null;
        String condition = null;

        // Example: right after construction the flags are 0x2, and a setTicket makes them 0x3;
        // either way the 0x3 mask gives a non-zero result. With a null ticket every local stays
        // null, and null is passed to all five setText calls.
        if ((dirtyFlags & 0x3L) != 0) {
                if (ticket != null) {
                    // read ticket.getUnit(ticket.type)
                    unit = ticket.getUnit(ticket.type);
                    // read ticket.title
                    title = ticket.title;
                    // read ticket.fromAmountLowerLimit()
                    amountLimit = ticket.fromAmountLowerLimit();
                    // read ticket.getProductTime()
                    productTime = ticket.getProductTime();
                    // read ticket.formatCon()
                    condition = ticket.formatCon();
                }
        }
        // Uses the same mask as above, so the views are written exactly when the values were read.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.valueUnitText, unit);
            BindingAdapters.setText(this.infoText, title);
            BindingAdapters.setText(this.detailText, amountLimit);
            BindingAdapters.setText(this.noteText, productTime);
            BindingAdapters.setText(this.hintText, condition);
        }
    }
    @NonNull
    public static FragmentMineTicketlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineTicketlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMineTicketlistItemBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine_ticketlist_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMineTicketlistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineTicketlistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_mine_ticketlist_item, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMineTicketlistItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineTicketlistItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this row layout's root tag.
        if (!"layout/fragment_mine_ticketlist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineTicketlistItemBinding(bindingComponent, view);
    }

    /**
     * No observable fields are tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ticket changes reach the views only through setTicket; changes made inside the bean do
        // not trigger a rebind.
        return false;
    }
}
