package unnamed;

/**
 * The used tab of "我的券包": the user's used coupons, greyed with the used stamp.
 */
@Tagged("已使用券")
public class TicketUsedListAdapter extends TicketListAdapter {

    public TicketUsedListAdapter() {
    }

    @Override
    protected int getStatus() {
        return STATUS_USED;
    }

    @Override
    protected int getTabIndex() {
        return 1;
    }
}
