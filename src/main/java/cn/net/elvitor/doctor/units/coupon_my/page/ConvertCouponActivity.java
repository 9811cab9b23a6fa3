/*
 * A screen with one code field and a submit button. doBusiness asks for the local unit data, and
 * onConstructUnitData fills the title, back icon, hint and button label from it. It also keeps the
 * page object, which onClick reuses for its empty-input message. Submitting sends the trimmed
 * code, shows loading until the callback, and then shows the server's message whether the request
 * succeeded or not.
 */
package cn.net.elvitor.doctor.units.coupon_my.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/**
 * Redeems a coupon code through the api "redeem" (texts from data.pages.redeem); on success it
 * returns result code 2 so the usable tab reloads.
 */
public class ConvertCouponActivity extends BaseActivity implements View.OnClickListener {
    private EditText etCode;
    private TextView tvTitle, tvSubmit;
    private ImageView ivBack;
    /**
     * Set from data.pages.redeem in onConstructUnitData, and null until then.
     */
    private JSONObject page;

    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_convert_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        etCode = (EditText) view.findViewById(R.id.et_code);
        tvTitle = (TextView) view.findViewById(R.id.tv_topbar_title);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        ivBack = (ImageView) view.findViewById(R.id.iv_topbar_left);
        tvSubmit.setBackgroundColor(Style.themeA1);
        tvSubmit.setOnClickListener(this);
        // The whole left area of the top bar closes the page. onClick tells it apart by id, and
        // any other id counts as submit.
        view.findViewById(R.id.ll_topbar_Left).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        page = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(unitData), "data.pages.redeem"));
        tvTitle.setText(JsonUtil.getJsonData(page, "topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(page, "topbar.btn_left.icon")), Style.gray2, ivBack);
        etCode.setHint(JsonUtil.getJsonData(page, "input_code.placeholder"));
        tvSubmit.setText(JsonUtil.getJsonData(page, "btn_submit.label"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_topbar_Left) {
            finish();
            return;
        }
        // Surrounding spaces are dropped, so input of only spaces counts as empty and shows the
        // placeholder as the message.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Alert.open(JsonUtil.getJsonData(page, "input_code.placeholder"));
            return;
        }
        JSONObject param = new JSONObject();
        param.put("code", code);
        // Both callback paths, response and error, end this loading state.
        loading.start();
        // Sent under this unit's key with a body such as {"code":"ABC123"}, and the activity is
        // passed as the last argument.
        new Api(unit.unitKey, "redeem", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                loading.finish();
                JSONObject rt = JsonUtil.toJSONObject(result).getJSONObject("rt");
                Alert.open(JsonUtil.getJsonData(rt, "d.msg"));
                // Only a true rt.s closes the page, with result code 2. On failure the page stays
                // open with the typed code kept, so it can be corrected.
                if (rt.getBooleanValue("s")) {
                    setResult(2);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                loading.finish();
                Alert.open(error);
            }
        }, this).request();
    }

    @Override
    public void reload(String options) {
    }
}
