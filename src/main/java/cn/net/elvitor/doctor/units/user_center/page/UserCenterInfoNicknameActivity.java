/*
 * Shows a screen for changing the user's nickname, laid out from a JSON page description passed in
 * the start bundle. initData pulls the top-bar command, title and icon from that JSON, and
 * initView parses it again for the field hint and submit text, then styles the views. A text
 * watcher keeps the clear and submit buttons in step with the field. Submitting sends the trimmed
 * nickname through Api; the activity, as ApiCallBack, gets the result and runs whatever command
 * the server returns. The back key and the top-bar left button run the same configured command.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
 * 用户中心+修改昵称
 */
public class UserCenterInfoNicknameActivity extends BaseActivity implements ApiCallBack {
    /**
     * Filled by ButterKnife in initView; only some of these top-bar views are styled or given
     * content on this screen.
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
    @BindView(R.id.met_nickname)
    MaterialEditText metNickname;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_nickname)
    LinearLayout activityUserCenterInfoNickname;

    /**
     * Command type and parameter run by both the top-bar left button and the back key; both are
     * set in initData.
     */
    private String topbar_btn_left_param;
    private String topbar_btn_left_cmdType;
    private String topbar_title;
    private String btn_left_icon;
    /**
     * Raw page JSON kept as a string so initView can parse it again for the form fields.
     */
    private String pages_userinfo_nickname;
    @BindView(R.id.nickname_clear)
    Button nicknameClear;
    /**
     * Text sizes from the app style for the values 32 and 36, used for the field and the title.
     */
    private int sp32;
    private int sp36;

    @Override
    public void initData(Bundle bundle) {
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);

        // Assumes the bundle carries the page JSON under this key; each value below is read by its
        // dotted path inside that object.
        pages_userinfo_nickname = bundle.getString("pages_userinfo_nickname");
        JSONObject pagesUserinfoNicknameJsonObj = JsonUtil.toJSONObject(pages_userinfo_nickname);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.title");
        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.icon");
        // The configured icon string goes through the style before initView binds it to the left
        // image with a gray tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_nickname;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, since every call below uses the bound fields; the title, icon
        // and sizes also rely on initData having run.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoNickname.setBackgroundColor(Style.white1);
        metNickname.setTextSize(sp32);
        metNickname.setHintTextColor(Style.gray3);
        metNickname.setTextColor(Style.black1);
        metNickname.setPrimaryColor(Style.themeA1);
        metNickname.setUnderlineColor(Style.gray3);
        metNickname.addTextChangedListener(new MyWatcher(metNickname));
        metNickname.requestFocus();
        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // Starts disabled because the field starts empty; the watcher enables it once any
        // character is typed.
        btnComplete.setEnabled(false);
        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        JSONObject pagesUserinfoNicknameJsonObj = JsonUtil.toJSONObject(pages_userinfo_nickname);
        String input_nickname_placeholder = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "form.input_nickname.placeholder");
        String input_nickname_value = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "form.input_nickname.value");
        input_nickname_value = Pdu.dp.str(input_nickname_value);
        // The current nickname is shown only as a hint, not as text, so the field always starts
        // empty; with no current value the placeholder is shown instead.
        if (TextUtils.isEmpty(input_nickname_value)) {
            metNickname.setHint(input_nickname_placeholder);
        } else {
            metNickname.setHint(input_nickname_value);
        }

        String btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "form.btn_submit_1.text");
        btnComplete.setText(btn_submit_1_text);
    }

    @Override
    public void reload(String options) {
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void doBusiness() {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.btn_complete, R.id.nickname_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.btn_complete:
                // Trimmed before the check, so a field holding only spaces enables the button but
                // still ends at this alert.
                String nicknameText = metNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nicknameText)) {
                    Alert.open("请输入修改昵称");
                } else {
                    // Builds the nested request body; for the input "Tom" the param string is
                    // {"data":{"nickname":{"v":"Tom"}}}.
                    Map<String, Object> map = new HashMap<>();
                    Map<String, Object> map2 = new HashMap<>();
                    Map<String, Object> map3 = new HashMap<>();
                    map3.put("v", nicknameText);
                    map2.put("nickname", new JSONObject(map3));
                    map.put("data", new JSONObject(map2));
                    String param = new JSONObject(map).toJSONString();
                    // The activity is both context and callback, so the result arrives in
                    // onResponse or onError, and each of those finishes the loading indicator
                    // started next.
                    Api api = new Api(unit.unitKey, "submit_userinfo", param, this, this);
                    loading.start();
                    api.request();
                }
                break;
            case R.id.nickname_clear:
                // Emptying the field fires the watcher, which hides this clear button and disables
                // submit again.
                metNickname.setText("");
                break;
        }
    }

    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        loading.finish();
        // Success is read from rt.s. When s is false, the server's d.msg is shown and no command
        // runs. On success, d and d.cmd_next must be present.
        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        if (s) {
            JSONObject d = rt.getJSONObject("d");
            String msg = d.getString("msg");
            // The success message is shown before the next command runs.
            Alert.open(msg);
            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
            JSONObject jsonObject = d.getJSONObject("cmd_next").getJSONObject("param");
            // cmd_next's param is optional; when it is absent the command gets an empty string.
            String param = "";
            if (jsonObject != null) {
                param = jsonObject.toJSONString();
            }
            Pdu.cmd.run(this, cmdType, param);
        } else {
            Alert.open(rt.getJSONObject("d").getString("msg"));
        }
    }

    @Override
    public void onError(String failed_result) {
        loading.finish();
        // The failure text is shown to the user as it arrived.
        Alert.open(failed_result);
    }

    /**
     * Inner class so it can reach the activity's bound buttons; its state is recomputed on every
     * change.
     */
    public class MyWatcher implements TextWatcher {
        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clear-button visibility and submit enablement both follow whether the field holds
            // any character, spaces included.
            nicknameClear.setVisibility(metNickname.getText().length() == 0 ? View.GONE : View.VISIBLE);
            if (metNickname.getText().length() > 0) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen by itself; it only runs the
        // same command as the top-bar left button.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

}
