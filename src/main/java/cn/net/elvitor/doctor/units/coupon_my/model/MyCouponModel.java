package cn.net.elvitor.doctor.units.coupon_my.model;

import com.alibaba.fastjson.JSONArray;

import cn.net.liantigou.pdu.Pdu;

/**
 * The user's coupons, p.user.coupon: a list of {c_no, ...}.
 */
public class MyCouponModel {

    /**
     * Whether the user already holds a coupon of the kind c_no.
     */
    public boolean checkPossessCoupon(String c_no) {
        JSONArray coupons = Pdu.dp.getJsonArray("p.user.coupon");
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            if (coupons.getJSONObject(i).getString("c_no").equals(c_no)) {
                return true;
            }
        }
        return false;
    }
}
