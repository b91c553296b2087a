/*
 * Binds the header layout to a click listener, a PersonMessageMount and a UserBean. The
 * constructor fills its view fields from a 39-slot array and then calls invalidateAll: slots 0 to
 * 20 hold the tagged views that take bound values, and slots 21 to 38 hold views found through
 * sViewsWithIds. setListener and setUser each set their own dirty bit, notify observers and
 * request a rebind. executeBindings takes and clears the bits, then spreads one wrapped listener
 * over thirteen container views. It also writes the user's phone number, the coupon text and four
 * amounts, each passed through ToastUtils.formatMoney, into text views.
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

public class MineHeaderBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_bg, 21);
        sViewsWithIds.put(R.id.message_num, 22);
        sViewsWithIds.put(R.id.mine_avatar_img_ticket, 23);
        sViewsWithIds.put(R.id.mine_top_layout, 24);
        sViewsWithIds.put(R.id.layout_account_function, 25);
        sViewsWithIds.put(R.id.acc_iv_1, 26);
        sViewsWithIds.put(R.id.acc_tv_1, 27);
        sViewsWithIds.put(R.id.acc_iv_4, 28);
        sViewsWithIds.put(R.id.acc_tv_4, 29);
        sViewsWithIds.put(R.id.acc_iv_2, 30);
        sViewsWithIds.put(R.id.acc_tv_2, 31);
        sViewsWithIds.put(R.id.acc_iv_6, 32);
        sViewsWithIds.put(R.id.acc_tv_6, 33);
        sViewsWithIds.put(R.id.tvInviteInfo, 34);
        sViewsWithIds.put(R.id.acc_iv_5, 35);
        sViewsWithIds.put(R.id.acc_tv_5, 36);
        sViewsWithIds.put(R.id.acc_iv_3, 37);
        sViewsWithIds.put(R.id.acc_tv_3, 38);
    }
    // views
    @NonNull
    public final ImageView accIcon1;
    @NonNull
    public final ImageView accIcon2;
    @NonNull
    public final ImageView accIcon3;
    @NonNull
    public final ImageView accIcon4;
    @NonNull
    public final ImageView accIcon5;
    @NonNull
    public final ImageView accIcon6;
    @NonNull
    public final TextView accText1;
    @NonNull
    public final TextView accText2;
    @NonNull
    public final TextView accText3;
    @NonNull
    public final TextView accText4;
    @NonNull
    public final TextView accText5;
    @NonNull
    public final TextView accText6;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView imageBg;
    @NonNull
    public final LinearLayout layoutAccountFunction;
    @NonNull
    public final RelativeLayout layoutOrderA;
    @NonNull
    public final RelativeLayout layoutOrderB;
    @NonNull
    private final LinearLayout mboundView12;
    @NonNull
    private final ZoomTextView mboundView13;
    @NonNull
    public final TextView messageNum;
    @NonNull
    private final XTextView mboundView3;
    @NonNull
    public final LinearLayout layoutSummary;
    @NonNull
    public final XImageView avatarTicket;
    @NonNull
    public final LinearLayout layoutSummaryTwo;
    @NonNull
    public final ZoomTextView mboundView7;
    @NonNull
    public final RelativeLayout messageLayout;
    @NonNull
    public final RelativeLayout layoutItemF;
    @NonNull
    public final RelativeLayout layoutItemG;
    @NonNull
    public final RelativeLayout layoutItemW;
    @NonNull
    public final RelativeLayout layoutItemX;
    @NonNull
    public final LinearLayout mboundView10;
    @NonNull
    public final XTextView mboundView11;
    @NonNull
    private final ZoomTextView mboundView9;
    @NonNull
    public final LinearLayout layoutItemC;
    @NonNull
    public final ZoomTextView mboundView5;
    @NonNull
    public final LinearLayout layoutItemE;
    @NonNull
    public final LinearLayout mboundView24;
    @NonNull
    public final TextView textCoupon;
    @NonNull
    public final TextView textInviteInfo;
    // variables
    @Nullable
    private View.OnClickListener mListener;
    @Nullable
    private PersonMessageMount mMount;
    @Nullable
    private UserBean mUser;
    // listeners
    private MineHeaderClickListener mListenerWrapper;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag

    private long mDirtyFlags = -1L;

    public MineHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 39 sizes the array to hold slots 0 through 38. Only the tagged views in slots
        // 0 to 20 have their tags cleared below; the id-only views are just read into fields.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        this.accIcon1 = (ImageView) bindings[26];
        this.accIcon2 = (ImageView) bindings[30];
        this.accIcon3 = (ImageView) bindings[37];
        this.accIcon4 = (ImageView) bindings[28];
        this.accIcon5 = (ImageView) bindings[35];
        this.accIcon6 = (ImageView) bindings[32];
        this.accText1 = (TextView) bindings[27];
        this.accText2 = (TextView) bindings[31];
        this.accText3 = (TextView) bindings[38];
        this.accText4 = (TextView) bindings[29];
        this.accText5 = (TextView) bindings[36];
        this.accText6 = (TextView) bindings[33];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageBg = (ImageView) bindings[21];
        this.layoutAccountFunction = (LinearLayout) bindings[25];
        this.layoutOrderA = (RelativeLayout) bindings[17];
        this.layoutOrderA.setTag(null);
        this.layoutOrderB = (RelativeLayout) bindings[19];
        this.layoutOrderB.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ZoomTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (XTextView) bindings[3];
        this.mboundView3.setTag("lth");
        this.mboundView9 = (ZoomTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.messageNum = (TextView) bindings[22];
        this.layoutSummary = (LinearLayout) bindings[2];
        this.layoutSummary.setTag(null);
        this.avatarTicket = (XImageView) bindings[23];
        this.layoutSummaryTwo = (LinearLayout) bindings[6];
        this.layoutSummaryTwo.setTag(null);
        this.mboundView7 = (ZoomTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.messageLayout = (RelativeLayout) bindings[18];
        this.messageLayout.setTag(null);
        this.layoutItemF = (RelativeLayout) bindings[14];
        this.layoutItemF.setTag(null);
        this.layoutItemG = (RelativeLayout) bindings[15];
        this.layoutItemG.setTag(null);
        this.layoutItemW = (RelativeLayout) bindings[20];
        this.layoutItemW.setTag(null);
        this.layoutItemX = (RelativeLayout) bindings[1];
        this.layoutItemX.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (XTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.layoutItemC = (LinearLayout) bindings[4];
        this.layoutItemC.setTag(null);
        this.mboundView5 = (ZoomTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.layoutItemE = (LinearLayout) bindings[8];
        this.layoutItemE.setTag(null);
        this.mboundView24 = (LinearLayout) bindings[24];
        this.textCoupon = (TextView) bindings[16];
        this.textCoupon.setTag(null);
        this.textInviteInfo = (TextView) bindings[34];
        // Attaches this binding to the root view so it can be looked up from that view later, and
        // the closing invalidateAll queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x8 is the full-refresh bit. It falls inside both masks used in
                // executeBindings, 0x9 for listeners and 0xc for texts, so one refresh rebinds
                // everything.
                mDirtyFlags = 0x8L;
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
     * Ids 20, 11 and 18 are routed to setListener, setMount and setUser. Unknown ids change
     * nothing and return false, and a value of the wrong type fails its cast.
     */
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

    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed; OR-ing keeps other pending bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }
    public void setMount(@Nullable PersonMessageMount Mount) {
        this.mMount = Mount;
    }
    @Nullable
    public PersonMessageMount getMount() {
        return mMount;
    }
    public void setUser(@Nullable UserBean User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x4 marks the user as changed. Like setListener, this setter notifies observers
            // under its own id and then schedules a rebind.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public UserBean getUser() {
        return mUser;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets setter calls made during this
            // pass queue a further pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString userCouponNum = null;
        View.OnClickListener listener = mListener;
        MineHeaderClickListener listenerWrapper = null;
        String userWalletTotleFormatMoney = null;
        String userDueSumCapitalFormatMoney = null;
        String userPhoneNumber = null;
        double userCurrentInterest = 0.0;
        double userAllInterest = 0.0;
        UserBean user = mUser;
        double userDueSumCapital = 0.0;
        double userWalletTotle = 0.0;
        String userAllInterestFormatMoney = null;
        String currentInterestFormatMoney = null;

        // The wrapper is created once and reused, and it is repointed only when bit 0x1 or 0x8 is
        // set and a listener exists. With a null listener, listenerWrapper stays null and the
        // containers below lose their click handlers.
        if ((dirtyFlags & 0x9L) != 0 && listener != null) {
            MineHeaderClickListener listenerWrapperSetListener;
            if (mListenerWrapper == null) {
                listenerWrapperSetListener = new MineHeaderClickListener();
                mListenerWrapper = listenerWrapperSetListener;
            } else {
                listenerWrapperSetListener = mListenerWrapper;
            }
            listenerWrapper = listenerWrapperSetListener.setValue(listener);
        }
        // Runs on a user change (0x4) or a full refresh (0x8). For example, setUser alone leaves
        // 0x4: then 0x4 & 0xc = 4 enters here, while 0x4 & 0x9 = 0 skips the listener work.
        if ((dirtyFlags & 0xcL) != 0) {

                // With no user, the phone and coupon values stay null and all four amounts stay
                // 0.0. The money strings are therefore still produced from 0.0 by
                // ToastUtils.formatMoney, while the phone and coupon texts are set to null.
                if (user != null) {

                    userCouponNum = user.getCouponNum();
                    userWalletTotle = user.walletTotle;
                    userDueSumCapital = user.dueSumCapital;
                    userCurrentInterest = user.currentInterest;
                    userAllInterest = user.allInterest;
                    userPhoneNumber = user.getPhoneNumber();
                }

                userWalletTotleFormatMoney = ToastUtils.formatMoney(userWalletTotle);


                userDueSumCapitalFormatMoney = ToastUtils.formatMoney(userDueSumCapital);


                currentInterestFormatMoney = ToastUtils.formatMoney(userCurrentInterest);


                userAllInterestFormatMoney = ToastUtils.formatMoney(userAllInterest);
        }
        // All thirteen containers share one wrapper, so the single bound listener receives the
        // tapped view as its argument and gets the same call for each of them.
        if ((dirtyFlags & 0x9L) != 0) {
            this.layoutOrderA.setOnClickListener(listenerWrapper);
            this.layoutOrderB.setOnClickListener(listenerWrapper);
            this.mboundView12.setOnClickListener(listenerWrapper);
            this.layoutSummary.setOnClickListener(listenerWrapper);
            this.layoutSummaryTwo.setOnClickListener(listenerWrapper);
            this.messageLayout.setOnClickListener(listenerWrapper);
            this.layoutItemW.setOnClickListener(listenerWrapper);
            this.layoutItemX.setOnClickListener(listenerWrapper);
            this.mboundView10.setOnClickListener(listenerWrapper);
            this.layoutItemC.setOnClickListener(listenerWrapper);
            this.layoutItemE.setOnClickListener(listenerWrapper);
            this.layoutItemF.setOnClickListener(listenerWrapper);
            this.layoutItemG.setOnClickListener(listenerWrapper);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The wallet total is written to two views, mboundView13 and mboundView9. mboundView11
            // goes through BindingAdapters.setText rather than TextViewBindingAdapter, and the
            // coupon text is the SpannableString returned by getCouponNum.
            TextViewBindingAdapter.setText(this.mboundView13, userWalletTotleFormatMoney);
            TextViewBindingAdapter.setText(this.mboundView3, userPhoneNumber);
            TextViewBindingAdapter.setText(this.mboundView9, userWalletTotleFormatMoney);
            TextViewBindingAdapter.setText(this.mboundView7, currentInterestFormatMoney);
            BindingAdapters.setText(this.mboundView11, userDueSumCapitalFormatMoney);
            TextViewBindingAdapter.setText(this.mboundView5, userAllInterestFormatMoney);
            TextViewBindingAdapter.setText(this.textCoupon, userCouponNum);
        }
    }
    // Forwards clicks to the bound listener
    public static class MineHeaderClickListener implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        /**
         * A null target gives a null return, so the views end up with no listener instead of a
         * wrapper with nothing to forward to.
         */
        public MineHeaderClickListener setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    @NonNull
    public static MineHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MineHeaderBinding)DataBindingUtil.<MineHeaderBinding>inflate(inflater, com.privono.app.R.layout.fragment_mine_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.privono.app.R.layout.fragment_mine_header, null, false), bindingComponent);
    }
    @NonNull
    public static MineHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MineHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the header layout's tag by throwing a RuntimeException
        // that reports the tag found, so no binding is built on the wrong layout.
        if (!"layout/fragment_mine_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineHeaderBinding(bindingComponent, view);
    }
}
