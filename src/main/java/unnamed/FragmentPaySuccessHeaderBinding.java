/*
 * Fills the purchase-success header from the fragment's getters and the result's fields whenever a
 * rebind runs. Each setter stores its variable, raises that variable's dirty bit and requests a
 * rebind. executeBindings then takes and clears the bits under the lock, reads both variables once
 * and writes every bound view in one pass. A null fragment leaves the four texts empty and hides
 * the invite and evaluate blocks; a null result empties the invite and wallet texts and hides the
 * wallet block and its hint. The static inflate and bind methods create the binding, and bind
 * checks the root tag first.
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
import android.widget.TextView;

import cn.privono.app.bean.InvestSucInfoBean;
import cn.privono.app.ui.fragment.BuySuccessFragment;

import com.privono.app.R;

/**
 * Binds the purchase-success header (fragment_pay_success_header) to two variables: the fragment
 * (id 4, buySuccessFragment), whose getters fall back to the project while the server's result is
 * missing, and the result (id 8, investSucInfoBean). Dirty bits: 0x1 fragment, 0x2 result, 0x4
 * full rebind; the fragment's getters read its own copy of the result, so every bit refreshes
 * every view. totalIncome and rewardLayout are filled by the fragment.
 */
public class FragmentPaySuccessHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView projectTitleText;
    @NonNull
    public final TextView interestText;
    @NonNull
    public final TextView moneyText;
    @NonNull
    public final TextView investedText;
    @NonNull
    public final LinearLayout inviteLayout;
    @NonNull
    public final TextView inviteInfoText;
    @NonNull
    public final LinearLayout walletLayout;
    @NonNull
    public final TextView walletHintText;
    @NonNull
    public final TextView walletRedEnvelopeText;
    @NonNull
    public final LinearLayout evaluateLayout;
    @NonNull
    public final TextView submitCommentText;
    @NonNull
    public final TextView totalIncome;
    @NonNull
    public final LinearLayout rewardLayout;

    // variables
    @Nullable
    private BuySuccessFragment fragment;
    @Nullable
    private InvestSucInfoBean info;

    /**
     * Starts with every bit set, so hasPendingBindings reports work pending until the
     * constructor's invalidateAll replaces the value with 0x4.
     */
    private long dirtyFlags = -1L;

    public FragmentPaySuccessHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 14 slots: 0 is the root, 1 to 13 carry the tags "binding_1" to "binding_13".
        final Object[] bindings = mapBindings(bindingComponent, view, 14, INCLUDED_LAYOUTS, VIEW_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each mapped view's tag removes the binding_N marker that mapBindings used to
        // find that view.
        this.rootLayout.setTag(null);
        this.projectTitleText = (TextView) bindings[1];
        this.projectTitleText.setTag(null);
        this.interestText = (TextView) bindings[2];
        this.interestText.setTag(null);
        this.moneyText = (TextView) bindings[3];
        this.moneyText.setTag(null);
        this.investedText = (TextView) bindings[4];
        this.investedText.setTag(null);
        this.inviteLayout = (LinearLayout) bindings[5];
        this.inviteLayout.setTag(null);
        this.inviteInfoText = (TextView) bindings[6];
        this.inviteInfoText.setTag(null);
        this.walletLayout = (LinearLayout) bindings[7];
        this.walletLayout.setTag(null);
        this.walletHintText = (TextView) bindings[8];
        this.walletHintText.setTag(null);
        this.walletRedEnvelopeText = (TextView) bindings[9];
        this.walletRedEnvelopeText.setTag(null);
        this.evaluateLayout = (LinearLayout) bindings[10];
        this.evaluateLayout.setTag(null);
        this.submitCommentText = (TextView) bindings[11];
        this.submitCommentText.setTag(null);
        this.totalIncome = (TextView) bindings[12];
        this.totalIncome.setTag(null);
        this.rewardLayout = (LinearLayout) bindings[13];
        this.rewardLayout.setTag(null);
        // Marks the root as owned by this binding, so DataBindingUtil can find the binding again
        // from the view.
        setRootTag(view);
        // Schedules the first pass, so the views show the empty state (null texts, optional blocks
        // GONE) before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: the full-rebind bit already refreshes every view, so
                // any bits set before add nothing.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x4 from invalidateAll, means a pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 4 and 8 are known. A value of the wrong type makes the cast throw
        // ClassCastException, and any other id returns false so the caller can tell the variable
        // was not taken.
        if (4 == variableId) {
            setFragment((BuySuccessFragment) variable);
        }
        else if (8 == variableId) {
            setInfo((InvestSucInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable BuySuccessFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding with the variable id before the rebind is
        // queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public BuySuccessFragment getFragment() {
        return fragment;
    }

    public void setInfo(@Nullable InvestSucInfoBean info) {
        this.info = info;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public InvestSucInfoBean getInfo() {
        return info;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together means a setter that runs during this pass sets
            // a fresh bit and gets its own pass, instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Local copies keep one fragment and one result for the whole pass, even if a setter runs
        // meanwhile.
        BuySuccessFragment fragment = this.fragment;
        InvestSucInfoBean info = this.info;
        String projectTitle = null;
        CharSequence interest = null;
        CharSequence money = null;
        CharSequence invested = null;
        // These defaults are what a null variable yields: null text and GONE, so missing data
        // hides the optional blocks rather than leaving old content on screen.
        int inviteVisibility = View.GONE;
        String inviteInfoDesc = null;
        int evaluateVisibility = View.GONE;
        String evaluateButtonText = null;
        int walletVisibility = View.GONE;
        int walletHintVisibility = View.GONE;
        String walletRedEnvelope = null;

        // 0x7 covers all three bits, so any change, or a full rebind, reads every value.
        if ((dirtyFlags & 0x7L) != 0) {
                if (fragment != null) {
                    // read fragment.getProjectTitle()
                    projectTitle = fragment.getProjectTitle();
                    // read fragment.getInterestText()
                    interest = fragment.getInterestText();
                    // read fragment.getMoneyText()
                    money = fragment.getMoneyText();
                    // read fragment.getInvestedText()
                    invested = fragment.getInvestedText();
                    // read fragment.hasInviteInfo() ? View.VISIBLE : View.GONE
                    inviteVisibility = fragment.hasInviteInfo() ? View.VISIBLE : View.GONE;
                    // read fragment.hasFootModules() ? View.VISIBLE : View.GONE
                    evaluateVisibility = fragment.hasFootModules() ? View.VISIBLE : View.GONE;
                    // read fragment.getEvaluateButtonText()
                    evaluateButtonText = fragment.getEvaluateButtonText();
                }
                // Example: with the fragment set and the result still null, the title, amounts and
                // invite visibility come from the fragment, while the invite text stays null and
                // the wallet block stays GONE.
                if (info != null) {
                    // read info.inviteInfoDesc
                    inviteInfoDesc = info.inviteInfoDesc;
                    // read info.isVisble()
                    walletVisibility = info.isVisble();
                    // read info.isVisbleImageHtml()
                    walletHintVisibility = info.isVisbleImageHtml();
                    // read info.getWalletRedenvelope()
                    walletRedEnvelope = info.getWalletRedenvelope();
                }
        }
        // Uses the same mask as the read step, so views are written exactly when their values were
        // read.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.projectTitleText, projectTitle);
            TextViewBindingAdapter.setText(this.interestText, interest);
            TextViewBindingAdapter.setText(this.moneyText, money);
            TextViewBindingAdapter.setText(this.investedText, invested);
            this.inviteLayout.setVisibility(inviteVisibility);
            // The invite, wallet and evaluate texts go through the project's
            // BindingAdapters.setText; the four project texts use the platform's
            // TextViewBindingAdapter.
            BindingAdapters.setText(this.inviteInfoText, inviteInfoDesc);
            this.walletLayout.setVisibility(walletVisibility);
            this.walletHintText.setVisibility(walletHintVisibility);
            BindingAdapters.setText(this.walletRedEnvelopeText, walletRedEnvelope);
            this.evaluateLayout.setVisibility(evaluateVisibility);
            BindingAdapters.setText(this.submitCommentText, evaluateButtonText);
        }
    }
    @NonNull
    public static FragmentPaySuccessHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaySuccessHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root and returns the binding it creates for
        // that layout.
        return (FragmentPaySuccessHeaderBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_pay_success_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPaySuccessHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaySuccessHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent; bind then checks the root tag and builds the binding.
        return bind(inflater.inflate(R.layout.fragment_pay_success_header, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPaySuccessHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaySuccessHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout, throwing before any view is cast.
        if (!"layout/fragment_pay_success_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPaySuccessHeaderBinding(bindingComponent, view);
    }

    /**
     * No observable fields are tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observable change needs a rebind.
        return false;
    }
}
