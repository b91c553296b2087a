/*
 * Binds the "mine" screen. It owns an included child binding, NewMineBinding, and forwards six
 * variables to it. It also drives an invest button's text and visibility, a container shown only
 * to logged-out users, and click handling for three views. Each setter stores its value, sets one
 * dirty bit, notifies observers and requests a rebind. executeBindings reads and clears the flags
 * under the object's lock, writes changed values to the child and to its own views, and finally
 * runs the child's pending bindings. The enabled value is two-way: a change in the child's checked
 * state flows back through setEnabled.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.UserBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class FragmentMineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * There is one pending bit per variable: 0x1 app config, 0x2 enabled, 0x4 click listener, 0x8
     * mount, 0x10 user, 0x20 other user. Bit 0x40 means a full rebind, and every mask tested in
     * executeBindings includes it.
     */
    private long mDirtyFlags;
    @Nullable
    private AppConfigBean appConfig;
    @Nullable
    private Boolean enabled;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private PersonMessageMount mount;
    @Nullable
    private UserBean user;
    @Nullable
    private UserBean otherUser;
    
    @NonNull
    public final XTextView descBottomText;
    /**
     * Holds the inverse listener currently installed on the child. It starts null and becomes
     * inverseChangeListener at the end of a full rebind, so setBindingInverseListener receives it
     * as the old listener to replace.
     */
    private InverseBindingListener inverseBindingListener;
    /**
     * Kept across rebinds so the same delegate object stays on the views and only its target
     * listener changes.
     */
    private ClickDelegate clickDelegate;
    /**
     * Two-way link for field 9. When new_mine reports that its checked value changed, a new value is
     * copied back into enabled through setEnabled, which marks bit 0x2 and notifies observers.
     */
    private PropertyChangedInverseListener inverseChangeListener = new PropertyChangedInverseListener(9) {
        @Override
        public void onChange() {
            // The child's checked value is compared with enabled using Objects.equals, so equal
            // values, including two nulls, do not call setEnabled. This prevents a loop when the
            // child reports back the value it was just given.
            final Boolean checked = FragmentMineBinding.this.newMine.getChecked();
            final Boolean current = FragmentMineBinding.this.enabled;
            if (FragmentMineBinding.this != null && !java.util.Objects.equals(checked, current)) {
                FragmentMineBinding.this.setEnabled(checked);
            }
        }
    };
    @NonNull
    public final ImageView image;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final TextView investButtonText;
    @NonNull
    public final XTextView leftLabel;
    @Nullable
    private final NewMineBinding newMine;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final XTextView rightLabel;

    static {
        (sIncludes = new IncludedLayouts(8)).setIncludes(0, new String[] { "new_mine" }, new int[] { 5 }, new int[] { R.layout.new_mine });
        // Slot layout for mapBindings: root 0, container 1, left label 2, invest text 3, right
        // label 4, the included new_mine at 5, and the two id-mapped views at 6 and 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.desc_bottom, 6);
        sViewsWithIds.put(R.id.imageView2, 7);
    }

    public FragmentMineBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Returns 8 slots. Slot 5 holds the child binding created for the included layout, not a
        // view, which is why it is cast to NewMineBinding.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, FragmentMineBinding.sIncludes, FragmentMineBinding.sViewsWithIds);
        this.descBottomText = (XTextView)bindings[6];
        this.image = (ImageView)bindings[7];
        this.newMine = (NewMineBinding)bindings[5];
        // Registers the child so that its rebind requests are routed through this binding.
        this.setContainedBinding(this.newMine);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.container = (RelativeLayout)bindings[1];
        this.container.setTag(null);
        this.investButtonText = (TextView)bindings[3];
        this.investButtonText.setTag(null);
        this.leftLabel = (XTextView)bindings[2];
        this.leftLabel.setTag(null);
        this.rightLabel = (XTextView)bindings[4];
        this.rightLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x40, which every check in executeBindings includes. The
            // child is invalidated too, so its own views are rebound when executeBindingsOn runs.
            this.mDirtyFlags = 64L;
        }
        this.newMine.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has unconsumed bits or the child still has work. The
        // child is checked outside this object's lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.newMine.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // None of the variables are observed objects, so field change notices never require a
        // rebind.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object object) {
        boolean b = true;
        // Maps each variable id to its setter, and an unlisted id returns false. A non-null object
        // of the wrong type makes the cast throw ClassCastException.
        if (1 == variableId) {
            this.setAppConfig((AppConfigBean)object);
        }
        else if (9 == variableId) {
            this.setEnabled((Boolean)object);
        }
        else if (20 == variableId) {
            this.setClickListener((View.OnClickListener)object);
        }
        else if (11 == variableId) {
            this.setMount((PersonMessageMount)object);
        }
        else if (19 == variableId) {
            this.setUser((UserBean)object);
        }
        else if (18 == variableId) {
            this.setOtherUser((UserBean)object);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setAppConfig(@Nullable final AppConfigBean appConfig) {
        this.appConfig = appConfig;
        synchronized (this) {
            // Each setter sets its own bit under the lock shared with executeBindings, then
            // notifies observers of that variable id and requests a rebind.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Nullable
    public AppConfigBean getAppConfig() {
        return this.appConfig;
    }
    
    public void setEnabled(@Nullable final Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            // Bit 0x2 is the only path to the child's checked state. inverseChangeListener also
            // calls this setter when the child's checked state changes.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }
    
    @Nullable
    public Boolean getEnabled() {
        return this.enabled;
    }
    
    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }
    
    @Nullable
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }
    
    public void setMount(@Nullable final PersonMessageMount mount) {
        this.mount = mount;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Nullable
    public PersonMessageMount getMount() {
        return this.mount;
    }
    
    public void setUser(@Nullable final UserBean user) {
        this.user = user;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }
    
    @Nullable
    public UserBean getUser() {
        return this.user;
    }
    
    public void setOtherUser(@Nullable final UserBean otherUser) {
        this.otherUser = otherUser;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }
    
    @Nullable
    public UserBean getOtherUser() {
        return this.otherUser;
    }
    
    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the child after the parent has taken it, so both use the same
        // owner.
        this.newMine.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AppConfigBean appConfig = this.appConfig;
        final Boolean enabled = this.enabled;
        final View.OnClickListener clickListener = this.clickListener;
        final PersonMessageMount mount = this.mount;
        final UserBean user = this.user;
        final UserBean otherUser = this.otherUser;
        ClickDelegate clickDelegate = null;
        String buttonText = null;
        int buttonVisibility = 0;
        // Mask 0x41 matches when the app config changed or a full rebind was requested.
        if ((mDirtyFlags & 0x41L) != 0x0L) {
            if (appConfig != null) {
                buttonText = appConfig.investButtonText;
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing config or empty text hides
            // the button. For example, investButtonText "" gives buttonVisibility 8 (View.GONE),
            // while "Invest" gives 0 (View.VISIBLE).
            final boolean empty = TextUtils.isEmpty(buttonText);
            if ((mDirtyFlags & 0x41L) != 0x0L) {
                if (empty) {
                    mDirtyFlags |= 0x400L;
                }
                else {
                    mDirtyFlags |= 0x200L;
                }
            }
            if (empty) {
                buttonVisibility = 8;
            }
            else {
                buttonVisibility = 0;
            }
        }
        // A delegate is built only when a listener exists. When clickListener is null, the local
        // stays null and the three views below get a null click listener.
        if ((mDirtyFlags & 0x44L) != 0x0L && clickListener != null) {
            if (this.clickDelegate == null) {
                this.clickDelegate = new ClickDelegate();
            }
            // setListener returns the delegate itself here, because the listener is non-null.
            clickDelegate = this.clickDelegate.setListener(clickListener);
        }
        // Login state is read from UserSession only on a full rebind (bit 0x40). Setting a
        // variable does not check it again.
        if ((mDirtyFlags & 0x40L) != 0x0L) {
            if (UserSession.isLoggedIn()) {
                mDirtyFlags |= 0x100L;
            }
            else {
                mDirtyFlags |= 0x80L;
            }
        }
        if ((mDirtyFlags & 0x41L) != 0x0L) {
            this.newMine.setAppConfig(appConfig);
            TextViewBindingAdapter.setText(this.investButtonText, buttonText);
            this.investButtonText.setVisibility(buttonVisibility);
        }
        if ((mDirtyFlags & 0x42L) != 0x0L) {
            this.newMine.setChecked(enabled);
        }
        if ((mDirtyFlags & 0x40L) != 0x0L) {
            // Replaces the child's inverse listener, moving from the previous one to
            // inverseChangeListener, so that the child's checked changes feed back into enabled.
            setBindingInverseListener(this.newMine, this.inverseBindingListener, this.inverseChangeListener);
            // The container is shown (0) when logged out and hidden (8, View.GONE) when logged in.
            // This runs only on a full rebind, so a later login leaves it unchanged until
            // invalidateAll is called.
            this.container.setVisibility(UserSession.isLoggedIn() ? 8 : 0);
        }
        if ((mDirtyFlags & 0x48L) != 0x0L) {
            this.newMine.setPersonMessageMount(mount);
        }
        // otherUser goes to the child's account bean and user goes to its user bean, each only
        // when its own bit or the full-rebind bit is set. Example: after setUser alone the flags
        // are 0x10; 0x60 & 0x10 is 0 but 0x50 & 0x10 is not, so only setUserBean runs.
        if ((mDirtyFlags & 0x60L) != 0x0L) {
            this.newMine.setAccountBean(otherUser);
        }
        if ((mDirtyFlags & 0x50L) != 0x0L) {
            this.newMine.setUserBean(user);
        }
        // The child receives the raw listener, while this binding's own three views receive the
        // delegate.
        if ((mDirtyFlags & 0x44L) != 0x0L) {
            this.newMine.setClickListener(clickListener);
            this.container.setOnClickListener(clickDelegate);
            this.leftLabel.setOnClickListener(clickDelegate);
            this.rightLabel.setOnClickListener(clickDelegate);
        }
        if ((mDirtyFlags & 0x40L) != 0x0L) {
            // Kept so that the next full rebind passes it to setBindingInverseListener as the old
            // listener to replace.
            this.inverseBindingListener = this.inverseChangeListener;
        }
        // Runs after all the setter calls on the child, so the child writes its new values in this
        // same pass.
        this.executeBindingsOn(this.newMine);
    }
    
    @NonNull
    public static FragmentMineBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentMineBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_mine, viewGroup, b, dataBindingComponent);
    }
    
    @NonNull
    public static FragmentMineBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentMineBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_mine, null, false), dataBindingComponent);
    }
    
    @NonNull
    public static FragmentMineBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentMineBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(dataBindingComponent, view);
    }
    
    public static class ClickDelegate implements View.OnClickListener
    {
        private View.OnClickListener listener;
        
        /**
         * Returns null when given null, so the caller installs no listener instead of a delegate
         * whose onClick would call a null target.
         */
        public ClickDelegate setListener(final View.OnClickListener listener) {
            this.listener = listener;
            ClickDelegate clickDelegate;
            if (listener == null) {
                clickDelegate = null;
            }
            else {
                clickDelegate = this;
            }
            return clickDelegate;
        }
        
        @Override
        public void onClick(final View view) {
            // Forwards the click to the current target. A new target set with setListener takes
            // effect without touching the views.
            this.listener.onClick(view);
        }
    }
}
