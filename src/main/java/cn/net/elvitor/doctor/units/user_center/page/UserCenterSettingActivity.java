/*
 * Shows a settings screen whose top bar and grouped button list are built from a JSON page config,
 * and turns taps into Pdu commands or local actions. initData keeps the config string from the
 * launch extras, initView binds the views and creates the list adapter, and doBusiness or
 * onConstructUnitData then pass a config to setPageData. setPageData uses the bound views and the
 * adapter, so it has to run after initView. The top-left button and the back key both run the
 * command that setPageData reads from topbar.btn_left.cmd_click. List taps run the row's own
 * command, toggle dark mode or call the logout API.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import cn.net.elvitor.doctor.units.user_center.adapter.UserCenterSettingAdapter;
import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;

public class UserCenterSettingActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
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
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.activity_user_center_setting)
    LinearLayout activityUserCenterSetting;
    /**
     * Title text size from the app style's fontsize(36, false), applied in initView.
     */
    private int sp36;
    private String pages_setting;
    /**
     * Command type and parameter of the top-left button, filled by setPageData and shared by
     * onClick and onBackPressed; they stay null until setPageData has run.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private UserCenterSettingAdapter btnAdapter;

    @Override
    public void initData(Bundle extras) {
        sp36 = SkbApp.style.fontsize(36, false);
        // Raw page JSON from the launch extras; it is only parsed later, when doBusiness passes it
        // to setPageData.
        pages_setting = extras.getString("pages_setting");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every styling call below goes through the bound fields.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterSetting.setBackgroundColor(Style.gray6);
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        //分割线
        DividerDecoration itemDecorationTrading = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f),
                DensityUtil.dp2px(this, 12), DensityUtil.dp2px(this, 12));
        itemDecorationTrading.setDrawLastItem(false);
        btnAdapter = new UserCenterSettingAdapter(this);
        ervBtn.setAdapter(btnAdapter);
        // The activity itself handles list taps through onItemClick.
        btnAdapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        setPageData(pages_setting);
    }

    /**
     * 加载单元数据
     *
     * @param curUnitData   当前Unit配置的数据
     * @param isServer      是否加载服务端的数据
     * @param serverResData 服务端返回的最原始的数据
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Server or local unit data nests the settings page under data.pages.setting, the same
        // shape that arrives in the pages_setting extra.
        String pages_setting = JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.pages.setting");
        setPageData(pages_setting);
    }

    /**
     * Fills the top bar from topbar.* and flattens btnlist, an array of groups that are each an
     * array of buttons, into one adapter list. Calling it again replaces the earlier list.
     */
    private void setPageData(String pageData) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        String btnlist = JsonUtil.getJsonData(pageDataJsonObj, "btnlist");
        JSONArray btnlistJsonArray = JsonUtil.toJSONArray(btnlist);
        ArrayList<Object> arrAll = new ArrayList<>();
        // Example: btnlist [[a,b],[c]] gives [a, b(isEnd), "", c(isEnd)], with the last button of
        // each group flagged and an empty string between groups.
        for (int i = 0; i < btnlistJsonArray.size(); i++) {
            JSONArray btnlistChildJsonArray = btnlistJsonArray.getJSONArray(i);
            for (int j = 0; j < btnlistChildJsonArray.size(); j++) {
                UserCenterBtnBean userCenterBtnBean = btnlistChildJsonArray.getJSONObject(j).
                        toJavaObject(UserCenterBtnBean.class);
                // isEnd marks the last button of its group, so the adapter can tell where a group
                // closes.
                if (j == btnlistChildJsonArray.size() - 1) {
                    userCenterBtnBean.isEnd = true;
                }
                arrAll.add(userCenterBtnBean);
            }
            // The separator goes only between groups, so none follows the last group.
            if (i < btnlistJsonArray.size() - 1) {
                arrAll.add("");//用于区分两个分组之间的item
            }
        }
        // Clearing first keeps a reload from appending a second copy of the buttons.
        btnAdapter.clear();
        btnAdapter.addAll(arrAll);
    }

    @Override
    public void reload(String options) {
        // Rebuilds the unit data from the BaseActivity.LOCAL source rather than the server;
        // options is not read.
        constructUnitData(BaseActivity.LOCAL);
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        // Runs the command parsed from the page config; both values are null if setPageData has
        // not run yet.
        Pdu.cmd.run(UserCenterSettingActivity.this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    public void onItemClick(int position) {
        // Group separators are plain strings, so the instanceof check makes taps on them do
        // nothing.
        Object item = btnAdapter.getItem(position);
        if (item instanceof UserCenterBtnBean) {
            UserCenterBtnBean userCenterBtnBean = (UserCenterBtnBean) item;
            // Calling equals on the literal means a null type does not throw here; a null type
            // also skips the switch below.
            if ("normal".equals(userCenterBtnBean.type)) {//正常的按钮处理
                if (userCenterBtnBean.cmd_click != null) {
                    String cmdType = userCenterBtnBean.cmd_click.cmdType;
                    // A missing param is sent as an empty string; otherwise its toString form is
                    // sent.
                    String param = "";
                    if (userCenterBtnBean.cmd_click.param != null) {
                        param = userCenterBtnBean.cmd_click.param.toString();
                    }
                    Pdu.cmd.run(this, cmdType, param);
                }

            } else if (userCenterBtnBean.type != null) {
                switch (userCenterBtnBean.type) {//非正常按钮处理
                    case "subject":
                        if (userCenterBtnBean.cmd_click != null) {
                            String cmdType = userCenterBtnBean.cmd_click.cmdType;
                            String param = "";
                            if (userCenterBtnBean.cmd_click.param != null) {
                                param = userCenterBtnBean.cmd_click.param.toString();
                            }
                            Pdu.cmd.run(this, cmdType, param);
                        }
                        break;
                    case "pattern":
                        // Reads the current theme flag from the private "config" preferences
                        // (false if absent) and asks ScreenUtils to switch to the opposite mode.
                        SharedPreferences shared = getSharedPreferences("config", MODE_PRIVATE);
                        boolean isDark = shared.getBoolean("isDark", false);
                        ScreenUtils.setDarkMode(this, !isDark);
                        // Redraws only the tapped row, so its shown state follows the new mode.
                        btnAdapter.notifyItemChanged(position);
                        break;
                    case "user_fontsize":

                        break;
                    case "logout":
                        // Calls the unit's "logout" API with an empty parameter; the reply's rt.s
                        // decides between running the server-sent rt.d.cmd_next command and
                        // showing rt.d.msg in an alert.
                        Api logoutApi = new Api(unit.unitKey, "logout", "", new ApiCallBack() {
                            @Override
                            public void onResponse(String success_result, boolean dp_isupdated) {
                                JSONObject resultJsonObject = JsonUtil.toJSONObject(success_result);
                                JSONObject rtjson = resultJsonObject.getJSONObject("rt");
                                // fastjson's getBooleanValue yields false when "s" is missing, so
                                // such replies take the failure branch.
                                boolean s = rtjson.getBooleanValue("s");
                                if (s) {//服务端返回注销成功
                                    JSONObject djson = rtjson.getJSONObject("d");
                                    //获取服务端返回的命令
                                    JSONObject cmd_next_jsonObj = djson.getJSONObject("cmd_next");
                                    String cmdType = cmd_next_jsonObj.getString("cmdType");
                                    // The command parameter is passed on as a JSON string,
                                    // matching how other commands in this class send their param.
                                    String param = cmd_next_jsonObj.getJSONObject("param").toJSONString();
                                    Pdu.cmd.run(UserCenterSettingActivity.this, cmdType, param);
                                } else {//服务端返回注销失败
                                    JSONObject djson = rtjson.getJSONObject("d");
                                    //获取服务端返回的 注销失败提示语
                                    String msg = djson.getString("msg");
                                    Alert.open(msg);
                                }

                            }

                            @Override
                            public void onError(String failed_result) {

                            }
                        }, UserCenterSettingActivity.this);
                        logoutApi.request();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key runs the top-left command instead of
        // the default back handling.
        Pdu.cmd.run(UserCenterSettingActivity.this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
