/*
 * Runs a whole exercise from one server reply. onConstructUnitData checks the reply and reads the
 * unit's look and texts. buildPages then flattens the groups into uiData, one JSON page string per
 * pager position, and fills questionsData with each group's parsed questions and earlier answers.
 * The page-change listener keeps curPagePos, and refreshBtnNext sets the bottom button's text and
 * nextType from the page type and the shown question's state. onNext submits, shows the parse or
 * moves on, and the end runs the top bar's left command. rtData is the shared state: submit and
 * note results change it in place, and each change is copied to ExerDataUtil.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExercisePagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerCommonBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerDataUtil;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerDynamicInfoBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerStaticInfoBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/**
 * Doing an exercise. The construct reply (rt.d: title, static, common, groups, submit, note) is
 * laid out as pages: a cover, then per group a group cover, its question pages (one question, or
 * the questions sharing a material) and a summary. uiData holds each page's JSON, questionsData
 * each group's questions and answer status. Every answer, favourite and consolidation goes to the
 * server at once (api submit); the construct reply, kept up to date, is also stored in
 * l.exer.rtData for the parse page.
 */
public class ExerDoexerciseActivity extends BaseActivity {
    /**
     * Page kinds stored as the type of each uiList entry; pageType reads the first entry, and 0
     * stands for a position outside uiData.
     */
    static final int TYPE_COVER = 1;
    static final int TYPE_GROUPCOVER = 2;
    static final int TYPE_QUESTION = 3;
    static final int TYPE_SUMMARY = 4;
    /**
     * Filling questions get their own type so their submit button reads 提交答案 rather than 选择完成.
     */
    static final int TYPE_FILLING = 5;

    /**
     * Used only after initView has run ButterKnife.bind.
     */
    FrameLayout flLoading;
    ImageView ivTopbarLeft;
    LinearLayout llTopbarLeft;
    TextView tvTopbarTitle;
    ImageView ivTopbarMiddle;
    FrameLayout flTopbarMiddle;
    ImageView ivTopbarRight;
    TextView tvTopbarRight;
    LinearLayout llTopbarRight;
    View topbarUnderline;
    RelativeLayout barLayout;
    FrameLayout activityExerDoexercise;

    public Button btnNext;
    public ViewPager vpContent;
    /**
     * Text sizes scaled by the app style. The two dynamic sizes switch between 28/30 and 34/36
     * when the top bar's right button toggles big font.
     */
    public int sp24, sp28, sp30, sp32, sp28dynamic, sp30dynamic;
    public int screenHeight, screentWidth;
    /**
     * The page shown; nextType what btn_next does on a question page: 1 submit the picks, 2 show
     * the parse (answer "don't know"), 3 go on.
     */
    public int curPagePos;
    public int nextType;
    /**
     * Icon addresses resolved from the unit data in onConstructUnitData; null until the reply
     * arrives.
     */
    public String favoriteUrl, favoriteActiveUrl, questionUrl, writenoteUrl, ShareIcon;
    public String correctionData;
    /**
     * One JSON string per pager page, in pager order, shaped {uiList:[{type, data}]} plus qdInfo
     * for items with material; a list index equals a pager position.
     */
    public List<String> uiData = new ArrayList<>();
    /**
     * One entry per group, in group order, so a group index taken from a page points straight into
     * it.
     */
    public List<ExerGroupBean> questionsData = new ArrayList<>();
    public ExerCommonBean exerCommonBean;
    /**
     * Stays null: the whole exercise comes in one construct, so there is no page-by-page loading.
     */
    public ExerDynamicInfoBean exerDynamicInfoBean;
    /**
     * Set in onConstructUnitData and checked again in reload, so an identity gained later can open
     * the parse.
     */
    public boolean isParsePermissions;

    private ExercisePagerAdapter pagerAdapter;
    private JSONObject unitData;
    /**
     * The d object of the construct reply. submit and onActivityResult change it in place, and
     * each change is copied to ExerDataUtil.
     */
    private JSONObject rtData;
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String summaryNext;
    private String summaryFinish;
    private String coverBtn;
    private String groupcoverBtn;
    private boolean bigFont;

    @Override
    public void initData(Bundle extras) {
        // Base sizes are in design units and scaled once; big font is off at start.
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        setDynamicFont(false);
        screenHeight = ScreenUtils.getScreenHeight();
        screentWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Only the 28 and 30 sizes change, each by 6, e.g. 28 becomes 34; onClick then tells the
     * question fragments to read them again.
     */
    private void setDynamicFont(boolean big) {
        bigFont = big;
        sp28dynamic = SkbApp.style.fontsize(big ? 34 : 28, false);
        sp30dynamic = SkbApp.style.fontsize(big ? 36 : 30, false);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_doexercise;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, since every styling call below uses the bound views.
        ButterKnife.bind(this, contentView);
        btnNext = (Button) contentView.findViewById(R.id.btn_next);
        vpContent = (ViewPager) contentView.findViewById(R.id.vp_content);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityExerDoexercise.setBackgroundColor(Style.white1);
        tvTopbarTitle.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setVisibility(View.GONE);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
        btnNext.setTextSize(sp32);
        // Stays hidden until onConstructUnitData has built the pages.
        btnNext.setVisibility(View.INVISIBLE);
        // curPagePos is updated before the button is refreshed, since refreshBtnNext and all
        // button handling read it.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPagePos = position;
                refreshBtnNext();
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        // A missing reply or rt shows 服务器忙; a false rt.s shows the server's d.msg. Both end the
        // activity through failInfo.
        JSONObject reply = JsonUtil.toJSONObject(serverResData);
        JSONObject rt = reply == null ? null : reply.getJSONObject("rt");
        if (rt == null || !rt.getBooleanValue("s")) {
            failInfo(rt == null ? "服务器忙" : JsonUtil.getJsonData(rt, "d.msg"));
            return;
        }
        // unitData is the unit's own configuration (texts, icons, commands); rtData is the
        // exercise content with the user's state.
        this.unitData = JsonUtil.toJSONObject(unitData);
        JSONObject data = this.unitData.getJSONObject("data");
        rtData = rt.getJSONObject("d");
        // The left button's command is kept because closing, back and the end of the exercise all
        // run it.
        btnLeftCmdType = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.param");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_right.icon")), Style.gray2, ivTopbarRight);
        tvTopbarTitle.setText(rtData.getString("title"));
        favoriteUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.favorite"));
        favoriteActiveUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.favorite_active"));
        questionUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.question"));
        writenoteUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.writenote"));
        ShareIcon = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.share"));
        correctionData = JsonUtil.getJsonData(data, "correction");
        coverBtn = JsonUtil.getJsonData(data, "cover.btn");
        groupcoverBtn = JsonUtil.getJsonData(data, "groupcover.btn");
        summaryNext = JsonUtil.getJsonData(data, "summary.btn_next");
        summaryFinish = JsonUtil.getJsonData(data, "summary.btn_finish");
        exerCommonBean = JsonUtil.toJSONObject(rtData.getJSONObject("common"), ExerCommonBean.class);
        // Decided before the pages are built, so every page is created with the current
        // permission.
        isParsePermissions = parsePermitted(exerCommonBean);
        ExerDataUtil.getInstance().setRtData(rtData.toJSONString());

        ExerStaticInfoBean statics = JsonUtil.toJSONObject(rtData.getJSONObject("static"), ExerStaticInfoBean.class);
        buildPages(data, statics);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), uiData);
        vpContent.setAdapter(pagerAdapter);
        btnNext.setVisibility(View.VISIBLE);
        // pageOf gives -1 for an empty or unknown locate, and the pager then stays on its first
        // page.
        int locate = pageOf(statics.locate);
        // Resuming: the first unanswered question, when some before it are answered.
        if (locate > 0 && !statics.locate.equals(firstQuestionId())) {
            vpContent.setCurrentItem(locate, false);
        }
        // Read back from the pager because the listener does not fire for the initial page, e.g.
        // when no resume happens and the pager stays at 0.
        curPagePos = vpContent.getCurrentItem();
        refreshBtnNext();
    }

    /**
     * The parse is open to everyone when common.parse.qualification is empty, otherwise to
     * holders of one of its identities.
     */
    static boolean parsePermitted(ExerCommonBean common) {
        // A missing common or parse section counts as no restriction.
        List<String> qualification = common == null || common.parse == null ? null : common.parse.qualification;
        if (qualification == null || qualification.isEmpty()) {
            return true;
        }
        // One matching identity is enough; the loop stops at the first hit.
        for (String no : qualification) {
            if (CommonUtil.checkQualification("identity", no)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds uiData and questionsData from scratch, so a second call does not duplicate pages.
     * An optional cover comes first; then each group gets an optional group cover, one page per
     * item with all its questions, and a summary. For example, two groups with 3 and 2
     * single-question items and both covers on give 1 + (1+3+1) + (1+2+1) = 10 pages.
     */
    private void buildPages(JSONObject data, ExerStaticInfoBean statics) {
        uiData.clear();
        questionsData.clear();
        JSONArray groups = rtData.getJSONArray("groups");
        JSONObject submit = rtData.getJSONObject("submit");
        // total counts every question of every item and fills only the {total} placeholder of the
        // cover text; items holding 1, 3 and 2 questions give 6.
        int total = 0;
        for (int g = 0; g < groups.size(); g++) {
            for (Object item : groups.getJSONObject(g).getJSONArray("items")) {
                total += ((JSONObject) item).getJSONArray("questions").size();
            }
        }
        if (statics.show_cover) {
            JSONObject cover = new JSONObject();
            cover.put("title", rtData.getString("title"));
            cover.put("intro", JsonUtil.getJsonData(data, "cover.text").replace("{total}", String.valueOf(total)));
            uiData.add(page(TYPE_COVER, cover));
        }
        for (int g = 0; g < groups.size(); g++) {
            JSONObject group = groups.getJSONObject(g);
            ExerGroupBean groupBean = new ExerGroupBean();
            groupBean.groupTitle = group.getString("title");
            groupBean.questionList = new ArrayList<>();
            groupBean.questionListInfo = new ArrayList<>();
            questionsData.add(groupBean);
            if (statics.show_groupcover) {
                JSONObject cover = new JSONObject();
                cover.put("title", group.getString("title"));
                cover.put("intro", group.getString("intro"));
                uiData.add(page(TYPE_GROUPCOVER, cover));
            }
            JSONArray items = group.getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray uiList = new JSONArray();
                for (Object o : item.getJSONArray("questions")) {
                    JSONObject question = (JSONObject) o;
                    String qid = question.getString("id");
                    // submit maps question ids to stored state; a question without an entry or
                    // without an answer is left unanswered.
                    JSONObject answer = JsonUtil.getJSONObject(submit.getJSONObject(qid), "answer");
                    ExerGroupBean.QuestionBean info = new ExerGroupBean.QuestionBean();
                    // The index counts across all items of the group, e.g. the third question of a
                    // group is 2 even when it sits on the group's second page.
                    info.groupQuestionIndex = groupBean.questionList.size();
                    if (answer != null) {
                        info.answerSelect = answer.getString("a");
                        // Any r other than 1 counts as wrong, giving status 1 for right and 2 for
                        // wrong; only right answers add to the group's correct count.
                        info.answerStatusCode = answer.getIntValue("r") == 1 ? 1 : 2;
                        if (info.answerStatusCode == 1) {
                            groupBean.answerCorrectNum++;
                        }
                    }
                    // Each question's page data carries its group and in-group index, the unit's
                    // display sections, its note and favourite flag, so the page has what it needs
                    // to draw.
                    JSONObject child = new JSONObject();
                    child.put("cur_group_index", g);
                    child.put("cur_question_index", info.groupQuestionIndex);
                    child.put("group_title", group.getString("title"));
                    child.put("question_type", group.getString("label"));
                    child.put("question", question);
                    child.put("doexercise", data.getJSONObject("doexercise"));
                    child.put("parseman", data.getJSONObject("parseman"));
                    child.put("note", rtData.getJSONObject("note").getJSONObject(qid));
                    child.put("favorite", setIsfavorite(qid));
                    JSONObject ui = new JSONObject();
                    // The question type t decides between the filling and the choice page type.
                    ui.put("type", "filling".equals(question.getString("t")) ? TYPE_FILLING : TYPE_QUESTION);
                    ui.put("data", child);
                    uiList.add(ui);
                    groupBean.questionList.add(JsonUtil.toJSONObject(question, ExerQuestionsBean.class));
                    groupBean.questionListInfo.add(info);
                }
                JSONObject page = new JSONObject();
                page.put("uiList", uiList);
                // Material is copied only when the item has it, so other pages have no qdInfo key.
                if (item.getJSONArray("material") != null) {
                    page.put("qdInfo", item.getJSONArray("material"));
                }
                uiData.add(page.toJSONString());
            }
            // The summary page carries only the index of its group.
            JSONObject summary = new JSONObject();
            summary.put("group_index", g);
            uiData.add(page(TYPE_SUMMARY, summary));
        }
    }

    JSONObject unitData() {
        return unitData;
    }

    /**
     * Wraps a single entry in the same {uiList:[...]} shape as question pages, so pageType and
     * uiList read every page the same way.
     */
    private static String page(int type, JSONObject data) {
        JSONObject ui = new JSONObject();
        ui.put("type", type);
        ui.put("data", data);
        JSONArray uiList = new JSONArray();
        uiList.add(ui);
        JSONObject page = new JSONObject();
        page.put("uiList", uiList);
        return page.toJSONString();
    }

    /**
     * Parses the page string again on every call.
     */
    private static JSONArray uiList(String page) {
        return JsonUtil.toJSONObject(page).getJSONArray("uiList");
    }

    private int pageType(int pos) {
        // 0 for a position outside uiData, e.g. curPagePos + 1 on the last page, which
        // lastQ2CalBtnText reads as the end.
        return pos < 0 || pos >= uiData.size() ? 0 : uiList(uiData.get(pos)).getJSONObject(0).getIntValue("type");
    }

    /**
     * The page holding the question, or -1.
     */
    private int pageOf(String qid) {
        // An empty id skips the loop and gives -1; the first page containing a matching question
        // wins.
        for (int i = 0; !TextUtils.isEmpty(qid) && i < uiData.size(); i++) {
            JSONArray list = uiList(uiData.get(i));
            for (int j = 0; j < list.size(); j++) {
                if (qid.equals(JsonUtil.getJsonData(list.getJSONObject(j), "data.question.id"))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private String firstQuestionId() {
        JSONArray groups = rtData.getJSONArray("groups");
        // Reads the first question of the first item of the first group; it is compared with
        // locate to tell a fresh start from a resume.
        return JsonUtil.getJsonData(groups.getJSONObject(0).getJSONArray("items").getJSONObject(0).getJSONArray("questions").getJSONObject(0), "id");
    }

    boolean isLastPage(int pos) {
        // With a summary after every group, the last page is the last group's summary whenever at
        // least one group exists.
        return pos == uiData.size() - 1;
    }

    private Fragment currentFragment() {
        // Null until onConstructUnitData has set the adapter.
        return pagerAdapter == null ? null : pagerAdapter.getItem(curPagePos);
    }

    /**
     * The question shown inside a page's inner pager; 0 for any other page.
     */
    private int curChildPos() {
        Fragment f = currentFragment();
        if (f instanceof ExerDoexerciseParentFragmentExer) {
            return ((ExerDoexerciseParentFragmentExer) f).curChildPagerPos;
        }
        if (f instanceof ExerDoEditFragmentExer) {
            return ((ExerDoEditFragmentExer) f).curChildPagerPos;
        }
        return 0;
    }

    /**
     * The button of the page shown; on a question page it follows the shown question.
     */
    private void refreshBtnNext() {
        switch (pageType(curPagePos)) {
            case TYPE_COVER:
                btnNext.setText(coverBtn);
                break;
            case TYPE_GROUPCOVER:
                btnNext.setText(groupcoverBtn);
                break;
            case TYPE_SUMMARY:
                btnNext.setText(isLastPage(curPagePos) ? summaryFinish : summaryNext);
                break;
            default:
                // Reached for question and filling pages; child is the question shown inside the
                // page.
                JSONObject child = uiList(uiData.get(curPagePos)).getJSONObject(curChildPos());
                // A non-empty userAnswer in the page data puts the button into submit mode
                // (nextType 1).
                String pending = JsonUtil.getJsonData(child, "data.question.userAnswer");
                if (!TextUtils.isEmpty(pending)) {
                    nextType = 1;
                    btnNext.setText(pageType(curPagePos) == TYPE_FILLING ? "提交答案" : "选择完成");
                } else {
                    // Otherwise the button offers the parse for an unanswered question or moves on
                    // for an answered one, judged by the next page's type.
                    btnNext.setText(nextType2Or3(child, pageType(curPagePos + 1)));
                }
        }
    }

    /**
     * The button text once the question is answered: the next question of the page, else by the
     * next page's type (0 when there is none).
     */
    public String lastQ2CalBtnText(String qid, JSONObject childPageData, int nextType) {
        // The loop stops one short of the page's last question, so only earlier questions can go
        // on within the page.
        JSONArray list = uiList(uiData.get(curPagePos));
        // On a page with 3 questions, the ids at 0 and 1 give 下一题, and the id at 2 falls through
        // to the next page's type.
        for (int i = 0; i < list.size() - 1; i++) {
            if (qid.equals(JsonUtil.getJsonData(list.getJSONObject(i), "data.question.id"))) {
                return "下一题";
            }
        }
        // This nextType is the parameter, a page type, not the field of the same name.
        switch (nextType) {
            case 0:
                return summaryFinish;
            case TYPE_GROUPCOVER:
                return "下一组";
            case TYPE_SUMMARY:
                return "查看本组报告";
            default:
                return "下一题";
        }
    }

    /**
     * Sets nextType to 3 for an answered question (text from lastQ2CalBtnText), else to 2 ("查看解析").
     */
    public String nextType2Or3(JSONObject childPageData, int nextType) {
        String qid = JsonUtil.getJsonData(childPageData, "data.question.id");
        // The answer is read from rtData's submit state rather than the page data, so an answer
        // given in this session counts.
        if (JsonUtil.toJSONObject(getSubmitData(qid)).getJSONObject("answer") != null) {
            this.nextType = 3;
            return lastQ2CalBtnText(qid, childPageData, nextType);
        }
        this.nextType = 2;
        return "查看解析";
    }

    /**
     * Goes on from the answered question at childPos: the page's next question, the next page, or
     * the end.
     */
    public void btnNextEvent(int childPos) {
        Fragment f = currentFragment();
        int children = uiList(uiData.get(curPagePos)).size();
        // With questions left on the page, the inner pager moves on; the outer pager moves only
        // after the page's last question, and the exercise ends after the last page.
        if (childPos < children - 1 && f instanceof ExerDoexerciseParentFragmentExer) {
            ((ExerDoexerciseParentFragmentExer) f).vpChildContent.setCurrentItem(childPos + 1);
        } else if (childPos < children - 1 && f instanceof ExerDoEditFragmentExer) {
            ((ExerDoEditFragmentExer) f).vpChildContent.setCurrentItem(childPos + 1);
        } else if (!isLastPage(curPagePos)) {
            vpContent.setCurrentItem(curPagePos + 1);
        } else {
            finishExercise();
        }
    }

    /**
     * {answer:{a,r}, favorite, wstatus} of the question, "{}" when nothing is known.
     */
    public String getSubmitData(String qid) {
        // rtData is null before the construct reply arrives, so early calls get "{}".
        JSONObject one = rtData == null ? null : rtData.getJSONObject("submit").getJSONObject(qid);
        return one == null ? "{}" : one.toJSONString();
    }

    public boolean setIsfavorite(String qid) {
        // getBooleanValue gives false for a missing key, so a question never favourited reads
        // false.
        return JsonUtil.toJSONObject(getSubmitData(qid)).getBooleanValue("favorite");
    }

    /**
     * Keeps the answer (when given), the favourite and the consolidation (when not 0) of the
     * question and sends them to the server.
     */
    public void setSubmitData(String qid, JSONObject answer, boolean isFavorite, int wstatus) {
        submit(this, rtData, qid, answer, isFavorite, wstatus);
    }

    /**
     * Updates the local state first and then sends only the given fields, so the pages see a
     * change before the server replies; on failure the local change stays and only the message is
     * shown.
     */
    static void submit(BaseUnitActivity page, final JSONObject rtData, final String qid, JSONObject answer, boolean isFavorite, int wstatus) {
        JSONObject submit = rtData.getJSONObject("submit");
        JSONObject one = submit.getJSONObject(qid);
        if (one == null) {
            one = new JSONObject();
            submit.put(qid, one);
        }
        JSONObject sent = new JSONObject();
        // A null answer leaves the stored answer untouched, so favouriting an answered question
        // keeps its answer.
        if (answer != null) {
            one.put("answer", answer);
            sent.put("answer", answer);
        }
        // favorite is always stored and sent, since every call carries the current flag.
        one.put("favorite", isFavorite);
        sent.put("favorite", isFavorite);
        // wstatus 0 means no change, so it is neither stored nor sent.
        if (wstatus != 0) {
            one.put("wstatus", wstatus);
            sent.put("wstatus", wstatus);
        }
        ExerDataUtil.getInstance().setRtData(rtData.toJSONString());
        // The request reuses the unit's construct parameters and adds data keyed by question id,
        // e.g. {..., data:{"q1":{favorite:true}}}.
        JSONObject param = JsonUtil.toJSONObject(page.unit.constructParam);
        if (param == null) {
            param = new JSONObject();
        }
        JSONObject data = new JSONObject();
        data.put(qid, sent);
        param.put("data", data);
        // saved is the very object held in rtData, so the server's wstatus lands in the shared
        // state.
        final JSONObject saved = one;
        new Api(page.unit.unitKey, "submit", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                JSONObject rt = JsonUtil.toJSONObject(result).getJSONObject("rt");
                if (!rt.getBooleanValue("s")) {
                    Alert.open(JsonUtil.getJsonData(rt, "d.msg"));
                    return;
                }
                // a wrong answer puts the question into the wrong book
                saved.put("wstatus", rt.getJSONObject("d").getJSONObject(qid).getIntValue("wstatus"));
                // Stored again so the copy in ExerDataUtil includes the server's wstatus.
                ExerDataUtil.getInstance().setRtData(rtData.toJSONString());
            }

            @Override
            public void onError(String error) {
                Alert.open(error);
            }
        }).request();
    }

    public String spellShareUrl(String url, String qid) {
        return CommonUtil.spellShareUrl(this, url, qid);
    }

    /**
     * Opens the parse of the group: from its question at index (or the first), or only its wrong
     * questions.
     */
    void openParse(int group, int index, boolean wrongOnly) {
        // The groups travel through ExerDataUtil rather than the intent; only the group, start
        // index and filter go as extras.
        ExerDataUtil.getInstance().setQuestionData(JSON.toJSONString(questionsData));
        Intent intent = new Intent(this, ExerParseActivity.class);
        intent.putExtra("unit", unit);
        intent.putExtra("group", group);
        intent.putExtra("index", index);
        intent.putExtra("wrong", wrongOnly);
        startActivity(intent);
    }

    private void finishExercise() {
        // Closing, back and the end of the exercise all run the unit's left-button command; the
        // activity does not call finish here.
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finishExercise();
                break;
            case R.id.ll_topbar_right:
                // Toggles big font, then asks each question fragment to apply the new dynamic
                // sizes; other pages are not told.
                setDynamicFont(!bigFont);
                // Walks every adapter position, not only the page on screen.
                for (int i = 0; pagerAdapter != null && i < pagerAdapter.getCount(); i++) {
                    Fragment f = pagerAdapter.getItem(i);
                    if (f instanceof ExerDoexerciseParentFragmentExer) {
                        ((ExerDoexerciseParentFragmentExer) f).refreshFontSize();
                    } else if (f instanceof ExerDoEditFragmentExer) {
                        ((ExerDoEditFragmentExer) f).refreshFontSize();
                    }
                }
                break;
            case R.id.btn_next:
                onNext();
                break;
        }
    }

    private void onNext() {
        // Ignored until the pages are built.
        if (pagerAdapter == null) {
            return;
        }
        int type = pageType(curPagePos);
        if (type == TYPE_QUESTION || type == TYPE_FILLING) {
            Fragment f = currentFragment();
            if (nextType == 1) {
                if (f instanceof ExerDoexerciseParentFragmentExer) {
                    ((ExerDoexerciseParentFragmentExer) f).choose2complete();
                } else {
                    ((ExerDoEditFragmentExer) f).choose2complete();
                }
            } else if (nextType == 2) {
                if (f instanceof ExerDoexerciseParentFragmentExer) {
                    ((ExerDoexerciseParentFragmentExer) f).checkParse();
                } else {
                    ((ExerDoEditFragmentExer) f).checkParse();
                }
            } else {
                // Any other nextType means the question is answered, so the exercise moves on from
                // the inner page shown.
                btnNextEvent(curChildPos());
            }
        } else if (isLastPage(curPagePos)) {
            finishExercise();
        } else {
            vpContent.setCurrentItem(curPagePos + 1);
        }
    }

    /**
     * A note written (request 7, result 8) or changed from the more-notes page (request 9, result
     * 10) replaces the question's own note; the pages are rebuilt to show it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without extras or without a self note nothing changed, and nothing is updated.
        String self = data == null ? null : data.getStringExtra("self");
        if (((requestCode == 7 && resultCode == 8) || (requestCode == 9 && resultCode == 10)) && self != null) {
            String qid = data.getStringExtra("qId");
            // Every copy of the note is updated: the one in rtData, copied to ExerDataUtil, and
            // the one inside each page string that shows this question.
            rtData.getJSONObject("note").getJSONObject(qid).put("self", JSON.parseObject(self));
            ExerDataUtil.getInstance().setRtData(rtData.toJSONString());
            for (int i = 0; i < uiData.size(); i++) {
                // Pages are strings, so each one is parsed, edited and written back as a new
                // string.
                JSONObject page = JsonUtil.toJSONObject(uiData.get(i));
                for (Object o : page.getJSONArray("uiList")) {
                    JSONObject child = ((JSONObject) o).getJSONObject("data");
                    if (qid.equals(JsonUtil.getJsonData(child, "question.id"))) {
                        child.getJSONObject("note").put("self", JSON.parseObject(self));
                        uiData.set(i, page.toJSONString());
                    }
                }
            }
            // The position is saved before the rebuild and restored without animation, so the user
            // stays on the same page.
            int pos = curPagePos;
            pagerAdapter.setuiDataList(uiData, true);
            vpContent.setCurrentItem(pos, false);
        }
    }

    /**
     * Back from a page above: an identity bought there (the parse's guide) opens the parse; the
     * pages are rebuilt to show it.
     */
    @Override
    public void reload(String options) {
        // Rebuilds only when the parse was closed and the check now passes; a parse that was
        // already open causes no rebuild.
        if (pagerAdapter != null && !isParsePermissions && parsePermitted(exerCommonBean)) {
            isParsePermissions = true;
            int pos = curPagePos;
            pagerAdapter.setuiDataList(uiData, true);
            vpContent.setCurrentItem(pos, false);
        }
    }

    @Override
    public void failInfo(String message) {
        Alert.open(message);
        // Without a valid reply there are no pages to show, so the activity closes after the
        // alert.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same command as the left button instead of the default finish.
        finishExercise();
    }
}
