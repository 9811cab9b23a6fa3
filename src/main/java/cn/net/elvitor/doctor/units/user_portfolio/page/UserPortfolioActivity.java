/*
 * Builds a study-portfolio screen for the current subject with three areas: a header counting days
 * since registration, questions practised and video plays; a four-column grid of exercise progress
 * percentages; and a list of owned courses. onConstructUnitData reads texts and click commands
 * from the unit JSON into fields, then fills each area. Question counts, grid cells and courses
 * are computed from Pdu.dp on an IO thread and applied on the main thread through RxJava, while
 * the play count arrives from an asynchronous Api request. Top-bar taps, grid cells, course rows
 * and the back key all end in Pdu.cmd.run with a stored command type and param.
 */
package cn.net.elvitor.doctor.units.user_portfolio.page;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.model.QuestionSetBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_portfolio.adapter.UserPortfolioAdapter;
import cn.net.elvitor.doctor.units.user_portfolio.adapter.UserPortfolioGridViewAdapter;
import cn.net.elvitor.doctor.units.user_portfolio.model.ExerciseProgressBean;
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
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserPortfolioActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_days1)
    TextView tvDays1;
    @BindView(R.id.tv_days2)
    TextView tvDays2;
    @BindView(R.id.tv_times1)
    TextView tvTimes1;
    @BindView(R.id.tv_times2)
    TextView tvTimes2;
    @BindView(R.id.tv_questions1)
    TextView tvQuestions1;
    @BindView(R.id.tv_questions2)
    TextView tvQuestions2;

    @BindView(R.id.iv_left2)
    ImageView ivLeft2;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.underline1)
    View underline1;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.grid_progress)
    GridView gridProgress;
    @BindView(R.id.erv_course)
    EasyRecyclerView ervCourse;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_portfolio)
    LinearLayout activityUserPortfolio;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.iv_left3)
    ImageView ivLeft3;
    @BindView(R.id.iv_right3)
    ImageView ivRight3;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;


    /**
     * Command type and param pairs hold whatever onConstructUnitData last read from the unit JSON;
     * onClick and onBackPressed pass them unchanged to Pdu.cmd.run.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String btnCenterCmdType;
    private String btnCenterParam;
    /**
     * Written inside the question-count and grid background tasks, then read on those IO threads
     * by getQuestionsDone, getGridProgressList and getQuestionsWrongsProgress.
     */
    private String subjectKey;
    /**
     * Kept as a field because the setTimes callback needs it again as the suffix after the fetched
     * play count.
     */
    private String timesText1;

    private UserPortfolioAdapter adapter;
    /**
     * Replaced by the updated string on every course click, so each later click edits the param
     * left by the one before.
     */
    private String courseListCmdType;
    private String courseListParam;
    /**
     * Assigned before the course task is created, because getMyCouseList copies it onto every
     * CourseBean it builds.
     */
    private String statusText2;

    private UserPortfolioGridViewAdapter gridAdapter;
    private String chapterCmdType;
    private String chapterParam;
    private String questionSetCmdType;
    private String questionSetParam;
    private String wrongsCmdType;
    private String wrongsParam;

    /**
     * Pixel sizes set once in initData; getSpannableString uses px48 for the number part and px24
     * for the trailing text.
     */
    private int px48;
    private int px24;

    /**
     * Set in the background task and read in its main-thread callback to log how long the question
     * count took.
     */
    long start;

    @Override
    public void initData(Bundle bundle) {
        // Style sizes are converted from sp to px because AbsoluteSizeSpan(int) takes its size in
        // pixels.
        int sp24 = SkbApp.style.fontsize(24, false);
        int sp48 = SkbApp.style.fontsize(48, false);
        px24 = DensityUtil.sp2px(this, sp24);
        px48 = DensityUtil.sp2px(this, sp48);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_portfolio;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding has to come first, since every styling line below uses a bound view.
        ButterKnife.bind(this, view);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setVisibility(View.GONE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        activityUserPortfolio.setBackgroundColor(Style.white1);
        ivTopbarMiddle.setVisibility(View.VISIBLE);
        tvTitle1.setTextColor(Style.gray1);
        tvTitle1.setTextSize(SkbApp.style.fontsize(30, false));
        tvTitle2.setTextColor(Style.gray1);
        tvTitle2.setTextSize(SkbApp.style.fontsize(30, false));
        tvTitle3.setTextColor(Style.gray1);
        tvTitle3.setTextSize(SkbApp.style.fontsize(30, false));
        tvDays2.setTextColor(Style.gray2);
        tvDays2.setTextSize(SkbApp.style.fontsize(24, false));
        tvQuestions2.setTextColor(Style.gray2);
        tvQuestions2.setTextSize(SkbApp.style.fontsize(24, false));
        tvTimes2.setTextColor(Style.gray2);
        tvTimes2.setTextSize(SkbApp.style.fontsize(24, false));
        underline1.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);

        gridAdapter = new UserPortfolioGridViewAdapter(this, R.layout.item_grid_progress);
        gridProgress.setAdapter(gridAdapter);
        gridProgress.setOnItemClickListener(this);
        // The course list's own vertical scrolling is turned off, so its rows are laid out without
        // scrolling inside the list.
        ervCourse.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new UserPortfolioAdapter(this);
        ervCourse.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        String back = SkbApp.style.icon("back");

        // The "back" icon is loaded as a bitmap, rotated 270 degrees, tinted gray2 and shown as
        // the middle top-bar image once Glide delivers it.
        Glide.with(SkbApp.getmContext())
                .load(back)
                .asBitmap()
                .transform(new RotateTransformation(this, 270))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarMiddle.setImageDrawable(tint_drawable);
                    }
                });
        String portfolioLeft = SkbApp.style.icon("portfolio_left");
        String portfolioRight = SkbApp.style.icon("portfolio_right");
        // Each left and right portfolio icon is bound with the same gray4 tint into two image
        // views.
        CommonUtil.bindImgWithColor(portfolioLeft, Style.gray4, ivLeft2, ivLeft3);
        CommonUtil.bindImgWithColor(portfolioRight, Style.gray4, ivRight2, ivRight3);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // Top-bar commands are stored now and run later by onClick and onBackPressed.
        btnLeftCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        btnCenterCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_center.cmd_click.cmdType");
        btnCenterParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_center.cmd_click.param");
        // The title comes from the current subject rather than the unit JSON; with no subject the
        // title text is left as it was.
        SubjectBean subject = CommonUtil.getSubject();
        if (subject != null)
            tvTopbarTitle.setText(subject.name);
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The JSON holds an icon reference that style.iconStr resolves before it is bound with the
        // gray2 tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        String area1title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.title");
        tvTitle1.setText(area1title);
        // Declared final because the anonymous OnSubscribe below captures it.
        final String daysText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.days.text1");
        String daysText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.days.text2");
        final String questionsText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.questions.text1");
        String questionsText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.questions.text2");
        timesText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.times.text1");

        String timesText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area1.overview.times.text2");


        // Days are computed on the spot; questions and plays show "--" until the background task
        // or the API response replaces it.
        tvDays1.setText(getSpannableString(getDays() + "", daysText1));
        tvDays2.setText(daysText2);
        tvQuestions1.setText(getSpannableString("--", questionsText1));

        // Counting done questions reads stored data, so it runs on Schedulers.io and only the
        // finished text is set on the main thread.
        Observable.create(new Observable.OnSubscribe<SpannableStringBuilder>() {
            @Override
            public void call(Subscriber<? super SpannableStringBuilder> subscriber) {
                start = System.currentTimeMillis();
                LogUtil.e("开始：：" + System.currentTimeMillis());
                LogUtil.e("questionsText1：：" + questionsText1);
                // subjectKey must be set here, before getQuestionsDone reads it; the grid task
                // writes the same field from its own thread.
                subjectKey = Pdu.dp.get("p.user.setting.subject");
                SpannableStringBuilder ssb = getSpannableString(getQuestionsDone() + "", questionsText1);
                subscriber.onNext(ssb);
            }
        }).subscribeOn(Schedulers.io())//耗时操作在子线程执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SpannableStringBuilder>() {
                    @Override
                    public void call(SpannableStringBuilder ssb) {
                        tvQuestions1.setText(ssb);
                        LogUtil.e("结尾：：" + (System.currentTimeMillis() - start));
                    }
                });


        tvQuestions2.setText(questionsText2);
        tvTimes1.setText(getSpannableString("--", timesText1));
        // setTimes only starts the request, so tvTimes1 keeps "--" unless a successful response
        // arrives.
        setTimes();
        tvTimes2.setText(timesText2);

        // Area-2 commands are chosen in the grid click handler by the cell's type.
        chapterCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.chapter.cmd_click.cmdType");
        chapterParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.chapter.cmd_click.param");
        questionSetCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.question_set.cmd_click.cmdType");
        questionSetParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.question_set.cmd_click.param");
        wrongsCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.wrongs.cmd_click.cmdType");
        wrongsParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.wrongs.cmd_click.param");
        String area2title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area2.title");
        tvTitle2.setText(area2title);
        // Builds the grid cells off the main thread after refreshing subjectKey, for the same
        // reason as the question-count task.
        Observable.create(new Observable.OnSubscribe<List<ExerciseProgressBean>>() {
            @Override
            public void call(Subscriber<? super List<ExerciseProgressBean>> subscriber) {
                subjectKey = Pdu.dp.get("p.user.setting.subject");
                List<ExerciseProgressBean> gridProgressList = getGridProgressList();
                subscriber.onNext(gridProgressList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ExerciseProgressBean>>() {
            @Override
            public void call(List<ExerciseProgressBean> gridProgressList) {
                // Data goes into the adapter before the height pass, because
                // setListViewHeightBasedOnChildren measures views the adapter creates from that
                // data.
                gridAdapter.clear();
                gridAdapter.addAll(gridProgressList);
                setListViewHeightBasedOnChildren(gridProgress);
                gridAdapter.notifyDataSetChanged();
            }
        });


        courseListCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.cmd_click.cmdType");
        courseListParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.cmd_click.param");
        String area3title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.title");
        statusText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area3.course_list.status_text.text2");
        tvTitle3.setText(area3title);
        // This task does not read subjectKey, but it does need statusText2, which is assigned just
        // above.
        Observable.create(new Observable.OnSubscribe<List<CourseBean>>() {
            @Override
            public void call(Subscriber<? super List<CourseBean>> subscriber) {
                List<CourseBean> myCouseList = getMyCouseList();
                subscriber.onNext(myCouseList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CourseBean>>() {
            @Override
            public void call(List<CourseBean> myCouseList) {
                // Clearing first means a reload replaces the rows instead of appending duplicates.
                adapter.clear();
                adapter.addAll(myCouseList);
            }
        });
    }


    @Override
    public void reload(String options) {
        // A reload repeats the whole build, so all three background tasks and the play-count
        // request run again.
        constructUnitData();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle})
    @Override
    public void onClick(View view) {
        // Each bound area runs its own stored command; ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
                break;
            case R.id.fl_topbar_middle:
                Pdu.cmd.run(this, btnCenterCmdType, btnCenterParam);
                break;
        }
    }

    /**
     * Returns s1 at px48 followed by s2 at px24, both in themeA1. With "12" and "abc" the spans
     * cover characters 0 to 2 and 2 to 5. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
     * outside the spans.
     */
    private SpannableStringBuilder getSpannableString(String s1, String s2) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        ssb.append(s1);
        ssb.setSpan(new AbsoluteSizeSpan(px48), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = ssb.length();
        ssb.append(s2);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Parses the registration date as midnight in the default time zone, turns the millisecond gap
     * into fractional days and rounds up: 36 hours after that midnight gives 1.5, shown as 2. A
     * missing or unparsable date throws inside the try, and 0 is returned.
     */
    private int getDays() {
        int result = 0;
        try {
            String register = Pdu.dp.get("p.user.profile.register");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long oldDate = sdf.parse(register).getTime();
            long nowDate = System.currentTimeMillis();
            float day = (nowDate - oldDate) * 1.0f / 1000 / 60 / 60 / 24;
            result = (int) Math.ceil(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds the done count of each enabled question set to the done count in the chapter progress
     * for subjectKey. When that progress JSON does not parse, only the question-set total is
     * returned.
     */
    private int getQuestionsDone() {
        int result = 0;
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (QuestionSetBean i : questionSetList) {
            result += i.done;
        }
        String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);
        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processSubject);
        if (proPointJsonObj != null) {
            result += proPointJsonObj.getIntValue("done");
        }
        LogUtil.e("最后练题数量：：：："+result);
        return result;
    }

    /**
     * Requests get_vod_times under this unit's key. On a parsed body whose rt.s is true, it shows
     * rt.d.data.times before the suffix. passivecmd runs for any parsed body, whatever rt.s says.
     */
    private void setTimes() {

        Api api = new Api(unit.unitKey, "get_vod_times", "", new ApiCallBack() {

            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    // fastjson's getBooleanValue yields false when "s" is absent, so a missing
                    // flag counts as failure.
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        int times = rt.getJSONObject("d").getJSONObject("data").getIntValue("times");
                        tvTimes1.setText(getSpannableString(times + "", timesText1));
                    }
                    passivecmd();
                }
            }

            @Override
            public void onError(String failed_result) {

            }
        }, this);
        api.request();
    }

    /**
     * Builds the cells in a fixed order: one chapter cell of type 0, one wrongs cell of type 1,
     * then one cell of type 2 per enabled question set. The grid click handler chooses its command
     * by this type.
     */
    private List<ExerciseProgressBean> getGridProgressList() {
        List<ExerciseProgressBean> list = new ArrayList<>();
        String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");

        ExerciseProgressBean chapterProgressBean = new ExerciseProgressBean();
        chapterProgressBean.label = "章节练习";
        chapterProgressBean.type = 0;
        int chapterTotal = 0;
        int chapterDone = 0;

        // Scans the subject group for the first entry whose own key equals subjectKey, which gives
        // that entry's questiontotal, or that has a child with that key, which adds the child's
        // questiontotal. For a group of one entry A whose child B has 50 questions, subjectKey B
        // gives 50. With no match, chapterTotal stays 0.
        String subjectGroup = Pdu.dp.get("p.subject." + subjectGroupKey);
        JSONArray subjectGroupJsonArr = JsonUtil.toJSONArray(subjectGroup);
        for (int i = 0; i < subjectGroupJsonArr.size(); i++) {
            JSONObject jsonObject = subjectGroupJsonArr.getJSONObject(i);
            String key = jsonObject.getString("key");
            if (!TextUtils.equals(subjectKey, key)) {
                // the subject may be a child of this group
                JSONArray child = jsonObject.getJSONArray("child");
                boolean flag = false;
                for (int j = 0; j < child.size(); j++) {
                    JSONObject childJsonObject = child.getJSONObject(j);
                    String childKey = childJsonObject.getString("key");
                    if (TextUtils.equals(subjectKey, childKey)) {
                        flag = true;
                        chapterTotal += childJsonObject.getIntValue("questiontotal");
                        break;
                    }
                }
                // Entries that match neither themselves nor a child are skipped, so the break
                // below is reached only after a match.
                if (!flag) continue;
            } else {
                chapterTotal = jsonObject.getIntValue("questiontotal");
            }
            break;
        }
        // The same chapter progress key that getQuestionsDone reads supplies the done count.
        String processSubject = Pdu.dp.get("p.user.process.exercise.chapter.subject." + subjectKey);
        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processSubject);
        if (proPointJsonObj != null) {
            chapterDone = proPointJsonObj.getIntValue("done");
        }
        // Percent rounded half up: 37 done of 120 gives 30.83 + 0.5, truncated to 31. With
        // chapterTotal 0 the progress is 0.
        chapterProgressBean.progress = chapterTotal > 0 ? (int) ((chapterDone * 100.0f) / (chapterTotal) + 0.5f) : 0;
        list.add(chapterProgressBean);


        ExerciseProgressBean wrongsProgressBean = new ExerciseProgressBean();
        wrongsProgressBean.label = "错题巩固";
        wrongsProgressBean.type = 1;
        wrongsProgressBean.progress = getQuestionsWrongsProgress();
        list.add(wrongsProgressBean);

        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (int i = 0; i < questionSetList.size(); i++) {
            QuestionSetBean questionSetBean = questionSetList.get(i);
            ExerciseProgressBean QSProgressBean = new ExerciseProgressBean();
            QSProgressBean.label = questionSetBean.name;
            QSProgressBean.type = 2;
            QSProgressBean.qsNo = questionSetBean.no;
            // Rounded half up like the chapter cell: 7 of 9 gives 77.78 plus 0.5, truncated to 78.
            QSProgressBean.progress = (int) ((questionSetBean.done * 100.0f) / (questionSetBean.questiontotal) + 0.5f);
            list.add(QSProgressBean);
        }

        return list;
    }

    /**
     * Sums wrong and consolidate counts over the enabled question sets, then adds the counts that
     * the chapter point progress holds for each point key of subjectKey.
     */
    private int getQuestionsWrongsProgress() {
        int wrongsWrong = 0;
        int wrongsConsolidate = 0;
        List<QuestionSetBean> questionSetList = CommonUtil.getEnableQuestionSetList(subjectKey);
        for (int i = 0; i < questionSetList.size(); i++) {
            wrongsWrong += questionSetList.get(i).wrong;
            wrongsConsolidate += questionSetList.get(i).consolidate;
        }

        String processPoint = Pdu.dp.get("p.user.process.exercise.chapter.point");
        JSONObject proPointJsonObj = JsonUtil.toJSONObject(processPoint);


        String pointStr = Pdu.dp.get("p.point." + subjectKey);
        List<PointBean> pointBeen = JsonUtil.toJSONArray(pointStr, PointBean.class);
        // Point counts are added only when both the point list and the progress JSON parse;
        // otherwise the question-set sums stand alone.
        if (pointBeen != null && proPointJsonObj != null) {
            for (int i = 0; i < pointBeen.size(); i++) {
                String key = pointBeen.get(i).key;
                JSONObject jsonObject = proPointJsonObj.getJSONObject(key);
                // Points that have no entry in the progress map add nothing.
                if (jsonObject != null) {
                    wrongsWrong += jsonObject.getIntValue("wrong");
                    wrongsConsolidate += jsonObject.getIntValue("consolidate");
                }
            }
        }

        // Rounded half up: 3 consolidated of 8 wrong gives 37.5 + 0.5, which becomes 38. With no
        // wrong answers, the float division gives NaN or Infinity, which the int cast turns into
        // 0 or Integer.MAX_VALUE.
        return (int) ((wrongsConsolidate * 100.0f) / (wrongsWrong) + 0.5f);
    }

    /**
     * Looks up each owned course key under p.course. in array order. Courses that parse get status
     * 4 and the area-3 status text; keys whose value does not parse are dropped.
     */
    private List<CourseBean> getMyCouseList() {
        String virtualGoodsCourse = Pdu.dp.get("p.user.virtual_goods.course");
        JSONArray courseJsonArr = JsonUtil.toJSONArray(virtualGoodsCourse);
        List<CourseBean> courseBeanList = new ArrayList<>();
        for (int i = 0; i < courseJsonArr.size(); i++) {
            String courseKey = courseJsonArr.getString(i);
            String courseValue = Pdu.dp.get("p.course." + courseKey);
            CourseBean courseBean = JsonUtil.toJSONObject(courseValue, CourseBean.class);
            if (courseBean != null) {
                courseBean.status = 4;
                courseBean.statusText = statusText2;
                courseBeanList.add(courseBean);
            }
        }

        return courseBeanList;
    }

    /**
     * Sizes the grid to show every row, using a fixed four columns. Only the first item of each
     * row is measured, so each row counts as tall as its first item. With 6 items, rows start at 0
     * and 4, and spacing is added once, giving height(0) + spacing + height(4).
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int col = 4;
        int totalHeight = 0;
        int verticalSpaceHeight = listView.getVerticalSpacing();
        int adaptersize = listAdapter.getCount();
        for (int i = 0; i < adaptersize; i += col) {
            // Views are made fresh with no convertView, only for measuring, so the shown cells are
            // not affected.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 累计计算高度
            totalHeight += listItem.getMeasuredHeight();

            // Spacing goes only between rows: it is added when another row starts after this one.
            if (i + col < adaptersize) {
                totalHeight += verticalSpaceHeight;
            }
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置listView的最终高度
        params.height = totalHeight;
        listView.setLayoutParams(params);


    }

    @Override
    public void onItemClick(int position) {
        CourseBean item = adapter.getItem(position);
        // Writes the tapped course's no into options.constructParam.no and keeps the result before
        // running the course command.
        courseListParam = Pdu.dp.updateNode(courseListParam, "options.constructParam.no", item.no);
        Pdu.cmd.run(this, courseListCmdType, courseListParam);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExerciseProgressBean item = gridAdapter.getItem(position);
        switch (item.type) {
            case 0:
                Pdu.cmd.run(this, chapterCmdType, chapterParam);
                break;
            case 1:
                Pdu.cmd.run(this, wrongsCmdType, wrongsParam);
                break;
            case 2:
                // Question-set cells put their set number into the param the same way course rows
                // do.
                questionSetParam = Pdu.dp.updateNode(questionSetParam, "options.constructParam.no", item.qsNo);
                Pdu.cmd.run(this, questionSetCmdType, questionSetParam);
                break;
        }
    }

    /**
     * The back key runs the left top-bar command instead of the default back handling, because
     * super is not called.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }
}
