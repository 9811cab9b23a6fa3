/*
 * Drives a password-recovery form with three fields: phone number, auth code and new password.
 * onConstructUnitData reads texts, hints, the default number and the back and next commands from
 * unit data by dotted JSON paths, then styles the views. The resend button posts "submit_1" with
 * the number; on success, handler message 1 runs a countdown once per second on the button label.
 * The submit button posts "submit_2" with all fields plus nextaction; on success it stores the
 * returned command and runs it 2 s later through handler message 2. MyWatcher keeps the clear
 * buttons and both buttons' enabled states in step with the field contents.
 */
package cn.net.elvitor.doctor.units.user_findpassword.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class UserFindpasswordActivity extends BaseActivity {


    /**
     * These view fields are filled by ButterKnife.bind in initView and stay null until that call.
     */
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
    @BindView(R.id.et_authcode)
    MaterialEditText etAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.loging)
    StateButton loging;
    /**
     * Taken from unit data and sent back unchanged in the submit_2 request.
     */
    private String nextaction;
    private InputMethodManager manager;
    /**
     * Back command read from unit data, run by both onBackPressed and the topbar left button.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Idle label of the resend button; starts as "" so MyWatcher's equals call has a non-null
     * receiver until unit data arrives.
     */
    private String btn_submit1 = "";
    /**
     * Seconds left in the resend countdown; the handler lowers it and resets it to 60 only when it
     * reaches 0.
     */
    private int timeCount = 60;
    /**
     * Set by the submit_2 response and read by handler message 2 when it fires 2 s later.
     */
    private String cmdType;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_findpwd;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        // Must run before any bound field is used, since it is what assigns them.
        ButterKnife.bind(this, view);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);

        //获取软键盘
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

        // One watcher per field, so only edits to the phone field can change the resend button.
        etPhone.addTextChangedListener(new MyWatcher(etPhone));
        etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));
        etPassword.addTextChangedListener(new MyWatcher(etPassword));
        // Stays disabled until all three fields hold text; MyWatcher re-enables it.
        loging.setEnabled(false);
        etPhone.requestFocus();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pbUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pbUnitData);

        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        // Each key is a dotted path into the unit JSON, e.g. "data.title" reads data → title.
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
        String default_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.default_mobile");
        nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
        btn_submit1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");
        String btn_submit2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");
        String authcode_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
        String mobile_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String pwd_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");

        tvTitle.setText(title);
        tvTitle.setTextSize(SkbApp.style.fontsize(70,false));
        tvTitle.setTextColor(Style.black1);

        // This setText fires MyWatcher, but btnResend does not have its label yet, so the
        // watcher's label check may skip the resend button.
        etPhone.setText(default_mobile);
        etPhone.setHint(mobile_hint);
        etPhone.setTextSize(SkbApp.style.fontsize(32,false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etAuthcode.setHint(authcode_hint);
        etAuthcode.setTextSize(SkbApp.style.fontsize(32,false));
        etAuthcode.setHintTextColor(Style.gray3);
        etAuthcode.setTextColor(Style.black1);
        etAuthcode.setPrimaryColor(Style.themeA1);
        etAuthcode.setUnderlineColor(Style.gray3);

        btnResend.setText(btn_submit1);

        etPassword.setHint(pwd_hint);
        etPassword.setTextSize(SkbApp.style.fontsize(32,false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);

        loging.setText(btn_submit2);
        loging.setTextSize(SkbApp.style.fontsize(36,false));
        loging.setStateBackgroundColor(Style.themeA1,Style.themeA2,Style.themeA2);
        loging.setStateTextColor(Style.white1,Style.themeA3,Style.themeA3);

        btnResend.setTextSize(SkbApp.style.fontsize(28,false));
        btnResend.setStateStrokeColor(Style.themeA1,Style.gray3,Style.gray3);
        btnResend.setStateTextColor(Style.themeA1,Style.gray3,Style.gray3);

        // Sets the resend state directly for that reason, using the same 11-character rule as
        // MyWatcher: a 10-character default leaves it disabled.
        if (default_mobile.length() == 11) {
            btnResend.setEnabled(true);
        }else{
            btnResend.setEnabled(false);
        }
        String back_url = SkbApp.style.icon("back");
        // Tints the back icon gray2 before binding it to the left topbar image.
        CommonUtil.bindImgWithColor(back_url,Style.gray2,ivTopbarLeft);
    }


    /**
     * Recomputes button states from all three fields on every change to any one of them.
     */
    public class MyWatcher implements TextWatcher {

        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each clear button shows only while its own field holds text.
            phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
            passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);

            if (editText == etPhone) {
                String s = btnResend.getText().toString().trim();

                // The label equals the idle text only when no countdown is running; during "59s",
                // "58s" and so on, phone edits leave the button disabled.
                if (btn_submit1.equals(s)) {
                    if (etPhone.getText().length() == 11) {
                        btnResend.setEnabled(true);
                    } else {
                        btnResend.setEnabled(false);
                    }
                }
            }


            // Checks raw lengths, so a field holding only spaces still enables submit; the click
            // handler trims and checks again.
            if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0 && etAuthcode.getText().length() > 0) {
                loging.setEnabled(true);
            } else {
                loging.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Built with a Callback on the thread that creates the activity. Message 1 is a countdown tick
     * and message 2 runs the next command. Returning false also passes the message to Handler's
     * own handleMessage, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Decrement before display: the first tick, 1 s after sending, shows "59s".
                    // After 60 ticks it shows the label again and re-enables the button for an
                    // 11-character number.
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        // Each tick schedules the next one 1 s later until the count reaches 0.
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1 * 1000L);
                    } else {
                        // Reset so the next successful send starts again from 60.
                        timeCount = 60;
                        btnResend.setText(btn_submit1);
                        btnResend.setEnabled(etPhone.getText().length() == 11);
                    }

                    break;
                case 2:
                    // The param comes from the submit_2 response; the command type was stored in
                    // cmdType.
                    String param = (String) msg.obj;
                    Pdu.cmd.run(UserFindpasswordActivity.this, cmdType, param);
                    break;
            }


            return false;
        }
    });

    @Override
    public void reload(String reloaddata) {

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and any delayed next command so none of them touch views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Runs the unit's back command instead of calling super, so this method itself does not
        // finish the activity. Passing 0,0 to overridePendingTransition turns off the transition
        // animation.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);

        overridePendingTransition(0,0);
    }

    /**
     * One handler for six views, chosen by view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.phone_clear, R.id.authcode_clear, R.id.btn_resend, R.id.password_clear, R.id.loging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
            case R.id.btn_resend:
                // The button is clickable only for an 11-character number, but the empty check
                // still guards the request.
                String mobile1 = etPhone.getText().toString().toString();
                if (TextUtils.isEmpty(mobile1)) {
                    Alert.open("手机号不能为空");
                    return;
                }
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("mobile", mobile1);
                // Each response callback closes the loading indicator.
                loading.start();
                Api api2 = new Api(unit.unitKey, "submit_1", jsonObject2.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        LogUtil.e("success_result" + "=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");

                        // Shows "60s" at once; the first tick, 1 s later, shows "59s".
                        if ("true".equals(status)) {
                            btnResend.setEnabled(false);
                            btnResend.setText(timeCount + "s");
                            Message message = handler.obtainMessage(1);
                            handler.sendMessageDelayed(message, 1 * 1000L);
                        }
                        // The server message is shown on both success and failure.
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                        passivecmd();
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result" + "=" + failed_result);
                    }
                }, UserFindpasswordActivity.this);
                api2.request();
                break;
            case R.id.loging:
                // Values are trimmed before the checks; the mobile is not checked here because
                // submit is enabled only when the phone field holds text.
                String authcode = etAuthcode.getText().toString().trim();
                String mobile2 = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(authcode)) {
                    Alert.open("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Alert.open("密码不能含有空格");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile2);
                jsonObject.put("password", password);
                jsonObject.put("authcode", authcode);
                jsonObject.put("nextaction", nextaction);

                // Sends mobile, password, authcode and nextaction as one JSON string to
                // "submit_2".
                Api api = new Api(unit.unitKey, "submit_2", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {

                        loading.finish();
                        LogUtil.e("success_result" + "=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");

                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");

                        Alert.open(msg);
                        if ("true".equals(status)) {
                            // Stored in a field because handler message 2 reads it later; only the
                            // param travels inside the message.
                            cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                            String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = param;
                            // The next command runs 2 s after the alert opens.
                            handler.sendMessageDelayed(message, 2 * 1000L);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result" + "=" + failed_result);
                    }
                }, UserFindpasswordActivity.this);
                // Started just before the request; both callbacks close it.
                loading.start();
                api.request();
                break;

        }
    }
}
