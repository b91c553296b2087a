/*
 * Binds a list row to a MessageResultBean and shows the title, summary and formatted time of the
 * first entry in its pmList. A caller gets an instance through inflate or bind, then calls
 * setMessage or setVariable with id 12. The setter sets a dirty bit and requests a rebind. Later,
 * executeBindings reads and clears those bits under the object's lock and writes text into the
 * three bound views. The icon, status and label image views are found by id and exposed without
 * binding, so callers fill them.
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
import cn.privono.app.view.XFailedGoneImageView;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

import java.util.List;

public class FindActivityItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits of pending work: 0x1 means the message changed and 0x2 means a full rebind was
     * requested. executeBindings rewrites the texts when either bit is set, then resets the field
     * to zero.
     */
    private long mDirtyFlags;
    @NonNull
    public final XImageView iconImg;
    @NonNull
    public final ImageView ivStatus;
    @Nullable
    private MessageResultBean message;
    
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XFailedGoneImageView rightLabIcon;
    @NonNull
    public final XTextView summaryText;
    @NonNull
    private final XTextView timeText;
    @NonNull
    public final XTextView titleText;

    static {
        sIncludes = null;
        // These views are found by id rather than by binding tag. The values are their slots in
        // the array that mapBindings returns, after the tagged views in slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconImg, 4);
        sViewsWithIds.put(R.id.iv_status, 5);
        sViewsWithIds.put(R.id.right_lab_icon, 6);
    }

    public FindActivityItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = 0xffffffffffffffffL;
        // The array has 7 slots: the root at 0, then title, time and summary at 1 to 3, then the
        // three id-mapped views at 4 to 6.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, FindActivityItemBinding.sIncludes, FindActivityItemBinding.sViewsWithIds);
        this.iconImg = (XImageView)bindings[4];
        this.ivStatus = (ImageView)bindings[5];
        this.rootLayout = (LinearLayout)bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view, so
        // later reads of the view tag return null.
        this.rootLayout.setTag(null);
        this.timeText = (XTextView)bindings[2];
        this.timeText.setTag(null);
        this.rightLabIcon = (XFailedGoneImageView)bindings[6];
        this.summaryText = (XTextView)bindings[3];
        this.summaryText.setTag(null);
        this.titleText = (XTextView)bindings[1];
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2 alone. Because executeBindings masks with 0x3,
            // this is enough to write all texts again, even when the message is unchanged or null.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work exists while any dirty bit, set by a setter or by invalidateAll, has
            // not yet been taken by executeBindings.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The message is a plain bean that is not observed, so there are no observable fields to
        // react to.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object object) {
        boolean b = true;
        // Variable id 12 is the message. Any other id returns false so the caller can tell this
        // layout has no such variable.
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
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags. A change made while a pass is running is therefore kept for the next pass.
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
            // Copies and then zeroes the flags in one locked step. The rest of the method works on
            // the local copy, so setters that run meanwhile only affect the next pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MessageResultBean message = this.message;
        String formatTime = null;
        String summary = null;
        String title = null;
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            List<MessageResultBean.MessageBean> pmList = null;
            if (message != null) {
                pmList = message.pmList;
            }
            MessageResultBean.MessageBean messageBean = null;
            if (pmList != null) {
                // Only the first element is shown. getFromList returns null for an empty list, so
                // a message whose pmList is empty leaves all three strings null.
                messageBean = getFromList(pmList, 0);
            }
            if (messageBean != null) {
                formatTime = messageBean.formatTime();
                summary = messageBean.summary;
                title = messageBean.title;
            }
        }
        // Example: after setMessage(null) the flags are 0x1, and 0x1 & 0x3 is non-zero. Time,
        // summary and title are then all set to null, which clears text left from an earlier row.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.timeText, formatTime);
            TextViewBindingAdapter.setText(this.summaryText, summary);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    
    @NonNull
    public static FindActivityItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FindActivityItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_find_activity_item_0, viewGroup, b, dataBindingComponent);
    }
    
    @NonNull
    public static FindActivityItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FindActivityItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_find_activity_item_0, null, false), dataBindingComponent);
    }
    
    @NonNull
    public static FindActivityItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FindActivityItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // The root must carry this layout's marker tag. A view from any other layout fails here
        // with a RuntimeException that names the tag found.
        if (!"layout/fragment_find_activity_item_0_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FindActivityItemBinding(dataBindingComponent, view);
    }
}
