/*
 * Shows a reviewed set of fill-in-the-blank questions in three parts: an optional tabbed material
 * area at the top, a drag handle that resizes that area, and a pager with one scrollable page per
 * question. Each page shows the blanks, the standard answer, a worked explanation, knowledge-point
 * tags and notes. All input arrives as one JSON string in the arguments; startBindData runs
 * initView and then initData once, and initData splits "uiList" into per-question strings and
 * builds every page through genChildView, which styles views in initChildView and then fills them
 * in initChildData. Inline "[img=...]" and "[input=...]" tags are cut out by trimTextContent and
 * PmContent, and builderText turns them into image and blank spans. The field answerAdapter is
 * reassigned for each page, so initAnswerOptUI must run just before showParse for the same page,
 * while favorite and review-mark toggles live per page in ChildPagerClick and are written back to
 * the host activity's submit data.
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
import android.support.v7.widget.RecyclerView;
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
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerParseEditextAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerCommonBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerEditBean;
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
import cn.net.elvitor.doctor.widgets.ReplaceSpan;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExerParseDoEditFragmentExer extends ExerParseBaseFragment {

    /**
     * Points to the answer adapter of the page most recently built by initAnswerOptUI; showParse
     * and checkAnswerTrue use this field rather than a per-page reference, so they reach the right
     * page only while that page is being built.
     */
    ExerParseEditextAdapter answerAdapter;
    private View mView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Review-mark button captions, read from the first page whose JSON supplies them and reused
     * for every later page; refreshConsolidateText shows text1 for wstatus 1 and text2 for wstatus
     * 3.
     */
    private String btn_consolidate_text1;
    private String btn_consolidate_text2;
    private FrameLayout flLoading;
    private LinearLayout llPageContent;
    private ExerciseChildPagerAdapter childPagerAdapter;

    public ExerChildViewPager vpChildContent;
    private FrameLayout fl_material_container;//材料容器
    /**
     * JSON string from the arguments; initData reads its "uiList" array of question pages and its
     * optional "qdInfo" array of materials from it.
     */
    private String mParam1;
    private LinearLayout buttom_tuodong;
    private FrameLayout flContainer;
    private JSONArray uiList;
    /**
     * One JSON string per question page in "uiList" order; listChildView holds the built page
     * views at the same indexes, and loadNextPage compares the two sizes.
     */
    private List<String> listChildData;
    private List<View> listChildView = new ArrayList<>();
    /**
     * Set in onPageSelected; tempChildPagePos keeps the position seen at the last idle state so
     * idle-time work runs once per real page change.
     */
    public int curChildPagerPos = 0;//当前视图id
    private int lastChildPagePos = 0;
    private int tempChildPagePos = 0;
    /**
     * Holders are appended in build order by genChildView; refreshFontSize walks this list to
     * resize every page.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * Receives one note adapter per built page, in build order.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
    /**
     * Material area height as first laid out, before the 40% cap in initData is applied.
     */
    private int flMaterialContainerInitHeight;
    /**
     * Height limits for the material area: 60% caps dragging and 40% caps the initial height, e.g.
     * a screen height of 2000 gives 1200 and 800.
     */
    private int screenHeightPercent6, screenHeightPercent4;
    private int sp30dynamic, sp28dynamic;
    private int sp24, sp28, sp30, sp32;
    private TabLayout material_tablayout;
    private View tablayout_underline;
    private FrameLayout tablayout_container;
    private WrapHeightViewPager material_viewpager;
    /**
     * Page shown first, read from ARG_PARAM2 (default 0) and applied in initData with
     * setCurrentItem.
     */
    private int id_position;//从第几道题开始
    /**
     * Screen width minus 24 dp; builderText uses it as the widest an inline image may be drawn.
     */
    private int screentWidthNoPadding;
    /**
     * Custom tab views in tab order; onTabSelected recolors them by index.
     */
    private List<TextView> textViewList;
    private String questionUrl, writenoteUrl;
    private String favoriteActiveUrl, favoriteUrl;
    protected boolean isCreate = false;
    /**
     * Grows by one empty list for each ChildPagerClick created, so it holds one entry per built
     * page.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    /**
     * Packs the JSON string and start index into the arguments, which onCreate reads back;
     * arguments are restored when the framework re-creates the fragment through the no-argument
     * constructor.
     */
    public static ExerParseDoEditFragmentExer newInstance(String param1, int position) {
        ExerParseDoEditFragmentExer fragment = new ExerParseDoEditFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, so it must
     * stay.
     */
    public ExerParseDoEditFragmentExer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults: mParam1 null and id_position 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            id_position=getArguments().getInt(ARG_PARAM2,0);
        }
        isCreate=true;
    }

    /**
     * Left empty; all data comes from the arguments and is bound in startBindData.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Inflates the parent layout, looks up the shared views and applies theme colors only; no data
     * is bound until startBindData.
     */
    @Override
    protected View getSuccessView() {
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

        // The flags come from the base class; the check makes the build run at most once, and only
        // when the view exists, binding was requested and the fragment is attached. initView must
        // come before initData, which uses the sizes copied there and the tab layout linked to
        // material_viewpager.
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
            //制作初始化代码
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);
            initView();
            initData();
            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);
            isDataInitiated = true;
            //结束制作
        }

    }

    /**
     * Copies sizes and icon URLs from the host activity into fields that page building reads
     * later; of these, only the two dynamic sizes are copied again, in refreshFontSize.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        sp30dynamic = activity.sp30dynamic;
        sp28dynamic = activity.sp28dynamic;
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
                // Remembers the previous page before recording the newly selected one.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                /**
                 *  @ param arg0==0 空闲状态
                 *  @ param arg0==1 拖动状态
                 *  @ param arg0==2 沉降状态
                 */
                switch (state) {
                    case 0:
                        LogUtil.i("viewpager空闲状态");
                        // On reaching idle, acts only if the page differs from the one recorded at
                        // the previous idle: it records it, tries to build one more page and
                        // reapplies font sizes. Example: a swipe from page 2 that settles on 3
                        // sets temp to 3 and runs; a later drag that springs back to 3 finds them
                        // equal and skips.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                            refreshFontSize();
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
        // Integer casts truncate, e.g. a screen height of 1999 gives 1199 and 799.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);
        // The 9 is the tap radius in raw pixels; a finger moving less than that from its down
        // point still counts as a tap.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong,
                9));
        // Links the tabs to the material pager so tabs follow its adapter's pages and titles;
        // initData depends on this when it calls getTabAt.
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Builds a view for at most one missing index, the first index that has no view yet, then
     * hands the whole list to the adapter. Example: 5 data entries and 3 views build index 3 only;
     * with equal counts nothing happens.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {

            // Allows a single build per call; the loop visits every index but builds only while
            // loadCount is above zero.
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount && loadCount > 0) {//下标超过childView数量，且加载数量大于0
                    loadCount--;
                    View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        listChildData = new ArrayList<>();
        // mParam1 is parsed once for each array; every uiList element is re-serialized to its own
        // string so each page can be parsed on its own by initChildData.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");//题目集合
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");//考材
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }
        //处理material
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            //处理原文
            List<View> listMaterialView = new ArrayList<>();
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                // Material text is rendered with an empty answer, so its blanks stay unfilled; the
                // text view is kept for refreshFontSize.
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i], tvMaterialContent,"");
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));
                listMaterialView.add(view);
            }
            //设置适配器
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            // A measure spec of 0 means UNSPECIFIED mode with size 0, so the pager measures its
            // content without a size limit.
            material_viewpager.measure(0, 0);
            //材料区初始高度不超过屏幕高度的40%
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });
            //改变tab样式
            textViewList = new ArrayList<>();
            // The first tab starts highlighted and the rest black1; after any selection,
            // unselected tabs use gray1 instead.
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
                // getTabAt expects the tab layout to already have one tab per adapter page from
                // the pager linked in initView.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        } else {
            fl_material_container.setVisibility(View.GONE);
        }
        //处理viewpage列表
        for (int i = 0; i < listChildData.size(); i++) {
            View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);
        }
        //设置子页适配器
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
        //设置当前题目
        if (activity.qd_position >= 0) {//做题记录大于等于0
            loadNextPage();
            vpChildContent.setCurrentItem(id_position, false);
        }
    }

    /**
     * Opens the large image preview with the tapped image URL only; the other URLs and the index
     * are not passed on.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener {

        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }

    }

    /**
     * Registers the holder before inflating, binds each view id into it, then styles the views and
     * fills them in that order; pagerIndex is only passed through to initChildData.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        childViewHolderList.add(childViewHolder);
        View view = View.inflate(activity, R.layout.fragment_exer_do_edit, null);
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
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
        childViewHolder.trueOrFalseQuestions = (LinearLayout) view.findViewById(R.id.true_or_false_questions);
        childViewHolder.underline3 = view.findViewById(R.id.underline3);
        childViewHolder.underline4 = view.findViewById(R.id.underline4);
        childViewHolder.underline5 = view.findViewById(R.id.underline5);
        childViewHolder.underline6 = view.findViewById(R.id.underline6);
        childViewHolder.underline7 = view.findViewById(R.id.underline7);
        childViewHolder.middleWhiteSpace = view.findViewById(R.id.middle_white_space);
        childViewHolder.bottomWhiteSpace = view.findViewById(R.id.bottom_white_space);
        childViewHolder.tvParsemanTitle = (TextView) view.findViewById(R.id.tv_parseman_title);
        childViewHolder.tvParsemanName = (TextView) view.findViewById(R.id.tv_parseman_name);
        childViewHolder.tvParsemanContent = (DraweeTextView) view.findViewById(R.id.tv_parseman_content);
        childViewHolder.tvNoteTitle = (TextView) view.findViewById(R.id.tv_note_title);
        childViewHolder.llBottomParse = (LinearLayout) view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);
        childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
        childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);
        childViewHolder.rvAnswer = (RecyclerView) view.findViewById(R.id.rv_answer);
        childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

        initChildView(childViewHolder);
        initChildData(childViewHolder, childViewData, pagerIndex);

        return view;
    }

    private void initChildView(ChildViewHolder childViewHolder) {

        // The fixed sizes come from fields copied in initView; the dynamic ones are updated later
        // by refreshFontSize.
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);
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
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with the underline flag alone, which turns
        // anti-aliasing off; the next line switches it back on.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);//抗锯齿

        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);
        childViewHolder.answerTextNo.setTextColor(Style.gray2);
        childViewHolder.middleWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.bottomWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.tvConsolidate.setBackgroundResource(R.drawable.btn_consolidate_bg);

        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);
        //设置note列表的线性布局设置
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //设置答案选项的容器布局
        childViewHolder.rvAnswer.setLayoutManager(new LinearLayoutManager(activity));//设置容器布局
        childViewHolder.rvAnswer.setNestedScrollingEnabled(false);//关闭嵌套滚动

    }

    private void initChildData(final ChildViewHolder childViewHolder, String childViewData, final int pagerIndex) {
        // One page's JSON keeps everything under "data": index, group size, status code, question,
        // titles, "doexercise" captions, "note" and "parseman". The answer, review mark and
        // favorite flag come instead from the activity's cached submit data, keyed by question id.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData);
        JSONObject dataJsonObj = childViewDataJsonObj.getJSONObject("data");
        int cur_question_index = dataJsonObj.getIntValue("cur_question_index");
        int group_size = dataJsonObj.getIntValue("group_size");
        final int answerStatusCode = dataJsonObj.getIntValue("answerStatusCode");//0未答，1已答对，2已答错
        final JSONObject questionJsonObj = dataJsonObj.getJSONObject("question");
        String groupTitle = dataJsonObj.getString("group_title");
        String question_type = dataJsonObj.getString("question_type");
        /**
         *############
         * 取出问题区内容
         * ############
         */
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
        /**
         * #################
         * 笔记区
         * #################
         */

        String noteAreaTextNoSelfNote = dataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("text_noselfnote");
        JSONObject selfJsonObj = dataJsonObj.getJSONObject("note").getJSONObject("self");
        final NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);//我的笔记内容对象

        /**
         * ########
         * 从缓存里取状态数据
         * ##########
         */
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        final JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        final int wstatus = submitDataJsonObj.getIntValue("wstatus");//巩固状态
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // Title background by status code: 0 white, 1 green, 2 red; any other value leaves the
        // layout's own background.
        switch (answerStatusCode) {
            case 0:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
                break;
            case 1:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.green2);
                break;
            case 2:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.red2);
                break;
        }
        // One listener per page is shared by five views; it keeps this page's review mark and
        // favorite flag so repeated taps toggle from the last state.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean, noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // The index is zero-based, so index 0 in a group of 10 shows "1" and "/10".
        childViewHolder.tvCurrentPos.setText((cur_question_index + 1) + "");//标记当前题目
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);
        //设置标记按钮文本
        if (TextUtils.isEmpty(btn_consolidate_text1)) {
            btn_consolidate_text1 = dataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");
        }
        if (TextUtils.isEmpty(btn_consolidate_text2)) {
            btn_consolidate_text2 = dataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");
        }
        refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        //############
        // 设置答案选项的容器适配器
        // ############
        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        /**
         * ################
         * 如果存在用户回答，恢复用户回答
         * #################
         */
        final JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        // A cached answer supplies the user's comma-separated blanks in "a" and a result in "r",
        // which is parsed as an int and throws NumberFormatException if it is not numeric. Without
        // one, "?" stands for no answer and checkAnswerTrue shows it as empty text.
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");//用户答案
            String answer_r = answerJsonObj.getString("r");//回答结果
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);

        } else {
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }
        //###############
        // 解析区
        // ###############
        JSONObject parsemanJsonObj = dataJsonObj.getJSONObject("parseman");
        String parseman_icon = parsemanJsonObj.getString("portrait");
        // Loads the explainer's portrait with the application context rather than the fragment's.
        Glide.with(SkbApp.getmContext()).load(parseman_icon).into(childViewHolder.ivParsemanHead);//解析人头像
        String parseman_name = parsemanJsonObj.getString("name");
        childViewHolder.tvParsemanName.setText(parseman_name);//名字
        String parseman_title = parsemanJsonObj.getString("title");//标题
        childViewHolder.tvParsemanTitle.setText(parseman_title);
        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c, childViewHolder.tvParsemanContent,"");
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());
        //######################
        // 解析购买区
        // ######################
        childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
        childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);
        // With parse permission the explanation shows and the purchase link hides; without it the
        // two swap.
        if (activity.isParsePermissions) {
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);//无查看解析权限隐藏解析区
        }
        //#####################
        //知识点
        //#####################
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("point", pointJsonArr);
        JSONObject jsonObject1 = new JSONObject(map);
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);

        List<String> list = new ArrayList<>();

        // Names follow the order of the question's po keys; a key matching several entries adds
        // each name and an unmatched key adds none. Example: po ["k2","k1"] gives the name of k2
        // and then of k1.
        for (String pointKey : exerQuestionsBean.po) {
            for (PointBean pointBean : konwledgeModel.point) {
                if (pointKey.equals(pointBean.key)) {
                    list.add(pointBean.name);
                }
            }
        }
        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));

        String notearea_title = dataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);
        /**
         * 设置note内容列表
         */


        final ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);
        // The page string is parsed again here to reach the note block.
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);//用户笔记内容列表
        // The user's own note goes first and is flagged isSelf; the last entry is flagged isEnd,
        // so when there are no other notes the own note carries both flags.
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);
        ArrayList<Object> arrAll = new ArrayList<>();
        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1) {//最后一项
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }
        Boolean more = noteJsonObj.getBooleanValue("more");//还可以加载多余的内容
        if (more) {//是否还有下一页
            // The adapter treats an empty string item as the load-more row, added only when the
            // server reports more notes.
            String loadMoreContent = "";//""为加载更多视图
            arrAll.add(loadMoreContent);
        }
        exerNoteAdapter.addAll(arrAll);

    }

    @NonNull
    private SpannableStringBuilder builderText(String content, DraweeTextView tv, String answer) {
        //answer可能是多个答案用","号隔开
        String[] answerSplit = new String[0];
        // An empty answer leaves answerSplit empty, so every blank is drawn without text.
        if (!answer.equals("")) {
            answerSplit = answer.split(",");
        }

        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //用来显示图片的占位图,同时贴上span到占位位置上
        int topMargin = DensityUtil.dp2px(activity, 0);

        int answerSplitIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);

            // An image piece looks like "[img=URL]"; the substring drops the five-character
            // "[img=" prefix and the closing "]".
            if (str.startsWith("[img")) {
                //图片进行加载
                int start = builder.length();
                builder.append("[img]");
                String imgUrl = str.substring(5, str.length() - 1);
                //图片尺寸取自地址中的"(宽,高)"，没有时按(100,100)处理

                Pattern sizePattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher sizeMatcher = sizePattern.matcher(imgUrl);
                String width_height = "(100,100)";
                if (sizeMatcher.find()) {
                    width_height = sizeMatcher.group();
                }
                // Strips the size group out of the URL before the image is loaded.
                imgUrl = imgUrl.replace(width_height, "");//去除宽和高
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = width * 1.0f / height;
                int imageWidth;
                // Doubles small images but never goes beyond the usable width. Example with 1008
                // usable: (200,100) doubles to 400, 400 < 1008, ratio 2.0, so 400x200; (600,300)
                // doubles to 1200, too wide, so 1008x504.
                if (width * 2 < screentWidthNoPadding) {//2倍宽度小于屏幕可用宽度时，用2倍宽度
                    imageWidth = width * 2;
                } else {
                    imageWidth = screentWidthNoPadding;
                }
                int newHeight = (int) (imageWidth / ratio);
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true).setLayout(imageWidth, (int) newHeight).setMargin(0, topMargin, 0).build();
                builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.startsWith("[input")) {
                int start = builder.length();
                builder.append("[input]");
                // An input piece looks like "[input=N]"; the seven-character prefix and "]" are
                // dropped and N, with the current sp30dynamic, sets the blank's width.
                String inputNum = str.substring(7, str.length() - 1);
                ReplaceSpan span = new ReplaceSpan(getActivity(), tv.getPaint());
                span.setDrawTextWidth(Integer.parseInt(inputNum), sp30dynamic);//此处记得设置宽度
                // PmContent puts every tag at an odd index, so each blank takes the next answer
                // from left to right, and blanks beyond the answers get "". Example: answer "A,B"
                // with three blanks draws A, B and an empty blank.
                if (i % 2 == 1) {//i为奇数时填入答案
                    if (answerSplit.length > 0) {
                        span.setDrawTextContent(answerSplitIndex < answerSplit.length ? answerSplit[answerSplitIndex] : "");
                        answerSplitIndex++;//累加索引
                    }
                }
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Plain text, and any tag that begins with neither "[img" nor "[input", is
                // appended as written.
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * Content without "[img=" or "[input=" stays one piece; otherwise PmContent splits it, using
     * picList to collect the tags.
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        if (!content.contains("[img=") && !content.contains("[input=")) {
            resultList.add(content);
        } else {
            resultList = PmContent(content, resultList, picList);
        }
        return resultList;
    }

    private List<String> PmContent(String content, List<String> resultList, List<String> picList) {//拆分文本与图片、输入框标记
        // Matches "[i", at least one character up to the first "=", then at least one character up
        // to the first "]". Example: "ab[input=4]cd" becomes ["ab", "[input=4]", "cd"].
        String regex = "\\[i..*?=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            picList.add(m.group());
        }
        // The negative limit keeps trailing empty pieces, so every tag follows a text piece and
        // sits at an odd index. split then never returns an empty array, so the branch after the
        // loop adds nothing.
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                char firstChar = text.charAt(0);
                char endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1) {
                    if (endChar != '\n') {
                    }
                }
            }
            resultList.add(text);
            // Adds piece i and then tag i while tags remain; there is one tag fewer than pieces,
            // so the last piece has no tag after it.
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }
        if (picList.size() > 0 && split.length == 0) {
            for (int i = 0; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }

    /**
     * wstatus 1 shows text1 in gray, 3 shows text2 in green, and any other value hides the button,
     * so only marks 1 and 3 can be toggled by the user.
     */
    private void refreshConsolidateText(int wstatus, TextView tvConsolidate, FrameLayout flConsolidate) {
        if (wstatus == 1) {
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


    /**
     * Hides the "no answer" row and replaces the fragment-wide answerAdapter with a new adapter
     * for this page, sized with the current dynamic text size.
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {

        childViewHolder.linearAnswerNo.setVisibility(View.GONE);
        answerAdapter = new ExerParseEditextAdapter(R.layout.item_exer_answer, false, activity);
        childViewHolder.rvAnswer.setAdapter(answerAdapter);
        answerAdapter.setTextSize(sp28dynamic);
    }

    /**
     * Opens error correction for one question, passing the unit and correction data from the
     * activity; no result is requested.
     */
    private void openErrorCorrectionActivity(String qId) {
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);

        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    /**
     * Started through the activity with request code 7, so the result reaches the activity's
     * onActivityResult rather than this fragment's.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * 收藏图标切换
     *
     * @param isFavorite 是否收藏
     * @param qId        问题编号
     */
    private void changeFavoriteIcon(boolean isFavorite, String qId) {
        // Stores the favorite flag in the activity's submit cache, with a null answer and 0 as the
        // last argument; the icon is updated separately by refreshFavoriteImg.
        activity.setSubmitData(qId, null, isFavorite, 0);
    }

    /**
     * Loads the icon as a bitmap in the background and tints it yellow1 for a favorite and gray2
     * otherwise; the image view changes only when the load completes, not when this method
     * returns.
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        String icon_url;
        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl;
        }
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
     * 改变标记状态
     *
     * @param wstatus 标记状态
     */
    private void changeWstatus(int wstatus, String qId, boolean isFavorite) {
        // Stores the new review mark together with the page's current favorite flag.
        activity.setSubmitData(qId, null, isFavorite, wstatus);
    }

    /**
     * Holds one page's views; genChildView fills the fields it looks up.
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
        LinearLayout llTitleContainer;//标题容器
        TextView tvParsemanTitle;
        TextView tvParsemanName;
        FrameLayout flFavorite;
        FrameLayout flConsolidate;
        View underline;
        ImageView ivShare;
        ImageView ivFavorite;
        TextView answerTextNo;
        LinearLayout linearAnswerNo;
        LinearLayout trueOrFalseQuestions;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;
        View middleWhiteSpace;
        View bottomWhiteSpace;
        DraweeTextView tvParsemanContent;
        TextView tvNoteTitle;
        LinearLayout llBottomParse;
        ImageView ivParsemanHead;
        ImageView ivQuestion;
        ImageView ivWriteNote;
        TagFlowLayout tflPointLabel;
        LinearLayout llBottomNote;
        EasyRecyclerView ervNote;
        FrameLayout flShare;
        RecyclerView rvAnswer;
        LinearLayout llShoppingLink;
        TextView tvShoppingText;
        TextView tvShoppingButton;
        ScrollView scroll_view;

    }

    /**
     * Lets the handle be dragged to resize the material area while still acting as a tap when the
     * finger barely moves.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private float dY = 0;
        private float downY = 0;
        private int lastY = 0;
        /**
         * Radius in raw pixels; total movement from the down point below this keeps the gesture a
         * tap.
         */
        private int clickLimitValue;//点击状态限定值(判断半径)
        private boolean isClickState;
        private View stackView;//半栈视图

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true for down, move, up and cancel so the rest of the gesture keeps coming
            // to this listener; other actions return false.
            boolean handled = false;
            float rawYf = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;//点击状态为 true
                    downY = rawYf;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //仍为点击状态时触发点击
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset from the previous event, not from the down point; moves below the
                    // threshold also update lastY, so the first few pixels of a drag never change
                    // the height.
                    int offsetY = rawY - lastY;
                    // Once the total distance reaches the limit, isClickState is false and every
                    // later move in this gesture resizes.
                    if (Math.abs(rawYf - downY) < clickLimitValue && isClickState) {//移动距离小于点击限定值表示未拖动
                        //原地抖动，仍为点击状态
                        isClickState = true;
                    } else {
                        //出现拖动，按偏移量调整材料区高度
                        isClickState = false; //取消点击状态
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        // New height is the current height plus the offset, clamped between 100
                        // and 60% of the screen. Example: 500 moved down 20 gives 520; 90 becomes
                        // 100; 1250 with a 1200 cap becomes 1200.
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;
                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    lastY = rawY;
                    break;
                default:
                    return handled;
            }
            return true;
        }
    }

    /**
     * Per-page click handler for favorite, review mark, error correction, purchase and note
     * writing; it keeps mutable copies of the mark and favorite flag, while the note content is
     * fixed when the page is built.
     */
    public class ChildPagerClick implements View.OnClickListener {

        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private String noteContent;

        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, String noteContent) {
            super();
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent = noteContent;

            // Each instance appends one empty list to the fragment's multipleAnswerListOfList.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite:
                    // Flips the flag, redraws the icon and saves it to the activity cache, in that
                    // order.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                case R.id.fl_consolidate:
                    // Toggles between 1 and 3; any other mark stays as it is and
                    // refreshConsolidateText keeps the button hidden.
                    if (wstatus == 1) {
                        wstatus = 3;
                    } else if (wstatus == 3) {
                        wstatus = 1;
                    }
                    refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
                    changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);
                    break;
                case R.id.iv_question:
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                case R.id.tv_shopping_button:
                    // Runs the purchase command configured in the activity's common data only when
                    // cmd_click is present, packing unit key, options and action into one JSON
                    // string for Pdu.cmd.
                    ExerCommonBean.ParseBean.CmdClickBean cmd_click = activity.exerCommonBean.parse.cmd_click;
                    if (cmd_click != null) {
                        String cmdType = cmd_click.cmdType;
                        String unitKey = cmd_click.param.unitKey;
                        String action = cmd_click.param.action;
                        Object options = cmd_click.param.options;
                        String param = CommonUtil.genClickEventJson(unitKey, options, action);
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;
                case R.id.iv_write_note:
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
            }
        }
    }

    //知识点标签适配器
    public class PointLabelAdapter extends TagAdapter<String> {

        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            tv.setTextColor(Style.gray1);
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setText(s);
            return tv;
        }
    }

    /**
     * Disables input on the answerAdapter field (the current page's adapter), shows the
     * explanation and notes, then marks the user's answer through checkAnswerTrue.
     */
    public void showParse(String userSelectOpt, int result, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        if (answerAdapter != null) {
            answerAdapter.setTextEnabled(false);//禁用输入
        }

        //显示解析
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);
        //对用户答案进行判断
        if (exerQuestionsBean != null) {
            checkAnswerTrue(userSelectOpt, childViewHolder, exerQuestionsBean);
        }
    }

    //答案对与错项
    List<ExerEditBean> listAnswer = new ArrayList<>();

    //判断答案对与错
    private int checkAnswerTrue(String yourAnswer, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {
        boolean flag0 = false;
        boolean flag1 = false;
        //每道题单独一份答案列表
        listAnswer = new ArrayList<>();
        String[] yourArray = yourAnswer.split(",");//答案
        String[] arArray = exerQuestionsBean.a.a.split(",");//标答
        for (int i = 0; i < arArray.length; i++) {
            ExerEditBean data = new ExerEditBean();
            for (int j = 0; j < yourArray.length; j++) {
                if (!yourArray[j].equals(arArray[i])) {
                    flag0 = true;
                    data.status = 2;//错
                }
                if (yourArray[j].equals(arArray[i])) {
                    flag1 = true;
                    data.status = 1;//对
                    break;
                }
            }
            // Row text is the user answer at the same index; "?" and missing positions show as "".
            data.text = i < yourArray.length ? yourArray[i].equals("?")?"":yourArray[i] : "";
            listAnswer.add(data);
        }

        answerAdapter.setNewData(listAnswer);
        // The question text is drawn with the standard answer a.a, so its blanks show the correct
        // answers, while the rows below show the user's.
        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.c.c, childViewHolder.tvQuestionContent,exerQuestionsBean.a.a);
        childViewHolder.tvQuestionContent.setContent(spannableStringBuilder);
        //答案有对有错
        if (flag0 && flag1) {
            return 1;
        }
        //都是错误答案
        else if (flag0 && !flag1) {
            return 0;
        }
        //都是对的答案
        else if (flag1 && !flag0) {
            return 2;
        }
        return 2;
    }
    /**
     * Re-reads the two dynamic sizes from the activity and applies them to every material text and
     * every built page; nothing happens before the first page exists. The cast needs the adapter
     * set by initAnswerOptUI.
     */
    public void refreshFontSize() {
        if (activity != null && childViewHolderList.size() > 0) {
            sp30dynamic = activity.sp30dynamic;
            sp28dynamic = activity.sp28dynamic;
            //材料区字号
            for (int i = 0; i < tvMaterialContentList.size(); i++) {
                tvMaterialContentList.get(i).setTextSize(sp30dynamic);
            }
            //ViewPage子项字号
            for (int i = 0; i < childViewHolderList.size(); i++) {
                ChildViewHolder childViewHolder = childViewHolderList.get(i);
                childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
                childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
                childViewHolder.answerTextNo.setTextSize(sp28dynamic);
                ((ExerParseEditextAdapter) childViewHolder.rvAnswer.getAdapter()).setTextSize(sp28dynamic);
            }


        }
    }

}
