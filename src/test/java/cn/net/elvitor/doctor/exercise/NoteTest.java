/*
 * Tests the note tools on an answered question and the error report. answered() leaves the first
 * question answered wrong, so its parse and notes show. save() types a note on WriteNoteActivity,
 * submits it and waits for that page to finish. It then hands the result code and intent to the
 * opening page by hand through receiveResult. Each start intent is peeked before next(), so it is
 * still at hand for that hand-off.
 */
package cn.net.elvitor.doctor.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ErrorCorrectionActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerMoreNoteActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.page.WriteNoteActivity;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notes on a question (J22) and reporting an error in it (J23).
 */
@Config(qualifiers = "h2000dp")
public class NoteTest extends ExerciseTestBase {

    /** From home's 开始练习: the first question, answered wrong, so its parse and notes show. */
    private ExerDoexerciseActivity answered() throws Exception {
        signIn();
        ExerDoexerciseActivity a = firstQuestion();
        // Option A is wrong, so the parse and the note area show at once.
        tap(question(a), "金黄色葡萄球菌");
        return a;
    }

    /** Saves the note on the write page and hands its result to the page that opened it. */
    private static void save(android.app.Activity opener, Intent started, WriteNoteActivity w, String text) {
        ((EditText) w.findViewById(R.id.et_note)).setText(text);
        // The top bar's right control submits the note.
        w.findViewById(R.id.ll_topbar_right).performClick();
        waitFor(w::isFinishing);
        // The opener receives the write page's result as if it had returned on its own, and only
        // then shows the saved note.
        shadowOf(opener).receiveResult(started, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        idle();
    }

    @Test
    public void j22_writeAndEditANoteReadMoreAndLikeOne() throws Exception {
        ExerDoexerciseActivity a = answered();
        question(a).findViewById(R.id.iv_write_note).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() still opens the write page
        // and save() can pass the intent back.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        WriteNoteActivity empty = next();
        // an empty note is refused
        empty.findViewById(R.id.ll_topbar_right).performClick();
        waitFor(() -> "提交失败".equals(toast()));
        assertFalse(empty.isFinishing());
        save(a, started, empty, "CAP首选肺炎链球菌");
        assertTrue(shows(question(a), "CAP首选肺炎链球菌"));
        // The point's noted counter becomes 1.
        assertEquals("1", Pdu.dp.get("p.user.process.exercise.chapter.point.clinical_1_1.noted"));

        tap(question(a), "查看更多笔记");
        ExerMoreNoteActivity more = next();
        View page = more.getWindow().getDecorView();
        waitFor(() -> shows(page, "最新笔记"));
        assertTrue(shows(page, "精华笔记"));
        assertTrue(shows(page, "小李医生"));
        // The note's row is the child of its label's grandparent that holds the label.
        View note = row(find(page, "支原体肺炎多见于青少年，注意区分。"), (android.view.ViewGroup) find(page, "支原体肺炎多见于青少年，注意区分。").getParent().getParent());
        note.findViewById(R.id.ll_thumbsup_container).performClick();
        // Liking raises that note's count to 6.
        waitFor(() -> shows(page, "6"));

        // my note opens for editing with its text
        tap(page, "CAP首选肺炎链球菌");
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        WriteNoteActivity w = next();
        // The editor opens with the note's current text.
        assertEquals("CAP首选肺炎链球菌", ((EditText) w.findViewById(R.id.et_note)).getText().toString());
        // The result goes to the more-notes page, since it opened the editor, and its list then
        // shows the edited text.
        save(more, edit, w, "CAP：肺炎链球菌；HAP：革兰阴性杆菌");
        waitFor(() -> shows(page, "CAP：肺炎链球菌；HAP：革兰阴性杆菌"));
    }

    @Test
    public void j23_reportAnError() throws Exception {
        ExerDoexerciseActivity a = answered();
        question(a).findViewById(R.id.iv_question).performClick();
        ErrorCorrectionActivity e = next();
        View page = e.getWindow().getDecorView();
        // Sending starts disabled until a reason is checked or text is typed.
        assertFalse(e.findViewById(R.id.ll_topbar_right).isEnabled());
        ((CheckBox) find(page, "答案有误")).setChecked(true);
        EditText feedback = (EditText) e.findViewById(R.id.et_feedback);
        // typed, then cleared: the checked reason alone still lets it be sent
        feedback.setText("应为");
        feedback.setText("");
        // Sending stays enabled after the text is cleared, because a reason is still checked.
        assertTrue(e.findViewById(R.id.ll_topbar_right).isEnabled());
        feedback.setText("应为肺炎支原体？");
        assertTrue(e.findViewById(R.id.ll_topbar_right).isEnabled());
        e.findViewById(R.id.ll_topbar_right).performClick();
        waitFor(e::isFinishing);
        // Sending closes the page and shows the thanks toast.
        assertEquals("感谢您的反馈，我们会尽快核实", toast());
    }
}
