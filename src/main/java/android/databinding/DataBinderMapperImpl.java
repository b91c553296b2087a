/*
 * Turns a layout resource id plus an inflated root view into the matching data binding class for
 * 22 layouts, turns a root view's layout tag back into its layout id, and turns a binding-variable
 * index into its name. The tag check in getDataBinder and the tag table in getLayoutId hold the
 * same 22 pairs, so a tag that getLayoutId resolves also passes getDataBinder's check when the
 * resulting id is passed in with that view. Every tag has the form "layout/" plus the layout name
 * plus "_0". The only shared state is the static name array in InnerBrLookup, which
 * convertBrIdToString reads by index.
 */
package android.databinding;

import android.view.View;

import unnamed.CurrentTicketAdapterBinding;
import unnamed.FragmentBankDetailBinding;
import unnamed.FragmentBankInfoBinding;
import unnamed.FindActivityItemBinding;
import unnamed.FindSystemItemBinding;
import unnamed.IncomeItemBinding;
import unnamed.FragmentMineBinding;
import unnamed.MineFooterBinding;
import unnamed.MineHeaderBinding;
import unnamed.MineItem2Binding;
import unnamed.FragmentMineMoreItemBinding;
import unnamed.FragmentMineNewBinding;
import unnamed.FragmentMineTicketItemBinding;
import unnamed.FragmentMineTicketlistItemBinding;
import unnamed.FragmentPaySuccessHeaderBinding;
import unnamed.FragmentProjectCalendarBinding;
import unnamed.InvestLogItemBinding;
import unnamed.SystemMessageItemBinding;
import unnamed.TicketDetailsHeaderBinding;
import unnamed.TicketDetailsItemBinding;
import unnamed.WalletItemBinding;
import unnamed.NewMineBinding;

/**
 * Holds no instance fields, so every method works only from its arguments and the static name
 * table.
 */
class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  public DataBinderMapperImpl() {}

  /**
   * Checks the layout id first and the view tag second. An id outside the 22 cases skips the tag
   * entirely and yields null, while a known id demands a tag equal to the exact expected string.
   * The new binding receives the same component and root view passed in.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The tag is only required for layouts this mapper knows about
    Object tag = view.getTag();
    // Case labels are the layout constants themselves, so they must be compile-time constants.
    // Each case either returns a binding or throws, so no case falls through into the next.
    switch(layoutId) {
                case com.privono.app.R.layout.current_ticket_adapter:
                    // A known layout whose root view carries no tag fails here with
                    // RuntimeException, before any string comparison is made.
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // The literal is the receiver of equals, so a tag of any type can be compared
                    // without a cast. A non-String tag, or a different string such as
                    // "layout/current_ticket_adapter_1", falls through to the throw below.
                    if ("layout/current_ticket_adapter_0".equals(tag)) {
                        return new CurrentTicketAdapterBinding(bindingComponent, view);
                    }
                    // The message carries the received tag, so a mismatch between the inflated
                    // view and the requested layout id shows up in the exception text.
                    throw new IllegalArgumentException("The tag for current_ticket_adapter is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_bank_detail:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_bank_detail_0".equals(tag)) {
                        return new FragmentBankDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bank_detail is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_bank_info:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_bank_info_0".equals(tag)) {
                        return new FragmentBankInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bank_info is invalid. Received: " + tag);
                // This layout name itself ends in "_0", so its tag ends in "_0_0". The suffix rule
                // still holds: "layout/fragment_find_activity_item_0" plus "_0".
                case com.privono.app.R.layout.fragment_find_activity_item_0:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_find_activity_item_0_0".equals(tag)) {
                        return new FindActivityItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_find_activity_item_0 is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_find_system_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_find_system_item_0".equals(tag)) {
                        return new FindSystemItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_find_system_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_income_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_income_item_0".equals(tag)) {
                        return new IncomeItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_income_item is invalid. Received: " + tag);
                // fragment_mine, fragment_mine_new and new_mine are three separate layouts with
                // three separate tags and binding classes. A view inflated from one is rejected
                // under the id of another.
                case com.privono.app.R.layout.fragment_mine:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_mine_footer:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_footer_0".equals(tag)) {
                        return new MineFooterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_footer is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_mine_header:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_header_0".equals(tag)) {
                        return new MineHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_header is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_mine_item2:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_item2_0".equals(tag)) {
                        return new MineItem2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_item2 is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_mine_more_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_more_item_0".equals(tag)) {
                        return new FragmentMineMoreItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_more_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_mine_new:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_new_0".equals(tag)) {
                        return new FragmentMineNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_new is invalid. Received: " + tag);
                // fragment_mine_ticket_item and fragment_mine_ticketlist_item differ only by
                // "list", and their tags differ the same way, so each case accepts only its own
                // view.
                case com.privono.app.R.layout.fragment_mine_ticket_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_ticket_item_0".equals(tag)) {
                        return new FragmentMineTicketItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_ticket_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_mine_ticketlist_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_mine_ticketlist_item_0".equals(tag)) {
                        return new FragmentMineTicketlistItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_ticketlist_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_pay_success_header:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_pay_success_header_0".equals(tag)) {
                        return new FragmentPaySuccessHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pay_success_header is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_project_calendar:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_project_calendar_0".equals(tag)) {
                        return new FragmentProjectCalendarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_project_calendar is invalid. Received: " + tag);
                // As in several other cases, the binding class name drops parts of the layout
                // name, so trace this layout by its tag string rather than by the class name.
                case com.privono.app.R.layout.fragment_project_detail_invest_log_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_project_detail_invest_log_item_0".equals(tag)) {
                        return new InvestLogItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_project_detail_invest_log_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_system_message_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_system_message_item_0".equals(tag)) {
                        return new SystemMessageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_system_message_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_ticket_details_header:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_ticket_details_header_0".equals(tag)) {
                        return new TicketDetailsHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ticket_details_header is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_ticket_details_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_ticket_details_item_0".equals(tag)) {
                        return new TicketDetailsItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ticket_details_item is invalid. Received: " + tag);
                case com.privono.app.R.layout.fragment_wallet_item:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/fragment_wallet_item_0".equals(tag)) {
                        return new WalletItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallet_item is invalid. Received: " + tag);
                // This is the last case. Adding a layout means adding a case here, a matching tag
                // case in getLayoutId, and an import for its binding class.
                case com.privono.app.R.layout.new_mine:
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/new_mine_0".equals(tag)) {
                        return new NewMineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for new_mine is invalid. Received: " + tag);
    }
    // Reached only when layoutId matches none of the cases, so an unknown id yields null rather
    // than an exception.
    return null;
  }

  /**
   * Returns null for every layout id and ignores its arguments, so none of these layouts can be
   * bound from an array of root views through this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Looks the tag up in a string switch holding the same 22 tag-to-id pairs that getDataBinder
   * checks, in a different order. The order does not matter, because each case matches one exact
   * string. For example, "layout/fragment_wallet_item_0" gives the fragment_wallet_item id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException in Java, so null is answered with 0
    // here before the switch is reached.
    if (tag == null) {
      return 0;
    }
    // Matching is exact and case-sensitive. "layout/fragment_mine_0" and
    // "layout/fragment_mine_new_0" are distinct cases, and a tag missing the "layout/" prefix or
    // the "_0" suffix matches nothing.
    switch(tag) {
        case "layout/fragment_income_item_0":
            return com.privono.app.R.layout.fragment_income_item;
        case "layout/fragment_mine_footer_0":
            return com.privono.app.R.layout.fragment_mine_footer;
        case "layout/fragment_mine_ticketlist_item_0":
            return com.privono.app.R.layout.fragment_mine_ticketlist_item;
        case "layout/fragment_project_calendar_0":
            return com.privono.app.R.layout.fragment_project_calendar;
        case "layout/fragment_mine_0":
            return com.privono.app.R.layout.fragment_mine;
        case "layout/current_ticket_adapter_0":
            return com.privono.app.R.layout.current_ticket_adapter;
        case "layout/fragment_mine_more_item_0":
            return com.privono.app.R.layout.fragment_mine_more_item;
        case "layout/fragment_mine_item2_0":
            return com.privono.app.R.layout.fragment_mine_item2;
        case "layout/new_mine_0":
            return com.privono.app.R.layout.new_mine;
        // The tag "layout/fragment_find_activity_item_0_0" maps to the layout
        // fragment_find_activity_item_0, so a tag carrying only one trailing "_0" would not match.
        case "layout/fragment_find_activity_item_0_0":
            return com.privono.app.R.layout.fragment_find_activity_item_0;
        case "layout/fragment_ticket_details_item_0":
            return com.privono.app.R.layout.fragment_ticket_details_item;
        case "layout/fragment_bank_detail_0":
            return com.privono.app.R.layout.fragment_bank_detail;
        case "layout/fragment_wallet_item_0":
            return com.privono.app.R.layout.fragment_wallet_item;
        case "layout/fragment_bank_info_0":
            return com.privono.app.R.layout.fragment_bank_info;
        case "layout/fragment_pay_success_header_0":
            return com.privono.app.R.layout.fragment_pay_success_header;
        case "layout/fragment_system_message_item_0":
            return com.privono.app.R.layout.fragment_system_message_item;
        case "layout/fragment_mine_new_0":
            return com.privono.app.R.layout.fragment_mine_new;
        case "layout/fragment_mine_header_0":
            return com.privono.app.R.layout.fragment_mine_header;
        case "layout/fragment_project_detail_invest_log_item_0":
            return com.privono.app.R.layout.fragment_project_detail_invest_log_item;
        case "layout/fragment_find_system_item_0":
            return com.privono.app.R.layout.fragment_find_system_item;
        case "layout/fragment_ticket_details_header_0":
            return com.privono.app.R.layout.fragment_ticket_details_header;
        case "layout/fragment_mine_ticket_item_0":
            return com.privono.app.R.layout.fragment_mine_ticket_item;
        // Unknown tags leave the switch here and share the 0 result with a null tag.
        default:
            break;
    }
    // 0 is the no-match value for both a null tag and any tag outside the table, so a caller
    // cannot tell those two cases apart from the result.
    return 0;
  }

  /**
   * Looks the index up in InnerBrLookup.sKeys. Index 0 gives "_all", index 1 gives "appBean", and
   * index 21, the last, gives "walletBean".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Both bounds are checked, so a negative index or one past the end, such as -1 or 22, returns
    // null instead of throwing ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

    /**
     * A nested static holder: Java initializes the name array when InnerBrLookup is first used, on
     * the first convertBrIdToString call, not when the mapper class loads.
     */
    static class InnerBrLookup {
        /**
         * Position in this array is the binding-variable id. It holds 22 names sorted by character
         * code, with "_all" first at 0. Because convertBrIdToString depends on position, inserting
         * a name shifts the id of every name after it.
         */
        static String[] sKeys = new String[]{
            "_all",
            "appBean",
            "bankBean",
            "bankInfoBean",
            "buySuccessFragment",
            "incomeData",
            "investListBean",
            "investLogBean",
            "investSucInfoBean",
            "isEyeShow",
            "mTicketBean",
            "messageMountBean",
            "messageResultBean",
            "mineFragement",
            "personMessage",
            "projectBean",
            "repaymentBean",
            "tickectbean",
            "userBean",
            "userInfo",
            "view",
            "walletBean"};

        /**
         * The private constructor means no instance can be created outside this class, which
         * serves only as a holder for the static array.
         */
        private InnerBrLookup() {}
    }
}
