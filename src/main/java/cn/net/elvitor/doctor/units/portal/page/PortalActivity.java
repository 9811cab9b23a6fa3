/*
 * Shows the entry screen: a logo, two buttons and an optional text link, all filled from unit
 * data, plus a retry panel for when that data can't be built. doBusiness starts construction.
 * onConstructUnitData reads the texts and click commands from the JSON and stores the commands in
 * fields, and onClick later passes them to Pdu.cmd.run. failInfo swaps the content for the retry
 * panel, whose button restarts construction. postTouristReg, reached through tourist_reg, calls
 * the server and runs the command it returns.
 */
package cn.net.elvitor.doctor.units.portal.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

/**
 * 入口页面
 */
public class PortalActivity extends BaseActivity {
    @OnClick({R.id.btn_login, R.id.btn_register,
            R.id.tv_user_try, R.id.shuaxin_button})
    public void onClick(View view) {
        switch (view.getId()) {
            // The login button runs the btn2 command and the register button runs the btn1
            // command, matching how onConstructUnitData labels them. Before data arrives these
            // fields are still null.
            case R.id.btn_login:
                Pdu.cmd.run(this, btn2cmdType, btn2param);
                break;
            case R.id.btn_register:
                Pdu.cmd.run(this, btn1cmdType, btn1param);
                break;
            case R.id.tv_user_try:
                Pdu.cmd.run(this, link1cmdType, link1param);
                break;
            // This is the retry panel's button. It shows the content again and restarts
            // construction; failInfo brings the panel back if that fails too.
            case R.id.shuaxin_button:
                linearlayout.setVisibility(View.VISIBLE);
                shuaxinLinear.setVisibility(View.GONE);
                constructUnitData();
                break;
        }
    }

    /**
     * 设置全屏
     */
    @Override
    public void initData(Bundle bundle) {
        // Passing FLAG_FULLSCREEN as both the value and the mask turns on only that flag and
        // leaves the other window flags unchanged.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * 绑定布局
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_portal;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every @BindView field stays null until ButterKnife
        // fills it from contentView. The content then starts visible and the retry panel hidden.
        ButterKnife.bind(this, contentView);
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);

        // Login and register share one colour set: themeA1 normally, and gray3 both when pressed
        // and when disabled.
        int normal = Style.themeA1;
        int pressed = Style.gray3;
        int unable = Style.gray3;
        btnLogin.setTextSize(SkbApp.style.fontsize(32, false));
        btnLogin.setStateStrokeColor(normal, pressed, unable);
        btnLogin.setStateTextColor(normal, pressed, unable);

        btnRegister.setTextSize(SkbApp.style.fontsize(32, false));
        btnRegister.setStateStrokeColor(normal, pressed, unable);
        btnRegister.setStateTextColor(normal, pressed, unable);

        tvUserTry.setTextSize(SkbApp.style.fontsize(28, false));
    }

    /**
     * 业务操作
     */
    @Override
    public void doBusiness() {
        constructUnitData();


    }

    @Override
    protected void setStatusBar() {
        // An alpha of 0 makes the status bar fully transparent, so the full-screen layout shows
        // under it.
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public void reload(String lastResJson) {
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Only curUnitData is read; isServer and serverResData are not used. Each value comes from
        // a dotted path under data.layout, for example data.layout.btn1.cmd_click.param for the
        // register button's parameter.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        String imgurl = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.logo");
        String btn2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.text");
        String btn1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.text");
        String link1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.text");
        btn1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.cmdType");
        btn1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.param");

        btn2cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.cmdType");
        btn2param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.param");
        link1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.cmdType");
        link1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.param");

        // The logo path is passed through Pdu.dp.str before loading, and Glide is given the
        // application context rather than the activity.
        String relImgUrl = Pdu.dp.str(imgurl);
        Glide.with(SkbApp.getmContext()).load(relImgUrl).into(image);
        btnLogin.setText(btn2);
        btnRegister.setText(btn1);
        // An empty or null link text hides the link with INVISIBLE. That keeps its space in the
        // layout, so the views around it do not shift.
        if (TextUtils.isEmpty(link1)) {
            tvUserTry.setVisibility(View.INVISIBLE);
        } else {
            tvUserTry.setVisibility(View.VISIBLE);
            tvUserTry.setText(link1);
        }
    }

    @Override
    public void failInfo(String failInfo) {

        // The message is ignored and only the panels are swapped. The content is hidden with GONE
        // so the retry panel takes its place.
        linearlayout.setVisibility(View.GONE);
        shuaxinLinear.setVisibility(View.VISIBLE);
    }


    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.shuaxin_text)
    TextView shuaxinText;
    @BindView(R.id.shuaxin_button)
    Button shuaxinButton;
    @BindView(R.id.shuaxin_linear)
    LinearLayout shuaxinLinear;
    @BindView(R.id.btn_login)
    StateButton btnLogin;
    @BindView(R.id.btn_register)
    StateButton btnRegister;
    @BindView(R.id.tv_user_try)
    TextView tvUserTry;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;


    private String btn1param;
    private String btn2param;
    private String link1param;
    private String btn1cmdType;
    private String btn2cmdType;
    private String link1cmdType;

    /**
     * Casts the given activity and runs the request on it, not on this instance, so act must be a
     * PortalActivity or the cast throws ClassCastException.
     */
    public void tourist_reg(Activity act) {
        ((PortalActivity) act).postTouristReg();
    }

    private void postTouristReg() {
        // Calls this unit's tourist_reg action with an empty parameter and this activity as the
        // last argument. On a response, rt.s decides the path. When it is true, rt.d.cmd_next is
        // run with its param serialized back to a JSON string, or with an empty string if param is
        // absent. When it is false, rt.d.msg is shown in an Alert. A response that does not parse
        // to an object does nothing.
        Api api = new Api(unit.unitKey, "tourist_reg", "", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    JSONObject rtJsonObj = jsonObject.getJSONObject("rt");
                    boolean s = rtJsonObj.getBooleanValue("s");
                    JSONObject dJsonObj = rtJsonObj.getJSONObject("d");
                    if (s) {
                        JSONObject cmd_next = dJsonObj.getJSONObject("cmd_next");
                        String cmdType = cmd_next.getString("cmdType");
                        JSONObject paramJsonObj = cmd_next.getJSONObject("param");
                        String param = "";
                        if (paramJsonObj != null) {
                            param = paramJsonObj.toJSONString();
                        }
                        Pdu.cmd.run(PortalActivity.this, cmdType, param);
                    } else {
                        Alert.open(dJsonObj.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
            }
        }, this);
        api.request();
    }
}
