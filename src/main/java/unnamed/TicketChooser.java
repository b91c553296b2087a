/*
 * Static helpers that choose and order coupon tickets for an investment amount. Each selector
 * first narrows the list with filterByAmount, which relies on isAmountMatched. pickBestTicket
 * weighs the best type 1 ticket by rate against the best type 2 ticket by amount.
 * pickBestAvailable prefers rate-increase tickets over red-packet tickets, breaking ties by later
 * end time.
 */
package unnamed;

import android.util.Log;

import cn.privono.app.bean.TicketDetailBean;

import com.luki.x.XLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketChooser {
    public static final int NONE = -1;
    private static final String TAG = "TicketChooseHelper";

    /**
     * Returns a new list of matching tickets, or an empty list for null src. For a zero or
     * negative amount it returns src itself, so changing that result changes src.
     */
    public static List<TicketDetailBean> filterByAmount(double bidAmount, List<TicketDetailBean> src) {
        List<TicketDetailBean> result = new ArrayList<>();
        if (src == null) return result;
        if (bidAmount <= 0) return src;
        for (TicketDetailBean ticket : src) {
            if (ticket.isAmountMatched(bidAmount)) {
                result.add(ticket);
            }
        }

        return result;
    }

    /**
     * Null src gives 0; a non-positive amount counts every ticket in src.
     */
    public static int countMatching(double bidAmount, List<TicketDetailBean> src) {
        List<TicketDetailBean> ticketDetailBeanList = filterByAmount(bidAmount, src);
        return ticketDetailBeanList.size();
    }

    /**
     * Returns null when no matched ticket has type 1 or 2; tickets of other types are ignored.
     * refId multiplies the daily interest of the best type 1 ticket.
     */
    public static TicketDetailBean pickBestTicket(double bidAmount, List<TicketDetailBean> src, int refId) {
        List<TicketDetailBean> ticketDetailBeanList = filterByAmount(bidAmount, src);
        List<TicketDetailBean> tjqList = new ArrayList<TicketDetailBean>();
        List<TicketDetailBean> typqList = new ArrayList<TicketDetailBean>();
        TicketDetailBean bestTyqTicket = null;
        TicketDetailBean bestTjqTicket = null;
        for (int j = 0; j < ticketDetailBeanList.size(); j++) {
            if (ticketDetailBeanList.get(j).type == 1) {
                typqList.add(ticketDetailBeanList.get(j));
            } else if (ticketDetailBeanList.get(j).type == 2) {
                tjqList.add(ticketDetailBeanList.get(j));
            }
        }
        // Only type 1 tickets: the highest rate wins, the first one on ties.
        if (typqList.size() > 0 && tjqList.size() == 0) {
            TicketDetailBean bestFxTicket = null;
            for (int i = 0; i < typqList.size(); i++) {
                if (i == 0) {
                    bestFxTicket = typqList.get(0);
                } else if (bestFxTicket.rate < typqList.get(i).rate) {
                    bestFxTicket = typqList.get(i);
                }
            }
            return bestFxTicket;
        } else if (tjqList.size() > 0 && typqList.size() == 0) {
            // Only type 2 tickets: the largest amount wins, the first one on ties.
            for (int k = 0; k < tjqList.size(); k++) {
                if (k == 0) {
                    bestTjqTicket = tjqList.get(0);
                } else if (bestTjqTicket.amount < tjqList.get(k).amount) {
                    bestTjqTicket = tjqList.get(k);
                }
            }

            return bestTjqTicket;
        } else if (tjqList.size() > 0 && typqList.size() > 0) {
            // Both types: take the best of each as above, then compare the type 2 amount with the
            // interest the type 1 rate would earn.
            for (int k = 0; k < tjqList.size(); k++) {
                if (k == 0) {
                    bestTjqTicket = tjqList.get(0);
                } else if (bestTjqTicket.amount < tjqList.get(k).amount) {
                    bestTjqTicket = tjqList.get(k);
                }
            }
            for (int i = 0; i < typqList.size(); i++) {
                if (i == 0) {
                    bestTyqTicket = typqList.get(0);
                } else if (bestTyqTicket.rate < typqList.get(i).rate) {
                    bestTyqTicket = typqList.get(i);
                }
            }
            // E.g. rate 5, bidAmount 7300 and refId 30 give 5/100*7300/365 = 1.0 per day, times 30
            // = 30.00 after half-up rounding to cents. A type 2 ticket worth 30 does not exceed
            // that, so the type 1 ticket is returned.
            BigDecimal Unbed = new BigDecimal((bestTyqTicket.rate / 100.0 * bidAmount) / 365);

            BigDecimal d = Unbed.multiply(new BigDecimal(refId));
            DecimalFormat df = new DecimalFormat("#0.00");
            double FC = d.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (bestTjqTicket.amount > FC) {
                return bestTjqTicket;
            } else {
                return bestTyqTicket;
            }
        } else{
            return null;
        }
    }

    /**
     * Returns src itself for a non-positive amount and an empty list for null src. Otherwise it
     * returns a new list with tickets of non-zero status and matched amount first, each group in
     * source order.
     */
    public static List<TicketDetailBean> sortByAvailability(long billAmount, List<TicketDetailBean> src) {
        List<TicketDetailBean> result = new ArrayList<>();
        if (src == null) return result;
        if (billAmount <= 0) return src;
        List<TicketDetailBean> matched = new ArrayList<>();
        List<TicketDetailBean> unmatched = new ArrayList<>();

        for (TicketDetailBean ticket : src) {
            if (ticket.status != 0 && ticket.isAmountMatched(billAmount)) {
                matched.add(ticket);
            } else {
                unmatched.add(ticket);
            }
        }

        result.addAll(matched);
        result.addAll(unmatched);
        return result;
    }

    /**
     * Unlike sortByAvailability, ignores status; returns null when no rate-increase or red-packet
     * ticket matches.
     */
    public static TicketDetailBean pickBestAvailable(long billAmount, List<TicketDetailBean> src) {
        List<TicketDetailBean> matched = filterByAmount(billAmount, src);

        TicketDetailBean best = null;

        // Starting at 0, a negative-rate ticket is never chosen, and a zero-rate ticket needs an
        // endTime above 0.
        double bestRate = 0;
        long bestRateEndTime = 0;
        for (TicketDetailBean ticket : matched) {
            if (!ticket.isIncreaseRateTicket()) {
                continue;
            }
            if (ticket.rate > bestRate) {
                best = ticket;
                bestRate = ticket.rate;
                bestRateEndTime = ticket.endTime;
            } else if (ticket.rate == bestRate) {
                if (ticket.endTime > bestRateEndTime) {
                    best = ticket;
                    bestRate = ticket.rate;
                    bestRateEndTime = ticket.endTime;
                }
            }
        }

        // Any qualifying rate-increase ticket wins over every red-packet ticket.
        if (best != null) { //find best coupon
            XLog.d(TAG, "get best ticket:" + best.toString());
            return best;
        }

        // Red packets follow the same rule: largest amount, then later endTime.
        double bestAmount = 0;
        long bestAmountEndTime = 0;
        for (TicketDetailBean ticket : matched) {
            if (!ticket.isRedPacketTicket()) {
                continue;
            }

            if (ticket.amount > bestAmount) {
                best = ticket;
                bestAmount = ticket.amount;
                bestAmountEndTime = ticket.endTime;
            } else if (ticket.amount == bestAmount) {
                if (ticket.endTime > bestAmountEndTime) {
                    best = ticket;
                    bestAmount = ticket.amount;
                    bestAmountEndTime = ticket.endTime;
                }
            }
        }
        if (best != null) {
            XLog.d(TAG, "get best ticket:" + best.toString());
        } else {
            XLog.d(TAG, "no available ticket is find");
        }
        return best;
    }

    /**
     * True if any ticket's startTime is at or before now in milliseconds; an empty list gives
     * false and a null list throws.
     */
    public static boolean hasStarted(List<TicketDetailBean> ticketList) {
        long now = System.currentTimeMillis();
        for (TicketDetailBean ticket : ticketList) {
            if (ticket.startTime <= now) {
                return true;
            }
        }
        return false;
    }

    /**
     * 红包是否可用
     */
    public static boolean isUsable(TicketDetailBean ticketDetailBean, long billAmount) {
        Log.d("result", "isAvailable");
        return ticketDetailBean.isAmountMatched(billAmount);
    }
}
