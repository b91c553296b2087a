/*
 * Binds a list row to a MessageResultBean. It shows a status image, the first pm entry's title and
 * formatted time, and a description taken from the message itself. After inflate or bind, a caller
 * sets the message through setMessage or setVariable with id 12. The setter sets dirty bit 0x1 and
 * requests a rebind. executeBindings then reads and clears the flags under the object's lock and
 * writes values into four views; the divider is found by id only and is not bound.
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

import cn.privono.app.bean.MessageResultBean;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

import java.util.List;

public class FindSystemItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 records a new message and 0x2 records a full rebind request. Either one makes
     * executeBindings refresh all four views.
     */
    private long mDirtyFlags;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView statusIcon;
    @Nullable
    private MessageResultBean message;
    
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XTextView descText;
    @NonNull
    public final XTextView timeText;
    @NonNull
    public final XTextView titleText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider is the only view located by id. It takes slot 5, after the root at 0 and the
        // four tagged views at 1 to 4.
        sViewsWithIds.put(R.id.divider, 5);
    }

    public FindSystemItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Slot order is root 0, status icon 1, title 2, time 3, description 4 and divider 5, which
        // gives 6 slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, FindSystemItemBinding.sIncludes, FindSystemItemBinding.sViewsWithIds);
        this.divider = (View)bindings[5];
        this.statusIcon = (ImageView)bindings[1];
        this.statusIcon.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (XTextView)bindings[2];
        // The title view gets a fixed string tag instead of having its tag cleared like the other
        // views. Code that reads the title's tag sees that string.
        this.titleText.setTag("lth");
        this.descText = (XTextView)bindings[4];
        this.descText.setTag(null);
        this.timeText = (XTextView)bindings[3];
        this.timeText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x2. That bit is inside the 0x3 mask tested in
            // executeBindings, so every view is written again.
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
        // The message is not observed, so no field change notice ever needs a rebind.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object object) {
        boolean b = true;
        // Only id 12 is accepted. False tells the caller that this layout has no such variable.
        if (12 == variableId) {
            this.setMessage((MessageResultBean)object);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setMessage(@Nullable final MessageResultBean message) {
        this.message = message;
        synchronized (this) {
            // Setting bit 0x1 under the lock that executeBindings uses to read and clear the flags
            // keeps a change made during a pass for the following pass.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }
    
    @Nullable
    public MessageResultBean getMessage() {
        return this.message;
    }
    
    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MessageResultBean message = this.message;
        // These are the values used when message is null: status resource 0 and null strings. A
        // cleared row therefore loses its texts instead of keeping old ones.
        int statusRes = 0;
        List<MessageResultBean.MessageBean> pmList = null;
        String descDisplay = null;
        MessageResultBean.MessageBean messageBean = null;
        String s = null;
        String formatTime = null;
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            if (message != null) {
                pmList = message.pmList;
                // statusRes and descDisplay come from the message itself. They are set even when
                // pmList is null or empty, in which case title and time stay null.
                statusRes = message.statusRes();
                descDisplay = message.descDisplay();
            }
            if (pmList != null) {
                // Only index 0 is read. getFromList yields null when the list has no elements.
                messageBean = getFromList(pmList, 0);
            }
            if (messageBean != null) {
                formatTime = messageBean.formatTime();
                s = messageBean.title;
            }
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            // The resource id is boxed before it goes to the adapter. With a null message, the
            // value passed is Integer.valueOf(0).
            BindingAdapters.setImageResource(this.statusIcon, Integer.valueOf(statusRes));
            TextViewBindingAdapter.setText(this.titleText, s);
            TextViewBindingAdapter.setText(this.descText, descDisplay);
            TextViewBindingAdapter.setText(this.timeText, formatTime);
        }
    }
    
    @NonNull
    public static FindSystemItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FindSystemItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_find_system_item, viewGroup, b, dataBindingComponent);
    }
    
    @NonNull
    public static FindSystemItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FindSystemItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_find_system_item, null, false), dataBindingComponent);
    }
    
    @NonNull
    public static FindSystemItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FindSystemItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Rejects any view whose root tag is not this layout's marker. The RuntimeException it
        // throws includes the tag actually found.
        if (!"layout/fragment_find_system_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FindSystemItemBinding(dataBindingComponent, view);
    }
}
