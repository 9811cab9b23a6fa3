/*
 * Runs a password-change screen whose texts and commands come from a JSON page description passed
 * in the launch bundle. initData pulls the top-bar settings and text sizes from it, and initView
 * styles the views, then reads the form labels and the mobile number from the same JSON. The
 * resend button posts the mobile number to "submit_2". On success it starts a one-second countdown
 * on the handler that keeps the button disabled until the count runs out. A shared TextWatcher
 * enables the resend and complete buttons from the field lengths, and the complete button posts
 * the password and code to "submit_userinfo" and then runs the command named in the response.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class UserCenterInfoPasswordActivity extends BaseActivity {

	@BindView(R.id.iv_topbar_left)
	ImageView       ivTopbarLeft;
	@BindView(R.id.ll_topbar_Left)
	LinearLayout    llTopbarLeft;
	@BindView(R.id.tv_topbar_title)
	TextView        tvTopbarTitle;
	@BindView(R.id.iv_topbar_middle)
	ImageView       ivTopbarMiddle;
	@BindView(R.id.ll_middle_type1)
	LinearLayout    llMiddleType1;
	@BindView(R.id.ll_middle_type2)
	LinearLayout    llMiddleType2;
	@BindView(R.id.fl_topbar_middle)
	FrameLayout     flTopbarMiddle;
	@BindView(R.id.iv_topbar_right)
	ImageView       ivTopbarRight;
	@BindView(R.id.tv_topbar_right)
	TextView        tvTopbarRight;
	@BindView(R.id.ll_topbar_right)
	LinearLayout    llTopbarRight;
	@BindView(R.id.topbar_underline)
	View            topbarUnderline;
	@BindView(R.id.bar_layout)
	RelativeLayout  barLayout;
	@BindView(R.id.met_authcode)
	MaterialEditText metAuthcode;
	@BindView(R.id.authcode_clear)
	Button          authcodeClear;
	@BindView(R.id.btn_resend)
	StateButton     btnResend;
	@BindView(R.id.met_password)
	MaterialEditText metPassword;
	@BindView(R.id.password_clear)
	Button          passwordClear;
	@BindView(R.id.btn_complete)
	StateButton     btnComplete;
	@BindView(R.id.activity_user_center_info_password)
	LinearLayout    activityUserCenterInfoPassword;

	/**
	 * Raw page JSON from the bundle, kept so initView can parse it again for the form texts.
	 */
	private String pages_userinfo_password;
	private String topbar_btn_left_cmdType;
	private String topbar_btn_left_param;
	private String btn_left_icon;
	private String topbar_title;
	/**
	 * Text sizes from SkbApp.style.fontsize for 28, 32 and 36, stored in initData and applied in
	 * initView.
	 */
	private int sp28;
	private int sp32;
	private int sp36;
	/**
	 * Mobile number read from form.input_mobile.value and passed through Pdu.dp.str, then sent as
	 * "mobile" in the resend request.
	 */
	private String input_mobile_value;
	/**
	 * Idle label of the resend button; the watcher compares the button text with it to tell
	 * whether a countdown is running, and the empty default keeps that comparison working before
	 * initView loads the configured label.
	 */
	private String btn_submit_1_text="";
	/**
	 * Seconds left in the resend countdown; it is reset to 60 once it reaches zero, so each
	 * successful send starts from 60.
	 */
	private int timeCount=60;
	/**
	 * Message 1 is one countdown tick: starting from 60 the first tick shows "59s", and the tick
	 * that brings the count to 0 restores the label and re-enables the button, about 60 seconds
	 * after the send.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					timeCount--;
					btnResend.setText(timeCount+"s");
					// Another tick is queued only while time remains, so the chain stops by itself
					// at zero.
					if(timeCount > 0){
						Message msg1 = handler.obtainMessage(1);
						handler.sendMessageDelayed(msg1, 1000);
					}else{
						timeCount = 60;
						btnResend.setText(btn_submit_1_text);
						btnResend.setEnabled(true);
					}
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	public void initData(Bundle bundle) {
		sp28 = SkbApp.style.fontsize(28, false);
		sp32 = SkbApp.style.fontsize(32, false);
		sp36 = SkbApp.style.fontsize(36, false);
		// The bundle must carry this key; every later lookup parses this string.
		pages_userinfo_password = bundle.getString("pages_userinfo_password");
		JSONObject pagesUserinfoPasswordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);
		// Dotted paths address nested JSON objects; the left button's cmdType and param are reused
		// for both the back arrow and the system back key.
		topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.cmd_click.cmdType");
		topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.cmd_click.param");
		btn_left_icon = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.icon");btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
		topbar_title = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.title");
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_user_center_info_password;
	}

	@Override
	public void initView(Bundle savedInstanceState, View contentView) {
		// Binding has to happen before any view field below is touched, because the fields are
		// empty until then.
		ButterKnife.bind(this, contentView);
		tvTopbarTitle.setTextSize(sp36);
		barLayout.setBackgroundColor(Style.white1);
		topbarUnderline.setBackgroundColor(Style.gray4);
		activityUserCenterInfoPassword.setBackgroundColor(Style.white1);
		
		metPassword.setTextSize(sp32);
		metPassword.setHintTextColor(Style.gray3);
		metPassword.setTextColor(Style.black1);
		metPassword.setPrimaryColor(Style.themeA1);
		metPassword.setUnderlineColor(Style.gray3);
		metPassword.addTextChangedListener(new MyWatcher(metPassword));
		metPassword.requestFocus();
		
		metAuthcode.setTextSize(sp32);
		metAuthcode.setHintTextColor(Style.gray3);
		metAuthcode.setTextColor(Style.black1);
		metAuthcode.setPrimaryColor(Style.themeA1);
		metAuthcode.setUnderlineColor(Style.gray3);
		metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));
		
		btnResend.setTextSize(sp28);
		btnResend.setStateStrokeColor(Style.themeA1,Style.gray3,Style.gray3);
        btnResend.setStateTextColor(Style.themeA1,Style.gray3,Style.gray3);
        // The resend button starts disabled; the watcher enables it once the password has at least
        // 6 characters.
        btnResend.setEnabled(false);
        
        btnComplete.setStateBackgroundColor(Style.themeA1,Style.themeA2,Style.themeA2);
        btnComplete.setStateTextColor(Style.white1,Style.themeA3,Style.themeA3);
        // Complete stays disabled until the watcher sees a password of 6 or more characters and a
        // non-empty code.
        btnComplete.setEnabled(false);
        
        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon,Style.gray2,ivTopbarLeft);
    
        JSONObject pagesUserinfoPasswordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);
		String input_password_placeholder = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_password.placeholder");
		
		input_mobile_value = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_mobile.value");
		input_mobile_value = Pdu.dp.str(input_mobile_value);
		
		metPassword.setHint(input_password_placeholder);
		
		String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_code.placeholder");
		metAuthcode.setHint(input_code_placeholder);
		
		btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.btn_submit_1.text");
		btnResend.setText(btn_submit_1_text);
		
		String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.btn_submit_2.text");
		btnComplete.setText(btn_submit_2_text);
		
	}
	
	@OnClick({R.id.ll_topbar_Left,R.id.authcode_clear,R.id.btn_resend,R.id.btn_complete,R.id.password_clear})
	public void onClick(View view) {
		// A single handler serves all five clickable views and tells them apart by view id.
		switch (view.getId()) {
			case R.id.ll_topbar_Left:
				Pdu.cmd.run(this,topbar_btn_left_cmdType,topbar_btn_left_param);
				break;
			case R.id.authcode_clear:    //点击清空验证码
				metAuthcode.setText("");
				break;
			case R.id.btn_resend:   //点击发送验证码
			{
				// Request body is {"mobile": input_mobile_value}.
				Map<String, Object> map = new HashMap<>();
				map.put("mobile",input_mobile_value);
				String param = new JSONObject(map).toJSONString();
				Api api = new Api(unit.unitKey, "submit_2", param,new ApiCallBack(){
					@Override
					public void onResponse(String success_result, boolean dp_isupdated) {
						// The loading indicator is closed first, and the server's d.msg is shown
						// whether or not rt.s reports success.
						loading.finish();
						JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
						boolean s = rt.getBooleanValue("s");
						JSONObject d = rt.getJSONObject("d");
						String msgText = d.getString("msg");
						Alert.open(msgText);
						if(s){
							// On success the button shows "60s" at once, and the first tick
							// arrives one second later.
							btnResend.setEnabled(false);
							btnResend.setText(timeCount+"s");
							Message msg = handler.obtainMessage(1);
							handler.sendMessageDelayed(msg, 1000);
						}
					}
					@Override
					public void onError(String failed_result) {
						loading.finish();
					}
				});
				// The indicator is started before the request so the callbacks can close it;
				// onError closes it without any alert.
				loading.start();
				api.request();
			}
			break;
			case R.id.password_clear:  //清空密码
				metPassword.setText("");
				break;
			
			case R.id.btn_complete:   //点击完成修改
			{
				// The password is trimmed before use, and an empty result stops here with an alert
				// and no request.
				String phoneNumberText = metPassword.getText().toString().trim();
				if(TextUtils.isEmpty(phoneNumberText)) {
					Alert.open("密码不能含有空格");
					return;
				}
				String authCodeText = metAuthcode.getText().toString().trim();
				
				// Body shape is {"data":{"password":{"v": password, "vc": code}}}.
				Map<String, Object> bodyMap = new HashMap<>();
				Map<String, Object> dataMap = new HashMap<>();
				Map<String, Object> passwordMap = new HashMap<>();
				passwordMap.put("v",phoneNumberText);
				passwordMap.put("vc",authCodeText);
				dataMap.put("password",new JSONObject(passwordMap));
				bodyMap.put("data",new JSONObject(dataMap));
				String mobileParam = new JSONObject(bodyMap).toJSONString();
				// Unlike the resend request, this Api is also given the activity as a final
				// argument.
				Api mobileApi = new Api(unit.unitKey, "submit_userinfo", mobileParam,new ApiCallBack(){
					@Override
					public void onResponse(String success_result, boolean dp_isupdated) {
						loading.finish();
						JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
						boolean s = rt.getBooleanValue("s");
						JSONObject d = rt.getJSONObject("d");
						String msgText = d.getString("msg");
						Alert.open(msgText);
						if(s){
							// On success the next step comes from d.cmd_next; a missing param
							// becomes an empty string before the command is run.
							String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
							JSONObject jsonObject = d.getJSONObject("cmd_next").getJSONObject("param");
							String param1 = "";
							if(jsonObject!=null) {
								param1 = jsonObject.toJSONString();
							}
							Pdu.cmd.run(UserCenterInfoPasswordActivity.this,cmdType,param1);
						}
					}
					
					@Override
					public void onError(String failed_result) {
						loading.finish();
					}
				},this);
				loading.start();
				mobileApi.request();
				break;
			}
		}
	}
	
	@Override
	public void doBusiness() {
		
	}
	
	@Override
	public void reload(String options) {
	
	}
	
	@Override
	public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
	
	}
	
	@Override
	protected void onDestroy() {
		// Pending ticks are dropped so the handler does not update the resend button after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The back key runs the same configured command as the top-bar back arrow, and super is
		// not called.
		Pdu.cmd.run(this,topbar_btn_left_cmdType,topbar_btn_left_param);
	}
	
	/**
	 * One instance watches each field; editText records which field it was attached to.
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
			// Each clear button shows only while its field has text, checked on every change to
			// either field.
			passwordClear.setVisibility(metPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
			authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
			if (editText == metPassword) {
				// Only when the button shows its idle label, meaning no countdown is running; a
				// label such as "42s" leaves it untouched.
				if(btn_submit_1_text.equals(btnResend.getText().toString().trim())) {
					if (metPassword.getText().length() >= 6) {
						btnResend.setEnabled(true);
					} else {
						btnResend.setEnabled(false);
					}
				}
			}
			// For example, a 6-character password with a 1-digit code enables complete, while a
			// 5-character password keeps it disabled.
			if (metPassword.getText().length() >= 6 && metAuthcode.getText().length() > 0) {
				btnComplete.setEnabled(true);
			} else {
				btnComplete.setEnabled(false);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		
		}
	}
}
