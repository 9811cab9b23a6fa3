/*
 * Drives one parent page of the exam pager: it parses the JSON string passed as its argument into
 * optional reading-material tabs at the top and a horizontal pager of question pages below, one
 * page per "uiList" item. Each question page is built by genChildView, which fills a
 * ChildViewHolder and wires a ChildPagerClick for favorite and option taps. Single-choice taps are
 * scored and saved at once through saveAnswer, while multiple-choice taps are first collected as a
 * pending "userAnswer" inside the host activity's uiData list. That pending answer is committed
 * later by choose2complete or, when the user swipes away, by showParse2ChildPage. A drag handle
 * resizes the material area between 100 px and 60% of the screen height.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.units.exer_doexercise.page.BigImagePreviewActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Per-page state lives in four lists that are all indexed by child pager position: listChildData,
 * listChildView, childViewHolderList and multipleAnswerListOfList. They stay aligned only because
 * child views are created strictly in order 0, 1, 2… and each creation appends to every list once.
 */
public class ExamDoParentFragmentExer extends ExamBaseFragment {

    /**
     * Bundle key under which newInstance stores the page JSON and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * JSON text of this parent page; initData expects a "uiList" array and optionally a "qdInfo"
     * array of material tabs.
     */
    private String mParam1;
    private View mView;


    private FrameLayout flContainer;
    private LinearLayout llPageContent;
    private FrameLayout flLoading;


    /**
     * Text sizes copied from the host activity in initView; they are zero until initView has run,
     * so views must not be styled before it.
     */
    private int sp24;
    private int sp28;
    private int sp30;
    private int sp32;

    /**
     * Icon URLs for the favorited and non-favorited states, also copied from the activity in
     * initView and consumed by refreshFavoriteImg.
     */
    private String favoriteActiveUrl;
    private String favoriteUrl;
    private FrameLayout fl_material_container; //上部分材料容器 包括tablayout 和viewpager
    private TabLayout material_tablayout; //材料的tablayout
    private WrapHeightViewPager material_viewpager; //材料的viewpager
    private JSONArray uiList; //包含材料和试题的列表
    private LinearLayout buttom_tuodong; //拖动的控件
    /**
     * JSON string of each uiList item, in uiList order, so index i is the data for child page i.
     */
    private List<String> listChildData;

    public ExerChildViewPager vpChildContent;
    /**
     * Created on the first initData call and refreshed with setData/notifyDataSetChanged
     * afterwards rather than replaced.
     */
    private ExerciseChildPagerAdapter childPagerAdapter;

    /**
     * Upper bound that the drag listener clamps the material container to.
     */
    private int screenHeightPercent6; //材料容器最大的高度
    /**
     * Cap applied once, after the first layout, when the material container comes out taller than
     * this.
     */
    private int screenHeightPercent4; //材料容器最大的高度
    /**
     * Height the material container reported at its first global layout, before any cap or drag
     * was applied.
     */
    private int flMaterialContainerInitHeight; //材料容器的初始化的高度
    /**
     * Custom tab title views in tab order; the tab listener recolors them by index, so index i
     * must match tab i.
     */
    private List<TextView> textViewList;
    /**
     * Widest an inline image may be drawn; for a 1080 px screen this is 1080 minus 24 dp converted
     * to pixels.
     */
    private int screentWidthNoPadding;

    /**
     * The page JSON travels through the fragment arguments, so it survives fragment re-creation by
     * the framework.
     */
    public static ExamDoParentFragmentExer newInstance(String param1) {
        ExamDoParentFragmentExer fragment = new ExamDoParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null and nothing else is set here.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Nothing is loaded here; all data for this page comes from the argument string and from the
     * host activity's shared lists.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Inflates the page layout and binds its views; data is bound later in startBindData, so
        // this only applies colors from Style.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        llPageContent = (LinearLayout)mView.findViewById(R.id.ll_page_content);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);

        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        // These two fields are declared near the end of the class but must be bound here, before
        // the color calls below use them.
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);

        //设置背景色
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
        // Binding runs at most once per fragment instance: it needs the view inflated, binding
        // requested, not yet done, and the fragment attached to its activity.
        if (!isViewInitiated || !isStartBindData || isDataInitiated || !isAdded()) {
            return;
        }

        // Content stays hidden behind the loading frame while every child page is built
        // synchronously below, then the two are swapped back.
        llPageContent.setVisibility(View.INVISIBLE);
        flLoading.setVisibility(View.VISIBLE);

        // initView must run first because it copies text sizes and computes screentWidthNoPadding,
        // which initData and builderText rely on.
        initView();
        initData();

        flLoading.setVisibility(View.INVISIBLE);
        llPageContent.setVisibility(View.VISIBLE);
        // Setting the flag here makes later startBindData calls return early at the guard above.
        isDataInitiated = true;
    }
    /**
     * Copies shared style values from the activity, wires the question pager listener, computes
     * the height limits and binds the material tabs to their pager.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        // Tracks which question page is shown, keeps the activity's bottom button in sync, and
        // commits pending multiple-choice answers when the user swipes away.
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // lastChildPagePos keeps the page being left; the idle handler below uses it to
                // find an answer entered there but never confirmed.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // tempChildPagePos records the last page already handled, so an idle event
                        // that leaves the page unchanged does no work.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;

                            // Builds at most one more child view if any are still missing, before
                            // the uiData lookup below.
                            loadNextPage();
                            // Reads uiData afresh each time because setMultipleAnswer writes
                            // pending answers into it; the local uiList shadows the field on
                            // purpose to use that copy.
                            String data = activity.uiData.get(activity.curPagePos);
                            JSONArray uiList = JsonUtil.toJSONObject(data).getJSONArray("uiList");
                            // Looks at the page just left, not the new one: for example swiping
                            // from page 2 to 3 inspects item 2.
                            JSONObject uiListFirstItem = uiList.getJSONObject(lastChildPagePos);

                            JSONObject questionObj = uiListFirstItem.getJSONObject("data").getJSONObject("question");
                            if (questionObj != null) {
                                String userAnswer = questionObj.getString("userAnswer");
                                // A non-empty "userAnswer" means options were ticked but not
                                // confirmed; showParse2ChildPage scores and saves them and clears
                                // the pending value.
                                if (!TextUtils.isEmpty(userAnswer))
                                    showParse2ChildPage(activity.curPagePos, lastChildPagePos);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }


        });

        //材料容器最大的高度获取当前屏幕高度的 60%
        screenHeightPercent6 = (int) (activity.screenHeight * (0.6));
        //材料容器最大的高度获取当前屏幕高度的 40%
        screenHeightPercent4 = (int) (activity.screenHeight * (0.4));
        // The 24 dp is removed from the screen width before it is used as the image width limit in
        // builderText.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);


        //设置拖动
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));

        //tablayout对viewpager进行绑定
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Chooses the bottom button text and the activity's nextType for the shown question page; only
     * pages whose first uiList item has type 3 are changed.
     */
    private void refreshParentBottomButton() {
        int curPagePos = activity.curPagePos;
        int curChildPagerPos = ExamDoParentFragmentExer.this.curChildPagerPos;
        //上面的数据
        String parentCurPagerData = activity.uiData.get(curPagePos);
        //下面的数据，只需要取出 type 类型
        int nextDataType = 0;
        // nextDataType stays 0 when this is the last parent page or the next page's JSON parses to
        // null; 0 is then read as "no following page".
        if (curPagePos < activity.uiData.size() - 1) {
            String nextDataStr = activity.uiData.get(curPagePos + 1);
            JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
            if (jsonObject != null) {
                nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0)
                        .getIntValue("type");
            }
        }

        JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");

        // Only the first item's type decides; the shown child item is read from the same uiList by
        // curChildPagerPos.
        int type = uiList.getJSONObject(0).getIntValue("type");
        if (type == 3) { //问答题
            JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
            String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
            String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");
            JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");

            String btnText = "";
            //判断 下一大题是否是最后一题
            if (nextDataType == 0) { //下一题是最后一题
                String questionId = questionJsonObj.getString("id");
                activity.nextType = 3;
                btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
            } else { // 下一题不是最后一题
                String t = questionJsonObj.getString("t");
                // A multiple-choice page with a pending answer shows "选择完成" and sets nextType 1,
                // the same state setMultipleAnswer sets after a tap.
                if ("multiple".equals(t)) {
                    String userAnswer = questionJsonObj.getString("userAnswer");
                    if (!TextUtils.isEmpty(userAnswer)) {
                        activity.nextType = 1;
                        btnText = "选择完成";
                    } else {
                        btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                    }
                } else {
                    btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                }

            }

            // The label chosen in any branch above is written to the activity's shared button.
            activity.btnNext.setText(btnText);
        }
    }


    /**
     * Adds exactly one child view when fewer views exist than data items. For example with 3 views
     * and 10 items only the view for index 3 is built, since loadCount allows one pass.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {

            int loadCount = 1;
            // Skipping indexes below the view count keeps the new view at the next free position,
            // preserving index alignment with listChildData.
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount && loadCount > 0) {
                    loadCount--;
                    View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }
            // The adapter is given the whole list again and told to refresh so the new page
            // becomes reachable.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Parses the page JSON, builds material tabs when "qdInfo" exists, then builds a view for
     * every question item and hands them to the child pager adapter.
     */
    private void initData() {
        listChildData = new ArrayList<>();

        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");

        // Total question pages on this parent page; setAnswer compares against it to decide
        // whether to move within this page or to the next parent page.
        curChildPagerTotal = uiList.size();

        // The JSON is parsed a second time here; a missing "qdInfo" yields null and hides the
        // material area.
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
        for (int i = 0; i < uiList.size(); i++) {
            JSONObject item = uiList.getJSONObject(i);

            // 添加到 listData 中
            String s = item.toJSONString();
            listChildData.add(s);
        }


        //1、设置tab页面数据
        String[] tabTitles;
        String[] listData;
        // Each qdInfo entry gives a tab label and its material text; both arrays share the entry
        // index.
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            tabTitles = new String[qdInfo.size()];
            listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<>();
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                // Every material text view is also collected in tvMaterialContentList in tab
                // order.
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(sp30);
                listMaterialView.add(view);
            }

            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);

            // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the pager takes
            // its own content size before the first real layout.
            material_viewpager.measure(0, 0);


            // The real height is known only after layout, so the 40% cap is applied from a global
            // layout callback.
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the cap run once; if it stayed, every
                    // later layout would snap a container dragged above 40% back down to 40%.
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //获取材料容器的初始化高度  --MaterialContainerHeight
                    flMaterialContainerInitHeight = fl_material_container.getHeight();

                    //当容器的初始高度大于屏幕高度的 40% 时，将其高度限制为屏幕高度的 40%
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });

            // Replaces each tab's default title with a TextView so its font size and colors can be
            // controlled; tab 0 starts in the selected color.
            textViewList = new ArrayList<>();
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                //创建TextView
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

                // getTabAt(i) relies on the tabs created from this adapter through the binding
                // done in initView, one per page.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }


            // Recolors all custom titles on each selection: the chosen index gets themeA1 and the
            // rest gray1, so exactly one title is highlighted.
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    for (int i = 0; i < textViewList.size(); i++) {
                        if (i == position) {
                            ((TextView) textViewList.get(i)).setTextColor(Style.themeA1);
                        } else {
                            ((TextView) textViewList.get(i)).setTextColor(Style.gray1);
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

        // Views are built in data order starting from listChildView's current size of zero, which
        // keeps view, holder and multiple-answer list indexes equal to the pager index.
        for (int i = 0; i < listChildData.size(); i++) {
            View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
            listChildView.add(child_view_item);
        }

        // The adapter is attached to the pager only once; later calls reuse it and just swap in
        // the view list.
        if (childPagerAdapter == null) {

            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);

            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Jumps straight to a question page without the slide animation.
     */
    public void setCurrent(int qdposition) {
        vpChildContent.setCurrentItem(qdposition, false);
    }

    /**
     * Builds the view for one question page: registers the holder, binds all sub-views, styles
     * them, then fills them from the item JSON.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {

        // The holder is appended before anything else, so its index equals pagerIndex when pages
        // are built in order; choose2complete looks holders up by pager position.
        childViewHolderList.add(childViewHolder);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exam_doexam , null);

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
        //设置滚动布局位置 scrollView
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        childViewHolder.childImageViewList = new ArrayList<>();

        // Styling must come first because it fills childImageViewList, which showParse uses inside
        // initChildData to mark restored answers.
        initChildView(childViewHolder);

        // startTime and endTime bracket only the data-binding step of this page.
        startTime = System.currentTimeMillis();
        initChildData(childViewHolder, childViewData, pagerIndex);
        endTime = System.currentTimeMillis();
        return view;

    }

    /**
     * Applies text sizes, colors and pressed-state backgrounds to one question page and collects
     * its option icons.
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28);
        childViewHolder.answerTextB.setTextSize(sp28);
        childViewHolder.answerTextC.setTextSize(sp28);
        childViewHolder.answerTextD.setTextSize(sp28);
        childViewHolder.answerTextE.setTextSize(sp28);
        childViewHolder.answerTextF.setTextSize(sp28);
        childViewHolder.answerTextG.setTextSize(sp28);
        childViewHolder.answerTextTrue.setTextSize(sp28);
        childViewHolder.answerTextFalse.setTextSize(sp28);
        // The "no answer" row is always hidden here.
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);
        childViewHolder.answerTextNo.setTextSize(sp28);
        childViewHolder.tvQuestionContent.setTextSize(sp30);

        //设置文字颜色
        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.underline.setBackgroundColor(Style.gray4);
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
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        //选择题布局
        childViewHolder.linearChoiceQuestion.setBackgroundColor(Style.white1);

        //文字点击
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

        //将所有选项的图片添加到集合中
        childViewHolder.childImageViewList.add(childViewHolder.answerA);
        childViewHolder.childImageViewList.add(childViewHolder.answerB);
        childViewHolder.childImageViewList.add(childViewHolder.answerC);
        childViewHolder.childImageViewList.add(childViewHolder.answerD);
        childViewHolder.childImageViewList.add(childViewHolder.answerE);
        childViewHolder.childImageViewList.add(childViewHolder.answerF);
        childViewHolder.childImageViewList.add(childViewHolder.answerG);
        childViewHolder.childImageViewList.add(childViewHolder.answerTrue);
        childViewHolder.childImageViewList.add(childViewHolder.answerFalse);
    }


    /**
     * Fills one question page from its JSON: header texts, question content, option rows, favorite
     * state, and any answer already saved in the activity's submit data.
     */
    private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");

        int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");

        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);

        // Favorite state and earlier answers come from the activity's saved submission for this
        // question id, not from the page JSON.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");


        /**设置各种点击事件*/
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, isFavorite, exerQuestionsBean, cur_group_index, cur_question_index, pagerIndex);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);


        childViewHolder.tvGroup.setText(groupTitle);
        // The index is zero-based, so cur_question_index 4 shows "5".
        childViewHolder.tvCurrentPos.setText("" + (cur_question_index + 1));
        // The total is the question count of the group at cur_group_index, shown as for example
        // "/20".
        childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
        childViewHolder.tvQuestionType.setText(question_type);

        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);

        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());
        //选择题的选项数据(ABCDEFG)
        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        // With a saved answer the selected icons are redrawn and the in-memory state is rebuilt so
        // later taps compare against it.
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            showParse(answer_a, childViewHolder, exerQuestionsBean);

            // Single answers go to the group's question info, which setAnswer checks for the
            // tap-again-to-clear case.
            if (!"multiple".equals(exerQuestionsBean.t)) {
                List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
                questionListInfo.get(cur_question_index).answerSelect = answer_a;
            } else {
                // A saved multiple answer such as "A,C" becomes the entries "A" and "C" in this
                // page's list, so the next tap on A removes it.
                String[] split = answer_a.split(",");
                for (int i = 0; i < split.length; i++) {
                    multipleAnswerListOfList.get(pagerIndex).add(split[i]);
                }
            }
        }
    }

    /**
     * //选择题的选项数据(ABCDEFG)
     *
     * @param exerQuestionsBean 题目对象
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {

        // Only options present in the question's option list are filled and made visible; each key
        // maps to one fixed row.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            // Keys "A"–"G" map to icon indexes 0–6 and "t"/"f" to 7 and 8; multiple-choice
            // questions use the multi-select default icons.
            switch (optBean.k) {
                case "A":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    } else {
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    }
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    break;
            }
        }


    }

    /**
     * 保存收藏状态
     *
     * @param isFavorite
     * @param id
     */
    private void changeFavoriteIcon(final boolean isFavorite, String id) {
        // Passes a null answer with the new favorite flag for this question id to the activity's
        // submit store.
        activity.setSubmitData(id, null, isFavorite, 0);

    }

    /**
     * 刷新收藏icon图标
     *
     * @param isFavorite 是否收藏
     * @param ivFavorite 收藏的图标
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        //刷新icon
        String icon_url;
        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl;
        }
        // The icon is loaded as a bitmap from the chosen URL and then tinted, so one remote image
        // can serve both states in different colors.
        Glide.with(SkbApp.getmContext()).load(icon_url)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                // Favorited icons are tinted yellow1, others gray2.
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tint_drawable);
            }
        });

    }

    /**
     * One list of ticked options per question page, indexed by pager position and appended by each
     * ChildPagerClick constructor.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>(); //表示 多项选择集合集合数据
    //多项选择数据，存储起来记录
    private void setMultipleAnswer(String opt, int imgIndex, ImageView imageView, int pagerIndex) {
        // Toggles one option of a multiple-choice page, updates its icon, and stores the whole
        // current selection as the pending "userAnswer" in the activity's uiData.
        List<String> multipleAnswerList = multipleAnswerListOfList.get(pagerIndex);
        // Tapping a ticked option unticks it and restores the default icon; tapping an unticked
        // one ticks it with the selected icon.
        if (multipleAnswerList.contains(opt)) {
            multipleAnswerList.remove(opt);
            imageView.setImageResource(image_duoxuan_default[imgIndex]);
        } else {
            multipleAnswerList.add(opt);
            imageView.setImageResource(image_duoxuan_true[imgIndex]);
        }
        // Any tap, even one that unticks the last option, sets the bottom button to the confirm
        // state with nextType 1.
        activity.btnNext.setText("选择完成");
        activity.nextType = 1;
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(pagerIndex);

        // Options are joined in tap order without sorting: tapping C then A stores "C,A"; sorting
        // happens only when the answer is committed.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < multipleAnswerList.size(); i++) {
            String answerOpt = multipleAnswerList.get(i);
            if (i == multipleAnswerList.size() - 1) {
                sb.append(answerOpt);
            } else {
                sb.append(answerOpt).append(",");
            }
        }
        // The JSON object is an edited copy of the page string, so the result only takes effect
        // when written back into uiData on the next line.
        curDataJsonObj.getJSONObject("data").getJSONObject("question").put("userAnswer", sb.toString());
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());

    }

    /**
     * Records a committed answer and moves on. Multiple-choice answers are always saved and
     * advanced; single-choice answers either clear on a repeated tap or advance then show and
     * save.
     */
    private void setAnswer(String userSelectOpt, ExerQuestionsBean exerQuestionsBean, boolean isFavorite, ChildViewHolder childViewHolder,
                           int cur_group_index, int cur_question_index) {
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        // Multiple-choice answers arrive here already sorted from choose2complete.
        if ("multiple".equals(exerQuestionsBean.t)) {
            saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
            // Moves to the next question page, or on the last one (for example position 4 of 5)
            // advances the activity's parent pager instead.
            if (curChildPagerTotal - 1 > curChildPagerPos) {
                vpChildContent.setCurrentItem(curChildPagerPos + 1);
            } else {
                int currentItem = activity.vpContent.getCurrentItem();
                activity.vpContent.setCurrentItem(currentItem + 1);
            }
        } else {
            //两种情况
            //1. 如果反选，那么取消选择，不跳转
            //2. 否则跳转下一题，显示所选项并保存
            if (questionListInfo.get(cur_question_index).answerSelect.equals(userSelectOpt)) {
                // Tapping the already selected option clears the icons and the saved answer, and
                // the pager stays on this question.
                showParse("", childViewHolder, exerQuestionsBean);
                saveAnswer("", exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
            } else {

                // The page turn is requested before icons are updated and the answer saved.
                if (curChildPagerTotal - 1 > curChildPagerPos) {
                    vpChildContent.setCurrentItem(curChildPagerPos + 1);
                } else {
                    int currentItem = activity.vpContent.getCurrentItem();
                    activity.vpContent.setCurrentItem(currentItem + 1);
                }
                showParse(userSelectOpt, childViewHolder, exerQuestionsBean);
                saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
            }
        }

    }

    /**
     * 保存答案
     *
     * @param userSelectOpt      用户选择的项
     * @param exerQuestionsBean  题目对象
     * @param isFavorite         是否收藏
     * @param cur_group_index
     * @param cur_question_index
     */
    private void saveAnswer(String userSelectOpt, ExerQuestionsBean exerQuestionsBean, boolean isFavorite, int cur_group_index,
                            int cur_question_index) {
        // Scores an answer against the question's key, updates the group's in-memory status, and
        // writes or deletes the activity's submission.
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        int resultCode = -1;

        // With key "B", choosing "B" gives result 1 with the question score, "C" gives result 2
        // with score 0, and "" clears the answer with status 0.
        if (exerQuestionsBean.a.a.equals(userSelectOpt)) {
            resultCode = 1;
            questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
            questionListInfo.get(cur_question_index).answerStatusCode = 1;
            questionListInfo.get(cur_question_index).answerScore = exerQuestionsBean.a.s;
        } else if (!userSelectOpt.equals("")) {
            resultCode = 2;
            questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
            questionListInfo.get(cur_question_index).answerStatusCode = 2;
        } else {
            resultCode = -1;
            questionListInfo.get(cur_question_index).answerSelect = "";
            questionListInfo.get(cur_question_index).answerStatusCode = 0;
        }
        // A non-empty answer is stored as a map with keys "a" answer, "r" result code, "g" group
        // index and "s" score.
        if (resultCode != -1) {
            Map<String, Object> mapV = new HashMap<>();
            mapV.put("a", userSelectOpt);
            mapV.put("r", resultCode);
            mapV.put("g", cur_group_index);
            // Only a correct answer carries the question's score; wrong answers store 0.0f.
            mapV.put("s", resultCode == 1 ? exerQuestionsBean.a.s : 0.0f);
            activity.setSubmitData(exerQuestionsBean.id, new JSONObject(mapV), isFavorite, 0);
        } else {
            // An empty answer removes the submission for this question id instead of storing it.
            activity.deleteSubmitDataById(exerQuestionsBean.id);
        }
    }

    /**
     * Commits the pending multiple-choice answer of the shown question page, sorted, then scores,
     * saves and advances through setAnswer.
     */
    public void choose2complete() {
        String s = activity.uiData.get(activity.curPagePos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data").getJSONObject("question");
        String userAnswer = questionJsonObj.getString("userAnswer");
        // Sorting makes the answer independent of tap order: a pending "C,A" becomes "A,C" before
        // being compared with the key.
        String[] split = userAnswer.split(",");
        Arrays.sort(split);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i]);
            } else {
                sb.append(split[i]).append(",");
            }
        }
        // Clearing the pending value before saving means the swipe-away handler will not commit
        // the same answer a second time.
        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
        String userSelectOpt = sb.toString();

        // The holder is found by current pager position, relying on holders being created in page
        // order.
        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
        String childPagerCurData = listChildData.get(curChildPagerPos);
        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");

        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

        // The favorite flag is read again from the activity's submit store because the one held by
        // the click handler may be stale.
        setAnswer(userSelectOpt, exerQuestionsBean, isFavorite, curChildViewHolder, cur_group_index, cur_question_index);
    }

    /**
     * 用户做完操作 显示所选的项
     *
     * @param userSelectOpt     用户选择的项
     * @param childViewHolder   每个条目的 holder
     * @param exerQuestionsBean 题目对象
     */
    public void showParse(String userSelectOpt, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {
        // Multiple choice: every listed option gets the selected icon, e.g. "B,D" marks B and D;
        // other icons are left as they are.
        if ("multiple".equals(exerQuestionsBean.t)) { // 多选
            String[] split = userSelectOpt.split(",");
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
            // Single choice: the chosen option is highlighted and every other icon is reset in one
            // pass.
            switch (userSelectOpt) {
                case "A":
                    setSelectImageResource(0, childViewHolder.childImageViewList);
                    break;
                case "B":
                    setSelectImageResource(1, childViewHolder.childImageViewList);
                    break;
                case "C":
                    setSelectImageResource(2, childViewHolder.childImageViewList);
                    break;
                case "D":
                    setSelectImageResource(3, childViewHolder.childImageViewList);
                    break;
                case "E":
                    setSelectImageResource(4, childViewHolder.childImageViewList);
                    break;
                case "F":
                    setSelectImageResource(5, childViewHolder.childImageViewList);
                    break;
                case "G":
                    setSelectImageResource(6, childViewHolder.childImageViewList);
                    break;
                case "t":
                    setSelectImageResource(7, childViewHolder.childImageViewList);
                    break;
                case "f":
                    setSelectImageResource(8, childViewHolder.childImageViewList);
                    break;
                default:
                    // Any unknown or empty value passes 100, which matches no icon, so all icons
                    // return to their defaults.
                    setSelectImageResource(100, childViewHolder.childImageViewList);
                    break;

            }
        }

    }

    /**
     * Four parallel icon tables of nine entries each: indexes 0–6 are options A–G, 7 and 8 are
     * true and false, whose icons are shared between single and multiple modes.
     */
    private int[] image_default = new int[]{R.drawable.answer_a, R.drawable.answer_b, R.drawable.answer_c, R.drawable.answer_d, R.drawable.answer_e, R.drawable.answer_f, R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};
    private int[] image_true = new int[]{R.drawable.r_1, R.drawable.r_2, R.drawable.r_3, R.drawable.r_4, R.drawable.r_5, R.drawable.r_6, R.drawable.r_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_duoxuan_default = new int[]{R.drawable.dn_1, R.drawable.dn_2, R.drawable.dn_3, R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6, R.drawable.dn_7, R.drawable.npd_1, R.drawable.npd_2};
    private int[] image_duoxuan_true = new int[]{R.drawable.dr_1, R.drawable.dr_2, R.drawable.dr_3, R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6, R.drawable.dr_7, R.drawable.rpd_1, R.drawable.rpd_2};

    /**
     * 用户选择的选项对应的 图像改变颜色
     * @param index              0-6 --> A-G;  7、8 --> 正确、错误
     * @param childImageViewList 选项对应的图像集合
     */
    public void setSelectImageResource(int index, List<ImageView> childImageViewList) {
        // Highlights only the icon at index and resets all others; an index outside 0–8 resets
        // them all.
        for (int i = 0; i < childImageViewList.size(); i++) {
            if (i == index) {
                childImageViewList.get(i).setImageResource(image_true[i]);
            } else {
                childImageViewList.get(i).setImageResource(image_default[i]);
            }
        }
    }

    /**
     * 保存子页面多选题的答案
     *
     * @param parentPagerPos 父布局的位置
     * @param childPagerPos  子布局的位置
     */
    public void showParse2ChildPage(int parentPagerPos, int childPagerPos) {
        // Commits a pending multiple-choice answer of another question page of the given parent
        // page: sorts it, clears it in uiData and saves it, without moving or redrawing icons.
        String s = activity.uiData.get(parentPagerPos);
        JSONObject jsonObject = JsonUtil.toJSONObject(s);
        JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(childPagerPos).getJSONObject("data").getJSONObject("question");
        String userAnswer = questionJsonObj.getString("userAnswer");
        String[] split = userAnswer.split(",");
        Arrays.sort(split);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i]);
            } else {
                sb.append(split[i]).append(",");
            }
        }
        // The pending value is cleared and written back before saving, so a later visit does not
        // commit it again.
        questionJsonObj.put("userAnswer", "");
        activity.uiData.set(parentPagerPos, jsonObject.toJSONString());
        String userSelectOpt = sb.toString();


        String childPagerCurData = listChildData.get(childPagerPos);
        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");

        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
        // Scoring uses the same rules as a confirmed answer, so an unconfirmed but complete
        // selection counts the same.
        saveAnswer(userSelectOpt, exerQuestionsBean, isFavorite, cur_group_index, cur_question_index);
    }

    /**
     * One handler per question page holding that page's holder, question, indexes and current
     * favorite flag; it routes each row tap by view id.
     */
    public class ChildPagerClick implements View.OnClickListener {

        private ChildViewHolder childViewHolder;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private int cur_group_index;
        private int cur_question_index;
        private int pagerIndex;

        public ChildPagerClick(ChildViewHolder childViewHolder, boolean isFavorite, ExerQuestionsBean exerQuestionsBean,
                               int cur_group_index, int cur_question_index, int pagerIndex) {
            this.childViewHolder = childViewHolder;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.cur_group_index = cur_group_index;
            this.cur_question_index = cur_question_index;
            this.pagerIndex = pagerIndex;

            // Appending here ties this page's multiple-answer list to the order handlers are
            // created, which matches pagerIndex only when pages are built in sequence.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite:
                    // The flag is flipped locally first so later answer saves from this page carry
                    // the new favorite state.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                case R.id.linear_answer_a:
                    // Option rows A–G record a toggle on multiple-choice questions and a committed
                    // answer otherwise.
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("A", 0, childViewHolder.answerA, pagerIndex);
                    } else {
                        setAnswer("A", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_b:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("B", 1, childViewHolder.answerB, pagerIndex);
                    } else {
                        setAnswer("B", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_c:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("C", 2, childViewHolder.answerC, pagerIndex);
                    } else {
                        setAnswer("C", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_d:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("D", 3, childViewHolder.answerD, pagerIndex);
                    } else {
                        setAnswer("D", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_e:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("E", 4, childViewHolder.answerE, pagerIndex);
                    } else {
                        setAnswer("E", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_f:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("F", 5, childViewHolder.answerF, pagerIndex);
                    } else {
                        setAnswer("F", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_g:
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("G", 6, childViewHolder.answerG, pagerIndex);
                    } else {
                        setAnswer("G", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    }
                    break;
                case R.id.linear_answer_true:
                    // True and false rows always go through setAnswer, regardless of the question
                    // type.
                    setAnswer("t", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    break;
                case R.id.linear_answer_false:
                    setAnswer("f", exerQuestionsBean, isFavorite, childViewHolder, cur_group_index, cur_question_index);
                    break;
            }

        }
    }


    /**
     * View references for one question page, filled by genChildView and kept in
     * childViewHolderList at the page's index.
     */
    class ChildViewHolder {
        FrameLayout fragmentEoExercise; //父控件
        LinearLayout llTitleContainer; //标题布局
        LinearLayout llQvContainer; //试题布局
        TextView tvGroup; //单元标题
        TextView tvCurrentPos; //当前位置
        TextView tvSumPos; //总数量
        TextView tvQuestionType; //试题类型
        DraweeTextView tvQuestionContent; // 题目内容
        LinearLayout llOrder; // 问答项目布局
        FrameLayout flFavorite;  // 收藏布局
        ImageView ivFavorite;  // 收藏图标

        ImageView answerA; //选项A
        ImageView answerB; //选项B
        ImageView answerC; //选项C
        ImageView answerD; //选项D
        ImageView answerE; //选项E
        ImageView answerF; //选项F
        ImageView answerG; //选项G
        ImageView answerTrue; //选项正确
        ImageView answerFalse; //选项错误

        TextView answerTextA; //选项A
        TextView answerTextB; //选项B
        TextView answerTextC; //选项C
        TextView answerTextD; //选项D
        TextView answerTextE; //选项E
        TextView answerTextF; //选项F
        TextView answerTextG; //选项G
        TextView answerTextTrue; //选项正确
        TextView answerTextFalse; //选项错误
        TextView answerTextNo;//没有答案

        LinearLayout linearAnswerA; //选项A布局 点击
        LinearLayout linearAnswerB; //选项B布局
        LinearLayout linearAnswerC; //选项C布局
        LinearLayout linearAnswerD; //选项D布局
        LinearLayout linearAnswerE; //选项E 布局
        LinearLayout linearAnswerF; //选项F布局
        LinearLayout linearAnswerG; //选项G布局
        LinearLayout linearAnswerTrue; //选项正确
        LinearLayout linearAnswerFalse; //选项错误
        LinearLayout linearAnswerNo; //没有答案

        LinearLayout linearChoiceQuestion; //选择题布局
        LinearLayout trueOrFalseQuestions; //即有对也有错选项布局
        ScrollView scroll_view;

        /**
         * Filled in initChildView in the order A–G, true, false, so list index equals the icon
         * array index.
         */
        List<ImageView> childImageViewList; //选项的图片

        View underline; //标题下面的横线

    }


    /**
     * Built views of the question pages; its size is how loadNextPage knows how many are still
     * missing.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Page count and currently selected page of the question pager, updated by initData and by the
     * page listener.
     */
    public int curChildPagerTotal = 0;
    public int curChildPagerPos = 0;
    /**
     * Page being left on the last selection and last position handled on scroll idle, used to
     * commit pending answers once per swipe.
     */
    private int lastChildPagePos = 0;
    private int tempChildPagePos = 0;
    /**
     * Timestamps taken around initChildData in genChildView.
     */
    private long startTime;
    private long endTime;
    /**
     * Material text views in tab order, added while tabs are built.
     */
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * Holders in page order; choose2complete reads the current one by index.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    private FrameLayout tablayout_container;
    private View tablayout_underline;

    /**
     * Turns text with "[img=…]" tags into styled text with inline image spans, each sized from an
     * optional "(w,h)" suffix and limited to screentWidthNoPadding.
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int topMargin = DensityUtil.dp2px(activity, 0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            // Each image segment becomes the placeholder text "[img]" covered by a DraweeSpan from
            // start to the builder's end.
            if (str.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                // Drops the five characters "[img=" and the closing bracket:
                // "[img=p.png(300,200)]" becomes "p.png(300,200)".
                String imgUrl = str.substring(5, str.length() - 1);

                //正则表达式判断是否有图片大小
                String sizeText = "(100,100)";
                // Finds a "(width,height)" pair in the URL; without one the 100 by 100 default is
                // used.
                String regex = "\\(\\d+,\\d+\\)";
                //创建一个 Pattern 对象
                Pattern pattern = Pattern.compile(regex);
                //现在创建 matcher 对象
                Matcher matcher = pattern.matcher(imgUrl);
                if (matcher.find()) {
                    sizeText = matcher.group();
                }
                // Strips the size text from the URL; with the default size nothing matches, so the
                // URL is unchanged.
                imgUrl = imgUrl.replace(sizeText,"");
                // 把 宽高string转为int
                String[] widthHeight = sizeText.substring(1, sizeText.length() - 1).split(",");
                int width = Integer.parseInt(widthHeight[0]);
                int height = Integer.parseInt(widthHeight[1]);
                // For "(300,200)" the ratio is 1.5; a height of 0 would make the ratio infinite.
                float ratio = width * 1.0f / height;

                // Images are drawn at twice their stated width unless that exceeds the limit: 300
                // becomes 600 px on a 1000 px limit, giving a height of 600 / 1.5 = 400.
                int displayWidth = width * 2 < screentWidthNoPadding ? width * 2 : screentWidthNoPadding;
                int newHeight = (int) (displayWidth / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true).setLayout(displayWidth, newHeight)
                        .setMargin(0, topMargin, 0).build();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the placeholder outside the
                // image span.
                builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * 将图片和文字分离，图片前后的文字换行
     *
     * @param content 文字内容
     * @return List<String>
     */
    private List<String> trimTextContent(String content) {
        // Splits content into text and image-tag pieces in reading order, adding newlines so text
        // before and after an image sits on its own lines.
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=" followed by at least one character up to the nearest "]", so several
        // tags on one line are matched separately.
        String regex = "\\[img=..*?\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            picList.add(matcher.group());
        }
        // String.split drops trailing empty pieces, so text pieces can be fewer than tags; the
        // pass after the loop covers that.
        String[] split = content.split(regex);
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                char startChar = text.charAt(0);
                // Every piece after the first starts on a new line unless it already does: "mid"
                // after an image becomes "\nmid".
                if (i > 0 && startChar != '\n') {
                    text = String.valueOf('\n') + text;
                }
                char endChar = text.charAt(text.length() - 1);

                // Every piece except the last ends with a newline, so "Q1[img=a]mid" yields
                // "Q1\n", "[img=a]", "\nmid".
                if (i < split.length - 1 && endChar != '\n') {
                    text = text + String.valueOf('\n');
                }
            }


            resultList.add(text);
            // The tag that followed text piece i is inserted right after it, keeping text and
            // images interleaved in original order.
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }

        // Images whose following text segments were dropped by split (trailing images, or content
        // made only of image tags) are added here on their own, with no text between them.
        if (picList.size() > split.length) {
            for (int i = split.length; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }

        return resultList;
    }

    /**
     * Opens the full-screen image preview for the tapped image; only the tapped URL is passed,
     * under the "imageUrl" extra.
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
     * Lets the user drag a handle to resize the material container vertically, and treats a touch
     * that never moved far enough as a click.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private boolean isClickState;
        private float dY = 0f;
        private float downY = 0f;
        private int lastY = 0;
        private View stackView;
        /**
         * Distance in raw pixels the finger must travel from the down point before the touch
         * counts as a drag.
         */
        private int clickLimitValue;

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean result = false;
            float rawYFloat = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch starts as a potential click; the down Y is kept for the threshold
                    // check and lastY for per-move deltas.
                    isClickState = true;
                    downY = rawYFloat;
                    dY = stackView.getY() - event.getRawY();

                    lastY = rawY;
                    result = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int offsetY = rawY - lastY;
                    // Once the total travel reaches the limit the touch stays a drag for the rest
                    // of the gesture; moves before that resize nothing, since lastY keeps
                    // advancing.
                    if (Math.abs(rawYFloat - downY) >= clickLimitValue || !isClickState) {
                        isClickState = false;


                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        // The new height is the current height plus this move's delta, clamped to
                        // 100 px and the 60% limit: 500 px plus a 30 px move gives 530, while 1250
                        // on a 2000 px screen becomes 1200.
                        int materialContainerHeight = fl_material_container.getHeight() + offsetY;
                        //当该容器的高度小于100 的时候，将其高度设为100
                        if (materialContainerHeight < 100) {
                            layoutParams.height = 100;
                            //当该容器的高度大于屏幕高度的 60% 时，将其高度设为屏幕高度的 60%
                        } else if (materialContainerHeight > screenHeightPercent6) {
                            layoutParams.height = screenHeightPercent6;
                        } else {
                            layoutParams.height = materialContainerHeight;
                        }
                        fl_material_container.setLayoutParams(layoutParams);

                    }

                    // lastY advances on every move, so each resize applies only the movement since
                    // the previous event.
                    lastY = rawY;
                    result = true;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // A touch released or cancelled without becoming a drag is delivered as a
                    // normal click on the handle.
                    if (isClickState) {
                        stackView.performClick();
                    }

                    result = true;
                    break;
            }

            return result;
        }
    }
}
