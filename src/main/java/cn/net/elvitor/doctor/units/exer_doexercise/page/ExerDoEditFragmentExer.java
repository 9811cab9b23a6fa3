/*
 * Shows one parent page of the exercise screen. The page JSON passed to newInstance is split into
 * child question pages for the inner ViewPager vpChildContent, and an optional "qdInfo" array
 * becomes a tabbed material panel above them that can be resized by dragging buttom_tuodong. Each
 * child page draws its question through builderText, which turns "[img=...]" pieces into image
 * spans and "[input=...]" pieces into blank spans, and collects typed entries through an
 * ExerEditextAdapter. Typed entries are kept as a draft "userAnswer" inside activity.uiData;
 * choose2complete and leaving a page with a draft grade it with checkAnswerTrue, while checkParse
 * and the "don't know" row record "?" instead. Each result is stored with activity.setSubmitData
 * and the parse and note blocks are revealed by showParse. childViewHolderList, listChildData and
 * listChildView are filled in the same order, so one index selects the holder, data and view of a
 * child page.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.KonwledgeModel;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.adapter.GlideCircleTransform;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerEditextAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerCommonBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerEditBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.units.user_feedback.model.FeedbackBtnBean;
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

/**
 * 做题页面
 */
public class ExerDoEditFragmentExer extends ExerBaseFragment {

	/**
	 * References to the views of one child question page, filled by genChildView. One holder is
	 * made per child page and appended to childViewHolderList in page order, which is how
	 * checkParse, choose2complete and showParse2ChildPage find a page's holder by its index.
	 */
	class ChildViewHolder {
		FrameLayout fragmentEoExercise;//视图View 父布局
		TextView tvGroup;//组题干
		TextView tvCurrentPos;//当前第几题
		TextView tvSumPos;//总数
		LinearLayout llOrder;//顺序，逆序布局
		TextView tvQuestionType;//XX题
		DraweeTextView tvQuestionContent;//题目
		RecyclerView rvAnswer;//答案选项列表
		LinearLayout llBottomParse;//解析查看布局
		LinearLayout llBottomNote;//笔记布局
		LinearLayout linearAnswerNo;//不知道答题布局
		TextView answerTextNo;//不知道的答题中的字
		LinearLayout trueOrFalseQuestions;//根据类型展示对错的那个框
		FrameLayout flFavorite;//收藏那一块按钮
		FrameLayout flShare;  //分享按钮
		TextView tvParsemanTitle;//解析名称
		ImageView ivFavorite;  //收藏按钮
		ImageView ivShare;  //分享按钮
		TextView tvParsemanName;//解析者名字
		DraweeTextView tvParsemanContent;//解析答案
		TextView tvShoppingText;//下面链接文字
		TextView tvShoppingButton;//下面链接跳转按钮
		TextView tvNoteTitle;//笔记标题
		ImageView ivParsemanHead;//解析者头像
		TextView tvConsolidate;//巩固
		FrameLayout flConsolidate;//巩固按钮容器
		ImageView ivQuestion;//题目纠错图片
		ImageView ivWriteNote;//写笔记
		View underline;//收藏那一块按钮以及程度之间的线
		View underline3;
		View underline4;
		View underline5;
		View underline6;
		View underline7;
		View middleWhiteSpace;//中间的空白条
		View bottomWhiteSpace;//底部的空白条
		LinearLayout llTitleContainer;//题目布局
		LinearLayout llQvContainer;//题目文字及图片布局
		LinearLayout llShoppingLink;//购买跳转布局
		EasyRecyclerView ervNote;//笔记列表布局
		ScrollView scroll_view;
		TagFlowLayout tflPointLabel;
	}

	/**
	 * Bundle key under which newInstance stores the page JSON and onCreate reads it back.
	 */
	private static final String ARG_PARAM1 = "param1";

	/**
	 * JSON text with a "uiList" array of child pages and an optional "qdInfo" array of materials;
	 * initData parses it.
	 */
	private String mParam1;//页面数据
	private View mView;//视图View 父布局
	private FrameLayout flContainer;//容器,装载全部内容的
	private LinearLayout llPageContent;//页面所有内容的布局
	private FrameLayout flLoading;//页面加载中
	/**
	 * Drag handle below the material panel; StackViewTouchListener resizes fl_material_container
	 * as it is dragged.
	 */
	private LinearLayout buttom_tuodong;
	/**
	 * One custom tab view per material, at the same index as its tab, so the tab listener can
	 * recolour them by position.
	 */
	private List<TextView> textViewList;//材料分析标签文字

	private TabLayout material_tablayout;//页面材料分析标签布局
	public ExerChildViewPager vpChildContent;//页面子item,
	private WrapHeightViewPager material_viewpager;//材料内容
	private FrameLayout fl_material_container;//材料容器布局
	private FrameLayout tablayout_container;//材料分析Tablayout容器
	private View tablayout_underline;//Tablayout下面的分隔线

	/**
	 * Built in the same order as listChildData and handed to childPagerAdapter as its page list.
	 */
	private List<View> listChildView = new ArrayList<>();//题目视图数据
	/**
	 * Set in initData from the uiList size; setAnswer compares it with curChildPagerPos to tell
	 * whether the current question is the last child page.
	 */
	public int curChildPagerTotal = 0;//当前子页面总数
	/**
	 * Updated in onPageSelected; grading, checkParse and choose2complete all use it to pick the
	 * current child's data, holder and uiList entry.
	 */
	public int curChildPagerPos = 0;//当前子页面位置
	/**
	 * Child page that was showing before the latest selection; once scrolling settles it is
	 * checked for an ungraded draft answer.
	 */
	private int lastChildPagePos = 0;//判断显示解析上一个位置
	/**
	 * Last position handled when scrolling went idle, so the idle work runs once per real page
	 * change and not on every idle event.
	 */
	private int tempChildPagePos = 0;//记录滑动的临时位置

	/**
	 * Kept so refreshFontSize can resize material text after the dynamic font size changes.
	 */
	private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();//材料内容
	/**
	 * Index i holds the holder of child page i, because genChildView appends it before building
	 * that page.
	 */
	private List<ChildViewHolder> childViewHolderList = new ArrayList<>();//所有的ChildViewHolder
	/**
	 * One note adapter per built child page, appended in build order.
	 */
	private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();//笔记适配器列表
	/**
	 * Upper drag limit for the material panel; screenHeightPercent4 is the cap applied once at
	 * first layout. For a 2000 px screen these are 1200 and 800.
	 */
	private int screenHeightPercent6;//屏幕可见高度的百分之多少
	private int screenHeightPercent4;
	/**
	 * Text sizes copied from the host activity in initView; the two dynamic ones are read again in
	 * refreshFontSize, so their values can change after setup.
	 */
	private int sp24;//父实例变量
	private int sp28;//同上
	private int sp30;//同上
	private int sp30dynamic;//同上
	private int sp28dynamic;//同上
	private int sp32;//同上
	/**
	 * Screen width minus 24 dp; builderText uses it as the widest an inline image may be drawn.
	 */
	private int screentWidthNoPadding;//左右边隔距离之后的宽度
	private ExerciseChildPagerAdapter childPagerAdapter;
	/**
	 * Button labels for the two consolidate states, read from the first child page whose data
	 * holds them and reused by every later page.
	 */
	private String btn_consolidate_text1;
	private String btn_consolidate_text2;
	private String favoriteActiveUrl;
	private String favoriteUrl;
	private String questionUrl;
	private String writenoteUrl;
	private long startTime;
	private long endTime;
	/**
	 * Natural height of the material panel, read once by the global layout listener in initData.
	 */
	private int flMaterialContainerInitHeight;//材料容器初始高度
	private List<String> listChildData;//存储数据的集合
	private JSONArray uiList;

	/**
	 * Reassigned for every child page in initAnswerOptUI, so it ends up pointing at the adapter of
	 * the last page built; per-page code reads the adapter from the holder's rvAnswer instead.
	 */
	ExerEditextAdapter answerAdapter;
	/**
	 * Scratch list rebuilt by initAnswerOptUI, checkAnswerTrue and showParse; each rebuild is
	 * handed to an adapter as a new list.
	 */
	List<ExerEditBean> listAnswer = new ArrayList<>();
	/**
	 * Buffer cleared and refilled on every edit callback before being passed to setEditextAnswer.
	 */
	List<String> listOpt = new ArrayList<>();

	/**
	 * Receives one empty list from each ChildPagerClick constructor.
	 */
	private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

	/**
	 * The page JSON travels in the fragment arguments, so Android restores it along with the
	 * fragment.
	 */
	public static ExerDoEditFragmentExer newInstance(String param1) {
		ExerDoEditFragmentExer fragment = new ExerDoEditFragmentExer();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * mParam1 stays null when no arguments were set.
	 */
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
	 * Inflates the parent layout, keeps the views that initView and initData use later, and
	 * applies the Style colours; the returned mView is the page content.
	 */
	@Override
	protected View getSuccessView() {
		mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);

		flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
		llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
		flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);

		buttom_tuodong = mView.findViewById(R.id.buttom_tuodong);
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
	 * Runs its body at most once: it returns early unless the view exists, binding was requested,
	 * data is not yet bound and the fragment is attached, and it sets isDataInitiated at the end
	 * so later calls return at once.
	 */
	@Override
	public void startBindData() {
		if (!isViewInitiated || !isStartBindData || isDataInitiated || !isAdded()) return;
		llPageContent.setVisibility(View.INVISIBLE);
		flLoading.setVisibility(View.VISIBLE);

		initView();
		initData();
		flLoading.setVisibility(View.INVISIBLE);
		llPageContent.setVisibility(View.VISIBLE);
		isDataInitiated = true;
	}

	//初始化头布局顶部的布局文件,也就是标题,View
	private void initView() {
		// Copies sizes and icon URLs from the host activity, so the activity must already hold
		// them; also wires the child pager listener, the drag handle and the material tabs.
		sp24 = activity.sp24;
		sp28 = activity.sp28;
		sp30 = activity.sp30;
		sp30dynamic = activity.sp30dynamic;
		sp28dynamic = activity.sp28dynamic;
		sp32 = activity.sp32;
		favoriteActiveUrl = activity.favoriteActiveUrl;
		favoriteUrl = activity.favoriteUrl;
		questionUrl = activity.questionUrl;
		writenoteUrl = activity.writenoteUrl;

		// Page selection updates positions and the bottom button at once, while heavier work such
		// as building pages, resizing fonts and grading the page just left waits until scrolling
		// settles.
		vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The old position is saved before it is overwritten so the idle handler knows
				// which page was left.
				lastChildPagePos = curChildPagerPos;
				curChildPagerPos = position;//记录位置，方便回调
				refreshParentBottomButton();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE://SCROLL_STATE_IDLE 是当前没有滑动
						// Only a settled position different from the last handled one triggers
						// work, which stops repeated idle events from grading the same page twice.
						if (tempChildPagePos != curChildPagerPos) {
							tempChildPagePos = curChildPagerPos;
							loadNextPage();
							refreshFontSize();
							// Reads the current parent page from activity.uiData and looks at the
							// draft on the page just left. Example: the user types "x" on child 0
							// and swipes to child 1; lastChildPagePos is 0, userAnswer is "x", so
							// showParse2ChildPage grades it and clears the draft.
							String uiData = activity.uiData.get(activity.curPagePos);
							JSONObject rootJsonObj = JsonUtil.toJSONObject(uiData);
							JSONObject dataJsonObj = rootJsonObj.getJSONArray("uiList")
									.getJSONObject(lastChildPagePos)
									.getJSONObject("data")
									.getJSONObject("question");
							String userAnswer = dataJsonObj.getString("userAnswer");
							if (!TextUtils.isEmpty(userAnswer)) {
								showParse2ChildPage(activity.curPagePos, lastChildPagePos);
							}
						}
						break;
				}
			}
		});

		// Percent limits are truncated to whole pixels, e.g. 0.4 of 1999 px gives 799.
		screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
		screenHeightPercent4 = (int) (activity.screenHeight * 0.4);

		// Image spans wider than this are scaled down to it in builderText.
		screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);
		// A touch that strays less than 9 px from where it went down still counts as a click.
		buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));
		// Tabs come from the material adapter that initData sets afterwards; initData's getTabAt
		// calls rely on those tabs being present.
		material_tablayout.setupWithViewPager(material_viewpager);
		material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	/**
	 * 刷新父级底部按钮内容
	 */
	private void refreshParentBottomButton() {
		// Sets activity.btnNext text and activity.nextType for the child page now shown, but only
		// when the parent page's first uiList entry has type 3; other types leave the button
		// unchanged. With nothing after this parent page the choice rests on whether a submitted
		// answer exists; otherwise "multiple" and "filling" questions with a draft get nextType 1
		// and the rest are delegated to activity.nextType2Or3.
		int curPagePos = activity.curPagePos;
		int curChildPagerPos = this.curChildPagerPos;
		String parentCurPagerData = activity.uiData.get(curPagePos);
		//拿到下一页父级布局类型,用来判断按钮是什么逻辑
		String nextDataStr;//下一页父级布局的原始数据(字符串)
		// Stays 0 when this is the last parent page or the next page's JSON does not parse;
		// otherwise it is the "type" of that page's first uiList entry.
		int nextDataType = 0;//下一页父级布局类型
		if (curPagePos < activity.uiData.size() - 1) {//还有下一页
			nextDataStr = activity.uiData.get(curPagePos + 1);
			JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
			if (jsonObject != null) {
				nextDataType = jsonObject.getJSONArray("uiList")
						.getJSONObject(0)
						.getIntValue("type");
			}
		}
		JSONObject rootParentJsonObj = JsonUtil.toJSONObject(parentCurPagerData);
		JSONArray uiList = rootParentJsonObj.getJSONArray("uiList");
		int type = uiList.getJSONObject(0).getIntValue("type");//父级布局类型
		// Only the first entry's type is checked, and it decides for the whole parent page.
		if (type == 3) {
			JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
			JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
			String btnText;
			// A nextDataType of 0 is treated as the end of the exercise.
			if (nextDataType == 0) {//后面没了
				String questionId = questionJsonObj.getString("id");
				String submitData = activity.getSubmitData(questionId);
				String lastAnswer = JsonUtil.toJSONObject(submitData).getString("answer");//最后一次的答案
				// getString gives null or empty when nothing was submitted, and TextUtils.isEmpty
				// covers both, so an unanswered last question gets nextType 2.
				if (TextUtils.isEmpty(lastAnswer)) {//最后一次无答判断
					//还有未解析的就是查看解析
					activity.nextType = 2;
					btnText = "查看解析";
				} else {//最后一次已作答
					activity.nextType = 3;
					btnText = activity.lastQ2CalBtnText(questionId, childCurPagerDataJsonObj, nextDataType);
				}
			} else {//后面还有
				String t = questionJsonObj.getString("t");
				// A draft on a "multiple" or "filling" question means the user must still confirm
				// it, so the button becomes the confirm action with nextType 1.
				if ("multiple".equals(t) || "filling".equals(t)) {//多选题类型，点击敲定按钮
					String userAnswer = questionJsonObj.getString("userAnswer");
					if (!TextUtils.isEmpty(userAnswer)) {//用户答完，底部按钮显示“提交答案”或者“选择完成”
						activity.nextType = 1;
						if ("multiple".equals(t)) {
							btnText = "选择完成";
						} else {
							btnText = "提交答案";
						}
					} else {
						btnText = activity.nextType2Or3(childCurPagerDataJsonObj, nextDataType);
					}
				} else {
					btnText = activity.nextType2Or3(childCurPagerDataJsonObj, nextDataType);
				}
			}
			activity.btnNext.setText(btnText);
		}
	}

	/**
	 * 预加载的下一页
	 */
	private void loadNextPage() {
		//拿到要加载的view的数量
		int listChildViewCount = listChildView.size();
		// Appends at most one view per call, built for the first data index that has no view yet,
		// then gives the whole list back to the pager adapter. Example: 4 entries and 2 views
		// build only index 2; the next call builds index 3; equal counts do nothing.
		int listChildDataCount = listChildData.size();
		if (listChildViewCount < listChildDataCount) {//说明还有下一页view加载
			//然后看有几个
			int loadCount = 1;//最多预加载下一页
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

	private void initData() {
		listChildData = new ArrayList<>();

		// mParam1 is parsed twice, once for "uiList" and once for "qdInfo"; each uiList entry is
		// kept as its own JSON string, which genChildView and the grading methods parse again when
		// they need it.
		uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
		curChildPagerTotal = uiList.size();//当前子页面总数
		JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
		for (int i = 0; i < uiList.size(); i++) {
			String s = uiList.getJSONObject(i).toJSONString();
			listChildData.add(s);
		}

		// Without "qdInfo" the material panel is hidden and no tabs or material views are made.
		if (qdInfo != null) {
			fl_material_container.setVisibility(View.VISIBLE);
			//提取材料标题和内容
			String[] tabTitles = new String[qdInfo.size()];
			String[] listData = new String[qdInfo.size()];
			for (int i = 0; i < qdInfo.size(); i++) {
				JSONObject jsonObject = qdInfo.getJSONObject(i);
				String label = jsonObject.getString("label");
				String text = jsonObject.getString("text");
				tabTitles[i] = label;
				listData[i] = text;
			}
			List<View> listMaterialView = new ArrayList<>();
			//生成材料view
			for (int i = 0; i < listData.length; i++) {
				// One material page per "qdInfo" entry, drawn with an empty answer so any blanks
				// in it stay empty.
				View view = View.inflate(activity, R.layout.fragment_exer_material, null);
				DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);//材料内容
				tvMaterialContentList.add(tvMaterialContent);
				SpannableStringBuilder spannableStringBuilder = builderText(listData[i], tvMaterialContent, "");
				tvMaterialContent.setContent(spannableStringBuilder);
				tvMaterialContent.setOnImageClickListener(new ImageClickListener());
				tvMaterialContent.setTextSize(sp30dynamic);
				listMaterialView.add(view);
			}

			ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
			material_viewpager.setAdapter(materialAdapter);
			// A measure spec of 0 is UNSPECIFIED with size 0, so the pager measures to its natural
			// content height.
			material_viewpager.measure(0, 0);

			//监听获取初始flMaterialContainer的高度
			fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself, so the cap is applied at first layout only.
					// Example: on a 2000 px screen a 1000 px panel is set to 800 px, while a 500
					// px panel is left alone.
					fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					flMaterialContainerInitHeight = fl_material_container.getHeight();
					if (flMaterialContainerInitHeight > screenHeightPercent4) {
						ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
						layoutParams.height = screenHeightPercent4;
						fl_material_container.setLayoutParams(layoutParams);
					}
				}
			});

			// The first tab starts in the theme colour and the rest in black1; after the first tab
			// change the unselected tabs use gray1 instead.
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
				// getTabAt(i) assumes a tab exists for every adapter page, which holds once the
				// tab layout has taken its tabs from material_viewpager.
				material_tablayout.getTabAt(i).setCustomView(textView);
			}
			// Recolours every custom tab view on each selection: the selected one in the theme
			// colour, all others gray1.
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

		//生成解析view
		for (int i = 0; i < listChildData.size(); i++) {
			// Builds a view for every child page up front, in uiList order, so holder, data and
			// view indices line up.
			View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
			listChildView.add(child_view_item);
		}

		// The adapter is created once; a later call to initData refreshes it with the new list
		// instead.
		if (childPagerAdapter == null) {
			childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
			vpChildContent.setAdapter(childPagerAdapter);
		} else {
			childPagerAdapter.setData(listChildView);
			childPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化相关数据,生成子view
	 * @param childViewHolder
	 * @param childViewData
	 * @param pagerIndex
	 */
	private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
		// The holder is appended before anything else, so as long as pages are built in order its
		// index equals pagerIndex.
		childViewHolderList.add(childViewHolder);
		// Inflated with a null parent, so the layout root's own layout params are not applied; the
		// pager adapter decides how the view is attached.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exer_do_edit, null);
		childViewHolder.fragmentEoExercise = view.findViewById(R.id.fragment_do_exercise);//整个View文件布局(父)
		childViewHolder.llTitleContainer = view.findViewById(R.id.ll_title_container);//题目布局
		childViewHolder.llQvContainer = view.findViewById(R.id.ll_qv_container);//题目文字及图片布局
		childViewHolder.tvGroup = view.findViewById(R.id.tv_group);//组xxxx
		childViewHolder.tvCurrentPos = view.findViewById(R.id.tv_current_pos);//第几个
		childViewHolder.tvSumPos = view.findViewById(R.id.tv_sum_pos);//XXXX共几题
		childViewHolder.tvQuestionContent = view.findViewById(R.id.tv_question_content);//题目内容
		childViewHolder.llOrder = view.findViewById(R.id.ll_order);  //顺序和逆序按钮
		childViewHolder.tvQuestionType = view.findViewById(R.id.tv_question_type);//组一的那个XX一体
		childViewHolder.tvConsolidate = view.findViewById(R.id.tv_consolidate); //巩固按钮字样
		childViewHolder.flConsolidate = view.findViewById(R.id.fl_consolidate);//巩固按钮容器

		//收藏那一块按钮以及程度之间的线
		childViewHolder.flFavorite = view.findViewById(R.id.fl_favorite);
		childViewHolder.flShare = view.findViewById(R.id.fl_share);

		childViewHolder.underline = view.findViewById(R.id.underline);//分享和收藏之间的线
		childViewHolder.ivFavorite = view.findViewById(R.id.iv_favorite);  //收藏按钮
		childViewHolder.ivShare = view.findViewById(R.id.iv_share);  //分享按钮


		childViewHolder.linearAnswerNo = view.findViewById(R.id.linear_answer_no);//不知道答案布局
		childViewHolder.answerTextNo = view.findViewById(R.id.answer_text_no);//不知道的那一行字

		//添加选择的线
		childViewHolder.trueOrFalseQuestions = view.findViewById(R.id.true_or_false_questions);//选择的当前布局
		childViewHolder.underline3 = view.findViewById(R.id.underline3);//答案布局上线
		childViewHolder.underline4 = view.findViewById(R.id.underline4);//答案布局下线
		childViewHolder.underline5 = view.findViewById(R.id.underline5);//不知道答案布局上线
		childViewHolder.underline6 = view.findViewById(R.id.underline6);//不知道答案布局下线
		childViewHolder.underline7 = view.findViewById(R.id.underline7);//选择布局上线

		childViewHolder.middleWhiteSpace = view.findViewById(R.id.middle_white_space);//分割线下面的空白条
		childViewHolder.bottomWhiteSpace = view.findViewById(R.id.bottom_white_space);//底部的那个空白条

		childViewHolder.tvParsemanTitle = view.findViewById(R.id.tv_parseman_title);//解析名称
		childViewHolder.tvParsemanName = view.findViewById(R.id.tv_parseman_name);//解析者名字
		childViewHolder.tvParsemanContent = view.findViewById(R.id.tv_parseman_content);//解析答案

		childViewHolder.tvNoteTitle = view.findViewById(R.id.tv_note_title);//笔记标题
		childViewHolder.llBottomParse = view.findViewById(R.id.ll_bottom_parse);//解析查看布局
		childViewHolder.ivParsemanHead = view.findViewById(R.id.iv_parseman_head);//解析者头像
		childViewHolder.ivQuestion = view.findViewById(R.id.iv_question);//题目纠错图片
		childViewHolder.ivWriteNote = view.findViewById(R.id.iv_write_note);//写笔记
		childViewHolder.tflPointLabel = view.findViewById(R.id.tfl_point_label);

		childViewHolder.llBottomNote = view.findViewById(R.id.ll_bottom_note);//笔记布局
		childViewHolder.ervNote = view.findViewById(R.id.erv_note);//笔记列表布局
		childViewHolder.rvAnswer = view.findViewById(R.id.rv_answer);//答案选项列表

		childViewHolder.llShoppingLink = view.findViewById(R.id.ll_shopping_link);//购买跳转布局
		childViewHolder.tvShoppingText = view.findViewById(R.id.tv_shopping_text);//下面链接文字
		childViewHolder.tvShoppingButton = view.findViewById(R.id.tv_shopping_button);//下面链接跳转按钮
		childViewHolder.scroll_view = view.findViewById(R.id.scroll_view);
		// Styling has to come first because initChildData then fills text and may hide or show
		// parts of the view.
		initChildView(childViewHolder);//初始化布局文件视图View
		startTime = System.currentTimeMillis();
		initChildData(childViewHolder, childViewData, pagerIndex);//初始化View 的 data数据
		endTime = System.currentTimeMillis();
		return view;
	}

	private void initChildView(ChildViewHolder childViewHolder) {//初始化布局文件视图View
		// When the activity has dynamic info, the order layout is hidden on every child page.
		if (activity.exerDynamicInfoBean != null) {//动态信息不为空时隐藏顺序布局
			childViewHolder.llOrder.setVisibility(View.GONE);
		}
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
		childViewHolder.tvParsemanName.setTextColor(Style.gray1);
		childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
		childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
		childViewHolder.tvShoppingText.setTextColor(Style.gray1);
		childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
		childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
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
		childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
		childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
		childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
		childViewHolder.llBottomNote.setBackgroundColor(Style.white1);
		childViewHolder.llBottomParse.setBackgroundColor(Style.white1);
		childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);

		//答案选项选择的时候的背景色
		Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
		Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
		// The "don't know" row shows gray5 while pressed and white otherwise.
		childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

		//解决和scrollview的冲突
		childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		// Nested scrolling is turned off so the answer list does not take scroll gestures away
		// from the enclosing ScrollView.
		childViewHolder.rvAnswer.setLayoutManager(new LinearLayoutManager(activity));
		childViewHolder.rvAnswer.setNestedScrollingEnabled(false);
	}

	/**
	 * 初始化View的内容 数据 , 比如题目内容,下面的文字数据等
	 * @param childViewHolder
	 * @param childViewData
	 * @param pagerIndex
	 */
	private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
		//题目相关数据
		JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
		// These two indices address activity.questionsData: the group, then the question inside
		// it, and they are also what setAnswer updates after grading.
		int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");//当前组的index
		int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");//当前组内的index
		JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
		String groupTitle = childViewDataJsonObj.getString("group_title");
		String question_type = childViewDataJsonObj.getString("question_type");

		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);//题目数据
		String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexercise")
				.getJSONObject("notearea")
				.getString("text_noselfnote");
		JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note")
				.getJSONObject("self");
		NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);//自己提交的笔记
		// The stored submit data for this question id supplies the consolidate state, the
		// favourite flag and any earlier answer.
		String submitData = activity.getSubmitData(exerQuestionsBean.id);//提交数据
		JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
		int wstatus = submitDataJsonObj.getIntValue("wstatus");
		boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

		//设置点击监听事件
		ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean, cur_group_index, cur_question_index, pagerIndex, noteSelfBean.c);
		// The listener holds its own copies of wstatus and isFavorite and toggles them on click,
		// so the values read here are only the starting state.
		childViewHolder.flFavorite.setOnClickListener(childPagerClick);//点击收藏按钮
		childViewHolder.flShare.setOnClickListener(childPagerClick);//点击分享按钮
		childViewHolder.flConsolidate.setOnClickListener(childPagerClick);//点击巩固按钮
		childViewHolder.linearAnswerNo.setOnClickListener(childPagerClick);//不知道答案
		childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);//点击购物
		childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);//点击写笔记
		childViewHolder.ivQuestion.setOnClickListener(childPagerClick);//题目纠错

		//刷新基本信息数据
		childViewHolder.tvGroup.setText(groupTitle);
		// cur_question_index is 0-based and shown 1-based, and the total is the size of that
		// group's question list. Example: index 2 in a group of 5 shows "3" and "/5".
		childViewHolder.tvCurrentPos.setText(cur_question_index + 1 + "");
		childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
		childViewHolder.tvQuestionType.setText(question_type);
		// Both consolidate labels are filled from the first page that has them and then kept.
		if (TextUtils.isEmpty(btn_consolidate_text1)) {
			btn_consolidate_text1 = childViewDataJsonObj.getJSONObject("doexercise")
					.getJSONObject("header")
					.getJSONObject("btn_consolidate").getString("text1");
		}
		if (TextUtils.isEmpty(btn_consolidate_text2)) {
			btn_consolidate_text2 = childViewDataJsonObj.getJSONObject("doexercise")
					.getJSONObject("header")
					.getJSONObject("btn_consolidate").getString("text2");
		}
		refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
		refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
		//纠错图片
		CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
		CommonUtil.bindImgWithColor(activity.ShareIcon, Style.gray2, childViewHolder.ivShare);
		//写笔记图片
		CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
		//刷新题目内容
		SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c, childViewHolder.tvQuestionContent, "");
		// The question text is drawn with an empty answer, so its blanks start empty until grading
		// redraws them.
		childViewHolder.tvQuestionContent.setContent(builder);
		childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());
		//刷新选项
		initAnswerOptUI(exerQuestionsBean, childViewHolder, pagerIndex);
		
		//初始化，判断是否填写过答案
		JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
		// An earlier submitted answer is shown again: "a" is the answer text and "r" the result
		// that saveAnswerAndShowParse stored as 0 or 1, so the page opens read-only with its parse
		// visible.
		if(answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");
            
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean);
        }
		//刷新解析名称
		JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
		// Without a "parseman" object the author's portrait, name and title are left as inflated.
		if (parsemanJsonObj != null) {
			String parseman_icon = parsemanJsonObj.getString("portrait");
			Glide.with(SkbApp.getmContext())
					.load(parseman_icon)
					.transform(new GlideCircleTransform(getContext()))
					.into(childViewHolder.ivParsemanHead);
			String parseman_name = parsemanJsonObj.getString("name");
			childViewHolder.tvParsemanName.setText(parseman_name);

			String parseman_title = parsemanJsonObj.getString("title");
			childViewHolder.tvParsemanTitle.setText(parseman_title);
		}
		//刷新解析内容
		SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c, childViewHolder.tvParsemanContent, "");
		childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
		childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());
		childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
		childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);
		
		// With parse permission the parse text is shown and the purchase link hidden; without it
		// the reverse.
		if(activity.isParsePermissions) {
			childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
            
		}else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
		}

		//知识点设置
		String subjectKey = Pdu.dp.get("p.user.setting.subject");
		// The point list for the user's subject is wrapped as {"point": [...]} so it can map onto
		// KonwledgeModel.
		JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
		Map<String, Object> map = new HashMap<>();
		map.put("point", pointJsonArr);
		JSONObject jsonObject1 = new JSONObject(map);
		KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject1, KonwledgeModel.class);
		List<FeedbackBtnBean> qqbean = new ArrayList<>();
		// Each point key of the question is compared with every known point, and matches become
		// label entries in the question's key order. Example: keys ["k2","k1"] give k2's name then
		// k1's; a key that matches twice gives two labels.
		for (String pointKey : exerQuestionsBean.po) {
			for (PointBean pointBean : konwledgeModel.point) {
				if (pointKey.equals(pointBean.key)){
					FeedbackBtnBean data = new FeedbackBtnBean();
					data.type = "label";
					data.btn = pointBean.name;
					qqbean.add(data);
				}
			}
		}
		// When configured, the "qq_group" entry is appended after all point labels.
		JSONObject qqdata = Pdu.dp.getJsonObject("u.exer_doexercise.data.config.qq_group");
		if (qqdata !=null){
		FeedbackBtnBean btnBeanList = JsonUtil.toJSONObject(qqdata, FeedbackBtnBean.class);
			qqbean.add(btnBeanList);
		}

		childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(qqbean));
		childViewHolder.tflPointLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Point labels have type "label" and do nothing on click; only entries whose type
				// contains "qq" open the join URI with their android key. Returning false lets the
				// flow layout go on with its own click handling.
				if (qqbean.get(position).type.contains("qq")) {
					joinQQGroup(qqbean.get(position).data.androidkey);
				}
				return false;
			}
		});

		//刷新笔记数据
		String notearea_title = childViewDataJsonObj.getJSONObject("doexercise")
				.getJSONObject("notearea")
				.getString("title");
		// The note adapter is built with the question id and the text to show when there is no own
		// note.
		childViewHolder.tvNoteTitle.setText(notearea_title);
		ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
		noteAdapterList.add(exerNoteAdapter);
		childViewHolder.ervNote.setAdapter(exerNoteAdapter);

		JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data")
				.getJSONObject("note");
		// The user's own note is put first and marked isSelf, and the last entry is marked isEnd.
		// Example: two other notes give [self, other1, other2 with isEnd].
		List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);//其他笔记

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
		// When the server says more notes exist, an empty string is appended after the notes as an
		// extra list item.
		if (noteJsonObj.getBooleanValue("more")) {
			arrAll.add("");
		}
		exerNoteAdapter.addAll(arrAll);
	}

	/**
	 * 加入QQ群
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended to the end of a fixed URI, and startActivity resolves an app that
		// handles that scheme.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		// startActivity throws when no app handles the URI; that failure is caught, shown as an
		// alert and reported as false. The tag listener ignores this return value.
		try {
			getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Alert.open("未安装手Q或安装的版本不支持");
			return false;
		}
	}

	/**
	 * Turns marked-up text into spans: plain pieces are appended as they are, each "[img=...]"
	 * piece becomes a "[img]" placeholder covered by an image span, and each "[input=...]" piece
	 * becomes a "[input]" placeholder covered by a blank span. A non-empty answer, split on
	 * commas, fills the blanks from left to right.
	 */
	@NonNull
	private SpannableStringBuilder builderText(String content, final DraweeTextView tv, String answer) {
		String[] answerSplit = new String[0];
		if (!answer.equals("")) {
			answerSplit = answer.split(",");
		}
		List<String> list = trimTextContent(content);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int topMargin = DensityUtil.dp2px(activity, 0);
		int answerSplitIndex = 0;
		// Piece order comes from trimTextContent, where text and tags alternate and tags sit at
		// odd indices.
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i);
			if (str.startsWith("[img")) {
				int start = builder.length();
				builder.append("[img]");
				// Removes "[img=" and the closing "]". Example: "[img=pic(300,200)]" gives
				// "pic(300,200)", the size "(300,200)" is cut out to leave "pic", the ratio is
				// 1.5, the width doubles to 600 if that is below the width limit, and the height
				// becomes 400.
				String imgUrl = str.substring(5, str.length() - 1);
				Pattern sizePattern = Pattern.compile("\\(\\d+,\\d+\\)");
				Matcher sizeMatcher = sizePattern.matcher(imgUrl);
				// Without a size in the tag the image is laid out as 100 by 100 before doubling
				// and capping.
				String width_height = "(100,100)";
				if (sizeMatcher.find()) {
					width_height = sizeMatcher.group();
				}
				imgUrl = imgUrl.replace(width_height, "");
				String[] sizeParts = width_height.substring(1, width_height.length() - 1).split(",");
				int width = Integer.parseInt(sizeParts[0]);
				int height = Integer.parseInt(sizeParts[1]);
				float ratio = width * 1f / height;
				// Images are drawn at twice their given width, but never wider than the screen
				// minus padding; the height follows the aspect ratio. Example: width 400 with a
				// limit of 700 gives 700, and a ratio of 2 then gives a height of 350.
				int imageWidth = width * 2 < screentWidthNoPadding ? width * 2 : screentWidthNoPadding;
				int newHeight = (int) (imageWidth / ratio);
				DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
						.setLayout(imageWidth, newHeight)
						.setMargin(0, topMargin, 0).build();
				builder.setSpan(imageSpan, start, builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (str.startsWith("[input")) {
				int start = builder.length();
				builder.append("[input]");
				// Removes "[input=" and the closing "]", so "[input=4]" gives 4, which sets the
				// blank's drawn width at the current dynamic text size.
				String inputNum = str.substring(7, str.length() - 1);
				ReplaceSpan span = new ReplaceSpan(getActivity(), tv.getPaint());
				span.setDrawTextWidth(Integer.parseInt(inputNum), sp30dynamic);
				// Blanks take answer parts in order and any extra blanks get an empty string.
				// Example: answer "x,y" with three blanks draws x, y and nothing.
				if (i % 2 == 1 && answerSplit.length > 0) {
					span.setDrawTextContent(answerSplitIndex < answerSplit.length ? answerSplit[answerSplitIndex] : "");
					answerSplitIndex++;
				}
				builder.setSpan(span, start, builder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.append(str);
			}
		}
		return builder;
	}

	private List<String> trimTextContent(String content) {
		List<String> resultList = new ArrayList<>();
		List<String> picList = new ArrayList<>();
		// Text with neither tag comes back as one piece, so builderText just appends it.
		if (!content.contains("[img=") && !content.contains("[input=")) {
			resultList.add(content);
		} else {
			resultList = PmContent(content, resultList, picList);
		}
		return resultList;
	}

	private List<String> PmContent(String content, List<String> resultList, List<String> picList) {
		// Matches a "[i" tag up to the first "]" after its "="; every match is collected into
		// picList in order, image and input tags alike.
		String regex = "\\[i..*?=..*?\\]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(content);
		while (m.find()) {
			picList.add(m.group());
		}
		// String.split keeps a leading empty piece, so content that starts with a tag still puts
		// that tag at index 1. The limit of -1 keeps trailing empty pieces too, so "a[input=4]"
		// gives ["a","[input=4]",""] and every tag sits at an odd index.
		String[] split = content.split(regex, -1);
		for (int i = 0; i < split.length; i++) {
			String text = split[i];
			if (!TextUtils.isEmpty(text)) {
				char frontChar = text.charAt(0);
				char endChar = text.charAt(text.length() - 1);
				if (i < split.length - 1 && endChar != '\n') {
				}
			}
			// Empty text pieces are still added, so after each text piece i comes tag i. Example:
			// "a[input=3]b[img=p(2,1)]" gives ["a","[input=3]","b","[img=p(2,1)]",""].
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
	 * 刷新巩固按钮
	 * @param wstatus
	 * @param tvConsolidate
	 * @param flConsolidate
	 */
	private void refreshConsolidateText(int wstatus, TextView tvConsolidate, FrameLayout flConsolidate) {
		// State 1 shows the first label in gray, state 3 the second label in green, and any other
		// value hides the button. ChildPagerClick swaps only between 1 and 3, so a hidden button
		// stays hidden.
		if (wstatus == 1) {        //巩固
			flConsolidate.setVisibility(View.VISIBLE);
			tvConsolidate.setText(btn_consolidate_text1);
			tvConsolidate.setTextColor(Style.gray2);
		} else if (wstatus == 3) {    //取消巩固
			flConsolidate.setVisibility(View.VISIBLE);
			tvConsolidate.setText(btn_consolidate_text2);
			tvConsolidate.setTextColor(Style.green1);
		} else {                //初始时，不显示
			flConsolidate.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes a fresh adapter per child page with one unmarked entry (status 0) per option in a.opt,
	 * then listens for edits to write them into the draft answer.
	 */
	private void initAnswerOptUI(final ExerQuestionsBean exerQuestionsBean, final ChildViewHolder childViewHolder, final int pagerIndex) {
		answerAdapter = new ExerEditextAdapter(R.layout.item_exer_answer, true,activity);
		childViewHolder.rvAnswer.setAdapter(answerAdapter);
		answerAdapter.setTextSize(sp28dynamic);
		listAnswer = new ArrayList<>();
		for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
			ExerQuestionsBean.ABean.OptBean bean = exerQuestionsBean.a.opt.get(i);
			ExerEditBean editBean = new ExerEditBean();
			editBean.status = 0;
			
			listAnswer.add(editBean);
		}

		answerAdapter.setNewData(listAnswer);
		
		// The listener reads the adapter from this page's rvAnswer, not from the shared
		// answerAdapter field, so edits reach the right page.
		answerAdapter.setOnEditChangeLinstener(new ExerEditextAdapter.onEditChangeLinstener() {
			@Override
			public void onChangeLinstener() {
				ExerEditextAdapter pageAdapter = (ExerEditextAdapter) childViewHolder.rvAnswer.getAdapter();
				// Once showParse has disabled editing, further change callbacks are ignored and
				// the draft is left alone.
				if (pageAdapter.getTextEnable()){
					SparseArray<String> content = pageAdapter.getContent();
					listOpt.clear();
					// Entries are read by keys 0 to size-1 of the SparseArray, giving the blanks'
					// text in order.
					for (int i = 0; i < content.size(); i++) {
						listOpt.add(content.get(i));
					}
					setEditextAnswer(listOpt,pagerIndex);
				}
			}
		});
	}

	/**
	 * 打开纠错页面
	 * @param qId
	 */
	private void openErrorCorrectionActivity(String qId) {
		// Opens the correction screen with the unit, the question id and the activity's correction
		// data.
		Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
		writeNoteIntent.putExtra("unit", activity.unit);
		writeNoteIntent.putExtra("qId", qId);
		writeNoteIntent.putExtra("correction", activity.correctionData);
		activity.startActivity(writeNoteIntent);
	}

	/**
	 * 打开写笔记页面
	 * @param qId
	 */
	private void openWriteNoteActivity(String qId, String noteContent) {
		// Request code 7 goes to the host activity's result handling, since the activity starts
		// the screen; noteContent is the user's own note captured when the page was built.
		Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
		writeNoteIntent.putExtra("unit", activity.unit);
		writeNoteIntent.putExtra("qId", qId);
		writeNoteIntent.putExtra("noteContent", noteContent);
		activity.startActivityForResult(writeNoteIntent, 7);
	}

	//收藏赋值
	private void changeFavoriteIcon(boolean isFavorite, String id) {
		// Saves the favourite flag for the question with no answer and a wstatus of 0.
		activity.setSubmitData(id, null, isFavorite, 0);
	}

	/**
	 * 刷新收藏图片
	 * @param isFavorite
	 * @param ivFavorite
	 */
	private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Picks the active or plain icon, loads it as a bitmap and tints it yellow1 when a
        // favourite and gray2 when not; the icon is set once the asynchronous load finishes.
        String icon_url;
		if (isFavorite) {        //收藏后黄色，没收藏是灰色
            icon_url = favoriteActiveUrl;
		} else {
            icon_url = favoriteUrl;
		}
        Glide.with(SkbApp.getmContext()).load(icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tint_drawable);
            }
        });
	}

	/**
	 * 改变巩固状态
	 * @param wstatus
	 * @param id
	 */
	private void changeWstatus(int wstatus, String id, boolean isFavorite) {
		// The current favourite flag is passed along so saving the consolidate state does not
		// change it.
		activity.setSubmitData(id, null, isFavorite, wstatus);
	}

	/**
	 * Joins the entries with commas, e.g. ["x","y"] gives "x,y", stores the result as the child's
	 * "userAnswer" in the current parent page, and sets the bottom button: an empty list gives
	 * nextType 2 with "查看解析", anything else nextType 1 with "提交答案". The whole parent JSON is
	 * written back to activity.uiData.
	 */
	private void setEditextAnswer(List<String> opt,int pagerIndex){
		List<String>  editAnswerList = opt;
		String s = activity.uiData.get(activity.curPagePos);
		JSONObject jsonObject = JsonUtil.toJSONObject(s);
		JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList")
				.getJSONObject(pagerIndex);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < editAnswerList.size(); i++) {
			String answerOpt = editAnswerList.get(i);
			if (i == editAnswerList.size() - 1) {
				sb.append(answerOpt);
			} else {
				sb.append(answerOpt).append(",");
			}
		}

		if (editAnswerList.size() == 0) {
			activity.btnNext.setText("查看解析");
			activity.nextType = 2;
		} else {
			activity.btnNext.setText("提交答案");
			activity.nextType = 1;
		}

		//赋值答案
		curDataJsonObj.getJSONObject("data")
				.getJSONObject("question")
				.put("userAnswer", sb.toString());
		// The string in uiData is replaced because the JSONObject edited here is a fresh parse of
		// it.
		activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
	}

	/**
	 * 设置答案选项
	 * @param userSelectOpt
	 * @param childViewHolder
	 * @param cur_group_index
	 * @param cur_question_index
	 * @param exerQuestionsBean
	 * @param isFavorite
	 */
	private void setAnswer(String userSelectOpt,
						   ChildViewHolder childViewHolder,
						   int cur_group_index,
						   int cur_question_index,
						   ExerQuestionsBean exerQuestionsBean,
						   boolean isFavorite) {
		// "?" marks "don't know": the draft is cleared, the question is recorded as wrong with
		// status code 2 and result 0, and the button then comes from activity.lastQ2CalBtnText
		// with nextType 3.
		if ("?".equals(userSelectOpt)) {//不知道
			JSONObject rootJsonObj = JsonUtil.toJSONObject(activity.uiData.get(activity.curPagePos));
			rootJsonObj.getJSONArray("uiList").getJSONObject(curChildPagerPos)
					.getJSONObject("data").getJSONObject("question").put("userAnswer", "");
			activity.uiData.set(activity.curPagePos, rootJsonObj.toJSONString());
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
			saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);
			//根据规则处理底部按钮文字内容
			String data = activity.uiData.get(activity.curPagePos);
			JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data)
					.getJSONArray("uiList")
					.getJSONObject(curChildPagerPos);
			// Same next-page type lookup as refreshParentBottomButton: 0 when no parent page
			// follows or the next JSON does not parse.
			int nextDataType = 0;//下一页父级布局类型
			if (activity.curPagePos < activity.uiData.size() - 1) {//不是最后一页,还有下一页
				String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
				JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
				if (jsonObject != null) {
					nextDataType = jsonObject.getJSONArray("uiList")
							.getJSONObject(0)
							.getIntValue("type");
				}
			}
			String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, childCurPagerDataJsonObj, nextDataType);
			activity.btnNext.setText(btnText);
			activity.nextType = 3;
		} else {
			// checkAnswerTrue returns 2 when every expected part was matched and 1 otherwise.
			final int status = checkAnswerTrue(userSelectOpt, exerQuestionsBean.a.a, childViewHolder, exerQuestionsBean);
			if (status == 2) {
				activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
				// Example: with 3 child pages, position 1 moves to 2, while position 2 is the last
				// and takes the other branch.
				if (curChildPagerTotal - 1 > curChildPagerPos) {//不是最后一个题目
					//自动滑动下一题
					vpChildContent.setCurrentItem(curChildPagerPos + 1);
				} else {//最后一题
					activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
					int currentItem = activity.vpContent.getCurrentItem();
					int count = activity.vpContent.getAdapter().getCount();
					// On the last parent page with dynamic info the host's next action runs and
					// the button is recalculated; otherwise the outer pager moves on to the next
					// parent page.
					if (activity.exerDynamicInfoBean != null && currentItem == count - 1) {//问题回答完了,也就是最后一页了
						activity.btnNextEvent(curChildPagerPos);
						//根据规则处理底部按钮文字内容
						String data = activity.uiData.get(activity.curPagePos);
						JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data)
								.getJSONArray("uiList")
								.getJSONObject(curChildPagerPos);
						int nextDataType = 0;//下一页父级布局类型
						if (activity.curPagePos < activity.uiData.size() - 1) {//不是最后一页,还有下一页
							String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
							JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
							if (jsonObject != null) {
								nextDataType = jsonObject.getJSONArray("uiList")
										.getJSONObject(0)
										.getIntValue("type");
							}
						}
						String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, childCurPagerDataJsonObj, nextDataType);
						activity.btnNext.setText(btnText);
						activity.nextType = 3;
					} else {
						activity.vpContent.setCurrentItem(currentItem + 1);
					}
				}
				// After the navigation above, the group's correct count rises by one and the
				// question's status code is set to 1 before the answer is saved with result 1.
				activity.questionsData.get(cur_group_index).answerCorrectNum++;
				activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
				saveAnswerAndShowParse(userSelectOpt, 1, childViewHolder, exerQuestionsBean, isFavorite);
			} else {
				// A wrong answer stays on the current page, is saved with result 0, and leaves the
				// button to lastQ2CalBtnText with nextType 3.
				activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
				saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);
				//根据规则处理底部按钮文字内容
				String data = activity.uiData.get(activity.curPagePos);
				JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data)
						.getJSONArray("uiList")
						.getJSONObject(curChildPagerPos);
				int nextDataType = 0;//下一页父级布局类型
				if (activity.curPagePos < activity.uiData.size() - 1) {//不是最后一页,还有下一页
					String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
					JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
					if (jsonObject != null) {
						nextDataType = jsonObject.getJSONArray("uiList")
								.getJSONObject(0)
								.getIntValue("type");
					}
				}
				String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, childCurPagerDataJsonObj, nextDataType);
				activity.btnNext.setText(btnText);
				activity.nextType = 3;
			}
		}
	}

	/**
	 * Marks each expected answer 1 if any user entry equals it and 2 if none does. It returns 2
	 * when no item is marked 2 (fully correct) and 1 otherwise, so the returned codes are the
	 * reverse of the per-item codes. Matching ignores order: expected "x,y" with user "y,x"
	 * returns 2. listAnswer is rebuilt with one entry per expected answer part.
	 */
	private int checkAnswerTrue(String yourAnswer, String answer, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {
		// An empty user answer still splits into one empty entry, so the matching loop below runs
		// at least once per expected part.
		String[] yourArray = yourAnswer.split(",");
		String[] arArray = answer.split(",");
		listAnswer = new ArrayList<>();
		for (int i = 0; i < arArray.length; i++) {
			listAnswer.add(new ExerEditBean());
		}
		// Each user entry can satisfy at most one expected part. Example: expected "x,x" with user
		// "x" marks the first part 1 and the second 2, so the method returns 1.
		boolean[] used = new boolean[yourArray.length];
		for (int i = 0; i < arArray.length; i++) {
			int oneAnswer = 0;
			for (int j = 0; j < yourArray.length; j++) {
				if (used[j] || !yourArray[j].equals(arArray[i])) {
					oneAnswer = 2;
				}
				if (!used[j] && yourArray[j].equals(arArray[i])) {
					used[j] = true;
					oneAnswer = 1;
					break;
				}
			}
			listAnswer.get(i).status = oneAnswer;
		}
		
		((ExerEditextAdapter) childViewHolder.rvAnswer.getAdapter()).setNewData(listAnswer);
		// The question is redrawn with the expected answer, a.a, written into its blanks, not with
		// the user's entries.
		SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.c.c, childViewHolder.tvQuestionContent, exerQuestionsBean.a.a);
		childViewHolder.tvQuestionContent.setContent(spannableStringBuilder);
		boolean result = true;
		for (int i = 0; i < listAnswer.size(); i++) {
			if (listAnswer.get(i).status == 2) {
				result = false;
				break;
			}
		}
		return result ? 2 : 1;
	}

	/**
	 * 保存答案并展示解析
	 * @param userSelectOpt
	 * @param result
	 * @param childViewHolder
	 * @param exerQuestionsBean
	 * @param isFavorite
	 */
	private void saveAnswerAndShowParse(String userSelectOpt, int result, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean, boolean isFavorite) {
		//展示完成状态
		showParse(userSelectOpt,result,childViewHolder,exerQuestionsBean);
		//存答案
		Map<String, Object> mapV = new HashMap<String, Object>();
		// The stored answer is {"a": answer text, "r": 1 or 0}, saved with wstatus 0;
		// initChildData reads the same two keys back when the page is rebuilt.
		mapV.put("a", userSelectOpt);
		mapV.put("r", result);
		JSONObject answerBean = new JSONObject(mapV);
		activity.setSubmitData(exerQuestionsBean.id, answerBean, isFavorite , 0);
	}

	/**
	 * 展示解析
	 */
	public void showParse(String userSelectOpt,int result,ChildViewHolder childViewHolder,ExerQuestionsBean exerQuestionsBean) {
		// Locks the page after an answer: typing and the "don't know" row are disabled and the
		// parse and note blocks become visible.
		ExerEditextAdapter pageAdapter = (ExerEditextAdapter) childViewHolder.rvAnswer.getAdapter();
		if (pageAdapter!= null){
			pageAdapter.setTextEnabled(false);
		}
		childViewHolder.linearAnswerNo.setEnabled(false);
		childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
		childViewHolder.llBottomNote.setVisibility(View.VISIBLE);
		if (exerQuestionsBean != null){
			// Each expected part gets a match status, using the same any-order matching as
			// checkAnswerTrue, plus the user's entry at the same position as its text, with "?"
			// shown as empty. Example: expected "x,y" with user "y" gives (2,"y") then (1,"").
			String[] yourArray = userSelectOpt.split(",");
			String[] arArray = exerQuestionsBean.a.a.split(",");
			listAnswer = new ArrayList<>();
			boolean[] used = new boolean[yourArray.length];
			for (int i = 0; i < arArray.length; i++) {
				ExerEditBean data = new ExerEditBean();
				for (int j = 0; j < yourArray.length; j++) {
					if (used[j] || !yourArray[j].equals(arArray[i])) {
						data.status = 2;
					}
					if (!used[j] && yourArray[j].equals(arArray[i])) {
						used[j] = true;
						data.status = 1;
						break;
					}
				}
				String text = "";
				if (i< yourArray.length){
					text = yourArray[i].equals("?") ? "" :yourArray[i];
				}
				data.text = text;
				listAnswer.add(data);
			}

			// Without an answer bean only the locking and visibility steps above happen; with one,
			// the adapter shows the marked entries and the question is redrawn with the expected
			// answer in its blanks.
			pageAdapter.setNewData(listAnswer);
			SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.c.c, childViewHolder.tvQuestionContent, exerQuestionsBean.a.a);
			childViewHolder.tvQuestionContent.setContent(spannableStringBuilder);
		}
	}

	/**
	 * 按下不知道
	 */
	public void checkParse() {
		// Records "don't know" for the child page now shown, using its stored data and current
		// favourite flag; it goes through setAnswer, so it also moves on and updates the button
		// like the in-page row.
		ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
		String childPagerCurData = listChildData.get(curChildPagerPos);
		JSONObject dataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
		int cur_group_index = dataJsonObj.getIntValue("cur_group_index");//当前组的index
		int cur_question_index = dataJsonObj.getIntValue("cur_question_index");//当前组内的index
		String exerid = JsonUtil.getJsonData(dataJsonObj, "question.id");
		LogUtil.e(" exerid " + exerid);
		// The favourite flag comes from the activity rather than from the page's ChildPagerClick
		// copy.
		boolean isFavorite = activity.setIsfavorite(exerid);
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(dataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
		setAnswer("?", curChildViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
	}

	//将多选点击转换成答案
	public void choose2complete() {
		// Grades the draft of the child page now shown, as for the confirm button, going through
		// setAnswer so correct answers also move on.
		String s = activity.uiData.get(activity.curPagePos);
		JSONObject jsonObject = JsonUtil.toJSONObject(s);
		JSONObject questionJsonObj = jsonObject.getJSONArray("uiList")
				.getJSONObject(curChildPagerPos)
				.getJSONObject("data")
				.getJSONObject("question");
		String userAnswer = questionJsonObj.getString("userAnswer");

		// Splitting and rejoining drops trailing empty entries: "x,y," becomes "x,y", while "x,,y"
		// stays as it is.
		String[] split = userAnswer.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < split.length; i++) {
			if (i == split.length -1){
				sb.append(split[i]);
			}else {
				sb.append(split[i]).append(",");
			}
		}

		// The draft is cleared before grading so the page-change handler does not grade the same
		// answer again when the user swipes away.
		questionJsonObj.put("userAnswer", "");
		activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());

		//处理选择
		ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
		String childPagerCurData = listChildData.get(curChildPagerPos);
		JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
		int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");//当前组的index
		int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");//当前组内的index
		boolean isFavorite = activity.setIsfavorite(questionDataJsonObj.getJSONObject("question").getString("id"));
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
		setAnswer(sb.toString(), curChildViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
	}

	/**
	 * 滑动到子页面后处理答案也显示解析
	 */
	public void showParse2ChildPage(int parentPagerPos, int childPagerPos) {
		// Grades the draft of the given child page when the user has left it: the draft is
		// normalised, cleared in uiData and graded like choose2complete, but without setAnswer's
		// page moves or button update.
		String s = activity.uiData.get(parentPagerPos);
		JSONObject jsonObject = JsonUtil.toJSONObject(s);
		JSONObject questionJsonObj = jsonObject.getJSONArray("uiList")
				.getJSONObject(childPagerPos)
				.getJSONObject("data")
				.getJSONObject("question");
		String userAnswer = questionJsonObj.getString("userAnswer");
		//去掉逗号,遍历后再加上,然后把userAnswer置空
		String[] split = userAnswer.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < split.length; i++) {
			if (i == split.length -1){
				sb.append(split[i]);
			}else {
				sb.append(split[i]).append(",");
			}
		}

		questionJsonObj.put("userAnswer", "");
		activity.uiData.set(parentPagerPos, jsonObject.toJSONString());

		String userSelectOpt = sb.toString();//user的答案
		ChildViewHolder curChildViewHolder = childViewHolderList.get(childPagerPos);
		String childPagerCurData = listChildData.get(childPagerPos);
		JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
		int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");//当前组的index
		int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");//当前组内的index
		boolean isFavorite = activity.setIsfavorite(questionDataJsonObj.getJSONObject("question").getString("id"));
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
		// A correct answer raises the group's correct count and sets status code 1; a wrong one
		// sets 2. Both are saved and lock the page through showParse.
		final int status = checkAnswerTrue(userSelectOpt, exerQuestionsBean.a.a, curChildViewHolder, exerQuestionsBean);
		if (status == 2) {
			activity.questionsData.get(cur_group_index).answerCorrectNum++;
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
			saveAnswerAndShowParse(userSelectOpt, 1, curChildViewHolder, exerQuestionsBean, isFavorite);
		} else {
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
			saveAnswerAndShowParse(userSelectOpt, 0, curChildViewHolder, exerQuestionsBean, isFavorite);
		}
	}

	/**
	 * adapter跳转刷新文本大小
	 */
	public void refreshFontSize() {
		// Only the dynamic sizes are read again and applied to material text, question text, parse
		// text, the "don't know" text and each page's answer adapter; fixed sizes keep their
		// initView values.
		if (activity != null && childViewHolderList.size() > 0) {
			sp30dynamic = activity.sp30dynamic;
			sp28dynamic = activity.sp28dynamic;
			for (int i = 0; i < tvMaterialContentList.size(); i++) {
				DraweeTextView tvMaterialContent = tvMaterialContentList.get(i);
				tvMaterialContent.setTextSize(sp30dynamic);
			}
			for (int i = 0; i < childViewHolderList.size(); i++) {
				ChildViewHolder childViewHolder = childViewHolderList.get(i);
				childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
				childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
				childViewHolder.answerTextNo.setTextSize(sp28dynamic);
				((ExerEditextAdapter) childViewHolder.rvAnswer.getAdapter()).setTextSize(sp28dynamic);
			}
		}
	}

	//===========================  点击监听  ===================================
	private class ImageClickListener implements DraweeTextView.ImageClickListener {
		/**
		 * Only the clicked image URL is passed to the preview; the other URLs and the position are
		 * not sent.
		 */
		@Override
		public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
			Intent intent = new Intent(activity, BigImagePreviewActivity.class);
			intent.putExtra("imageUrl", imageUrl);
			startActivity(intent);
		}
	}
	/**
	 * One instance per child page holding that page's question, its indices and its own toggling
	 * favourite and consolidate state; each clickable control of the page shares it and branches
	 * on the view id.
	 */
	public class ChildPagerClick implements View.OnClickListener {
		private ChildViewHolder childViewHolder;
		private int wstatus;
		private boolean isFavorite;
		private ExerQuestionsBean exerQuestionsBean;
		private int cur_group_index;
		private int cur_question_index;
		private int pagerIndex;
		private String noteContent;

		public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, int cur_group_index, int cur_question_index, int pagerIndex, String noteContent) {
			this.childViewHolder = childViewHolder;
			this.wstatus = wstatus;
			this.isFavorite = isFavorite;
			this.exerQuestionsBean = exerQuestionsBean;
			this.cur_group_index = cur_group_index;
			this.cur_question_index = cur_question_index;
			this.pagerIndex = pagerIndex;
			this.noteContent = noteContent;
			List<String> multipleAnswerList = new ArrayList<>();
			// Each instance adds one empty list to multipleAnswerListOfList, so that list grows by
			// one per built child page.
			multipleAnswerListOfList.add(multipleAnswerList);//添加一个
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fl_favorite:
					// The local flag is flipped first, so the icon and the saved value both use
					// the new state.
					isFavorite = isFavorite ? false : true;
					refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
					changeFavoriteIcon(isFavorite,exerQuestionsBean.id);
					break;
				case R.id.fl_consolidate:
					// Only states 1 and 3 swap; any other value is saved again unchanged through
					// changeWstatus.
					if (wstatus == 1) {
						wstatus = 3;
					} else if (wstatus == 3) {
						wstatus = 1;
					}
					refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
					changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);
					break;
				case R.id.fl_share:
					startShare(exerQuestionsBean.id);
					break;
				case R.id.linear_answer_no:
					setAnswer("?", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					break;
				case R.id.iv_question:
					openErrorCorrectionActivity(exerQuestionsBean.id);
					break;
				case R.id.tv_shopping_button:
					// Without a configured click command the purchase button does nothing;
					// otherwise its type and a JSON parameter built from unit key, options and
					// action are passed to Pdu.cmd.run.
					ExerCommonBean.ParseBean.CmdClickBean cmd_click = activity.exerCommonBean.parse.cmd_click;
					if (cmd_click != null){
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

	/**
	 * Draws knowledge point labels and the optional "qq" entry as tags in the flow layout.
	 */
	public class PointLabelAdapter extends TagAdapter<FeedbackBtnBean> {

		public PointLabelAdapter(List<FeedbackBtnBean> datas) {
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position, FeedbackBtnBean s) {
			TextView tv = new TextView(activity);
			tv.setTextSize(SkbApp.style.fontsize(24, false));
			// Entries whose type contains "qq" become a filled pill in the theme colour with white
			// text, a 60 px corner radius and 20 by 10 px padding; point labels use gray text on
			// the tag_bg drawable.
			if (s.type.contains("qq")) {
				tv.setTextColor(Style.white1);
				tv.setPadding(20,10,20,10);
				int roundRadius = 60;
				int fillColor = Style.themeA1; // 内部填充颜色
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setCornerRadius(roundRadius);
				tv.setBackground(gd);
			} else {
				tv.setTextColor(Style.gray1);
				tv.setBackgroundResource(R.drawable.tag_bg);
			}
			tv.setText(s.btn);
			return tv;
		}
	}

	/**
	 * 页面内容布局上下滑动监听
	 */
	private class StackViewTouchListener implements View.OnTouchListener {
		/**
		 * Resizes the material panel while its handle is dragged and reports a click when the
		 * finger barely moves.
		 */
		private View stackView;
		private float dY = 0;
		private float downY = 0;
		private int clickLimitValue;
		private boolean isClickState;
		private int lastY = 0;

		StackViewTouchListener(View stackView, int clickLimitValue) {
			this.stackView = stackView;
			this.clickLimitValue = clickLimitValue;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every event this listener handles is consumed, so the handle gets no other touch
			// handling; clicks come only from performClick below.
			boolean consumed = false;
			float rawYf = event.getRawY();
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each gesture starts as a possible click and records where the finger went
					// down.
					isClickState = true;
					downY = event.getRawY();
					dY = stackView.getY() - event.getRawY();
					lastY = rawY;
					consumed = true;
					break;
				case MotionEvent.ACTION_MOVE:
					int offsetY = rawY - lastY;
					// While the finger stays within clickLimitValue pixels of the down point the
					// gesture is still a click; once it leaves, it stays a drag for the rest of
					// the gesture even if the finger comes back.
					if (Math.abs(rawYf - downY) < clickLimitValue && isClickState) {
						isClickState = true;
					} else {
						isClickState = false;
						// The panel height changes by the finger's movement since the last event
						// and is clamped to 100 px at least and screenHeightPercent6 at most.
						// Example: 400 px moved down 30 becomes 430; 120 px moved up 50 would be
						// 70 and is set to 100.
						ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
						int ll_material_container_height = fl_material_container.getHeight() + offsetY;
						if (ll_material_container_height < 100) {//最小显示问题高度
							layoutParams2.height = 100;
						} else if (ll_material_container_height > screenHeightPercent6) {//最大显示60%屏
							layoutParams2.height = screenHeightPercent6;
						} else {
							layoutParams2.height = ll_material_container_height;
						}
						fl_material_container.setLayoutParams(layoutParams2);
					}
					lastY = rawY;
					consumed = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Cancel is handled like up, so a cancelled gesture that never became a drag
					// still performs a click.
					if (isClickState) {
						stackView.performClick();
					}
					consumed = true;
					break;
			}
			return consumed;
		}
	}

	/**
	 * 开始分享哟
	 */
	private void startShare(String qid){
		// Nothing happens when no share config exists for questions.
		JSONObject shareFestive = Pdu.dp.getJsonObject("c.other.share_config.share_question");
		if (shareFestive != null) {
			String title = shareFestive.getString("title");
            String cmdType = "openWidget";
			JSONObject js2 = new JSONObject();
			js2.put("title", title);
			js2.put("description", shareFestive.getString("content"));
			js2.put("thumbUrl", shareFestive.getString("img"));
			// The config's url is combined with the question id by the activity, and the options
			// are wrapped as the "share_page" widget before the "openWidget" command runs.
			js2.put("shareUrl", activity.spellShareUrl(shareFestive.getString("url"), qid));
			JSONObject js = new JSONObject();
			js.put("widget", "share_page");
			js.put("options", js2);
            Pdu.cmd.run(activity, cmdType, js.toJSONString());
		}
	}
}
