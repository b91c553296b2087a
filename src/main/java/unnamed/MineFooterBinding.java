/*
 * Binds the footer layout's image view to a MineFragment so that taps on the image are passed to
 * the fragment's onClick. The static inflate and bind helpers build the binding from a view whose
 * root tag matches the footer layout, and the constructor maps the two views and then calls
 * invalidateAll. setFragment and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, then installs, replaces or removes the
 * image's click listener through a cached MineFooterClickListener wrapper.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privono.app.ui.fragment.MineFragment;

public class MineFooterBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final ImageView footerImage;
    // variables
    @Nullable
    private MineFragment mFragment;
    // listeners
    private MineFooterClickListener mFragmentListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag

    private long mDirtyFlags = -1L;

    /**
     * Maps exactly two views: the root at index 0 and the image at index 1. Clearing their tags
     * after mapping removes the layout binding markers, and the closing invalidateAll schedules
     * the first full bind.
     */
    public MineFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.footerLayout = (RelativeLayout) bindings[0];
        this.footerLayout.setTag(null);
        this.footerImage = (ImageView) bindings[1];
        this.footerImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 stands for a full refresh. It overwrites any pending bits rather than
                // adding to them, which loses nothing because executeBindings tests 0x1 and 0x2
                // together under its 0x3 mask.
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

    /**
     * Only variable id 13 is accepted, which is the same id setFragment reports through
     * notifyPropertyChanged. Any other id leaves the binding unchanged and returns false, and a
     * value that is not a MineFragment fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((MineFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable MineFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 marks the fragment as changed; OR-ing keeps any bits already pending from
            // other calls.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public MineFragment getFragment() {
        return mFragment;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setFragment that arrives during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineFragment fragment = mFragment;
        MineFooterClickListener fragmentListener = null;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;

        fragmentJavaLangObjectNull = (fragment) != (null);
        // Mask 0x3 covers both the fragment bit and the full-refresh bit; for example, the
        // constructor's 0x2 gives 0x2 & 0x3 = 2, so the pass binds. The wrapper is created once,
        // reused across passes, and only repointed when a fragment is present.
        if ((dirtyFlags & 0x3L) != 0 && fragmentJavaLangObjectNull) {

            MineFooterClickListener fragmentOnClickAndroidViewViewOnClickListener = mFragmentListener;

            if (fragmentOnClickAndroidViewViewOnClickListener == null) {
                fragmentOnClickAndroidViewViewOnClickListener = new MineFooterClickListener();
                mFragmentListener = fragmentOnClickAndroidViewViewOnClickListener;
            }
            fragmentListener = fragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
        }
        // When fragment is null, fragmentListener stays null at this point, so the image's click
        // listener is removed rather than left pointing at an earlier fragment.
        if ((dirtyFlags & 0x3L) != 0) {
            this.footerImage.setOnClickListener(fragmentListener);
        }
    }
    // Forwards clicks to the bound fragment
    public static class MineFooterClickListener implements android.view.View.OnClickListener{
        private MineFragment value;
        /**
         * Returns null for a null target, so the caller's setOnClickListener removes the listener
         * instead of installing a wrapper with nothing to call.
         */
        public MineFooterClickListener setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    @NonNull
    public static MineFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MineFooterBinding)DataBindingUtil.<MineFooterBinding>inflate(inflater, com.privono.app.R.layout.fragment_mine_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MineFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.privono.app.R.layout.fragment_mine_footer, null, false), bindingComponent);
    }
    @NonNull
    public static MineFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the footer layout's tag. Any other view, including one with no tag,
        // ends in a RuntimeException that reports the tag found, and no binding is made.
        if (!"layout/fragment_mine_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineFooterBinding(bindingComponent, view);
    }
}
