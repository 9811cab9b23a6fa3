/*
 * Runs a registration screen where the user enters a nickname, phone number, verification code and
 * password, with labels, hints and colours filled from the unit data JSON in onConstructUnitData.
 * The resend button posts "submit_1" with the phone number, and on a "true" status it starts a
 * 60-second countdown that the handler drives one message per second. The submit button posts
 * "submit_2" with all four fields plus the area key in area. That key is set only when
 * fine-location permission was granted, the location client returned an address, and getAreaKey
 * matched it against the area list in Pdu.dp. Every field shares one kind of MyWatcher, which
 * shows or hides the clear buttons and enables the two action buttons from the current text of all
 * four fields.
 */
package cn.net.elvitor.doctor.units.user_reg.page;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.PermissionChecker;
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
import cn.net.elvitor.doctor.units.user_area.model.AreaListBean;
import cn.net.elvitor.doctor.units.user_area.model.GroupsBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.widgets.StateButton;
import cn.net.elvitor.doctor.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class UserRegActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nick)
    MaterialEditText etNick;
    @BindView(R.id.nick_clear)
    Button nickClear;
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
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.password_clear)
    Button passwordClear;

    private InputMethodManager manager;
    /**
     * Set from the unit data, and used by both the top-left click and onBackPressed, so back
     * navigation is whatever command the unit data supplies; both are null until
     * onConstructUnitData has run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Seconds left on the resend countdown; it is 60 whenever no countdown is running.
     */
    private int timeCount = 60;
    /**
     * Uses the looper of the thread that builds the activity and handles only message 1, which
     * reschedules itself while timeCount is above zero. Trace: the button shows "60s", and after
     * 1s it shows "59s", and so on. At 0 it shows "0s", then resets to 60 and at once restores the
     * idle label, so the user sees 60s down to 1s. Returning false lets Handler.handleMessage run
     * as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    timeCount--;
                    btnResend.setText(timeCount+"s");
                    if (timeCount > 0) {
                        Message msg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg, 1000);
                    } else {
                        timeCount = 60;
                        btnResend.setText(btn_submit_1);
                        // Re-enables resend under the same eleven-character rule MyWatcher applies
                        // while the button is idle.
                        btnResend.setEnabled(etPhone.getText().length() == 11);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Idle label of the resend button, "" until the unit data arrives. It is restored when the
     * countdown ends, and MyWatcher compares the button text with it to tell idle from counting
     * down.
     */
    private String btn_submit_1 = "";

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Must come first: every line below and every listener uses the bound views.
        ButterKnife.bind(this, view);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //输入监听来控制清除按钮
        etNick.addTextChangedListener(new MyWatcher(etNick));
        etPhone.addTextChangedListener(new MyWatcher(etPhone));
        etPassword.addTextChangedListener(new MyWatcher(etPassword));
        etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));
        // Stays disabled until MyWatcher sees text in all four fields.
        loging.setEnabled(false);
        etNick.requestFocus();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
    }

    @Override
    public void doBusiness() {
        //基于6.0以下版本或者6.0以上动态权限的判断
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        // Checks the grant for this process's pid and uid. When it is not granted, initLocation
        // never runs, mLocationClient stays null and area stays "", which submit_2 still sends.
        int permissionId = PermissionChecker.checkPermission(this, permission, Process.myPid(), Process.myUid(),

                getPackageName());

        if (permissionId == PackageManager.PERMISSION_GRANTED) {
            initLocation();
            // initLocation has to run before start because it creates the client and sets its
            // options.
            mLocationClient.start();
        }
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
        String input_authcode = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
        String input_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_nickname.placeholder");
        String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");
        // Kept in a field and not a local, because the countdown end and MyWatcher both need this
        // label later.
        btn_submit_1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");
        String btn_submit_2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");

        tvTitle.setText(title);
        tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
        tvTitle.setTextColor(Style.black1);

        etNick.setHint(input_nickname);
        etNick.setTextSize(SkbApp.style.fontsize(32, false));
        etNick.setHintTextColor(Style.gray3);
        etNick.setTextColor(Style.black1);
        etNick.setPrimaryColor(Style.themeA1);
        etNick.setUnderlineColor(Style.gray3);

        etPhone.setHint(input_mobile);
        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etAuthcode.setHint(input_authcode);
        etAuthcode.setTextSize(SkbApp.style.fontsize(32, false));
        etAuthcode.setHintTextColor(Style.gray3);
        etAuthcode.setTextColor(Style.black1);
        etAuthcode.setPrimaryColor(Style.themeA1);
        etAuthcode.setUnderlineColor(Style.gray3);

        btnResend.setText(btn_submit_1);
        etPassword.setHint(input_password);
        etPassword.setTextSize(SkbApp.style.fontsize(32, false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);

        loging.setText(btn_submit_2);
        loging.setTextSize(SkbApp.style.fontsize(36, false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        btnResend.setTextSize(SkbApp.style.fontsize(28, false));
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Starts disabled, and MyWatcher enables it once the phone field holds exactly 11
        // characters.
        btnResend.setEnabled(false);

        String back_url = SkbApp.style.icon("back");
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void reload(String options) {

    }


    /**
     * One handler for every clickable view, dispatched on the view id; the four clear buttons just
     * empty their field, which fires that field's MyWatcher.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.loging, R.id.nick_clear, R.id.password_clear, R.id.phone_clear, R.id.authcode_clear, R.id.btn_resend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.nick_clear:
                etNick.setText("");
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.btn_resend:
                // Unlike the submit_2 branch, the number is not trimmed here; only an empty field
                // is stopped locally, and any other text goes to the server.
                final String mobile = etPhone.getText().toString().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Alert.open("手机号不能为空");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);

                // The spinner is finished in both callbacks, so it closes whether the request
                // succeeds or fails.
                loading.start();
                Api api = new Api(unit.unitKey, "submit_1", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        LogUtil.e("success_result=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        // Only a "true" status disables the button and starts the countdown; the
                        // server message is shown for every response, success or not.
                        if ("true".equals(status)) {
                            btnResend.setEnabled(false);
                            // Shows the starting value at once, and the first decrement comes one
                            // second later from the handler.
                            btnResend.setText(timeCount + "s");
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                        passivecmd();
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result=" + failed_result);
                    }
                }, this);
                api.request();
                break;
            case R.id.loging:
                // Values are trimmed before sending; only an empty password is rejected locally,
                // and the other fields are checked just by MyWatcher's non-empty rule.
                String nick = etNick.getText().toString().trim();
                final String mobile1 = etPhone.getText().toString().trim();
                final String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Alert.open("密码不能含有空格");
                    return;
                }
                final String authcode = etAuthcode.getText().toString().trim();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("mobile", mobile1);
                jsonObject1.put("password", password);
                jsonObject1.put("nickname", nick);
                jsonObject1.put("authcode", authcode);

                // Whatever the location listener last stored, or "" if no location has been
                // matched by the time of the click.
                jsonObject1.put("area", area);

                // Here the Api is built before loading.start, but the spinner still starts before
                // request() sends anything.
                Api api1 = new Api(unit.unitKey, "submit_2", jsonObject1.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        LogUtil.e("success_result=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        // On success the screen runs the next command from the response; on any
                        // other status it shows the server message and stays open.
                        if ("true".equals(status)) {
                            String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                            String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                            Pdu.cmd.run(UserRegActivity.this, cmdType, param);
                        } else {
                            String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                            Alert.open(msg);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result=" + failed_result);
                    }
                }, this);
                loading.start();
                api1.request();
                break;
        }
    }

    /**
     * Maps a location address to an area key in two passes over the arealist stored under
     * "u.user_area.data", which must exist. Pass one tests every area in every group and takes one
     * whose andkey appears in the address. Pass two runs only if nothing matched and takes the
     * first top-level entry whose andkey appears. So an address holding both a top-level andkey
     * and an area andkey yields the area's key, and with no match the result is "".
     */
    private String getAreaKey(String addrStr) {
        JSONArray arealist = Pdu.dp.getJsonObject("u.user_area.data").getJSONArray("arealist");
        List<AreaListBean> areaListBeen = arealist.toJavaList(AreaListBean.class);
        int cityIndex = -1;
        String areaKey = "";
        //先二级匹配，再一级匹配
        for (int i = 0; i < areaListBeen.size(); i++) {
            AreaListBean arealistBean = areaListBeen.get(i);
            // Entries without groups are skipped, but each group is expected to have a non-null
            // areas list.
            for (int j = 0; arealistBean.groups != null && j < arealistBean.groups.size(); j++) {
                GroupsBean groupsBean = arealistBean.groups.get(j);
                for (int k = 0; k < groupsBean.areas.size(); k++) {
                    GroupsBean.AreasBean areasBean = groupsBean.areas.get(k);
                    if (addrStr.contains(areasBean.andkey)) {
                        cityIndex = i;
                        areaKey = areasBean.key;
                        LogUtil.i("二级地区定位结果：cityIndex=" + cityIndex + ",areaKey=" + areaKey);
                        // Leaves only the innermost loop, so the outer loops go on scanning and a
                        // later matching area overwrites the key.
                        break;
                    }

                }
            }
        }

        // cityIndex only decides this fallback and appears in the log; the caller gets just the
        // key.
        if (cityIndex == (-1) || TextUtils.isEmpty(areaKey)) {
            //一级地区匹配
            for (int i = 0; i < areaListBeen.size(); i++) {
                AreaListBean arealistBean = areaListBeen.get(i);
                if (addrStr.contains(arealistBean.andkey)) {
                    cityIndex = i;
                    areaKey = arealistBean.key;
                    LogUtil.i("一级地区定位结果：cityIndex=" + cityIndex + ",areaKey=" + areaKey);
                    break;
                }
            }
        }

        return areaKey;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the configured command; super is not called, so
        // the activity closes only if that command closes it.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    public LocationClient mLocationClient = null;
    public MyLocationListener myLocationListener = null;
    public String area = "";

    private void initLocation() {
        // Created with the application context, so the client is not tied to this activity's
        // context, and it is stopped in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        // The listener is created once and kept in a field so onDestroy can unregister the same
        // instance.
        mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息
        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和低功耗模式的时候，建议打开GPS
        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocationClient.setLocOption(option);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so the handler does not touch the resend button
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Null whenever location permission was not granted in doBusiness.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
    }

    /**
     * 实现百度定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Stops the client on every result, good or bad, so each start yields at most one fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //创建StringBuffer
            StringBuffer sb = new StringBuffer(256);

            //获取定位的结果代码
            sb.append("\nerror code : ");
            sb.append(bdLocation.getLocType());

            // Only a network fix, or a GPS fix with an address, sets area; any other result leaves
            // area as it was, "" unless set earlier.
            if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || (bdLocation.getLocType() == BDLocation.TypeGpsLocation && bdLocation.getAddrStr() != null)) {
                //获取定位的详细地址信息
                sb.append("\naddr : ");
                sb.append(bdLocation.getAddrStr());

                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                mLocationClient.stop();//停止定位

                // Runs getAreaKey on the fix's address and overwrites area; submit_2 reads area at
                // click time, so a click made before this runs sends the older value.
                area = getAreaKey(bdLocation.getAddrStr());
            } else {
                sb.append("\ndescribe : ");
                sb.append("网络定位失败");
                mLocationClient.stop();//停止定位
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Each field gets its own instance, but onTextChanged recomputes the state of all four fields;
     * the stored field only decides whether the resend rule applies.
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
            // A clear button is shown only while its field has text, so emptying a field with its
            // clear button also hides that button.
            phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
            nickClear.setVisibility(etNick.getText().length() == 0 ? View.GONE : View.VISIBLE);
            passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
            //只有发送区域的中内容改变才有效
            if (editText == etPhone &&
                    btn_submit_1.equals(btnResend.getText().toString().trim()
                    )) {
                if (etPhone.getText().length() == 11) {
                    btnResend.setEnabled(true);
                } else {
                    btnResend.setEnabled(false);
                }
            }

            // Submit is enabled only when all four fields hold at least one character; spaces
            // count here even though the submit branch trims them away.
            if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0 && etNick.getText().length() > 0 && etAuthcode.getText().length() > 0) {
                loging.setEnabled(true);
            } else {
                loging.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
