/*
 * Holds one question group: its title, the count of correct answers, per-question answer state and
 * the questions themselves.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

import java.util.List;

public class ExerGroupBean {

    public String groupTitle;
    public int answerCorrectNum;
    public List<QuestionBean> questionListInfo;
    public List<ExerQuestionsBean> questionList;

    /**
     * Per-question answer state; answerSelect starts empty and startIndex at zero.
     */
    public static class QuestionBean {

        public String answerSelect = "";
        public int answerStatusCode;
        public int groupQuestionIndex;
        public float answerScore;
        public int startIndex = 0;
    }
}
