/*
 * Loads the coupons available in a time window for an investment screen, retrying failed loads,
 * and answers coupon questions about a purchase amount through TicketChooser. Until the first
 * successful load, tickets is null.
 */
package unnamed;

import android.content.Context;

import cn.privono.app.bean.TicketDetailBean;

import java.math.BigDecimal;
import java.util.List;

public class InvestPresenter extends BasePresenter<InvestView> {
    private static final String TAG = "InvestPresenter";
    /**
     * Counts total attempts, not extra retries: with 3, a load is tried at most three times before
     * onTicketsFailed.
     */
    private static final int MAX_RETRIES = 3;
    private RequestTask<List<TicketDetailBean>> ticketLoader;
    private Context context;
    private List<TicketDetailBean> tickets;
    /**
     * One counter for every load chain, reset on success and after giving up.
     */
    private int retryCount = 0;

    public InvestPresenter(InvestView view, Context context) {
        super(view);
        this.context = context;
        ticketLoader = new RequestTask<>(this.context, true);
    }

    public List<TicketDetailBean> getTickets() {
        return tickets;
    }

    public void loadTickets(final long availBegin, final long availEnd) {
        ServerApi.getAvailableTickets(ticketLoader, availBegin, availEnd, new RequestTask.ResultCallback<List<TicketDetailBean>>() {
            @Override
            public void onSuccess(List<TicketDetailBean> data) {
                retryCount = 0;
                tickets = data;
                view.onTicketsLoaded();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                ++retryCount;
                if (retryCount < MAX_RETRIES) {
                    // Retries immediately with the same window and loader; the counter spans the
                    // whole chain.
                    loadTickets(availBegin, availEnd);
                } else {
                    view.onTicketsFailed();
                    retryCount = 0;
                }
            }
        });
    }

    public int findTicketIndex(double amount) {
        // Passes the loaded list, which is null before the first success.
        return TicketChooser.countMatching(amount, tickets);
    }

    public TicketDetailBean getTicket(double amount, int index) {
        return TicketChooser.pickBestTicket(amount, tickets, index);
    }

    /**
     * The most a coupon adds to a purchase of amount over duration days: the best coupon
     * (TicketChooser.pickBestTicket) gives its rate's interest (rate coupon) or its amount (cash-back
     * coupon), rounded to cents; 0 without a fitting coupon.
     */
    public double calcMaxIncome(double amount, int duration) {
        TicketDetailBean best = TicketChooser.pickBestTicket(amount, tickets, duration);
        if (best == null) {
            return 0;
        }
        if (best.isIncreaseRateTicket()) {
            // The rate is a percentage prorated by day over a 365-day year: rate 2, amount 10000
            // and duration 30 give 2/100*10000/365*30 ≈ 16.438, rounded half-up to 16.44.
            return new BigDecimal(best.rate / 100.0 * amount / 365 * duration)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // Other coupons return their face amount without proration.
        return best.amount;
    }

    public boolean hasTickets() {
        // False both before loading and after an empty result.
        return tickets != null && tickets.size() > 0;
    }
}
