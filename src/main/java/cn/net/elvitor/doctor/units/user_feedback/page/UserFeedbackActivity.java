/*
 * Runs the feedback page. initView binds and styles the views and sizes the input box from the
 * screen height that initData records. onConstructUnitData fills the top-bar texts, the hint, the
 * description and the button list from the unit's JSON. While the user types, the TextWatcher
 * callbacks enable the top-bar submit control only when the box holds text. Tapping submit posts
 * the trimmed text to the unit's "submit" API. The system back key, the top-bar left tap and a
 * successful submit all run the same command taken from the JSON's btn_left.
 */
package cn.net.elvitor.doctor.units.user_feedback.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import cn.net.elvitor.doctor.units.user_feedback.adapter.UserFeedbackAdapter;
import cn.net.elvitor.doctor.units.user_feedback.model.FeedbackBtnBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

/**
 * 用户反馈页面
 */


public class UserFeedbackActivity extends BaseActivity implements TextWatcher{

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
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.right_line)
    View rightLine;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.activity_user_feedback)
    LinearLayout activityUserFeedback;
    /**
     * Created in initView and filled in onConstructUnitData, so initView must run before the data
     * arrives.
     */
    private UserFeedbackAdapter userFeedbackAdapter;
    /**
     * Read in initView to set the input height, so initData must run first.
     */
    private int screenHeight;
    /**
     * Both command values stay null until onConstructUnitData reads them. Three paths run them:
     * onClick, onBackPressed and a successful submit.
     */
    private String btn_left_cmdType;//头部左侧返回键的点击事件
    private String btn_left_param;
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        LogUtil.e("curUnitData       " + curUnitData);
        // Each getJsonData call below reads a dotted path such as data.topbar.title from this
        // object.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The icon name is mapped through the app style before being drawn tinted with gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon,Style.gray2,ivTopbarLeft);
        tvTopbarTitle.setText(topbar_title);
        String btn_right_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.text");
        tvTopbarRight.setText(btn_right_text);

        String areaText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_text.text1");
        String areaText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_text.text2");
        etFeedback.setHint(areaText1);
        tvDescription.setText(areaText2);

        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        LogUtil.e("area_list       " + area_list);

        // Null when area_list cannot be parsed, in which case the button list is left as it was.
        List<FeedbackBtnBean> btnBeanList = JsonUtil.toJSONArray(area_list, FeedbackBtnBean.class);

        if (btnBeanList != null) {
            // Removes every "qq_group2" entry; i-- makes the loop recheck the slot the next
            // element shifted into. For types [a, qq_group2, qq_group2, b], removing at i=1 sets i
            // to 0, the loop moves to 1, finds the second qq_group2 and removes it too, leaving
            // [a, b].
            for (int i = 0; i < btnBeanList.size(); i++) {
                if (btnBeanList.get(i).type.equals("qq_group2")) {
                    btnBeanList.remove(i);
                    i--;
                }
            }
            // Clearing before addAll replaces the rows, so a repeated construction does not
            // duplicate them.
            userFeedbackAdapter.clear();
            userFeedbackAdapter.addAll(btnBeanList);
        }
    }

    @Override
    public void reload(String reloadCurPageData) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        screenHeight = ScreenUtils.getScreenHeight();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserFeedback.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        ColorStateList tabColors = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(tabColors);
        tvTopbarTitle.setTextColor(Style.gray1);
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        //topbar右侧-未变色
        llTopbarRight.setEnabled(false);
        tvTopbarRight.setEnabled(false);

        tvDescription.setTextSize(SkbApp.style.fontsize(28,false));
        tvDescription.setTextColor(Style.gray2);
        leftLine.setBackgroundColor(Style.gray3);
        rightLine.setBackgroundColor(Style.gray3);

        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // Reuses an existing adapter if initView runs again and only refreshes it.
        if (userFeedbackAdapter == null) {
            userFeedbackAdapter = new UserFeedbackAdapter(this);
            ervBtn.setAdapter(userFeedbackAdapter);
        } else {
            userFeedbackAdapter.notifyDataSetChanged();
        }

        //设置edittext高度
        ViewGroup.LayoutParams layoutParams = etFeedback.getLayoutParams(); //取控件当前的布局参数
        // A quarter of the screen height, so a 1920-pixel-high screen gives a 480-pixel box.
        layoutParams.height = screenHeight / 4;
        etFeedback.setLayoutParams(layoutParams);//把设置好的布局参数赋给当前控件
        etFeedback.addTextChangedListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }


    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left: //返回
                Pdu.cmd.run(UserFeedbackActivity.this,btn_left_cmdType,btn_left_param);
                break;
            case R.id.ll_topbar_right: //提交
                // Trimmed so that whitespace-only input counts as empty. The submit control is
                // enabled for any nonzero length, so this check is still needed.
                String feedbackContent = etFeedback.getText().toString().trim();
                if(TextUtils.isEmpty(feedbackContent)){
                    Alert.open("内容不能为空");
                    return;
                }
                // The request body is {"content": text}, sent as the "submit" call of this unit's
                // key.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content",feedbackContent);
                Api api = new Api(unit.unitKey, "submit", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        // Both callbacks stop the loading indicator that starts right after the
                        // request is sent.
                        loading.finish();
                        // Expects rt.s as the success flag and rt.d.msg as the message. The
                        // message is shown in both cases, but only success leaves the page through
                        // the btn_left command.
                        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                        //如果请求成功，返回true，否则false
                        boolean s = rt.getBooleanValue("s");

                        String msg = rt.getJSONObject("d").getString("msg");
                        Alert.open(msg);
                        if(s){
                            Pdu.cmd.run(UserFeedbackActivity.this,btn_left_cmdType,btn_left_param);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        Alert.open(failed_result);
                    }
                }, this);
                api.request();
                loading.start();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the system back key does exactly what the
        // top-bar left tap does.
        Pdu.cmd.run(UserFeedbackActivity.this,btn_left_cmdType,btn_left_param);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the whole box text, not just the changed range, so deleting the last character
        // disables submit again.
        if(etFeedback.getText().length()>0){
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        }else{
            llTopbarRight.setEnabled(false);
            tvTopbarRight.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
