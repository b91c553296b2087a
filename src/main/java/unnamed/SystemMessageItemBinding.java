/*
 * Binds one message record to a list row made of an icon, a time, a title and a description.
 * setPersonMessage stores the message, sets dirty bit 0x2 and requests a rebind, while
 * invalidateAll sets 0x4. executeBindings takes a snapshot of those bits and, when either is
 * present, fills the views and decides whether the title is shown. That choice uses local bits
 * 0x20 and 0x40 to branch on whether a message exists, then reads its personal flag. The
 * constructor calls invalidateAll so the first pass writes every view, and the static inflate and
 * bind methods check the root tag before constructing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.privono.app.bean.PersonMessage;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class SystemMessageItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    private final XTextView timeView;
    @NonNull
    private final XTextView titleView;
    @NonNull
    private final XTextView descView;
    @Nullable
    private PersonMessage personMessage;
    /**
     * Set through setVariable with id 20 and returned by getClickListener.
     */
    @Nullable
    private View.OnClickListener clickListener;
    /**
     * Pending bits: 0x2 means a new message and 0x4 a full refresh. The starting -1 is replaced by
     * 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SystemMessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The five tagged views land in slots 0 to 4. The icon is assigned before the root, but
        // only the slot indices matter, not the order of these assignments.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.statusIcon = (ImageView) bindings[1];
        this.statusIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeView = (XTextView) bindings[2];
        this.timeView.setTag(null);
        this.titleView = (XTextView) bindings[3];
        this.titleView.setTag(null);
        this.descView = (XTextView) bindings[4];
        this.descView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Id 20 goes to the listener and id 14 to the message. Any other id returns false and the
        // value is dropped.
        switch (variableId) {
            case 20 :
                setClickListener((View.OnClickListener) variable);
                break;
            case 14 :
                setPersonMessage((PersonMessage) variable);
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * Unlike setPersonMessage, this sets no dirty bit, calls no notifyPropertyChanged and requests
     * no rebind.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setPersonMessage(@Nullable PersonMessage personMessage) {
        this.personMessage = personMessage;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Nullable
    public PersonMessage getPersonMessage() {
        return personMessage;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by a setter after this point trigger
            // another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PersonMessage personMessage = this.personMessage;
        String personMessageDescDisplay = null;
        // Stays 0 when the message is null, so the icon adapter below then receives Integer 0.
        int statusIconStatusRes = 0;
        String timeViewFormatTime = null;
        String personMessageTitle = null;
        boolean personMessageIsNull = false;
        int titleViewAndroidVisibility = 0;
        int isPersonMessageVisibility = 0;

        // 0x6 covers both a new message and a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {
            personMessageIsNull = (personMessage) == (null);
            // Records which branch the visibility logic needs. 0x20 means a message exists and its
            // personal flag must be read. 0x40 means it is null and the title is simply hidden.
            if ((dirtyFlags & 0x6L) != 0) {
                if (personMessageIsNull) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

            if (personMessage != null) {
                // read personMessage.statusRes()
                statusIconStatusRes = personMessage.statusRes();
                // read personMessage.descDisplay()
                personMessageDescDisplay = personMessage.descDisplay();
                // read personMessage.title
                personMessageTitle = personMessage.title;
                // read personMessage.formatTime()
                timeViewFormatTime = personMessage.formatTime();
            }
        }
        // the title is hidden for a missing message or a personal message
        if ((dirtyFlags & 0x20L) != 0) {
            boolean isPersonMessage = false;
            if (personMessage != null) {
                // read personMessage.ispersonMessage
                isPersonMessage = personMessage.ispersonMessage;
            }
            if ((dirtyFlags & 0x20L) != 0) {
                if (isPersonMessage) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: a message with ispersonMessage false gives VISIBLE, and one with true gives
            // GONE.
            isPersonMessageVisibility = isPersonMessage ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null message yields GONE without reading the personal flag. Otherwise the result
            // of the 0x20 branch is used, for example VISIBLE for a non-personal message.
            titleViewAndroidVisibility = personMessageIsNull ? View.GONE : isPersonMessageVisibility;
        }
        // Only the title's visibility changes here. With a null message the other views keep their
        // visibility and receive null text or resource 0.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.descView, personMessageDescDisplay);
            BindingAdapters.setImageResource(this.statusIcon, Integer.valueOf(statusIconStatusRes));
            TextViewBindingAdapter.setText(this.timeView, timeViewFormatTime);
            TextViewBindingAdapter.setText(this.titleView, personMessageTitle);
            this.titleView.setVisibility(titleViewAndroidVisibility);
        }
    }
    @NonNull
    public static SystemMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SystemMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_system_message_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SystemMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SystemMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so bind runs and checks the tag on the inflated root.
        return bind(inflater.inflate(R.layout.fragment_system_message_item, null, false), bindingComponent);
    }
    @NonNull
    public static SystemMessageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SystemMessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's tag string, throwing before the
        // constructor casts any slot.
        if (!"layout/fragment_system_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SystemMessageItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the 0 passed to the superclass
        // constructor.
        return false;
    }
}
