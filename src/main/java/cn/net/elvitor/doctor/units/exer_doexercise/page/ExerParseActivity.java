/*
 * Builds a read-only review of one group from the cached exercise data. The unit config supplies
 * icons and sections that are copied into each page. The runtime data supplies group titles,
 * questions and notes, and the stored question list supplies each question's answer status. Each
 * item of the group becomes one pager page holding an entry per kept question, with its material
 * if it has any. The index extra fixes the starting page and question. The next button steps
 * through the pages and finishes on the last one. Returned notes are written into the runtime data
 * and the pages are rebuilt.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.ExerciseParsePagerAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerCommonBean;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerDataUtil;
import cn.net.elvitor.doctor.units.exer_doexercise.model.ExerGroupBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.elvitor.doctor.widgets.PullToRefreshViewPager;

/**
 * Reviewing a group of the exercise just done (extras group, index, wrong): the construct reply
 * and the answers kept in l.exer (ExerDataUtil) are shown as parse pages, one per question (or
 * per material with its questions), from the chosen question or only the wrong ones. Favourite
 * and consolidation changes go to the server as while exercising.
 */
public class ExerParseActivity extends BaseActivity {
    ImageView ivTopbarLeft;
    LinearLayout llTopbarLeft;
    TextView tvTopbarTitle;
    ImageView ivTopbarMiddle;
    LinearLayout llMiddleType1;
    SmartTabLayout stlMiddle;
    LinearLayout llMiddleType2;
    FrameLayout flTopbarMiddle;
    ImageView ivTopbarRight;
    TextView tvTopbarRight;
    LinearLayout llTopbarRight;
    View topbarUnderline;
    RelativeLayout barLayout;
    PullToRefreshViewPager mPullToRefreshViewPager;
    Button btnNext;
    FrameLayout flLoading;
    FrameLayout activityExerParse;

    /**
     * Font sizes scaled by the app style and read by the parse pages; the dynamic ones start equal
     * to sp28 and sp30.
     */
    public int sp24, sp28, sp30, sp32, sp28dynamic, sp30dynamic;
    public int screenHeight, screentWidth;
    /**
     * The page opened first; its fragments also turn to the question at id_position.
     */
    public int qd_position = -1;
    public String favoriteUrl, favoriteActiveUrl, questionUrl, writenoteUrl;
    public String correctionData;
    public ExerCommonBean exerCommonBean;
    public boolean isParsePermissions;

    private ViewPager vpContent;
    /**
     * Runtime exercise JSON from ExerDataUtil, holding groups, note, submit and common; edited
     * notes are written back into it and stored again.
     */
    private JSONObject rtData;
    private int group;
    private int index;
    private boolean wrongOnly;
    /**
     * Number of pages built, used to tell whether the current page is the last.
     */
    private int pageCount;

    @Override
    public void initData(Bundle extras) {
        group = extras.getInt("group");
        // -1 when no question was chosen, so no start position is recorded during the build.
        index = extras.getInt("index", -1);
        wrongOnly = extras.getBoolean("wrong");
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp28dynamic = sp28;
        sp30dynamic = sp30;
        screenHeight = ScreenUtils.getScreenHeight();
        screentWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_parse;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        vpContent = mPullToRefreshViewPager.getRefreshableView();
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityExerParse.setBackgroundColor(Style.white1);
        tvTopbarTitle.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        llMiddleType2.setVisibility(View.GONE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        btnNext.setBackgroundColor(Style.themeA1);
        btnNext.setTextColor(Style.white1);
        btnNext.setTextSize(sp32);
        // The label is recomputed on every page change, swipes included, so it reads the return
        // text on the last page.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshBtnNext();
            }
        });
    }

    @Override
    public void doBusiness() {
        // The exercise's unit data is in the pool since its construct.
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        JSONObject data = JsonUtil.toJSONObject(unitData).getJSONObject("data");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        favoriteUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.favorite"));
        favoriteActiveUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.favorite_active"));
        questionUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.question"));
        writenoteUrl = SkbApp.style.iconStr(JsonUtil.getJsonData(data, "icons.writenote"));
        correctionData = JsonUtil.getJsonData(data, "correction");
        // Answers, notes and group content come from the cached runtime data, not from the
        // unitData passed in.
        rtData = ExerDataUtil.getInstance().getRtData();
        exerCommonBean = JsonUtil.toJSONObject(rtData.getJSONObject("common"), ExerCommonBean.class);
        isParsePermissions = ExerDoexerciseActivity.parsePermitted(exerCommonBean);
        List<ExerGroupBean> groups = JSON.parseArray(ExerDataUtil.getInstance().getQuestionData(), ExerGroupBean.class);
        JSONObject groupJson = rtData.getJSONArray("groups").getJSONObject(group);
        tvTopbarTitle.setText(groupJson.getString("title") + (wrongOnly ? "·错题解析" : "·解析"));

        List<String> uiData = new ArrayList<>();
        // qIndex counts questions across all items of the group so it lines up with the group's
        // flat questionListInfo; it must also advance for skipped questions, as it does below.
        int qIndex = 0;
        int idPosition = 0;
        for (Object o : groupJson.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONArray uiList = new JSONArray();
            for (Object q : item.getJSONArray("questions")) {
                JSONObject question = (JSONObject) q;
                ExerGroupBean.QuestionBean info = groups.get(group).questionListInfo.get(qIndex);
                // In wrong-only mode only questions with answerStatusCode 2 become entries;
                // otherwise every question does.
                if (!wrongOnly || info.answerStatusCode == 2) {
                    // Records the page the chosen question lands on (pages built so far) and its
                    // place within that page. Example: items of 2 and 3 questions, index 3 in full
                    // mode: item 0 makes page 0, so qd_position is 1 and idPosition is 1. A chosen
                    // question that is filtered out leaves both unchanged.
                    if (qIndex == index) {
                        qd_position = uiData.size();
                        idPosition = uiList.size();
                    }
                    JSONObject child = new JSONObject();
                    child.put("cur_question_index", qIndex);
                    child.put("group_size", groups.get(group).questionList.size());
                    child.put("answerStatusCode", info.answerStatusCode);
                    child.put("group_title", groupJson.getString("title"));
                    child.put("question_type", groupJson.getString("label"));
                    child.put("question", question);
                    child.put("doexercise", data.getJSONObject("doexercise"));
                    child.put("parseman", data.getJSONObject("parseman"));
                    // Notes are looked up by question id; a question with no entry in note gives
                    // null here.
                    child.put("note", rtData.getJSONObject("note").getJSONObject(question.getString("id")));
                    JSONObject ui = new JSONObject();
                    // A question whose t is filling uses the filling page type, and every other
                    // question uses the plain question type.
                    ui.put("type", "filling".equals(question.getString("t")) ? ExerDoexerciseActivity.TYPE_FILLING
                            : ExerDoexerciseActivity.TYPE_QUESTION);
                    ui.put("data", child);
                    uiList.add(ui);
                }
                qIndex++;
            }
            // An item with no kept question adds no page, so in wrong-only mode items without
            // wrong answers are skipped entirely.
            if (!uiList.isEmpty()) {
                JSONObject page = new JSONObject();
                page.put("uiList", uiList);
                // Material, when present, is carried in qdInfo alongside the page's questions.
                if (item.getJSONArray("material") != null) {
                    page.put("qdInfo", item.getJSONArray("material"));
                }
                uiData.add(page.toJSONString());
            }
        }
        pageCount = uiData.size();
        // idPosition reaches the adapter as a single value for all pages; per the qd_position
        // comment, it applies to the page opened first.
        vpContent.setAdapter(new ExerciseParsePagerAdapter(getSupportFragmentManager(), uiData, idPosition));
        // Page 0 is already where the pager starts and -1 means no choice, so only later pages
        // need a jump; false skips the scroll animation.
        if (qd_position > 0) {
            vpContent.setCurrentItem(qd_position, false);
        }
        refreshBtnNext();
    }

    private void refreshBtnNext() {
        // With 3 pages, pages 0 and 1 read 下一题 and page 2 reads 返回; with no pages, 0 < -1 fails
        // and it reads 返回.
        btnNext.setText(vpContent.getCurrentItem() < pageCount - 1 ? "下一题" : "返回");
    }

    public String getSubmitData(String qid) {
        // The submit section keys answers by question id; a question with no stored answer yields
        // the string {}.
        JSONObject one = rtData.getJSONObject("submit").getJSONObject(qid);
        return one == null ? "{}" : one.toJSONString();
    }

    public void setSubmitData(String qid, JSONObject answer, boolean isFavorite, int wstatus) {
        // Delegates to the exercise activity's shared submit with this activity's runtime data, so
        // favourite and consolidation changes follow the same path as during the exercise.
        ExerDoexerciseActivity.submit(this, rtData, qid, answer, isFavorite, wstatus);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.btn_next:
                if (vpContent.getCurrentItem() < pageCount - 1) {
                    vpContent.setCurrentItem(vpContent.getCurrentItem() + 1);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * A note written (request 7, result 8) or changed from the more-notes page (request 9, result
     * 10) replaces the question's own note in l.exer; the pages are rebuilt to show it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the started page closes without a result, so self is read with a guard
        // and a missing self skips the update.
        String self = data == null ? null : data.getStringExtra("self");
        if (((requestCode == 7 && resultCode == 8) || (requestCode == 9 && resultCode == 10)) && self != null) {
            // qId names the note to update, and its self entry is replaced by the returned JSON.
            rtData.getJSONObject("note").getJSONObject(data.getStringExtra("qId")).put("self", JSON.parseObject(self));
            ExerDataUtil.getInstance().setRtData(rtData.toJSONString());
            // Clearing index stops the rebuild from recording a new start question; the current
            // page is saved in pos and restored once the new adapter is set.
            index = -1;
            int pos = vpContent.getCurrentItem();
            constructUnitData(LOCAL);
            vpContent.setCurrentItem(pos, false);
        }
    }

    @Override
    public void reload(String options) {
    }
}
