/*
 * Shows a wallet detail page whose title bar and record tabs come from a JSON string passed in the
 * launch bundle. initData stores that string, and initView binds the views and styles the top bar
 * and the tab strip. doBusiness then passes the string to setPageData, which fills in the title
 * and the left icon, builds one pager page per entry of catalog.switch and gives each tab a custom
 * label. The left top-bar button and the system back key run the same command read from that JSON,
 * and the public noitem text is read by the record fragments for their empty view.
 */
package cn.net.elvitor.doctor.units.user_wallet.page;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_wallet.adapter.UserWalletDetailRecordPagerAdapter;
import cn.net.elvitor.doctor.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserWalletDetailActivity extends BaseActivity {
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
    @BindView(R.id.tl_record)
    TabLayout tlRecord;
    @BindView(R.id.vp_record)
    ViewPager vpRecord;
    @BindView(R.id.activity_user_wallet_detail)
    LinearLayout activityUserWalletDetail;
    @BindView(R.id.tablayout_underline)
    View tablayoutUnderline;
    @BindView(R.id.tablayout_container)
    FrameLayout tablayoutContainer;
    /**
     * Created on the first setPageData call and reused afterwards, so a later call only swaps the
     * page list through updateData.
     */
    private UserWalletDetailRecordPagerAdapter adapter;
    /**
     * Command type and parameter for the left top-bar button, filled by setPageData; onClick and
     * onBackPressed both pass them to Pdu.cmd.run, so they are null until setPageData has run.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String page_detail;
    /**
     * One custom tab label per pager page, in tab order; the tab listener recolors them by index.
     */
    private List<TextView> textViewList;
    /**
     * Empty-list text from the page JSON, public so each UserWalletDetailRecordFragment can build
     * its empty view from it.
     */
    public String noitem;

    public UserWalletDetailActivity() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The page JSON arrives as a string under page_detail, and doBusiness depends on it being
        // stored here.
        page_detail = savedInstanceState.getString("page_detail");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserWalletDetail.setBackgroundColor(Style.white1);

        // Linking the tab strip to the pager makes the tabs follow the adapter's pages, which
        // setPageData relies on when it fetches each tab by index.
        tlRecord.setupWithViewPager(vpRecord);
        tlRecord.setTabMode(TabLayout.MODE_FIXED);
        // These are the normal and selected colors for the default tab text; the custom labels set
        // later are colored by hand instead.
        tlRecord.setTabTextColors(Style.gray1, Style.themeA1);
        tlRecord.setSelectedTabIndicatorColor(Style.themeA1);

        tablayoutContainer.setBackgroundColor(Style.white1);
        tablayoutUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {
        // Relies on initData having stored page_detail before this runs.
        setPageData(page_detail);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String unit_key) {

    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    public void setPageData(String page_detail) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(page_detail);
        // noitem is assigned before the adapter is attached, so the fragments the pager creates
        // can already read it.
        noitem = JsonUtil.getJsonData(pageDataJsonObj, "noitem");
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // catalog.switch holds an array; each element is serialized again and parsed into a
        // UserWalletSwitchBean in array order, so an empty array gives a pager with no pages.
        String catalog_switch = JsonUtil.getJsonData(pageDataJsonObj, "catalog.switch");
        JSONArray jsonArray = JsonUtil.toJSONArray(catalog_switch);
        List<UserWalletSwitchBean> catalogSwitchBeanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            UserWalletSwitchBean catalogSwitchBean = JsonUtil.toJSONObject(jsonObject.toJSONString(), UserWalletSwitchBean.class);
            catalogSwitchBeanList.add(catalogSwitchBean);
        }

        if (adapter == null) {
            adapter = new UserWalletDetailRecordPagerAdapter(getSupportFragmentManager(), catalogSwitchBeanList);
            vpRecord.setAdapter(adapter);
        } else {
            adapter.updateData(catalogSwitchBeanList);
        }


        // Tab labels are rebuilt from the adapter titles. The label at index 0 starts in the theme
        // color because the first tab is the one selected after setup, and the others start gray.
        textViewList = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView textView = new TextView(this);
            textView.setText(adapter.getPageTitle(i));

            textView.setTextSize(SkbApp.style.fontsize(30, false));
            textView.setGravity(Gravity.CENTER);
            textView.getPaint().setFakeBoldText(true);
            if (i == 0) {
                textView.setTextColor(Style.themeA1);
            } else {
                textView.setTextColor(Style.gray1);
            }
            textViewList.add(textView);
            tlRecord.getTabAt(i).setCustomView(textView);
        }
        // On each selection the chosen label turns themeA1 and the rest turn gray1; for example,
        // with three tabs, selecting position 2 makes labels 0 and 1 gray and label 2 themed.
        tlRecord.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                for (int i = 0; i < textViewList.size(); i++) {
                    if (i == position) {
                        textViewList.get(i).setTextColor(Style.themeA1);
                    } else {
                        textViewList.get(i).setTextColor(Style.gray1);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Back does not call the superclass, so the activity closes only if the command run here does
     * so; back behaves exactly like the left top-bar button.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
