/*
 * Shows the notes screen: a top bar with a back area and a tab strip that drives a ViewPager of
 * pages. initView binds the views and styles the tabs. doBusiness starts constructUnitData, and
 * onConstructUnitData receives the unit JSON, where it stores the command strings and builds the
 * tab list from topbar.switch. The left bar area and the system back key both run the stored
 * btn_left command, so their effect depends on data having arrived. reload reads local unit data
 * again.
 */
package cn.net.elvitor.doctor.units.user_note.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_note.adapter.UserNotePagerAdapter;
import cn.net.elvitor.doctor.units.user_note.model.UserNoteSwitchBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class UserNoteActivity extends BaseActivity {
    /**
     * Command type and param from topbar.btn_left.cmd_click, filled in onConstructUnitData and run
     * by onClick and onBackPressed.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    /**
     * Label and click command read from catalog.subjectswitchbar on each data load.
     */
    public String subjectswitchbar_label;
    public String subjectswitchbar_cmdType;
    public String subjectswitchbar_param;
    /**
     * Raw JSON strings for the notelist page and the catalog listarea, stored as text without
     * parsing.
     */
    public String notelist;
    public String listarea;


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
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_note)
    LinearLayout activityUserNote;
    /**
     * Created on the first data load that has a switch array and reused after that.
     */
    private UserNotePagerAdapter userNotePagerAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        //设置middle为type2
        llMiddleType1.setVisibility(View.GONE);
        llMiddleType2.setVisibility(View.VISIBLE);
        stlMiddle.setBackgroundColor(Style.white1);
        stlMiddle.setSelectedIndicatorColors(Style.themeA1);

        // Built once, outside the provider, so every tab view shares one colour list.
        final ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlMiddle.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // offset is always 0, so the check below depends only on whether the inflated root
                // is a TextView.
                int offset = 0;

                View tabView = LayoutInflater.from(UserNoteActivity.this).inflate(R.layout.view_tab_text, container, false);
                TextView tabTitleView = null;

                // If view_tab_text's root is not a TextView, tabTitleView stays null and the tab
                // gets no title.
                if (0 == offset && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                    tabTitleView.setTextSize(SkbApp.style.fontsize(36,false));
                    tabTitleView.setTextColor(colorStateListSelected);
                }

                if (tabTitleView != null) {
                    // The tab text is the pager adapter's title for this position.
                    tabTitleView.setText(adapter.getPageTitle(position));
                }

                return tabView;
            }
        });
        //设置底色
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The isServer and serverResData arguments are not read; everything comes from
        // curUnitData.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        //topbar
        String topbar = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.catalog.topbar");

        listarea = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.catalog.listarea");
        notelist = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.notelist");
        //topbar数据处理
            JSONObject topbarJsonObj = JsonUtil.toJSONObject(topbar);
            btn_left_cmdType = JsonUtil.getJsonData(topbarJsonObj,"btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(topbarJsonObj,"btn_left.cmd_click.param");

        //subjectswitchbar数据处理
        String subjectswitchbar = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.catalog.subjectswitchbar");
        JSONObject subjectswitchbarJsonObj = JsonUtil.toJSONObject(subjectswitchbar);
        subjectswitchbar_label = JsonUtil.getJsonData(subjectswitchbarJsonObj,"label");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(subjectswitchbarJsonObj,"cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(subjectswitchbarJsonObj,"cmd_click.param");


        //bindData
        //顶部导航栏返回按钮
        String btn_left_icon = JsonUtil.getJsonData(topbarJsonObj,"btn_left.icon");
        // The raw icon value goes through style.iconStr before it is bound with a gray2 tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon,Style.gray2,ivTopbarLeft);


        //顶部导航栏切换区域
        String topbar_switch = JsonUtil.getJsonData(topbarJsonObj,"switch");
        // When the array is null, the whole tab block is skipped and the pager keeps its current
        // adapter and pages.
        JSONArray topbar_switch_jsonarr = JsonUtil.toJSONArray(topbar_switch);
        if (topbar_switch_jsonarr != null) {
            List<UserNoteSwitchBean> userNoteSwitchBeanList = new ArrayList<>();
            for (int i = 0; i < topbar_switch_jsonarr.size(); i++) {
                JSONObject switchJsonObj = topbar_switch_jsonarr.getJSONObject(i);
                //将switchJsonObj转换成bean
                UserNoteSwitchBean userNoteSwitchBean = JsonUtil.toJSONObject(switchJsonObj.toJSONString(),UserNoteSwitchBean.class);
                userNoteSwitchBeanList.add(userNoteSwitchBean);
            }
            // On the first load, the adapter is made and attached. Later loads, such as after
            // reload, pass the new list to updateData so the ViewPager keeps the same adapter.
            if (userNotePagerAdapter == null) {
                userNotePagerAdapter = new UserNotePagerAdapter(
                        getSupportFragmentManager(),
                        userNoteSwitchBeanList
                );
                vpContent.setAdapter(userNotePagerAdapter);
            } else {
                userNotePagerAdapter.updateData(userNoteSwitchBeanList);
            }
            // Rebinds the strip after every update so its tabs follow the adapter's current list.
            stlMiddle.setViewPager(vpContent);

        }




    }

    @Override
    public void reload(String options) {
        // options is ignored; data is always constructed again from the LOCAL source.
        constructUnitData(LOCAL);
    }


    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        // Runs whatever command the unit data gave for the left button; both fields are null until
        // the first data load.
        Pdu.cmd.run(UserNoteActivity.this, this.btn_left_cmdType, this.btn_left_param);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not happen here. Leaving the screen
        // depends entirely on the btn_left command.
        Pdu.cmd.run(UserNoteActivity.this, this.btn_left_cmdType, this.btn_left_param);
    }

}
