/*
 * Binds one InvestListBean to the seven text views of an investment list row. The constructor maps
 * eight views, clears the layout tags except on titleText and calls invalidateAll, while
 * setInvestItem sets bit 0x1 and requests a rebind. When bit 0x1 or 0x2 is set, executeBindings
 * reads these values from the item: the title, card string, rate, status, fund, interest
 * description and invested amount. It formats the amount with ToastUtils.formatAmount and writes
 * all seven texts in one step.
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

public class MineItem2Binding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final XTextView extraText;
    @Nullable
    private InvestListBean mInvestItem;
    /**
     * Starts at -1 so that every bit reads as set until the constructor's invalidateAll overwrites
     * it with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final XTextView titleText;
    @NonNull
    private final XTextView amountText;
    @NonNull
    private final XTextView fundText;
    @NonNull
    private final XTextView statusText;
    @NonNull
    private final XTextView rateText;
    @NonNull
    private final XTextView interestText;

    public MineItem2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots, 0 to 7, hold the root at slot 0 and the row's text views at slots 1 to 7;
        // extraText at slot 2 is the only view exposed as a public field.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleText = (XTextView) bindings[1];
        this.titleText.setTag("lth");
        this.amountText = (XTextView) bindings[3];
        this.amountText.setTag(null);
        this.fundText = (XTextView) bindings[4];
        this.fundText.setTag(null);
        this.statusText = (XTextView) bindings[5];
        this.statusText.setTag(null);
        this.rateText = (XTextView) bindings[6];
        this.rateText.setTag(null);
        this.interestText = (XTextView) bindings[7];
        this.interestText.setTag(null);
        this.extraText = (XTextView) bindings[2];
        this.extraText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full refresh. It replaces pending bits, which does no harm because
            // executeBindings treats both bits alike through its 0x3 mask.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 6 is handled, which matches the id that setInvestItem notifies. Other ids return
        // false and leave the row unchanged.
        if (6 == variableId) {
            setInvestItem((InvestListBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInvestItem(@Nullable InvestListBean InvestItem) {
        this.mInvestItem = InvestItem;
        synchronized (this) {
            // Bit 0x1 marks the item as changed; OR-ing keeps a pending full refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public InvestListBean getInvestItem() {
        return mInvestItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset under the lock, so an item set during this pass schedules
        // another pass rather than being missed.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String investItemInterestDesc = null;
        String investItemCardLastString = null;
        InvestListBean investItem = mInvestItem;
        String investItemRate1 = null;
        String investItemStatusDesc = null;
        double investItemInvSucc = 0.0;
        String investItemFund = null;
        String titleJavaLangStringTitleText = null;
        String investItemInvSuccFormatAmount = null;

        // Mask 0x3 joins the item bit and the full-refresh bit, so both the constructor's 0x2 and
        // a later setInvestItem's 0x1 pass this test.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves every string null and invSucc at 0.0. The title, status, rate,
            // interest and card texts are then set to null, while the amount still receives
            // ToastUtils.formatAmount(0.0).
            if (investItem != null) {
                // read investItem.interestDesc
                investItemInterestDesc = investItem.interestDesc;
                // read investItem.cardLastString()
                investItemCardLastString = investItem.cardLastString();
                // read investItem.getRate1()
                investItemRate1 = investItem.getRate1();
                // read investItem.statusDesc
                investItemStatusDesc = investItem.statusDesc;
                // read investItem.getFund()
                investItemFund = investItem.getFund();
                // read investItem.invSucc
                investItemInvSucc = investItem.invSucc;
                // read investItem.projectTitle
                titleJavaLangStringTitleText = investItem.projectTitle;
            }


            // read ToastUtils.formatAmount(investItem.invSucc)
            investItemInvSuccFormatAmount = ToastUtils.formatAmount(investItemInvSucc);
        }
        // The same mask guards the writes. Amount and fund go through BindingAdapters.setText, and
        // the other five go through TextViewBindingAdapter.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleJavaLangStringTitleText);
            BindingAdapters.setText(this.amountText, investItemInvSuccFormatAmount);
            BindingAdapters.setText(this.fundText, investItemFund);
            TextViewBindingAdapter.setText(this.statusText, investItemStatusDesc);
            TextViewBindingAdapter.setText(this.rateText, investItemRate1);
            TextViewBindingAdapter.setText(this.interestText, investItemInterestDesc);
            TextViewBindingAdapter.setText(this.extraText, investItemCardLastString);
        }
    }

    @NonNull
    public static MineItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MineItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MineItem2Binding) DataBindingUtil.<MineItem2Binding>inflate(inflater, com.privono.app.R.layout.fragment_mine_item2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MineItem2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MineItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.privono.app.R.layout.fragment_mine_item2, null, false), bindingComponent);
    }

    @NonNull
    public static MineItem2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MineItem2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the view carries the row layout's tag, so a view from
        // another layout is never mapped.
        if (!"layout/fragment_mine_item2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineItem2Binding(bindingComponent, view);
    }
}
