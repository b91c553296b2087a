/*
 * Binds a ticket bean to the header of a ticket detail screen by writing eight text views: title
 * type, unit, title, amount, product time, tag, start time and end time. setTicket stores the
 * bean, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings
 * copies the bean's values into those views whenever either bit was pending. Fourteen more views
 * that take no bound data are found by resource id through a static table and exposed as public
 * fields for callers to configure directly. The constructor ends with invalidateAll so the first
 * pass writes all bound views, and bind checks the root tag before building an instance.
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

public class TicketDetailsHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to array slots 9 to 22 for views found by id instead of by binding tag. It
     * is filled once in the static block before any constructor can use it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final XTextView btnObtain;
    @NonNull
    public final LinearLayout center;
    @NonNull
    public final XTextView endTimeView;
    @NonNull
    public final Guideline horizontalGuideline;
    @NonNull
    public final Guideline horizontalGuideline2;
    @NonNull
    public final LinearLayout layoutDesc;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XTextView unitView;
    @Nullable
    private TicketDetailBean ticket;
    @NonNull
    public final ConstraintLayout backgroundLayout;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final ImageView selectedImage;
    @NonNull
    public final XTextView startTimeView;
    @NonNull
    public final ImageView stateImage;
    @NonNull
    public final XTextView amountView;
    @NonNull
    public final XTextView productTimeView;
    @NonNull
    public final XTextView tagView;
    @NonNull
    public final XTextView cashDescView;
    @NonNull
    public final XTextView titleView;
    @NonNull
    public final XTextView rateView;
    @NonNull
    public final TextView titleTypeView;
    @NonNull
    public final Guideline verticalGuideline;
    @NonNull
    public final Guideline verticalGuideline2;
    @NonNull
    public final Guideline verticalGuideline3;
    /**
     * 0x1 means a new ticket and 0x2 a full refresh. The initial -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers continue after the nine tagged slots 0 to 8, so the size 23 passed to
        // mapBindings covers every entry. Adding a view here needs a new slot and a larger count.
        sViewsWithIds.put(R.id.re_backgoud, 9);
        sViewsWithIds.put(R.id.vertical_guideline, 10);
        sViewsWithIds.put(R.id.vertical_guideline2, 11);
        sViewsWithIds.put(R.id.vertical_guideline3, 12);
        sViewsWithIds.put(R.id.horizontal_guideline, 13);
        sViewsWithIds.put(R.id.horizontal_guideline2, 14);
        sViewsWithIds.put(R.id.tvRate, 15);
        sViewsWithIds.put(R.id.text_cash_desc, 16);
        sViewsWithIds.put(R.id.btn_obtain, 17);
        sViewsWithIds.put(R.id.selectedImg, 18);
        sViewsWithIds.put(R.id.right_image, 19);
        sViewsWithIds.put(R.id.state_image, 20);
        sViewsWithIds.put(R.id.layout_desc, 21);
        sViewsWithIds.put(R.id.center, 22);
    }

    public TicketDetailsHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 23 slots in total: 0 to 8 hold the root and the eight bound views, and 9 to 22 hold the
        // views listed in sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        // Views found by id keep their tags. Only the root and slots 1 to 8 have their binding
        // tags cleared below.
        this.btnObtain = (XTextView) bindings[17];
        this.center = (LinearLayout) bindings[22];
        this.endTimeView = (XTextView) bindings[8];
        this.endTimeView.setTag(null);
        this.horizontalGuideline = (Guideline) bindings[13];
        this.horizontalGuideline2 = (Guideline) bindings[14];
        this.layoutDesc = (LinearLayout) bindings[21];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.unitView = (XTextView) bindings[2];
        this.unitView.setTag(null);
        this.backgroundLayout = (ConstraintLayout) bindings[9];
        this.rightImage = (ImageView) bindings[19];
        this.selectedImage = (ImageView) bindings[18];
        this.startTimeView = (XTextView) bindings[7];
        this.startTimeView.setTag(null);
        this.stateImage = (ImageView) bindings[20];
        this.amountView = (XTextView) bindings[4];
        this.amountView.setTag(null);
        this.productTimeView = (XTextView) bindings[5];
        this.productTimeView.setTag(null);
        this.tagView = (XTextView) bindings[6];
        this.tagView.setTag(null);
        this.cashDescView = (XTextView) bindings[16];
        this.titleView = (XTextView) bindings[3];
        this.titleView.setTag(null);
        this.rateView = (XTextView) bindings[15];
        this.titleTypeView = (TextView) bindings[1];
        this.titleTypeView.setTag(null);
        this.verticalGuideline = (Guideline) bindings[10];
        this.verticalGuideline2 = (Guideline) bindings[11];
        this.verticalGuideline3 = (Guideline) bindings[12];
        this.setRootTag(root);
        // Runs last, after every field is assigned, because the pass it requests reads the bound
        // view fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 17 is accepted. Other ids return false and leave the ticket untouched.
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
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Passes the same id 17 that setVariable accepts, so observers hear of the new ticket.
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
        synchronized (this) {
            // Snapshot and clear under the lock, so a setTicket after this line sets a new bit and
            // gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so all eight views in this pass reflect the same ticket, even if setTicket
        // runs meanwhile.
        TicketDetailBean ticket = this.ticket;
        String endTimeViewTextPrefixEndIn = null;
        String unitViewUnit = null;
        String startTimeViewTextPrefixStartIn = null;
        String amountViewTextPrefixFromStartAmountLowerLimit = null;
        String productTimeViewTextPrefixFromStartProductTime = null;
        String tagViewTextPrefixFromStartTag = null;
        String titleViewTextPrefixFromStartTitle = null;
        String titleTypeViewTextPrefixFromTitleType = null;

        // 0x3 matches a new ticket or a full refresh. With a null ticket all eight locals stay
        // null and are still written below.
        if ((dirtyFlags & 0x3L) != 0) {



                if (ticket != null) {
                    // read ticket.getEndTime()
                    endTimeViewTextPrefixEndIn = ticket.getEndTime();
                    // read ticket.getUnit(ticket.type)
                    unitViewUnit = ticket.getUnit(ticket.type);
                    // read ticket.getStartTime()
                    startTimeViewTextPrefixStartIn = ticket.getStartTime();
                    // read ticket.fromAmountLowerLimit()
                    amountViewTextPrefixFromStartAmountLowerLimit = ticket.fromAmountLowerLimit();
                    // read ticket.getProductTime()
                    productTimeViewTextPrefixFromStartProductTime = ticket.getProductTime();
                    // read ticket.getTag()
                    tagViewTextPrefixFromStartTag = ticket.getTag();
                    // read ticket.title
                    titleViewTextPrefixFromStartTitle = ticket.title;
                    // read ticket.fromTitleType()
                    titleTypeViewTextPrefixFromTitleType = ticket.fromTitleType();
                }
        }
        // Only slots 1 to 8 are written. No view found by id is touched by binding, so their
        // content is left to callers.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.endTimeView, endTimeViewTextPrefixEndIn);
            BindingAdapters.setText(this.unitView, unitViewUnit);
            BindingAdapters.setText(this.startTimeView, startTimeViewTextPrefixStartIn);
            BindingAdapters.setText(this.amountView, amountViewTextPrefixFromStartAmountLowerLimit);
            BindingAdapters.setText(this.productTimeView, productTimeViewTextPrefixFromStartProductTime);
            BindingAdapters.setText(this.tagView, tagViewTextPrefixFromStartTag);
            BindingAdapters.setText(this.titleView, titleViewTextPrefixFromStartTitle);
            BindingAdapters.setText(this.titleTypeView, titleTypeViewTextPrefixFromTitleType);
        }
    }
    @NonNull
    public static TicketDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and builds the binding, and
        // attachToRoot decides whether the root is added to that parent.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ticket_details_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TicketDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, layout parameters on the XML root are not applied, and the view then
        // passes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_ticket_details_header, null, false), bindingComponent);
    }
    @NonNull
    public static TicketDetailsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketDetailsHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root tag is not this layout's tag string, so a mismatched view fails
        // here instead of at a cast in the constructor.
        if (!"layout/fragment_ticket_details_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketDetailsHeaderBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the 0 given to the superclass.
        return false;
    }
}
