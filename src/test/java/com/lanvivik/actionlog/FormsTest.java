/*
 * Drives the form screens end to end through the signed-in app. It covers listing forms in the
 * main screen's third tab, stepping a standalone form page by page with validation, finishing a
 * routine's form, and the page validity rule of QuestionsAdapter on its own. Each UI test signs in
 * first so the database holds the forms and tasks fetched from the service. page() finds a
 * ViewPager page by its fragment tag, and optionsView() and find() dig the answer widget out of
 * that page. What was sent is checked as text in the last call the service recorded for a path,
 * read by lastCall().
 */
package com.lanvivik.actionlog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvivik.actionlog.activity.FormActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.adapter.QuestionsAdapter;
import com.lanvivik.actionlog.fragment.FormsListFragment_;
import com.lanvivik.actionlog.fragment.ResumeListFragment_;
import com.lanvivik.actionlog.fragment.ResumeQuestionFragment_;
import com.lanvivik.actionlog.fragment.TextQuestionFragment_;
import com.lanvivik.actionlog.fragment.UniqueSelectionQuestionFragment_;
import com.lanvivik.actionlog.model.Answer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormsTest extends AppTestCase {

    @Test
    public void formsTabListsFormsWithQuestionCountsAndOpensTheTappedOne() {
        MainActivity_ main = signIn("ana", "ana123");
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> true); // idles the page change
        View page = null;
        // Keeps the last FormsListFragment_ found; if there is none, page stays null and showsText
        // returns false, so the next assertion fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FormsListFragment_) {
                page = f.getView();
            }
        }
        assertTrue(showsText(page, "Daily feedback"));
        assertTrue(showsText(page, "2 " + app.getString(R.string.questions)));
        ListView list = (ListView) page.findViewById(R.id.list);
        // Clicks the second row (position 1). The 0 default given to getLongExtra below makes a
        // missing extra fail the check for id 2 as well.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent opened = startedBy(main, FormActivity_.class);
        assertEquals(2L, opened.getLongExtra(FormActivity_.FORM_ID_EXTRA, 0));
    }

    @Test
    public void standaloneFormValidatesEachPageThenSendsItsAnswers() {
        MainActivity_ main = signIn("ana", "ana123");
        FormActivity_ form = start(FormActivity_.class,
                FormActivity_.intent(main).formId(1L).get());
        ViewPager pager = (ViewPager) form.findViewById(R.id.viewPager);
        // On the first page the previous button shows no text and the next button reads "next".
        assertEquals("", text(form, R.id.previous));
        assertEquals(app.getString(R.string.next), text(form, R.id.next));

        // An unanswered page stays, with a snackbar.
        click(form, R.id.next);
        // snackbar() searches the pager's root view, so it finds the snackbar shown anywhere on
        // the form's window.
        assertEquals(app.getString(R.string.err_validate_question), snackbar(pager));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(form, 0) instanceof TextQuestionFragment_);
        optionsView(form, 0, EditText.class).setText("Forklift");
        click(form, R.id.next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(app.getString(R.string.previous), text(form, R.id.previous));
        // With the choice question on page 1 as the last question, the next button reads "finish"
        // instead of "next".
        assertEquals(app.getString(R.string.finish), text(form, R.id.next));

        assertTrue(page(form, 1) instanceof UniqueSelectionQuestionFragment_);
        // No radio button is chosen yet, so validation keeps the pager on page 1.
        click(form, R.id.next);
        assertEquals(1, pager.getCurrentItem());
        ViewGroup group = optionsView(form, 1, RadioGroup.class);
        ((RadioButton) group.getChildAt(1)).performClick();
        click(form, R.id.next);

        assertTrue(page(form, 2) instanceof ResumeQuestionFragment_);
        // On the page after the last question, the next button reads "send".
        assertEquals(app.getString(R.string.send), text(form, R.id.next));
        ((EditText) page(form, 2).getView().findViewById(R.id.commentary)).setText("All good");
        page(form, 2).getView().findViewById(R.id.resume).performClick();
        // Pressing the resume button moves the pager to page 3 only after the main looper runs, so
        // this polls instead of reading the position at once.
        waitFor(() -> pager.getCurrentItem() == 3);
        assertTrue(page(form, 3) instanceof ResumeListFragment_);
        assertTrue(showsText(page(form, 3).getView(), "Forklift"));
        assertTrue(showsText(page(form, 3).getView(), "Partly"));
        // the choice's row taken back for the text question shows no mark of the choice
        ListView resume = (ListView) page(form, 3).getView().findViewById(R.id.list);
        // Hands the adapter the choice question's row (child 1) as the view to reuse for the text
        // question at position 0. This checks that getView clears the checkbox it set for the
        // choice.
        View recycled = resume.getAdapter().getView(0, resume.getChildAt(1), resume);
        assertFalse(recycled.findViewById(R.id.checkbox).isShown());

        click(form, R.id.next);
        assertTrue(form.isFinishing());
        // Sending runs in the background from the pending table, so the test waits until that
        // table is empty before reading the request.
        waitFor(() -> db().getPendingDao().count() == 0);
        String sent = lastCall("/formsave");
        // Passing sent as the message prints the whole request body when a fragment is missing.
        assertTrue(sent, sent.contains("\"formId\":1") && sent.contains("\"comment\":\"All good\"")
                && sent.contains("\"text\":\"Forklift\"") && sent.contains("\"alternativeId\":2"));
    }

    @Test
    public void routineFormSendsTheRoutineFinishedAndBackAsksFirst() {
        MainActivity_ main = signIn("ana", "ana123");
        Task routine = null;
        for (Task task : db().getTaskDao().loadAll()) {
            // Picks the task of routine 1 whose status is 1; if several match, the last one loaded
            // is kept.
            if (Long.valueOf(1).equals(task.getRoutineId()) && task.getStatusId() == 1L) {
                routine = task;
            }
        }
        FormActivity_ form = start(FormActivity_.class,
                FormActivity_.intent(main).routineId(routine.getId()).formId(1L).get());

        form.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), app.getString(R.string.msg_form_exit)));
        // The negative button dismisses the exit question and leaves the form open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(form.isFinishing());

        optionsView(form, 0, EditText.class).setText("Drill");
        click(form, R.id.next);
        // Choosing the first radio button gives the alternativeId 1 checked in the body below.
        optionsView(form, 1, RadioGroup.class).getChildAt(0).performClick();
        click(form, R.id.next);
        // The third press is on the summary page, where the next button sends and closes the form
        // without going through the resume list.
        click(form, R.id.next);
        assertTrue(form.isFinishing());
        // The routine's local row is given status 6, the same status that appears in the
        // /routinesave body.
        assertEquals(6L, (long) db().getTaskDao().load(routine.getId()).getStatusId());
        waitFor(() -> db().getPendingDao().count() == 0);
        String sent = lastCall("/routinesave");
        assertTrue(sent, sent.contains("\"routineId\":1") && sent.contains("\"formId\":1") && sent.contains("\"status\":6")
                && sent.contains("\"text\":\"Drill\"") && sent.contains("\"alternativeId\":1"));
    }

    @Test
    public void aPageIsValidWhenAnsweredByAlternativeOrNonEmptyText() {
        Map<Long, Answer> answers = new HashMap<>();
        // The adapter gets only the question list and the shared answers map, which is filled
        // afterwards. valid(i) looks up the answer of the i-th question, so positions 0 to 4 map
        // to question ids 1 to 5.
        QuestionsAdapter adapter = new QuestionsAdapter(null, Arrays.asList(
                question(1L), question(2L), question(3L), question(4L), question(5L)), answers);
        answers.put(2L, answer(null, null));
        answers.put(3L, answer(null, ""));
        answers.put(4L, answer(null, "x"));
        answers.put(5L, answer(7L, ""));
        // Question 1 has no entry in the map, so page 0 is invalid.
        assertFalse(adapter.valid(0));
        assertFalse(adapter.valid(1));
        // An empty text with no alternative counts as unanswered, like the all-null answer of
        // question 2.
        assertFalse(adapter.valid(2));
        assertTrue(adapter.valid(3));
        // Question 5 has alternative 7 and an empty text; the alternative alone makes the page
        // valid.
        assertTrue(adapter.valid(4));
    }

    private static Question question(long id) {
        return new Question(id, "Q" + id, 1, (int) id, 1L);
    }

    private static Answer answer(Long alternativeId, String text) {
        Answer answer = new Answer();
        answer.setAlternativeId(alternativeId);
        answer.setText(text);
        return answer;
    }

    private static Fragment page(FormActivity_ form, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>"; this
        // matches when item ids equal positions. The lookup returns null for a page not yet
        // created.
        return form.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static <T extends View> T optionsView(FormActivity_ form, int position, Class<T> type) {
        return find(page(form, position).getView().findViewById(R.id.optionsContainer), type);
    }

    /**
     * Depth-first search that tests the view itself first, then its children in order, and returns
     * the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(FormActivity_ form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private String lastCall(String path) {
        String found = null;
        for (String call : service.calls()) {
            // The trailing space stops one path from matching a longer path that starts with it.
            // The loop keeps the last match, so a repeated call yields the newest body.
            if (call.startsWith(path + " ")) {
                found = call;
            }
        }
        // When nothing matches, String.valueOf gives "null", so the contains checks fail with a
        // message instead of a NullPointerException.
        return String.valueOf(found);
    }
}
