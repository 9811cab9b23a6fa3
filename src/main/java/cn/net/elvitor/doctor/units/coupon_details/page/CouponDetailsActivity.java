/*
 * A page that shows one coupon's fields as lines of text. onConstructUnitData reads the title,
 * back icon and a labels object from the unit data. It parses the coupon from
 * constructParam.content and adds one line for each label whose coupon value is present.
 * onBackPressed and the top bar's left button both run the unit data's back command.
 */
package cn.net.elvitor.doctor.units.coupon_details.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * Shows the coupon handed in as constructParam.content (JSON text): name, value, condition,
 * description and expiry, one line each, with the labels of the unit data.
 */
public class CouponDetailsActivity extends BaseActivity {
    private LinearLayout llLines;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Kept for onBackPressed; null until the unit data is constructed.
     */
    private JSONObject unitObj;

    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        llLines = (LinearLayout) view.findViewById(R.id.ll_lines);
        tvTitle = (TextView) view.findViewById(R.id.tv_topbar_title);
        ivBack = (ImageView) view.findViewById(R.id.iv_topbar_left);
        // The left button goes through onBackPressed, so both paths run the same command.
        view.findViewById(R.id.ll_topbar_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        unitObj = JsonUtil.toJSONObject(unitData);
        tvTitle.setText(JsonUtil.getJsonData(unitObj, "data.topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.icon")), Style.gray2, ivBack);
        JSONObject coupon = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "content"));
        JSONObject labels = JsonUtil.toJSONObject(JsonUtil.getJsonData(unitObj, "data.labels"));
        // Old lines are cleared first, so a second construct does not duplicate them.
        llLines.removeAllViews();
        // Without a coupon or labels, the page shows only its top bar.
        if (coupon == null || labels == null) {
            return;
        }
        // labels: {key in the coupon: label}, shown in their order.
        for (String key : labels.keySet()) {
            // Each line is the label text followed directly by the coupon's value for the same
            // key; a missing or empty value skips that label.
            String value = coupon.getString(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            TextView line = new TextView(this);
            line.setText(labels.getString(key) + value);
            line.setTextColor(Style.gray1);
            // Padding is in pixels.
            line.setPadding(0, 8, 0, 8);
            llLines.addView(line);
        }
    }

    @Override
    public void reload(String options) {
    }

    @Override
    public void onBackPressed() {
        // Back runs the unit data's left-button command instead of finishing the activity
        // directly.
        Pdu.cmd.run(this, JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.cmd_click.cmdType"),
                JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.cmd_click.param"));
    }
}
