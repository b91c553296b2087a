package unnamed;

/**
 * The expired tab of "我的券包": the user's expired coupons, greyed with the expired stamp.
 */
@Tagged("已过期券")
public class TicketExpiredListAdapter extends TicketListAdapter {

    public TicketExpiredListAdapter() {
    }

    @Override
    protected int getStatus() {
        return STATUS_EXPIRED;
    }

    @Override
    protected int getTabIndex() {
        return 2;
    }
}
