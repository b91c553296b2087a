/*
 * Binds an income list row to an InvestListBean and writes its project title, fund interest,
 * formatted end time and status description into four text views. A caller inflates or binds the
 * row, then supplies the bean through setInvestList or setVariable with id 5. The setter sets bit
 * 0x1 and requests a rebind. executeBindings reads and clears the flags under the object's lock
 * before writing the values. No views are mapped by id, so every child comes from binding tags.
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

public class IncomeItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new bean and 0x2 a full rebind. Both fall within the 0x3 mask that
     * executeBindings tests.
     */
    private long mDirtyFlags;
    @Nullable
    private InvestListBean investList;
    
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final XTextView fundInterestText;
    @NonNull
    private final XTextView projectTimeText;
    @NonNull
    private final XTextView projectTitleText;
    @NonNull
    private final XTextView statusDescText;

    static {
        sIncludes = null;
        // With no id-mapped views, all five slots from mapBindings come from tags: root 0, then
        // title, interest, time and status at 1 to 4.
        sViewsWithIds = null;
    }

    public IncomeItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, IncomeItemBinding.sIncludes, IncomeItemBinding.sViewsWithIds);
        this.rootLayout = (LinearLayout)bindings[0];
        // After mapping, each tag is cleared, so the bound views no longer carry the binding
        // marker.
        this.rootLayout.setTag(null);
        this.projectTitleText = (XTextView)bindings[1];
        this.projectTitleText.setTag(null);
        this.fundInterestText = (XTextView)bindings[2];
        this.fundInterestText.setTag(null);
        this.projectTimeText = (XTextView)bindings[3];
        this.projectTimeText.setTag(null);
        this.statusDescText = (XTextView)bindings[4];
        this.statusDescText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets pending bits to 0x2 alone. That bit still passes the 0x3 test, so all four
            // texts are written again.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The bean is not observable, so no field change notice can require a rebind.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object object) {
        boolean b = true;
        // Id 5 is the only variable. Other ids return false and leave the binding unchanged.
        if (5 == variableId) {
            this.setInvestList((InvestListBean)object);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setInvestList(@Nullable final InvestListBean investList) {
        this.investList = investList;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to copy and zero the
            // flags, so a change made during a pass is kept for the next one.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Nullable
    public InvestListBean getInvestList() {
        return this.investList;
    }
    
    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final InvestListBean investList = this.investList;
        String projectTitle = null;
        String fundInterest = null;
        String statusDesc = null;
        String projectEndTimeFormat = null;
        // When the bean is null, the four strings stay null and are still written. A row given a
        // null bean therefore shows no earlier text.
        if ((mDirtyFlags & 0x3L) != 0x0L && investList != null) {
            projectEndTimeFormat = investList.projectEndTimeFormat();
            statusDesc = investList.statusDesc;
            projectTitle = investList.projectTitle;
            // Interest comes from a getter on the bean, while title and status are read straight
            // from its fields.
            fundInterest = investList.getFundInterest();
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            // Three texts go through the project's BindingAdapters.setText, but the end time uses
            // the library's TextViewBindingAdapter.setText.
            BindingAdapters.setText(this.projectTitleText, projectTitle);
            BindingAdapters.setText(this.fundInterestText, fundInterest);
            TextViewBindingAdapter.setText(this.projectTimeText, projectEndTimeFormat);
            BindingAdapters.setText(this.statusDescText, statusDesc);
        }
    }
    
    @NonNull
    public static IncomeItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static IncomeItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_income_item, viewGroup, b, dataBindingComponent);
    }
    
    @NonNull
    public static IncomeItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static IncomeItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_income_item, null, false), dataBindingComponent);
    }
    
    @NonNull
    public static IncomeItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static IncomeItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Throws a RuntimeException unless the root tag equals this layout's marker, so a view
        // from another layout cannot be bound here.
        if (!"layout/fragment_income_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncomeItemBinding(dataBindingComponent, view);
    }
}
