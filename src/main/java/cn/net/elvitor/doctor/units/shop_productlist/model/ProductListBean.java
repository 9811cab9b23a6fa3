/*
 * Holds one product's fields as fastjson maps them from the catalogue, plus display and cart
 * values that pages fill in afterwards. fastjson fills the private fields through their setters
 * and the public fields directly when a page calls toJavaObject. Page-only fields stay null or 0
 * unless a page sets them. The nested beans describe package contents and the coupon handed out.
 */
package cn.net.elvitor.doctor.units.shop_productlist.model;

import cn.net.elvitor.doctor.model.IntroBean;

import java.util.List;

/**
 * One product of p.store.products. coupon is "1" when a coupon applies; coupon_got is the coupon
 * the product page hands out. currency, addNum and redeceNum (the cart's +/- icons),
 * add_shoppingcart, added_shoppingcart and count are set by the pages.
 */
public class ProductListBean {

    /**
     * Product number: the key of the product in p.store.products and in l.shoppingcart, and the
     * value sent as no when a product page is opened.
     */
    private String no;
    private String name;
    /**
     * Price as text. The cart parses it with Float.parseFloat and the list prints it after the
     * currency, so it has to be a plain decimal number.
     */
    private String amount;
    private String amount_original;
    private String img;
    private String summary;
    private String coupon;
    private String referral_teacher;
    private String referral_content;
    private String keywords;
    private List<String> pics;
    private List<PackageContentBean> package_content;
    private IntroBean intro;
    public CouponGotBean coupon_got;
    public String prompt;

    /**
     * Prefix printed before amount in the list and cart rows.
     */
    public String currency;
    /**
     * Plus and minus icon strings for the cart rows, copied from the cart unit data by refresh.
     */
    public String addNum;
    public String redeceNum;
    /**
     * Icon strings for the list's cart button: the first when the product is not in the cart, the
     * second when it is.
     */
    public String add_shoppingcart;
    public String added_shoppingcart;
    /**
     * Count of this product in the cart, set by the cart page from l.shoppingcart; 0 where no page
     * sets it.
     */
    public int count;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_original() {
        return amount_original;
    }

    public void setAmount_original(String amount_original) {
        this.amount_original = amount_original;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getReferral_teacher() {
        return referral_teacher;
    }

    public void setReferral_teacher(String referral_teacher) {
        this.referral_teacher = referral_teacher;
    }

    public String getReferral_content() {
        return referral_content;
    }

    public void setReferral_content(String referral_content) {
        this.referral_content = referral_content;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<PackageContentBean> getPackage_content() {
        return package_content;
    }

    public void setPackage_content(List<PackageContentBean> package_content) {
        this.package_content = package_content;
    }

    public IntroBean getIntro() {
        return intro;
    }

    public void setIntro(IntroBean intro) {
        this.intro = intro;
    }

    /**
     * One product inside a package.
     */
    public static class PackageContentBean {

        private String name;
        private String amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * The coupon a product hands out: its number c_no, the limit sent when claiming it, and the
     * text shown.
     */
    public static class CouponGotBean {

        private String c_no;
        private String limit;
        private String text;

        public String getC_no() {
            return c_no;
        }

        public void setC_no(String c_no) {
            this.c_no = c_no;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
