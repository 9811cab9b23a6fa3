/*
 * Plain holder for one wallet detail record; every field, amount and creation time included, is
 * kept as a String.
 */
package cn.net.elvitor.doctor.units.user_wallet.model;

public class UserWalletDetailRecordBean {
    public String userid;
    public String id;
    public String amount;
    public String reason;
    public String description;
    public String created;
    public String reference_no;
    public String paymenttype;

}
