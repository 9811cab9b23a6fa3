package cn.net.elvitor.doctor.questionset;

import android.app.Activity;

import org.junit.Test;

import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.elvitor.doctor.units.user_question_set_list.page.UserQuestionSetListActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J24: the question sets of the subject (home's 精选题库), with and without a tag; opening one.
 */
public class QuestionSetListTest extends QsTest {

    @Test
    public void listsSetsOfTheSubjectAndOpensOne() throws Exception {
        signIn();
        UserQuestionSetListActivity list = setList();
        assertTrue(shows(list, "题库"));
        assertTrue(shows(list, "临床执业医师"));
        assertTrue(shows(list, "免费领取"));
        assertTrue(shows(list, "￥99.00"));
        assertTrue(shows(list, "VIP会员专享"));
        assertTrue(shows(list, "临床高频考点精练"));
        // another subject's set and a course's set are not listed
        assertFalse(shows(list, "口腔执业医师历年真题"));
        assertFalse(shows(list, "临床课程配套习题"));

        tap(list, "临床考前冲刺密卷");
        Activity guide = next();
        assertTrue(guide instanceof UserQuestionSetShoppingGuideActivity);
        waitFor(() -> shows(guide, "临床考前冲刺密卷"));
    }

    /**
     * No entry of the app opens the list with a tag; the page's tag filter (J24) is checked on the
     * list opened as a command carrying one would open it.
     */
    @Test
    public void aTagListsOnlyItsSets() throws Exception {
        signIn();
        UserQuestionSetListActivity list = open("user_question_set_list", "{\"constructParam\":{\"tag\":\"真题\"}}");
        waitFor(() -> shows(list, "临床执业医师历年真题"));
        assertTrue(shows(list, "真题"));
        assertTrue(shows(list, "临床高频考点精练"));
        assertFalse(shows(list, "临床考前冲刺密卷"));
        assertFalse(shows(list, "临床VIP精选题库"));
    }
}
