package cn.net.elvitor.doctor.units.coupon_my.model;

import com.alibaba.fastjson.JSONArray;

import cn.net.liantigou.pdu.Pdu;

/**
 * The user's coupons, p.user.coupon: [{id, c_no, name, type, amount, preq, ...}].
 */
public class MyCouponModel {

    public JSONArray getData() {
        JSONArray coupons = Pdu.dp.getJsonArray("p.user.coupon");
        return coupons == null ? new JSONArray() : coupons;
    }

    /**
     * Whether the user holds a coupon of the kind c_no.
     */
    public boolean checkPossessCoupon(String c_no) {
        JSONArray coupons = getData();
        for (int i = 0; i < coupons.size(); i++) {
            if (c_no != null && c_no.equals(coupons.getJSONObject(i).getString("c_no"))) {
                return true;
            }
        }
        return false;
    }
}
