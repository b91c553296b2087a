/*
 * Binds one investment list entry to an item row. The constructor locates the row's views once,
 * and setInvest stores the bean and marks it dirty. Later the data-binding framework calls
 * executeBindings, which reads the bean's title, amount, end time, status and button state and
 * writes them into the views. A long bit mask records pending work: bit 0x1 for a new bean and bit
 * 0x2 for a full refresh. Each pass clears both bits together at its start. Instances come from
 * the static inflate and bind helpers, which first check the root view's layout tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.privono.app.bean.InvestListBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class FragmentMineMoreItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // This view has no binding expression, so mapBindings finds it by id and stores it at
        // index 6, after the six tagged views at indices 0 to 5; that is why mapBindings is asked
        // for 7 slots.
        VIEW_IDS.put(R.id.layout_invest_all, 6);
    }

    // views
    @NonNull
    public final LinearLayout investAll;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final XTextView titleView;
    @NonNull
    private final XTextView amountView;
    @NonNull
    private final XTextView endTimeView;
    @NonNull
    private final XTextView statusView;
    @NonNull
    public final XTextView actionButton;

    // variables
    @Nullable
    private InvestListBean invest;

    /**
     * Bit mask of pending work; all bits start set, and the constructor's invalidateAll narrows it
     * to 0x2.
     */
    private long dirtyFlags = -1L;

    public FragmentMineMoreItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The 0 tells the base class this binding observes no fields, which is why onFieldChange
        // always returns false.
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 7, INCLUDED_LAYOUTS, VIEW_IDS);
        this.investAll = (LinearLayout) bindings[6];
        this.container = (LinearLayout) bindings[0];
        // Bound views carry a generated tag so mapBindings can find them; it is cleared once the
        // view is stored, while investAll, found by id, keeps its tag.
        this.container.setTag(null);
        this.titleView = (XTextView) bindings[1];
        this.titleView.setTag(null);
        this.amountView = (XTextView) bindings[2];
        this.amountView.setTag(null);
        this.endTimeView = (XTextView) bindings[3];
        this.endTimeView.setTag(null);
        this.statusView = (XTextView) bindings[4];
        this.statusView.setTag(null);
        this.actionButton = (XTextView) bindings[5];
        this.actionButton.setTag(null);
        setRootTag(view);
        // Schedules the first pass, so the row is filled even if setInvest is never called; with
        // no bean every text is null and the button is disabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any earlier pending bits with 0x2, which the
                // 0x3 mask in executeBindings still covers.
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
        if (5 == variableId) {
            setInvest((InvestListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInvest(@Nullable InvestListBean invest) {
        this.invest = invest;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 5 is the same id that setVariable routes to this setter, so observers of that
        // property see the change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public InvestListBean getInvest() {
        return invest;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock: a setter running during this pass sets its bit
            // again afterwards and so triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InvestListBean invest = this.invest;

        String projectEndTimeFormat = null;
        String projectTitle = null;
        String projectStatus = null;
        double invSucc = 0.0;
        boolean commentEnabled = false;
        String btnTitle = null;
        String amountText = null;

        // 0x3 covers both the bean bit and the full-refresh bit; e.g. flags 0x1 after setInvest
        // give 0x1 & 0x3 = 1, so every value is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
                if (invest != null) {
                    // read invest.projectEndTimeFormat()
                    projectEndTimeFormat = invest.projectEndTimeFormat();
                    // read invest.invSucc
                    invSucc = invest.invSucc;
                    // read invest.commentEnabled()
                    commentEnabled = invest.commentEnabled();
                    // read invest.projectStatus()
                    projectStatus = invest.projectStatus();
                    // read invest.projectTitle
                    projectTitle = invest.projectTitle;
                    btnTitle = invest.getBtnTitle();
                }
                // Runs even when invest is null, then with invSucc still 0.0, so the amount view
                // always gets a formatted value rather than null.
                amountText = ToastUtils.formatAmount(invSucc);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, projectTitle);
            TextViewBindingAdapter.setText(this.amountView, amountText);
            BindingAdapters.setText(this.endTimeView, projectEndTimeFormat);
            BindingAdapters.setText(this.statusView, projectStatus);
            this.actionButton.setEnabled(commentEnabled);
            BindingAdapters.setText(this.actionButton, btnTitle);
        }
    }
    @NonNull
    public static FragmentMineMoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineMoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMineMoreItemBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine_more_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMineMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineMoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the resulting root view directly.
        return bind(inflater.inflate(R.layout.fragment_mine_more_item, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMineMoreItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineMoreItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout, whose view indices would not match what
        // mapBindings expects.
        if (!"layout/fragment_mine_more_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineMoreItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
