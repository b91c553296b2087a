package unnamed;

/**
 * What a card payment needs: amount, remark (the product title), the card holder and the card.
 */
public class PayParams {

    private final String money;
    private final String remark;
    private final String userName;
    private final String idCard;
    private final String cardNo;
    private final String phone;
    private String bankCode;

    public PayParams(String money, String remark, String userName, String idCard, String cardNo, String phone) {
        this.money = money;
        this.remark = remark;
        this.userName = userName;
        this.idCard = idCard;
        this.cardNo = cardNo;
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPhone() {
        return phone;
    }

    /** The bank of the card; none is known here (null). */
    public String getBankCode() {
        return bankCode;
    }
}
