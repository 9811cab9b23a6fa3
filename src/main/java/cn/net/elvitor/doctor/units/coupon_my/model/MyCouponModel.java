package cn.net.elvitor.doctor.units.coupon_my.model;

import com.alibaba.fastjson.JSONArray;

import cn.net.liantigou.pdu.Pdu;

/**
 * The user's coupons from the pool (p.user.coupon).
 */
public class MyCouponModel {

    /**
     * The user's coupons; an empty array when there are none.
     */
    public JSONArray getData() {
        JSONArray coupons = Pdu.dp.getJsonArray("p.user.coupon");
        return coupons == null ? new JSONArray() : coupons;
    }
}
