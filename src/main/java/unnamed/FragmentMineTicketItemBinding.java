/*
 * Binds one coupon ticket entry to its item layout. The constructor maps 24 views once, and
 * setTicket stores a TicketDetailBean and sets dirty bit 0x1. executeBindings, run later by the
 * data-binding framework, reads nine strings from the bean and writes each into one text view
 * through BindingAdapters.setText. Bit 0x2 marks a full refresh, set by invalidateAll from the
 * constructor, and the 0x3 mask makes either bit redo every text. The unit text is derived from
 * the ticket type read earlier in the same pass, so those two reads must stay in order.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class FragmentMineTicketItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Fourteen views with no binding expression, guidelines and images among them, are found
        // by id at indices 10 to 23, after the root at 0 and the nine bound texts at 1 to 9; hence
        // 24 slots.
        VIEW_IDS.put(R.id.re_backgoud, 10);
        VIEW_IDS.put(R.id.vertical_guideline, 11);
        VIEW_IDS.put(R.id.vertical_guideline2, 12);
        VIEW_IDS.put(R.id.vertical_guideline3, 13);
        VIEW_IDS.put(R.id.horizontal_guideline, 14);
        VIEW_IDS.put(R.id.horizontal_guideline2, 15);
        VIEW_IDS.put(R.id.tvRate, 16);
        VIEW_IDS.put(R.id.text_cash_desc, 17);
        VIEW_IDS.put(R.id.btn_obtain, 18);
        VIEW_IDS.put(R.id.selectedImg, 19);
        VIEW_IDS.put(R.id.right_image, 20);
        VIEW_IDS.put(R.id.state_image, 21);
        VIEW_IDS.put(R.id.layout_desc, 22);
        VIEW_IDS.put(R.id.center, 23);
    }

    // views
    @NonNull
    public final XTextView obtainButton;
    @NonNull
    public final LinearLayout centerLayout;
    @NonNull
    public final XTextView endTimeText;
    @NonNull
    public final Guideline horizontalGuideline1;
    @NonNull
    public final Guideline horizontalGuideline2;
    @NonNull
    public final LinearLayout descLayout;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final XTextView unitText;
    @NonNull
    public final ConstraintLayout backgroundLayout;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final ImageView selectedImage;
    @NonNull
    public final XTextView startTimeText;
    @NonNull
    public final ImageView stateImage;
    @NonNull
    public final XTextView amountLimitText;
    @NonNull
    public final XTextView productTimeText;
    @NonNull
    public final XTextView tagText;
    @NonNull
    public final XTextView cashDescText;
    @NonNull
    public final TextView expireText;
    @NonNull
    public final XTextView titleText;
    @NonNull
    public final XTextView rateText;
    @NonNull
    public final TextView titleTypeText;
    @NonNull
    public final Guideline verticalGuideline1;
    @NonNull
    public final Guideline verticalGuideline2;
    @NonNull
    public final Guideline verticalGuideline3;

    // variables
    @Nullable
    private TicketDetailBean ticket;

    /**
     * All bits start set; invalidateAll in the constructor replaces them with 0x2.
     */
    private long dirtyFlags = -1L;

    public FragmentMineTicketItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 24, INCLUDED_LAYOUTS, VIEW_IDS);
        this.obtainButton = (XTextView) bindings[18];
        this.centerLayout = (LinearLayout) bindings[23];
        this.endTimeText = (XTextView) bindings[9];
        // Only the root and the nine bound text views have their binding tag cleared; views found
        // by id keep their tags.
        this.endTimeText.setTag(null);
        this.horizontalGuideline1 = (Guideline) bindings[14];
        this.horizontalGuideline2 = (Guideline) bindings[15];
        this.descLayout = (LinearLayout) bindings[22];
        // Index 0 is the layout's root; it is kept private and reached only through the binding's
        // root view.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.unitText = (XTextView) bindings[2];
        this.unitText.setTag(null);
        this.backgroundLayout = (ConstraintLayout) bindings[10];
        this.rightImage = (ImageView) bindings[20];
        this.selectedImage = (ImageView) bindings[19];
        this.startTimeText = (XTextView) bindings[8];
        this.startTimeText.setTag(null);
        this.stateImage = (ImageView) bindings[21];
        this.amountLimitText = (XTextView) bindings[5];
        this.amountLimitText.setTag(null);
        this.productTimeText = (XTextView) bindings[6];
        this.productTimeText.setTag(null);
        this.tagText = (XTextView) bindings[7];
        this.tagText.setTag(null);
        this.cashDescText = (XTextView) bindings[17];
        this.expireText = (TextView) bindings[4];
        this.expireText.setTag(null);
        this.titleText = (XTextView) bindings[3];
        this.titleText.setTag(null);
        this.rateText = (XTextView) bindings[16];
        this.titleTypeText = (TextView) bindings[1];
        this.titleTypeText.setTag(null);
        this.verticalGuideline1 = (Guideline) bindings[11];
        this.verticalGuideline2 = (Guideline) bindings[12];
        this.verticalGuideline3 = (Guideline) bindings[13];
        setRootTag(view);
        // Queues the first pass, so with no ticket every bound text receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops earlier pending bits, but 0x2 alone still satisfies the 0x3
                // tests in executeBindings.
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
        if (17 == variableId) {
            setTicket((TicketDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTicket(@Nullable TicketDetailBean ticket) {
        this.ticket = ticket;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Uses the same id 17 that setVariable routes to this setter.
        notifyPropertyChanged(17);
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
            // Snapshot then reset under the lock, so a setTicket that runs during this pass sets
            // bit 0x1 again and causes another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TicketDetailBean ticket = this.ticket;

        // Defaults to 0 but is used only when ticket is non-null, after it has been read from the
        // bean.
        int type = 0;
        String endTime = null;
        String tag = null;
        String unitText = null;
        String fromAmountLowerLimit = null;
        String fromTitleType = null;
        String startTime = null;
        String title = null;
        String productTime = null;
        String expireText = null;

        // E.g. after setTicket the flags are 0x1, and 0x1 & 0x3 = 1, so all fields are read; a
        // pass with neither bit set reads and writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
                if (ticket != null) {
                    // read ticket.expireText
                    expireText = ticket.expireText;
                    // read ticket.type
                    type = ticket.type;
                    // read ticket.getEndTime()
                    endTime = ticket.getEndTime();
                    // read ticket.getTag()
                    tag = ticket.getTag();
                    // read ticket.fromAmountLowerLimit()
                    fromAmountLowerLimit = ticket.fromAmountLowerLimit();
                    // read ticket.fromTitleType()
                    fromTitleType = ticket.fromTitleType();
                    // read ticket.getStartTime()
                    startTime = ticket.getStartTime();
                    // read ticket.title
                    title = ticket.title;
                    // read ticket.getProductTime()
                    productTime = ticket.getProductTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Depends on type from the block above, so this read must come after it; a null
                // ticket leaves unitText null.
                if (ticket != null) {
                    // read ticket.getUnit(type)
                    unitText = ticket.getUnit(type);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.endTimeText, endTime);
            // The locals unitText and expireText shadow the view fields of the same names, which
            // is why the views are reached through this.
            BindingAdapters.setText(this.unitText, unitText);
            BindingAdapters.setText(this.startTimeText, startTime);
            BindingAdapters.setText(this.amountLimitText, fromAmountLowerLimit);
            BindingAdapters.setText(this.productTimeText, productTime);
            BindingAdapters.setText(this.tagText, tag);
            BindingAdapters.setText(this.expireText, expireText);
            BindingAdapters.setText(this.titleText, title);
            BindingAdapters.setText(this.titleTypeText, fromTitleType);
        }
    }
    @NonNull
    public static FragmentMineTicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineTicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout and handles attaching to root when
        // asked.
        return (FragmentMineTicketItemBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine_ticket_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMineTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineTicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the root through bind and its tag check.
        return bind(inflater.inflate(R.layout.fragment_mine_ticket_item, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMineTicketItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineTicketItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses a root view whose tag shows it was not inflated from this layout.
        if (!"layout/fragment_mine_ticket_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineTicketItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registered no observed fields.
        return false;
    }
}
