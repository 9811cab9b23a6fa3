package cn.net.elvitor.doctor.units.coupon_my.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.net.liantigou.pdu.Pdu;

/**
 * The user's coupons (p.user.coupon). A coupon: curid (the user's copy), c_no (its kind), name,
 * type ("cash" takes amount off when the products reach preq; "experience" is used on its own
 * through submit_experience), isadd ("1" may be combined with others), tags and products (the
 * products it applies to; both empty = all), expiry, status ("usable", "used", "expired").
 */
public class MyCouponModel {
    private JSONArray addArray = new JSONArray();
    private JSONArray noAddArray = new JSONArray();
    private final JSONArray usable = new JSONArray();
    private final JSONArray disabled = new JSONArray();

    private static JSONArray all() {
        JSONArray all = Pdu.dp.getJsonArray("p.user.coupon");
        return all == null ? new JSONArray() : all;
    }

    /**
     * The usable coupons. The same array comes back on every call, refilled, so a caller that
     * keeps it sees the list of the last call.
     */
    public JSONArray getData() {
        return byStatus(usable, true);
    }

    /**
     * The used and expired coupons (the same array each call, refilled).
     */
    public JSONArray getDisableData() {
        return byStatus(disabled, false);
    }

    private static JSONArray byStatus(JSONArray list, boolean usable) {
        list.clear();
        JSONArray all = all();
        for (int i = 0; i < all.size(); i++) {
            JSONObject coupon = all.getJSONObject(i);
            if ("usable".equals(coupon.getString("status")) == usable) {
                list.add(coupon);
            }
        }
        return list;
    }

    /**
     * Whether the user holds (or held) a coupon of this kind.
     */
    public boolean checkPossessCoupon(String c_no) {
        for (int i = 0; i < all().size(); i++) {
            if (all().getJSONObject(i).getString("c_no").equals(c_no)) {
                return true;
            }
        }
        return false;
    }

    public void setAddArray(JSONArray addArray) {
        this.addArray = addArray;
    }

    public void setNoAddArray(JSONArray noAddArray) {
        this.noAddArray = noAddArray;
    }

    public JSONArray getAddArray() {
        return addArray;
    }

    public JSONArray getNoAddArray() {
        return noAddArray;
    }

    /**
     * The purchase coupons of both lists.
     */
    public JSONArray getTotalArray() {
        JSONArray total = new JSONArray();
        total.addAll(addArray);
        total.addAll(noAddArray);
        return total;
    }

    /**
     * Sorts the usable purchase coupons of allCoupons that apply to the product into the
     * combinable (add) and the single (noAdd) list, each coupon once.
     */
    public void getDataByIsAdd(JSONArray allCoupons, String productNo, JSONArray couponTags) {
        if (allCoupons == null) {
            return;
        }
        for (int i = 0; i < allCoupons.size(); i++) {
            JSONObject coupon = allCoupons.getJSONObject(i);
            if (!"usable".equals(coupon.getString("status")) || "experience".equals(coupon.getString("type"))
                    || !applies(coupon, productNo, couponTags) || addArray.contains(coupon) || noAddArray.contains(coupon)) {
                continue;
            }
            if ("1".equals(coupon.getString("isadd"))) {
                addArray.add(coupon);
            } else {
                noAddArray.add(coupon);
            }
        }
    }

    /**
     * Whether some coupon of the list applies to the product.
     */
    public boolean productCanUseCoupon(JSONArray total, String productNo, JSONArray couponTags) {
        for (int i = 0; i < total.size(); i++) {
            if (applies(total.getJSONObject(i), productNo, couponTags)) {
                return true;
            }
        }
        return false;
    }

    private static boolean applies(JSONObject coupon, String productNo, JSONArray couponTags) {
        JSONArray products = coupon.getJSONArray("products");
        JSONArray tags = coupon.getJSONArray("tags");
        boolean anyProduct = products == null || products.isEmpty();
        boolean anyTag = tags == null || tags.isEmpty();
        if (anyProduct && anyTag) {
            return true;
        }
        if (!anyProduct && products.contains(productNo)) {
            return true;
        }
        if (!anyTag && couponTags != null) {
            for (Object tag : couponTags) {
                if (tags.contains(tag)) {
                    return true;
                }
            }
        }
        return false;
    }
}
