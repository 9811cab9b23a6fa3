/*
 * Lets the user enter a mobile number, request a code for it, and then submit the number together
 * with that code. initData reads labels, the icon and the back command from a JSON page
 * configuration passed in the Bundle. initView styles the fields and fills in their text. Text
 * watchers enable each button only when its input is complete. The resend click calls the submit_1
 * API and starts a 60-second countdown driven by the Handler. The complete click posts the number
 * and code to submit_userinfo and runs the command the server returns.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import cn.net.elvitor.doctor.widgets.StateButton;
import cn.net.elvitor.doctor.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen whose labels and back action come from configuration, not from resources.
 */
public class UserCenterInfoMobileActivity extends BaseActivity {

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
    @BindView(R.id.met_mobile)
    MaterialEditText metMobile;
    @BindView(R.id.mobile_clear)
    Button mobileClear;
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_mobile)
    LinearLayout activityUserCenterInfoMobile;

    /**
     * Raw JSON page configuration from the Bundle. It is parsed in initData and again in initView.
     */
    private String pages_userinfo_mobile;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String topbar_title;
    private String btn_left_icon;

    /**
     * Text sizes from the style's fontsize for the nominal sizes 28, 32 and 36. They are computed
     * in initData so initView can apply them.
     */
    private int sp28;
    private int sp32;
    private int sp36;

    /**
     * Idle label of the resend button. It also tells the watcher that no countdown is running:
     * during a countdown the button shows seconds instead, so the label no longer matches.
     */
    private String btn_submit_1_text = "";
    @Override
    public void initData(Bundle bundle) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        pages_userinfo_mobile = bundle.getString("pages_userinfo_mobile");

        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);
        // Keys are dotted paths into the nested configuration object.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.title");
        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.icon");
        // Turns the configured icon name into the icon string that bindImgWithColor expects.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoMobile.setBackgroundColor(Style.white1);
        metMobile.setTextSize(sp32);
        metMobile.setHintTextColor(Style.gray3);
        metMobile.setTextColor(Style.black1);
        metMobile.setPrimaryColor(Style.themeA1);
        metMobile.setUnderlineColor(Style.gray3);
        // Both fields share one watcher class, so clear buttons and enable states are updated on
        // edits to either field.
        metMobile.addTextChangedListener(new MyWatcher(metMobile));
        metMobile.requestFocus();
        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));

        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3,Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3,Style.gray3);
        // Both buttons start disabled. The watcher enables them once the inputs qualify.
        btnResend.setEnabled(false);
        btnComplete.setStateBackgroundColor(Style.themeA1,Style.themeA2,Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3,Style.themeA3);
        btnComplete.setEnabled(false);

        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2,ivTopbarLeft);

        // Parses the configuration a second time to read the form labels.
        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);
        String input_mobile_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.input_mobile.placeholder");
        metMobile.setHint(input_mobile_placeholder);
        String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.input_code.placeholder");
        metAuthcode.setHint(input_code_placeholder);
        btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.btn_submit_1.text");
        btnResend.setText(btn_submit_1_text);
        String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.btn_submit_2.text");
        btnComplete.setText(btn_submit_2_text);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    /**
     * One handler for the five bound views, chosen by view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.mobile_clear, R.id.authcode_clear, R.id.btn_resend, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.mobile_clear:
                metMobile.setText("");
                break;
            case R.id.authcode_clear:
                metAuthcode.setText("");
                break;
            case R.id.btn_resend:
                // The trimmed number is sent as {"mobile": number} to the submit_1 action.
                String mobileText = metMobile.getText().toString().trim();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile",mobileText);
                String param = new JSONObject(map).toJSONString();
                Api api = new Api(unit.unitKey, "submit_1", param, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        // Reads rt.s as the success flag and rt.d.msg as the message. The message
                        // is shown whether or not the call succeeded.
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);
                        // On success the button is disabled and shows "60s". The first tick is
                        // queued for one second later, and the Handler counts down from there.
                        if (s){
                            btnResend.setEnabled(false);
                            btnResend.setText(timeCount + "s");
                            //修改按键状态，开始倒计时
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                    }
                }, this);
                // The loading indicator starts before the request, and each callback finishes it.
                loading.start();
                api.request();
                break;
            case R.id.btn_complete:
                // Builds the payload {"data":{"mobile":{"v":number,"vc":code}}} from nested maps.
                String phoneNumberText = metMobile.getText().toString().trim();
                String authCodeText = metAuthcode.getText().toString().trim();
                Map<String, Object> mobileMap = new HashMap<>();
                Map<String, Object> map2 = new HashMap<>();
                Map<String, Object> map3 = new HashMap<>();
                map3.put("v",phoneNumberText);
                map3.put("vc",authCodeText);
                map2.put("mobile",new JSONObject(map3));
                mobileMap.put("data",new JSONObject(map2));
                String mobileParam = new JSONObject(mobileMap).toJSONString();
                Api mobileApi = new Api(unit.unitKey, "submit_userinfo", mobileParam, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);
                        if (s){
                            // On success, runs the server's cmd_next command. Its param is passed
                            // as a JSON string, or "" when param is absent.
                            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
                            JSONObject jsonObject1 = d.getJSONObject("cmd_next").getJSONObject("param");
                            String param = "";
                            if (jsonObject1 != null) {
                                param = jsonObject1.toJSONString();
                            }
                            Pdu.cmd.run(UserCenterInfoMobileActivity.this, cmdType, param);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                    }
                });
                loading.start();
                mobileApi.request();
                break;
        }
    }

    /**
     * Back goes through the same configured command as the top-bar left button instead of the
     * default finish.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown ticks, so the Handler does not update views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Watches one field. editText records which field it is, so the resend logic reacts only to
     * mobile edits.
     */
    public class MyWatcher implements TextWatcher {
        private EditText editText;
        public MyWatcher(EditText editText){
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each clear button shows only while its field has text.
            mobileClear.setVisibility(metMobile.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // The resend button is toggled only while it shows its idle label. Example: during a
            // countdown it reads "42s", which does not match, so typing cannot re-enable it early.
            if (editText == metMobile && btn_submit_1_text.equals(btnResend.getText().toString().trim())){
                // Exactly 11 characters enables resend. This is a length check only.
                if (metMobile.getText().length() == 11){
                    btnResend.setEnabled(true);
                }else{
                    btnResend.setEnabled(false);
                }
            }

            // Complete needs an 11-character number and a non-empty code. This is rechecked on
            // every edit to either field.
            if (metMobile.getText().length() == 11 && metAuthcode.getText().length() > 0){
                btnComplete.setEnabled(true);
            }else{
                btnComplete.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Seconds remaining in the countdown. It holds 60 while no countdown runs.
     */
    private int timeCount = 60;
    /**
     * Message 1 is a one-second tick. Example: after the click shows "60s", ticks show 59 down to
     * 0. At 0 the count resets to 60, the idle label returns, and resend is enabled only if the
     * number has 11 characters.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what){
                case 1:
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    // Each tick schedules the next, so the chain stops by itself at zero or when
                    // onDestroy removes it.
                    if (timeCount > 0){
                        Message msg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg, 1000);
                    }else{
                        timeCount = 60;
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(metMobile.getText().length() == 11);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
