/*
 * Runs an exam session: it reads its labels from the unit data, asks the get_questions API for the
 * paper, and turns each question that include accepts into one JSON page string in uiData, which
 * PageAdapter turns into a fragment only when the pager needs it. The next button's action is held
 * in nextType and recomputed by refreshBtn each time the pager settles on a page, so earlier pages
 * advance and the last one hands in. Pages report answers through setSubmitData and
 * deleteSubmitDataById into submitData, keyed by question id. hand_in sends those answers with the
 * elapsed seconds to the submit API. The include, addPageData, page, lastQ2CalBtnText and onLast
 * hooks let ExamParseActivity reuse the same flow for review.
 */
package cn.net.elvitor.doctor.units.exam_doexam.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exam_doexam.page.fragment.ExamDoEditParentFragmentExer;
import cn.net.elvitor.doctor.units.exam_doexam.page.fragment.ExamDoParentFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Taking an exam: the questions of get_questions, one page each (ExamDoParentFragmentExer, or
 * ExamDoEditParentFragmentExer for filling), the next button (next question, "选择完成" for a
 * multiple choice, hand in on the last), and the hand-in (submit), after which the cover reloads
 * with score and ranking. Texts come from the unit data's data.doexam.
 */
public class ExamDoexamActivity extends BaseActivity {
    /**
     * Pixel font sizes scaled by the app style from the design sizes 24 to 32, computed once in
     * initData and public so other classes can read them.
     */
    public int sp24;
    public int sp28;
    public int sp30;
    public int sp32;
    public int screenHeight;
    public int screentWidth;
    /**
     * Index of the page on screen, kept in step by the page-change listener and reset to 0 when
     * pages are built; refreshBtn reads it to find the page's JSON.
     */
    public int curPagePos;
    /**
     * What the next button does: 1 commits the pending answer, 2 goes to the next question, 3
     * hands in (finishes the parse).
     */
    public int nextType = 2;
    /**
     * Favorite icon strings for the plain and active states, resolved from doexam texts in
     * onConstructUnitData.
     */
    public String favoriteUrl;
    public String favoriteActiveUrl;
    /**
     * One JSON page per question: {"uiList":[{"type":3|5,"data":{...}}]}.
     */
    public List<String> uiData = new ArrayList<>();
    /**
     * One entry per group, holding every question of the group even when include rejects it, so
     * its indices follow the server's groups and not uiData.
     */
    public List<ExerGroupBean> questionsData = new ArrayList<>();
    public ViewPager vpContent;
    public Button btnNext;
    protected TextView tvTopbarTitle;
    /**
     * The data.doexam node that text() reads every label from, so it must be set before
     * showQuestions or any button text is built.
     */
    protected JSONObject doexam;
    /**
     * Per question id: {answer:{a,r,g,s}, favorite, wstatus}.
     */
    private final Map<String, JSONObject> submitData = new HashMap<>();
    /**
     * Number of pages built, that is, questions that passed include; onLast compares the answered
     * records against it.
     */
    private int questionTotal;
    /**
     * Wall-clock millis when the pages first appear; hand_in turns the difference into whole
     * seconds.
     */
    private long startTime;
    /**
     * Stays null until showQuestions builds at least one page; onNext reads its current fragment
     * when committing an answer.
     */
    private PageAdapter adapter;

    @Override
    public void initData(Bundle extras) {
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        screenHeight = ScreenUtils.getScreenHeight();
        screentWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_doexam;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        vpContent = (ViewPager) contentView.findViewById(R.id.vp_content);
        btnNext = (Button) contentView.findViewById(R.id.btn_next);
        tvTopbarTitle = (TextView) contentView.findViewById(R.id.tv_topbar_title);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        contentView.findViewById(R.id.topbar_underline).setBackgroundColor(Style.gray4);
        btnNext.setTextColor(Style.white1);
        btnNext.setBackgroundColor(Style.themeA1);
        // Hidden until showQuestions has pages, so an empty paper or failed load never offers a
        // next or hand-in action.
        btnNext.setVisibility(View.INVISIBLE);
        CommonUtil.bindImgWithColor(SkbApp.style.icon("back"), Style.gray2,
                (ImageView) contentView.findViewById(R.id.iv_topbar_left));
        contentView.findViewById(R.id.ll_topbar_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        // Each settled page recomputes the button and with it nextType; for 3 pages, moving from
        // index 1 to 2 switches the button to hand-in.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPagePos = position;
                refreshBtn();
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        // Labels are read before the request is sent, because text() and the favorite icons depend
        // on doexam.
        doexam = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(unitData), "data.doexam"));
        favoriteUrl = SkbApp.style.iconStr(text("favorite"));
        favoriteActiveUrl = SkbApp.style.iconStr(text("favorite_active"));
        loading.start();
        // The request passes the unit's constructParam unchanged, so the same parameters that
        // opened the unit select the paper.
        new Api(unit.unitKey, "get_questions", unit.constructParam, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                loading.finish();
                JSONObject rt = JsonUtil.getJSONObject(JsonUtil.toJSONObject(result), "rt");
                // A missing rt node and s false both close the activity; the alert shows the
                // server's d.msg, or a busy message when rt is absent.
                if (rt == null || !rt.getBooleanValue("s")) {
                    Alert.open(rt == null ? "服务器忙" : JsonUtil.getJsonData(rt, "d.msg"));
                    finish();
                    return;
                }
                showQuestions(rt.getJSONObject("d"));
            }

            @Override
            public void onError(String error) {
                loading.finish();
                Alert.open(error);
                finish();
            }
        }, this).request();
    }

    /**
     * Builds questionsData (one ExerGroupBean a group) and uiData (one page a question).
     */
    protected void showQuestions(JSONObject d) {
        tvTopbarTitle.setText(d.getString("name"));
        JSONArray groups = d.getJSONArray("groups");
        // Walks groups, then questions. Every question gets a QuestionBean with its index in the
        // group, but only accepted ones get a page: a group of 5 with 2 rejected gives 5
        // QuestionBeans and 3 pages.
        for (int g = 0; g < groups.size(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray questions = group.getJSONArray("questions");
            ExerGroupBean bean = new ExerGroupBean();
            bean.groupTitle = group.getString("title");
            bean.questionList = questions.toJavaList(ExerQuestionsBean.class);
            bean.questionListInfo = new ArrayList<>();
            questionsData.add(bean);
            for (int i = 0; i < questions.size(); i++) {
                ExerGroupBean.QuestionBean info = new ExerGroupBean.QuestionBean();
                info.groupQuestionIndex = i;
                bean.questionListInfo.add(info);
                JSONObject question = questions.getJSONObject(i);
                if (!include(question.getString("id"))) {
                    continue;
                }
                // The blank userAnswer makes each page start unanswered.
                question.put("userAnswer", "");
                JSONObject data = new JSONObject();
                data.put("cur_group_index", g);
                data.put("cur_question_index", i);
                data.put("max_size", questions.size());
                data.put("group_size", questions.size());
                data.put("group_title", bean.groupTitle);
                // The type label is looked up under doexam's types node by the question's t value.
                data.put("question_type", text("types." + question.getString("t")));
                data.put("favorite", false);
                data.put("question", question);
                // The hook runs before the page is serialized, so anything it adds to data reaches
                // the fragment.
                addPageData(data, question.getString("id"));
                JSONObject child = new JSONObject();
                // Filling questions get type 5 and any other t gets 3; page() uses this number to
                // pick the fragment class.
                child.put("type", "filling".equals(question.getString("t")) ? 5 : 3);
                child.put("data", data);
                JSONArray uiList = new JSONArray();
                uiList.add(child);
                JSONObject page = new JSONObject();
                page.put("uiList", uiList);
                // Stored as text: later changes to the question or data objects don't reach the
                // page, and getItem and refreshBtn parse it again each time.
                uiData.add(page.toJSONString());
                questionTotal++;
            }
        }
        // With no pages, no adapter is set and the button stays hidden; ExamParseActivity checks
        // the same emptiness after this returns.
        if (uiData.isEmpty()) {
            return;
        }
        adapter = new PageAdapter(getSupportFragmentManager());
        vpContent.setAdapter(adapter);
        btnNext.setVisibility(View.VISIBLE);
        // ViewPager does not call onPageSelected for the first page when the adapter is set, so
        // the position and the button are set here by hand.
        curPagePos = 0;
        refreshBtn();
        // The timer starts only once pages exist, so loading time is not counted in used.
        startTime = System.currentTimeMillis();
    }

    /**
     * Whether the question gets a page (all of them here).
     */
    protected boolean include(String qid) {
        return true;
    }

    /**
     * More page data for the question (none here).
     */
    protected void addPageData(JSONObject data, String qid) {
    }

    /**
     * The page of a question: type 5 (filling) or 3.
     */
    protected Fragment page(String pageData, int type) {
        return type == 5 ? ExamDoEditParentFragmentExer.newInstance(pageData) : ExamDoParentFragmentExer.newInstance(pageData);
    }

    /**
     * Reads a dotted path such as confirm.title or types.filling from doexam.
     */
    protected String text(String path) {
        return JsonUtil.getJsonData(doexam, path);
    }

    /**
     * The button for the page shown: the last one hands in, the others go on.
     */
    private void refreshBtn() {
        // The first child of the page's uiList describes the question; its type and its question
        // id decide the label.
        JSONObject child = JsonUtil.toJSONObject(uiData.get(curPagePos)).getJSONArray("uiList").getJSONObject(0);
        // With 4 pages, index 3 sets nextType 3 and shows the hand-in label, while indices 0 to 2
        // go through nextType2Or3, which sets 2.
        if (curPagePos == uiData.size() - 1) {
            nextType = 3;
            btnNext.setText(lastQ2CalBtnText(JsonUtil.getJsonData(child, "data.question.id"), 0));
        } else {
            btnNext.setText(nextType2Or3(child.getIntValue("type"), 0, null, "", ""));
        }
    }

    /**
     * The text of the last question's button; the pages set nextType 3 (hand in) before asking.
     */
    public String lastQ2CalBtnText(String qid, int nextType) {
        return text("submit");
    }

    /**
     * The text of the button that goes on to the next question.
     */
    public String nextType2Or3(int nextType, int childPos, JSONArray uiList, String childIndex, String childSize) {
        // Because nextType is set here, any caller asking for this label also switches the button
        // back to advancing.
        this.nextType = 2;
        return text("next");
    }

    /**
     * Dispatches on nextType. Any value other than 1 or 3 advances one page, and ViewPager clamps
     * a target past the last page.
     */
    protected void onNext() {
        switch (nextType) {
            case 1:
                // The position is taken before the page commits, because choose2complete may move
                // the pager. A move already fires onPageSelected, so the button is refreshed by
                // hand only when the page stays.
                int before = vpContent.getCurrentItem();
                Fragment current = adapter.current;
                if (current instanceof ExamDoParentFragmentExer) {
                    ((ExamDoParentFragmentExer) current).choose2complete();
                } else if (current instanceof ExamDoEditParentFragmentExer) {
                    ((ExamDoEditParentFragmentExer) current).choose2complete();
                }
                if (vpContent.getCurrentItem() == before) {
                    refreshBtn();
                }
                break;
            case 3:
                onLast();
                break;
            default:
                vpContent.setCurrentItem(vpContent.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * Hands in, after a confirm when some questions have no answer.
     */
    protected void onLast() {
        // Only records that still hold an answer count; a record with only a favorite flag, or one
        // cleared by deleteSubmitDataById, does not.
        int answered = 0;
        for (JSONObject q : submitData.values()) {
            if (q.getJSONObject("answer") != null) {
                answered++;
            }
        }
        // Example: with 10 questions and 7 answered, confirm.title is formatted with 3; with all
        // 10 answered it hands in straight away.
        if (answered < questionTotal) {
            Confirm.open(this, String.format(text("confirm.title"), questionTotal - answered), "", text("confirm.btns"));
        } else {
            hand_in(this);
        }
    }

    /**
     * Submits the answers {qid: answer} with the seconds used; the server scores them. The cover
     * below reloads with the score and ranking.
     */
    public void hand_in(Activity activity) {
        // Only each answer's a field is sent, as {qid: a}; questions with no answer are left out.
        JSONObject answers = new JSONObject();
        for (Map.Entry<String, JSONObject> e : submitData.entrySet()) {
            JSONObject answer = e.getValue().getJSONObject("answer");
            if (answer != null) {
                answers.put(e.getKey(), answer.getString("a"));
            }
        }
        // Builds on constructParam, so the answers go with the same parameters that get_questions
        // used.
        JSONObject param = JsonUtil.toJSONObject(unit.constructParam);
        param.put("answers", answers);
        // Integer division drops the fraction: 125900 ms gives 125.
        param.put("used", (System.currentTimeMillis() - startTime) / 1000);
        loading.start();
        new Api(unit.unitKey, "submit", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                loading.finish();
                JSONObject rt = JsonUtil.getJSONObject(JsonUtil.toJSONObject(result), "rt");
                // The message is shown on success and failure alike; only s true closes this unit
                // and asks the page beneath to reload.
                Alert.open(rt == null ? "服务器忙" : JsonUtil.getJsonData(rt, "d.msg"));
                if (rt != null && rt.getBooleanValue("s")) {
                    Pdu.cmd.run(ExamDoexamActivity.this, "closeUnit", "{\"action\":\"reload\",\"options\":{}}");
                }
            }

            @Override
            public void onError(String error) {
                loading.finish();
                Alert.open(error);
            }
        }, this).request();
    }

    /**
     * The question's record as JSON text, "{}" when there is none.
     */
    public String getSubmitData(String qid) {
        JSONObject data = submitData.get(qid);
        return data == null ? "{}" : data.toJSONString();
    }

    /**
     * Records the question's answer (kept when null), favorite flag and wrong status.
     */
    public void setSubmitData(String qid, JSONObject answer, boolean isFavorite, int wstatus) {
        // The record is created on the first call for a qid and reused afterward, so each call
        // overwrites favorite and wstatus.
        JSONObject data = submitData.get(qid);
        if (data == null) {
            data = new JSONObject();
            submitData.put(qid, data);
        }
        if (answer != null) {
            data.put("answer", answer);
        }
        data.put("favorite", isFavorite);
        data.put("wstatus", wstatus);
    }

    /**
     * Drops the question's answer (its favorite flag stays).
     */
    public void deleteSubmitDataById(String qid) {
        // Does nothing for a qid that was never recorded.
        JSONObject data = submitData.get(qid);
        if (data != null) {
            data.remove("answer");
        }
    }

    @Override
    public void reload(String options) {
    }

    /**
     * FragmentStatePagerAdapter keeps only saved state for off-screen pages and rebuilds them
     * through getItem from the stored page text.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {
        /**
         * The fragment the pager last made primary, which is the page on screen; it is null before
         * the first layout pass.
         */
        Fragment current;

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String data = uiData.get(position);
            return page(data, JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(0).getIntValue("type"));
        }

        @Override
        public int getCount() {
            return uiData.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Updated on every setPrimaryItem call, so it follows the visible page without a
            // listener of its own.
            current = (Fragment) object;
        }
    }
}
