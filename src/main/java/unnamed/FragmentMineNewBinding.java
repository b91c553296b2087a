/*
 * Binds the account page. The constructor maps 36 views once, and setListener and setUser store
 * their values and set dirty bits. executeBindings, run later by the data-binding framework,
 * installs one shared click delegate on twelve clickable views. It also writes the user's phone
 * number, coupon count and three formatted money amounts. Bits in a long mask record pending work:
 * 0x1 for the listener, 0x4 for the user and 0x8 for a full refresh. executeBindings tests them in
 * pairs, so each part is redone only when its own input or a full refresh is pending.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.UserBean;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XTextView;
import cn.privono.app.view.ZoomTextView;

import com.privono.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMineNewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Views with no binding expression are found by id and placed at indices 18 to 35, after
        // the tagged views at 0 to 17; hence the 36 slots passed to mapBindings.
        VIEW_IDS.put(R.id.container, 18);
        VIEW_IDS.put(R.id.image_bg, 19);
        VIEW_IDS.put(R.id.message_num, 20);
        VIEW_IDS.put(R.id.mine_avatar_img_ticket, 21);
        VIEW_IDS.put(R.id.layout_account_function, 22);
        VIEW_IDS.put(R.id.acc_iv_1, 23);
        VIEW_IDS.put(R.id.acc_tv_1, 24);
        VIEW_IDS.put(R.id.acc_iv_4, 25);
        VIEW_IDS.put(R.id.acc_tv_4, 26);
        VIEW_IDS.put(R.id.acc_iv_2, 27);
        VIEW_IDS.put(R.id.acc_tv_2, 28);
        VIEW_IDS.put(R.id.acc_iv_6, 29);
        VIEW_IDS.put(R.id.acc_tv_6, 30);
        VIEW_IDS.put(R.id.tvInviteInfo, 31);
        VIEW_IDS.put(R.id.acc_iv_5, 32);
        VIEW_IDS.put(R.id.acc_tv_5, 33);
        VIEW_IDS.put(R.id.acc_iv_3, 34);
        VIEW_IDS.put(R.id.acc_tv_3, 35);
    }

    // views
    @NonNull
    public final ImageView accountIcon1;
    @NonNull
    public final ImageView accountIcon2;
    @NonNull
    public final ImageView accountIcon3;
    @NonNull
    public final ImageView accountIcon4;
    @NonNull
    public final ImageView accountIcon5;
    @NonNull
    public final ImageView accountIcon6;
    @NonNull
    public final TextView accountText1;
    @NonNull
    public final TextView accountText2;
    @NonNull
    public final TextView accountText3;
    @NonNull
    public final TextView accountText4;
    @NonNull
    public final TextView accountText5;
    @NonNull
    public final TextView accountText6;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final LinearLayout accountFunctionLayout;
    @NonNull
    public final RelativeLayout layoutWallet;
    @NonNull
    public final RelativeLayout layoutCoupon;
    @NonNull
    private final XTextView phoneText;
    @NonNull
    private final ZoomTextView walletText;
    @NonNull
    public final TextView messageNum;
    @NonNull
    public final LinearLayout layoutSettings;
    @NonNull
    public final XImageView avatarTicketImage;
    @NonNull
    public final LinearLayout layoutInvite;
    @NonNull
    public final ZoomTextView currentInterestText;
    @NonNull
    public final RelativeLayout layoutItemA;
    @NonNull
    public final RelativeLayout layoutItemB;
    @NonNull
    public final RelativeLayout layoutItemC;
    @NonNull
    public final LinearLayout layoutItemD;
    @NonNull
    public final ZoomTextView allInterestText;
    @NonNull
    public final LinearLayout layoutItemE;
    @NonNull
    public final ImageView iconSetting;
    @NonNull
    public final RelativeLayout layoutItemF;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RelativeLayout layoutItemG;
    @NonNull
    public final TextView couponText;
    @NonNull
    public final TextView inviteInfoText;

    // variables
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private PersonMessageMount personMessageMount;
    @Nullable
    private UserBean userBean;

    // listeners
    private FragmentMineNewBinding.ClickDelegate listenerHolder;

    /**
     * All bits start set; the constructor's invalidateAll then replaces them with the full-refresh
     * bit 0x8.
     */
    private long dirtyFlags = -1L;

    public FragmentMineNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 36, INCLUDED_LAYOUTS, VIEW_IDS);
        this.accountIcon1 = (ImageView) bindings[23];
        this.accountIcon2 = (ImageView) bindings[27];
        this.accountIcon3 = (ImageView) bindings[34];
        this.accountIcon4 = (ImageView) bindings[25];
        this.accountIcon5 = (ImageView) bindings[32];
        this.accountIcon6 = (ImageView) bindings[29];
        this.accountText1 = (TextView) bindings[24];
        this.accountText2 = (TextView) bindings[28];
        this.accountText3 = (TextView) bindings[35];
        this.accountText4 = (TextView) bindings[26];
        this.accountText5 = (TextView) bindings[33];
        this.accountText6 = (TextView) bindings[30];
        this.container = (LinearLayout) bindings[18];
        this.backgroundImage = (ImageView) bindings[19];
        this.accountFunctionLayout = (LinearLayout) bindings[22];
        this.layoutWallet = (RelativeLayout) bindings[13];
        // Tagged views have their binding tag cleared after lookup; views found by id, such as
        // container, keep theirs.
        this.layoutWallet.setTag(null);
        this.layoutCoupon = (RelativeLayout) bindings[15];
        this.layoutCoupon.setTag(null);
        this.phoneText = (XTextView) bindings[3];
        // Unlike the other bound views, this one gets a fixed string tag instead of null, so
        // getTag on it returns that string.
        this.phoneText.setTag("lth");
        this.walletText = (ZoomTextView) bindings[9];
        this.walletText.setTag(null);
        this.messageNum = (TextView) bindings[20];
        this.layoutSettings = (LinearLayout) bindings[2];
        this.layoutSettings.setTag(null);
        this.avatarTicketImage = (XImageView) bindings[21];
        this.layoutInvite = (LinearLayout) bindings[6];
        this.layoutInvite.setTag(null);
        this.currentInterestText = (ZoomTextView) bindings[7];
        this.currentInterestText.setTag(null);
        this.layoutItemA = (RelativeLayout) bindings[14];
        this.layoutItemA.setTag(null);
        this.layoutItemB = (RelativeLayout) bindings[16];
        this.layoutItemB.setTag(null);
        this.layoutItemC = (RelativeLayout) bindings[1];
        this.layoutItemC.setTag(null);
        this.layoutItemD = (LinearLayout) bindings[4];
        this.layoutItemD.setTag(null);
        this.allInterestText = (ZoomTextView) bindings[5];
        this.allInterestText.setTag(null);
        this.layoutItemE = (LinearLayout) bindings[8];
        this.layoutItemE.setTag(null);
        this.iconSetting = (ImageView) bindings[17];
        this.iconSetting.setTag(null);
        this.layoutItemF = (RelativeLayout) bindings[10];
        this.layoutItemF.setTag(null);
        // Index 0 is the root of the layout, the refresh container that the tag check in bind
        // inspects.
        this.refreshLayout = (SmartRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.layoutItemG = (RelativeLayout) bindings[11];
        this.layoutItemG.setTag(null);
        this.couponText = (TextView) bindings[12];
        this.couponText.setTag(null);
        this.inviteInfoText = (TextView) bindings[31];
        setRootTag(view);
        // Queues the first pass: with no listener every clickable view gets a null listener, and
        // with no user the amounts are formatted from 0.0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs pending bits; 0x8 is in both masks 0x9 and 0xc, so the
                // next pass redoes the listeners and the texts.
                dirtyFlags = 0x8L;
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
        if (20 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setMount((PersonMessageMount) variable);
        }
        else if (18 == variableId) {
            setUser((UserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 20 matches the id setVariable routes here; setUser does the same with 18.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getListener() {
        return clickListener;
    }
    public void setMount(@Nullable PersonMessageMount mount) {
        this.personMessageMount = mount;
    }
    @Nullable
    public PersonMessageMount getMount() {
        return personMessageMount;
    }
    public void setUser(@Nullable UserBean user) {
        this.userBean = user;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public UserBean getUser() {
        return userBean;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener listener = clickListener;
        UserBean user = userBean;

        String userPhoneNumber = null;
        ClickDelegate listenerDelegate = null;
        String walletTotleString = null;
        String currentInterestString = null;
        String allInterestString = null;
        SpannableString userCouponNum = null;

        // 0x9 is listener bit 0x1 plus full-refresh bit 0x8; a null listener skips this block and
        // leaves listenerDelegate null.
        if ((dirtyFlags & 0x9L) != 0 && listener != null) {
            // reuse one delegate for all clickable views
            if (listenerHolder == null) {
                listenerHolder = new ClickDelegate();
            }
            // For a non-null listener, setDelegate returns the holder itself, so every view shares
            // one object whose target changes; views that already hold it forward clicks to the
            // new listener without being reassigned.
            listenerDelegate = listenerHolder.setDelegate(listener);
        }

        // 0xc is user bit 0x4 plus full-refresh bit 0x8; e.g. after setUser alone the flags are
        // 0x4, and 0x4 & 0x9 = 0, so the listener work is skipped and only the texts are redone.
        if ((dirtyFlags & 0xcL) != 0) {
            double userTotle = 0.0;
            double userCurrentInterest = 0.0;
            double userAllInterest = 0.0;
            if (user != null) {
                userCouponNum = user.getCouponNum();
                userTotle = user.walletTotle;
                userCurrentInterest = user.currentInterest;
                userAllInterest = user.allInterest;
                userPhoneNumber = user.getPhoneNumber();
            }
            // Formatting runs even with a null user, then from 0.0, so the three amount views
            // never receive null; the phone and coupon texts do.
            walletTotleString = ToastUtils.formatMoney(userTotle);
            currentInterestString = ToastUtils.formatMoney(userCurrentInterest);
            allInterestString = ToastUtils.formatMoney(userAllInterest);
        }

        // With a null listener, all twelve views get a null click listener, which removes any
        // previous one.
        if ((dirtyFlags & 0x9L) != 0) {
                this.layoutWallet.setOnClickListener(listenerDelegate);
                this.layoutCoupon.setOnClickListener(listenerDelegate);
                this.layoutSettings.setOnClickListener(listenerDelegate);
                this.layoutInvite.setOnClickListener(listenerDelegate);
                this.layoutItemA.setOnClickListener(listenerDelegate);
                this.layoutItemB.setOnClickListener(listenerDelegate);
                this.layoutItemC.setOnClickListener(listenerDelegate);
                this.layoutItemD.setOnClickListener(listenerDelegate);
                this.layoutItemE.setOnClickListener(listenerDelegate);
                this.iconSetting.setOnClickListener(listenerDelegate);
                this.layoutItemF.setOnClickListener(listenerDelegate);
                this.layoutItemG.setOnClickListener(listenerDelegate);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                TextViewBindingAdapter.setText(this.phoneText, userPhoneNumber);
                TextViewBindingAdapter.setText(this.walletText, walletTotleString);
                TextViewBindingAdapter.setText(this.currentInterestText, currentInterestString);
                TextViewBindingAdapter.setText(this.allInterestText, allInterestString);
                TextViewBindingAdapter.setText(this.couponText, userCouponNum);
        }
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding for this layout and attaches it to root only when
        // attachToRoot is true.
        return (FragmentMineNewBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mine_new, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then binds the new root directly.
        return bind(inflater.inflate(R.layout.fragment_mine_new, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMineNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout would not match the view indices above, so it is refused
        // with a RuntimeException.
        if (!"layout/fragment_mine_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineNewBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

/**
 * Forwards each click to the listener set last; one instance sits on every clickable view, so
 * swapping the delegate redirects all of them at once.
 */
public static class ClickDelegate implements android.view.View.OnClickListener {
private android.view.View.OnClickListener delegate;
public ClickDelegate setDelegate(android.view.View.OnClickListener listener)
{
    delegate = listener;
    // Returning null for a null listener lets the caller install null directly instead of a holder
    // with no target.
    return (listener == null)? null: this;
}
@Override
public void onClick(android.view.View view) {
    // When executeBindings installs this instance, delegate is non-null, because the instance is
    // only returned after a non-null listener has been set.
    delegate.onClick(view);}
}
}
