/*
 * Shows a group of exercise questions as swipeable pages, each with its answer rows locked and its
 * explanation and notes open. An optional material area can be resized by dragging. The argument
 * JSON carries uiList, with one entry per page, and an optional qdInfo array that becomes material
 * tabs. Once the base-class flags allow it, startBindData runs initView and then initData.
 * initData builds every page in order through genChildView, initChildView and initChildData;
 * showParse and initAnswerOptUI set the option icons. Holders, material text views, note adapters
 * and per-page answer lists are appended in build order and so share page indices. refreshFontSize
 * walks these lists, and ChildPagerClick writes favorite and wstatus changes back through
 * activity.setSubmitData.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.KonwledgeModel;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.LookReportActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerCommonBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.widgets.DraweeSpan;
import cn.net.elvitor.doctor.widgets.DraweeTextView;
import cn.net.elvitor.doctor.widgets.ExerChildViewPager;
import cn.net.elvitor.doctor.widgets.WrapHeightViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for one question group; all views are built on the first allowed startBindData call and
 * never rebuilt afterwards, because isDataInitiated blocks later calls.
 */
public class ExerParseDoexerciseParentFragment extends ExerParseBaseFragment {
    /**
     * Argument keys used by newInstance and onCreate: the first holds the whole page JSON string,
     * the second the page index to jump to.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Page index passed as the second argument; initData jumps to it only when
     * activity.qd_position is zero or more.
     */
    private int id_position;
    private View mView;
    /**
     * Drag handle for the material area; initView gives it a StackViewTouchListener that changes
     * fl_material_container's height.
     */
    private LinearLayout buttom_tuodong;
    private FrameLayout flContainer, flLoading;
    /**
     * Public so other code can reach the child pager; curChildPagerPos below is updated by its
     * onPageSelected callback.
     */
    public ExerChildViewPager vpChildContent;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout fl_material_container;
    private FrameLayout tablayout_container;
    private View tablayout_underline;
    private LinearLayout llPageContent;

    //正确错误中的图片
    private int[] image_default = {
            R.drawable.answer_a, R.drawable.answer_b, R.drawable.answer_c,
            R.drawable.answer_d, R.drawable.answer_e, R.drawable.answer_f,
            R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};
    /**
     * Every icon array here has nine entries indexed the same way: 0 to 6 for option keys A to G,
     * 7 for key "t" and 8 for key "f". image_true marks the correct option when t is not
     * "multiple", and image_false marks the user's wrong pick.
     */
    private int[] image_true = {
            R.drawable.r_1, R.drawable.r_2, R.drawable.r_3,
            R.drawable.r_4, R.drawable.r_5, R.drawable.r_6,
            R.drawable.r_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_false = {
            R.drawable.w_1, R.drawable.w_2, R.drawable.w_3,
            R.drawable.w_4, R.drawable.w_5, R.drawable.w_6,
            R.drawable.w_7, R.drawable.wpd_1, R.drawable.wpd_2};
    /**
     * Entries 0–6 cover A–G, then 7 and 8 cover t and f.
     */
    private int[] image_duoxuan_false = {
            R.drawable.dc_1, R.drawable.dc_2, R.drawable.dc_3,
            R.drawable.dc_4, R.drawable.dc_5, R.drawable.dc_6,
            R.drawable.dc_7, R.drawable.wpd_1, R.drawable.wpd_2};
    /**
     * Used in showParse for a "multiple" question answered wrongly (result 0): an option the user
     * picked that is also in the correct answer gets this icon, which replaces the
     * image_duoxuan_true icon drawn just before.
     */
    private int[] image_duoxuan_tAndf = {
            R.drawable.ddc_1, R.drawable.ddc_2, R.drawable.ddc_3,
            R.drawable.ddc_4, R.drawable.ddc_5, R.drawable.ddc_6,
            R.drawable.ddc_7, R.drawable.rpd_1, R.drawable.rpd_2};
    /**
     * Correct-option icons when t equals "multiple"; showParse sets them for every key in the
     * comma-separated correct answer before it draws any wrong picks.
     */
    private int[] image_duoxuan_true = {
            R.drawable.dr_1, R.drawable.dr_2, R.drawable.dr_3,
            R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6,
            R.drawable.dr_7, R.drawable.rpd_1, R.drawable.rpd_2};
    /**
     * Starting icons set by initAnswerOptUI when t equals "multiple"; other question kinds start
     * from image_default.
     */
    private int[] image_duoxuan_default = {
            R.drawable.dn_1, R.drawable.dn_2, R.drawable.dn_3,
            R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6,
            R.drawable.dn_7, R.drawable.npd_1, R.drawable.npd_2};

    /**
     * Inflated page views, one per uiList entry, in uiList order; the child pager adapter displays
     * exactly this list, and loadNextPage compares its size with listChildData.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Each uiList item re-serialized to a JSON string; genChildView parses one of these per page.
     */
    private List<String> listChildData;

    private String favoriteActiveUrl, favoriteUrl, questionUrl, writenoteUrl;

    /**
     * Height limits in pixels derived from activity.screenHeight in initView: 60% is the drag
     * maximum, 40% the cap on the first layout. For example, a screenHeight of 2000 gives 1200 and
     * 800.
     */
    private int screenHeightPercent6, screenHeightPercent4;
    private int flMaterialContainerInitHeight;//材料容器初始高度（由于可能增加图片高度，动态获得）

    /**
     * Touch handler that tells a tap from a drag on the handle. Movement of less than
     * clickLimitValue pixels from the down point counts as a tap and ends in performClick.
     * Anything further resizes fl_material_container by each move's delta, with the height kept
     * between 100 and screenHeightPercent6.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private float dY = 0f;
        private float downY = 0f;
        private int lastY = 0;
        private boolean isClickState;
        private View stackView;
        private int clickLimitValue;

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            float rawYValue = event.getRawY();
            // Raw screen coordinates are used because the handle moves as the container resizes,
            // so coordinates relative to the view would shift under the finger.
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = rawYValue;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is taken from the previous event, not from the down point. With
                    // lastY 500 and rawY 520, the container grows by 20 pixels, so dragging down
                    // enlarges the material area.
                    int scrollDelt = (int) (rawY - lastY);
                    // Once total travel reaches the limit, isClickState turns false, and the `&&
                    // isClickState` test keeps it false for the rest of the gesture. With a limit
                    // of 9 and a down at 400, a move to 405 is still a tap and a move to 412
                    // starts the drag.
                    if (Math.abs(rawYValue - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        int ll_material_container_height = fl_material_container.getHeight() + scrollDelt;
                        // Clamp the new height: a result of 90 becomes 100, and with
                        // screenHeightPercent6 at 1200 a result of 1250 becomes 1200.
                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    // lastY is updated during the tap phase as well, so the first drag step
                    // applies only the last small move instead of the whole travel since the down
                    // event.
                    lastY = (int) rawY;
                    consumed = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture that never left the tap range also performs a click, the
                    // same as a normal up.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    consumed = true;
                    break;
                // Actions other than down, move, up and cancel, such as extra pointers, are not
                // consumed.
                default:
                    consumed = false;
                    break;
            }
            return consumed;
        }
    }

    private ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * Set from onPageSelected; lastChildPagePos keeps the page selected before it.
     */
    public int curChildPagerPos = 0;
    private int lastChildPagePos = 0;
    /**
     * Text sizes copied from the activity in initView before any page is built; only sp30dynamic
     * and sp28dynamic are re-read later, in refreshFontSize.
     */
    private int sp24, sp28, sp30, sp32, sp30dynamic, sp28dynamic, screentWidthNoPadding;
    private JSONArray uiList;

    /**
     * Labels for the consolidate button, read from the first page's data and then reused for all
     * later pages and for every refreshConsolidateText call.
     */
    private String btn_consolidate_text1, btn_consolidate_text2;
    private List<TextView> textViewList;
    protected boolean isCreate = false;
    /**
     * One holder per built page, appended in genChildView, so a holder's index equals its page
     * index when pages are built in order.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    /**
     * Material text views, one per qdInfo item; refreshFontSize resizes them along with the page
     * texts.
     */
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();//多选题，答案，暂存器
    private String mParam1;

    /**
     * Page index at the last idle state; comparing it with curChildPagerPos makes the idle handler
     * run its work once per page change.
     */
    private int tempChildPagePos = 0;

    /**
     * Standard factory: the JSON and the start position travel in the argument Bundle, so they are
     * restored with the fragment.
     */
    public static ExerParseDoexerciseParentFragment newInstance(String param1, int position) {
        ExerParseDoexerciseParentFragment fragment = new ExerParseDoexerciseParentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mParam1 stays null and id_position stays 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            id_position = getArguments().getInt(ARG_PARAM2, 0);
        }
        isCreate = true;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Inflates the layout and binds views, then applies Style colours; no data is read here,
        // because that happens later in startBindData.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = (View) mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);

        flLoading.setBackgroundColor(Style.white1);
        flContainer.setBackgroundColor(Style.white1);
        material_tablayout.setBackgroundColor(Style.white1);
        material_tablayout.setTabTextColors(Style.gray1, Style.themeA1);
        material_tablayout.setSelectedTabIndicatorColor(Style.themeA1);
        tablayout_container.setBackgroundColor(Style.white1);
        tablayout_underline.setBackgroundColor(Style.gray4);
        fl_material_container.setBackgroundColor(Style.gray5);

        return mView;
    }

    @Override
    public void startBindData() {
        // All four conditions must hold; setting isDataInitiated at the end makes this build run
        // only once per fragment instance. The loading frame is shown while initView and initData
        // build every page synchronously on this thread.
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);
            initView();
            initData();
            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);
            isDataInitiated = true;
        }
    }

    //UI控件的初始化和配置
    private void initView() {

        // These fields must be filled before initData, because initChildView reads them when each
        // page is created.
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        sp30dynamic = activity.sp30dynamic;
        sp28dynamic = activity.sp28dynamic;

        // Icon URLs: the two favorite URLs are picked by refreshFavoriteImg, and the other two are
        // tinted into the correction and note buttons of each page.
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        questionUrl = activity.questionUrl;
        writenoteUrl = activity.writenoteUrl;

        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the previous page before overwriting the current one.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //state的状态有三个，0表示空闲，1正在拖动，2正在沉降
                switch (state) {
                    // Work runs only when the pager settles on a page different from the last
                    // settled one. For example, a swipe from 2 to 3 sets cur to 3, and at idle
                    // temp 2 differs, so loadNextPage and refreshFontSize run and temp becomes 3.
                    // A swipe that springs back to 2 does nothing.
                    case 0:
                        LogUtil.i("viewpager空闲状态");
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                            refreshFontSize();//更新字体
                        }
                        break;
                    case 1:
                        LogUtil.i("viewpager拖动状态");
                        break;
                    case 2:
                        LogUtil.i("viewpager沉降状态");
                        break;
                }

            }
        });

        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        // Available content width: 24 dp is converted to pixels and subtracted. For example, a
        // width of 1080 at density 3 gives 1080 − 72 = 1008. builderText uses this value to size
        // images.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);//屏幕宽度减去内边距
        // A 9-pixel threshold separates taps from drags on the handle.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));

        // Links tabs to the material pager; initData later sets the pager's adapter and then puts
        // a custom TextView into getTabAt(i) for each page, so that loop depends on this link
        // having created the tabs.
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * Appends at most one page, the first index not yet built, then refreshes the adapter. With 5
     * data items and 3 views, only index 3 is built. When every page already exists, as after
     * initData, nothing happens.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount) {
                    if (loadCount > 0) {
                        loadCount--;
                        View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                        listChildView.add(child_view_item);
                    }
                }
            }
            // The adapter is given the same list again and notified, so the newly appended page
            // becomes swipeable.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        listChildData = new ArrayList<>();
        // mParam1 must be a JSON object with a uiList array, which is required. qdInfo is optional
        // and controls whether the material area appears.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");

        //添加子页面数据
        for (int i = 0; i < uiList.size(); i++) {
            // Each entry is turned back into a string so each page parses its own copy in
            // initChildData.
            String itemJson = uiList.getJSONObject(i).toJSONString();
            listChildData.add(itemJson);
        }

        //材料内容数据处理
        if (qdInfo != null) {
            // Material area is shown only when qdInfo exists; tabTitles and listData are filled in
            // parallel from each item's label and text.
            fl_material_container.setVisibility(View.VISIBLE);
            //添加动态tab标题
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            // Titles and texts share index i, so tab i shows the text of qdInfo item i.
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<>();
            for (int i = 0; i < listData.length; i++) {
                // One material page per qdInfo item; its text view is kept in
                // tvMaterialContentList so font refreshes reach it.
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);

                //处理图文混排逻辑
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                // Material text starts at the style's size 30; refreshFontSize later switches it
                // to sp30dynamic.
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));
                listMaterialView.add(view);
            }

            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            // Both measure specs are 0, which MeasureSpec reads as UNSPECIFIED with size 0.
            material_viewpager.measure(0, 0);

            //根据材料容器当前状态，重新计算高度。
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the height cap runs after the first
                    // layout only. Without this, every later layout, including those caused by
                    // dragging, would cut the container back to 40%.
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //初始化材料的原始高度值
                    flMaterialContainerInitHeight = fl_material_container.getHeight();

                    // Cap the measured first height. With screenHeight 2000 the cap is 800: a
                    // measured 950 becomes 800, while 600 is left unchanged.
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;//最大值为屏幕高度的40%
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });

            // Custom tab labels: the first starts in themeA1 and the rest in black1. After any
            // selection, unselected labels turn gray1, not black1.
            textViewList = new ArrayList<>();
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView textView = new TextView(activity);
                textView.setText(materialAdapter.getPageTitle(i));
                textView.setTextSize(SkbApp.style.fontsize(32, false));
                textView.setGravity(Gravity.CENTER);
                if (i == 0) {
                    textView.setTextColor(Style.themeA1);
                } else {
                    textView.setTextColor(Style.black1);
                }
                textViewList.add(textView);
                // Each tab gets the label at the same index, so textViewList and tab positions
                // stay aligned for the selection listener.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }

            // 给TabLayout设置监听事件
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Recolours every label on each selection, so exactly one label has the theme
                    // colour.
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
        } else {
            // Without qdInfo the material area takes no space, and the drag handle's resizing has
            // no visible effect.
            fl_material_container.setVisibility(View.GONE);
        }

        //添加子页面
        for (int i = 0; i < listChildData.size(); i++) {
            // Every page is built now, in uiList order, so holders, note adapters and answer lists
            // all line up with page indices.
            View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);
        }
        // Creates the adapter on first use; otherwise the existing adapter is given the list and
        // notified.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }

        //qd_position有效时，加载下一页并跳到指定位置
        if (activity.qd_position >= 0) {
            // The jump is made without animation; because every page is already built at this
            // point, loadNextPage finds nothing left to add.
            loadNextPage();
            vpChildContent.setCurrentItem(id_position, false);
        }

    }

    /**
     * Registers the holder before inflating, binds every view, then styles and fills it.
     * initChildView must run before initChildData because the data step relies on the styled views
     * and overrides some of their state, such as row backgrounds and visibility.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        childViewHolderList.add(childViewHolder);
        View view;
        view = View.inflate(activity, R.layout.fragment_exer_doexercise, null);

        // View lookups from the page layout; each holder field refers to the view with the
        // matching id in this page only.
        childViewHolder.ll_look_report = (LinearLayout) view.findViewById(R.id.ll_look_report);
        childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
        childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent = (DraweeTextView) view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        childViewHolder.tvConsolidate = (TextView) view.findViewById(R.id.tv_consolidate);
        childViewHolder.flConsolidate = (FrameLayout) view.findViewById(R.id.fl_consolidate);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
        childViewHolder.underline = view.findViewById(R.id.underline);

        childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
        childViewHolder.answerA = (ImageView) view.findViewById(R.id.answer_a);
        childViewHolder.answerTextA = (TextView) view.findViewById(R.id.answer_text_a);
        childViewHolder.linearAnswerA = (LinearLayout) view.findViewById(R.id.linear_answer_a);
        childViewHolder.answerB = (ImageView) view.findViewById(R.id.answer_b);
        childViewHolder.answerTextB = (TextView) view.findViewById(R.id.answer_text_b);
        childViewHolder.linearAnswerB = (LinearLayout) view.findViewById(R.id.linear_answer_b);
        childViewHolder.answerC = (ImageView) view.findViewById(R.id.answer_c);
        childViewHolder.answerTextC = (TextView) view.findViewById(R.id.answer_text_c);
        childViewHolder.linearAnswerC = (LinearLayout) view.findViewById(R.id.linear_answer_c);
        childViewHolder.answerD = (ImageView) view.findViewById(R.id.answer_d);
        childViewHolder.answerTextD = (TextView) view.findViewById(R.id.answer_text_d);
        childViewHolder.linearAnswerD = (LinearLayout) view.findViewById(R.id.linear_answer_d);
        childViewHolder.answerE = (ImageView) view.findViewById(R.id.answer_e);
        childViewHolder.answerTextE = (TextView) view.findViewById(R.id.answer_text_e);
        childViewHolder.linearAnswerE = (LinearLayout) view.findViewById(R.id.linear_answer_e);
        childViewHolder.answerF = (ImageView) view.findViewById(R.id.answer_f);
        childViewHolder.answerTextF = (TextView) view.findViewById(R.id.answer_text_f);
        childViewHolder.linearAnswerF = (LinearLayout) view.findViewById(R.id.linear_answer_f);
        childViewHolder.answerG = (ImageView) view.findViewById(R.id.answer_g);
        childViewHolder.answerTextG = (TextView) view.findViewById(R.id.answer_text_g);
        childViewHolder.linearAnswerG = (LinearLayout) view.findViewById(R.id.linear_answer_g);
        childViewHolder.answerTrue = (ImageView) view.findViewById(R.id.answer_true);
        childViewHolder.answerTextTrue = (TextView) view.findViewById(R.id.answer_text_true);
        childViewHolder.linearAnswerTrue = (LinearLayout) view.findViewById(R.id.linear_answer_true);
        childViewHolder.answerFalse = (ImageView) view.findViewById(R.id.answer_false);
        childViewHolder.answerTextFalse = (TextView) view.findViewById(R.id.answer_text_false);
        childViewHolder.linearAnswerFalse = (LinearLayout) view.findViewById(R.id.linear_answer_false);
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearChoiceQuestion = (LinearLayout) view.findViewById(R.id.linear_choice_question);
        childViewHolder.trueOrFalseQuestions = (LinearLayout) view.findViewById(R.id.true_or_false_questions);
        childViewHolder.underline2 = view.findViewById(R.id.underline2);
        childViewHolder.underline3 = view.findViewById(R.id.underline3);
        childViewHolder.underline4 = view.findViewById(R.id.underline4);
        childViewHolder.underline5 = view.findViewById(R.id.underline5);
        childViewHolder.underline6 = view.findViewById(R.id.underline6);
        childViewHolder.underline7 = view.findViewById(R.id.underline7);
        childViewHolder.answerLine = view.findViewById(R.id.answer_line);
        childViewHolder.middleWhiteSpace = view.findViewById(R.id.middle_white_space);
        childViewHolder.bottomWhiteSpace = view.findViewById(R.id.bottom_white_space);

        childViewHolder.tvCorrectAnswerTitle = (TextView) view.findViewById(R.id.tv_correct_answer_title);
        childViewHolder.tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_correct_answer);
        childViewHolder.tvYourAnswerTitle = (TextView) view.findViewById(R.id.tv_your_answer_title);
        childViewHolder.tvYourAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        childViewHolder.tvParsemanTitle = (TextView) view.findViewById(R.id.tv_parseman_title);
        childViewHolder.tvParsemanName = (TextView) view.findViewById(R.id.tv_parseman_name);
        childViewHolder.tvParsemanContent = (DraweeTextView) view.findViewById(R.id.tv_parseman_content);
        childViewHolder.tvNoteTitle = (TextView) view.findViewById(R.id.tv_note_title);

        childViewHolder.llParseAnswerBg = (LinearLayout)view.findViewById(R.id.ll_parse_answer_bg);
        childViewHolder.llBottomParse = (LinearLayout)view.findViewById(R.id.ll_bottom_parse);

        childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);
        childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
        childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);

        childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);
        childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);

        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

        initChildView(childViewHolder);

        initChildData(childViewHolder, childViewData, pagerIndex);
        return view;
    }

    /**
     * Fixed styling for one page. Labels get the fixed sizes sp24 to sp32, while question,
     * explanation and option texts get the dynamic sizes that refreshFontSize can change later.
     */
    private void initChildView(ChildViewHolder childViewHolder) {

        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);

        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28dynamic);
        childViewHolder.answerTextB.setTextSize(sp28dynamic);
        childViewHolder.answerTextC.setTextSize(sp28dynamic);
        childViewHolder.answerTextD.setTextSize(sp28dynamic);
        childViewHolder.answerTextE.setTextSize(sp28dynamic);
        childViewHolder.answerTextF.setTextSize(sp28dynamic);
        childViewHolder.answerTextG.setTextSize(sp28dynamic);
        childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
        childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
        childViewHolder.answerTextNo.setTextSize(sp28dynamic);
        childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
        childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
        childViewHolder.tvShoppingText.setTextSize(sp30);
        childViewHolder.tvShoppingButton.setTextSize(sp30);
        childViewHolder.tvNoteTitle.setTextSize(sp32);

        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvYourAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswer.setTextColor(Style.green1);
        childViewHolder.tvYourAnswer.setTextColor(Style.red1);

        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
        // switched back on right after.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);

        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline2.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);
        childViewHolder.llParseAnswerBg.setBackgroundColor(Style.gray6);

        childViewHolder.answerTextA.setTextColor(Style.gray2);
        childViewHolder.answerTextB.setTextColor(Style.gray2);
        childViewHolder.answerTextC.setTextColor(Style.gray2);
        childViewHolder.answerTextD.setTextColor(Style.gray2);
        childViewHolder.answerTextE.setTextColor(Style.gray2);
        childViewHolder.answerTextF.setTextColor(Style.gray2);
        childViewHolder.answerTextG.setTextColor(Style.gray2);
        childViewHolder.answerTextTrue.setTextColor(Style.gray2);
        childViewHolder.answerTextFalse.setTextColor(Style.gray2);
        childViewHolder.answerTextNo.setTextColor(Style.gray2);

        childViewHolder.answerLine.setBackgroundColor(Style.white1);
        childViewHolder.middleWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.bottomWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.tvConsolidate.setBackgroundResource(R.drawable.btn_consolidate_bg);
        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);
        // Vertical scrolling is turned off for the note list, so it does not scroll by itself.
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

    }


    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        // The page JSON must contain data, and data must hold question, doexercise with notearea
        // and answerarea, note with self and other, and parseman. Each is fetched with chained
        // getJSONObject calls that expect the object to be present.
        JSONObject dataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        // fastjson getIntValue returns 0 for a missing key, so a page without these fields shows
        // index 1 and status code 0.
        int cur_question_index = dataJsonObj.getIntValue("cur_question_index");
        int group_size = dataJsonObj.getIntValue("group_size");
        int answerStatusCode = dataJsonObj.getIntValue("answerStatusCode");

        JSONObject questionJsonObj = dataJsonObj.getJSONObject("question");
        String groupTitle = dataJsonObj.getString("group_title");
        String question_type = dataJsonObj.getString("question_type");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);

        String noteAreaTextNoSelfNote = dataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("text_noselfnote");
        JSONObject selfJsonObj = dataJsonObj.getJSONObject("note").getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);

        // Saved submit state for this question id comes from the activity; wstatus, favorite and
        // answer are read from it below.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        int wstatus = submitDataJsonObj.getIntValue("wstatus");//消灭状态
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");//收藏开关

        //设置标题的颜色
        switch (answerStatusCode) {
            //作答结果（ 0:没有作答; 1:答题正确; 2:答题错误）
            case 0:
                // Status codes other than 0, 1 and 2 leave the title background as the layout set
                // it.
                childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
                break;
            case 1:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.green2);
                break;
            case 2:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.red2);
                break;
        }

        // One listener serves every clickable view on the page; it keeps this page's wstatus and
        // favorite flag as its own copies and updates them on each toggle. Its constructor also
        // appends this page's answer list.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder,wstatus,isFavorite,exerQuestionsBean,noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerNo.setOnClickListener(childPagerClick);
        childViewHolder.ll_look_report.setOnClickListener(childPagerClick);
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // The index is zero-based in the data: cur_question_index 0 with group_size 10 shows "1"
        // and "/10".
        childViewHolder.tvCurrentPos.setText("" + (cur_question_index + 1));
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);

        // Read only while still empty, so in practice the first page built supplies both labels.
        if (TextUtils.isEmpty(btn_consolidate_text1)) {
            btn_consolidate_text1 = dataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");
        }
        if (TextUtils.isEmpty(btn_consolidate_text2)) {
            btn_consolidate_text2 = dataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");
        }
        //判断消灭模块显示
        refreshConsolidateText(wstatus,childViewHolder.tvConsolidate,childViewHolder.flConsolidate);
        //初始收藏按钮
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
        //加载两个图标资源
        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        // The correction icon is tinted gray2 and the note icon green1.
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        //只有单选、多选和判断题才显示查看报告
        if (exerQuestionsBean.getReport() != null && exerQuestionsBean.getReport().size() > 0) {
            // The report row appears only when report is non-empty and t is "single", "multiple"
            // or "judge"; otherwise it keeps the layout's visibility.
            if (exerQuestionsBean.t.equals("single") ||exerQuestionsBean.t.equals("multiple") ||exerQuestionsBean.t.equals("judge")) {
                childViewHolder.ll_look_report.setVisibility(View.VISIBLE);
            }
        }

        //题干的内容处理(图文混排逻辑)
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        // The question text goes through builderText, so [img=...] markers become inline image
        // spans that open the preview on click.
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());
        //题目类型的判定，展示不同的ui样式
        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        //根据提交数据处理不同的作答状态
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        // With a saved answer, r is parsed with Integer.parseInt, so it must be a numeric string.
        // Without one, the page is shown as unanswered with "?" and result 0.
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");//用户作答的选项
            String answer_r = answerJsonObj.getString("r");//结果

            //显示所有解析的ui内容
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);
        } else {
            //默认未作答状态
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }

        JSONObject answerareaJsonObj = dataJsonObj.getJSONObject("doexercise").getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");

        // The two answer labels come from data.doexercise.answerarea.
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);
        // Text for the correct answer: "t" shows the text of the first opt entry, "?" and "f" get
        // fixed words, and a "multiple" answer has commas replaced, so "A,C" becomes "A、C". Any
        // other value is shown as it stands.
        String result = "";
        if ("t".equals(exerQuestionsBean.a.a)) {
            result = exerQuestionsBean.a.opt.get(0).c;
        } else if ("?".equals(exerQuestionsBean.a.a)) {
            result = "不会";
        } else if ("f".equals(exerQuestionsBean.a.a)) {
            result = "错";
        } else if ("multiple".equals(exerQuestionsBean.t)) {
            result = exerQuestionsBean.a.a.replace(",","、");
        } else {
            result = exerQuestionsBean.a.a;
        }
        childViewHolder.tvCorrectAnswer.setText(result);

        JSONObject parsemanJsonObj = dataJsonObj.getJSONObject("parseman");
        String parseman_icon = parsemanJsonObj.getString("portrait");

        //加载解析头像
        Glide.with(SkbApp.getmContext()).load(parseman_icon).into(childViewHolder.ivParsemanHead);
        // Name and title come from data.parseman; the portrait URL above is loaded into the head
        // image.
        String parseman_name = parsemanJsonObj.getString("name");
        childViewHolder.tvParsemanName.setText(parseman_name);
        String parseman_title = parsemanJsonObj.getString("title");
        childViewHolder.tvParsemanTitle.setText(parseman_title);
        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);
        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        // The explanation is also built with builderText, so its images become spans that can be
        // clicked.
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
        childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);

        //根据解析权限显示解析内容或商城链接
        if (activity.isParsePermissions) {
            // The isParsePermissions flag decides which one is shown, the explanation text or the
            // shopping link row; the other is hidden.
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        }else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }

        // Reads the current subject key and then the point array stored under "p.point." plus that
        // key. The array is wrapped as {"point": array}, so it maps onto KonwledgeModel.
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
        Map<String, Object> map = new HashMap<>();
        map.put("point", pointJsonArr);
        JSONObject jsonObject1 = new JSONObject(map);
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);
        // Names are collected in po order. A key matching several entries adds several names, and
        // a key with no match adds nothing.
        List<String> list = new ArrayList<>();
        for (String pointKey : exerQuestionsBean.po) {
            for (PointBean pointBean : konwledgeModel.point) {
                if (pointKey.equals(pointBean.key)) {
                    list.add(pointBean.name);
                }
            }
        }
        // One label view per collected name, produced by PointLabelAdapter.
        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));

        String notearea_title = dataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);

        //笔记列表
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        // Each page's note adapter is kept in page order, matching childViewHolderList.
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);

        //创建列表数据
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        // The other array must exist; the user's own note is then put at index 0 with isSelf set,
        // so it is listed first.
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);
        //自己的笔记
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);

        //标记最后一条数据
        ArrayList<Object> arrAll = new ArrayList<>();
        // Only the last note is flagged isEnd. With three other notes plus the user's own, index 3
        // gets the flag.
        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1) {
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }
        //标记查看更多
        if(noteJsonObj.getBooleanValue("more")){
            // An empty string is added as an extra item after the notes when more is true.
            arrAll.add("");
        }
        exerNoteAdapter.addAll(arrAll);

    }

    //实现图文混排逻辑
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        //基本文字和图片进行分离
        List<String> list = trimTextContent(content);
        // Text segments are appended as they are; each image segment becomes the five characters
        // "[img]" covered by a DraweeSpan.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The margin is 0 dp, which converts to 0 pixels.
        int topMargin = DensityUtil.dp2px(activity,0);
        for (int i = 0; i < list.size(); i++) {
            final String str = list.get(i);
            // trimTextContent returns image markers whole, so a segment starting with "[img" is an
            // image and every other segment is plain text.
            if (str.startsWith("[img")) {
                final int start = builder.length();
                builder.append("[img]");

                // Removes the leading "[img=" and the trailing "]": "[img=pic(300,200)]" gives
                // "pic(300,200)".
                String imgUrl = str.substring(5, str.length() - 1);
                //第一步 先从图片的链接中匹配出来宽高
                //第二步 再根据宽高计算显示尺寸
                Pattern pattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher matcher = pattern.matcher(imgUrl);
                // A size written as (width,height) is taken from the marker and removed from the
                // URL; without one, the size (100,100) is assumed and nothing is removed.
                String wh = "(100,100)";
                if (matcher.find()) {
                    wh = matcher.group();
                }
                imgUrl = imgUrl.replace(wh, "");
                String[] split = wh.substring(1, wh.length() - 1).split(",");
                int ww = Integer.parseInt(split[0]);
                int hh = Integer.parseInt(split[1]);
                // A height of 0 makes the ratio infinite, or NaN when the width is also 0, and
                // either way the computed height comes out as 0.
                float ratio = ww * 1.0f / hh;

                int finalW = 0;
                // The image is drawn at twice its stated width unless that reaches the available
                // width. A 300×200 image with 1008 available gives 600×400, and 600×300 gives
                // 1008×504.
                if (ww * 2 < screentWidthNoPadding) {
                    finalW = ww * 2;
                } else {
                    finalW = screentWidthNoPadding;
                }
                int finalH = (int) (finalW / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true).setLayout(finalW, finalH).setMargin(0,topMargin,0).build();
                // The span excludes both ends, so text appended later is not pulled into the image
                // span.
                builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    //分析处理文本和图片的结构
    private List<String> trimTextContent(String content) {
        // Splits content into an ordered list of text segments and whole image markers, adding
        // newlines so each image sits on its own line.
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // An image marker is "[img=" plus at least one character, matched lazily up to the first
        // "]", so the marker's inner text cannot contain "]".
        String regex = "\\[img=..*?\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            picList.add(matcher.group());
        }
        // String.split drops trailing empty strings, so images after the last text segment have
        // none, handled after the loop. A leading image leaves an empty first segment.
        String[] split = content.split(regex);
        // Interleaves text i with image i. For "ab[img=p(1,1)]cd" the result is "ab\n", the
        // marker, then "\ncd". The last text segment gets no trailing newline, and empty segments
        // are kept without newlines.
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                int startChar = text.charAt(0);
                //开头需要加换行
                if (i > 0 && (char) startChar != '\n') {
                    text = '\n' + text;
                }
                int endChar = text.charAt(text.length() - 1);
                //结尾需要加换行
                if ((i < split.length - 1) && (char) endChar != '\n') {
                    text = text + '\n';
                }
            }
            resultList.add(text);
            // Adds image i when it exists; this keeps text and image order for markers between
            // text.
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }
        //只有图片
        if (picList.size() > split.length) {
            for (int i = split.length; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }

    /**
     * Button state from wstatus: 1 shows text1 in gray2, 3 shows text2 in green1, and any other
     * value hides the button.
     */
    private void refreshConsolidateText(int wstatus,TextView tvConsolidate,FrameLayout flConsolidate) {
        if (wstatus == 1) {//消灭状态
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text1);
            tvConsolidate.setTextColor(Style.gray2);
        } else if (wstatus == 3) {
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text2);
            tvConsolidate.setTextColor(Style.green1);
        } else {
            flConsolidate.setVisibility(View.GONE);
        }
    }

    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childView) {
        // One normal and one pressed drawable are made per page and used for the selectors of
        // every option row.
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childView.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        // Each opt key A to G, "t" or "f" shows its row and sets its text and starting icon. Rows
        // whose keys are absent keep the layout's visibility, and other keys are ignored.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            switch (optBean.k) {
                case "A":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerA.setImageResource(image_duoxuan_default[0]);
                    } else {
                        childView.answerA.setImageResource(image_default[0]);
                    }
                    childView.answerTextA.setText(optBean.c);
                    childView.linearAnswerA.setVisibility(View.VISIBLE);
                    childView.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childView.answerB.setImageResource(image_default[1]);
                    }
                    childView.answerTextB.setText(optBean.c);
                    childView.linearAnswerB.setVisibility(View.VISIBLE);
                    childView.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childView.answerC.setImageResource(image_default[2]);
                    }
                    childView.answerTextC.setText(optBean.c);
                    childView.linearAnswerC.setVisibility(View.VISIBLE);
                    childView.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childView.answerD.setImageResource(image_default[3]);
                    }
                    childView.answerTextD.setText(optBean.c);
                    childView.linearAnswerD.setVisibility(View.VISIBLE);
                    childView.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childView.answerE.setImageResource(image_default[4]);
                    }
                    childView.answerTextE.setText(optBean.c);
                    childView.linearAnswerE.setVisibility(View.VISIBLE);
                    childView.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childView.answerF.setImageResource(image_default[5]);
                    }
                    childView.answerTextF.setText(optBean.c);
                    childView.linearAnswerF.setVisibility(View.VISIBLE);
                    childView.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childView.answerG.setImageResource(image_default[6]);
                    }
                    childView.answerTextG.setText(optBean.c);
                    childView.linearAnswerG.setVisibility(View.VISIBLE);
                    childView.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childView.answerTrue.setImageResource(image_default[7]);
                    }
                    childView.answerTextTrue.setText(optBean.c);
                    childView.linearAnswerTrue.setVisibility(View.VISIBLE);
                    childView.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childView.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childView.answerFalse.setImageResource(image_default[8]);
                    }
                    childView.answerTextFalse.setText(optBean.c);
                    childView.linearAnswerFalse.setVisibility(View.VISIBLE);
                    childView.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
            }
        }

    }

    /**
     * Holds the views of one page, filled by genChildView and later read by initChildData,
     * showParse and refreshFontSize.
     */
    class ChildViewHolder {

        LinearLayout ll_look_report;
        FrameLayout fragmentEoExercise;
        LinearLayout llQvContainer;
        TextView tvGroup;
        TextView tvCurrentPos;
        TextView tvSumPos;
        DraweeTextView tvQuestionContent;
        LinearLayout llOrder;
        TextView tvQuestionType;
        TextView tvConsolidate;
        FrameLayout flConsolidate;
        FrameLayout flFavorite;
        View underline;

        ImageView ivFavorite;//收藏图标
        ImageView answerA;
        TextView answerTextA;
        LinearLayout linearAnswerA;
        ImageView answerB;
        TextView answerTextB;
        LinearLayout linearAnswerB;
        ImageView answerC;
        TextView answerTextC;
        LinearLayout linearAnswerC;
        ImageView answerD;
        TextView answerTextD;
        LinearLayout linearAnswerD;
        ImageView answerE;
        TextView answerTextE;
        LinearLayout linearAnswerE;
        ImageView answerF;
        TextView answerTextF;
        LinearLayout linearAnswerF;
        ImageView answerG;
        TextView answerTextG;
        LinearLayout linearAnswerG;
        ImageView answerTrue;
        TextView answerTextTrue;
        LinearLayout linearAnswerTrue;
        ImageView answerFalse;
        TextView answerTextFalse;
        LinearLayout linearAnswerFalse;
        TextView answerTextNo;
        LinearLayout linearAnswerNo;
        LinearLayout linearChoiceQuestion;//选择题
        LinearLayout trueOrFalseQuestions;//判断题

        View underline2;//灰色线
        View underline3;//灰色线
        View underline4;//灰色线
        View underline5;//灰色线
        View underline6;//灰色线
        View underline7;//灰色线
        View answerLine;//答案列表分割线
        View middleWhiteSpace;//中间空白部分
        View bottomWhiteSpace;//底部空白部分

        TextView tvCorrectAnswerTitle;//正确答案
        TextView tvCorrectAnswer;
        TextView tvYourAnswerTitle;//你的答案
        TextView tvYourAnswer;
        TextView tvParsemanTitle;
        TextView tvParsemanName;
        DraweeTextView tvParsemanContent;
        TextView tvNoteTitle;//笔记

        LinearLayout llParseAnswerBg;//解析的头像，和标题背景
        LinearLayout llBottomParse;//解析区域

        ImageView ivParsemanHead;
        ImageView ivQuestion;
        ImageView ivWriteNote;

        TagFlowLayout tflPointLabel;//标签容器
        LinearLayout llBottomNote;
        EasyRecyclerView ervNote;//笔记列表

        LinearLayout llShoppingLink;
        LinearLayout llTitleContainer;
        TextView tvShoppingText;
        TextView tvShoppingButton;

        ScrollView scroll_view;
    }

    /**
     * Click handler for one page. It starts from the saved wstatus and favorite state, and each
     * toggle updates these copies before writing them back through the activity.
     */
    public class ChildPagerClick implements View.OnClickListener {
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private String noteContent;

        public ChildPagerClick(ChildViewHolder childViewHolder,int wstatus,boolean isFavorite,ExerQuestionsBean exerQuestionsBean,String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent = noteContent;

            List<String> multipleAnswerList = new ArrayList<>();
            // Each page gets one answer list, appended in the order pages are built. List index
            // and page index therefore stay aligned.
            multipleAnswerListOfList.add(multipleAnswerList);
        }
        @Override
        public void onClick(View v) {
            // The answer rows are registered too, but only the ids below have a case, and
            // showParse disables those rows.
            switch (v.getId()) {
                //点击收藏
                case R.id.fl_favorite:
                    // Flip the local flag, then redraw the icon and save it; wstatus is passed as
                    // 0 on this path.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;

                //点击消灭难题
                case R.id.fl_consolidate:
                    // Toggles between 1 and 3 only; another value stays unchanged but is still
                    // saved, although refreshConsolidateText hides the button for such values.
                    if (wstatus == 1) {
                        wstatus = 3;
                    } else if (wstatus == 3) {
                        wstatus = 1;
                    }
                    refreshConsolidateText(wstatus,childViewHolder.tvConsolidate,childViewHolder.flConsolidate);
                    // The current favorite flag is passed along so the saved record holds both
                    // values.
                    changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);
                    break;

                //点击纠错
                case R.id.iv_question:
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                //点击笔记
                case R.id.iv_write_note:
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
                case R.id.tv_shopping_button:
                    ExerCommonBean.ParseBean.CmdClickBean cmd_click =
                            activity.exerCommonBean.parse.cmd_click;
                    // Without cmd_click nothing happens; with it, param must be present, and its
                    // unit key, action and options are turned into a JSON string and run with
                    // cmdType.
                    if (cmd_click != null) {
                        String cmdType = cmd_click.cmdType;
                        String unitKey = cmd_click.param.unitKey;
                        String action = cmd_click.param.action;
                        Object options = cmd_click.param.options;
                        //cmd json string
                        String param = CommonUtil.genClickEventJson(unitKey, options, action);
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;
                case R.id.ll_look_report:
                    // The question bean is passed as an Intent extra, so ExerQuestionsBean must
                    // implement Serializable or Parcelable for this call to compile.
                    Intent intent = new Intent(getActivity(), LookReportActivity.class);
                    intent.putExtra("unit",activity.unit);
                    intent.putExtra("data",exerQuestionsBean);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Turns each point name into a small tag TextView for the TagFlowLayout.
     */
    public class PointLabelAdapter extends TagAdapter<String> {

        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // Each tag gets the style's size 24, gray1 text and the tag background.
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            tv.setTextColor(Style.gray1);
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setText(s);
            return tv;
        }
    }

    private void openErrorCorrectionActivity(String qId) {
        // Opens the correction screen with the unit, the question id and the activity's
        // correctionData.
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        // Started through the activity with request code 7, so the result is delivered to the
        // activity's onActivityResult, not to this fragment.
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    private class ImageClickListener implements DraweeTextView.ImageClickListener {
        @Override
        public void onImageClick(View widget, String url, String[] urls, int clickPos) {
            // Only the clicked url is forwarded; urls and clickPos are not used.
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", url);
            startActivity(intent);
        }
    }

    private void changeFavoriteIcon(boolean isFavorite, String exerQuestionsBeanId) {
        // Saves the favorite flag with 0 as the last argument, while changeWstatus passes the
        // current wstatus there.
        activity.setSubmitData(exerQuestionsBeanId, null, isFavorite, 0);
    }

    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {

        String icon_url = "";

        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl;
        }
        // The icon is loaded as a bitmap, then tinted yellow1 when the question is a favorite and
        // gray2 otherwise. The image is set when Glide delivers the bitmap, not during this call.
        Glide.with(SkbApp.getmContext()).load(icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tint_drawable);
            }
        });
    }

    private void changeWstatus(int wstatus, String exerQuestionsBeanId, boolean isFavorite) {
        activity.setSubmitData(exerQuestionsBeanId, null, isFavorite, wstatus);
    }

    //你的答案
    private void setYourAnswerText(String answer_a, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        // "t" shows the text of the opt entry whose k is "t", and leaves the view unchanged if
        // there is none. "?" shows "未作答" when the status code is 0 and "不会" otherwise. Other
        // answers have commas replaced, so "A,C" becomes "A、C".
        if ("t".equals(answer_a)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(answer_a)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(answer_a)) {
            if (answerStatusCode == 0) {
                tvYourAnswer.setText("未作答");
            } else {
                tvYourAnswer.setText("不会");
            }
        } else {
            tvYourAnswer.setText(answer_a.replace(",","、"));
        }
    }
    /**
     * Locks every answer row, shows the explanation and note areas, marks the correct options and
     * then, when result is 0, marks the user's picks. Drawing in this order lets a pick's icon
     * replace a correct icon.
     */
    public void showParse(String answer_a, int result, ChildViewHolder childView, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {

        //答案文本UI负责
        setYourAnswerText(answer_a, childView.tvYourAnswer, exerQuestionsBean, answerStatusCode);

        childView.linearAnswerA.setEnabled(false);
        childView.linearAnswerB.setEnabled(false);
        childView.linearAnswerC.setEnabled(false);
        childView.linearAnswerD.setEnabled(false);
        childView.linearAnswerE.setEnabled(false);
        childView.linearAnswerF.setEnabled(false);
        childView.linearAnswerG.setEnabled(false);
        childView.linearAnswerNo.setEnabled(false);
        childView.linearAnswerTrue.setEnabled(false);
        childView.linearAnswerFalse.setEnabled(false);

        childView.llBottomParse.setVisibility(View.VISIBLE);
        childView.llBottomNote.setVisibility(View.VISIBLE);

        //首先设置正确选项的样式
        if (exerQuestionsBean != null) {
          if ("multiple".equals(exerQuestionsBean.t)) {
                //多选选项样式
                String[] a = exerQuestionsBean.a.a.split(",");
                for (int i = 0; i < a.length; i++) {
                    switch (a[i]) {
                        case "A":
                            childView.answerA.setImageResource(image_duoxuan_true[0]);
                            break;
                        case "B":
                            childView.answerB.setImageResource(image_duoxuan_true[1]);
                            break;
                        case "C":
                            childView.answerC.setImageResource(image_duoxuan_true[2]);
                            break;
                        case "D":
                            childView.answerD.setImageResource(image_duoxuan_true[3]);
                            break;
                        case "E":
                            childView.answerE.setImageResource(image_duoxuan_true[4]);
                            break;
                        case "F":
                            childView.answerF.setImageResource(image_duoxuan_true[5]);
                            break;
                        case "G":
                            childView.answerG.setImageResource(image_duoxuan_true[6]);
                            break;
                        case "t":
                            childView.answerTrue.setImageResource(image_duoxuan_true[7]);
                            break;
                        case "f":
                            childView.answerFalse.setImageResource(image_duoxuan_true[8]);
                            break;
                    }
                }
            }else{
              // Non-multiple answers are one key; a value outside A to G, "t" and "f" marks
              // nothing.
              String a = exerQuestionsBean.a.a;
              switch (a) {
                  case "A":
                      childView.answerA.setImageResource(image_true[0]);
                      break;
                  case "B":
                      childView.answerB.setImageResource(image_true[1]);
                      break;
                  case "C":
                      childView.answerC.setImageResource(image_true[2]);
                      break;
                  case "D":
                      childView.answerD.setImageResource(image_true[3]);
                      break;
                  case "E":
                      childView.answerE.setImageResource(image_true[4]);
                      break;
                  case "F":
                      childView.answerF.setImageResource(image_true[5]);
                      break;
                  case "G":
                      childView.answerG.setImageResource(image_true[6]);
                      break;
                  case "t":
                      childView.answerTrue.setImageResource(image_true[7]);
                      break;
                  case "f":
                      childView.answerFalse.setImageResource(image_true[8]);
                      break;
              }
            }
            // A result other than 0 leaves only the correct marks. For "multiple" with correct
            // "A,C", user answer "A,B" and result 0: A and C first get their correct icons, then A
            // gets image_duoxuan_tAndf, B gets image_duoxuan_false, and C keeps its correct icon.
            if (result == 0) {//错误的样式
                if ("multiple".equals(exerQuestionsBean.t)) {
                    //多选选项样式
                    String[] a = exerQuestionsBean.a.a.split(",");
                    // The user's picks are read from this page's comma-separated answer.
                    List<String> multipleAnswerList = Arrays.asList(answer_a.split(","));
                    for (int i = 0; i < multipleAnswerList.size(); i++) {
                        String s = multipleAnswerList.get(i);
                        boolean isTrue = false;
                        // Checks whether this pick appears in the correct list; a pick that is in
                        // the list takes the image_duoxuan_tAndf icon.
                        for (int j = 0; j < a.length; j++) {
                            if (s.equals(a[j])){
                                isTrue = true;
                            }
                        }
                        switch (s) {
                            case "A":
                                childView.answerA.setImageResource(isTrue?image_duoxuan_tAndf[0]:image_duoxuan_false[0]);
                                break;
                            case "B":
                                childView.answerB.setImageResource(isTrue?image_duoxuan_tAndf[1]:image_duoxuan_false[1]);
                                break;
                            case "C":
                                childView.answerC.setImageResource(isTrue?image_duoxuan_tAndf[2]:image_duoxuan_false[2]);
                                break;
                            case "D":
                                childView.answerD.setImageResource(isTrue?image_duoxuan_tAndf[3]:image_duoxuan_false[3]);
                                break;
                            case "E":
                                childView.answerE.setImageResource(isTrue?image_duoxuan_tAndf[4]:image_duoxuan_false[4]);
                                break;
                            case "F":
                                childView.answerF.setImageResource(isTrue?image_duoxuan_tAndf[5]:image_duoxuan_false[5]);
                                break;
                            case "G":
                                childView.answerG.setImageResource(isTrue?image_duoxuan_tAndf[6]:image_duoxuan_false[6]);
                                break;
                            case "t":
                                childView.answerTrue.setImageResource(isTrue?image_duoxuan_tAndf[7]:image_duoxuan_false[7]);
                                break;
                            case "f":
                                childView.answerFalse.setImageResource(isTrue?image_duoxuan_tAndf[8]:image_duoxuan_false[8]);
                                break;
                        }
                    }

                } else {
                    //选择题和判断题单选选项样式
                    switch (answer_a) {
                        case "A":
                            childView.answerA.setImageResource(image_false[0]);
                            break;
                        case "B":
                            childView.answerB.setImageResource(image_false[1]);
                            break;
                        case "C":
                            childView.answerC.setImageResource(image_false[2]);
                            break;
                        case "D":
                            childView.answerD.setImageResource(image_false[3]);
                            break;
                        case "E":
                            childView.answerE.setImageResource(image_false[4]);
                            break;
                        case "F":
                            childView.answerF.setImageResource(image_false[5]);
                            break;
                        case "G":
                            childView.answerG.setImageResource(image_false[6]);
                            break;
                        case "t":
                            childView.answerTrue.setImageResource(image_false[7]);
                            break;
                        case "f":
                            childView.answerFalse.setImageResource(image_false[8]);
                            break;
                    }

                }
            }
        }
    }

    /**
     * Re-reads the two dynamic sizes from the activity and applies them to the material texts and
     * to the question, explanation and option texts of every built page. Does nothing before any
     * page exists or when activity is null.
     */
    public void refreshFontSize() {
        if (activity != null && childViewHolderList.size() > 0) {
            sp30dynamic = activity.sp30dynamic;
            sp28dynamic = activity.sp28dynamic;
            for (int i = 0; i < tvMaterialContentList.size(); i++) {
                DraweeTextView tvQuestionContent = tvMaterialContentList.get(i);
                tvQuestionContent.setTextSize(sp30dynamic);

            }
            for (int i = 0; i < childViewHolderList.size(); i++) {
                ChildViewHolder childViewHolder = childViewHolderList.get(i);
                childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
                childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
                childViewHolder.answerTextA.setTextSize(sp28dynamic);
                childViewHolder.answerTextB.setTextSize(sp28dynamic);
                childViewHolder.answerTextC.setTextSize(sp28dynamic);
                childViewHolder.answerTextD.setTextSize(sp28dynamic);
                childViewHolder.answerTextE.setTextSize(sp28dynamic);
                childViewHolder.answerTextF.setTextSize(sp28dynamic);
                childViewHolder.answerTextG.setTextSize(sp28dynamic);
                childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
                childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
                childViewHolder.answerTextNo.setTextSize(sp28dynamic);
            }
        }
    }
}
