/*
 * Shows the phone-and-password login screen of the user_login unit and sends the login request.
 * initData picks the back icon, and initView binds and styles the views and leaves the login
 * button disabled. doBusiness starts building unit data; onConstructUnitData then fills in the
 * texts and stores the back-button command. Both input fields report to this activity's text
 * watcher, which shows the clear buttons and enables login only while both fields hold text.
 * onClick dispatches the clicked view: the back command, clearing a field, opening the
 * find-password unit with the typed phone, or posting the credentials and running whatever command
 * the server returns.
 */
package cn.net.elvitor.doctor.units.user_login.page;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.widgets.StateButton;
import cn.net.elvitor.doctor.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 登录界面
 */

public class UserLoginActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.ll_pager1)
    LinearLayout llPager1;
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    /**
     * Icon address taken from the global style. initView tints the top-left image with it, so
     * initData has to run before initView.
     */
    private String back_url;
    /**
     * The command and parameter for the top-left button and the system back key, read from unit
     * data in onConstructUnitData. Both stay null until that method has run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    private InputMethodManager manager;
    @Override
    public void initData(Bundle bundle) {
        back_url = SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding fills every @BindView field, so it must come before any of the view calls below.
        ButterKnife.bind(this, view);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Both fields share one watcher, so onTextChanged recomputes the clear buttons and the
        // login button from both fields, whichever one changed.
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etPhone.requestFocus();/* 首先获取焦点 */
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        tvTitle.setTextSize(SkbApp.style.fontsize(70,false));
        tvTitle.setTextColor(Style.black1);
        etPhone.setTextSize(SkbApp.style.fontsize(32,false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);
        etPassword.setTextSize(SkbApp.style.fontsize(32,false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);
        loging.setTextSize(SkbApp.style.fontsize(36,false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // Starts disabled; onTextChanged enables it once both fields contain text.
        loging.setEnabled(false);
        forgetPassword.setTextSize(SkbApp.style.fontsize(28,false));
        forgetPassword.setTextColor(Style.gray2);
        CommonUtil.bindImgWithColor(back_url,Style.gray2,ivTopbarLeft);
    }

    @Override
    public void doBusiness() {
        // The page texts and the back command are applied in onConstructUnitData, not here.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Values are read by dotted path from the unit data. For example,
        // "data.form.input_mobile.placeholder" becomes the phone hint. isServer and serverResData
        // are not used by this screen.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.title");
        String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.input_mobile.placeholder");
        String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.input_password.placeholder");
        String btn_submit = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.btn_submit.text");
        String link_findpassword = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.link_findpassword.text");
        tvTitle.setText(title);
        etPhone.setHint(input_mobile);
        etPassword.setHint(input_password);
        loging.setText(btn_submit);
        forgetPassword.setText(link_findpassword);

    }
    @Override
    public void reload(String options) {

    }
    /**
     * One handler serves all five clickable views and branches on the view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.phone_clear, R.id.loging, R.id.password_clear, R.id.forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:/**左上返回按钮*/
                // Runs the back command supplied by unit data, the same call onBackPressed makes.
                Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
                break;
            case R.id.phone_clear:/**手机号清除*/
                etPhone.setText("");
                break;
            case R.id.password_clear:/**密码清除*/
                etPassword.setText("");
                break;
            case R.id.forget_password:/**直达忘记密码*/
                String cmdType = "openUnit";
                // Opens the user_findpassword unit with options from genParam, so the phone number
                // typed here is carried over.
                JSONObject options = genParam();
                String param = CommonUtil.genClickEventJson("user_findpassword", options, "");
                Pdu.cmd.run(this,cmdType,param);
                break;
            case R.id.loging:/**登录*/
                // The values are trimmed here, while the watcher enables the button on raw length.
                // An input of three spaces has length 3 and enables the button, but it trims to
                // "", so the alert is shown and nothing is sent.
                String mobile = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)|| TextUtils.isEmpty(password)){
                    Alert.open("用户名或密码不能为空");
                }else {
                    // The request body is a JSON object with "mobile" and "password", sent as a
                    // string to the "submit" action under this unit's key.
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", mobile);
                    map.put("password", password);
                    JSONObject jsonObject = new JSONObject(map);
                    Api api = new Api(unit.unitKey,"submit",jsonObject.toJSONString(),new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result,boolean dp_isupdated) {
                            // The loading indicator is closed before the result is parsed, so it
                            // closes whether the login succeeded or not.
                            if (loading != null) loading.finish();
                            JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                            // Login counts as successful only when rt.s is the string "true". Any
                            // other value, including a missing one, takes the failure branch and
                            // shows rt.d.msg.
                            String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                            if ("true".equals(status)) {
                                LogUtil.e("登录成功,success_result=" + success_result);
                                // What happens after a successful login is decided by the server:
                                // the command in rt.d.cmd_next is run on this activity.
                                String cmdType = JsonUtil.getJsonData(jsonObject,"rt.d.cmd_next.cmdType");
                                String param = JsonUtil.getJsonData(jsonObject,"rt.d.cmd_next.param");
                                Pdu.cmd.run(UserLoginActivity.this,cmdType,param);
                            } else {
                                String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                                Alert.open(msg);
                                LogUtil.e("登录失败,success_result=" + success_result);
                            }
                        }
                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            LogUtil.e("登录失败,failed_result=" + failed_result);
                        }
                    },this);
                    // The indicator is started before the request goes out, so the callbacks above
                    // can close it.
                    loading.start();
                    api.request();
                }
                break;
        }
    }
    /**
     * Builds options that make the find-password unit build locally and preset two unit-data
     * values: data.default_mobile set to the trimmed phone text (empty when blank) and
     * data.nextaction set to "login". Typing " 12345 " gives "v": "12345" for data.default_mobile.
     */
    private JSONObject genParam() {
        String phonenumber = "";
        String temp_phone = etPhone.getText().toString().trim();
        if(!TextUtils.isEmpty(temp_phone)){
            phonenumber =temp_phone;
        }
        String parm = "{\"construct\": \"Local\",\"unitData\": [{\"k\": \"data.default_mobile\",\"v\": \"" + phonenumber + "\"},{\"k\": \"data.nextaction\",\"v\": \"login\"}]}";
        JSONObject options = JsonUtil.toJSONObject(parm, JSONObject.class);
        return options;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each clear button is hidden while its own field is empty. Both are recalculated on every
        // change to either field.
        phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
        passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
        // Login is enabled only while both fields have a length above zero; clearing either field
        // disables it again.
        if (etPhone.getText().length() > 0 && etPassword.getText().length()>0) {
            loging.setEnabled(true);
        } else {
            loging.setEnabled(false);
        }
    }
    @Override
    public void afterTextChanged(Editable editable) {

    }
    @Override
    public void onBackPressed() {
        // The system back key does the same as the top-left button, using the command stored from
        // unit data.
        Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Closes the loading indicator when the screen is destroyed, for example while a login
        // request is still pending.
        loading.finish();
    }
}
