/*
 * Form page for one delivery address: consignee, phone, text, address and a default flag. Its mode
 * depends on whether the extras contain type. From the list, the page texts and the current
 * address come in the extras and bindPage runs at once. Otherwise the unit data is fetched, its
 * data.pages.edit section drives bindPage, and type stays 1. Saving checks that the four texts are
 * filled, then sends them to the unit's submit api, adding the old address when editing.
 */
package cn.net.elvitor.doctor.units.user_address.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.AddressBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/**
 * Adds (type 1) or edits (type 2, extra curData) an address through the api "submit". Opened by
 * the unit (no address yet) it hands the saved address back to the page below through reload;
 * opened from the list (extras type, editData, curData) it returns RESULT_OK to the list.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True when started with a type extra. It decides both where the page texts come from and how
     * a successful save is reported.
     */
    private boolean fromList;
    /**
     * 1 adds and 2 edits. It stays 1 when the page is not opened from the list.
     */
    private int type = 1;
    /**
     * JSON of the address being edited; null unless the page was opened from the list.
     */
    private String curData;
    /**
     * The edit page's configuration, taken from the editData extra or from data.pages.edit of the
     * unit data.
     */
    private JSONObject page;

    private EditText etConsignee, etPhone, etText, etAddress;
    private CheckBox cbDefault;
    private TextView tvTitle, tvSave;
    private ImageView ivBack;

    @Override
    public void initData(Bundle extras) {
        // The presence of type alone picks the mode, so a caller from the list must always put it
        // in the extras.
        fromList = extras.containsKey("type");
        if (fromList) {
            type = extras.getInt("type");
            page = JsonUtil.toJSONObject(extras.getString("editData"));
            curData = extras.getString("curData");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        etConsignee = (EditText) view.findViewById(R.id.et_consignee);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etText = (EditText) view.findViewById(R.id.et_text);
        etAddress = (EditText) view.findViewById(R.id.et_address);
        cbDefault = (CheckBox) view.findViewById(R.id.cb_default);
        tvTitle = (TextView) view.findViewById(R.id.tv_topbar_title);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        ivBack = (ImageView) view.findViewById(R.id.iv_topbar_left);
        tvSave.setBackgroundColor(Style.themeA1);
        tvSave.setOnClickListener(this);
        view.findViewById(R.id.ll_topbar_Left).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        if (fromList) {
            bindPage();
        } else {
            constructUnitData();
        }
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        page = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(unitData), "data.pages.edit"));
        bindPage();
    }

    private void bindPage() {
        // type 1 uses title_add; any other value uses title_edit.
        tvTitle.setText(JsonUtil.getJsonData(page, type == 1 ? "topbar.title_add" : "topbar.title_edit"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(page, "topbar.btn_left.icon")), Style.gray2, ivBack);
        etConsignee.setHint(JsonUtil.getJsonData(page, "form.input_consignee.placeholder"));
        etPhone.setHint(JsonUtil.getJsonData(page, "form.input_phone.placeholder"));
        etText.setHint(JsonUtil.getJsonData(page, "form.input_text.placeholder"));
        etAddress.setHint(JsonUtil.getJsonData(page, "form.input_address.placeholder"));
        cbDefault.setText(JsonUtil.getJsonData(page, "form.default.label"));
        tvSave.setText(JsonUtil.getJsonData(page, "form.btn_save.label"));
        // The form is prefilled only when type is 2 and curData gave an address. defaultX 1 checks
        // the box.
        AddressBean cur = JsonUtil.toJSONObject(curData, AddressBean.class);
        if (type == 2 && cur != null) {
            etConsignee.setText(cur.consignee);
            etPhone.setText(cur.phone);
            etText.setText(cur.text);
            etAddress.setText(cur.address);
            cbDefault.setChecked(cur.defaultX == 1);
        }
    }

    @Override
    public void onClick(View v) {
        // The top-bar back only finishes; unlike the save path, it runs no unit command.
        if (v.getId() == R.id.ll_topbar_Left) {
            finish();
            return;
        }
        // Any other click is the save button.
        final AddressBean bean = new AddressBean();
        bean.consignee = etConsignee.getText().toString().trim();
        bean.phone = etPhone.getText().toString().trim();
        bean.text = etText.getText().toString().trim();
        bean.address = etAddress.getText().toString().trim();
        bean.defaultX = cbDefault.isChecked() ? 1 : 0;
        // All four texts must be non-empty after trimming; the default box may be in either state.
        if (TextUtils.isEmpty(bean.consignee) || TextUtils.isEmpty(bean.phone) || TextUtils.isEmpty(bean.text)
                || TextUtils.isEmpty(bean.address)) {
            Alert.open(JsonUtil.getJsonData(page, "form.text_incomplete"));
            return;
        }
        // Request body: data holds the new address, and old holds the address as received, sent
        // only when editing.
        JSONObject param = new JSONObject();
        param.put("data", JSON.toJSON(bean));
        if (type == 2) {
            param.put("old", JsonUtil.toJSONObject(curData));
        }
        // The loading indicator is finished in both callbacks, whatever the outcome.
        loading.start();
        new Api(unit.unitKey, "submit", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                loading.finish();
                // Response shape: rt.s is the success flag, and rt.d.msg is the message shown when
                // it is false.
                JSONObject rt = JsonUtil.toJSONObject(result).getJSONObject("rt");
                if (!rt.getBooleanValue("s")) {
                    Alert.open(JsonUtil.getJsonData(rt, "d.msg"));
                } else if (fromList) {
                    // Back to the list, which receives RESULT_OK and an empty Intent.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    // The saved address travels as the options of the closeUnit command, with
                    // action reload.
                    JSONObject close = new JSONObject();
                    close.put("action", "reload");
                    close.put("options", JSON.toJSON(bean));
                    Pdu.cmd.run(AddressEditActivity.this, "closeUnit", close.toJSONString());
                }
            }

            @Override
            public void onError(String error) {
                loading.finish();
                Alert.open(error);
            }
        }, this).request();
    }

    /**
     * Nothing to refresh; the form keeps what the user typed.
     */
    @Override
    public void reload(String options) {
    }
}
