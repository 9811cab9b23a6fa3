/*
 * Shows one parent exam page whose JSON, passed to newInstance, holds a "uiList" of
 * fill-in-the-blank questions, each drawn as a child page in an inner ViewPager, plus an optional
 * "qdInfo" array of material shown as tabs above them. startBindData builds everything once:
 * initView wires listeners and sizes, and initData parses the JSON, builds the material tabs and
 * one child view per uiList entry. Typed blanks are joined with commas and written as "userAnswer"
 * into the activity's uiData for the current parent page. choose2complete, or leaving a child
 * page, reads that value back, clears it, grades it and stores the result through
 * activity.setSubmitData. A drag handle resizes the material area between 100 px and 60% of the
 * screen height.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exam_doexam.model.ExamEditSumBean;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerEditextAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerEditBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.units.exer_doexercise.page.BigImagePreviewActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on the hosting activity for font sizes, icon URLs, screen size, the shared uiData list,
 * curPagePos, submit data and the next button, so every child page reads and writes that shared
 * state.
 */
public class ExamDoEditParentFragmentExer extends ExamBaseFragment{
    private static final String ARG_PARAM1 = "param1";
    private FrameLayout flContainer;
    private FrameLayout fl_material_container;
    /**
     * JSON text of the parent page given to newInstance; initData parses it twice, once for
     * "uiList" and once for "qdInfo".
     */
    private String mParam1;
    public ExerChildViewPager vpChildContent;
    private ExerciseChildPagerAdapter childPagerAdapter;
    private int sp30;
    private int sp28;
    private int sp24;
    private int sp32;
    private String favoriteActiveUrl;
    private String favoriteUrl;
    private View mView;
    private LinearLayout llPageContent;
    private FrameLayout flLoading;
    /**
     * Child page views in pager order; index i is the view built from listChildData entry i.
     */
    private List<View> listChildView = new ArrayList<>();
    private List<String> listChildData;
    public int curChildPagerTotal = 0;
    /**
     * Set in onPageSelected and read by choose2complete and setAnswer to pick the child page to
     * grade and the next one to show.
     */
    public int curChildPagerPos = 0;
    /**
     * The page that was current before the last selection; the idle handler grades its stored
     * answer.
     */
    private int lastChildPagePos = 0;
    /**
     * Last position the idle handler processed, so repeated idle events on the same page don't
     * regrade it or load again.
     */
    private int tempChildPagePos = 0;
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    private WrapHeightViewPager material_viewpager;
    private TabLayout material_tablayout;
    private View tablayout_underline;
    private FrameLayout tablayout_container;
    private LinearLayout buttom_tuodong;
    /**
     * Upper bound for dragging the material area (60%) and its initial cap (40%), both set in
     * initView from activity.screenHeight.
     */
    private int screenHeightPercent6;
    private int screenHeightPercent4;
    private JSONArray uiList;
    /**
     * Holders are appended in genChildView call order, which follows pager index because views are
     * generated in index order; choose2complete looks up the current one by position.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    private List<TextView> textViewList;
    /**
     * Blank rows of the most recently built answer list. initAnswerOptUI replaces it for each
     * child page, showParse refills it in place and checkAnswerTrue replaces it again.
     */
    List<ExerEditBean> listAnswer = new ArrayList<>();
    /**
     * Adapter of the child page built last; showParse depends on initAnswerOptUI having just set
     * it for the same page.
     */
    ExerEditextAdapter answerAdapter;
    /**
     * Screen width minus 24 dp, the widest an inline image may be drawn.
     */
    private int screentWidthNoPadding;
    /**
     * Shared scratch list, refilled on every edit of any page before it is joined into the
     * userAnswer string.
     */
    List<String> listOpt = new ArrayList<>();
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();
    /**
     * Height of the material area measured on its first layout, before any cap is applied.
     */
    private int flMaterialContainerInitHeight;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ExamDoEditParentFragmentExer.
     */
    public static ExamDoEditParentFragmentExer newInstance(String param1) {
        ExamDoEditParentFragmentExer fragment = new ExamDoEditParentFragmentExer();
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
    @Override
    protected View getSuccessView() {
        // Inflates the exercise parent layout and applies Style colors; it only looks views up,
        // and startBindData fills them later.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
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
        material_tablayout.setTabTextColors(Style.gray1,Style.themeA1);
        material_tablayout.setSelectedTabIndicatorColor(Style.themeA1);
        tablayout_container.setBackgroundColor(Style.white1);
        tablayout_underline.setBackgroundColor(Style.gray4);
        fl_material_container.setBackgroundColor(Style.gray5);


        return mView;
    }

    @Override
    public void startBindData() {
        // Builds only once: the base-class flags must show that the view exists and binding was
        // requested, and isDataInitiated blocks a second run.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            if (isAdded()) {
                // Content is hidden and the loading overlay shown while initView and initData run
                // synchronously on this thread.
                llPageContent.setVisibility(View.INVISIBLE);
                flLoading.setVisibility(View.VISIBLE);
                initView();
                initData();
                flLoading.setVisibility(View.INVISIBLE);
                llPageContent.setVisibility(View.VISIBLE);
                isDataInitiated = true;
            }
        }
    }

    private void initView() {
        // Text sizes and favorite icon URLs come from the activity so every child page matches the
        // rest of the exam.
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page being left before overwriting the current one; the idle handler
                // grades that page.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                refreshParentBottomButton();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {

                    case ViewPager.SCROLL_STATE_IDLE:
                        // Acts once per settled page change. A drag that returns to the same page
                        // leaves tempChildPagePos equal and does nothing.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                            // Reads the current copy from activity.uiData rather than
                            // listChildData, because setEditextAnswer writes typed answers only to
                            // uiData.
                            String data = activity.uiData.get(activity.curPagePos);
                            JSONObject jsonObject = JsonUtil.toJSONObject(data);
                            JSONObject uiListObj = jsonObject.getJSONArray("uiList").getJSONObject(lastChildPagePos);
                            JSONObject question = uiListObj.getJSONObject("data").getJSONObject("question");
                            if (question != null) {
                                String userAnswer = question.getString("userAnswer");
                                // A non-empty userAnswer means blanks were edited on the page just
                                // left. showParse2ChildPage grades and saves it, then clears the
                                // field so it is not saved twice.
                                if (!TextUtils.isEmpty(userAnswer)) {
                                    showParse2ChildPage(activity.curPagePos, lastChildPagePos);

                                }
                            }

                        }
                        break;

                }
            }
        });
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);

        // 9 is the pixel distance the finger may move on the handle before the touch counts as a
        // drag instead of a click.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * [刷新父类的按钮]
     * 决定点击子类的最后一个、中间时候，父类的按钮内容
     */
    private void refreshParentBottomButton() {
        int curPagePos = activity.curPagePos;
        int curChildPagerPos = this.curChildPagerPos;
        String parentCurPagerData = activity.uiData.get(curPagePos);
        int nextDataType = 0;
        // nextDataType stays 0 when this is the last parent page or the next page's JSON can't be
        // parsed; otherwise it is the type of the next page's first uiList entry.
        if (curPagePos < activity.uiData.size() - 1) {
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
            }
        }
        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
        // Only parent pages whose first entry has type 5 change the button text; other types leave
        // it as it is.
        if (uiList.getJSONObject(0).getIntValue("type") == 5) {
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
            String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
            String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");

            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
            String btnText;
            // With no typed next parent page, the activity computes the text for the last question
            // from its id, and nextType is set to 1.
            if (nextDataType == 0) {
                String questionId = questionJsonObj.getString("id");
                activity.nextType = 1;
                btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
            } else {
                String userAnswer = questionJsonObj.getString("userAnswer");
                // An edited but ungraded answer on this child page turns the button into the
                // submit action. Otherwise the activity picks the text from the child position and
                // the index and size fields.
                if (!TextUtils.isEmpty(userAnswer)) {
                    activity.nextType = 1;
                    btnText = "提交答案";
                } else {
                    btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                }
            }
            activity.btnNext.setText(btnText);
        }

    }

    /**
     * [由父类调整]
     * 加载子类下一页数据，保持缓存一页
     */
    private void loadNextPage() {

        // Adds at most one view: the first data index not yet backed by a view. For example, with
        // 2 views and 5 data entries only index 2 is built. When both counts are equal nothing
        // changes and the adapter isn't notified.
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
     * [初始化数据]
     */
    private void initData() {
        listChildData = new ArrayList<>();
        // mParam1 must contain a "uiList" array. Each entry is stored as its own JSON string so a
        // child page can be built from it on its own.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        curChildPagerTotal = uiList.size();
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }
        // Without qdInfo the material area is hidden. When it is present, each entry's "label"
        // becomes a tab title and its "text" the tab body, in the same order.
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            //实例化标题列表
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<>();
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                final DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i], tvMaterialContent);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(sp30);
                listMaterialView.add(view);
            }
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            // Measured with UNSPECIFIED specs so the wrap-height pager reports its full content
            // height before the first layout.
            material_viewpager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the cap is applied once, on the first
                    // layout; later drags set the height within their own bounds.
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    // On a 2000 px screen the cap is 800 px: a container measured at 1200 px
                    // shrinks to 800, while one at 500 px keeps its height.
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });
            textViewList = new ArrayList<>();
            // Custom tab views replace the default labels; getTabAt(i) exists because
            // setupWithViewPager created one tab per adapter page. The first tab starts
            // highlighted, matching the pager's initial page.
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

                material_tablayout.getTabAt(i).setCustomView(textView);
            }
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Recolors every custom tab view: the selected one gets the theme color and
                    // the others gray1, while the initial unselected color was black1.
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

        // Every child view is built here, one per uiList entry and in index order, so holder and
        // view indexes line up with pager positions.
        for (int i = 0; i < listChildData.size(); i++) {

            final View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);

        }
        // The adapter is created on the first bind; if one already exists it receives the list and
        // is notified instead of being replaced.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * [父类调整，跳转子类矫正]
     *
     * @param qdposition
     */
    public void setCurrent(int qdposition) {
        // Jumps without animation; onPageSelected still fires and updates curChildPagerPos and the
        // button.
        vpChildContent.setCurrentItem(qdposition, false);
    }

    /**
     * [通过数据生成视图]
     * @param childViewHolder
     * @param childViewData
     * @return
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        // The holder is recorded first, so its list index equals the number of views generated
        // before it.
        childViewHolderList.add(childViewHolder);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exam_doexam_edit, null);
        childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
        childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent = (DraweeTextView) view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
        childViewHolder.underline = view.findViewById(R.id.underline);
        childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        childViewHolder.rvAnswer = (RecyclerView) view.findViewById(R.id.rv_answer);
        // initChildView installs the RecyclerView's layout manager, then initChildData fills the
        // text and sets the answer adapter.
        initChildView(childViewHolder);
        initChildData(childViewHolder, childViewData, pagerIndex);
        return view;
    }

    /**
     * [初始化子视图的样式]
     * @param childViewHolder
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvQuestionContent.setTextSize(sp30);

        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);

        childViewHolder.underline.setBackgroundColor(Style.gray4);

        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);

        // Nested scrolling is off so the answer list moves with the enclosing ScrollView rather
        // than scrolling on its own.
        childViewHolder.rvAnswer.setLayoutManager(new LinearLayoutManager(activity));
        childViewHolder.rvAnswer.setNestedScrollingEnabled(false);

    }

    /**
     * [初始化子视图内容]
     *
     * @param childViewData
     */
    private void initChildData(final ChildViewHolder childViewHolder, String childViewData, final int pagerIndex) {
        // Expects "data" to hold cur_group_index, cur_question_index, question, group_title and
        // question_type.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData);
        JSONObject mDataJsonObj = childViewDataJsonObj.getJSONObject("data");
        final int cur_group_index = mDataJsonObj.getIntValue("cur_group_index");
        final int cur_question_index = mDataJsonObj.getIntValue("cur_question_index");
        JSONObject questionJsonObj = mDataJsonObj.getJSONObject("question");
        String groupTitle = mDataJsonObj.getString("group_title");
        String question_type = mDataJsonObj.getString("question_type");

        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
        // Saved state for this question comes from the activity by question id. Its "favorite"
        // flag sets the icon, and its "answer", if any, refills the blanks.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");
        // The listener keeps its own copy of the favorite flag, so toggling it later doesn't
        // change isFavorite here.
        final ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, isFavorite, exerQuestionsBean, cur_group_index, cur_question_index, pagerIndex);


        childViewHolder.flFavorite.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // cur_question_index is zero-based and shown 1-based: index 4 displays "5", followed by
        // "/" and the number of questions in that group.
        childViewHolder.tvCurrentPos.setText(1 + cur_question_index + "");
        childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
        childViewHolder.tvQuestionType.setText(question_type);

        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

        // exerQuestionsBean.c.c holds the question text, which may embed image and input markers
        // that builderText turns into spans.
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c, childViewHolder.tvQuestionContent);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        // Must run before showParse below, which writes into the answerAdapter and listAnswer that
        // this call sets.
        initAnswerOptUI(exerQuestionsBean, childViewHolder, pagerIndex);

        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        if (answerJsonObj!=null) {
            // answer.a is the comma-joined string stored by saveAnswer.
            String answer_a = answerJsonObj.getString("a");
            showParse(answer_a, childViewHolder, exerQuestionsBean);
        }
    }

    /**
     * [初始化题型UI]
     * 按答案项数生成填空输入框
     *
     * @param exerQuestionsBean
     * @param childViewHolder
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, final ChildViewHolder childViewHolder, final int pagerIndex) {
        // Each child page gets a fresh adapter. pageAdapter pins it for the listener, because
        // answerAdapter is overwritten when the next page is built.
        answerAdapter = new ExerEditextAdapter(R.layout.item_exer_answer, true, activity);
        final ExerEditextAdapter pageAdapter = answerAdapter;
        listAnswer = new ArrayList<>();
        childViewHolder.rvAnswer.setAdapter(answerAdapter);
        answerAdapter.setTextSize(sp28);
        // One empty blank row per entry in a.opt, so the number of inputs equals the option count.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerEditBean editBean = new ExerEditBean();
            editBean.status = 0;
            listAnswer.add(editBean);
        }
        answerAdapter.setNewData(listAnswer);
        answerAdapter.setOnEditChangeLinstener(new ExerEditextAdapter.onEditChangeLinstener() {
            @Override
            public void onChangeLinstener() {

                // Edits are recorded only while the adapter's text entry is enabled. The content
                // SparseArray is read by keys 0 to size-1, that is, by row position.
                if (pageAdapter.getTextEnable()) {
                    SparseArray<String> array = pageAdapter.getContent();
                    listOpt.clear();
                    for (int i = 0; i < array.size(); i++) {
                        listOpt.add(array.get(i));
                    }
                    setEditextAnswer(listOpt, pagerIndex);
                }
            }
        });
    }

    /**
     * [改变收藏图标]
     * @param isFavorite
     * @param id
     */
    private void changeFavoriteIcon(boolean isFavorite, String id) {
        // Only the favorite flag matters here; the answer argument is null.
        activity.setSubmitData(id, null, isFavorite,0);
    }

    /**
     * [重置收藏图标]
     *
     * @param isFavorite
     * @param iv_favorite
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView iv_favorite) {
        String icon_url ;
        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl ;
        }
        // Loads the icon as a bitmap through the application context and tints it yellow1 when it
        // is a favorite, gray2 otherwise. The ImageView updates only once Glide delivers the
        // bitmap.
        Glide.with(SkbApp.getmContext()).load(icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite?Style.yellow1 : Style.gray2);
                iv_favorite.setImageDrawable(tint_drawable);
            }
        });
    }

    /**
     * [设置编辑答案]
     *
     * @param opt
     */
    private void setEditextAnswer(List<String> opt, int pagerIndex) {
        List<String> editAnswerList = opt;
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);

        // pagerIndex selects the child entry inside the current parent page's uiList in
        // activity.uiData; the parsed copy is edited and serialized back.
        JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(pagerIndex);

        StringBuilder sb = new StringBuilder();
        //用逗号拼接各空的答案，最后一个不加逗号
        for (int i = 0; i < editAnswerList.size(); i++) {

            String answerOpt = editAnswerList.get(i);
            if (i == editAnswerList.size() - 1) {
                sb.append(answerOpt);
            } else {
                sb.append(answerOpt).append(",");
            }

        }
        // Any edit marks the page as pending: the button becomes submit, nextType is set to 1 and
        // the joined text is stored. For example, blanks "a", "" and "c" give "a,,c".
        activity.btnNext.setText("提交答案");
        activity.nextType = 1;
        curDataJsonObj.getJSONObject("data").getJSONObject("question").put("userAnswer", sb.toString());
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());//保存解答数据
    }

    /**
     * [保存用户回答，跳转下一题]
     * @param userSelectOpt
     * @param exerQuestionsBean
     * @param isFavorite
     * @param childViewHolder
     * @param cur_group_index
     * @param cur_question_index
     */
    private void setAnswer(String userSelectOpt, ExerQuestionsBean exerQuestionsBean, boolean isFavorite, ChildViewHolder childViewHolder, int cur_group_index, int cur_question_index) {

        saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);

        // Moves to the next child page when one exists; on the last child it advances the
        // activity's outer pager instead. With 3 children, positions 0 and 1 go to 1 and 2, and
        // position 2 moves the parent.
        if (curChildPagerTotal - 1 > curChildPagerPos) {

            vpChildContent.setCurrentItem(curChildPagerPos + 1);

        } else {
            int currentItem = activity.vpContent.getCurrentItem();
            activity.vpContent.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * [保存用户答案 ]
     * @param userSelectOpt
     * @param exerQuestionsBean
     * @param isFavorite
     * @param cur_group_index
     * @param cur_question_index
     */
    private void saveAnswer(String userSelectOpt, ExerQuestionsBean exerQuestionsBean, boolean isFavorite, int cur_group_index, int cur_question_index) {
        // questionListInfo is the activity's per-group record, updated in place at
        // cur_question_index.
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        ExamEditSumBean examEditSumBean = checkAnswerTrue(userSelectOpt, exerQuestionsBean.a.a,exerQuestionsBean);
        int answerStatus ;//1对，2错
        // Full marks only when every correct blank is matched. trueNum never exceeds editSum, so
        // the inner test reduces to trueNum != 0. A partial answer keeps status 2 but earns a.s
        // per matched blank, and an answer with no match earns 0. With a.s 2 and 2 of 3 blanks
        // matched, the score is 4.
        if(examEditSumBean.editSum == examEditSumBean.trueNum){
            answerStatus = 1;
            questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
            questionListInfo.get(cur_question_index).answerStatusCode = 1;
            questionListInfo.get(cur_question_index).answerScore = exerQuestionsBean.a.s*examEditSumBean.trueNum;
       }else{
            answerStatus = 2;
            if(examEditSumBean.trueNum < examEditSumBean.editSum&&examEditSumBean.trueNum!= 0){
                questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
                questionListInfo.get(cur_question_index).answerStatusCode = 2;
                questionListInfo.get(cur_question_index).answerScore = exerQuestionsBean.a.s*examEditSumBean.trueNum;
            }else{
                questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
                questionListInfo.get(cur_question_index).answerStatusCode = 2;
                questionListInfo.get(cur_question_index).answerScore = 0;
            }
        }

        // Submit record: a is the joined answer, r is 1 for right or 2 for wrong, g is the group
        // index and s the score; the favorite flag is passed alongside.
        Map<String, Object> mapV = new HashMap<>();
        mapV.put("a", userSelectOpt);
        mapV.put("r", answerStatus);
        mapV.put("g", cur_group_index);
        mapV.put("s", questionListInfo.get(cur_question_index).answerScore);
        activity.setSubmitData(exerQuestionsBean.id, new JSONObject(mapV), isFavorite,0);
    }


    /**
     * Grades without regard to order: each correct blank takes the first unused equal user entry,
     * and each user entry is used at most once. Correct "a,a" against user "a,b" matches only one
     * blank, so trueNum is 1 and editSum 2. User "b,a" against correct "a,b" matches both.
     */
    private ExamEditSumBean checkAnswerTrue(String yourAnswer, String answer,ExerQuestionsBean exerQuestionsBean){
        ExamEditSumBean examEditSumBean =new ExamEditSumBean();
        String[] yourArray = yourAnswer.split(",");
        String[] arArray = answer.split(",");
        // used marks user entries already paired, so one typed value can't satisfy two identical
        // correct blanks.
        boolean[] used = new boolean[yourArray.length];
        listAnswer = new ArrayList<>();
        for (int i = 0; i < arArray.length; i++) {
            listAnswer.add(new ExerEditBean());
        }
        for (int i = 0; i < arArray.length; i++) {
            int oneAnswer = 0;
            for (int j = 0; j < yourArray.length; j++) {
                // oneAnswer ends at 1 when a match is found and the loop breaks, or 2 when entries
                // were checked without a match. It stays 0 only when the user array is empty, as
                // for an input of ",".
                if(used[j] || !yourArray[j].equals(arArray[i])){
                    oneAnswer = 2;
                }
                if(!used[j] && yourArray[j].equals(arArray[i])){
                    used[j] = true;
                    oneAnswer = 1;
                    examEditSumBean.trueNum+=1;
                    break;
                }
            }
            // listAnswer is rebuilt above with one entry per correct blank. Statuses are written by
            // correct-blank index.
            listAnswer.get(i).status = oneAnswer;
        }
        // editSum counts the correct blanks, not the user entries.
        examEditSumBean.editSum = arArray.length;
        return examEditSumBean;
    }

    /**
     * 提交当前子页的答案
     */
    public void choose2complete() {
        // Works on the current child page; its userAnswer in activity.uiData must already have
        // been set by an edit.
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data").getJSONObject("question");

        String userAnswer = questionJsonObj.getString("userAnswer");
        // Splitting and rejoining drops trailing empty blanks, because split without a limit
        // discards them: "a,,c" stays "a,,c" but "a,b,," becomes "a,b".
        String[] split = userAnswer.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i]);
            } else {
                sb.append(split[i]).append(",");
            }
        }
        // Clears the pending answer before grading, so the idle handler won't grade this page
        // again when it is left.
        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());//保存解答数据
        String userSelectOpt = sb.toString();
        // The holder is looked up by position, which relies on holders being created in pager
        // order.
        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
        String childPagerCurData = listChildData.get(curChildPagerPos);
        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");

        // The favorite flag is read again from the activity's submit data, so grading doesn't
        // overwrite a toggle made on the page.
        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
        setAnswer(userSelectOpt, exerQuestionsBean, isFavorite, curChildViewHolder, cur_group_index, cur_question_index);


    }


    /**
     *
     * @param userSelectOpt
     * @param childViewHolder
     * @param exerQuestionsBean
     *
     *则显示以前存的答案
     */
    public void showParse(String userSelectOpt, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {

        // Restores stored blanks with one row per correct blank; entries past the stored list, and
        // "?" entries, show as empty. Stored "x,?" against 3 correct blanks gives "x", "" and "".
        String[] yourArray = userSelectOpt.split(",");
        String[] arArray = exerQuestionsBean.a.a.split(",");

        // Clears in place the list the current adapter holds, so this call must follow
        // initAnswerOptUI for the same page.
        listAnswer.clear();
        for (int i = 0; i < arArray.length; i++) {
            ExerEditBean data = new ExerEditBean();
            data.status = 0;
            data.text = i < yourArray.length ? yourArray[i].equals("?") ? "" : yourArray[i] : "";
            listAnswer.add(data);

        }
        answerAdapter.setNewData(listAnswer);


    }

    /**
     * 截取用户的选择
     * @param parentPagerPos
     * @param childPagerPos
     */
    public void showParse2ChildPage(int parentPagerPos, int childPagerPos) {

        // Does the same read, rejoin and clear as choose2complete, but for any parent and child
        // position and without moving pages; the idle handler uses it for the page just left.
        String s = activity.uiData.get(parentPagerPos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(childPagerPos).getJSONObject("data").getJSONObject("question");
        String userAnswer = questionJsonObj.getString("userAnswer");
        String[] split = userAnswer.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i]);
            } else {
                sb.append(split[i]).append(",");
            }
        }
        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(parentPagerPos, jsonObject.toJSONString());//保存解答数据
        String userSelectOpt = sb.toString();

        // Question metadata comes from listChildData, the original uiList copy, indexed by the
        // same child position.
        String childPagerCurData = listChildData.get(childPagerPos);
        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");

        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
        saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);

    }

    /**
     * Click handler for one page, holding that page's question and its own favorite flag, which it
     * flips on each click.
     */
    public class ChildPagerClick implements View.OnClickListener{

        private ChildViewHolder childViewHolder;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private int cur_group_index;
        private int cur_question_index;
        private int pagerIndex;

        public ChildPagerClick(ChildViewHolder childViewHolder, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, int cur_group_index, int cur_question_index, int pagerIndex) {
            this.childViewHolder = childViewHolder;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.cur_group_index = cur_group_index;
            this.cur_question_index = cur_question_index;
            this.pagerIndex = pagerIndex;
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite:
                    // Flips the local flag, redraws the icon and saves the flag through the
                    // activity.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;

            }
        }

    }

    /**
     * Opens the full-size preview for the tapped image; only that one URL is passed, not the list
     * or the position.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener{
        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * @param content
     * @param tv
     * @return
     *
     * 处理图片的Ｔｅｘｔ内容替换，并绘制图片Span
     */
    @NonNull
    private SpannableStringBuilder builderText(String content, DraweeTextView tv) {
        // content is split into plain text and marker tokens; each token becomes placeholder text
        // covered by a span.
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int topMargin = DensityUtil.dp2px(activity, 0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (str.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                // Strips the five-character "[img=" prefix and the closing "]", leaving the URL
                // plus an optional "(w,h)" size.
                String imgUrl = str.substring(5, str.length() - 1);
                Pattern sizePattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher sizeMatcher = sizePattern.matcher(imgUrl);
                // Without a size the image is treated as 100 by 100.
                String width_height = "(100,100)";
                if (sizeMatcher.find()) {
                    width_height = sizeMatcher.group();
                }
                imgUrl = imgUrl.replace(width_height, "");
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = 1f * width / height;
                int layoutWidth;
                // Images are drawn at twice their stated width, capped at the padded screen width,
                // keeping the aspect ratio. With 600 px available, size (150,100) draws 300 wide
                // and 200 high, and size (400,100) is capped to 600 wide and 150 high.
                if(width*2 < screentWidthNoPadding){
                    layoutWidth = width*2;
                }else{
                    layoutWidth = screentWidthNoPadding;

                }
                int newHeight = (int) (layoutWidth / ratio);
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(layoutWidth, newHeight)
                        .setMargin(0, topMargin, 0)
                        .build();
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.startsWith("[input")) {
                int start = builder.length();
                builder.append("[input]");
                // Strips "[input=" and "]"; the rest must be an integer, passed with sp30 to size
                // the drawn input gap.
                String inputNum = str.substring(7, str.length() - 1);
                ReplaceSpan span = new ReplaceSpan(getActivity(),tv.getPaint());
                span.setDrawTextWidth(Integer.parseInt(inputNum),sp30);
                builder.setSpan(span,start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();

        // Content without any "[img=" or "[input=" marker is returned as one piece.
        if (!content.contains("[img=") && !content.contains("[input=")) {
            resultList.add(content);
        } else {
            resultList = PmContent(content, resultList, picList);
        }
        return resultList;
    }

    private List<String> PmContent(String content, List<String> resultList, List<String> picList) {
        // Matches "[i", then lazily up to "=" and then to the first "]", with at least one
        // character on each side of "=", so both image and input markers are caught.
        String regex = "\\[i..*?=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        // picList keeps the markers in the order they appear.
        while (m.find()) {
            picList.add(m.group());
        }
        // String.split keeps a leading empty piece, and with a limit of -1 trailing ones too. So
        // "[img=u]B" yields "", "[img=u]", "B", and the empty text appends nothing visible.
        String[] split = content.split(regex, -1);
        // Interleaves text pieces with markers, so piece i is followed by marker i.
        // "A[img=u(10,20)]B[input=3]" gives pieces "A", "B" and "", and the result "A", the image
        // marker, "B", the input marker and "".
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                text.charAt(0);
                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1 && endChar != 10) {
                }
            }
            resultList.add(text);
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }
        // Covers a zero-length split. With a limit of -1 split never returns one, so this block
        // adds nothing.
        if (picList.size() > 0 && split.length == 0) {
            for (int i = 0; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }


    /**
     * View references for one child page, filled in genChildView.
     */
    class ChildViewHolder {
        FrameLayout fragmentEoExercise;
        LinearLayout llTitleContainer;
        LinearLayout llQvContainer;
        TextView tvGroup;
        TextView tvCurrentPos;
        TextView tvSumPos;
        DraweeTextView tvQuestionContent;
        LinearLayout llOrder;
        TextView tvQuestionType;
        FrameLayout flFavorite;
        View underline;
        ImageView ivFavorite;
        RecyclerView rvAnswer;
        ScrollView scroll_view;
    }

    /**
     * Turns the handle into a drag bar that resizes the material area, while small movements still
     * count as a click.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private View stackView;
        private float dY = 0;
        private float downY = 0;
        private boolean isClickState;
        private int clickLimitValue;
        private int lastY = 0;


        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            float touchY = event.getRawY();
            int rawY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts as a click; lastY anchors the first move step.
                    isClickState = true;
                    downY = touchY;
                    dY = (stackView.getY() - event.getRawY());
                    lastY = rawY;
                    consumed = true;
                    break;

                case MotionEvent.ACTION_MOVE:

                    // The step is measured from the previous event, not from the press, so the
                    // height follows the finger step by step.
                    int offsetY = rawY - lastY;

                    // Once the finger has moved at least clickLimitValue px from the press point,
                    // isClickState stays false for the rest of the gesture, even if the finger
                    // comes back.
                    if (Math.abs(touchY - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams materialLayoutParams = fl_material_container.getLayoutParams();
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;
                        // The height is clamped between 100 px and 60% of the screen height. A
                        // height of 300 with a 20 px move down becomes 320; on a 2000 px screen no
                        // height above 1200 is set.
                        if (ll_material_container_height < 100) {
                            materialLayoutParams.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            materialLayoutParams.height = screenHeightPercent6;
                        } else {
                            materialLayoutParams.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(materialLayoutParams);
                    }

                    consumed = true;
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting the finger without having dragged performs a click on the handle.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    consumed = true;
                    break;
                // Other actions, such as extra pointers, are not consumed.
                default:
                    consumed = false;
                    break;
            }
            return consumed;
        }
    }

}
