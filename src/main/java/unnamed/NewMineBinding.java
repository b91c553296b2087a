/*
 * Binds the new_mine layout to four driving variables: a checked flag, a click listener and two
 * UserBean objects, one read for tender, invite and risk texts and one for phone, coupon and money
 * amounts. Each of these setters stores its value, sets a bit in dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views whose
 * bits are set. The checkbox is bound both ways: a user toggle flows back through checkedListener
 * into setChecked, which also decides whether the three money amounts are formatted or replaced by
 * the not_to_show string.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.UserBean;

import com.privono.app.R;

public class NewMineBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views reached by id alone, with no binding expression of their own. Their slots, 30 to
        // 40, follow the 30 tagged views in slots 0 to 29, so mapBindings is asked for 41 slots,
        // and the constructor does not clear the tags of these views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 30);
        sViewsWithIds.put(R.id.view, 31);
        sViewsWithIds.put(R.id.img, 32);
        sViewsWithIds.put(R.id.title, 33);
        sViewsWithIds.put(R.id.img2, 34);
        sViewsWithIds.put(R.id.title2, 35);
        sViewsWithIds.put(R.id.img3, 36);
        sViewsWithIds.put(R.id.title3, 37);
        sViewsWithIds.put(R.id.guide_ticket, 38);
        sViewsWithIds.put(R.id.ll_invest_record, 39);
        sViewsWithIds.put(R.id.frind_line, 40);
    }
    // views
    @NonNull
    public final FrameLayout frameLayoutA;
    @NonNull
    public final FrameLayout frameLayoutB;
    @NonNull
    public final View friendLine;
    @NonNull
    public final LinearLayout guideTicketLayout;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final ImageView imgIcon2;
    @NonNull
    public final ImageView imgIcon3;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout rechargeLayout;
    @NonNull
    public final LinearLayout balanceLayout;
    @NonNull
    public final LinearLayout couponLayout;
    @NonNull
    public final LinearLayout investRecordLayout;
    @NonNull
    public final LinearLayout inviteLayout;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView currentInterestView;
    @NonNull
    public final LinearLayout messageLayout;
    @NonNull
    public final LinearLayout settingLayout;
    @NonNull
    public final ImageView imgArrow;
    @NonNull
    public final TextView phoneView;
    @NonNull
    public final TextView allInterestView;
    @NonNull
    public final CheckBox autoCheckBox;
    @NonNull
    public final RelativeLayout riskLayout;
    @NonNull
    public final RelativeLayout tenderLayout;
    @NonNull
    public final ImageView imgBanner;
    @NonNull
    public final TextView couponNumView;
    @NonNull
    public final TextView userTenderCountView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout bottomLayoutA;
    @NonNull
    public final LinearLayout bottomLayoutB;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView couponNumTextView;
    @NonNull
    public final TextView titleMain;
    @NonNull
    public final TextView titleSecond;
    @NonNull
    public final TextView titleThird;
    @NonNull
    public final TextView logoutView;
    @NonNull
    public final TextView userTenderCountTextView;
    @NonNull
    public final TextView inviteDescView;
    @NonNull
    public final TextView riskEvaluationView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView walletTotalView;
    @NonNull
    public final TextView tipView;
    // variables
    @Nullable
    private AppConfigBean appConfig;
    @Nullable
    private Boolean checked;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private PersonMessageMount personMessageMount;
    @Nullable
    private UserBean userBean;
    @Nullable
    private UserBean accountBean;
    /**
     * Inverse half of the two-way binding on autoCheckBox: when the user toggles the box, the new
     * state is written back through setChecked, which marks bit 0x2 so the next pass reapplies it
     * and recomputes the money texts. It is attached only in a full-refresh pass.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of checked
            boolean newCheckedValue = autoCheckBox.isChecked();
            // localize variables for thread safety
            java.lang.Boolean checked = NewMineBinding.this.checked;
            if (NewMineBinding.this != null) {
                NewMineBinding.this.setChecked(newCheckedValue);
            }
        }
    };

    /**
     * Pending-update bits, guarded by synchronized(this): 0x2 checked, 0x4 click listener, 0x10
     * userBean, 0x20 accountBean, 0x40 full refresh. Bits 0x80 to 0x1000 are set only on the local
     * copy inside executeBindings, to record which branch of the checked choice was taken.
     * Starting at -1 marks everything pending until the constructor's invalidateAll narrows it to
     * 0x40.
     */
    private long dirtyFlags = -1L;
    /**
     * Created lazily on the first non-null click listener and reused afterwards, so a later
     * listener only swaps its delegate and no new wrapper is allocated.
     */
    private ClickListenerWrapper clickWrapper;

    public NewMineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the root view tree and fills a 41-slot array: tagged views by the index in their
        // tag, id-only views by their index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds);
        this.frameLayoutA = (FrameLayout) bindings[11];
        // Once the view is held in its field, its data-binding tag is cleared so the tag is free
        // for app code.
        this.frameLayoutA.setTag(null);
        this.frameLayoutB = (FrameLayout) bindings[12];
        this.frameLayoutB.setTag(null);
        this.friendLine = (View) bindings[40];
        this.guideTicketLayout = (LinearLayout) bindings[38];
        this.imgIcon = (ImageView) bindings[32];
        this.imgIcon2 = (ImageView) bindings[34];
        this.imgIcon3 = (ImageView) bindings[36];
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.rechargeLayout = (RelativeLayout) bindings[15];
        this.rechargeLayout.setTag(null);
        this.balanceLayout = (LinearLayout) bindings[22];
        this.balanceLayout.setTag(null);
        this.couponLayout = (LinearLayout) bindings[27];
        this.couponLayout.setTag(null);
        this.investRecordLayout = (LinearLayout) bindings[39];
        this.inviteLayout = (LinearLayout) bindings[25];
        this.inviteLayout.setTag(null);
        this.imgAvatar = (ImageView) bindings[1];
        this.imgAvatar.setTag(null);
        this.currentInterestView = (TextView) bindings[8];
        this.currentInterestView.setTag(null);
        this.messageLayout = (LinearLayout) bindings[23];
        this.messageLayout.setTag(null);
        this.settingLayout = (LinearLayout) bindings[28];
        this.settingLayout.setTag(null);
        this.imgArrow = (ImageView) bindings[4];
        this.imgArrow.setTag(null);
        this.phoneView = (TextView) bindings[2];
        this.phoneView.setTag(null);
        this.allInterestView = (TextView) bindings[6];
        this.allInterestView.setTag(null);
        this.autoCheckBox = (CheckBox) bindings[3];
        this.autoCheckBox.setTag(null);
        this.riskLayout = (RelativeLayout) bindings[17];
        this.riskLayout.setTag(null);
        this.tenderLayout = (RelativeLayout) bindings[13];
        this.tenderLayout.setTag(null);
        this.imgBanner = (ImageView) bindings[29];
        this.imgBanner.setTag(null);
        this.couponNumView = (TextView) bindings[14];
        this.couponNumView.setTag(null);
        this.userTenderCountView = (TextView) bindings[16];
        this.userTenderCountView.setTag(null);
        this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.bottomLayoutA = (LinearLayout) bindings[20];
        this.bottomLayoutA.setTag(null);
        this.bottomLayoutB = (LinearLayout) bindings[18];
        this.bottomLayoutB.setTag(null);
        this.scrollView = (ScrollView) bindings[30];
        this.couponNumTextView = (TextView) bindings[19];
        this.couponNumTextView.setTag(null);
        this.titleMain = (TextView) bindings[33];
        this.titleSecond = (TextView) bindings[35];
        this.titleThird = (TextView) bindings[37];
        this.logoutView = (TextView) bindings[5];
        this.logoutView.setTag(null);
        this.userTenderCountTextView = (TextView) bindings[21];
        this.userTenderCountTextView.setTag(null);
        this.inviteDescView = (TextView) bindings[24];
        this.inviteDescView.setTag(null);
        this.riskEvaluationView = (TextView) bindings[26];
        this.riskEvaluationView.setTag(null);
        this.divider = (View) bindings[31];
        this.walletTotalView = (TextView) bindings[10];
        this.walletTotalView.setTag(null);
        this.tipView = (TextView) bindings[9];
        this.tipView.setTag(null);
        // Stores this binding on the root view, so looking the binding up from that view returns
        // this object.
        setRootTag(root);
        // Schedules a first full pass, so every bound view gets its initial value before any
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is part of every mask tested against the setter
                // bits, so any per-variable bits would add nothing.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the lone 0x40 left by invalidateAll before the
            // first pass runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a generic variable id to its typed setter; the ids match those the setters pass
        // to notifyPropertyChanged. An unknown id returns false and changes nothing, and a value
        // of the wrong type fails at the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setAppConfig((AppConfigBean) variable);
        }
        else if (9 == variableId) {
            setChecked((Boolean) variable);
        }
        else if (20 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setPersonMessageMount((PersonMessageMount) variable);
        }
        else if (19 == variableId) {
            setUserBean((UserBean) variable);
        }
        else if (18 == variableId) {
            setAccountBean((UserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppConfig(@Nullable AppConfigBean AppConfig) {
        this.appConfig = AppConfig;
    }
    @Nullable
    public AppConfigBean getAppConfig() {
        return appConfig;
    }
    public void setChecked(@Nullable Boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            // Bit 0x2 drives the checkbox state, the three money texts and, through them, the
            // formatting bits.
            dirtyFlags |= 0x2L;
        }
        // Property observers hear of id 9 before the rebind is requested; repeated requestRebind
        // calls are merged into one executeBindings pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public Boolean getChecked() {
        return checked;
    }
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x4 reapplies the listener to every clickable view; a null listener clears them
            // all.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
    public void setPersonMessageMount(@Nullable PersonMessageMount PersonMessageMount) {
        this.personMessageMount = PersonMessageMount;
    }
    @Nullable
    public PersonMessageMount getPersonMessageMount() {
        return personMessageMount;
    }
    public void setUserBean(@Nullable UserBean UserBean) {
        this.userBean = UserBean;
        synchronized(this) {
            // Bit 0x10 refreshes only the four userBean texts.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public UserBean getUserBean() {
        return userBean;
    }
    public void setAccountBean(@Nullable UserBean AccountBean) {
        this.accountBean = AccountBean;
        synchronized(this) {
            // Bit 0x20 refreshes phone and coupon texts and, like 0x2, the three money texts,
            // since those read accountBean.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public UserBean getAccountBean() {
        return accountBean;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits together under the lock means a setter running during
            // this pass leaves fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean checked = this.checked;
        View.OnClickListener clickListener = this.clickListener;
        UserBean userBean = this.userBean;
        boolean checkedBoolean = false;
        UserBean accountBean = this.accountBean;
        ClickListenerWrapper clickListenerOnClick = null;
        SpannableString userBeanRiskEvaluationText = null;
        SpannableString userBeanInviteDesc = null;
        SpannableString userBeanUserTenderCount = null;
        SpannableString userBeanUserTenderCount1 = null;
        SpannableString accountBeanCouponNum = null;
        java.lang.String accountBeanPhoneNumber = null;
        SpannableString accountBeanCouponNum1 = null;
        java.lang.String accountBeanAllInterestText = null;
        java.lang.String accountBeanWalletTotleText = null;
        java.lang.String accountBeanCurrentInterestText = null;
        java.lang.String currentInterestText = null;
        java.lang.String allInterestText = null;
        java.lang.String walletTotalText = null;
        // 0x62 covers checked, accountBean and full refresh, which are all the inputs of the three
        // money texts.
        if ((dirtyFlags & 0x62L) != 0) {
                // read checked
                checkedBoolean = ViewDataBinding.safeUnbox(checked);
                if ((dirtyFlags & 0x62L) != 0) {
                    // mark which amounts need formatting or hiding
                    if(checkedBoolean) {
                            // Example: after setChecked(true) the local flags are 0x2; this branch
                            // adds 0x100, 0x400 and 0x1000, giving 0x1502, which passes the 0x1500
                            // test below and formats all three amounts.
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            // With checked false the added bits lie outside 0x1500, so formatting
                            // is skipped and each amount shows the not_to_show string instead.
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
        }
        if ((dirtyFlags & 0x44L) != 0) {

                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClick = (((clickWrapper == null) ? (clickWrapper = new ClickListenerWrapper()) : clickWrapper).wrap(clickListener));
                }
        }
        if ((dirtyFlags & 0x50L) != 0) {

                // With a null userBean the four texts stay null and the views are given null text.
                if (userBean != null) {
                    // read userBean.RiskEvaluationText
                    userBeanRiskEvaluationText = userBean.getRiskEvaluationText();
                    // read userBean.UserTenderCount
                    userBeanUserTenderCount = userBean.getUserTenderCount();
                    // read userBean.UserTenderCount
                    userBeanUserTenderCount1 = userBean.getUserTenderCount();
                    // read userBean.InviteDesc
                    userBeanInviteDesc = userBean.getInviteDesc();
                }
        }
        // Reads run when accountBean or a full refresh is pending; a null accountBean leaves phone
        // and coupon texts null.
        if ((dirtyFlags & 0x60L) != 0) {

                if (accountBean != null) {
                    // read accountBean.CouponNum
                    accountBeanCouponNum = accountBean.getCouponNum();
                    // read accountBean.PhoneNumber
                    accountBeanPhoneNumber = accountBean.getPhoneNumber();
                    // read accountBean.CouponNum
                    accountBeanCouponNum1 = accountBean.getCouponNum();
                }
        }
        // Entered only when a true-branch bit was added above; each amount is formatted under its
        // own bit.
        if ((dirtyFlags & 0x1500L) != 0) {

                if ((dirtyFlags & 0x400L) != 0) {
                    // read ToastUtils.formatMoney(accountBean != null ? accountBean.walletTotle : 0)
                    accountBeanWalletTotleText = ToastUtils.formatMoney(accountBean != null ? accountBean.walletTotle : 0.0);
                }
                if ((dirtyFlags & 0x100L) != 0) {
                    // read ToastUtils.formatMoney(accountBean != null ? accountBean.currentInterest : 0)
                    accountBeanCurrentInterestText = ToastUtils.formatMoney(accountBean != null ? accountBean.currentInterest : 0.0);
                }
                if ((dirtyFlags & 0x1000L) != 0) {
                    double accountBeanAllInterest;
                    if (accountBean != null) {
                        // read accountBean.allInterest
                        accountBeanAllInterest = accountBean.allInterest;
                    } else {
                        accountBeanAllInterest = 0.0;
                    }
                    // read ToastUtils.formatMoney(accountBean != null ? accountBean.allInterest : 0)
                    accountBeanAllInterestText = ToastUtils.formatMoney(accountBeanAllInterest);
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {
                // read checked ? currentInterestText : not_to_show
                currentInterestText = ((!checkedBoolean) ? (currentInterestView.getResources().getString(R.string.not_to_show)) : (accountBeanCurrentInterestText));
                // read checked ? walletTotalText : not_to_show
                walletTotalText = ((checkedBoolean) ? (accountBeanWalletTotleText) : (walletTotalView.getResources().getString(R.string.not_to_show)));
                // read checked ? allInterestText : not_to_show
                allInterestText = ((!checkedBoolean) ? (allInterestView.getResources().getString(R.string.not_to_show)) : (accountBeanAllInterestText));
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // All 22 views share one wrapper, so the single listener receives every click and can
            // tell them apart only by the View passed to onClick.
            this.balanceLayout.setOnClickListener(clickListenerOnClick);
            this.couponLayout.setOnClickListener(clickListenerOnClick);
            this.imgArrow.setOnClickListener(clickListenerOnClick);
            this.imgAvatar.setOnClickListener(clickListenerOnClick);
            this.imgBanner.setOnClickListener(clickListenerOnClick);
            this.inviteLayout.setOnClickListener(clickListenerOnClick);
            this.logoutView.setOnClickListener(clickListenerOnClick);
            this.messageLayout.setOnClickListener(clickListenerOnClick);
            this.phoneView.setOnClickListener(clickListenerOnClick);
            this.rechargeLayout.setOnClickListener(clickListenerOnClick);
            this.riskLayout.setOnClickListener(clickListenerOnClick);
            this.settingLayout.setOnClickListener(clickListenerOnClick);
            this.tenderLayout.setOnClickListener(clickListenerOnClick);
            this.titleText.setOnClickListener(clickListenerOnClick);
            this.walletTotalView.setOnClickListener(clickListenerOnClick);
            this.frameLayoutA.setOnClickListener(clickListenerOnClick);
            this.frameLayoutB.setOnClickListener(clickListenerOnClick);
            this.allInterestView.setOnClickListener(clickListenerOnClick);
            this.currentInterestView.setOnClickListener(clickListenerOnClick);
            this.bottomLayoutA.setOnClickListener(clickListenerOnClick);
            this.bottomLayoutB.setOnClickListener(clickListenerOnClick);
            this.tipView.setOnClickListener(clickListenerOnClick);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.currentInterestView, currentInterestText);
            TextViewBindingAdapter.setText(this.allInterestView, allInterestText);
            TextViewBindingAdapter.setText(this.walletTotalView, walletTotalText);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // couponNumView and couponNumTextView both show accountBean's coupon count, read twice
            // above.
            TextViewBindingAdapter.setText(this.phoneView, accountBeanPhoneNumber);
            TextViewBindingAdapter.setText(this.couponNumView, accountBeanCouponNum1);
            TextViewBindingAdapter.setText(this.couponNumTextView, accountBeanCouponNum);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The library adapter changes the box only when its state differs, so the write-back
            // from checkedListener does not start a toggle loop.
            CompoundButtonBindingAdapter.setChecked(this.autoCheckBox, checkedBoolean);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Only a full refresh attaches the inverse listener; the null OnCheckedChangeListener
            // means no app listener is chained beside it.
            CompoundButtonBindingAdapter.setListeners(this.autoCheckBox, (CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // userTenderCountView and userTenderCountTextView both show the same tender count.
            TextViewBindingAdapter.setText(this.userTenderCountView, userBeanUserTenderCount);
            TextViewBindingAdapter.setText(this.userTenderCountTextView, userBeanUserTenderCount1);
            TextViewBindingAdapter.setText(this.inviteDescView, userBeanInviteDesc);
            TextViewBindingAdapter.setText(this.riskEvaluationView, userBeanRiskEvaluationText);
        }
    }
    @NonNull
    public static NewMineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; both inflate paths end in a binding for
        // R.layout.new_mine.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewMineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewMineBinding)DataBindingUtil.<NewMineBinding>inflate(inflater, R.layout.new_mine, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewMineBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewMineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check runs on the
        // fresh view.
        return bind(inflater.inflate(R.layout.new_mine, null, false), bindingComponent);
    }
    @NonNull
    public static NewMineBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewMineBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view, or a null tag, throws before a
        // binding is built over the wrong tree.
        if (!"layout/new_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewMineBinding(bindingComponent, view);
    }

// Listener Stub Implementations
// callback impls
public static class ClickListenerWrapper implements android.view.View.OnClickListener {
    /**
     * Current target of the shared wrapper, replaced on each wrap call.
     */
    private android.view.View.OnClickListener delegate;

    public ClickListenerWrapper wrap(android.view.View.OnClickListener value) {
        this.delegate = value;
        // Returning null for a null listener lets callers clear view listeners instead of
        // installing a wrapper with nothing to call.
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) { this.delegate.onClick(arg0); }
}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, as the constructor passes 0, so there is never a field
        // change to react to.
        return false;
    }
}
