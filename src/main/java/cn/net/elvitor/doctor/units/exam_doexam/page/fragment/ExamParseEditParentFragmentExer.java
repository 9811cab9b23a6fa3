/*
 * Shows one page of a grouped exam review, built from a JSON string (param1). Each entry of its
 * uiList becomes a child page in an inner pager. Its optional qdInfo entries become tabbed
 * material pages above the pager, in a container the user resizes by dragging a handle.
 * startBindData runs initView and then initData once. initData builds each child through
 * genChildView, which binds views into a ChildViewHolder, styles them in initChildView and fills
 * them in initChildData. Text holding [img=..] and [input=..] markers is split by trimTextContent
 * and PmContent, then turned into spans by builderText. Font sizes, icon URLs, page data, submit
 * data and the next-button text are read from or written to the host activity.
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
import android.support.v7.widget.RecyclerView;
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
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerParseEditextAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerEditBean;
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

/**
 * The activity reference and the isViewInitiated, isStartBindData and isDataInitiated flags are
 * not declared here, so they come from ExamParseBaseFragment.
 */
public class ExamParseEditParentFragmentExer extends ExamParseBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Replaced with a new adapter for each child page in initAnswerOptUI. showParse and
     * checkAnswerTrue act on whichever adapter was set last, so they must run right after
     * initAnswerOptUI for the same child.
     */
    ExerParseEditextAdapter answerAdapter;
    /**
     * sp24 to sp32 are copied from the activity in initView and used as text sizes. They must be
     * set before any child view is generated.
     */
    private int sp24;
    private int sp28;
    private int sp30;
    private int sp32;
    /**
     * JSON with a uiList array and an optional qdInfo array, read by initData. It stays null when
     * the fragment was created without arguments.
     */
    private String mParam1;
    private View mView;

    private LinearLayout llPageContent;
    private FrameLayout flLoading;
    private String favoriteActiveUrl;
    private String favoriteUrl;
    private String questionUrl;
    private String writenoteUrl;
    private FrameLayout flContainer;

    public ExerChildViewPager vpChildContent;
    private ExerciseChildPagerAdapter childPagerAdapter;

    /**
     * Pages handed to childPagerAdapter. Index i holds the view generated from listChildData at
     * index i, so loadNextPage can tell which data entries still lack a view.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Each uiList entry serialized back to a JSON string, one per child page, in uiList order.
     */
    private List<String> listChildData;
    public int curChildPagerTotal = 0; //当前页下面有多少子页
    /**
     * Updated in onPageSelected. lastChildPagePos keeps the previous value.
     */
    public int curChildPagerPos = 0;
    private int lastChildPagePos = 0;

    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout fl_material_container;
    /**
     * Bounds for the material container, taken from the activity's screen height. For a height of
     * 2000 px these are 1200 (the drag maximum) and 800 (the cap applied on first layout).
     */
    private int screenHeightPercent6, screenHeightPercent4, flMaterialContainerInitHeight;
    /**
     * Screen width minus 24 dp. builderText never lays out an image wider than this.
     */
    private int screentWidthNoPadding;

    private View tablayout_underline;
    private FrameLayout tablayout_container;
    /**
     * The last child position that triggered loadNextPage. A settle on the same page therefore
     * loads nothing more.
     */
    private int tempChildPagePos = 0;

    /**
     * childViewHolderList and noteAdapterList each grow by one entry per generated child page.
     * tvMaterialContentList grows by one entry per material tab.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
    private LinearLayout buttom_tuodong;
    /**
     * The custom tab views, one per material tab in tab order. They are recolored when a tab is
     * selected.
     */
    private List<TextView> textViewList;
    private JSONArray uiList;
    /**
     * Each ChildPagerClick constructor appends one empty list here, so it holds one entry per
     * built child page.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    /**
     * Puts param1 into the arguments bundle, so onCreate can read it back, including when the
     * fragment is re-created.
     */
    public static ExamParseEditParentFragmentExer newInstance(String param1) {
        ExamParseEditParentFragmentExer fragment = new ExamParseEditParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }


    @Override
    public void fetchData() {
    }


    /**
     * Child index to open. setCurrent sets it, and initData applies it at the end when it is above
     * zero; zero is already the pager's default page.
     */
    int qdposition = 0;

    /**
     * Only inflates the layout, binds the views and applies colors. Content is added later by
     * startBindData, so the fields bound here must exist before initView or initData run.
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


    /**
     * The guard makes binding happen once, and only after the view exists, binding has been
     * requested and the fragment is attached. isDataInitiated is set last, so a failure while
     * building leaves the fragment unbound.
     */
    @Override
    public void startBindData() {
        if (isViewInitiated && isStartBindData && !isDataInitiated && this.isAdded()) {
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
     * Copies shared values from the activity and wires the listeners. It must come before
     * initData, because genChildView uses the sizes, the URLs and screentWidthNoPadding set here.
     */
    private void initView() {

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

            // Records the previous position before overwriting the current one, then recomputes
            // the activity's next-button text for the new child.
            @Override
            public void onPageSelected(int position) {
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state counts. The check against tempChildPagePos lets each newly
                // settled page call loadNextPage once, not on every scroll that ends on the same
                // page.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                        }
                        break;
                }
            }
        });

        // Casting truncates. A screen height of 1999 gives 1199 and 799.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);
        // The handle resizes fl_material_container. A press that moves less than 9 raw pixels
        // still counts as a click.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        // Linking the tab layout to the pager means tabs are created from the adapter's page
        // titles once initData sets that adapter. The getTabAt calls there depend on this.
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Sets activity.btnNext from the parent page at activity.curPagePos in activity.uiData. It
     * does anything only when that page's first ui item has type 5. Then it indexes that page's
     * uiList with the current child position, so that position must be within its size.
     */
    private void refreshParentBottomButton() {
        int curPagePos = activity.curPagePos;
        // This local copy shadows the field, so the value used below stays fixed for the whole
        // call.
        int curChildPagerPos = this.curChildPagerPos;
        String parentCurPagerData = activity.uiData.get(curPagePos);
        int nextDataType = 0;
        // nextDataType stays 0 when no next parent page exists or its JSON does not parse. With 5
        // pages and curPagePos 4, there is no next page, so the 0 branch below handles it.
        if (curPagePos < activity.uiData.size() - 1) {
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }
        }
        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
        if (uiList.getJSONObject(0).getIntValue("type") == 5) {
            // A child's JSON must hold data.question, with id and userAnswer, plus the
            // cur_question_index and max_size strings passed to nextType2Or3.
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
            String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
            String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");
            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
            String btnText = "";
            // Besides the true last page, this branch also runs when the next page's first item
            // has type 0. It sets activity.nextType to 3 before asking the activity for the text.
            if (nextDataType == 0) { //最后一页
                String questionId = questionJsonObj.getString("id");
                activity.nextType = 3;
                btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
            } else {

                String userAnswer = questionJsonObj.getString("userAnswer");
                // Any non-empty userAnswer sets nextType 1 and a fixed label. Otherwise the
                // activity picks the text and type from the child position and counts.
                if (!TextUtils.isEmpty(userAnswer)) {
                    activity.nextType = 1;
                    btnText = "选择完成";
                } else {
                    btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                }
            }

            activity.btnNext.setText(btnText);
        }
    }

    /**
     * Builds at most one missing child view per call, at the first index with no view. With 3
     * views and 5 data entries it builds only index 3. It does nothing when views already cover
     * all the data.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            int loadCount = 1;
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
     * Rebuilds listChildData from mParam1, sets up the optional material tabs, then generates
     * every child view and attaches them to the pager. mParam1 must parse and must hold uiList;
     * qdInfo may be absent.
     */
    private void initData() {


        listChildData = new ArrayList<>();
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        // curChildPagerTotal equals the number of uiList entries, so it is also the number of
        // child pages built below.
        curChildPagerTotal = uiList.size();

        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
        int i = 0;
        for (i = 0; i < uiList.size(); i++) {
            String itemJson = uiList.getJSONObject(i).toJSONString();
            listChildData.add(itemJson);
        }

        // Without qdInfo the whole material area is hidden and no tabs are created.
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            // Entry i supplies tab title "label" and page content "text". Both arrays share the
            // qdInfo order.
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }

            List<View> listMaterialView = new ArrayList<>();
            for (i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                // An empty answer string means no input markers in the material get a stored
                // answer.
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i], tvMaterialContent, "");

                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));

                listMaterialView.add(view);
            }

            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0 for both axes, which gives
            // the pager a measured size before layout.
            material_viewpager.measure(0, 0);

            // The listener removes itself on its first call, so the cap runs once. Example: with a
            // 2000 px screen, a container first laid out at 1000 px is set to 800 px, and one at
            // 600 px is left as is.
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


            textViewList = new ArrayList<>();
            // Replaces each tab's view with a TextView so its color can be set directly. Tab 0
            // starts in the selected color. getTabAt(i) depends on the tabs created by
            // setupWithViewPager.
            for (i = 0; i < materialAdapter.getCount(); i++) {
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
                material_tablayout.getTabAt(i).setCustomView(textView);
            }

            // On selection, only the chosen tab gets themeA1 and every other tab gets gray1.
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

        //添加子视图viewpager 数据
        for (i = 0; i < listChildData.size(); i++) {
            View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);
        }

        // A second run reuses the existing adapter and only swaps its data, leaving the pager's
        // adapter in place.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
        if (qdposition > 0) vpChildContent.setCurrentItem(qdposition, false);
    }

    /**
     * The position is stored before the pager is touched. If the pager view does not exist yet,
     * initData still jumps to it after building the children.
     */
    public void setCurrent(int qdposition) {
        this.qdposition = qdposition;
        try {
            vpChildContent.setCurrentItem(qdposition, false);
        } catch (java.lang.NullPointerException ex) { //会有空指针异常
            this.qdposition = qdposition;
        }
    }

    /**
     * The holder is registered first, then filled. Views are bound from fragment_exer_do_edit,
     * styled by initChildView and filled by initChildData, which reads the view references set
     * here.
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
        // The consolidate button, the linear_answer_no block and the question (correction) icon
        // start hidden on every child page.
        childViewHolder.flConsolidate.setVisibility(View.GONE);
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
        childViewHolder.underline = view.findViewById(R.id.underline);
        childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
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
        childViewHolder.ivQuestion.setVisibility(View.GONE);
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

    //初始化视图
    private void initChildView(ChildViewHolder childViewHolder) {

        // Applies the activity's sp sizes and the Style colors to one child page. It must run
        // after the holder's views are bound in genChildView.
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);

        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);

        childViewHolder.tvParsemanName.setTextSize(sp28);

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
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces the whole paint flag set with underline only. setAntiAlias is called
        // after it so anti-aliasing is added back, not wiped.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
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

        // Vertical scrolling is switched off for the note list, and nested scrolling for the
        // answer list. Both lists then grow with their content and scroll with the enclosing
        // ScrollView.
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        childViewHolder.rvAnswer.setLayoutManager(new LinearLayoutManager(activity));
        childViewHolder.rvAnswer.setNestedScrollingEnabled(false);

    }

    //初始化数据
    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {

        // The child JSON must hold data with cur_question_index, group_size, answerStatusCode,
        // question, group_title, question_type, doexam.notearea and note.self. group_size is read
        // with getInteger and unboxed, so it must be present.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        int group_size = childViewDataJsonObj.getInteger("group_size");
        int answerStatusCode = childViewDataJsonObj.getIntValue("answerStatusCode");
        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("text_noselfnote");
        //初始化个人笔记
        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);
        // Submit data is looked up by question id from the activity. wstatus and favorite read
        // from it become the starting state of this page's click listener.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        int wstatus = submitDataJsonObj.getIntValue("wstatus");
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // answerStatusCode 0 gives a white title bar, 1 gives green2 and 2 gives red2. Any other
        // code leaves the layout's background.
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

        // One listener serves five views, but onClick only reacts to fl_favorite, iv_question and
        // iv_write_note ids. Clicks on the consolidate and shopping buttons reach its default
        // branch. The self note text is captured now, when the page is built.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean, noteSelfBean.c);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // cur_question_index is zero-based. Index 2 with group_size 10 shows "3" and "/10".
        childViewHolder.tvCurrentPos.setText(cur_question_index + 1 + "");
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        // The stored answer a.a fills the question's input spans. It is the same comma-separated
        // list that checkAnswerTrue compares against.
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c, childViewHolder.tvQuestionContent, exerQuestionsBean.a.a);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        //初始化选项UI
        initAnswerOptUI(exerQuestionsBean, childViewHolder);
        // getParseAnswer returns a with the user answer and r as a numeric string. Without it, "?"
        // and result 0 are passed on, so every row checks as wrong and shows no text.
        JSONObject answerJsonObj = activity.getParseAnswer(exerQuestionsBean.id);
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");     //用户答案
            String answer_r = answerJsonObj.getString("r");     //正确与否
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);
        } else {
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }

        //解析人信息
        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
        // Parseman data is optional. Without it, the portrait, name and title views keep their
        // layout defaults.
        if (parsemanJsonObj != null) {
            String parseman_icon = parsemanJsonObj.getString("portrait");
            Glide.with(SkbApp.getmContext()).load(parseman_icon).into(childViewHolder.ivParsemanHead);
            String parseman_name = parsemanJsonObj.getString("name");
            childViewHolder.tvParsemanName.setText(parseman_name);
            String parseman_title = parsemanJsonObj.getString("title");
            childViewHolder.tvParsemanTitle.setText(parseman_title);
        }

        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c, childViewHolder.tvParsemanContent, "");
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        // With parse permission the parse text shows and the shopping link hides; without it the
        // reverse. The parse content is still built either way.
        if (activity.isParsePermissions) {//有功能权限显示解析
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }


        //知识点标签
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("point", pointJsonArr);
        JSONObject pointsJsonObj = new JSONObject(map);
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(pointsJsonObj, KonwledgeModel.class);
        List<String> list = new ArrayList<>();
        for (String pointKey : exerQuestionsBean.po) {
            for (PointBean pointBean : konwledgeModel.point) {
                if (pointKey.equals(pointBean.key)) {
                    list.add(pointBean.name);
                }
            }
        }
        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));

        // Reads the same doexam.notearea object as above, this time for the note section title.
        String notearea_title = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);

        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        // The self note is put first and flagged isSelf, and only the last entry is flagged isEnd.
        // With two other notes the order is self, o1, o2, and o2 is the end. With none, the self
        // note is the end.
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

        // When more is true, an empty String is appended after the NoteBean entries, so the
        // adapter gets one item of another type at the tail.
        if (noteJsonObj.getBooleanValue("more")) {
            arrAll.add("");
        }

        exerNoteAdapter.addAll(arrAll);
    }

    /**
     * Builds the text by walking the trimTextContent pieces in order. Image and input pieces get a
     * placeholder word covered by a span, and other pieces are appended as text. Markers starting
     * with "[i" that are neither img nor input fall through to plain text.
     */
    @NonNull
    private SpannableStringBuilder builderText(String content, DraweeTextView tv, String answer) {
        String[] answerSplit = new String[0];
        if (!answer.equals("")) {
            answerSplit = answer.split(",");
        }
        List<String> list = trimTextContent(content);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // dp2px of 0 is 0, so images get no top margin.
        int topMargin = DensityUtil.dp2px(activity, 0);
        int answerSplitIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            String value = list.get(i);
            if (value.startsWith("[img")) {
                final int start = builder.length();
                builder.append("[img]");
                // For "[img=u(200,100)]" the substring strips "[img=" and "]" to give
                // "u(200,100)". The size match removes "(200,100)" and leaves the URL "u". With no
                // match the default "(100,100)" is used and nothing is removed.
                value = value.substring(5, value.length() - 1);
                String size = "(100,100)";

                Pattern pattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher matcher = pattern.matcher(value);
                if (matcher.find()) {
                    size = matcher.group();
                }

                value = value.replace(size, "");

                String[] widthHeight = size.substring(1, size.length() - 1).split(",");
                int imgWidth = Integer.parseInt(widthHeight[0]);
                int imgHeight = Integer.parseInt(widthHeight[1]);
                float ratio = (imgWidth * 1.0f) / (imgHeight * 1.0f);

                // Images are doubled in width when that still fits, and the height follows the
                // original ratio. With a 1056 px limit, 200x100 becomes 400x200, while 600x300
                // becomes 1056x528. A zero height in the size gives an infinite ratio.
                if (imgWidth * 2 < screentWidthNoPadding) {
                    imgWidth = imgWidth * 2;
                } else {
                    imgWidth = screentWidthNoPadding;
                }
                imgHeight = (int) (imgWidth / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(value, true)
                        .setLayout(imgWidth, imgHeight)
                        .setMargin(0, topMargin, 0)
                        .build();
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (value.startsWith("[input")) {
                final int start = builder.length();
                builder.append("[input]");

                // "[input=3]" yields "3", the width passed to the span together with sp30. The
                // value must be an integer or parseInt throws.
                String inputNum = value.substring(7, value.length() - 1);

                ReplaceSpan span = new ReplaceSpan(getActivity(), tv.getPaint());
                span.setDrawTextWidth(Integer.parseInt(inputNum), sp30);
                // Only list entries at odd positions take a stored answer, and answers are used in
                // order. PmContent puts each marker right after its text piece, and split keeps a
                // leading empty piece, so markers usually sit at odd positions. For example,
                // "a[input=3]b[input=2]" becomes a, [input=3], b, [input=2], and answer "x,y"
                // fills the two inputs with x and y. Inputs past the last comma-separated part
                // stay empty.
                if (i % 2 == 1 && answerSplit.length > 0) {
                    span.setDrawTextContent(answerSplitIndex < answerSplit.length ? answerSplit[answerSplitIndex] : "");
                    answerSplitIndex++;
                }
                builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                builder.append(value);
            }
        }
        return builder;
    }

    /**
     * Returns the content as a single piece when it holds neither an image nor an input marker.
     * Otherwise it returns the alternating text and marker list from PmContent.
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        //不含图片和输入框
        if (!content.contains("[img=") && !content.contains("[input=")) {
            resultList.add(content);
        } else {
            resultList = PmContent(content, resultList, picList);
        }
        return resultList;
    }

    /**
     * The regex matches "[i", at least one character, "=", at least one character and "]", all
     * lazily. Markers are collected in order and inserted after the text piece with the same
     * index. For "a[img=u]b" the markers are [img=u] and the pieces a and b, giving a, [img=u], b.
     */
    private List<String> PmContent(String content, List<String> resultList, List<String> picList) {
        final String regex = "\\[i..*?=..*?\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            picList.add(matcher.group());
        }
        // With a limit of -1, String.split keeps both leading and trailing empty pieces. So
        // "[img=u]abc" gives "", "abc", which rebuilds as "", [img=u], "abc". "abc[img=u]" gives
        // "abc", "", and picture 0 is appended after "abc". Content that is nothing but markers
        // splits to empty pieces only, each followed by its marker.
        String[] split = content.split(regex, -1);
        for (int k = 0; k < split.length; k++) {
            String txt = split[k];
            if (!TextUtils.isEmpty(txt)) {
                char firstChar = txt.charAt(0);
                char lastChar = txt.charAt(txt.length() - 1);
                if (k < split.length - 1 && lastChar != '\n') {
                }

            }
            resultList.add(txt);
            // There is one more split piece than markers, so the final piece gets no marker after
            // it.
            if (picList.size() > 0 && picList.size() > k) {
                resultList.add(picList.get(k));
            }
        }

        // Covers a zero-length split. With a limit of -1 split never returns one, so this block
        // adds nothing.
        if (picList.size() > 0 && split.length == 0) {//全是图片
            for (int k = 0; k < picList.size(); k++) {
                resultList.add(picList.get(k));
            }
        }
        return resultList;
    }

    /**
     * Opens the preview with only the clicked image URL. The full image array and position are not
     * passed on.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener {

        @Override
        public void onImageClick(View img, String imgUrl, String[] allImgArr, int curImgPos) {
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imgUrl);
            startActivity(intent);
        }
    }

    /**
     * Replaced with a new list on every checkAnswerTrue call, so it holds the rows of the child
     * page built last.
     */
    List<ExerEditBean> listAnswer = new ArrayList<>();

    /**
     * Creates a fresh answer adapter for this child and attaches it. Editing is turned off later
     * in showParse.
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {

        answerAdapter = new ExerParseEditextAdapter(R.layout.item_exer_answer, false, activity);
        childViewHolder.rvAnswer.setAdapter(answerAdapter);
        answerAdapter.setTextSize(sp28);
    }

    /**
     * Holds one child page's state for its clicks. isFavorite is a local copy that is toggled and
     * then written back through the activity.
     */
    public class ChildPagerClick implements View.OnClickListener {

        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private String noteContent;

        /**
         * Besides storing the page state, each construction adds one empty list to
         * multipleAnswerListOfList.
         */
        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, String noteContent) {

            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent = noteContent;

            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        /**
         * Toggling the favorite flips the local flag, reloads the icon, then saves the new flag
         * through the activity. Writing a note passes the note text captured when the page was
         * built.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.fl_favorite: {
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                }
                case R.id.iv_question: {
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                }
                case R.id.iv_write_note: {
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the unit, the question id and the activity's correction data to the error-correction
     * screen.
     */
    private void openErrorCorrectionActivity(String qId) {
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    /**
     * Started from the activity with request code 7, so the result goes to the activity's
     * onActivityResult, not to this fragment.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * 改变收藏图标
     */
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        // Saves the favorite flag for the question, passing null for the second argument and 0 for
        // wstatus.
        activity.setSubmitData(id, null, isFavorite, 0);
    }

    //按收藏状态加载图标并着色
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Loads the active or plain icon URL as a bitmap, then tints it yellow1 when favorite and
        // gray2 otherwise. The image is set only when the load finishes.
        String iconUrl;
        if (isFavorite) {
            iconUrl = favoriteActiveUrl;
        } else {
            iconUrl = favoriteUrl;
        }
        Glide.with(SkbApp.getmContext()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tintDrawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tintDrawable);
            }
        });
    }

    /**
     * Same activity call as changeFavoriteIcon, but passes the given wstatus instead of 0.
     */
    private void changeWstatus(int wstatus, String id, boolean isFavorite) {
        activity.setSubmitData(id, null, isFavorite, wstatus);
    }

    /**
     * "t" shows the text of the option whose key is "t". "f" and "?" show fixed labels, and "?"
     * gets the same label whatever the status code. Any other answer has its commas replaced, so
     * "a,b" shows "a、b".
     */
    public void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {

        if ("t".equals(userSelectOpt)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(userSelectOpt)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {
            if (answerStatusCode == 0) {
                tvYourAnswer.setText("未作答");
            } else {
                tvYourAnswer.setText("未作答");
            }
        } else {
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * Shows the parse and note sections and turns off editing in the current answer adapter, then
     * fills its rows. The result argument does not change what is shown. A null bean only reveals
     * the sections.
     */
    public void showParse(String userSelectOpt, int result, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);

        if (exerQuestionsBean != null) {
            if (answerAdapter != null) {
                answerAdapter.setTextEnabled(false);
            }
            childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
            childViewHolder.llBottomNote.setVisibility(View.VISIBLE);

            if (exerQuestionsBean != null) {
                checkAnswerTrue(userSelectOpt, childViewHolder, exerQuestionsBean);
            }
        }
    }

    /**
     * A row's status comes from whether any user answer matches that correct answer, but its text
     * comes from the user answer at the same index. For correct "x,y" and user "y,z": row 0 gets
     * status 2 with text "y", and row 1 gets status 1 with text "z". "?" shows as empty text.
     */
    private void checkAnswerTrue(String userSelectOpt, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {

        listAnswer = new ArrayList<>();
        String yourAnswer = userSelectOpt;
        String[] yourArray = yourAnswer.split(",");
        String[] arArray = exerQuestionsBean.a.a.split(",");
        for (int i = 0; i < arArray.length; i++) {
            ExerEditBean data = new ExerEditBean();
            for (int j = 0; j < yourArray.length; j++) {
                if (!yourArray[j].equals(arArray[i])) {
                    data.status = 2;
                }

                if (yourArray[j].equals(arArray[i])) {
                    data.status = 1;
                    break;
                }
            }
            data.text = i < yourArray.length ? yourArray[i].equals("?") ? "" : yourArray[i] : "";
            listAnswer.add(data);
        }
        answerAdapter.setNewData(listAnswer);
    }

    /**
     * Shows each knowledge-point name as a tag with the tag_bg background and a 24-unit font size.
     */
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
     * Holds the views of one child page, bound in genChildView and kept in childViewHolderList.
     */
    class ChildViewHolder {
        FrameLayout flShare;
        FrameLayout flFavorite;
        FrameLayout flConsolidate;
        TextView answerTextNo;
        LinearLayout linearAnswerNo;
        View underline;
        TextView tvGroup;
        TextView tvCurrentPos;
        TextView tvSumPos;
        LinearLayout llOrder;
        TextView tvQuestionType;
        DraweeTextView tvQuestionContent;
        ImageView ivShare;
        ImageView ivFavorite;
        TextView tvConsolidate;
        TextView tvParsemanTitle;
        TextView tvParsemanName;
        DraweeTextView tvParsemanContent;
        TextView tvNoteTitle;
        LinearLayout llBottomParse;
        LinearLayout llQvContainer;
        ImageView ivParsemanHead;
        ImageView ivQuestion;
        ImageView ivWriteNote;
        TagFlowLayout tflPointLabel;
        LinearLayout llBottomNote;
        EasyRecyclerView ervNote;
        FrameLayout fragmentEoExercise;
        ScrollView scroll_view;
        RecyclerView rvAnswer;
        LinearLayout llShoppingLink;
        LinearLayout llTitleContainer;
        TextView tvShoppingText;
        TextView tvShoppingButton;
        LinearLayout trueOrFalseQuestions;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;
        View middleWhiteSpace;
        View bottomWhiteSpace;
    }

    /**
     * Drag handle for the material area. Vertical drags resize fl_material_container between 100
     * px and 60% of the screen height. A press whose movement stays under the limit is treated as
     * a click.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private View stackView;
        private int clickLimitValue;
        //true处于点击间隔,false处于移动状态
        private boolean isClickState;
        private float dY = 0;
        private float downY = 0;
        private int lastY = 0;

        /**
         * clickLimitValue is compared with raw screen pixels, not dp.
         */
        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        /**
         * DOWN, UP, CANCEL and MOVE are consumed; other actions return false. Raw coordinates are
         * used so that resizing the container does not shift the reference point under the finger.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean consumed = false;
            float rawY = event.getRawY();
            int currentY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = rawY;
                    dY = stackView.getY() - event.getRawY();
                    lastY = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel while still in the click state also performs a click.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int tempY = currentY - lastY;
                    // Once movement reaches the limit, the click state is left until the next
                    // DOWN. From then on every move resizes by the change since the last event.
                    // Example: height 500 and a 30 px move down gives 530.
                    if (Math.abs(rawY - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        int afterHeight = fl_material_container.getHeight() + tempY;
                        // Heights below 100 px are clamped to 100, and heights above the 60% mark
                        // to that mark. With a 2000 px screen, a computed 1250 becomes 1200.
                        if (afterHeight < 100) {
                            layoutParams.height = 100;
                        } else if (afterHeight > screenHeightPercent6) {
                            layoutParams.height = screenHeightPercent6;
                        } else {
                            layoutParams.height = afterHeight;
                        }
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                    lastY = currentY;
                    break;
                }
                default:
                    return consumed;
            }
            return true;
        }
    }

}
