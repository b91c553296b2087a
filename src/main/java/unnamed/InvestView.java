/*
 * Signals the investment screen gets when coupon loading succeeds or finally fails.
 */
package unnamed;

public interface InvestView {
    void onTicketsLoaded();

    void onTicketsFailed();
}
