/*
 * Binds one wallet list item: a WalletBean variable drives four text views inside a FrameLayout
 * root. setWalletBean stores the bean, sets bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings snapshots and clears the bits and, if either is set, reads title,
 * status, value and time from the bean and writes them into the views. The view fields are
 * private, so callers reach the item only through the variable and getRoot.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import cn.privono.app.bean.WalletBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class WalletItemBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout has a binding tag; all five come from tag indices 0
     * to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final XTextView titleView;
    @NonNull
    private final XTextView timeView;
    @NonNull
    private final XTextView valueView;
    @NonNull
    private final XTextView statusView;
    // variables
    @Nullable
    private WalletBean walletBean;

    /**
     * Bits: 0x1 walletBean changed, 0x2 full refresh; the starting -1 is replaced by 2 when the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public WalletItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Each view's data-binding tag is cleared once it is held in its field, so the tag is free
        // for app code.
        this.rootLayout.setTag(null);
        this.titleView = (XTextView) bindings[1];
        this.titleView.setTag(null);
        this.timeView = (XTextView) bindings[2];
        this.timeView.setTag(null);
        this.valueView = (XTextView) bindings[3];
        this.valueView.setTag(null);
        this.statusView = (XTextView) bindings[4];
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the full-refresh bit; since the only mask tested is 0x3, it forces the same
                // update as a bean change.
                dirtyFlags = 2;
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
        // Id 21 matches the one setWalletBean passes to notifyPropertyChanged; any other id
        // returns false, and a non-WalletBean value fails at the cast.
        if (21 == variableId) {
            setWalletBean((WalletBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWalletBean(@Nullable WalletBean WalletBean) {
        this.walletBean = WalletBean;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public WalletBean getWalletBean() {
        return walletBean;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setWalletBean during this pass leaves its
            // bit for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String walletBeanValue = null;
        java.lang.String walletBeanTitle = null;
        String walletBeanStatus = null;
        String walletBeanTimeValue = null;
        // Read once into a local so all four texts come from the same bean even if setWalletBean
        // runs meanwhile; with a null bean all four values stay null and are passed to the setters
        // as null.
        WalletBean walletBean = this.walletBean;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
                // walletBean
                if (walletBean != null) {
                    // read walletBean.title
                    walletBeanTitle = walletBean.title;
                    // read walletBean.statusString()
                    walletBeanStatus = walletBean.statusString();
                    // read walletBean.formatValue()
                    walletBeanValue = walletBean.formatValue();
                    // read walletBean.formatTime()
                    walletBeanTimeValue = walletBean.formatTime();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The title goes through the library TextView adapter, the other three through the
            // app's BindingAdapters.setText, each given its XTextView.
            TextViewBindingAdapter.setText(this.titleView, walletBeanTitle);
            BindingAdapters.setText(this.timeView, walletBeanTimeValue);
            BindingAdapters.setText(this.valueView, walletBeanValue);
            BindingAdapters.setText(this.statusView, walletBeanStatus);
        }
    }
    @NonNull
    public static WalletItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WalletItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_wallet_item and returns the binding class tied to that
        // layout.
        return (WalletItemBinding)DataBindingUtil.<WalletItemBinding>inflate(inflater, R.layout.fragment_wallet_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WalletItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WalletItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and validates the result through bind.
        return bind(inflater.inflate(R.layout.fragment_wallet_item, null, false), bindingComponent);
    }
    @NonNull
    public static WalletItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WalletItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_wallet_item is accepted; any other view throws rather
        // than binding the wrong tree.
        if (!"layout/fragment_wallet_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WalletItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, as the constructor passes 0, so there is nothing to
        // react to.
        return false;
    }
}
