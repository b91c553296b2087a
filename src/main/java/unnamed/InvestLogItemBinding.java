/*
 * Binds one investment log record to a row of four text views: phone, time, success text and an
 * end-tip view that also gets a click handler. setInvestLog stores the bean, sets dirty bit 0x1
 * and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes a snapshot of
 * those bits and, when either is set, copies the bean's values into the views. The constructor
 * ends with invalidateAll so the first pass writes every view, and a nested listener forwards
 * end-tip clicks to the bean bound in the latest pass.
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
import android.widget.FrameLayout;

import cn.privono.app.bean.InvestLogBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class InvestLogItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final XTextView phoneView;
    @NonNull
    private final XTextView timeView;
    @NonNull
    private final XTextView successView;
    @NonNull
    public final XTextView endTipView;
    /**
     * Stays null until the first pass that finds a non-null bean, and is then kept for the life of
     * the binding.
     */
    private InvestLogClickListener clickListener;
    @Nullable
    private InvestLogBean investLog;
    /**
     * Pending work as bits: 0x1 means a new bean, 0x2 a full refresh. The starting -1 lasts only
     * until the constructor's invalidateAll replaces it with 0x2. It is guarded by the instance
     * lock because setters and the rebind pass may run on different threads.
     */
    private long mDirtyFlags = -1L;

    public InvestLogItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Finds the 5 tagged views and puts them in slots 0 to 4 in the order the casts below
        // expect. The two null tables mean there are no included layouts and no views found by id
        // alone.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Each tagged view has its binding tag cleared once it is held in a field.
        this.rootLayout.setTag(null);
        this.phoneView = (XTextView) bindings[1];
        this.phoneView.setTag(null);
        this.timeView = (XTextView) bindings[2];
        this.timeView.setTag(null);
        this.successView = (XTextView) bindings[3];
        this.successView.setTag(null);
        this.endTipView = (XTextView) bindings[4];
        this.endTipView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending 0x1 is dropped, but 0x2 alone still passes
            // the 0x3 test in executeBindings.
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
        // Only id 7 is taken. Any other id returns false, so the caller can tell the variable was
        // not accepted, and the value is ignored.
        if (7 == variableId) {
            setInvestLog((InvestLogBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInvestLog(@Nullable InvestLogBean investLog) {
        this.investLog = investLog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Passes the same id 7 that setVariable accepts, so observers of this binding learn that
        // the variable changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public InvestLogBean getInvestLog() {
        return investLog;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock. A setter that runs after this point sets a fresh bit
        // and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every view in this pass gets values from the same bean, even if
        // setInvestLog runs meanwhile.
        InvestLogBean investLog = this.investLog;
        String successViewInvSucc = null;
        InvestLogClickListener investLogEndTipViewOnClick = null;
        String timeViewFormatTime = null;
        String phoneViewProguardPhone = null;
        String endTipViewFirstEndTip = null;

        // With a null bean the five locals stay null and the block below still runs, so the views
        // receive null text and the end tip gets a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if (investLog != null) {
                // the listener instance is reused across rebinds
                InvestLogClickListener listener;
                if (this.clickListener == null) {
                    listener = new InvestLogClickListener();
                    this.clickListener = listener;
                } else {
                    listener = this.clickListener;
                }
                // For a non-null bean this returns the listener itself, and the enclosing check
                // means a null bean never reaches this call.
                investLogEndTipViewOnClick = listener.withInvestLog(investLog);

                successViewInvSucc = investLog.getInvSucc();
                timeViewFormatTime = investLog.formatTime();
                phoneViewProguardPhone = investLog.proguardPhone();
                endTipViewFirstEndTip = investLog.firstEndTip;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.phoneView, phoneViewProguardPhone);
            BindingAdapters.setText(this.timeView, timeViewFormatTime);
            BindingAdapters.setText(this.successView, successViewInvSucc);
            this.endTipView.setOnClickListener(investLogEndTipViewOnClick);
            BindingAdapters.setText(this.endTipView, endTipViewFirstEndTip);
        }
    }
    @NonNull
    public static InvestLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InvestLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_project_detail_invest_log_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static InvestLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InvestLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag is checked. The
        // three-argument form goes through DataBindingUtil with the given parent.
        return bind(inflater.inflate(R.layout.fragment_project_detail_invest_log_item, null, false), bindingComponent);
    }
    @NonNull
    public static InvestLogItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InvestLogItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string. A view from any other layout is
        // rejected with a RuntimeException before the constructor casts a slot.
        if (!"layout/fragment_project_detail_invest_log_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InvestLogItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the 0 passed to the superclass
        // constructor.
        return false;
    }

public static class InvestLogClickListener implements android.view.View.OnClickListener{
        private InvestLogBean investLog;

        public InvestLogClickListener withInvestLog(InvestLogBean investLog) {
            this.investLog = investLog;
            // Null in gives null out, so setOnClickListener(null) removes the handler instead of
            // installing one that has no bean to act on.
            return (investLog == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Acts on whichever bean the most recent withInvestLog call stored, which is the one
            // bound in the latest pass.
            this.investLog.toWeb(view); 
        }
    }
}
