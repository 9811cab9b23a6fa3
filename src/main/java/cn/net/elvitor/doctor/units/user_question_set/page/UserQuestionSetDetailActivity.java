/*
 * Shows the detail screen of one question set: a coloured header with title, progress counts and a
 * notice, a tabbed pager of sections, and a bottom popup of actions for an exercise picked in a
 * list fragment. initView styles the views and builds the popup once. onConstructUnitData receives
 * the unit's page JSON and reads the locally stored question-set record, keyed by the "no" field
 * of the unit's construct parameter, to fill the views and build or refresh the pager; the
 * progress totals are summed on an IO thread. Scrolling fades the title bar from transparent to
 * white over the measured header height. Picking an exercise records its id and opens the popup,
 * whose items either run the exercise command or ask for confirmation before a reset request to
 * the server.
 */
package cn.net.elvitor.doctor.units.user_question_set.page;

import android.animation.ArgbEvaluator;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.net.elvitor.doctor.model.PopOptionsBtnBean;
import cn.net.elvitor.doctor.model.QVArrangeBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.ui.adapter.PopOptionsAdapter;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_course.model.CourseAreaBean;
import cn.net.elvitor.doctor.units.user_question_set.adapter.QuestionSGPagerAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.elvitor.doctor.widgets.ObservableScrollView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own scroll listener for the title-bar fade, as the click listener for the popup's
 * option rows, and as the listener for exercise clicks from the list fragment the pager creates.
 */
public class UserQuestionSetDetailActivity extends BaseActivity implements
        ObservableScrollView.ScrollViewListener, RecyclerArrayAdapter.OnItemClickListener,
        UserQuestionExerListFragment.ExerListOnClickListener {
    @BindView(R.id.activity_question_set_detail)
    RelativeLayout activityQuestionSetDetail;
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.rl_head_top)
    RelativeLayout rlHeadTop;
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.title_bar_underline)
    View title_bar_underline;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_label_left2)
    TextView tvLabelLeft2;
    @BindView(R.id.tv_label_middle2)
    TextView tvLabelMiddle2;
    @BindView(R.id.tv_label_right2)
    TextView tvLabelRight2;
    @BindView(R.id.ll_label_right)
    LinearLayout llLabelRight;
    @BindView(R.id.tv_label_left1)
    TextView tvLabelLeft1;
    @BindView(R.id.tv_label_left1_sub)
    TextView tvLabelLeft1Sub;
    @BindView(R.id.tv_label_middle1)
    TextView tvLabelMiddle1;
    @BindView(R.id.tv_label_middle1_sub)
    TextView tvLabelMiddle1Sub;
    @BindView(R.id.tv_label_right1)
    TextView tvLabelRight1;
    @BindView(R.id.tv_label_right1_sub)
    TextView tvLabelRight1Sub;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    /**
     * One evaluator reused on every scroll event to blend ARGB colours by scroll fraction.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Zero until the header's first layout pass, and the scroll listener is only attached after it
     * is set.
     */
    private int headerHeight; //顶部header的高度
    /**
     * Command type and parameter run both by the header's left button and by the system back key.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Resolved once and reused for the notice arrow, which is rotated to 270 degrees when
     * collapsed and 90 degrees when expanded.
     */
    private String back_url;
    private QuestionSGPagerAdapter pagerAdapter;
    private UserQuestionExerListFragment questionExerListFragment;
    private int allConsolidate;
    /**
     * The four totals are written on an IO thread and then read on the main thread by the
     * subscriber that fills the progress labels.
     */
    private int allDone;
    private int allWrong;
    private int allQuestiontotal;
    /**
     * Discussion group type and key; only type "qq" does anything when the right header button is
     * clicked.
     */
    private String discussionGroupType;
    private String discussionGroupValue;
    private PopupWindow popupWindow;
    private TextView tvPopTitle;
    private PopOptionsAdapter popOptionsAdapter;
    /**
     * Command run by the right progress label (ll_label_right).
     */
    private String btn3_cmdType;
    private String btn3_param;
    /**
     * Id of the exercise last clicked in the list, sent as "qvid" in the reset request.
     */
    private String qvNo;
    /**
     * doexerParam is a JSON string that onExerListClick rewrites with the clicked exercise id
     * before the do-exercise command runs.
     */
    private String doexerCmdType;
    private String doexerParam;
    private int screenHeight;
    /**
     * Title and button JSON for the confirmation shown before a reset; both come from
     * pages.detail.confirm.
     */
    private String confirmTitle;
    private String confirmBtns;

    @Override
    public void initData(Bundle savedInstanceState) {
        back_url = SkbApp.style.icon("back");
        // Used to size the popup's option list to 15% of the screen height.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        //初始化控件
        ButterKnife.bind(this, contentView);
        activityQuestionSetDetail.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.white1);
        tvTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvSubtitle.setTextColor(Style.white1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(28, false));
        // The validity line is shown at 30% opacity and only made visible when the server reply
        // carries an expiry.
        tvValidity.setAlpha(0.3f);
        tvValidity.setTextColor(Style.white1);
        tvValidity.setTextSize(SkbApp.style.fontsize(28, false));
        tvHeadRight.setTextColor(Style.white1);
        tvHeadRight.setTextSize(SkbApp.style.fontsize(20, false));
        tvLabelLeft2.setTextColor(Style.white1);
        tvLabelLeft2.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelMiddle2.setTextColor(Style.white1);
        tvLabelMiddle2.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelRight2.setTextColor(Style.white1);
        tvLabelRight2.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelLeft1.setTextColor(Style.white1);
        tvLabelLeft1Sub.setTextColor(Style.white1);
        tvLabelMiddle1.setTextColor(Style.white1);
        tvLabelMiddle1Sub.setTextColor(Style.white1);
        tvLabelRight1.setTextColor(Style.white1);
        tvLabelRight1Sub.setTextColor(Style.white1);
        tvNoticeTitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvNoticeTitle.setTextColor(Style.gray1);
        tvNoticeContent.setTextSize(SkbApp.style.fontsize(22, false));
        tvNoticeContent.setTextColor(Style.gray2);
        tvNoticeContent.setBackgroundColor(Style.gray6);
        underline.setBackgroundColor(Style.gray4);
        // Progress numbers use size 48 with size-24 suffixes beside them, e.g. "31" followed by
        // "%".
        tvLabelLeft1.setTextSize(SkbApp.style.fontsize(48, false));
        tvLabelLeft1Sub.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelMiddle1.setTextSize(SkbApp.style.fontsize(48, false));
        tvLabelMiddle1Sub.setTextSize(SkbApp.style.fontsize(24, false));
        tvLabelRight1.setTextSize(SkbApp.style.fontsize(48, false));
        tvLabelRight1Sub.setTextSize(SkbApp.style.fontsize(24, false));

        //获取header高度
        flHeaderContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call, so the height is read only once.
                        flHeaderContainer.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        headerHeight = flHeaderContainer.getHeight(); //获取高度
                        // The listener is attached only now, so scroll fading never runs while
                        // headerHeight still holds its initial zero.
                        scrollview.setScrollViewListener(UserQuestionSetDetailActivity.this);
                    }
                });
        tv_head_title.setTextSize(SkbApp.style.fontsize(36, false));
        // Fully transparent white; onScrollChanged fades the bar title in as the header scrolls
        // away.
        tv_head_title.setTextColor(0x00ffffff);
        //转换箭头
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(UserQuestionSetDetailActivity.this, 270))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivNoticeArrow.setImageDrawable(tint_drawable);
                    }
                });

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Tab text is gray1 normally and themeA1 when selected, matching the indicator colour.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        //设置pop window
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = viewPopExerOptions.findViewById(R.id.erv_btn);

        //init ui
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // Fixed list height, e.g. a 1920 px screen gives (int)(1920 * 0.15) = 288 px, so longer
        // option lists scroll inside the popup.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));
        // Gray4 divider, 1 px thick, inset 44 dp on the left and 0 on the right.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44), 0);
        ervBtn.addItemDecoration(itemDecoration);

        // On the first initView the adapter is null, so it is created and attached to the list
        // here; its rows are filled later by onConstructUnitData.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        popOptionsAdapter.setOnItemClickListener(this);

        // Full-width popup sized to its content; being focusable and outside-touchable lets a tap
        // outside or the back key dismiss it, over a translucent black background.
        popupWindow = new PopupWindow(viewPopExerOptions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);

        // Undoes the 50% window dimming that showPopWin applies, whatever way the popup was
        // closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = UserQuestionSetDetailActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                UserQuestionSetDetailActivity.this.getWindow().setAttributes(params);
            }
        });


        // Keeps up to five pages on each side of the current one attached, so neighbouring section
        // fragments are not torn down while swiping.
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

    /**
     * Fills the screen from the page JSON in data; when isServer is true, response is the server
     * reply and is read only for the expiry. Reading order is popup buttons, header colours and
     * images, title-bar buttons, expiry, progress labels, title and discussion group from the
     * local record, notice, pager, and finally the progress sums.
     */
    @Override
    public void onConstructUnitData(String data, boolean isServer, String response) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(data);
        if (pbUnitDataJsonObj != null) {
            JSONObject dataJsonObj = pbUnitDataJsonObj.getJSONObject("data");
            // Walks data.pages.detail.confirm directly, so that node must be present whenever the
            // page JSON parses.
            JSONObject confirmJsonObj = dataJsonObj.getJSONObject("pages").getJSONObject("detail").getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }
        String area_info = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_info");
        String questionSet = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSet);
        if (qsJsonObj != null) {
            // The popup rows are cleared and refilled on every build, so repeated builds do not
            // duplicate options.
            List<PopOptionsBtnBean> btnBeanList = qsJsonObj.getJSONObject("area_left").getJSONArray("btn_list").toJavaList(PopOptionsBtnBean.class);
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);
            //解析btn_doexercise特殊按钮
            JSONObject btnDoexerciseJsonObj = qsJsonObj.getJSONObject("area_right").getJSONObject("btn_doexercise");
            if (btnDoexerciseJsonObj != null) {
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");
                JSONObject param = cmd_click.getJSONObject("param");
                if (param != null) {
                    doexerParam = param.toJSONString();
                }
            }
        }
        //顶部区域数据显示
        JSONObject areaInfoJosnObj = JsonUtil.toJSONObject(area_info);
        //解析顶部背景色：外层目的：控制手机顶部色条;内部负责外部容器颜色
        String defaultHeadBgColor = JsonUtil.getJsonData(areaInfoJosnObj, "color");
        // A non-empty colour value is resolved through Pdu.dp.str before parsing.
        if(!TextUtils.isEmpty(defaultHeadBgColor)){
            defaultHeadBgColor =  Pdu.dp.str(defaultHeadBgColor);
        }
        // A colour string sets both the status bar and the header container; with none, both fall
        // back to themeA1.
        if (defaultHeadBgColor != null) {
            StatusBarUtil.setColor(this, Color.parseColor(defaultHeadBgColor));
            flHeaderContainer.setBackgroundColor(Color.parseColor(defaultHeadBgColor));
        } else {
            StatusBarUtil.setColor(this, Style.themeA1);
            flHeaderContainer.setBackgroundColor(Style.themeA1);
        }

        //解析背景图
        String backgroundUrl = JsonUtil.getJsonData(areaInfoJosnObj, "background");
        backgroundUrl = SkbApp.style.iconStr(backgroundUrl);
        // The header background image is set only when the bitmap arrives, so the colour above
        // shows until then.
        Glide.with(SkbApp.getmContext()).load(backgroundUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                llHeaderContainer.setBackground(drawable);
            }
        });
        //解析标题栏区域
        //解析返回按钮
        topbar_btn_left_cmdType = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.cmd_click.param");
        String btn_left_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.white1, ivHeadLeft);
        //解析分享按钮
        String btn_share_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.topbar.btn_right.icon");
        btn_share_icon = SkbApp.style.iconStr(btn_share_icon);
        CommonUtil.bindImgWithColor(btn_share_icon, Style.white1, ivTopRight);
        //解析有效期
        String expiry_text = JsonUtil.getJsonData(areaInfoJosnObj, "area_expiry.text");
        // Only a server build can show the expiry: the reply must have rt.s true and a non-empty
        // rt.d.expiry, which is appended to the configured label text.
        if (isServer) {
            JSONObject rt = JsonUtil.toJSONObject(response).getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                JSONObject d = rt.getJSONObject("d");
                if (d != null) {
                    String expiry = d.getString("expiry");
                    if (!TextUtils.isEmpty(expiry)) {
                        tvValidity.setVisibility(View.VISIBLE);
                        tvValidity.setText(expiry_text + expiry);
                    }
                }
            }
        }

        //解析状态标签
        String btn1_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn1.label");
        String btn2_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn2.label");
        String btn3_label = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.label");
        //解析标签的cmdType，作为点击事件
        btn3_cmdType = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.cmd_click.cmdType");
        btn3_param = JsonUtil.getJsonData(areaInfoJosnObj, "area_process.btn3.cmd_click.param");
        tvLabelLeft2.setText(btn1_label);
        tvLabelMiddle2.setText(btn2_label);
        tvLabelRight2.setText(btn3_label);
        // The question-set number comes from the construct parameter and selects the local record,
        // e.g. no "12" reads key "p.question_set.12".
        String jsonData = unit.constructParam;
        String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData),"no");
        String questionSetData = Pdu.dp.get("p.question_set." + no);
        JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);
        String name = JsonUtil.getJsonData(questionSetDataJsonObj,"name");
        tvTitle.setText(name);
        tv_head_title.setText(name);
        String subtitle = JsonUtil.getJsonData(questionSetDataJsonObj, "subtitle");
        tvSubtitle.setText(subtitle);
        String discussion_group = JsonUtil.getJsonData(questionSetDataJsonObj, "discussion_group");
        if (!TextUtils.isEmpty(discussion_group)) {
            ivHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.VISIBLE);
            JSONObject discussionGroupJsonObj = JsonUtil.toJSONObject(discussion_group);
            discussionGroupType = JsonUtil.getJsonData(discussionGroupJsonObj, "type");
            discussionGroupValue = JsonUtil.getJsonData(discussionGroupJsonObj, "value.androidkey");
            String btn_right_icon = "";
            // The icon is chosen by group type; any type other than "qq" or "weixin" leaves an
            // empty icon name for iconStr.
            switch (discussionGroupType) {
                case "qq":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.icon_qq");
                    break;
                case "weixin":
                    btn_right_icon = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.icon_weixin");
                    break;
            }
            btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
            CommonUtil.bindImgWithColor(btn_right_icon, Style.white1, ivHeadRight);
            String btn_right_label = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.label");
            tvHeadRight.setText(btn_right_label);

            String btn_right_type = JsonUtil.getJsonData(areaInfoJosnObj, "btn_right.type");
        } else {
            // INVISIBLE rather than GONE keeps the right side of the header laid out the same with
            // or without a group.
            ivHeadRight.setVisibility(View.INVISIBLE);
            tvHeadRight.setVisibility(View.INVISIBLE);
        }

        //解析公告区域
        String notice = JsonUtil.getJsonData(questionSetDataJsonObj, "notice");
        // The notice title and content come from the local record, while the icon comes from the
        // page JSON; the content's visibility is toggled in onClick.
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

        //解析是否有专业标签模块
        String qsAreaList = JsonUtil.getJsonData(questionSetDataJsonObj, "area_list");
        JSONArray areaListJsonArr = JsonUtil.toJSONArray(qsAreaList);
        List<CourseAreaBean> courseAreaBeanList = areaListJsonArr.toJavaList(CourseAreaBean.class);
        //存放专业标签，模块解析，和开始考试解析的json
        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_list");
        String area_exam_doexam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail.area_exam_doexam");
        // The page's area_list and area_exam_doexam nodes are bundled under "question_set" and
        // "exam_doexam" and handed to the pager adapter as one JSON string.
        JSONObject areaJsonObject = new JSONObject();
        areaJsonObject.put("question_set", JsonUtil.toJSONObject(area_list));
        areaJsonObject.put("exam_doexam", JsonUtil.toJSONObject(area_exam_doexam));

        // The first build creates the adapter; later builds only hand it the new tab list through
        // setNewData.
        if (pagerAdapter == null) {
            pagerAdapter = new QuestionSGPagerAdapter(getSupportFragmentManager(), courseAreaBeanList, unit.unitKey, no,
                    areaJsonObject.toJSONString(), "qs");
            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setNewData(courseAreaBeanList);
        }
        stlLabel.setViewPager(vpContent);
        // The click listener is set again after every build, since the adapter may return a new or
        // null list fragment.
        questionExerListFragment = pagerAdapter.getQuestionExerListFragment();
        if (questionExerListFragment != null) {
            questionExerListFragment.setExerListOnClickListener(this);
        }

        // The per-exercise rows for this question set are loaded and summed off the main thread,
        // and an empty number gives an empty list. The totals are reset first so a reload does not
        // add onto the previous sums.
        Observable.create(new Observable.OnSubscribe<List<QVArrangeBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeBean>> subscriber) {
                List<QVArrangeBean> qvArrangeList;
                if (!TextUtils.isEmpty(no)) {
                    qvArrangeList = CommonUtil.getQVArrangeList(no);
                } else {
                    qvArrangeList = new ArrayList<>();
                }

                allConsolidate = 0;
                allDone = 0;
                allWrong = 0;
                allQuestiontotal = 0;
                for (int i = 0; i < qvArrangeList.size(); i++) {
                    QVArrangeBean qvArrangeBean = qvArrangeList.get(i);
                    allConsolidate += qvArrangeBean.consolidate;
                    allDone += qvArrangeBean.done;
                    allWrong += qvArrangeBean.wrong;
                    allQuestiontotal += qvArrangeBean.questiontotal;
                }
                subscriber.onNext(qvArrangeList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<QVArrangeBean>>() {
                    @Override
                    public void call(List<QVArrangeBean> qvArrangeList) {
                        //显示每项的统计数
                        int doneProgress = (int) (allDone * 100.0 / allQuestiontotal + 0.5);
                        tvLabelLeft1.setText(doneProgress + "");
                        tvLabelLeft1Sub.setText("%");
                        tvLabelMiddle1.setText(allDone + "");
                        tvLabelMiddle1Sub.setText("/" + allQuestiontotal);
                        // The right label shows consolidated over wrong, e.g. 5 and 12 display as
                        // "5" and "/12".
                        tvLabelRight1.setText(allConsolidate + "");
                        tvLabelRight1Sub.setText("/" + allWrong);
                    }
                });
        passivecmd();
    }

    /**
     * Rebuilds from local data only, so the expiry from a server reply is not fetched again, then
     * refreshes the exercise list.
     */
    @Override
    public void reload(String data) {
        constructUnitData(LOCAL);
        if (questionExerListFragment != null) {
            questionExerListFragment.refreshList();
        }
        passivecmd();
    }


    /**
     * Routes the header, notice, progress-label and share clicks.
     */
    @OnClick({R.id.ll_head_left, R.id.ll_notice, R.id.ll_label_right,
            R.id.ll_head_right, R.id.ll_top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                Pdu.cmd.run(UserQuestionSetDetailActivity.this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_head_right:
                // Only the "qq" group type opens anything; the result of the join attempt is not
                // used.
                if ("qq".equals(discussionGroupType)) {
                    boolean b = joinQQGroup(discussionGroupValue);
                }
                break;
            case R.id.ll_label_right:
                Pdu.cmd.run(this, btn3_cmdType, btn3_param);
                break;
            case R.id.ll_notice:
                // Toggles the notice: when the content is showing it is hidden, the underline is
                // shown and the arrow returns to 270 degrees; otherwise the content opens and the
                // arrow turns to 90 degrees.
                if (tvNoticeContent.isShown()) {
                    underline.setVisibility(View.VISIBLE);
                    tvNoticeContent.setVisibility(View.GONE);
                    //转换箭头
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(UserQuestionSetDetailActivity.this, 270))
                            .into(new SimpleTarget<Bitmap>() {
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
                    Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(UserQuestionSetDetailActivity.this, 90))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                    ivNoticeArrow.setImageDrawable(tint_drawable);
                                }
                            });
                }
                break;
            case R.id.ll_top_right:
                //  获取分享配置中的内容
                JSONObject share_questionset = Pdu.dp.getJsonObject("c.other.share_config.share_questionset");
                if(share_questionset != null){
                    String title =  share_questionset.getString("title");
                    // The "[title]" placeholder in the configured title is replaced by the
                    // question set's displayed name.
                    title = title.replace("[title]",tvTitle.getText().toString());
                    String no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
                    String  cmdType = "openWidget";
                    //  对分享的内容进行封装
                    JSONObject js2 = new JSONObject();
                    js2.put("title",title);
                    js2.put("description",share_questionset.getString("content"));
                    js2.put("thumbUrl",share_questionset.getString("img"));

                    // The share link is built from the configured url and this question set's
                    // number.
                    js2.put("shareUrl", CommonUtil.spellShareUrl(this,share_questionset.getString("url"), no));
                    //  对分享内容进行最后封装
                    JSONObject js = new JSONObject();
                    js.put("widget","share_page");
                    js.put("options",js2);
                    //  调用共享界面
                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }
                break;
        }
    }

    /**
     * Starts an activity for a fixed URI with the group key appended at the end. If no installed
     * app handles the URI, startActivity throws, an alert is shown, and false is returned.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
        }
        return false;
    }

    // 返回按钮
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(UserQuestionSetDetailActivity.this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed so its window does not outlive the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int bgColor;
        int imgColor;
        int underlineColor;
        int titleColor;
        if (y <= 0) {   //设置标题的背景颜色
            bgColor = 0x00ffffff;
            imgColor = Style.white1;
            underlineColor = 0x00ffffff;
            titleColor = 0x00ffffff;
        } else if (y > headerHeight) { //滑动超过header高度
            bgColor = Style.white1;
            imgColor = Style.gray2;
            underlineColor = Style.gray4;
            titleColor = Style.gray2;
        } else { //在header范围内按滑动比例渐变颜色
            bgColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, 0x00ffffff, Style.white1);
            imgColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, Style.white1, Style.gray2);
            underlineColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, 0x00ffffff, Style.gray4);
            titleColor = (int) evaluator.evaluate(y * 1.0f / headerHeight, 0x00ffffff, Style.gray2);
        }
        rlHeadTop.setBackgroundColor(bgColor);
        Drawable drawable = ivHeadLeft.getDrawable();
        // The back icon loads asynchronously, so it may not have a drawable yet and is then left
        // untinted.
        if (drawable != null) {
            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, imgColor);
            ivHeadLeft.setImageDrawable(tint_drawable);
        }
        title_bar_underline.setBackgroundColor(underlineColor);
        tv_head_title.setTextColor(titleColor);
    }

    @Override
    public void onExerListClick(String id, String title) {
        qvNo = id;
        tvPopTitle.setText(title);
        showPopWin();
        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.qvid", id);
    }

    /**
     * Casts the given activity to this class, so any other activity throws ClassCastException.
     */
    public void reset_data(Activity activity) {
        UserQuestionSetDetailActivity mActivity = (UserQuestionSetDetailActivity) activity;
        mActivity.postRestData();
    }

    /**
     * Closes the popup and posts the last clicked exercise id as "qvid" to this unit's reset_data
     * API while the loading indicator runs.
     */
    private void postRestData() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qvid", qvNo);
        loading.start();
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    // The server's message is shown whether or not the reset succeeded; the list
                    // is refreshed only when rt.s is true, while passivecmd runs either way.
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s && questionExerListFragment != null) {
                        questionExerListFragment.refreshList();
                    }
                    passivecmd();
                } else {
                    // An unparseable reply shows a fixed busy message instead.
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
        // The row's type decides the action; types other than these two are ignored.
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                // The popup closes after the exercise command has run.
                popupWindow.dismiss();
                break;
            case "reset_data":
                // The reset itself is not sent here; the popup stays open behind the confirmation
                // built from confirmTitle and confirmBtns.
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }

    /**
     * Toggles the popup. When opening, it is anchored at the bottom centre of the root layout, and
     * the window is dimmed to 50% after 300 ms.
     */
    private void showPopWin() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activityQuestionSetDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Dims only if the popup is still open, so closing it within the 300
                            // ms delay does not leave the screen dimmed after onDismiss has run.
                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams params = UserQuestionSetDetailActivity.this.getWindow().getAttributes();
                                params.alpha = 0.5f;
                                UserQuestionSetDetailActivity.this.getWindow().setAttributes(params);
                            }
                        }
                    });
        }
    }
}
