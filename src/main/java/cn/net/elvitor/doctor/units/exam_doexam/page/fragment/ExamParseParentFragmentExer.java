/*
 * Builds a read-only review of one exam page whose JSON arrives as a fragment argument: each entry
 * of its uiList becomes a child view in a horizontal pager, and an optional qdInfo array becomes
 * tabbed material above it. The work runs once, in startBindData. initView copies text sizes and
 * icon URLs from the host activity and wires the pager and drag listeners. initData then builds
 * the material tabs and every child through genChildView, initChildView and initChildData, and
 * showParse marks the correct answer and the user's picks. Page changes rewrite the host
 * activity's next button through refreshParentBottomButton, and dragging the handle view resizes
 * the material area.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.units.exer_doexercise.page.BigImagePreviewActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ErrorCorrectionActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.WriteNoteActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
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
 * 父容器展示
 */
public class ExamParseParentFragmentExer extends ExamParseBaseFragment {

    /**
     * Root view inflated in getSuccessView and returned to the base class; every other view field
     * is looked up from it.
     */
    private View mView;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Page JSON string read from the arguments in onCreate. initData parses it and expects a
     * "uiList" array; "qdInfo" is optional.
     */
    private String mParam1;
    private LinearLayout llPageContent;
    private FrameLayout flLoading;
    /**
     * Handle view whose touches StackViewTouchListener turns into height changes of
     * fl_material_container; a tap without movement is passed on as a click.
     */
    private LinearLayout buttom_tuodong;
    private ExerciseChildPagerAdapter childPagerAdapter;
    public ExerChildViewPager vpChildContent;
    /**
     * Holds one inflated child per entry of listChildData at the same index, and is handed to the
     * pager adapter. loadNextPage compares its size with listChildData to find entries still
     * lacking a view.
     */
    private List<View> listChildView = new ArrayList<>();//Child View的集合

    private int sp24;
    private int sp28;
    private int sp30;
    private int sp32;

    /**
     * Both values are set in initView by truncating a fraction of activity.screenHeight. The 40%
     * value caps the material height after its first layout, and the 60% value caps how far a drag
     * can grow it.
     */
    private int screenHeightPercent6;//1920x1080 1152
    private int screenHeightPercent4;//1920x1080 768

    /**
     * Total is the uiList size set in initData. The position is updated by onPageSelected and read
     * by refreshParentBottomButton to pick the child's JSON.
     */
    public int curChildPagerTotal = 0;
    public int curChildPagerPos = 0;
    /**
     * lastChildPagePos keeps the position before the latest selection. tempChildPagePos is the
     * last position for which loadNextPage ran, so one settled page triggers it only once.
     */
    private int lastChildPagePos = 0;
    private int tempChildPagePos = 0;
    /**
     * Holders are appended by genChildView in build order, so index i matches child page i while
     * children are built in order.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();

    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * Note adapters are appended by initChildData in the same build order as the child pages.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
    private String favoriteActiveUrl;
    private String favoriteUrl;
    private String questionUrl;
    private String writenoteUrl;
    private FrameLayout flContainer;
    private JSONArray uiList;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout fl_material_container;
    private FrameLayout tablayout_container;
    private View tablayout_underline;
    private List<TextView> textViewList;
    /**
     * Widest size an inline image may be drawn at in builderText: screen width less 24 dp,
     * converted to pixels by DensityUtil.
     */
    private int screentWidthNoPadding;
    /**
     * Height of the material container read on its first global layout, before any cap is applied.
     */
    private int flMaterialContainerInitHeight;

    /**
     * Puts the page JSON into the argument Bundle under ARG_PARAM1 so it is still there when the
     * framework recreates the fragment; onCreate reads it back into mParam1.
     */
    public static ExamParseParentFragmentExer newInstance(String param1) {
        ExamParseParentFragmentExer fragment = new ExamParseParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mParam1 stays null, and the JSON parsing in initData has nothing to
        // work on.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Left empty: all content comes from the argument JSON and from fields of the host activity,
     * not from a fetch started here.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Only inflates, looks up and colors the static views; no page data is bound here, since
        // startBindData does that later once the base-class flags allow it.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);
        //统一框架变化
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
        // Builds only when the three base-class flags allow it and the fragment is attached.
        // Setting isDataInitiated at the end makes a repeat call skip the build unless that flag
        // is cleared.
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
            // The loading and content visibility swap happens inside one synchronous call, so the
            // loading frame is shown and hidden again before control returns.
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);
            initView();
            initData();
            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);
            isDataInitiated = true;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Must run before initData: genChildView and builderText read these sizes, the icon URLs
        // and the screen-derived widths set here.
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;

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
                // Both positions are stored before refreshParentBottomButton runs, because that
                // method reads curChildPagerPos to pick the child's JSON.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                refreshParentBottomButton();//控制底部按钮
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Fires on every return to idle, so tempChildPagePos keeps loadNextPage
                        // from running again for a page it has already handled, such as after a
                        // small drag that snaps back.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                        }
                        break;
                }
            }
        });
        // The 9 is the click threshold in raw pixels: a gesture whose finger stays within 9 px of
        // the down point counts as a tap, not a resize.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        // Example: on a 1080 px wide screen where 24 dp converts to 72 px, images may be drawn up
        // to 1008 px wide.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);

        //1,绑定ViewPager
        material_tablayout.setupWithViewPager(material_viewpager);
        //2,tab可滚动
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * 控制父容器底部下一题按钮
     */
    private void refreshParentBottomButton() {
        // Works out the host activity's next-button label. It first looks at the activity's next
        // page; nextDataType stays 0 when the current page is the last one or the next page's JSON
        // gives no object, and otherwise it takes the type of that page's first uiList entry. Only
        // when the current page's first entry has type 3 is the label changed, chosen from the
        // child at curChildPagerPos; for other types the button keeps its text.
        int curPagePos = activity.curPagePos;
        int curChildPagerPos = this.curChildPagerPos;
        String parentCurPagerData = activity.uiData.get(curPagePos);
        int nextDataType = 0;//0表示最后一题
        // Example: with 5 pages in uiData and curPagePos 4 there is no next page to read, so
        // nextDataType stays 0 and the last-question branch below is taken.
        if (curPagePos < activity.uiData.size() - 1) {//不是最后一题
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                // Assumes the next page has at least one uiList entry with a "type"; getIntValue
                // returns 0 when the key is missing, which also selects the last-question branch.
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }
        }
        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
        int type = uiList.getJSONObject(0).getIntValue("type");
        if (type == 3) {//题目内容
            // Indexes the activity's current page with this fragment's child position, so it
            // relies on the activity's curPagePos being this fragment's page.
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
            String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
            String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");

            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");

            String btnText;
            // nextType is set to 3 before the activity builds the label from the question id.
            if (nextDataType == 0) {//nextDataType=0表示需要做计算
                String questionId = questionJsonObj.getString("id");
                activity.nextType = 3;
                btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
            } else {
                String t = questionJsonObj.getString("t");

                // Only a multiple question with a non-empty stored userAnswer gets nextType 1 and
                // the fixed label. Every other case hands the index, the max_size strings and the
                // uiList to nextType2Or3.
                if ("multiple".equals(t)) {//多选题
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)) {//判断用户的选项不为空，则显示为 选择完成
                        activity.nextType = 1;
                        btnText = "选择完成";
                    } else {//没有做答，根据是否到尽头判断,没到尽头就是下一题，到尽头就是提交
                        btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);

                    }
                } else {//非多选题
                    //根据是否到尽头判断,没到尽头就是下一题，到尽头就是提交
                    btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                }

            }
            activity.btnNext.setText(btnText);
        }
    }

    /**
     * 加载下一题
     */
    private void loadNextPage() {
        // Appends at most one view, for the first data entry that has none, then pushes the whole
        // list to the adapter. When both lists are the same size it returns without change.
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {//有资源没有加载
            int loadCount = 1;//只允许加载一个资源
            // Example: with 2 views and 5 entries, i = 2 builds one view and drops loadCount to 0,
            // so i = 3 and 4 are skipped; the adapter then shows 3 pages.
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount && loadCount > 0) {
                    loadCount--;
                    View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One JSON string per uiList entry, filled in initData; genChildView parses each again for its
     * page.
     */
    private List<String> listChildData;
    /**
     * Page to jump to once the children exist; setCurrent stores it and initData applies it when
     * it is above 0.
     */
    int qdposition = 0;
    private List<List<String>> multipleAnswerListOfList = new ArrayList<List<String>>();

    /**
     * 初始化数据
     */
    private void initData() {
        // Builds everything for the page in order: child data, optional material tabs, every child
        // view, then the pager adapter and the pending jump. curChildPagerTotal is the uiList
        // size.
        listChildData = new ArrayList<>();//初始数据集合变量

        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        curChildPagerTotal = uiList.size();// curChildPagerTotal 有多少道题
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");

        // Each entry is turned back into a JSON string so genChildView and loadNextPage can take
        // plain strings.
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }
        //处理材料
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<>();
            //1,生成View
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                //绑定数据
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));

                listMaterialView.add(view);
            }
            //2,绑定ViewPager
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);

            //3,自适应材料高度
            material_viewpager.measure(0, 0);
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself at once, so the cap is checked only once, after the first
                    // layout, and later drag resizes are not undone by it.
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //在这里可以获取到材料容器的高度
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    // Example: on a 1920 px tall screen the cap is 768; a container that first
                    // lays out at 1000 px is set to 768, while one at 500 px keeps its size.
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }

                }
            });


            //4,选中项的文本颜色变化
            textViewList = new ArrayList<>();

            // Uses a custom centered TextView per tab so font size and color can be set directly;
            // the first tab starts in themeA1 as the selected one. getTabAt(i) depends on the tabs
            // made when the adapter was set.
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView tv = new TextView(activity);
                tv.setText(materialAdapter.getPageTitle(i));
                tv.setTextSize(SkbApp.style.fontsize(32, false));
                tv.setGravity(Gravity.CENTER);//展示的结果居中
                if (i == 0) {
                    tv.setTextColor(Style.themeA1);
                } else {
                    tv.setTextColor(Style.black1);
                }
                textViewList.add(tv);
                material_tablayout.getTabAt(i).setCustomView(tv);
            }
            //5,切换监听事件
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Recolors every tab label on each selection: the selected one themeA1, the
                    // rest gray1. Index i in textViewList matches tab position because both were
                    // built in the same order.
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
            fl_material_container.setVisibility(View.GONE);
        }
        // Every child is built up front, in uiList order, so listChildView index i matches uiList
        // index i and the pager position.
        for (int i = 0; i < listChildData.size(); i++) {//生成全部子页面
            View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);
        }
        // The adapter is created once and later only given a new list; with the startBindData
        // guard, initData normally takes the create branch.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
        // Jumps without animation to a position stored by setCurrent before the pager existed; 0
        // is skipped because the pager already starts there.
        if (qdposition > 0) {
            vpChildContent.setCurrentItem(qdposition, false);
        }
    }

    /**
     * 供其他进入的主动调用,跳转到指定题
     *
     * @param qdposition
     */
    public void setCurrent(int qdposition) {
        // Before getSuccessView has run, vpChildContent is null. The position is always kept in
        // qdposition, and initData jumps to it.
        this.qdposition = qdposition;
        try {
            // ViewPager clamps the item to the adapter's range, so an index past the last child
            // lands on the last one.
            vpChildContent.setCurrentItem(qdposition, false);
        } catch (NullPointerException e) {
            //viewpager尚未初始化，先记下位置，初始化数据后再跳转
            this.qdposition = qdposition;
        }
    }

    /**
     * 生成ChildView
     *
     * @return
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        // The holder is registered before any lookup. Its views are found in the inflated page,
        // then initChildView styles them and initChildData binds the question. This order lets
        // data-driven changes, such as option images and visibility, land on top of the common
        // styling. The caller stores the returned view at index pagerIndex.
        childViewHolderList.add(childViewHolder);
        View view = View.inflate(activity, R.layout.fragment_exer_doexercise, null);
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
        // Hidden here, but it still gets the page's click listener in initChildData.
        childViewHolder.flConsolidate.setVisibility(View.GONE);//隐藏固化按钮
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
        // The no-answer row stays hidden; initAnswerOptUI gives it only a background and never
        // makes it visible.
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);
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
        childViewHolder.llParseAnswerBg = (LinearLayout) view.findViewById(R.id.ll_parse_answer_bg);
        childViewHolder.llBottomParse = (LinearLayout) view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);
        childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
        childViewHolder.ivQuestion.setVisibility(View.GONE);
        childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);
        childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.ll_look_report = (LinearLayout) view.findViewById(R.id.ll_look_report);
        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        // Styling must come first, since initChildData later changes images, visibility and
        // backgrounds that would otherwise be reset.
        initChildView(childViewHolder);//统一变化
        initChildData(childViewHolder, childViewData, pagerIndex);//动态数据绑定
        return view;
    }

    /**
     * 公共控件初始化
     *
     * @param childViewHolder
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        // Applies the same fixed text sizes from the activity's sp values, and the same Style
        // colors, to every child; nothing here depends on the question.
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);

        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);

        childViewHolder.answerTextA.setTextSize(sp28);
        childViewHolder.answerTextB.setTextSize(sp28);
        childViewHolder.answerTextC.setTextSize(sp28);
        childViewHolder.answerTextD.setTextSize(sp28);
        childViewHolder.answerTextE.setTextSize(sp28);
        childViewHolder.answerTextF.setTextSize(sp28);
        childViewHolder.answerTextG.setTextSize(sp28);
        childViewHolder.answerTextTrue.setTextSize(sp28);
        childViewHolder.answerTextFalse.setTextSize(sp28);
        childViewHolder.answerTextNo.setTextSize(sp28);

        childViewHolder.tvQuestionContent.setTextSize(sp30);
        childViewHolder.tvParsemanContent.setTextSize(sp30);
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
        // Paint.setFlags replaces the whole flag set, which clears anti-aliasing, so the next call
        // turns it back on.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//控件的横线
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
        //评论容器的初始化操作
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * 公共动态数据绑定
     *
     * @param childViewHolder
     */
    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        // Binds one question page from its JSON. "data" must hold question, doexam.notearea,
        // doexam.answerarea and note.self. group_size is read with getInteger and unboxed, so a
        // missing key throws NullPointerException, while getIntValue gives 0 for a missing
        // cur_question_index or answerStatusCode.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        //基础数据初始化
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        int group_size = childViewDataJsonObj.getInteger("group_size");
        int answerStatusCode = childViewDataJsonObj.getIntValue("answerStatusCode");

        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("text_noselfnote");
        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);

        // Per-question state kept by the host activity under the question id; getIntValue and
        // getBooleanValue give 0 and false when a key is absent.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        int wstatus = submitDataJsonObj.getIntValue("wstatus");
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // Any other status code leaves the title container with the background from the layout.
        switch (answerStatusCode) {
            case 0://未答
                childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
                break;
            case 1://正确
                childViewHolder.llTitleContainer.setBackgroundColor(Style.green2);
                break;
            case 2://错误
                childViewHolder.llTitleContainer.setBackgroundColor(Style.red2);
                break;
        }

        //状态改变
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean, noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        //操作选项
        childViewHolder.ll_look_report.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerNo.setOnClickListener(childPagerClick);
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // The index is stored 0-based. Example: cur_question_index 2 with group_size 10 shows "3"
        // and "/10".
        childViewHolder.tvCurrentPos.setText((cur_question_index + 1) + "");
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);
        // The icon arrives asynchronously through Glide and is tinted by favorite state.
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);//收藏按钮动态设置

        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        // The report entry is made visible only when the report list is non-empty and t is
        // "single", "multiple" or "judge"; otherwise it keeps the layout's visibility.
        if(exerQuestionsBean.getReport() != null && exerQuestionsBean.getReport().size() > 0){
            if(exerQuestionsBean.t.equals("single") || exerQuestionsBean.t.equals("multiple") || exerQuestionsBean.t.equals("judge")){
                childViewHolder.ll_look_report.setVisibility(View.VISIBLE);
            }
        }
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        // Default option images go in first so the marks that showParse draws next replace them.
        initAnswerOptUI(exerQuestionsBean, childViewHolder);//初始化答案选项UI

        //解析数据绑定
        JSONObject answerJsonObj = activity.getParseAnswer(exerQuestionsBean.id);
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);
        } else {//未答则展示
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }

        //初始化文本数据
        JSONObject answerareaJsonObj = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);

        //设置正确答案标题数据
        String result;
        // Picks the correct-answer label from a.a. "t" takes the text of the first option, while
        // "?" and "f" get fixed words. A multiple question swaps commas for the 、 mark, so "A,C"
        // becomes "A、C". Any other value is shown as it is.
        if("t".equals(exerQuestionsBean.a.a)){
            result = exerQuestionsBean.a.opt.get(0).c;
        }else if("?".equals(exerQuestionsBean.a.a)){
            result = "不会";
        }else if("f".equals(exerQuestionsBean.a.a)){
            result = "错";
        }else if("multiple".equals(exerQuestionsBean.t)){
            result = exerQuestionsBean.a.a.replace(",", "、");
        }else{
            result = exerQuestionsBean.a.a;
        }
        childViewHolder.tvCorrectAnswer.setText(result);

        //解析人数据
        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
        // The parse author block is optional; without "parseman" the head image, name and title
        // keep their layout defaults.
        if (parsemanJsonObj != null) {
            String parseman_icon = parsemanJsonObj.getString("portrait");
            Glide.with(SkbApp.getmContext())
                    .load(parseman_icon)
                    .into(childViewHolder.ivParsemanHead);
            String parseman_name = parsemanJsonObj.getString("name");
            childViewHolder.tvParsemanName.setText(parseman_name);
            String parseman_title = parsemanJsonObj.getString("title");
            childViewHolder.tvParsemanTitle.setText(parseman_title);
        }
        //解析内容数据
        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);

        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        //商品链接数据绑定
        if (activity.isParsePermissions) {//有解析查看权限
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {//没有解析查看权限
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }

        /*********************** 知识点数据绑定  start  **************************/
        //获取知识点的数据(自己组装一个json，然后解析)
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
        Map<String, Object> map = new HashMap<>();
        map.put("point", pointJsonArr);
        JSONObject jsonObject1 = new JSONObject(map);
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);

        List<String> list = new ArrayList<>();
        for (String str : exerQuestionsBean.po) {
            for (PointBean pointBean : konwledgeModel.point) {
                if (str.equals(pointBean.key)) {
                    list.add(pointBean.name);
                }
            }
        }

        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));
        /*********************** 知识点数据绑定  end  **************************/

        //笔记数据绑定
        String notearea_title = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);
        // Each page gets its own note adapter, keyed by the question id and given the no-own-note
        // text; it is also kept in noteAdapterList in build order.
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);


        //评论区功能数据绑定
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);
        ArrayList<Object> arrAll = new ArrayList<>();

        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1) {
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }

        //加载更多
        boolean isMore = noteJsonObj.getBooleanValue("more");
        // When "more" is true, an empty string is added after the notes, so the adapter receives a
        // mix of NoteBean and String items.
        if (isMore) {
            arrAll.add("");
        }
        exerNoteAdapter.addAll(arrAll);

    }

    /**
     * @param content
     * @return
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        // Rebuilds text with inline images. Each image tag becomes a "[img]" placeholder covered
        // by a DraweeSpan, and other parts are appended as plain text.
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int topMargin = DensityUtil.dp2px(activity, 0);
        for (int i = 0; i < list.size(); i++) {
            String part = list.get(i);
            if (part.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                // 添加图片DraweeSpan
                String imgUrl = part.substring(5, part.length() - 1);
                String imgUrlStr = "\\(\\d+,\\d+\\)"; //宽高<<(123,123)>>
                Pattern compile = Pattern.compile(imgUrlStr);
                Matcher matcher = compile.matcher(imgUrl);
                String width_height = "(100,100)";
                if (matcher.find()) {
                    width_height = matcher.group();
                }
                imgUrl = imgUrl.replace(width_height, "");
                width_height = width_height.substring(1, width_height.length() - 1);
                String[] w_h = width_height.split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = width * 1.0f / height;
                int drawWidth;
                // Example: a 300x200 image with a 1008 px limit: 600 < 1008, so it is drawn
                // 600x400. A 600x400 image gives 1200, which reaches the limit, so it is drawn
                // 1008x672. A stated height of 0 makes the ratio infinite and the drawn height 0.
                if (width * 2 < screentWidthNoPadding) {//小于一半的时候，采用放大一倍
                    drawWidth = width * 2;
                } else {
                    drawWidth = screentWidthNoPadding;
                }
                int newHeight = (int) (drawWidth / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(drawWidth, newHeight)
                        .setMargin(0, topMargin, 0)
                        .build();
                // The span covers exactly the five placeholder characters just appended.
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(part);
            }
        }
        return builder;
    }

    /**
     * 提取出文本中中的图片
     *
     * @param content
     * @return
     */
    private List<String> trimTextContent(String content) {
        // Splits content into an alternating list: text piece i followed by image tag i. The regex
        // takes "[img=" plus at least one character up to the first "]". Pieces after the first
        // get a leading newline and pieces before the last a trailing one, so each image sits on
        // its own line. Example: "ab[img=p(1,1)]cd" gives "ab\n", the tag, "\ncd".
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        String regex = "\\[img=..*?\\]";
        Pattern picPattern = Pattern.compile(regex);
        Matcher picMatcher = picPattern.matcher(content);
        while (picMatcher.find()) {
            picList.add(picMatcher.group());
        }
        String[] split = content.split(regex);
        char newLineFlag = '\n';
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            // Empty pieces, such as the one before a tag at the very start, skip the newline
            // handling but are still added so text and tag indexes stay paired.
            if (!TextUtils.isEmpty(text)) {
                int startChar = text.charAt(0);
                if (i > 0 && startChar != newLineFlag) {
                    text = String.valueOf(newLineFlag) + text;
                }
                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1 && endChar != newLineFlag) {
                    text = text + String.valueOf(newLineFlag);
                }

            }
            resultList.add(text);
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }
        // Images whose following text pieces were dropped by split (trailing images, or content
        // made only of tags) are added here on their own, with no text between them.
        if (picList.size() > split.length) {
            for (int i = split.length; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }

    /**
     * 根据题目题型，初始化UI
     *
     * @param exerQuestionsBean
     * @param childViewHolder
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        // Sets up the default look of each option present in a.opt: the multiple or single default
        // image at the option's index, its text, a visible row, and a selector with a white normal
        // and gray5 pressed background. Keys other than A–G, t and f are ignored, and rows for
        // absent options keep their layout visibility.
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            switch (optBean.k) {
                case "A":
                    //生成选择A的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    } else {
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    }
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "B":
                    //生成选择B的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "C":
                    //生成选择C的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "D":
                    //生成选择D的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "E":
                    //生成选择E的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "F":
                    //生成选择F的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "G":
                    //生成选择G的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "t":
                    //生成选择正确的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    //设置题目正确错误选项的文字
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "f":
                    //生成选择错误的颜色样式
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    //设置题目正确错误选项的文字
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
            }
        }
    }

    /**
     * Non-multiple image sets, in the same A–G, t, f index order as the multiple-choice arrays
     * below: image_default is the initial look, image_true marks the correct answer in showParse,
     * and image_false marks a wrong user pick.
     */
    private int[] image_default = {R.drawable.answer_a, R.drawable.answer_b, R.drawable.answer_c, R.drawable.answer_d,
            R.drawable.answer_e, R.drawable.answer_f, R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};
    private int[] image_true = {R.drawable.r_1, R.drawable.r_2, R.drawable.r_3, R.drawable.r_4, R.drawable.r_5,
            R.drawable.r_6, R.drawable.r_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_false = {R.drawable.w_1, R.drawable.w_2, R.drawable.w_3, R.drawable.w_4, R.drawable.w_5,
            R.drawable.w_6, R.drawable.w_7, R.drawable.wpd_1, R.drawable.wpd_2};

    /**
     * Indexed 0–8, for options A–G, then t and f.
     */
    private int[] image_duoxuan_false = {R.drawable.dc_1, R.drawable.dc_2, R.drawable.dc_3, R.drawable.dc_4, R.drawable.dc_5, R.drawable.dc_6, R.drawable.dc_7, R.drawable.wpd_1, R.drawable.wpd_2};
    /**
     * In showParse, image_duoxuan_true marks each correct option of a multiple question.
     * image_duoxuan_tAndf marks a user pick that is also correct, and image_duoxuan_false a pick
     * that is not. Entries 7 and 8 reuse the single-choice t and f images.
     */
    private int[] image_duoxuan_tAndf = {R.drawable.ddc_1, R.drawable.ddc_2, R.drawable.ddc_3, R.drawable.ddc_4, R.drawable.ddc_5, R.drawable.ddc_6, R.drawable.ddc_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_duoxuan_true = {R.drawable.dr_1, R.drawable.dr_2, R.drawable.dr_3, R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6, R.drawable.dr_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_duoxuan_default = {R.drawable.dn_1, R.drawable.dn_2, R.drawable.dn_3, R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6, R.drawable.dn_7, R.drawable.npd_1, R.drawable.npd_2};

    /**
     * 打开纠错的按钮
     *
     * @param qId
     */
    private void openErrorCorrectionActivity(String qId) {
        // Passes the activity's unit and correction JSON along with the question id; started
        // without a request code, so no result comes back here.
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);//纠错的json数据
        activity.startActivity(writeNoteIntent);
    }

    /**
     * 打开写笔记页面
     *
     * @param qId
     * @param noteContent
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        // Started through the activity with request code 7, so the result is delivered to the
        // activity's onActivityResult, not to this fragment.
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * 改变收藏状态
     *
     * @param isFavorite
     */
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        // Hands the new favorite state for question id to activity.setSubmitData, with null and 0
        // for its other two arguments.
        activity.setSubmitData(id, null, isFavorite, 0);
    }

    /**
     * 刷新收藏图标
     *
     * @param isFavorite
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Loads the active or plain icon as a bitmap, then tints it yellow1 or gray2. The view
        // keeps its current drawable until the load finishes, and a failed load leaves it as it
        // is.
        String icon_url = isFavorite ? favoriteActiveUrl : favoriteUrl;
        Glide.with(SkbApp.getmContext())
                .load(icon_url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                        ivFavorite.setImageDrawable(tint_drawable);
                    }
                });
    }


    /**
     * 状态改变
     *
     * @param wstatus
     */
    private void changeWstatus(int wstatus, String id, boolean isFavorite) {
        // Passes the status and favorite state for question id to activity.setSubmitData with a
        // null second argument.
        activity.setSubmitData(id, null, isFavorite, wstatus);
    }

    /**
     * 设置呈现的的结果
     *
     * @param userSelectOpt     当前被用户作答的答案
     * @param tvYourAnswer      呈现结果的按钮容器
     * @param exerQuestionsBean 这道题目的bean
     */
    public void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        // Fills the user's answer label from the stored choice. "t" shows the text of the option
        // keyed "t"; if several match, the last wins. "f" and "?" get fixed words, whatever the
        // status code. Anything else has its commas swapped for 、, so "B,D" shows "B、D", and a
        // null choice throws NullPointerException there.
        if ("t".equals(userSelectOpt)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(userSelectOpt)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {//没有做答
            if (answerStatusCode == 0) {
                tvYourAnswer.setText("未作答");
            } else {
                tvYourAnswer.setText("未作答");
            }

        } else {//多选的时候变更为带顿号的模式
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));

        }
    }

    /**
     * 展示题目的解析
     *
     * @param userSelectOpt     被用户选择的选项
     * @param result            0表示错误
     * @param childViewHolder   填充所有数据的ViewHolder
     * @param exerQuestionsBean 被选择的bean
     * @param answerStatusCode  答题状态码(0未答，1正确，2错误)
     */
    public void showParse(String userSelectOpt, int result, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        // Disables every option row so the page cannot be re-answered, and reveals the parse and
        // note sections. It then marks answers in two passes: the correct options first, and then,
        // unless result is 1, the user's picks drawn over them.
        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean, answerStatusCode);
        childViewHolder.linearAnswerA.setEnabled(false);
        childViewHolder.linearAnswerB.setEnabled(false);
        childViewHolder.linearAnswerC.setEnabled(false);
        childViewHolder.linearAnswerD.setEnabled(false);
        childViewHolder.linearAnswerE.setEnabled(false);
        childViewHolder.linearAnswerF.setEnabled(false);
        childViewHolder.linearAnswerG.setEnabled(false);
        childViewHolder.linearAnswerNo.setEnabled(false);
        childViewHolder.linearAnswerTrue.setEnabled(false);
        childViewHolder.linearAnswerFalse.setEnabled(false);
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);
        if (exerQuestionsBean != null) {
            if ("multiple".equals(exerQuestionsBean.t)) {
                // The correct answer is split on bare commas, so each piece must match an option
                // key exactly; "A, C" would leave " C" unmarked.
                String[] split = exerQuestionsBean.a.a.split(",");
                for (int i = 0; i < split.length; i++) {
                    switch (split[i]) {
                        case "A":
                            childViewHolder.answerA.setImageResource(image_duoxuan_true[0]);
                            break;
                        case "B":
                            childViewHolder.answerB.setImageResource(image_duoxuan_true[1]);
                            break;
                        case "C":
                            childViewHolder.answerC.setImageResource(image_duoxuan_true[2]);
                            break;
                        case "D":
                            childViewHolder.answerD.setImageResource(image_duoxuan_true[3]);
                            break;
                        case "E":
                            childViewHolder.answerE.setImageResource(image_duoxuan_true[4]);
                            break;
                        case "F":
                            childViewHolder.answerF.setImageResource(image_duoxuan_true[5]);
                            break;
                        case "G":
                            childViewHolder.answerG.setImageResource(image_duoxuan_true[6]);
                            break;
                        case "t":
                            childViewHolder.answerTrue.setImageResource(image_duoxuan_true[7]);
                            break;
                        case "f":
                            childViewHolder.answerFalse.setImageResource(image_duoxuan_true[8]);
                            break;
                    }
                }
            } else {
                //根据答案选中正确选项
                String answerLetter = exerQuestionsBean.a.a;
                // A switch on a String throws NullPointerException when a.a is null.
                switch (answerLetter) {
                    case "A":
                        childViewHolder.answerA.setImageResource(image_true[0]);
                        break;
                    case "B":
                        childViewHolder.answerB.setImageResource(image_true[1]);
                        break;
                    case "C":
                        childViewHolder.answerC.setImageResource(image_true[2]);
                        break;
                    case "D":
                        childViewHolder.answerD.setImageResource(image_true[3]);
                        break;
                    case "E":
                        childViewHolder.answerE.setImageResource(image_true[4]);
                        break;
                    case "F":
                        childViewHolder.answerF.setImageResource(image_true[5]);
                        break;
                    case "G":
                        childViewHolder.answerG.setImageResource(image_true[6]);
                        break;
                    case "t":
                        childViewHolder.answerTrue.setImageResource(image_true[7]);
                        break;
                    case "f":
                        childViewHolder.answerFalse.setImageResource(image_true[8]);
                        break;
                }
            }

            // result 1 means the answer was right. Only otherwise are the user's own picks drawn
            // over the correct-answer marks.
            if (result != 1) {
                // Example for multiple: correct "A,C", user "A,B", result 0. The first pass gives
                // A and C the correct image. Here A is also correct and takes the tAndf image, B
                // takes the false image, and C keeps its correct mark.
                if ("multiple".equals(exerQuestionsBean.t)) {
                    String[] split = exerQuestionsBean.a.a.split(",");
                    // The user's picks come from the passed answer, a comma list such as "A,B".
                    List<String> multipleAnswerList = Arrays.asList(userSelectOpt.split(","));

                    for (int i = 0; i < multipleAnswerList.size(); i++) {
                        String userAnswer = multipleAnswerList.get(i);
                        boolean isCorrect = false;
                        for (int j = 0; j < split.length; j++) {
                            if (userAnswer.equals(split[j])) {
                                isCorrect = true;
                            }
                        }
                        switch (userAnswer) {
                            case "A":
                                childViewHolder.answerA.setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                                break;
                            case "B":
                                childViewHolder.answerB.setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                                break;
                            case "C":
                                childViewHolder.answerC.setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                                break;
                            case "D":
                                childViewHolder.answerD.setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                                break;
                            case "E":
                                childViewHolder.answerE.setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                                break;
                            case "F":
                                childViewHolder.answerF.setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                                break;
                            case "G":
                                childViewHolder.answerG.setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                                break;
                            case "t":
                                childViewHolder.answerTrue.setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                                break;
                            case "f":
                                childViewHolder.answerFalse.setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                                break;
                        }
                    }

                } else {
                    //根据答案选中的错误选项
                    switch (userSelectOpt) {
                        case "A":
                            childViewHolder.answerA.setImageResource(image_false[0]);
                            break;
                        case "B":
                            childViewHolder.answerB.setImageResource(image_false[1]);
                            break;
                        case "C":
                            childViewHolder.answerC.setImageResource(image_false[2]);
                            break;
                        case "D":
                            childViewHolder.answerD.setImageResource(image_false[3]);
                            break;
                        case "E":
                            childViewHolder.answerE.setImageResource(image_false[4]);
                            break;
                        case "F":
                            childViewHolder.answerF.setImageResource(image_false[5]);
                            break;
                        case "G":
                            childViewHolder.answerG.setImageResource(image_false[6]);
                            break;
                        case "t":
                            childViewHolder.answerTrue.setImageResource(image_false[7]);
                            break;
                        case "f":
                            childViewHolder.answerFalse.setImageResource(image_false[8]);
                            break;
                    }
                }

            }
        }
    }


    /**
     * Plain holder of one child page's views, filled by genChildView and read by the styling,
     * binding and click code; it has no behavior of its own.
     */
    class ChildViewHolder {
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
        ImageView ivFavorite;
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
        LinearLayout linearChoiceQuestion;
        LinearLayout trueOrFalseQuestions;
        View underline2;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;
        View answerLine;
        View middleWhiteSpace;
        View bottomWhiteSpace;
        TextView tvCorrectAnswerTitle;
        TextView tvCorrectAnswer;
        TextView tvYourAnswerTitle;
        TextView tvYourAnswer;
        TextView tvParsemanTitle;
        TextView tvParsemanName;
        DraweeTextView tvParsemanContent;
        TextView tvNoteTitle;
        LinearLayout llParseAnswerBg;
        LinearLayout llBottomParse;
        ImageView ivParsemanHead;
        ImageView ivWriteNote;
        ImageView ivQuestion;
        TagFlowLayout tflPointLabel;
        LinearLayout llBottomNote;
        EasyRecyclerView ervNote;
        LinearLayout llShoppingLink;
        LinearLayout llTitleContainer;
        LinearLayout ll_look_report;
        TextView tvShoppingText;
        TextView tvShoppingButton;
        ScrollView scroll_view;


    }


    /**
     * 题目操作点击事件
     */
    public class ChildPagerClick implements View.OnClickListener {

        /**
         * isFavorite is the only field changed after construction, toggled on each favorite tap.
         * noteContent stays the own-note text captured when the page was built.
         */
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private String noteContent;

        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent = noteContent;
            // Every ChildPagerClick appends one empty list to multipleAnswerListOfList, so there
            // is one entry per page in build order.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; option rows, true/false rows, the consolidate
            // frame and the shopping button share this listener but fall through to default.
            switch (v.getId()) {
                //收藏
                case R.id.fl_favorite:
                    // The toggled flag is kept in this listener, so the next tap flips from the
                    // new state; the icon is reloaded and the change handed to the activity.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                //纠错
                case R.id.iv_question:
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                //编写笔记
                case R.id.iv_write_note:
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
                case R.id.ll_look_report:
                    // Sends the unit and the whole question bean to the report screen.
                    Intent intent = new Intent(getActivity(), LookReportActivity.class);
                    intent.putExtra("unit", activity.unit);
                    intent.putExtra("data",exerQuestionsBean);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Makes a new styled TextView for each knowledge-point name; views are not reused between
     * calls.
     */
    public class PointLabelAdapter extends TagAdapter<String> {
        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String text) {
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            tv.setTextColor(Style.gray1);
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setText(text);
            return tv;
        }
    }

    /**
     * Opens the full-size preview with only the tapped URL; the URL list and position are not
     * forwarded.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener {

        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {//图片点击具体操作
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * 材料控件可以通过tab头拖动
     */
    private class StackViewTouchListener implements View.OnTouchListener {

        /**
         * downY is the raw Y at touch-down, used for the click threshold, and lastY the raw Y of
         * the previous event, used for the per-move offset.
         */
        private float dY = 0;
        private float downY = 0;
        private int lastY = 0;

        private View stackView;
        private boolean isClickState;
        private int clickLimitValue;

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            float rawYFloat = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts as a click candidate from the down point.
                    isClickState = true;
                    downY = rawYFloat;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is measured from the previous event. While the finger stays under
                    // clickLimitValue from the down point, nothing resizes; once it passes,
                    // isClickState goes false for the rest of the gesture. lastY moves on every
                    // event, so the first resize uses only the movement since the last event.
                    int offsetY = rawY - lastY;
                    if ((Math.abs(rawYFloat - downY) < clickLimitValue) && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        //自适应MaterialContainer高度大小
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        // The new height is clamped between 100 px and the 60% cap. Example on a
                        // 1920 px screen: 500 plus 30 gives 530, a drag to 1200 stops at 1152, and
                        // one down to 80 becomes 100.
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;

                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {//最多为屏幕高度的60%
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A gesture that never passed the threshold is replayed as a click on the
                    // handle, so its click listener and accessibility click run.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                default:
                    // Actions not listed, such as extra pointers, return false and are not
                    // consumed; the four handled ones always return true.
                    return consumed;
            }
            return true;
        }
    }

}
