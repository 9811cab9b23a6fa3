/*
 * Renders a course detail screen from unit JSON: a header with colour, background, title, subtitle
 * and expiry, a row of action tags, a collapsible notice, and a tabbed pager of course areas.
 * onConstructUnitData does all the rendering. It also stores command types and params in fields
 * that the click handlers read later. A click in the exercise list opens a bottom popup whose
 * options either run the practice command or ask to reset that exercise's data, which postRestData
 * sends to the server. initView must run before onConstructUnitData, because it creates
 * popOptionsAdapter and the popup that onConstructUnitData fills.
 */
package cn.net.elvitor.doctor.units.user_course.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PopOptionsBtnBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.ui.adapter.PopOptionsAdapter;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_course.adapter.UserCourseSGPagerAdapter;
import cn.net.elvitor.doctor.units.user_course.model.CourseAreaBean;
import cn.net.elvitor.doctor.units.user_course.model.CourseBtnBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaeger.library.StatusBarUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the item listener for the popup's option list and as the click listener for the
 * exercise-list fragment. So both kinds of click come back here, where they use the command fields
 * stored during construction.
 */
public class UserCourseDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, UserCourseExerListFragment.ExerListOnClickListener {

    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.activity_user_course_detail)
    LinearLayout activityUserCourseDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.iv_cache)
    ImageView ivCache;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    /**
     * Pixel text sizes worked out once in initData from the style's size scale. initView applies
     * them to the header, notice and buttons.
     */
    private int sp20;
    private int sp22;
    private int sp24;
    private int sp28;
    private int sp36;
    /**
     * Screen height in pixels. It sets the popup option list to 15% of the screen; for example,
     * 1920 gives (int)(1920 * 0.15f) = 288.
     */
    private int screenHeight;
    /**
     * Label and resolved icon of the header cache button, read from area_info.btn_cache on each
     * construction.
     */
    private String cache_label;
    private String cache_icon;
    private MyTagAdapter tagAdapter;
    /**
     * Icon URL of the back arrow. It is reused, rotated, as the notice expand/collapse arrow.
     */
    private String back_url;
    private PopupWindow popupWindow;
    private PopOptionsAdapter popOptionsAdapter;
    /**
     * Discussion-group type and its androidkey value from the course data. The right header button
     * acts only when the type is "qq".
     */
    private String discussionGroupType;
    private String discussionGroupValue;
    /**
     * Command type and param of the top-left button. Both the button and the system back key run
     * them.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Command that starts practice for the exercise picked in the popup. Its param gets
     * options.constructParam.qvid rewritten on each exercise-list click.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Id of the exercise last clicked in the list. postRestData sends it as qvid.
     */
    private String qvNo;
    private TextView tvPopTitle;
    /**
     * Cache button command. Before running it, the click handler writes the current course number
     * into options.constructParam.no of the param.
     */
    private String cacheCmdParam;
    private String cacheCmdType;
    /**
     * Title and button array (as a JSON string) of the reset confirmation dialog, taken from
     * question_set.confirm.
     */
    private String confirmTitle;
    private String confirmBtns;
    /**
     * Created on the first construction and then refilled through setNewData, so the pager keeps a
     * single adapter.
     */
    private UserCourseSGPagerAdapter pagerAdapter;
    /**
     * Exercise-list fragment taken from the pager adapter after each construction. reload and a
     * successful reset refresh it.
     */
    private UserCourseExerListFragment courseExerListFragment;

    @Override
    public void initData(Bundle bundle) {
        // The second argument to fontsize is false at every call in this class.
        sp20 = SkbApp.style.fontsize(20, false);
        sp22 = SkbApp.style.fontsize(22, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp36 = SkbApp.style.fontsize(36, false);
        back_url = SkbApp.style.icon("back");
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds the @BindView fields against the inflated root view. Every later view access
        // depends on this running first.
        ButterKnife.bind(this, view);
        activityUserCourseDetail.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.white1);
        tvTitle.setTextSize(sp36);
        tvSubtitle.setTextColor(Style.white1);
        tvSubtitle.setTextSize(sp28);
        // The validity line is drawn at 30% opacity so it reads as secondary text under the white
        // title.
        tvValidity.setAlpha(0.3f);
        tvValidity.setTextColor(Style.white1);
        tvValidity.setTextSize(sp28);

        tvHeadRight.setTextColor(Style.white1);
        tvHeadRight.setTextSize(sp20);

        tvCache.setTextColor(Style.white1);
        tvCache.setTextSize(sp20);

        tvNoticeTitle.setTextSize(sp24);
        tvNoticeTitle.setTextColor(Style.gray1);
        tvNoticeContent.setTextSize(sp22);
        tvNoticeContent.setTextColor(Style.gray2);
        tvNoticeContent.setBackgroundColor(Style.gray6);
        underline.setBackgroundColor(Style.gray4);
        // A 270-degree rotation of the back icon is the arrow shape that onClick uses for the
        // collapsed notice. 90 degrees is used for the expanded notice.
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this,270)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivNoticeArrow.setImageDrawable(tint_drawable);
            }
        });

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Tab text is gray1 normally and the theme colour when selected, matching the indicator
        // colour set above.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        // Only tags of type "webview" do anything. Any other type falls to default and nothing
        // runs.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                CourseBtnBean tagBean = tagAdapter.getItem(position);
                // A webview tag opens the "user_webview" unit with constructParam
                // {"wv":{"url":<tag content>,"model":"url"}}, nested in the click-event JSON that
                // genClickEventJson builds.
                String cmdType = "openUnit";
                switch (tagBean.type) {
                    case "webview":
                        Map<String, Object> cpWvMap = new HashMap<>();
                        cpWvMap.put("url", tagBean.content);
                        cpWvMap.put("model", "url");
                        JSONObject cpWvJsonObj = new JSONObject();
                        cpWvJsonObj.put("wv", new JSONObject(cpWvMap));
                        JSONObject cpJsonObj = new JSONObject();
                        cpJsonObj.put("constructParam", cpWvJsonObj);
                        String param = CommonUtil.genClickEventJson("user_webview", cpJsonObj, "");
                        Pdu.cmd.run(UserCourseDetailActivity.this, cmdType, param);
                    default:
                        break;
                }

                // Returning false tells TagFlowLayout the click was not consumed, so the layout's
                // own tag handling still runs.
                return false;
            }
        });

        // The popup view is inflated once here and kept for the whole activity. onExerListClick
        // only changes its title and onConstructUnitData only changes its list items.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // Fixed list height: 15% of the screen height, shown above the title bar of the popup.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));
        // Dividers are gray4, one unit thick, and inset 44dp from the left to line up past the row
        // content.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44), 0);
        ervBtn.addItemDecoration(itemDecoration);
        // On a fresh initView the adapter is still null, so it is created and attached. The else
        // branch only refreshes an adapter that already exists.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        popOptionsAdapter.setOnItemClickListener(this);
        popupWindow = new PopupWindow(viewPopExerOptions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A translucent black backdrop. It also gives the popup a background drawable, which
        // setOutsideTouchable needs for taps outside the popup to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);

        // Whatever dismisses the popup, this restores full window opacity, undoing the 0.5 dim
        // that showPopWin applies.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = UserCourseDetailActivity.this.getWindow().getAttributes();
                attributes.alpha = 1.0f;
                UserCourseDetailActivity.this.getWindow().setAttributes(attributes);
            }
        });

        // The pager keeps up to five pages on each side of the current one instead of destroying
        // them, so a course with several areas keeps its list fragments alive while the user
        // switches tabs.
        vpContent.setOffscreenPageLimit(5);
    }

    @Override
    public void doBusiness() {
        // The local data shows first; the server's reply adds the expiry of a bought item. Asked
        // once the page has laid out, so the pager holds the local build's pages before the reply
        // rebuilds them (else the pager would show the rebuilt pages, which get no click listener).
        vpContent.post(new Runnable() {
            @Override
            public void run() {
                constructUnitData(SERVER);
            }
        });
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // curUnitData supplies the layout config under data.pages.detail, and the course itself is
        // read from the data provider by its number. serverResData is only read when isServer is
        // true.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        String area_info = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info");
        String questionSet = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list.question_set");
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSet);
        // Everything in the exercise popup comes from question_set: option buttons from
        // area_left.btn_list, the reset confirmation from confirm, and the practice command from
        // area_right.btn_doexercise.
        if(qsJsonObj != null){
            List<PopOptionsBtnBean> btnBeanList = qsJsonObj.getJSONObject("area_left").getJSONArray("btn_list").toJavaList(PopOptionsBtnBean.class);
            // Clearing before addAll stops a second construction, such as the server pass after
            // the local one, from doubling the options.
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);
            JSONObject confirmJsonObj = qsJsonObj.getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();

            JSONObject btnDoexerciseJsonObj = qsJsonObj.getJSONObject("area_right").getJSONObject("btn_doexercise");
            if(btnDoexerciseJsonObj != null){
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");
                JSONObject param = cmd_click.getJSONObject("param");
                // With no param, doexerParam keeps its earlier value, which is null if nothing has
                // set it yet.
                if(param != null){
                    doexerParam = param.toJSONString();
                }
            }
        }
        JSONObject areaInfoJsonObj = JsonUtil.toJSONObject(area_info);

        String defaultHeadBgColor = JsonUtil.getJsonData(areaInfoJsonObj, "color");//头部背景颜色
        // The raw colour value is passed through Pdu.dp.str before parsing, and the result must be
        // a string that Color.parseColor accepts.
        defaultHeadBgColor = Pdu.dp.str(defaultHeadBgColor);

        // The status bar and the header share one colour. Any parse or apply failure is only
        // logged, and both keep what they had.
        try{
            StatusBarUtil.setColor(this, Color.parseColor(defaultHeadBgColor));
            flHeaderContainer.setBackgroundColor(Color.parseColor(defaultHeadBgColor));
        }catch (Exception e){
            LogUtil.e("UserCourseDetailActivity  颜色设置失败");
        }

        String backgroundUrl = JsonUtil.getJsonData(areaInfoJsonObj, "background");
        backgroundUrl = SkbApp.style.iconStr(backgroundUrl);//背景图
        // The background loads asynchronously and is set on the inner header container when ready.
        // Until then the plain colour of the outer container shows.
        Glide.with(SkbApp.getmContext()).load(backgroundUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                llHeaderContainer.setBackground(drawable);
            }
        });

        topbar_btn_left_cmdType = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.white1, ivHeadLeft);

        String btn_share_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.topbar.btn_right.icon");
        btn_share_icon = SkbApp.style.iconStr(btn_share_icon);
        CommonUtil.bindImgWithColor(btn_share_icon, Style.white1, ivShare);

        String expiry_text = JsonUtil.getJsonData(areaInfoJsonObj, "area_expiry.text");
        // Expiry shows only on the server pass, when rt.s is true and rt.d has a non-empty expiry.
        // The text is area_expiry.text followed directly by the expiry value, with no separator.
        // Otherwise the view keeps whatever visibility it already had.
        if (isServer) {
            JSONObject rt = JsonUtil.toJSONObject(serverResData).getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                JSONObject d = rt.getJSONObject("d");
                if (d != null) {
                    String expiry = d.getString("expiry");//有效期限
                    if (!TextUtils.isEmpty(expiry)) {
                        tvValidity.setVisibility(View.VISIBLE);
                        tvValidity.setText(expiry_text+expiry);
                    }
                }
            }
        }

        // The course number comes from the unit's construct param. For example, no "12" makes the
        // data-provider key "p.course.12", whose JSON supplies name, subtitle, discussion group,
        // buttons, notice and areas.
        String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        String courseData = Pdu.dp.get("p.course." + no);
        JSONObject courseDataJsonObj = JsonUtil.toJSONObject(courseData);

        String name = JsonUtil.getJsonData(courseDataJsonObj, "name");
        tvTitle.setText(name);
        String subtitle = JsonUtil.getJsonData(courseDataJsonObj, "subtitle");
        tvSubtitle.setText(subtitle);


        String discussion_group = JsonUtil.getJsonData(courseDataJsonObj, "discussion_group");//讨论群是否需要显示
        if (!TextUtils.isEmpty(discussion_group)) {
            JSONObject discussionGroupJsonObj = JsonUtil.toJSONObject(discussion_group);
            discussionGroupType = JsonUtil.getJsonData(discussionGroupJsonObj, "type");
            discussionGroupValue = JsonUtil.getJsonData(discussionGroupJsonObj, "value.androidkey");
            String btn_right_icon = "";
            // The group type picks between the two icon keys in btn_right. Any other type leaves
            // the icon string empty, but the button is still shown.
            switch (discussionGroupType) {
                case "qq":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.icon_qq");
                    break;
                case "weixin":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.icon_weixin");
                    break;
                default:
                    break;
            }
            btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
            CommonUtil.bindImgWithColor(btn_right_icon, Style.white1, ivHeadRight);

            String btn_right_label = JsonUtil.getJsonData(areaInfoJsonObj, "btn_right.label");
            tvHeadRight.setText(btn_right_label);
            llHeadRight.setVisibility(View.VISIBLE);
        } else {
            llHeadRight.setVisibility(View.GONE);
        }

        // The cache button's label, icon and command are read again on every construction, so a
        // later server pass replaces the local values.
        cache_label = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.label");
        tvCache.setText(cache_label);
        cache_icon = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.icon");
        cache_icon = SkbApp.style.iconStr(cache_icon);
        CommonUtil.bindImgWithColor(cache_icon, Style.white1, ivCache);
        cacheCmdParam = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.cmd_click.param");
        cacheCmdType = JsonUtil.getJsonData(areaInfoJsonObj, "btn_cache.cmd_click.cmdType");

        // Course buttons become tags in their own order. If area_info has a btn_course_introduce
        // entry, one more tag is built from its label, type, icon and content and appended last.
        String btns_list = JsonUtil.getJsonData(courseDataJsonObj, "btns_list");
        List<CourseBtnBean> tagBeanList = new ArrayList<>();
        tagBeanList = JsonUtil.toJSONArray(btns_list).toJavaList(CourseBtnBean.class);
        String introduceinfo = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.detail.area_info.btn_course_introduce");
        LogUtil.e("课程介绍：："+introduceinfo);
        if(!TextUtils.isEmpty(introduceinfo)){
            JSONObject introducedata = JsonUtil.toJSONObject(introduceinfo);
            CourseBtnBean addtag = new CourseBtnBean();
            addtag.label = introducedata.getString("label");
            addtag.type = introducedata.getString("type");
            addtag.icon = introducedata.getString("icon");
            addtag.content = introducedata.getString("content");
            tagBeanList.add(addtag);
        }
        // A new tag adapter is made on each construction, and the tag click listener reads from
        // whichever adapter is current.
        tagAdapter = new MyTagAdapter(tagBeanList);
        tagFlowLayout.setAdapter(tagAdapter);


        // The notice row is shown only when the course has a notice. Its icon comes from the page
        // config, not from the course data.
        String notice = JsonUtil.getJsonData(courseDataJsonObj, "notice");
        if (!TextUtils.isEmpty(notice)) {
            llNotice.setVisibility(View.VISIBLE);
            JSONObject noticeJsonObj = JsonUtil.toJSONObject(notice);
            String noticeTitle = noticeJsonObj.getString("title");
            String noticeContent = noticeJsonObj.getString("content");
            tvNoticeTitle.setText(noticeTitle);
            tvNoticeContent.setText(noticeContent);
            String areaNoticeIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_notice.icon");
            areaNoticeIcon = SkbApp.style.iconStr(areaNoticeIcon);
            CommonUtil.bindImgWithColor(areaNoticeIcon, Style.gray2, ivNoticeIcon);
        } else {
            llNotice.setVisibility(View.GONE);
        }

        String qsAreaList = JsonUtil.getJsonData(courseDataJsonObj, "area_list");
        JSONArray areaListJsonArr = JsonUtil.toJSONArray(qsAreaList);
        List<CourseAreaBean> courseAreaBeanList = areaListJsonArr.toJavaList(CourseAreaBean.class);
        // With zero or one area the tab strip is hidden and the pager shows the single page alone.
        if (courseAreaBeanList.size() <= 1) {
            stlLabel.setVisibility(View.GONE);
        } else {
            stlLabel.setVisibility(View.VISIBLE);
        }
        if (pagerAdapter == null) {
            String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
            // The first build passes the unit key, course number, raw area_list config and the
            // "cs" tag to the adapter. Later builds only swap the area list.
            pagerAdapter = new UserCourseSGPagerAdapter(getSupportFragmentManager(), courseAreaBeanList, unit.unitKey, no, area_list, "cs");
            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setNewData(courseAreaBeanList);
        }
        // Bound again on each pass so the tabs match the area list just set.
        stlLabel.setViewPager(vpContent);
        // Taken after the adapter has been created or updated, so the listener goes to the
        // exercise fragment that the adapter currently returns.
        courseExerListFragment = pagerAdapter.getCourseExerListFragment();
        if (courseExerListFragment != null) {
            courseExerListFragment.setExerListOnClickListener(this);
        }
        passivecmd();
    }

    /**
     * The options argument is not read. Each list fragment that exists is refreshed, and then
     * passivecmd runs as it does after construction.
     */
    @Override
    public void reload(String options) {
        if(pagerAdapter != null){
            UserCourseLiveListFragment courseLiveListFragment = pagerAdapter.getCourseLiveListFragment();
            if(courseLiveListFragment != null){
                courseLiveListFragment.refreshList();
            }
            UserCourseVodListFragment courseVodListFragment = pagerAdapter.getCourseVodListFragment();
            if(courseVodListFragment != null){
                courseVodListFragment.refreshList();
            }
        }
        if(courseExerListFragment != null){
            courseExerListFragment.refreshList();
        }
        passivecmd();
    }

    @OnClick({R.id.ll_share, R.id.ll_head_right, R.id.ll_head_left, R.id.ll_notice,R.id.ll_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cache:
                // The course number is read again at click time and written into the stored cache
                // param. The param is overwritten, so later clicks edit the updated string.
                String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
                cacheCmdParam = Pdu.dp.updateNode(cacheCmdParam, "options.constructParam.no", no);
                Pdu.cmd.run(this,cacheCmdType,cacheCmdParam);
                break;
            case R.id.ll_share:
                // Sharing runs only when the share_course config exists. Otherwise the click does
                // nothing.
                JSONObject share_course = Pdu.dp.getJsonObject("c.other.share_config.share_course");
                if(share_course != null){
                    no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
                    String cmdType = "openWidget";
                    String content = share_course.getString("content");
                    // The title shown on screen replaces the [title] placeholder. For example,
                    // content "Study [title]" with the title "Anatomy" gives "Study Anatomy".
                    content = content.replace("[title]",tvTitle.getText().toString());

                    JSONObject js2 = new JSONObject();
                    js2.put("title",share_course.getString("title"));
                    js2.put("description",content);
                    js2.put("thumbUrl", share_course.getString("img"));
                    // The share URL comes from the configured url and this course's number,
                    // through spellShareUrl.
                    js2.put("shareUrl",CommonUtil.spellShareUrl(this,share_course.getString("url"),no));

                    // The command param has the shape {"widget":"share_page","options":{title,
                    // description, thumbUrl, shareUrl}} and runs as "openWidget".
                    JSONObject js  = new JSONObject();
                    js.put("widget","share_page");
                    js.put("options",js2);

                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }


                break;
            case R.id.ll_head_left:
                //返回
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_head_right:
                // The right button shows for any discussion-group type, but a tap does something
                // only for "qq".
                if ("qq".equals(discussionGroupType)) {
                    joinQQGroup(discussionGroupValue);
                }
                break;
            case R.id.ll_notice:
                // The arrow follows the content: 270 degrees when the notice is collapsed, with
                // the underline shown in place of the text, and 90 degrees when it is expanded,
                // with the underline hidden.
                if (tvNoticeContent.isShown()) {
                    underline.setVisibility(View.VISIBLE);
                    tvNoticeContent.setVisibility(View.GONE);
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this, 270)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivNoticeArrow.setImageDrawable(tint_drawable);
                        }
                    });
                } else {
                    underline.setVisibility(View.GONE);
                    tvNoticeContent.setVisibility(View.VISIBLE);
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this, 90)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivNoticeArrow.setImageDrawable(tint_drawable);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /****************
     * 发起添加群流程
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended to the end of an already URL-encoded query string and passed
        // as the intent's data URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // With no app able to handle the URI, startActivity throws. The catch turns that into
            // an alert and a false result.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    @Override
    public void onExerListClick(String id, String title) {
        // The clicked id is kept for a later reset and also written into the practice command's
        // qvid. Either popup option then acts on this exercise.
        qvNo = id;
        tvPopTitle.setText(title);
        // showPopWin toggles, so a second list click while the popup is open closes it.
        showPopWin();
        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.qvid", id);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Back runs the same command as the top-left button,
        // and the activity closes only if that command closes it.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    /**
     * Takes an Activity and casts it to this class. It throws ClassCastException for any other
     * type, then starts the reset flow on that instance.
     */
    public void reset_data(Activity activity){
        UserCourseDetailActivity mActivity = (UserCourseDetailActivity) activity;
        mActivity.postRestData();
    }

    private void postRestData() {
        // The popup is closed before the request, since it stays open while the confirmation
        // dialog is on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qvid",qvNo);
        loading.start();
        // The reset request sends {"qvid": qvNo} to the "reset_data" API of this unit. The loading
        // indicator is closed in both the response and the error callback.
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    // The server's message is shown whatever the outcome. The exercise list
                    // refreshes only when rt.s is true, and passivecmd runs for any reply that
                    // parses.
                    Alert.open(msg);
                    if(s){
                        if (courseExerListFragment != null) {
                            courseExerListFragment.refreshList();
                        }
                    }
                    passivecmd();
                } else {
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        }, this);
        api.request();
    }

    @Override
    public void onItemClick(int position) {
        // "doexercise" runs the practice command and closes the popup. "reset_data" only opens the
        // confirmation with the stored title and buttons, and the popup stays open until
        // postRestData closes it. Other types are ignored.
        PopOptionsBtnBean popOptionsBtnBean = popOptionsAdapter.getItem(position);
        switch (popOptionsBtnBean.type) {
            case "doexercise":
                Pdu.cmd.run(this,doexerCmdType,doexerParam);
                popupWindow.dismiss();
                break;
            case "reset_data":
                Confirm.open(this,confirmTitle,"",confirmBtns);
                break;
            default:
                break;
        }
    }


    private void showPopWin() {
        // A toggle: a showing popup is dismissed, and the onDismiss listener restores opacity.
        // Otherwise the popup is shown at the bottom of the root layout.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activityUserCourseDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The dim waits 300 ms, which roughly lets the show animation start. The timer fires
            // on an io thread and is observed on the main thread because window attributes must
            // change on the UI thread.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The check matters if the popup is dismissed within the 300 ms.
                            // Without it the dim would be applied after onDismiss had already
                            // restored opacity, and it would stay.
                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams attributes = UserCourseDetailActivity.this.getWindow().getAttributes();
                                attributes.alpha = 0.5f;
                                UserCourseDetailActivity.this.getWindow().setAttributes(attributes);
                            }
                        }
                    });
        }
    }

    /**
     * Turns course buttons into tag views for the header's flow layout, and the flow layout asks
     * it for each tag by position.
     */
    private class MyTagAdapter extends TagAdapter<CourseBtnBean> {

        public MyTagAdapter(List<CourseBtnBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, CourseBtnBean courseDetailTagBean) {
            // A fresh view is inflated for each tag, and the layout's own background drawable is
            // tinted white.
            View view = View.inflate(UserCourseDetailActivity.this, R.layout.item_course_tag, null);
            Drawable tint_drawable = DrawableUtil.tintDrawable(view.getBackground(), Style.white1);
            view.setBackground(tint_drawable);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvText = (TextView) view.findViewById(R.id.tv_text);
            tvText.setTextColor(Style.white1);
            tvText.setTextSize(SkbApp.style.fontsize(24, false));
            tvText.setText(courseDetailTagBean.label);
            // Tags without an icon hide the image, so the label sits alone. Others load the icon
            // through the style's icon resolver, tinted white.
            if (TextUtils.isEmpty(courseDetailTagBean.icon)) {
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                String iconUrl = SkbApp.style.iconStr(courseDetailTagBean.icon);
                CommonUtil.bindImgWithColor(iconUrl, Style.white1, ivIcon);
            }
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popup still showing when its activity is destroyed would leak its window, so it is
        // closed here after the base teardown.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
