package cn.net.elvitor.doctor.units.user_transaction.model;

/**
 * One row of the payment page: a product, the money row (type "money") or the coupon row (type
 * "coupon"). couponMoney stays "" until a coupon is chosen.
 */
public class UserTransactionAreaBean {

    public String type;
    public String label;
    public String subtitle;
    public String color;
    public String amount;
    public String text1;
    public String text2;
    public boolean canCoupon;
    public String couponMoney = "";
}
