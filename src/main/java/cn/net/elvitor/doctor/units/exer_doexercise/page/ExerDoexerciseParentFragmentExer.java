/*
 * Shows one parent page of an exercise session: an optional tabbed material area on top and a
 * child ViewPager of questions below, all built from the JSON string passed to newInstance.
 * startBindData runs initView and then initData once; initData turns each uiList entry into a
 * child-page JSON string, builds the material tabs from qdInfo, and builds only the first two
 * question pages, and loadNextPage adds one more each time the pager comes to rest on a new page.
 * Taps on a page go through ChildPagerClick to setAnswer or setMultipleAnswer, then to
 * saveAnswerAndShowParse, which writes the result into the host activity with setSubmitData and
 * reveals the parse. State is shared with the host activity through uiData, curPagePos, btnNext,
 * nextType and questionsData. The lists childViewHolderList, multipleAnswerListOfList and
 * listChildView grow together, one entry per built page, so an index into any of them is a child
 * page index.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.KonwledgeModel;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.adapter.GlideCircleTransform;
import cn.net.elvitor.doctor.units.exam_doexam.page.activity.LookReportActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerCommonBean;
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
 * 多内容类型试题页
 */
public class ExerDoexerciseParentFragmentExer extends ExerBaseFragment {

	/**
	 * Bundle key under which newInstance stores the page JSON; onCreate reads it back from the
	 * same key.
	 */
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Raw page JSON holding uiList (one entry per question) and, optionally, qdInfo (material
	 * tabs); initData parses it.
	 */
	private String mParam1;
	/**
	 * Parsed uiList of this page; its size becomes curChildPagerTotal.
	 */
	private JSONArray uiList;

	/**
	 * Material area: the tabs and the wrap-height pager sit inside fl_material_container, whose
	 * height is capped after the first layout and can later be changed by dragging buttom_tuodong.
	 */
	private TabLayout material_tablayout;
	private WrapHeightViewPager material_viewpager;
	private FrameLayout fl_material_container;
	private FrameLayout tablayout_container;
	private View tablayout_underline;
	private ExerciseChildPagerAdapter childPagerAdapter;
	private View mView;
	/**
	 * Page root views; flLoading and llPageContent swap visibility around the synchronous binding
	 * in startBindData.
	 */
	private FrameLayout flContainer;
	private LinearLayout llPageContent;
	private FrameLayout flLoading;
	/**
	 * Drag handle under the material area; StackViewTouchListener resizes fl_material_container
	 * from its moves.
	 */
	private LinearLayout buttom_tuodong;
	// 当前子ViewPager总数
	public int curChildPagerTotal = 0;
	// 当前子ViewPager位置
	public int curChildPagerPos = 0;
	// 上一个ViewPager页面的位置
	private int lastChildPagePos = 0;
	// 上次空闲状态时的页面位置，变化时加载下一页并显示解析
	private int tempChildPagePos = 0;
	/**
	 * Question pager; its adapter receives listChildView, which is filled lazily by initData and
	 * loadNextPage.
	 */
	public ExerChildViewPager vpChildContent;
	// 收藏、未收藏颜色不一样，服务器返回的两个文件
	private String favoriteUrl;
	/**
	 * Icon URL for the favourited state; refreshFavoriteImg picks this one or favoriteUrl and
	 * tints the loaded bitmap.
	 */
	private String favoriteActiveUrl;
	/**
	 * Material container height measured on its first global layout, before the 40% cap is
	 * applied.
	 */
	private int flMaterialContainerInitHeight;
	/**
	 * 60% of screen height, the upper bound while dragging; a 2000 px screen gives 1200.
	 */
	private int screenHeightPercent6;
	/**
	 * 40% of screen height, the cap applied once after the first layout; a 2000 px screen gives
	 * 800.
	 */
	private int screenHeightPercent4;

	/**
	 * Text sizes copied from the host activity in initView; initChildView applies them to every
	 * child page built afterwards.
	 */
	private int sp24;
	private int sp28;
	private int sp30;
	/**
	 * Size for material and question text; refreshFontSize reloads it from the activity so pages
	 * built later pick up the new value too.
	 */
	private int sp30dynamic;
	private int sp28dynamic;
	private int sp32;

	/**
	 * Icon URLs copied from the activity and tinted onto each page's note and error-report
	 * buttons.
	 */
	private String writenoteUrl;
	private String questionUrl;
	/**
	 * Screen width minus 24 dp, the widest an inline image may be drawn in builderText; at density
	 * 3 a 1080 px screen gives 1008.
	 */
	private int screentWidthNoPadding;

	// 巩固按钮的两种文字
	private String btn_consolidate_text1;
	/**
	 * The two consolidate-button labels are read from the first child page built and reused for
	 * every later page.
	 */
	private String btn_consolidate_text2;

	// 素材TextView数组
	private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
	// 缓存子ViewHolder
	private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
	// 缓存笔记Adapter
	private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
	// 记录用户多选答案，每个试题一个List
	private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @return A new instance of fragment ExerDoexerciseParentFragmentExer.
	 */
	public static ExerDoexerciseParentFragmentExer newInstance(String param1) {
		// The page JSON goes through the arguments Bundle rather than a field, so onCreate can
		// read it from the fragment's arguments.
		ExerDoexerciseParentFragmentExer fragment = new ExerDoexerciseParentFragmentExer();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Reads the page JSON from the arguments; when the fragment was created without them, mParam1
	 * stays null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
		}
	}

	/**
	 * Inflates the page layout, caches its views and applies Style colours; it binds no data,
	 * which is left to startBindData.
	 */
	@Override
	protected View getSuccessView() {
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

		// Colours come from the runtime Style values rather than from the layout, so every
		// container is painted here.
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
	 * Binds data once per fragment: the base-class flags must show the view ready and binding
	 * requested, and isDataInitiated, set at the end, blocks any repeat.
	 */
	@Override
	public void startBindData() {
		if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {
			// The loading layer is shown and then hidden again within this same synchronous call,
			// around initView and initData.
			llPageContent.setVisibility(View.INVISIBLE);
			flLoading.setVisibility(View.VISIBLE);
			// initView must run first, because initData and builderText read the sizes and the
			// screen width that initView copies from the activity.
			initView();
			initData();
			flLoading.setVisibility(View.INVISIBLE);
			llPageContent.setVisibility(View.VISIBLE);
			isDataInitiated = true;
		}
	}

	/**
	 * Copies the activity's text sizes and icon URLs, wires the child pager listener, works out
	 * the screen-based limits and attaches the drag handle and the tab layout.
	 */
	private void initView() {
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

		// The listener tracks which child page is current, updates the bottom button on every
		// selection, and does the heavier work only once the pager is idle.
		vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the page just left so the idle handler can submit a pending
				// multiple-choice answer for it.
				lastChildPagePos = curChildPagerPos;
				curChildPagerPos = position;
				// The button text depends on the question now shown, so it is recomputed on every
				// selection.
				refreshParentBottomButton();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The cases follow the ViewPager scroll-state constants: 1 is dragging, 2 is
				// settling and 0 is idle.
				switch (state) {
					//1表示：用户拖拽当前的页面，开始拖拽
					case 1:
						LogUtil.i("viewpager拖动状态");
						break;
					case 2:
						LogUtil.i("viewpager沉降状态");
						break;
					case 0:
						LogUtil.i("viewpager空闲状态");

						// Acts only on the first idle state after the position changed; further
						// idle events at the same page do nothing.
						if (tempChildPagePos != curChildPagerPos) {
							tempChildPagePos = curChildPagerPos;
							// ============== Load Next Page ==============
							loadNextPage();
							// ============== Fresh Font Size ==============
							refreshFontSize();
							// ============== Show Parse ==============
							String data = activity.uiData.get(activity.curPagePos);
							// Reads the activity's current uiData string instead of the uiList
							// field, because setMultipleAnswer writes the pending userAnswer into
							// uiData; this local hides the field.
							JSONArray uiList = JsonUtil.toJSONObject(data).getJSONArray("uiList");
							// Looks up the page that was left. Its userAnswer holds the options
							// ticked but not confirmed: if A and C were ticked on page 0 and the
							// user swiped to page 1, it holds "A,C" and gets submitted.
							JSONObject jsonObject = uiList.getJSONObject(lastChildPagePos);
							String answer = jsonObject.getJSONObject("data").getJSONObject("question").getString("userAnswer");
							// 显示解析
							if (!TextUtils.isEmpty(answer)) {
								// showParse2ChildPage clears userAnswer in uiData, so a later idle
								// event will not submit that page again.
								showParse2ChildPage(activity.curPagePos, lastChildPagePos);
							}
						}
						break;
				}
			}
		});

		// Fixed fractions of screen height used as the material-area limits; the cast truncates,
		// so 1999 × 0.4 gives 799.
		screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
		screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
		screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);
		// 按钮划动监听
		buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));

		// Give the TabLayout the ViewPager
		material_tablayout.setupWithViewPager(material_viewpager);
		// Scrollable mode keeps tabs at their natural width when there are more labels than fit
		// across the screen.
		material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	/**
	 * Sets activity.btnNext's text and activity.nextType for the question now shown, but only when
	 * this page's first uiList entry has type 3; for any other type the button is left alone.
	 */
	private void refreshParentBottomButton() {
		// Copied into locals so the whole calculation uses one consistent pair of positions.
		int curPagePos = activity.curPagePos;
		int curChildPagerPos = this.curChildPagerPos;
		String data = activity.uiData.get(curPagePos);
		JSONObject jsonObject;
		// Local nextType is the type of the next parent page's first uiList entry; it stays 0 when
		// this is the last page or the next page does not parse. It is separate from
		// activity.nextType, which this method sets.
		int nextType = 0;
		// With five parent pages and curPagePos 4 there is no next page, so nextType stays 0 and
		// the last-page branch is taken.
		if (curPagePos < activity.uiData.size() - 1) {
			String dataPlus = activity.uiData.get(curPagePos + 1);
			jsonObject = JsonUtil.toJSONObject(dataPlus);
			if (jsonObject != null) {
				nextType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
			}
		}
		JSONArray uiList = JsonUtil.toJSONObject(data).getJSONArray("uiList");
		int type = uiList.getJSONObject(0).getIntValue("type");
		if (type == 3) {
			// The question shown is picked by the child pager position, not by the first entry
			// used for the type check above.
			JSONObject jsonObj = uiList.getJSONObject(curChildPagerPos);
			JSONObject question = jsonObj.getJSONObject("data").getJSONObject("question");
			String btnText;
			// On the last page the saved submit data decides: no stored answer gives "查看解析" with
			// activity.nextType 2; a stored answer gives activity.nextType 3 and a label from
			// lastQ2CalBtnText.
			if (nextType == 0) {
				// 如果是最后一个页面
				String id = question.getString("id");
				String submitData = activity.getSubmitData(id);
				// 取出答案
				String answer = JsonUtil.toJSONObject(submitData).getString("answer");
				if (TextUtils.isEmpty(answer)) {
					btnText = "查看解析";
					activity.nextType = 2;
				} else {
					activity.nextType = 3;
					btnText = activity.lastQ2CalBtnText(id, jsonObj, nextType);
				}

			} else {
				String t = question.getString("t");
				// A multiple-choice question with options ticked but not confirmed offers "选择完成"
				// with activity.nextType 1, the same pair setMultipleAnswer sets while options are
				// toggled.
				if ("multiple".equals(t)) {
					String userAnswer = question.getString("userAnswer");
					if (!TextUtils.isEmpty(userAnswer)) {
						activity.nextType = 1;
						btnText = "选择完成";
					} else {
						// Every other case takes both the label and activity.nextType from the
						// activity's nextType2Or3.
						btnText = activity.nextType2Or3(jsonObj, nextType);
					}
				} else {
					btnText = activity.nextType2Or3(jsonObj, nextType);
				}
			}
			activity.btnNext.setText(btnText);
		}
	}

	/**
	 * Builds at most one more child page: the first data index that has no view yet. With five
	 * questions and two views built, it builds index 2 and nothing else.
	 */
	private void loadNextPage() {
		int listChildViewCount = listChildView.size();
		int listChildDataCount = listChildData.size();
		// Once every question has a view, the adapter is not touched again.
		if (listChildViewCount < listChildDataCount) {
			int loadCount = 1;
			for (int i = 0; i < listChildDataCount; i++) {
				// 加载下一页
				if (i >= listChildViewCount && loadCount > 0) {
					loadCount--;
					// =============== 加载数据 ===============
					View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
					listChildView.add(child_view_item);
				}
			}
			// The adapter gets the whole enlarged list and is told to rebuild its page count.
			childPagerAdapter.setData(listChildView);
			childPagerAdapter.notifyDataSetChanged();
		}
	}

	// ============== 顶部 ViewPager ==============
	private List<TextView> textViewList;

	// ================= 子ViewPager ===============
	private List<String> listChildData;
	/**
	 * Built child page views, in the same order as listChildData; it only ever grows.
	 */
	private List<View> listChildView = new ArrayList<>();

	/**
	 * Parses the page JSON, fills listChildData, builds the material tabs when qdInfo is present,
	 * builds the first two child pages and attaches or refreshes the pager adapter.
	 */
	private void initData() {
		listChildData = new ArrayList<>();
		// mParam1 is parsed twice, once here for uiList and again for qdInfo below.
		uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
		// setAnswer compares against this count to decide whether a correct answer moves to the
		// next child page or to the next parent page.
		curChildPagerTotal = uiList.size();
		JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");

		for (int i = 0; i < uiList.size(); i++) {
			JSONObject jsonObj = uiList.getJSONObject(i);
			// 子ViewPager数据
			String childDataJson = jsonObj.toJSONString();
			listChildData.add(childDataJson);
		}

		// qdInfo is optional; without it the whole material area is hidden and only questions are
		// shown.
		if (qdInfo != null) {
			fl_material_container.setVisibility(View.VISIBLE);
			// Two parallel arrays built from qdInfo: index i holds the label of tab i and the body
			// text of its page.
			String[] tabTitles = new String[qdInfo.size()];
			String[] listData = new String[qdInfo.size()];
			for (int i = 0; i < qdInfo.size(); i++) {
				JSONObject jsonObject = qdInfo.getJSONObject(i);
				tabTitles[i] = jsonObject.getString("label");
				listData[i] = jsonObject.getString("text");
			}
			// ================= 添加 TabLayout ================
			List<View> listMaterialView = new ArrayList<>();
			for (int i = 0; i < listData.length; i++) {
				View view = View.inflate(activity, R.layout.fragment_exer_material, null);
				DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
				// Kept so refreshFontSize can resize the material text later.
				tvMaterialContentList.add(tvMaterialContent);

				// 内容、图片
				SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
				// builderText turns "[img=...]" markers in the text into inline image spans.
				tvMaterialContent.setContent(spannableStringBuilder);
				// 启动图片预览
				tvMaterialContent.setOnImageClickListener(new ImageClickListener());
				tvMaterialContent.setTextSize(sp30dynamic);

				listMaterialView.add(view);
			}
			ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
			material_viewpager.setAdapter(materialAdapter);
			// measure(0, 0) passes two UNSPECIFIED specs of size 0, so the pager measures its
			// content at natural size before the first real layout.
			material_viewpager.measure(0, 0);

			// One-shot listener: it removes itself first and then caps the container at 40% of
			// screen height. On a 2000 px screen, a first height of 1100 is cut to 800; dragging
			// can later raise it up to 1200.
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

			// 设置 Tab 字样
			textViewList = new ArrayList<>();
			// setupWithViewPager has already made one tab per adapter page, so getTabAt(i) exists
			// for every i in this loop.
			for (int i = 0; i < materialAdapter.getCount(); i++) {
				TextView textView = new TextView(activity);
				textView.setText(materialAdapter.getPageTitle(i));

				textView.setTextSize(SkbApp.style.fontsize(32, false));
				textView.setGravity(Gravity.CENTER);
				// Tab 0 starts selected, so its label starts in the theme colour and the others in
				// black1.
				if (i == 0) {
					textView.setTextColor(Style.themeA1);
				} else {
					textView.setTextColor(Style.black1);
				}
				textViewList.add(textView);
				material_tablayout.getTabAt(i).setCustomView(textView);
			}

			// 点击切换文字颜色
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

		// Only indexes 0 and 1 are built here, or just 0 for a single question; loadNextPage
		// builds the rest one at a time.
		for (int i = 0; i < listChildData.size(); i++) {
			// 只加载两页
			if (i < 2) {
				// 生成子页面
				View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
				listChildView.add(child_view_item);
			}
		}
		// 只加载2条
		if (childPagerAdapter == null) {
			childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
			vpChildContent.setAdapter(childPagerAdapter);
		} else {
			childPagerAdapter.setData(listChildView);
			childPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one child question page: it registers the holder, inflates the layout, looks up every
	 * view, styles them in initChildView and fills them in initChildData.
	 */
	private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
		// 对ViewHolder进行缓存
		childViewHolderList.add(childViewHolder);

		// Inflated with no parent; the pager adapter attaches the view when it instantiates the
		// page.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exer_doexercise, null);
		childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
		childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
		childViewHolder.ll_look_report = (LinearLayout) view.findViewById(R.id.ll_look_report);
		childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);
		// 标题、组、问题序号
		childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
		childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);
		childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);
		// 问题内容
		childViewHolder.tvQuestionContent = (DraweeTextView) view.findViewById(R.id.tv_question_content);
		// 即时/纠错模式
		childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
		// 问题类别
		childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
		// 收藏夹相关
		childViewHolder.tvConsolidate = (TextView) view.findViewById(R.id.tv_consolidate);
		childViewHolder.flConsolidate = (FrameLayout) view.findViewById(R.id.fl_consolidate);
		childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
		childViewHolder.flShare = (FrameLayout) view.findViewById(R.id.fl_share);
		childViewHolder.underline = view.findViewById(R.id.underline);
		childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
		childViewHolder.ivShare = (ImageView) view.findViewById(R.id.iv_share);
		// 选项组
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
		childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);// 不会
		childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
		childViewHolder.linearChoiceQuestion = (LinearLayout) view.findViewById(R.id.linear_choice_question);
		childViewHolder.trueOrFalseQuestions = (LinearLayout) view.findViewById(R.id.true_or_false_questions);
		childViewHolder.underline2 = view.findViewById(R.id.underline2);
		childViewHolder.underline3 = view.findViewById(R.id.underline3);
		childViewHolder.underline4 = view.findViewById(R.id.underline4);
		childViewHolder.underline5 = view.findViewById(R.id.underline5);
		childViewHolder.underline6 = view.findViewById(R.id.underline6);
		childViewHolder.underline7 = view.findViewById(R.id.underline7);
		// 答案区域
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
		// 底部
		childViewHolder.llBottomParse = (LinearLayout) view.findViewById(R.id.ll_bottom_parse);
		childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);
		childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
		childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);

		childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
		childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
		childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);

		childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
		childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
		childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
		childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

		// Styling comes before data, so data binding can still change visibility and colours
		// afterwards.
		initChildView(childViewHolder);

		// Only initChildData is timed; the elapsed milliseconds are written to the error log.
		startTime = System.currentTimeMillis();

		initChildData(childViewHolder, childViewData, pagerIndex);


		endTime = System.currentTimeMillis();
		LogUtil.e("3="+(endTime-startTime));
		return view;
	}

	/**
	 * Applies fixed sizes, colours, backgrounds and pressed selectors to one child page; it reads
	 * no question data.
	 */
	private void initChildView(ChildViewHolder childViewHolder) {
		// 针对大数据模式去掉顶部即时/纠错
		if (activity.exerDynamicInfoBean != null) {
			childViewHolder.llOrder.setVisibility(View.GONE);
		}
		// =============== 配置字体大小 ================
		// 标题、组、问题序号
		childViewHolder.tvParsemanTitle.setTextSize(sp24);
		childViewHolder.tvConsolidate.setTextSize(sp24);

		childViewHolder.tvGroup.setTextSize(sp28);
		childViewHolder.tvCurrentPos.setTextSize(sp28);
		childViewHolder.tvSumPos.setTextSize(sp28);
		childViewHolder.tvQuestionType.setTextSize(sp28);
		childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
		childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
		childViewHolder.tvParsemanName.setTextSize(sp28);
		// 选项、问题内容、解析内容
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

		// =============== 配置字体颜色 ================
		childViewHolder.tvGroup.setTextColor(Style.gray1);
		childViewHolder.tvCurrentPos.setTextColor(Style.green1);
		childViewHolder.tvSumPos.setTextColor(Style.gray1);
		childViewHolder.tvQuestionType.setTextColor(Style.gray1);
		childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
		childViewHolder.tvCorrectAnswerTitle.setTextColor(Style.gray1);
		childViewHolder.tvYourAnswerTitle.setTextColor(Style.gray1);
		childViewHolder.tvCorrectAnswer.setTextColor(Style.green1);
		childViewHolder.tvYourAnswer.setTextColor(Style.red1);
		childViewHolder.tvParsemanName.setTextColor(Style.gray1);
		childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
		childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
		childViewHolder.tvShoppingText.setTextColor(Style.gray1);
		childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
		// setFlags replaces the whole flag set, which clears anti-aliasing; the next line switches
		// it back on.
		childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);//抗锯齿

		// =============== 配置背景颜色 ================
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

		childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
		childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
		childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
		childViewHolder.llBottomNote.setBackgroundColor(Style.white1);
		childViewHolder.linearChoiceQuestion.setBackgroundColor(Style.white1);
		childViewHolder.llBottomParse.setBackgroundColor(Style.white1);
		childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);

		Drawable normal_img;
		Drawable pressed_img;
		// 配置选项背景
		normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
		pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
		childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
		childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

		// 重写LayoutManager的canScrollVertically()方法，禁止RecyclerView竖直滑动。
		childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
	}

	/**
	 * Timestamps around initChildData in genChildView, used only for the log line.
	 */
	private long startTime;
	private long endTime;

	/**
	 * Fills one child page from its JSON and the activity's saved submit data: titles, consolidate
	 * and favourite state, question text, options, replay of a saved answer, correct answer,
	 * parse, knowledge tags and notes.
	 */
	private void initChildData(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
		// Every chained getJSONObject assumes its key is present; a missing key returns null and
		// the next call throws a NullPointerException.
		JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
		// 组索引
		int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");
		// 序号索引
		int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
		// 问题
		JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
		// 组名
		String groupTitle = childViewDataJsonObj.getString("group_title");
		// 组类型
		String question_type = childViewDataJsonObj.getString("question_type");
		// 单个问题
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
		//===== 获取答案笔记数据
		String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("text_noselfnote");
		// 取出笔记数据，创建成实体类对象
		JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
		// The user's own note; its text is also passed to the click handler as the starting
		// content for the write-note screen.
		NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);
		//===== 获取页面自己提交的数据
		String submitData = activity.getSubmitData(exerQuestionsBean.id);
		JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
		// getIntValue gives 0 when wstatus is absent, and refreshConsolidateText hides the button
		// for 0.
		int wstatus = submitDataJsonObj.getIntValue("wstatus");
		boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");
		//===== 各种模块监听事件
		ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean,
				cur_group_index, cur_question_index, pagerIndex, noteSelfBean.c);
		childViewHolder.flFavorite.setOnClickListener(childPagerClick);
		childViewHolder.flShare.setOnClickListener(childPagerClick);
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
		//===== 标题部分
		childViewHolder.tvGroup.setText(groupTitle);
		// The index is zero-based and the expression is evaluated left to right, so index 4 gives
		// 4 + 1 = 5 and then the string "5".
		childViewHolder.tvCurrentPos.setText(cur_question_index+1+"");
		// The total is the size of the group's question list in the activity, shown as "/10" for
		// ten questions.
		childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
		childViewHolder.tvQuestionType.setText(question_type);
		//===== 巩固部分
		if (TextUtils.isEmpty(btn_consolidate_text1)) {
			btn_consolidate_text1 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");
		}
		if (TextUtils.isEmpty(btn_consolidate_text2)) {
			btn_consolidate_text2 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");
		}
		refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
		//===== 收藏部分
		refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
		//===== 图标
		CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
		CommonUtil.bindImgWithColor(activity.ShareIcon, Style.gray2, childViewHolder.ivShare);
		CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
		//=== 查看记录
		if (exerQuestionsBean.getReport() != null && exerQuestionsBean.getReport().size()>0 && (exerQuestionsBean.t.equals("single") ||exerQuestionsBean.t.equals("multiple") ||exerQuestionsBean.t.equals("judge")) ) {
			childViewHolder.ll_look_report.setVisibility(View.VISIBLE);
		}
		//===== 问题内容部分
		SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
		childViewHolder.tvQuestionContent.setContent(builder);
		childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

		//===== 选项部分
		initAnswerOptUI(exerQuestionsBean, childViewHolder);

		//===== 展示历史答案(加载解析过程)
		JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
		if (answerJsonObj != null) {
			String answer_a = answerJsonObj.getString("a");
			String answer_r = answerJsonObj.getString("r");
			showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean);
		}
		//===== 正确答案部分
		JSONObject answerareaJsonObj = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("answerarea");
		String answerarea_text1 = answerareaJsonObj.getString("text1");
		String answerarea_text2= answerareaJsonObj.getString("text2");
		childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
		childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);
		// Builds the correct-answer text from a.a: "t" shows the text of the first option, "?"
		// shows 不会, "f" shows 错, a multiple-choice "A,C" shows "A、C", and anything else is shown
		// as it is.
		String result = "";
		if("t".equals(exerQuestionsBean.a.a)){
			result = exerQuestionsBean.a.opt.get(0).c;
		}else if("?".equals(exerQuestionsBean.a.a)){
			result = "不会";
		}else if("f".equals(exerQuestionsBean.a.a)){
			result = "错";
		}else if("multiple".equals(exerQuestionsBean.t)){
			result = exerQuestionsBean.a.a.replace(",","、");
		}else {
			result =exerQuestionsBean.a.a;
		}
		childViewHolder.tvCorrectAnswer.setText(result);
		//===== 解析部分
		JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
		// Author details are optional; without parseman the avatar, name and title keep their
		// layout defaults.
		if (parsemanJsonObj != null) {
			String parseman_icon = parsemanJsonObj.getString("portrait");
			Glide.with(SkbApp.getmContext()).load(parseman_icon).transform(new GlideCircleTransform(getContext())).into(childViewHolder.ivParsemanHead);
			String parseman_name = parsemanJsonObj.getString("name");
			childViewHolder.tvParsemanName.setText(parseman_name);
			String parseman_title = parsemanJsonObj.getString("title");
			childViewHolder.tvParsemanTitle.setText(parseman_title);
		}
		childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);
		SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
		childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
		childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());
		childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
		childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);
		// 用户权限进行区分
		if (activity.isParsePermissions) {// 高权限
			childViewHolder.llShoppingLink.setVisibility(View.GONE);
			childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
		} else {// 低权限
			childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
			childViewHolder.tvParsemanContent.setVisibility(View.GONE);
		}


		//===== 知识点标签
		String subjectKey = Pdu.dp.get("p.user.setting.subject");
		JSONArray pointJsonArr = Pdu.dp.getJsonArray("p.point." + subjectKey);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("point", pointJsonArr);
		JSONObject jsonObject = new JSONObject(map);
		KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(jsonObject, KonwledgeModel.class);

		List<FeedbackBtnBean> qqbean = new ArrayList<>();
		// Each entry of po is matched by key against every point; tags follow po's order, and a
		// key matching several points adds one tag for each.
		for (String pointKey : exerQuestionsBean.po) {
			for (PointBean pointBean : konwledgeModel.point) {
				// 匹配知识点标签
				if (pointKey.equals(pointBean.key)) {
					FeedbackBtnBean data = new FeedbackBtnBean();
					data.type = "label";
					data.btn = pointBean.name;
					qqbean.add(data);
				}
			}
		}
		// The configured group button, when present, is added after all the knowledge-point tags.
		JSONObject qqdata = Pdu.dp.getJsonObject("u.exer_doexercise.data.config.qq_group");

		if (qqdata != null) {
			FeedbackBtnBean btnBeanList = JsonUtil.toJSONObject(qqdata, FeedbackBtnBean.class);
			qqbean.add(btnBeanList);
		}

		childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(qqbean));
		// A tap does something only on tags whose type contains "qq"; returning false lets the
		// layout go on with its own tag handling.
		childViewHolder.tflPointLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (qqbean.get(position).type.contains("qq")) {
					joinQQGroup(qqbean.get(position).data.androidkey);
				}

				return false;
			}
		});

		//===== 答案笔记部分
		String notearea_title= childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("title");
		childViewHolder.tvNoteTitle.setText(notearea_title);
		// Note adapters are kept in build order, matching the other per-page lists.
		ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity,exerQuestionsBean.id,noteAreaTextNoSelfNote);
		noteAdapterList.add(exerNoteAdapter);
		childViewHolder.ervNote.setAdapter(exerNoteAdapter);
		// ============== 笔记 =============
		JSONObject jsonObject1 = JsonUtil.toJSONObject(childViewData);
		JSONObject dataJsonObj = jsonObject1.getJSONObject("data");
		JSONObject noteJsonObj = dataJsonObj.getJSONObject("note");
		// 取出公开笔记列表
		List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);
		// 把个人笔记并入公开笔记集合顶部，区别是否为个人笔记
		noteSelfBean.isSelf = true;
		// Inserting at index 0 keeps the user's own note first.
		otherNoteBeanList.add(0, noteSelfBean);

		ArrayList<Object> arrAll = new ArrayList<>();
		for (int i = 0; i < otherNoteBeanList.size(); i++) {
			NoteBean noteBean = otherNoteBeanList.get(i);
			// 标记最后一个
			if (i == otherNoteBeanList.size() - 1) {
				noteBean.isEnd = true;
			}
			arrAll.add(noteBean);
		}
		// 加载更多的条目
		if (noteJsonObj.getBooleanValue("more")) {
			// The empty string is the row for loading more notes; the adapter sees it as an Object
			// rather than a NoteBean.
			arrAll.add("");
		}
		exerNoteAdapter.addAll(arrAll);
	}

	////===============QQ群=====================
	/**
	 * 调用手Q客户端，按群的 key 发起加群流程
	 */
	public boolean joinQQGroup(String key) {
		// The group key is appended to the end of a fixed URI, and the intent carries no action or
		// package, so the system picks the handler from the URI.
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		boolean flag = false;
		// Any exception from startActivity, such as having no app to handle the URI, shows an
		// alert and returns false.
		try {
			getContext().startActivity(intent);
			flag = true;
		} catch (Exception e) {
			Alert.open("未安装手Q或安装的版本不支持");
			flag = false;
		}
		return flag;
	}

	// ================== 将含图片标记的文本转换为富文本 ===============
	@NonNull
	private SpannableStringBuilder builderText(String content) {
		// Builds rich text from the pieces of trimTextContent. Text pieces are appended as they
		// are; each image piece becomes a five-character "[img]" placeholder covered by a
		// DraweeSpan that draws the image.
		List<String> list = trimTextContent(content);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// dp2px of 0 is 0, so images get no top margin.
		int topMargin = DensityUtil.dp2px(activity, 0);
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i);
			// 图片格式：[img=图片地址(宽,高)]
			if (str.startsWith("[img")) {
				// The span starts where the placeholder starts and ends where it ends, covering
				// exactly the five placeholder characters.
				int start = builder.length();

				builder.append("[img]");

				// Drops the leading "[img=" (five characters) and the trailing "]":
				// "[img=u(300,200)]" gives "u(300,200)".
				String imgUrl = str.substring(5, str.length() - 1);
				// 匹配获取宽度和高度 值 (100,100)
				String width_height = "(100,100)";
				Pattern pattern = Pattern.compile("\\(\\d+,\\d+\\)");
				Matcher matcher = pattern.matcher(imgUrl);
				// The first "(digits,digits)" found sets the size; without one the size stays
				// (100,100).
				if (matcher.find()) {
					width_height = matcher.group();
				}
				// 去掉原始字符串内容最后的宽度和高度的定义
				imgUrl = imgUrl.replace(width_height, "");

				// "(300,200)" gives width 300, height 200 and ratio 1.5.
				String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
				int width = Integer.parseInt(w_h[0]);
				int height = Integer.parseInt(w_h[1]);
				float ratio = (float) width * 1.0f / height;
				int imageWidth;
				// Images are drawn at twice their stated width, capped at the padded screen width.
				// 300 → 600, which is under 1008, so the height is 600 / 1.5 = 400. A width of 800
				// → 1600, so it is capped at 1008 and the height is 672.
				if (width * 2 < screentWidthNoPadding) {
					imageWidth = width * 2;
				} else {
					imageWidth = screentWidthNoPadding;
				}
				int newHeight = (int) (imageWidth / ratio);
				// =============== 重绘图片 ===============
				DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true).setLayout(imageWidth, newHeight).setMargin(0, topMargin, 0).build();
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the placeholder out of the
				// span.
				builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.append(str);
			}
		}
		return builder;
	}

	/**
	 * Splits content into text pieces and "[img=...]" markers in their original order, adding line
	 * breaks so each image sits on its own line.
	 */
	private List<String> trimTextContent(String content) {
		List<String> resultList = new ArrayList<>();
		List<String> picList = new ArrayList<>();
		// 图片格式：[img=图片地址(宽,高)]
		String regex = "\\[img=..*?\\]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			picList.add(matcher.group());
		}
		// Splitting on the same regex leaves the text between markers, so split[i] is the text
		// before picList.get(i).
		String[] split = content.split(regex);
		for (int i = 0; i < split.length; i++) {
			String text = split[i];
			// 前后添加换行
			if (!TextUtils.isEmpty(text)) {
				int startChar = text.charAt(0);
				if (i > 0 && startChar != '\n') {
					text = '\n' + text;
				}
				int endChar = text.charAt(text.length() - 1);
				if (i < split.length - 1 && endChar != '\n') {
					text = text + '\n';
				}
			}
			resultList.add(text);
			// Each text piece is followed by the marker with the same index, if there is one.
			if (picList.size() > 0 && picList.size() > i) {
				resultList.add(picList.get(i));
			}
		}

		// Split drops trailing empty pieces, so images after the last text piece have none: all of
		// them for content made only of images ("[img=u][img=v]" gives length 0). They are
		// appended here alone, in their original order.
		if (picList.size() > split.length) {
			for (int i = split.length; i < picList.size(); i++) {
				resultList.add(picList.get(i));
			}
		}
		return resultList;
	}

	/**
	 * wstatus 1 shows label text1 in gray2, wstatus 3 shows label text2 in green1, and any other
	 * value hides the button. Taps toggle between 1 and 3.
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

	// 初始化选项
	private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder viewHolder) {
		// Option keys A to G use image indexes 0 to 6, and t and f use 7 and 8; keys outside this
		// set are skipped, and rows without a matching option are not touched.
		for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
			ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
			switch (optBean.k) {
				case "A":
					// Multiple-choice questions get the square default icons and all others the
					// plain default icons; both sets are indexed in the same way.
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerA.setImageResource(image_duoxuan_default[0]);
					} else {
						viewHolder.answerA.setImageResource(image_default[0]);
					}
					viewHolder.answerTextA.setText(optBean.c);
					viewHolder.linearAnswerA.setVisibility(View.VISIBLE);
					break;
				case "B":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerB.setImageResource(image_duoxuan_default[1]);
					} else {
						viewHolder.answerB.setImageResource(image_default[1]);
					}
					viewHolder.answerTextB.setText(optBean.c);
					viewHolder.linearAnswerB.setVisibility(View.VISIBLE);
					break;
				case "C":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerC.setImageResource(image_duoxuan_default[2]);
					} else {
						viewHolder.answerC.setImageResource(image_default[2]);
					}
					viewHolder.answerTextC.setText(optBean.c);
					viewHolder.linearAnswerC.setVisibility(View.VISIBLE);
					break;
				case "D":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerD.setImageResource(image_duoxuan_default[3]);
					} else {
						viewHolder.answerD.setImageResource(image_default[3]);
					}
					viewHolder.answerTextD.setText(optBean.c);
					viewHolder.linearAnswerD.setVisibility(View.VISIBLE);
					break;
				case "E":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerE.setImageResource(image_duoxuan_default[4]);
					} else {
						viewHolder.answerE.setImageResource(image_default[4]);
					}
					viewHolder.answerTextE.setText(optBean.c);
					viewHolder.linearAnswerE.setVisibility(View.VISIBLE);
					break;
				case "F":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerF.setImageResource(image_duoxuan_default[5]);
					} else {
						viewHolder.answerF.setImageResource(image_default[5]);
					}
					viewHolder.answerTextF.setText(optBean.c);
					viewHolder.linearAnswerF.setVisibility(View.VISIBLE);
					break;
				case "G":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerG.setImageResource(image_duoxuan_default[6]);
					} else {
						viewHolder.answerG.setImageResource(image_default[6]);
					}
					viewHolder.answerTextG.setText(optBean.c);
					viewHolder.linearAnswerG.setVisibility(View.VISIBLE);
					break;
				case "t":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
					} else {
						viewHolder.answerTrue.setImageResource(image_default[7]);
					}
					viewHolder.answerTextTrue.setText(optBean.c);
					viewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
					break;
				case "f":
					if ("multiple".equals(exerQuestionsBean.t)) {
						viewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
					} else {
						viewHolder.answerFalse.setImageResource(image_default[8]);
					}
					viewHolder.answerTextFalse.setText(optBean.c);
					viewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 打开纠错页面
	 *
	 * @param qId 题目id
	 */
	private void openErrorCorrectionActivity(String qId) {
		// Passes the unit, the question id and the activity's correction data to the error-report
		// screen.
		Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
		writeNoteIntent.putExtra("unit", activity.unit);
		writeNoteIntent.putExtra("qId", qId);
		writeNoteIntent.putExtra("correction", activity.correctionData);
		activity.startActivity(writeNoteIntent);
	}

	/**
	 * 打开写笔记浮层
	 *
	 * @param qId         题目id
	 * @param noteContent 笔记内容，为空代表需要新增笔记，否则代表编辑已有笔记
	 */
	private void openWriteNoteActivity(String qId, String noteContent) {
		// The screen is started from the activity with request code 7, so the activity, not this
		// fragment, receives the result.
		Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
		writeNoteIntent.putExtra("unit", activity.unit);
		writeNoteIntent.putExtra("qId", qId);
		writeNoteIntent.putExtra("noteContent", noteContent);
		activity.startActivityForResult(writeNoteIntent, 7);
	}

	/**
	 * No-op: this page's data come from the arguments and are bound in startBindData.
	 */
	@Override
	public void fetchData() {

	}

	/**
	 * 监听图片
	 */
	private class ImageClickListener implements DraweeTextView.ImageClickListener {
		@Override
		public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
			// Only the tapped image's URL is passed to the preview screen.
			Intent intent = new Intent(activity, BigImagePreviewActivity.class);
			intent.putExtra("imageUrl", imageUrl);
			startActivity(intent);
		}
	}

	private void changeFavoriteIcon(boolean isFavorite, String id) {
		// Stores the favourite flag for the question with no answer object and wstatus 0.
		activity.setSubmitData(id, null, isFavorite, 0);
	}

	/**
	 * The icon changes only once Glide finishes loading the bitmap; it is then tinted yellow1 when
	 * favourited and gray2 otherwise.
	 */
	private void refreshFavoriteImg(boolean isFavorite, ImageView ivFavorite) {
		// true -> 已收藏
		// 灰色、黄色书签
		String icon_url = isFavorite ? favoriteActiveUrl : favoriteUrl;
		Glide.with(SkbApp.getmContext()).load(icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				// 黄色、灰色
				Drawable drawable = DrawableUtil.bitmap2drawable(resource);
				// isFavorite is a parameter captured by the callback, so the tint matches the URL
				// chosen for the same call.
				Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
				ivFavorite.setImageDrawable(tint_drawable);
			}
		});
	}

	private void changeWstatus(int wstatus, String id, boolean isfavorite) {
		// Stores the new wstatus together with the current favourite flag, so the flag is written
		// along with it.
		activity.setSubmitData(id, null, isfavorite, wstatus);
	}

	/**
	 * Click handler for one child page, shared by its favourite, consolidate, share, option,
	 * report, note, purchase and report-log views; it keeps per-page state between taps.
	 */
	public class ChildPagerClick implements View.OnClickListener {
		private ChildViewHolder childViewHolder;
		/**
		 * Changed in place by the consolidate toggle; the saved submit data are not read again
		 * after construction.
		 */
		private int wstatus;
		/**
		 * Changed in place by the favourite toggle, and passed on to every save so the flag stays
		 * as the user last set it.
		 */
		private boolean isFavorite;
		private ExerQuestionsBean exerQuestionsBean;
		private int cur_group_index;
		private int cur_question_index;
		/**
		 * Page index used to pick this page's list from multipleAnswerListOfList.
		 */
		private int pagerIndex;
		private String noteContent;

		public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean,
							   int cur_group_index, int cur_question_index, int pagerIndex, String noteContent) {
			this.childViewHolder = childViewHolder;
			this.wstatus = wstatus;
			this.isFavorite = isFavorite;
			this.exerQuestionsBean = exerQuestionsBean;
			this.cur_group_index = cur_group_index;
			this.cur_question_index = cur_question_index;
			this.pagerIndex = pagerIndex;
			this.noteContent = noteContent;
			// One list is added per listener, and genChildView makes one listener per page, so
			// list index and pagerIndex match.
			List<String> multipleAnswerList = new ArrayList<String>();
			multipleAnswerListOfList.add(multipleAnswerList);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fl_favorite:// 收藏
					// The icon changes first and the new state is stored next.
					isFavorite = isFavorite ? false : true;
					refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
					changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
					break;
				case R.id.fl_consolidate:// 巩固
					// Only 1 and 3 swap; for any other value wstatus stays as it is but is still
					// redrawn and stored.
					if (wstatus == 1) {
						wstatus = 3;
					} else if (wstatus == 3) {
						wstatus = 1;
					}
					refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
					changeWstatus(wstatus, exerQuestionsBean.id,isFavorite);
					break;
				case R.id.fl_share:// 分享
					startShare(exerQuestionsBean.id);
					break;
				case R.id.linear_answer_a:
					// Multiple-choice taps only toggle the pick; each letter passes its image
					// index, 0 for A up to 6 for G.
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("A", 0, childViewHolder.answerA, pagerIndex);
					} else {
						setAnswer("A", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				case R.id.linear_answer_b:
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("B", 1, childViewHolder.answerB, pagerIndex);
					} else {
						setAnswer("B", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				case R.id.linear_answer_c:
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("C", 2, childViewHolder.answerC, pagerIndex);
					} else {
						setAnswer("C", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				case R.id.linear_answer_d:
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("D", 3, childViewHolder.answerD, pagerIndex);
					} else {
						setAnswer("D", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				case R.id.linear_answer_e:
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("E", 4, childViewHolder.answerE, pagerIndex);
					} else {
						setAnswer("E", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				case R.id.linear_answer_f:
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("F", 5, childViewHolder.answerF, pagerIndex);
					} else {
						setAnswer("F", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				case R.id.linear_answer_g:
					if ("multiple".equals(exerQuestionsBean.t)) {
						setMultipleAnswer("G", 6, childViewHolder.answerG, pagerIndex);
					} else {
						setAnswer("G", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					}
					break;
				// True, false and "don't know" are always answered at once through setAnswer,
				// whatever the question type.
				case R.id.linear_answer_true:// 正确
					setAnswer("t", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					break;
				case R.id.linear_answer_false:// 错误
					setAnswer("f", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					break;
				case R.id.linear_answer_no:// 不会
					setAnswer("?", childViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
					break;
				case R.id.iv_question:// 报错
					openErrorCorrectionActivity(exerQuestionsBean.id);
					break;
				case R.id.iv_write_note:// 写笔记
					openWriteNoteActivity(exerQuestionsBean.id, noteContent);
					break;
				case R.id.tv_shopping_button://购买
					// With no cmd_click configured, the tap does nothing; otherwise its parameters
					// are packed into click-event JSON and run as a command of cmdType.
					ExerCommonBean.ParseBean.CmdClickBean cmd_click = activity.exerCommonBean.parse.cmd_click;
					if (cmd_click != null) {
						String cmdType = cmd_click.cmdType;
						String unitKey = cmd_click.param.unitKey;
						String action = cmd_click.param.action;
						Object options = cmd_click.param.options;
						String param = CommonUtil.genClickEventJson(unitKey, options,  action);
						Pdu.cmd.run(activity, cmdType, param);
					}
					break;
				case R.id.ll_look_report://查看记录
					// The question bean goes in as an extra, so ExerQuestionsBean has to be
					// Serializable or Parcelable for putExtra to accept it.
					Intent intent = new Intent(getActivity(), LookReportActivity.class);
					intent.putExtra("unit", activity.unit);
					intent.putExtra("data", exerQuestionsBean);
					startActivity(intent);
					break;
			}
		}
	}

	/**
	 * Toggles one option in this page's pending multiple-choice list, swaps its icon, updates the
	 * bottom button and writes the picks, comma-joined in tap order, into uiData as userAnswer.
	 */
	private void setMultipleAnswer(String opt, int imgIndex, ImageView imageView, int pagerIndex) {
		List<String> multipleAnswerList = multipleAnswerListOfList.get(pagerIndex);
		// Tapping A and then C gives [A, C]; tapping A again gives [C], and the icon goes back to
		// the default.
		if (multipleAnswerList.contains(opt)) {
			multipleAnswerList.remove(opt);
			imageView.setImageResource(image_duoxuan_default[imgIndex]);
		} else {
			multipleAnswerList.add(opt);
			imageView.setImageResource(image_duoxuan_true[imgIndex]);
		}

		// An empty list offers "查看解析" (nextType 2); any pick offers "选择完成" (nextType 1), matching
		// refreshParentBottomButton.
		if (multipleAnswerList.size() == 0) {
			activity.btnNext.setText("查看解析");
			activity.nextType = 2;
		} else {
			activity.btnNext.setText("选择完成");
			activity.nextType = 1;
		}

		// ==============================================
		//      设置临时用户答案，切换分页用
		// ==============================================
		String uiDataStr = activity.uiData.get(activity.curPagePos);
		JSONObject jsonObject = JsonUtil.toJSONObject(uiDataStr);
		JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(pagerIndex);

		StringBuilder sb = new StringBuilder();
		// [C, A] gives "C,A"; the letters are sorted only when the answer is submitted.
		for (int i = 0; i < multipleAnswerList.size(); i++) {
			String answerOpt = multipleAnswerList.get(i);
			if (i == multipleAnswerList.size() - 1) {
				sb.append(answerOpt);
			} else {
				sb.append(answerOpt).append(",");
			}
		}
		curDataJsonObj.getJSONObject("data").getJSONObject("question").put("userAnswer", sb.toString());
		// 重新设置进去
		activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
	}

	/**
	 * Sorts a submitted answer into "?", an exact match with a.a (counted as correct) or anything
	 * else (wrong), updates the activity's status data, stores the result, and then moves the
	 * pager or sets the bottom button.
	 */
	private void setAnswer(String userSelectOpt, ChildViewHolder childViewHolder, int cur_group_index,
						   int cur_question_index, ExerQuestionsBean exerQuestionsBean, boolean isFavorite) {
		// "Don't know" is stored as status 2 with result 0, like a wrong answer.
		if ("?".equals(userSelectOpt)) {
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
			saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);
			String data2 = activity.uiData.get(activity.curPagePos);
			// The question for the button label is taken at curChildPagerPos, not from the holder
			// passed in.
			JSONObject jsonObj = JsonUtil.toJSONObject(data2).getJSONArray("uiList").getJSONObject(curChildPagerPos);

			// ============== 判断下一页类型 =============
			int nextType = 0;
			// The next page's type is found the same way as in refreshParentBottomButton: 0 when
			// there is no next page.
			if (activity.curPagePos < activity.uiData.size() - 1) {
				String dataPlus = activity.uiData.get(activity.curPagePos + 1);
				JSONObject jsonObject = JsonUtil.toJSONObject(dataPlus);
				if (jsonObject != null) {
					nextType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
				}
			}

			String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, jsonObj, nextType);
			activity.btnNext.setText(btnText);
			activity.nextType = 3;
			// =========================================

		} else if (userSelectOpt.equals(exerQuestionsBean.a.a)) {// 对
			// 判断是否滑动到子ViewPager最后一个
			if (curChildPagerTotal - 1 > curChildPagerPos) {
				vpChildContent.setCurrentItem(curChildPagerPos + 1);
			} else {
				// ========================================
				// 大数据模式下，已到最后一页的最后一题时，不再翻页，直接触发下一步
				// =========================================
				int currentItem = activity.vpContent.getCurrentItem();
				int count = activity.vpContent.getAdapter().getCount();
				// 用 vpContent 当前页与 vpContent 总个数做比较,
				if (activity.exerDynamicInfoBean != null && currentItem == count - 1) {
					activity.btnNextEvent(curChildPagerPos);
					String data2 = activity.uiData.get(activity.curPagePos);
					JSONObject jsonObj = JsonUtil.toJSONObject(data2).getJSONArray("uiList").getJSONObject(curChildPagerPos);

					// ============== 判断下一页类型 =============
					int nextType = 0;
					if (activity.curPagePos < activity.uiData.size() - 1) {
						String dataPlus = activity.uiData.get(activity.curPagePos + 1);
						JSONObject jsonObject = JsonUtil.toJSONObject(dataPlus);
						if (jsonObject != null) {
							nextType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
						}
					}

					String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, jsonObj, nextType);

					activity.btnNext.setText(btnText);
					activity.nextType = 3;

				} else {
					// Otherwise a correct answer on the last question moves the parent pager one
					// page forward.
					activity.vpContent.setCurrentItem(currentItem + 1);
				}
			}
			// The save below uses the holder and bean passed in, so it still reaches the answered
			// question after the pager has moved.
			activity.questionsData.get(cur_group_index).answerCorrectNum++;
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
			saveAnswerAndShowParse(userSelectOpt, 1, childViewHolder, exerQuestionsBean, isFavorite);
		} else {// 错
			// Wrong answers stay on the page so the parse can be read, and the button label comes
			// from lastQ2CalBtnText.
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
			saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);
			String data2 = activity.uiData.get(activity.curPagePos);
			JSONObject jsonObj = JsonUtil.toJSONObject(data2).getJSONArray("uiList").getJSONObject(curChildPagerPos);

			// ============== 判断下一页类型 =============
			int nextType = 0;
			if (activity.curPagePos < activity.uiData.size() - 1) {
				String dataPlus = activity.uiData.get(activity.curPagePos + 1);
				JSONObject jsonObject = JsonUtil.toJSONObject(dataPlus);
				if (jsonObject != null) {
					nextType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
				}
			}

			String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, jsonObj, nextType);
			activity.btnNext.setText(btnText);
			activity.nextType = 3;
			// =========================================
		}
	}


	private void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean) {
		// "t" shows the text of the option keyed t (the last one if there are several), "f" shows
		// 错, "?" shows 不会, and any other value has its commas turned into 、, so "A,C" shows as
		// "A、C".
		if ("t".equals(userSelectOpt)) {
			for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
				if ("t".equals(optBean.k)) {
					tvYourAnswer.setText(optBean.c);
				}
			}
		} else if ("f".equals(userSelectOpt)) {
			tvYourAnswer.setText("错");
		} else if ("?".equals(userSelectOpt)) {
			tvYourAnswer.setText("不会");
		} else {
			tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
		}
	}

	/**
	 * 展示解析并保存答案
	 */
	private void saveAnswerAndShowParse(String userSelectOpt, int result, ChildViewHolder childViewHolder,
										ExerQuestionsBean exerQuestionsBean, boolean isFavorite) {
		// result 表示正确或错误状态 0-错，1-对
		showParse(userSelectOpt, result, childViewHolder, exerQuestionsBean);

		// Stored as {"a": answer, "r": 0 or 1}, the same shape initChildData reads back to replay
		// the parse.
		Map<String, Object> mapV = new HashMap<>();
		mapV.put("a", userSelectOpt);
		mapV.put("r", result);

		activity.setSubmitData(exerQuestionsBean.id, new JSONObject(mapV), isFavorite, 0);
	}

	// ==================选项图标========================
	private int[] image_default = {
			R.drawable.answer_a,
			R.drawable.answer_b,
			R.drawable.answer_c,
			R.drawable.answer_d,
			R.drawable.answer_e,
			R.drawable.answer_f,
			R.drawable.answer_g,
			R.drawable.npd_1,//判断题
			R.drawable.npd_2};
	/**
	 * All nine-entry icon arrays share one index layout: 0 to 6 for A to G, 7 for t and 8 for f.
	 */
	private int[] image_true = {
			R.drawable.r_1,
			R.drawable.r_2,
			R.drawable.r_3,
			R.drawable.r_4,
			R.drawable.r_5,
			R.drawable.r_6,
			R.drawable.r_7,
			R.drawable.rpd_1,
			R.drawable.rpd_2};
	private int[] image_false = {
			R.drawable.w_1,
			R.drawable.w_2,
			R.drawable.w_3,
			R.drawable.w_4,
			R.drawable.w_5,
			R.drawable.w_6,
			R.drawable.w_7,
			R.drawable.wpd_1,
			R.drawable.wpd_2,};

	/**
	 * Multiple-choice icon for an option the user picked that is not in the answer list.
	 */
	private int[] image_duoxuan_false = {
			R.drawable.dc_1,
			R.drawable.dc_2,
			R.drawable.dc_3,
			R.drawable.dc_4,
			R.drawable.dc_5,
			R.drawable.dc_6,
			R.drawable.dc_7,
			R.drawable.wpd_1,
			R.drawable.wpd_2,
	};
	/**
	 * Multiple-choice icon for an option the user picked that is also in the answer list.
	 */
	private int[] image_duoxuan_tAndf = {
			R.drawable.ddc_1,
			R.drawable.ddc_2,
			R.drawable.ddc_3,
			R.drawable.ddc_4,
			R.drawable.ddc_5,
			R.drawable.ddc_6,
			R.drawable.ddc_7,
			R.drawable.rpd_1,
			R.drawable.rpd_2,
	};
	/**
	 * Multiple-choice icon for an option that is checked or part of the answer.
	 */
	private int[] image_duoxuan_true = {
			R.drawable.dr_1,
			R.drawable.dr_2,
			R.drawable.dr_3,
			R.drawable.dr_4,
			R.drawable.dr_5,
			R.drawable.dr_6,
			R.drawable.dr_7,
			R.drawable.rpd_1,
			R.drawable.rpd_2,
	};
	/**
	 * Unpicked multiple-choice icons; setMultipleAnswer and initAnswerOptUI start every option
	 * with these.
	 */
	private int[] image_duoxuan_default = {
			R.drawable.dn_1,
			R.drawable.dn_2,
			R.drawable.dn_3,
			R.drawable.dn_4,
			R.drawable.dn_5,
			R.drawable.dn_6,
			R.drawable.dn_7,
			R.drawable.npd_1,
			R.drawable.npd_2,
	};

	//回看的解析
	public void showParse(String userSelectOpt, int result, ChildViewHolder childViewHolder,
						  ExerQuestionsBean exerQuestionsBean) {
		// Locks the options, shows the parse and note sections, marks the options in a.a, and on a
		// wrong result also marks the user's own picks.
		setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean);
		// 禁止再次作答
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
		// 显示解析
		childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
		childViewHolder.llBottomNote.setVisibility(View.VISIBLE);
		// 灰色可以用，红色（用户选对、选错）、绿色（标准答案）
		if (exerQuestionsBean != null) {
			if ("multiple".equals(exerQuestionsBean.t)) {// 多选
				// 把所有可能题目答案的标准答案显示出来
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
				String a = exerQuestionsBean.a.a;
				switch (a) {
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
			// 把所有可能题目答案的错误答案显示出来
			if (result == 0) {
				if ("multiple".equals(exerQuestionsBean.t)) {
					String[] split = exerQuestionsBean.a.a.split(",");
					// Multiple-choice picks come from the list collected by taps, found through
					// the holder's position. When a saved answer is replayed during page build,
					// that list is still empty, so only the answer options are marked.
					List<String> multipleAnswerList = multipleAnswerListOfList.get(childViewHolderList.indexOf(childViewHolder));
					for (int i = 0; i < multipleAnswerList.size(); i++) {
						String userAnswer = multipleAnswerList.get(i);
						boolean isCorrect = false;
						for (int j = 0; j < split.length; j++) {
							if (userAnswer.equals(split[j])) {
								isCorrect = true;
							}
						}
						// With answer A,C and picks A,B: A gets the picked-and-correct icon, B
						// gets the wrong icon, and C keeps the checked icon set above.
						switch (userAnswer) {
							case "A":
								childViewHolder.answerA.setImageResource(isCorrect ?
										image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
								break;
							case "B":
								childViewHolder.answerB.setImageResource(isCorrect ?
										image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
								break;
							case "C":
								childViewHolder.answerC.setImageResource(isCorrect ?
										image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
								break;
							case "D":
								childViewHolder.answerD.setImageResource(isCorrect ?
										image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
								break;
							case "E":
								childViewHolder.answerE.setImageResource(isCorrect ?
										image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
								break;
							case "F":
								childViewHolder.answerF.setImageResource(isCorrect ?
										image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
								break;
							case "G":
								childViewHolder.answerG.setImageResource(isCorrect ?
										image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
								break;
							case "t":
								childViewHolder.answerTrue.setImageResource(isCorrect ?
										image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
								break;
							case "f":
								childViewHolder.answerFalse.setImageResource(isCorrect ?
										image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
								break;
						}
					}
				} else {
					// A wrong single answer marks the chosen option with the wrong icon; "?"
					// matches no case, so nothing is marked.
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

	// 查看当前题目解析（按“不会”处理）
	public void checkParse() {
		// Treats the current question as "don't know" and submits it through setAnswer; the
		// current page has always been built, so both lists have this index.
		ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
		String childPagerCurData = listChildData.get(curChildPagerPos);
		JSONObject dataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
		int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
		int cur_question_index = dataJsonObj.getIntValue("cur_question_index");
		String exerid = JsonUtil.getJsonData(dataJsonObj, "question.id");
		LogUtil.e(" exerid " + exerid);
		// The favourite flag comes from the activity by question id, because this path has no
		// click handler holding it.
		boolean isFavorite = activity.setIsfavorite(exerid);
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(dataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
		setAnswer("?", curChildViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
	}

	// 多选题选择完成，提交当前页的答案
	public void choose2complete() {
		// Submits the pending multiple-choice answer of the current child page: it reads
		// userAnswer from uiData, sorts it, clears it and passes it to setAnswer.
		String uiDataStr = activity.uiData.get(activity.curPagePos);
		JSONObject jsonObject = JsonUtil.toJSONObject(uiDataStr);
		JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos)
				.getJSONObject("data").getJSONObject("question");
		String userAnswer = questionJsonObj.getString("userAnswer");
		// 答案排序后用逗号拼接
		String[] split = userAnswer.split(",");
		// Sorting puts the picks in the same form as a.a: "C,A" becomes "A,C". Capital letters
		// sort before lower-case t and f.
		Arrays.sort(split);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < split.length; i++) {
			if (i == split.length - 1) {
				sb.append(split[i]);
			} else {
				sb.append(split[i]).append(",");
			}
		}
		// 清空临时用户答案
		questionJsonObj.put("userAnswer", "");
		activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());

		ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
		String childPagerCurData = listChildData.get(curChildPagerPos);
		JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
		int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
		int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
		boolean isFavorite = activity.setIsfavorite(questionDataJsonObj.getJSONObject("question").getString("id"));
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
		// A correct answer here can move the child or parent pager, just as a single-choice tap
		// does.
		setAnswer(sb.toString(), curChildViewHolder, cur_group_index, cur_question_index, exerQuestionsBean, isFavorite);
	}

	// 翻页后提交指定子页面的多选答案并显示解析
	public void showParse2ChildPage(int parentPagerPos, int childPagerPos) {
		// Submits the pending multiple-choice answer of a given page without moving any pager or
		// changing the button; the page-idle handler calls it for the page just left.
		String uiDataStr = activity.uiData.get(parentPagerPos);
		JSONObject jsonObject = JsonUtil.toJSONObject(uiDataStr);
		JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(childPagerPos)
				.getJSONObject("data").getJSONObject("question");
		String userAnswer = questionJsonObj.getString("userAnswer");
		// 答案排序后用逗号拼接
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
		// 清空临时用户答案
		questionJsonObj.put("userAnswer", "");
		// Cleared and written back so that later idle events do not submit this page again.
		activity.uiData.set(parentPagerPos, jsonObject.toJSONString());
		String userSelectOpt = sb.toString();

		// The page at childPagerPos has been on screen, so its holder and data exist at that
		// index.
		ChildViewHolder curChildViewHolder = childViewHolderList.get(childPagerPos);
		String childPagerCurData = listChildData.get(childPagerPos);
		JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
		int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
		int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
		boolean isFavorite = activity.setIsfavorite(questionDataJsonObj.getJSONObject("question").getString("id"));
		ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
		// A sorted exact match counts as correct and adds to the group's correct count; anything
		// else gets status 2.
		if (userSelectOpt.equals(exerQuestionsBean.a.a)) {// 对
			activity.questionsData.get(cur_group_index).answerCorrectNum++;
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
			saveAnswerAndShowParse(userSelectOpt, 1, curChildViewHolder, exerQuestionsBean, isFavorite);
		} else {// 错
			activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
			saveAnswerAndShowParse(userSelectOpt, 0, curChildViewHolder, exerQuestionsBean, isFavorite);
			// 按该子页面的用户选择标出对错
			String[] correctSplit = exerQuestionsBean.a.a.split(",");
			List<String> multipleAnswerList = multipleAnswerListOfList.get(childPagerPos);
			for (int i = 0; i < multipleAnswerList.size(); i++) {
				String userAnswers = multipleAnswerList.get(i);
				boolean isCorrect = false;
				for (int j = 0; j < correctSplit.length; j++) {
					if (userAnswers.equals(correctSplit[j])) {
						isCorrect = true;
					}
				}
				switch (userAnswers) {
					case "A":
						curChildViewHolder.answerA.setImageResource(isCorrect ?
								image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
						break;
					case "B":
						curChildViewHolder.answerB.setImageResource(isCorrect ?
								image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
						break;
					case "C":
						curChildViewHolder.answerC.setImageResource(isCorrect ?
								image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
						break;
					case "D":
						curChildViewHolder.answerD.setImageResource(isCorrect ?
								image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
						break;
					case "E":
						curChildViewHolder.answerE.setImageResource(isCorrect ?
								image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
						break;
					case "F":
						curChildViewHolder.answerF.setImageResource(isCorrect ?
								image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
						break;
					case "G":
						curChildViewHolder.answerG.setImageResource(isCorrect ?
								image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
						break;
					case "t":
						curChildViewHolder.answerTrue.setImageResource(isCorrect ?
								image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
						break;
					case "f":
						curChildViewHolder.answerFalse.setImageResource(isCorrect ?
								image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
						break;
				}
			}
		}
	}

	// 按当前设置刷新素材、题目、选项的字体大小
	public void refreshFontSize() {
		// Does nothing before the first child page exists. It reloads the dynamic sizes, so pages
		// built later also use them, and applies them to the material text and every built page.
		if (activity != null && childViewHolderList.size() > 0) {
			sp30dynamic = activity.sp30dynamic;
			sp28dynamic = activity.sp28dynamic;
			for (int i = 0; i < tvMaterialContentList.size(); i++) {
				tvMaterialContentList.get(i).setTextSize(sp30dynamic);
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

	// 打开分享组件
	private void startShare(String qid) {
		// Without share_question config nothing happens. The share link names the question qid.
		JSONObject share_question = Pdu.dp.getJsonObject("c.other.share_config.share_question");
		// The fields title, content, img and url are read from the config; a missing field becomes
		// null in the options.
		if (share_question != null) {
			String title = share_question.getString("title");
			// Runs an openWidget command for the share_page widget; shareUrl comes from
			// activity.spellShareUrl with the configured url and the question id.
			String cmdType = "openWidget";
			JSONObject options = new JSONObject();
			options.put("title", title);
			options.put("description", share_question.getString("content"));
			options.put("thumbUrl", share_question.getString("img"));
			options.put("shareUrl", activity.spellShareUrl(share_question.getString("url"), qid));
			JSONObject js = new JSONObject();
			js.put("widget", "share_page");
			js.put("options", options);
			Pdu.cmd.run(activity, cmdType, js.toJSONString());
		}
	}

	/**
	 * 知识点标签及QQ群按钮
	 */
	public class PointLabelAdapter extends TagAdapter<FeedbackBtnBean> {
		/**
		 * Wraps the list built in initChildData: knowledge-point labels first, then the optional
		 * group button.
		 */
		public PointLabelAdapter(List<FeedbackBtnBean> datas) {
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position, FeedbackBtnBean s) {
			// A new TextView is made for every tag; nothing is reused.
			TextView tv = new TextView(activity);
			tv.setTextSize(SkbApp.style.fontsize(24, false));
			// The same "qq" test as the tag click listener, so only tags drawn as buttons react to
			// taps. They get white text on a themeA1 rounded background with a radius of 60 px and
			// padding of 20 px by 10 px.
			if (s.type.contains("qq")) {
				tv.setTextColor(Style.white1);
				tv.setPadding(20, 10, 20, 10);
				int roundRadius = 60;
				int fillColor = Style.themeA1;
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
	 * Views of one child question page, filled in genChildView; its position in
	 * childViewHolderList is the child page index.
	 */
	class ChildViewHolder {
		FrameLayout fragmentEoExercise;
		LinearLayout llTitleContainer;
		LinearLayout ll_look_report;
		LinearLayout llQvContainer;
		TextView tvGroup;
		TextView tvCurrentPos;
		TextView tvSumPos;
		DraweeTextView tvQuestionContent;
		/**
		 * Hidden in initChildView whenever the activity has exerDynamicInfoBean.
		 */
		LinearLayout llOrder;

		TextView tvQuestionType;
		TextView tvConsolidate;
		FrameLayout flConsolidate;
		FrameLayout flFavorite;
		FrameLayout flShare;
		View underline;
		ImageView ivFavorite;
		ImageView ivShare;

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
		View underline2, underline3, underline4, underline5, underline6, underline7;
		View answerLine;
		View middleWhiteSpace, bottomWhiteSpace;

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
		ImageView ivQuestion;
		ImageView ivWriteNote;
		TagFlowLayout tflPointLabel;
		LinearLayout llBottomNote;
		/**
		 * Vertical scrolling is turned off through its layout manager in initChildView.
		 */
		EasyRecyclerView ervNote;

		LinearLayout llShoppingLink;
		TextView tvShoppingText;
		TextView tvShoppingButton;
		ScrollView scroll_view;
	}

	/**
	 * 拖动按钮调整素材区域高度，移动距离小于阈值时视为点击
	 */
	private class StackViewTouchListener implements View.OnTouchListener {
		/**
		 * Stays true from touch-down until the finger has moved clickLimitValue pixels from where
		 * it went down; once false it stays false until the next touch-down.
		 */
		private boolean isClickState;
		private float dY = 0;
		private float downY = 0;
		/**
		 * Raw Y of the previous event, used for the per-move height change.
		 */
		private int lastY = 0;
		private View stackView;
		private int clickLimitValue;

		StackViewTouchListener(View stackView, int clickLimitValue) {
			this.stackView = stackView;
			this.clickLimitValue = clickLimitValue;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Raw Y is in screen coordinates, so it does not change when the handle itself moves
			// as the container resizes.
			float Y = event.getRawY();
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isClickState = true;
					downY = Y;
					dY = stackView.getY() - event.getRawY();
					lastY = rawY;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// An up or cancel with no drag counts as a click on the handle.
					if (isClickState) {
						stackView.performClick();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Change since the previous event: going from 500 to 520 gives +20, so the
					// container grows by 20 px.
					int offsetY = rawY - lastY;
					// With a limit of 9, a total move of 5 px is still a tap, while 12 px starts
					// resizing.
					if (Math.abs(Y - downY) < clickLimitValue && isClickState) {
						isClickState = true;
					} else {
						isClickState = false;
						ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
						// The new height is the current height plus the step, kept between 100 px
						// and 60% of the screen. On a 2000 px screen, 1190 + 30 = 1220 is set to
						// 1200, and 80 is set to 100.
						int ll_material_container_height = fl_material_container.getHeight() + offsetY;
						// 高度限制在 100 与屏幕高度的 60% 之间
						if (ll_material_container_height < 100) {
							layoutParams.height = 100;
						} else if (ll_material_container_height > screenHeightPercent6) {
							layoutParams.height = screenHeightPercent6;
						} else {
							layoutParams.height = ll_material_container_height;
						}
						fl_material_container.setLayoutParams(layoutParams);
					}
					// lastY is updated on every move, even during the tap phase, so the first
					// resize step uses only the latest change, not the total since touch-down.
					lastY = rawY;
					break;
				default:
					// Other actions are not consumed; down, move, up and cancel return true.
					return false;
			}
			return true;
		}
	}
}
