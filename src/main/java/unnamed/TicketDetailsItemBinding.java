/*
 * Holds the views of a ticket detail list item together with a project bean variable. Each child
 * view is found by resource id through a static table and kept in a public field, while the root
 * is found by its binding tag. The bean is stored through setVariable or setProjectBean and read
 * back through getProjectBean. executeBindings only clears the pending flags and writes nothing to
 * the views, so callers fill the views through the public fields. The static inflate and bind
 * methods build an instance after checking the root tag.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class TicketDetailsItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView moneyDescView;
    @NonNull
    public final TextView availableBalanceView;
    @NonNull
    public final TextView leaveTimeView;
    @NonNull
    public final TextView rateView;
    @NonNull
    public final TextView rateNameView;
    @NonNull
    public final XTextView ratePercentView;
    @NonNull
    public final ImageView tagImage;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView timeDescView;
    @NonNull
    public final TextView addIncomeView;
    @NonNull
    public final TextView addIncome2View;
    @NonNull
    public final TextView addRateView;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ConstraintLayout layout;
    @Nullable
    private ProjectBean projectBean;
    /**
     * Starts at -1 and is replaced by 0x2 in the constructor's invalidateAll. Only executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.projiect_list_item_name, 2);
        sViewsWithIds.put(R.id.project_list_item_rate, 3);
        sViewsWithIds.put(R.id.project_list_item_rate_percent, 4);
        sViewsWithIds.put(R.id.project_list_item_rate_name, 5);
        sViewsWithIds.put(R.id.timeDesc, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.tv_add_rate, 8);
        sViewsWithIds.put(R.id.tv_add_income, 9);
        sViewsWithIds.put(R.id.tv_add_income2, 10);
        sViewsWithIds.put(R.id.moneyDesc, 11);
        sViewsWithIds.put(R.id.project_list_item_leave_time, 12);
        sViewsWithIds.put(R.id.project_item_available_balance, 13);
        sViewsWithIds.put(R.id.project_list_item_tag, 14);
    }

    public TicketDetailsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Of the 15 slots only the root's tag is cleared below. The views found by id keep
        // whatever tag the layout gives them.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.guideline = (Guideline) bindings[7];
        this.layout = (ConstraintLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moneyDescView = (TextView) bindings[11];
        this.availableBalanceView = (TextView) bindings[13];
        this.leaveTimeView = (TextView) bindings[12];
        this.rateView = (TextView) bindings[3];
        this.rateNameView = (TextView) bindings[5];
        this.ratePercentView = (XTextView) bindings[4];
        this.tagImage = (ImageView) bindings[14];
        this.nameView = (TextView) bindings[2];
        this.timeDescView = (TextView) bindings[6];
        this.addIncomeView = (TextView) bindings[9];
        this.addIncome2View = (TextView) bindings[10];
        this.addRateView = (TextView) bindings[8];
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings reports true from here until the next executeBindings pass clears
            // the bits.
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
        // Id 15 goes to setProjectBean, and any other id returns false.
        if (15 == variableId) {
            setProjectBean((ProjectBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProjectBean(@Nullable ProjectBean projectBean) {
        // Stores the bean only, with no dirty bit, no notifyPropertyChanged and no rebind request,
        // so hasPendingBindings does not change.
        this.projectBean = projectBean;
    }

    @Nullable
    public ProjectBean getProjectBean() {
        return projectBean;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the pending bits under the lock is all a pass does here, so every view stays as
        // it was.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static TicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ticket_details_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so bind runs the tag check on the inflated root.
        return bind(inflater.inflate(R.layout.fragment_ticket_details_item, null, false), bindingComponent);
    }
    @NonNull
    public static TicketDetailsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TicketDetailsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root tag equals this layout's tag string.
        if (!"layout/fragment_ticket_details_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketDetailsItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the 0 passed to the superclass
        // constructor.
        return false;
    }
}
