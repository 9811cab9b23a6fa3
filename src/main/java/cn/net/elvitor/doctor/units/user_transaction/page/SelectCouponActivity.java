/*
 * Builds a tappable list of coupons, each row showing name and amount plus the text_preq hint when
 * the preq is not met. initData reads the extras, doBusiness collects the coupons that fit the
 * products from p.user.coupon through MyCouponModel, and showRows redraws the whole list from the
 * chosen array after each toggle. Confirming totals the product amounts, subtracts the chosen
 * coupons capped at that total, covers as much of the rest as the wallet balance allows, and
 * returns the three costs with the chosen curids.
 */
package cn.net.elvitor.doctor.units.user_transaction.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * Picks the coupons for a purchase. Extras: products (the transaction's products, each with no,
 * amount and coupon_tag), coupon (the page's texts), coupons (the curids chosen before). A cash
 * coupon needs the products it applies to to reach its preq; a coupon that is not combinable
 * (isadd != "1") is used alone. The result (code 2) carries the new costs and the chosen curids.
 */
public class SelectCouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each entry's amount must be a decimal string, since reachesPreq and onClick pass it to
     * BigDecimal.
     */
    private JSONArray products;
    /**
     * Replaced by an empty object when the extra is missing or unparsable, so the text lookups
     * below return null instead of failing.
     */
    private JSONObject texts;
    /**
     * Filled in doBusiness and read by showRows, toggle and onClick.
     */
    private JSONArray coupons;
    /**
     * Holds curids; the ticks drawn by showRows and the costs and list returned on confirm all
     * come from this array.
     */
    private final JSONArray chosen = new JSONArray();
    private LinearLayout llCoupons;

    @Override
    public void initData(Bundle extras) {
        products = JsonUtil.toJSONArray(extras.getString("products"));
        texts = JsonUtil.toJSONObject(extras.getString("coupon"));
        if (texts == null) {
            texts = new JSONObject();
        }
        JSONArray before = JsonUtil.toJSONArray(extras.getString("coupons"));
        if (before != null) {
            // Preselects the earlier choice, so reopening the page shows those coupons ticked.
            chosen.addAll(before);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((TextView) view.findViewById(R.id.tv_topbar_title)).setText(texts.getString("title"));
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        confirm.setText(texts.getString("label_confirm"));
        confirm.setBackgroundColor(Style.themeA1);
        confirm.setOnClickListener(this);
        view.findViewById(R.id.ll_topbar_Left).setOnClickListener(this);
        llCoupons = (LinearLayout) view.findViewById(R.id.ll_coupons);
    }

    @Override
    public void doBusiness() {
        MyCouponModel model = new MyCouponModel();
        JSONArray all = Pdu.dp.getJsonArray("p.user.coupon");
        // One model is reused for all products, and the combined result is read once after the
        // loop.
        for (int i = 0; i < products.size(); i++) {
            JSONObject product = products.getJSONObject(i);
            model.getDataByIsAdd(all, product.getString("no"), product.getJSONArray("coupon_tag"));
        }
        coupons = model.getTotalArray();
        showRows();
    }

    private void showRows() {
        // Rows are rebuilt from scratch on each call, so ticks and colours always match chosen.
        llCoupons.removeAllViews();
        int pad = DensityUtil.dp2px(this, 12);
        for (int i = 0; i < coupons.size(); i++) {
            final JSONObject coupon = coupons.getJSONObject(i);
            TextView row = new TextView(this);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(Style.white1);
            // Rows that fail the preq get no click listener and are drawn in gray3, so they cannot
            // be chosen here.
            boolean usable = reachesPreq(coupon);
            boolean on = chosen.contains(coupon.getString("curid"));
            String text = coupon.getString("name") + "  -" + coupon.getString("amount");
            if (!usable) {
                text += "  " + texts.getString("text_preq").replace("[preq]", coupon.getString("preq"));
            }
            row.setText((on ? "✓ " : "") + text);
            // Grey3 when unusable, theme colour when chosen, gray1 otherwise.
            row.setTextColor(!usable ? Style.gray3 : on ? Style.themeA1 : Style.gray1);
            if (usable) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(coupon);
                    }
                });
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 1 pixel gap between rows.
            lp.topMargin = 1;
            llCoupons.addView(row, lp);
        }
    }

    private void toggle(JSONObject coupon) {
        String curid = coupon.getString("curid");
        // Tapping a chosen coupon only removes it; remove(Object) reports whether the curid was
        // present.
        if (chosen.remove(curid)) {
            showRows();
            return;
        }
        boolean single = !"1".equals(coupon.getString("isadd"));
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject other = coupons.getJSONObject(i);
            // A single coupon drops all others; a combinable one drops the single ones.
            if (single || !"1".equals(other.getString("isadd"))) {
                chosen.remove(other.getString("curid"));
            }
        }
        // Example: with combinable A chosen, tapping single S clears A and leaves [S]; tapping
        // combinable B afterwards clears S and leaves [B].
        chosen.add(curid);
        showRows();
    }

    /**
     * Whether the products the coupon applies to reach its preq (non-cash coupons always do).
     */
    private boolean reachesPreq(JSONObject coupon) {
        if (!"cash".equals(coupon.getString("type"))) {
            return true;
        }
        // productCanUseCoupon takes a list, so the coupon is wrapped in a one-element array to
        // test the products against it alone.
        JSONArray one = new JSONArray();
        one.add(coupon);
        BigDecimal sum = BigDecimal.ZERO;
        MyCouponModel model = new MyCouponModel();
        for (int i = 0; i < products.size(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (model.productCanUseCoupon(one, product.getString("no"), product.getJSONArray("coupon_tag"))) {
                // Only products this coupon applies to are summed: products of 30 and 50 with only
                // the 50 one eligible give 50, which meets a preq of 50 but not 60.
                sum = sum.add(new BigDecimal(product.getString("amount")));
            }
        }
        // A missing preq counts as 0, so such a cash coupon is always usable.
        return sum.compareTo(new BigDecimal(coupon.getString("preq") == null ? "0" : coupon.getString("preq"))) >= 0;
    }

    private static String plain(BigDecimal d) {
        // Zero is special-cased because stripTrailingZeros may keep the scale of a zero value
        // (0.00 stays 0.00) on older Java; otherwise 12.50 becomes 12.5 and 100 stays 100 rather
        // than 1E+2.
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    @Override
    public void onClick(View v) {
        // The top-bar back area closes without setting a result; any other click handled here is
        // the confirm button.
        if (v.getId() == R.id.ll_topbar_Left) {
            finish();
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < products.size(); i++) {
            total = total.add(new BigDecimal(products.getJSONObject(i).getString("amount")));
        }
        BigDecimal off = BigDecimal.ZERO;
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (chosen.contains(coupon.getString("curid"))) {
                off = off.add(new BigDecimal(coupon.getString("amount")));
            }
        }
        // Example: products 30 and 50 give total 80; chosen coupons 10 and 100 give off 110,
        // capped to 80, so payable is 0 and no balance is used.
        off = off.min(total);
        BigDecimal payable = total.subtract(off);
        String balanceText = Pdu.dp.get("p.user.wallet.balance");
        // An empty balance counts as 0, and the balance used is capped at what is still payable:
        // with payable 70 and balance 100, cost_balance is 70 and cost_payment 0.
        BigDecimal balance = new BigDecimal(balanceText.isEmpty() ? "0" : balanceText).min(payable);
        Intent data = new Intent();
        data.putExtra("cost_coupons", plain(off));
        data.putExtra("cost_payment", plain(payable.subtract(balance)));
        data.putExtra("cost_balance", plain(balance));
        data.putExtra("coupons", chosen.toJSONString());
        // Result code 2 carries the extras back to the caller.
        setResult(2, data);
        finish();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
    }

    @Override
    public void reload(String options) {
    }
}
