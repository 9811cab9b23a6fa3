/*
 * Shows a course center screen: a top bar titled with the current subject, a header with the count
 * of owned courses that opens MyCourseActivity, an optional banner and a list of courses for the
 * current subject. constructUnitData runs when the activity is created, when the fragment is shown
 * again and on reload, and onConstructUnitData does work only when its isServer flag is true. That
 * callback fills views from page JSON and loads banners and builds the course list on io threads.
 * On the main thread it then stores the list and calls setLiveStatus. setLiveStatus asks the
 * server which courses are live, updates live flags and participant counts, passes the list to the
 * adapter and stops the refresh spinner. initView must run before any of this because it creates
 * the list and adapter that the later steps use.
 */
package cn.net.elvitor.doctor.units.user_course_center.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.ADBannerBean;
import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.model.LiveCourseBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.base.BaseMainFragment;
import cn.net.elvitor.doctor.ui.adapter.UserCourseCenterAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click and refresh listener: onClick dispatches by view id, and onRefresh
 * only repeats the live status request.
 */
public class UserCourseCenterFragment extends BaseMainFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used when printing the live info response.
     */
    public static String TAG="xy";
    private View view;

    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;//头布局
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;//头布局标题
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;//我的课程  tittle
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;//已获得0个课程 副标题
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.erv_course)
    RecyclerView ervCourse;
    @BindView(R.id.ll_course_area)
    LinearLayout llCourseArea;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.fragment_user_course_center)
    LinearLayout fragmentUserCourseCenter;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.banner_guide_content)
    BGABanner homebanner;
    /**
     * Screen width in pixels, read in onCreateView and used by initView to size the banner.
     */
    private int screenWidth;


    /**
     * Command type and param JSON run when a list row is clicked; both come from
     * area_list.cmd_listclick in onConstructUnitData.
     */
    private String cmdListClickCmdType;
    /**
     * Rewritten on each row click with the clicked course number, and the rewritten string is
     * kept, so the next click overwrites the same node.
     */
    private String cmdListClickParam;

    /**
     * Raw JSON string of the mycourse page, passed to MyCourseActivity as an extra.
     */
    private String mycourse;
    private String btnLeftCmdType;

    private String btnLeftParam;
    /**
     * Replaced on the main thread by each list the course loader delivers; row clicks and
     * setLiveStatus read this field.
     */
    private List<CourseBean> courseBeanList;
    private UserCourseCenterAdapter adapter;
    /**
     * Kept so the previous empty view can be removed from fl before a new one is added, which
     * stops repeated loads from stacking empty views.
     */
    private View emptyView;
    private String btnLeftIcon;
    /**
     * Live course numbers from the last successful live info response; null until then, and passed
     * to MyCourseActivity.
     */
    private String[] liveArr;
    private String[] particArr;
    /**
     * Read from the unit's construct param; the value "my" makes setLiveStatus open
     * MyCourseActivity once, after which it is set to an empty string.
     */
    private String type;
    List<LiveCourseBean> list_live;
    private String topbarTitle;

    /**
     * Inflates without a parent, binds the annotated views and reads the screen width; the views
     * are only styled later, in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_course_center, null);
        ButterKnife.bind(this, view);

        initData();

        return view;
    }

    /**
     * initView runs first because it creates courseBeanList and the adapter that
     * onConstructUnitData and setLiveStatus use.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.baseUnit.constructParam),"type");
        constructUnitData();
    }

    /**
     * Each time the fragment becomes visible, type is read again, so a construct param with type
     * "my" can open the my-course page again, and the data is reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            type = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.baseUnit.constructParam),"type");
            constructUnitData();
        }


    }

    private void initData() {
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Wires the click listeners, styles views with theme colors and font sizes, sets up the list
     * and its adapter, and sizes the banner.
     */
    private void initView() {
        llCourseArea.setOnClickListener(this);
        llTopbarLeft.setOnClickListener(this);

        courseBeanList = new ArrayList<>();
        list_live = new ArrayList<>();

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor(Style.gray2);
        llCourseArea.setBackgroundColor(Style.white1);

        fragmentUserCourseCenter.setBackgroundColor(Style.gray5);
        underline.setBackgroundColor(Style.gray4);

        ervCourse.setBackgroundColor(Style.gray5);

        String back_url = SkbApp.style.icon("back");
        // The back icon is loaded as a bitmap, rotated 180 degrees and tinted gray2, so it serves
        // as the right-pointing arrow of the course area.
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(activity, 180f)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivArrowR.setImageDrawable(tint_drawable);
            }
        });

        // Vertical scrolling of the list itself is turned off, so its rows move only with the view
        // that contains it.
        ervCourse.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        srl.setColorSchemeColors(Style.themeA1);
        srl.setOnRefreshListener(this);


        // 12 dp of spacing between rows, converted to pixels for the current screen density.
        ervCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(activity, 12f)));
        // The adapter starts with the empty list created above; later lists reach it through
        // setData in setLiveStatus.
        adapter = new UserCourseCenterAdapter(activity, courseBeanList);
        ervCourse.setAdapter(adapter);

        adapter.setOnItemClickListener(new UserCourseCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the courseBeanList field, the list last delivered by the course
                // loader.
                CourseBean item = courseBeanList.get(position);

                // updateNode writes the course number into options.constructParam.no and returns
                // the new JSON string, which becomes the param for the command.
                cmdListClickParam = Pdu.dp.updateNode(cmdListClickParam, "options.constructParam.no", item.no);
                Pdu.cmd.run(activity, cmdListClickCmdType, cmdListClickParam);
            }
        });




        // The banner height keeps the configured aspect ratio at full screen width. Example: a
        // config of 750 by 300 gives a ratio of 2.5, so a 1080 pixel wide screen gets a 432 pixel
        // tall banner. Without a course_banner node the layout height is left as it is.
        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.course_banner");
        if (bannerJsonObj != null) {
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            float ratio = (float) width * 1.0f / (float) height;
            float bannerHeight = screenWidth/ratio;
            ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
            layoutParams.height = (int) bannerHeight;
            homebanner.setLayoutParams(layoutParams);

        }
    }

    /**
     * Loads banner items for the current subject group on an io thread and shows them on the main
     * thread. The banner is hidden when no item matches or no banner config exists.
     */
    private void bindPublicPoolData() {

        Observable.create(new Observable.OnSubscribe<List<ADBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<ADBannerBean>> subscriber) {

                String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");

                JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.course_banner");


                List<ADBannerBean> bannerDatas = new ArrayList<>();
                if (bannerJsonObj != null) {

                    JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
                    int width = configJsonObj.getIntValue("width");
                    int height = configJsonObj.getIntValue("height");
                    float ratio = (float) width * 1.0f / (float) height;
                    // This code runs on the io thread, so the new height is applied through
                    // runOnUiThread, because views must be changed on the main thread.
                    int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                    final float bannerHeight = screenWidth/ratio;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
                            layoutParams.height = (int) bannerHeight;
                            homebanner.setLayoutParams(layoutParams);
                        }
                    });



                    // Banner items come from the datas array of the same node.
                    bannerDatas = bannerJsonObj.getJSONArray("datas").toJavaList(ADBannerBean.class);


                    // Keeps only items whose sg_key equals the user's subject group key. After a
                    // removal, i is stepped back so that the item shifted into slot i is also
                    // checked. Example: for keys a, b, a with group a, b at index 1 is removed, i
                    // returns to 0 and then 1, and the second a is kept.
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        String sg_key = bannerDatas.get(i).sg_key;
                        if (!subjectGroupKey.equals(sg_key)) {
                            bannerDatas.remove(i);
                            i--;
                        }

                    }

                    subscriber.onNext(bannerDatas);
                }else{
                    // With no banner config an empty list is emitted, which hides the banner.
                    subscriber.onNext(bannerDatas);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ADBannerBean>>() {
            @Override
            public void call(List<ADBannerBean> bannerDatas) {
                // Runs on the main thread. Image URLs are collected in the same order as
                // bannerDatas, so a clicked position maps back to its item.
                if(bannerDatas.size()>0){
                    List<String> imagelist = new ArrayList<>();
                    for (int i = 0; i <bannerDatas.size() ; i++) {
                        imagelist.add(bannerDatas.get(i).img);
                    }

                    homebanner.setVisibility(View.VISIBLE);
                    homebanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

                            // Each banner page loads its image URL with Picasso.
                            Picasso.with(activity).load(model).into(itemView);
                        }
                    });

                    // Auto play is turned on only when there are at least two images.
                    homebanner.setAutoPlayAble(imagelist.size() > 1);
                    homebanner.setData(imagelist, Arrays.asList("", "", ""));
                    homebanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                            // Items without a click node do nothing. For the others, the command
                            // param is built from unitKey, options and action, and the command is
                            // run.
                            ADBannerBean homeBannerBean =  bannerDatas.get(position);
                            if(homeBannerBean.click !=null){
                                String cmdType = homeBannerBean.click.cmdType;
                                String unitKey = homeBannerBean.click.param.unitKey;
                                String action = homeBannerBean.click.param.action;
                                Object options = homeBannerBean.click.param.options;

                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(activity, cmdType, param);
                            }


                        }
                    });

                }else{
                    homebanner.setVisibility(View.GONE);

                }
            }
        });
    }


    /**
     * Acts only when isServer is true; the result argument is not read. Starts the refresh
     * spinner, which is stopped on the empty-list path, by the live info response or by its error.
     */
    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {

        if (isServer) {
            srl.setRefreshing(true);

            // Banner loading runs alongside the rest of this method on its own io thread.
            bindPublicPoolData();

            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
            // Page definitions are nested JSON strings, so each level is read as a string and then
            // parsed again.
            String main = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main");

            mycourse = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse");

            JSONObject mainJsonObj = JsonUtil.toJSONObject(main);

            String topData = JsonUtil.getJsonData(mainJsonObj, "topbar");
            JSONObject topObj = JsonUtil.toJSONObject(topData);

            btnLeftCmdType = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.cmdType");
            btnLeftParam = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.param");
            // The top bar title is the current subject's name; without a subject the title keeps
            // its previous text.
            SubjectBean subjectBean = CommonUtil.getSubject();
            if(subjectBean!=null){
                topbarTitle = subjectBean.name;
                tvTopbarTitle.setText(topbarTitle);
            }

            btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
            // The icon name from the page JSON is turned into an icon string, which is then bound
            // tinted gray2.
            btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);

            barLayout.setVisibility(View.VISIBLE);
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
            llTopbarLeft.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the right area's space, so the title stays in place.
            llTopbarRight.setVisibility(View.INVISIBLE);
            topbarUnderline.setVisibility(View.VISIBLE);


            String areaMycourseLabel = JsonUtil.getJsonData(mainJsonObj, "area_mycourse.label");
            tvTitle.setText(areaMycourseLabel);


            String area_list = JsonUtil.getJsonData(mainJsonObj, "area_list");
            JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);

            String noitem = JsonUtil.getJsonData(areaListJsonObj, "noitem");
            if (emptyView != null) {
                fl.removeView(emptyView);
            }
            // The empty view text comes from area_list.noitem; it sits in fl, which is shown only
            // when the delivered list is empty.
            emptyView = CommonUtil.getEmptyView(noitem);
            fl.addView(emptyView);

            cmdListClickCmdType = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.cmdType");
            cmdListClickParam = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.param");


            // The count covers every course in p.user.virtual_goods.course, not only the current
            // subject's courses shown below. Example: three owned courses give 已获得3个课程, and a
            // missing array gives 0.
            JSONArray courseJsonArr = Pdu.dp.getJsonArray("p.user.virtual_goods.course");

            if (courseJsonArr == null) {
                tvSubtitle.setText("已获得0个课程");
            } else {
                tvSubtitle.setText("已获得" + courseJsonArr.size() + "个课程");
            }



            // Builds the course list on an io thread from stored course data and emits it once to
            // the main thread.
            Observable.create(new Observable.OnSubscribe<List<CourseBean>>() {
                @Override
                public void call(Subscriber<? super List<CourseBean>> subscriber) {
                    String liveLabel = JsonUtil.getJsonData(areaListJsonObj, "live.label");
                    String participantsLabel = JsonUtil.getJsonData(areaListJsonObj, "participants.text");
                    //课程没有解锁时的文字
                    String statusText1 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text1");
                    //课程解锁时的文字
                    String statusText2 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text2");
                    //课程没有解锁时的文字（身份限制）
                    String statusText3 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text3");
                    //分享课程没有解锁时的文字
                    String statusText4 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text4");
                    //优惠券
                    String courserCouponIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.icon");
                    String couponIcon = SkbApp.style.iconStr(courserCouponIcon);
                    String couponLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.label");
                    //邮寄
                    String courserExpressIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.express.icon");
                    String expressIcon = SkbApp.style.iconStr(courserExpressIcon);
                    String expressLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.express.label");

                    //当前选择的科目
                    String subjectKey = Pdu.dp.get("p.user.setting.subject");

                    // Without a course order, the current list is emitted unchanged.
                    JSONArray courseOrderJsonArr = Pdu.dp.getJsonArray("p.course_order");
                    if (courseOrderJsonArr == null) {
                        subscriber.onNext(courseBeanList);
                    } else {
                        if (isServer) {
                            final List<CourseBean> newCourseBeanList = new ArrayList<>();
                            JSONObject virtual_goods = Pdu.dp.getJsonObject("p.user.virtual_goods");
                            JSONObject courseObj = Pdu.dp.getJsonObject("p.course");
                            // Stored in a field because checkQualification reads it for product
                            // courses.
                            qualification = Pdu.dp.
                                    getJsonObject("p.user.qualification");


                            // The list follows the order of the keys in p.course_order.
                            for (int i = 0; i < courseOrderJsonArr.size(); i++) {
                                String courseOrderKey = courseOrderJsonArr.getString(i);
                                if (courseObj != null) {
                                    CourseBean courseBean = JsonUtil.toJSONObject(courseObj.getJSONObject(courseOrderKey), CourseBean.class);

                                    // Only courses whose subject_key contains the current subject
                                    // key are labeled and added; the others are dropped.
                                    boolean flag = courseBean.subject_key.contains(subjectKey);


                                    if (flag) {
                                        courseBean.liveLabel = liveLabel;
                                        courseBean.participantsLabel = participantsLabel;
                                        courseBean.couponIcon = couponIcon;
                                        courseBean.couponLabel = couponLabel;
                                        courseBean.expressIcon = expressIcon;
                                        courseBean.expressLabel = expressLabel;

                                        // Status 4 always pairs with the unlocked text, text2.
                                        // Status 2 marks a free or share course that is not
                                        // unlocked, 3 an identity limit, and 1 a product that is
                                        // not purchased. A usability value not listed here leaves
                                        // status and text as read from JSON.
                                        switch (courseBean.usability) {

                                            case "free":
                                                //不是VIP课程 需要判断是否解锁

                                                boolean isAdd = checkVirtualGoods(virtual_goods, "course", courseBean.no);
                                                // Unlocked when the course number appears in the
                                                // virtual goods course array.
                                                if (isAdd) {
                                                    courseBean.status = 4;
                                                    courseBean.statusText = statusText2;
                                                } else {
                                                    courseBean.status = 2;
                                                    courseBean.statusText = statusText1;
                                                }
                                                break;

                                            case "identity":
                                                //身份限制 需要判断是否解锁
                                                boolean isAdd2 = checkQualification(courseObj, "course", courseBean.no);
                                                // Status 4 needs both conditions: the qualification
                                                // chain must pass and the course must be in the
                                                // virtual goods. Otherwise the text is the identity
                                                // name followed by text3.
                                                if (isAdd2) {

                                                    boolean isAdd3 = checkVirtualGoods(virtual_goods, "course", courseBean.no);
                                                    if (isAdd3) {
                                                        courseBean.status = 4;
                                                        courseBean.statusText = statusText2;
                                                    } else {
                                                        courseBean.status = 3;
                                                        courseBean.statusText = courseBean.identity_name + statusText3;
                                                    }
                                                } else {
                                                    courseBean.status = 3;
                                                    courseBean.statusText = courseBean.identity_name + statusText3;
                                                }

                                                break;


                                            case "product":
                                                //VIP课程 需要判断产品是否购买

                                                boolean isAdd3 = checkQualification(courseObj, "course", courseBean.no);
                                                // If the qualification chain passes, the course is
                                                // unlocked. Otherwise the text is the price of the
                                                // first case marked default, so an amount of 99
                                                // gives ￥99. If no case is marked default,
                                                // statusText keeps its value from JSON.
                                                if (isAdd3) {
                                                    courseBean.status = 4;
                                                    courseBean.statusText = statusText2;
                                                } else {

                                                    courseBean.status = 1;

                                                    for (int j = 0; j < courseBean.case_list.size(); j++) {
                                                        CourseBean.CaseListBean caseListBean = courseBean.case_list.get(j);
                                                        if (caseListBean.defaultX) {
                                                            courseBean.statusText = "￥" + caseListBean.amount;
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;

                                            case "share":
                                                //分享课程 需要判断是否解锁

                                                boolean isAdd4 = checkVirtualGoods(virtual_goods, "course", courseBean.no);
                                                // Same check as for free courses, but a locked share
                                                // course shows text4.
                                                if (isAdd4) {
                                                    courseBean.status = 4;
                                                    courseBean.statusText = statusText2;
                                                } else {
                                                    courseBean.status = 2;
                                                    courseBean.statusText = statusText4;
                                                }
                                                break;

                                        }
                                        newCourseBeanList.add(courseBean);

                                    }

                                }
                            }

                            // The new list is handed to the main thread, which makes it the
                            // current list, so the list the callbacks read is never changed here.
                            subscriber.onNext(newCourseBeanList);
                            return;

                        }
                        subscriber.onNext(courseBeanList);
                    }
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CourseBean>>() {
                @Override
                public void call(List<CourseBean> courseBeanList) {
                    // The delivered list becomes the field, so row clicks and setLiveStatus work
                    // on it.
                    UserCourseCenterFragment.this.courseBeanList = courseBeanList;
                    // When clearFlag is 1 the delivered list is emptied, so the empty view is
                    // shown.
                    if (clearFlag == 1) {
                        courseBeanList.clear();
                    }
                    // This branch stops the spinner itself because setLiveStatus, which otherwise
                    // stops it, is not called.
                    if (courseBeanList.size() == 0) {
                        fl.setVisibility(View.VISIBLE);
                        ervCourse.setVisibility(View.GONE);
                        srl.setRefreshing(false);

                    } else {
                        fl.setVisibility(View.GONE);
                        ervCourse.setVisibility(View.VISIBLE);

                        //直播状态
                        setLiveStatus(true);



                    }

                }
            });


        }

    }

    @Override
    public void reload(String options) {
        // options is not read. Reloading takes the same path as showing the fragment, but without
        // reading type again.
        constructUnitData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                // The left button runs the command read from topbar.btn_left.cmd_click.
                Pdu.cmd.run(activity, btnLeftCmdType, btnLeftParam);
                break;
            case R.id.ll_course_area:

                // Opens MyCourseActivity with request code 1. It passes the unit, the mycourse
                // page JSON and the live numbers, the same extras as the automatic opening in
                // setLiveStatus.
                Intent intent = new Intent(activity, MyCourseActivity.class);
                intent.putExtra("unit", activity.baseUnit);
                intent.putExtra("mycourse", mycourse);
                intent.putExtra("liveArr", liveArr);
                activity.startActivityForResult(intent,1);

                break;
        }
    }

    /**
     * The request is sent only when isServer is true. On a parsed response the callback checks
     * rt.s, and when it is true, saves the live numbers, may open the my-course page and updates
     * live flags and participant counts on courseBeanList. In both outcomes the adapter then gets
     * the list, the spinner stops and passivecmd is called on the activity.
     */
    private void setLiveStatus(boolean isServer) {
        if (isServer) {
            Api api = new Api(baseUnit.unitKey, "get_in_live_info", "", new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {

                    Log.e(TAG, "onResponse: "+success_result );

                    JSONObject jsonObject = JsonUtil.toJSONObject(success_result);


                    if (jsonObject!=null) {
                        // The response carries rt.s as the success flag, and rt.d holds the live
                        // array and a participants object keyed by course number.
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        if (s) {
                            JSONArray liveJsonArr = rt.getJSONObject("d").getJSONArray("live");
                            JSONObject partic = rt.getJSONObject("d").getJSONObject("participants");

                            liveArr = liveJsonArr.toArray(new String[liveJsonArr.size()]);

                            //type为my时直接打开我的课程页
                             if(type!=null && type.equals("my")){
                                 // The check for type "my" takes effect once, because type is
                                 // cleared after the page opens, until onActivityCreated or
                                 // onHiddenChanged read it again.
                                 if (srl.isShown()) {
                                     srl.setRefreshing(false);
                                 }

                                 Intent intent = new Intent(activity, MyCourseActivity.class);
                                 intent.putExtra("unit", activity.baseUnit);
                                 intent.putExtra("mycourse", mycourse);
                                 intent.putExtra("liveArr", liveArr);
                                 activity.startActivityForResult(intent,1);

                                 type = "";
                             }


                            // Each live course key is matched against every listed course by its
                            // number. Courses not in the live list are shown as not live.
                            for (CourseBean courseBean : courseBeanList) {
                                courseBean.isLive = false;
                            }
                            // Example: a live list holding c1, with courses c1 and c2 listed,
                            // marks c1 live and c2 not live.
                            for (int i = 0; i < liveJsonArr.size(); i++) {
                                String courseKey = liveJsonArr.getString(i);
                                for (int j = 0; j < courseBeanList.size(); j++) {
                                    CourseBean courseBean = courseBeanList.get(j);
                                    if (courseBean.no.equals(courseKey)) {
                                        courseBean.isLive = true;

                                    }

                                }

                            }

                            for (int i = 0; i < courseBeanList.size(); i++) {
                                CourseBean courseBean = courseBeanList.get(i);
                                // The participant count is looked up by course number in the
                                // participants object; a course without an entry gets null.
                                courseBean.particNum = partic.getString(courseBean.no);

                            }

                        }
                        // Also runs when rt.s is false, so the adapter then shows the list with
                        // its earlier live flags.
                        adapter.setData(courseBeanList);
                        if (srl.isShown()) {
                            srl.setRefreshing(false);
                        }

                        activity.passivecmd();

                    }

                }

                @Override
                public void onError(String failed_result) {
                    // On error only the spinner is stopped and the message is logged; the list is
                    // left as it is.
                    srl.setRefreshing(false);
                    LogUtil.e(failed_result);

                }
            }, activity);
            api.request();
        }
    }

    /**
     * When 1, the course loader empties each delivered list before showing it.
     */
    int clearFlag = 0;
    /**
     * Qualification node, loaded by the course loader before its checkQualification calls.
     */
    JSONObject qualification;

    boolean isFirst = true;

    /**
     * Pull to refresh only repeats the live info request; the course list is not rebuilt.
     */
    @Override
    public void onRefresh() {

        setLiveStatus(true);
    }


    /**
     * Returns whether the array under key type contains no; a missing array gives false. Example:
     * {"course":["c1"]} with type course and no c1 gives true.
     */
    public static boolean checkVirtualGoods(JSONObject jsonObject, String type, String no) {
        boolean result = false;
        JSONArray jsonArray = jsonObject.getJSONArray(type);
        if (jsonArray != null) {
            result = jsonArray.contains(no);
        }
        return result;
    }

    /**
     * Follows links through the course JSON: the entry for no gives a usability and an associated
     * number. For course and identity it recurses, with the usability as the new type and the
     * associated number as the new no. For product it checks whether qualification's array for
     * type contains no, a null qualification gives false, free passes, and any other value fails.
     * Example: c1 is identity with associated number i1, and i1 is product, so the call becomes
     * (identity, i1), which passes when qualification.identity contains i1.
     */
    public boolean checkQualification(JSONObject jsonObject, String type, String no) {
        boolean result = false;

        String usability = JsonUtil.getJsonData(jsonObject, no + ".usability");
        String associated_no = JsonUtil.getJsonData(jsonObject, no + ".associated_no");


        switch (usability) {
            case "course":
                result = checkQualification(jsonObject, usability, associated_no);
                break;

            case "identity":
                result = checkQualification(jsonObject, usability, associated_no);
                break;

            case "product":
                if (qualification != null) {
                    JSONArray jsonArray = qualification.getJSONArray(type);
                    result = jsonArray.contains(no);
                }
                break;
            case "free":
                result = true;
                break;
        }

        return result;

    }

}
