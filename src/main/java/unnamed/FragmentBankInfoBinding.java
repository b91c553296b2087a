/*
 * Wraps the fragment_bank_info layout's root in a binding that follows the ViewDataBinding rebind
 * cycle. Construction sets the single dirty bit and requests a rebind, and hasPendingBindings
 * reports it until executeBindings runs, which only clears it because no views are written. Every
 * static inflate or bind path ends in the constructor after the root's layout tag has been
 * checked.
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

import com.privono.app.R;

/**
 * Binding of the fragment_bank_info layout (bank card information). The layout binds no variables, so the
 * binding only holds the root; dirty bit 0x1 marks a full rebind.
 */
public class FragmentBankInfoBinding extends ViewDataBinding {

    /**
     * There are no includes and no views addressed by id alone, so only one slot, the root, is
     * mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    // views
    @NonNull
    private final View rootView;

    /**
     * All bits are set until invalidateAll replaces the value with 0x1 during construction.
     */
    private long dirtyFlags = -1L;

    public FragmentBankInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 1, INCLUDED_LAYOUTS, VIEW_IDS);
        this.rootView = (View) bindings[0];
        // The layout tag has served its purpose; setRootTag then attaches this binding to the root
        // view.
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Any thread may call this; the lock pairs with the reads in hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                dirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentBankInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBankInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When a parent is given, the framework inflates and binds together. The parentless
        // overloads inflate without attaching and then call bind.
        return (FragmentBankInfoBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_bank_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBankInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBankInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_bank_info, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentBankInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBankInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout: a wrong or missing tag throws,
        // quoting the tag it found.
        if (!"layout/fragment_bank_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBankInfoBinding(bindingComponent, view);
    }

    /**
     * No observable fields are tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
