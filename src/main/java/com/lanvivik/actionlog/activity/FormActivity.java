/*
 * Walks the user through one questionnaire page by page and stores the answers as a pending record
 * to be sent. The form comes either from a routine task, when routineId is positive, or directly
 * by formId. Its questions are sorted by position and handed, with the shared answerMap, to
 * QuestionsAdapter, which feeds a pager that cannot be swiped, so pages change only through the
 * previous and next buttons. After each move the page is stored in position and configButtons
 * relabels the buttons. Pressing next on either of the last two pages, also reached through
 * goToResumeQuestion and goToResumeList, saves and closes the activity with RESULT_OK.
 */
package com.lanvivik.actionlog.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.adapter.QuestionsAdapter;
import com.lanvivik.actionlog.helper.FormRepository;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.Answer;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.service.SendPendingsTask;
import com.lanvivik.actionlog.widget.NoSwipingViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_form)
public class FormActivity extends AppCompatActivity {

    @ViewById
    ProgressBar progressBar;
    @ViewById
    Button previous;
    @ViewById
    Button next;
    /**
     * Kept across configuration changes so answers survive rotation; the same instance is passed
     * to the adapter and read by save, so it must not be replaced after fillAdapter runs.
     */
    @NonConfigurationInstance
    Map<Long, Answer> answerMap;
    @Bean
    SendPendingsTask sendPendingsTask;

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * Optional free text stored with the pending record on save; it stays null if setComment is
     * never called.
     */
    String comment;
    @ViewById
    FrameLayout fragmentContainer;
    /**
     * Current pager page, kept across configuration changes; it is null only until configButtons
     * first reads it from the pager.
     */
    @NonConfigurationInstance
    Integer position;
    Task task;

    public QuestionsAdapter getAdapter() {
        return adapter;
    }

    QuestionsAdapter adapter;
    @ViewById
    NoSwipingViewPager viewPager;
    @ViewById
    Toolbar toolBar;

    @Extra
    long formId;
    @Extra
    long routineId;

    Form form;

    @AfterViews
    void afterViews() {
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager.setPagingEnabled(false);
        next.setBackgroundColor(getResources().getColor(R.color.colorForm));
        previous.setBackgroundColor(getResources().getColor(R.color.colorForm));

        // A positive routineId takes precedence over formId: the task is loaded and its form used.
        // In the form-only path task stays null, and save relies on checking routineId again
        // instead of task.
        if (routineId > 0L) {
            this.task = TaskRepository.getById(this, routineId);
            this.form = task.getForm();
        } else {
            this.form = FormRepository.getById(this, formId);
        }
        // Sorts the form's question list in place by ascending position before the adapter is
        // built, so page order follows position; a question with a null position would make
        // compareTo throw.
        Collections.sort(form.getQuestionList(), new Comparator<Question>() {
            @Override
            public int compare(final Question lhs, final Question rhs) {
                return lhs.getPosition().compareTo(rhs.getPosition());
            }
        });

        setTitle(form.getName());
        // Created only on first launch; after a configuration change the retained map, with its
        // answers, is reused.
        if (answerMap == null) {
            answerMap = new HashMap<>();
        }
        fillAdapter();
        configButtons();
    }

    private void fillAdapter() {
        adapter = new QuestionsAdapter(getSupportFragmentManager(), form.getQuestionList(), answerMap);
        viewPager.setAdapter(adapter);
    }

    public Map<Long, Answer> getAnswerMap() {
        return answerMap;
    }

    void configButtons() {

        if (position == null) {
            position = viewPager.getCurrentItem();
        }

        // The button stays clickable on page 0; previous() then asks the pager for page -1, which
        // ViewPager clamps to 0.
        if (position < 1) {
            previous.setText("");
        } else {
            previous.setText(getString(R.string.previous));
        }

        // With a count of 7, page 4 shows finish, pages 5 and 6 show send, and pages 0 to 3 show
        // next.
        if (position == adapter.getCount() - 3) {
            next.setText(getString(R.string.finish));
        } else if (position > adapter.getCount() - 3) {
            next.setText(getString(R.string.send));
        } else {
            next.setText(getString(R.string.next));
        }

    }

    public Form getForm() {
        return form;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finishConfirm();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        finishConfirm();
    }

    /**
     * Back and the Up arrow both go through this dialog; yes finishes without saving, so the
     * result stays the default RESULT_CANCELED and the answers are dropped.
     */
    private void finishConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_form_exit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        }).show();
    }

    @Click
    void previous() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        adapter.notifyDataSetChanged();
        position = viewPager.getCurrentItem();
        configButtons();
    }

    @Click
    void next() {
        // True only on the last two pages; with a count of 7 that is pages 5 and 6, so pressing
        // next on page 4, labelled finish, still validates and advances.
        if (viewPager.getCurrentItem() > adapter.getCount() - 3) {
            save();

            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();

        } else {
            // The current page must pass the adapter's check before moving on; otherwise the pager
            // stays put and a short snackbar shows the error.
            if (adapter.valid(viewPager.getCurrentItem())) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                adapter.notifyDataSetChanged();
            } else {
                Snackbar.make(viewPager, getString(R.string.err_validate_question), Snackbar.LENGTH_SHORT).show();
            }
        }
        position = viewPager.getCurrentItem();
        configButtons();
    }

    public void goToResumeList() {
        viewPager.setCurrentItem(adapter.getCount() - 1);
        adapter.notifyDataSetChanged();
    }

    public void goToResumeQuestion() {
        viewPager.setCurrentItem(adapter.getCount() - 2);
        adapter.notifyDataSetChanged();
    }

    private void save() {
        List<Answer> answerList = new ArrayList<>();
        for (Map.Entry<Long, Answer> entry : answerMap.entrySet()) {
            answerList.add(entry.getValue());
        }

        // A routine marks its task finished and updates it before storing the pending routine; a
        // plain form only stores a pending form. In both cases the answers are the values of
        // answerMap in the map's iteration order.
        if (routineId > 0L) {
            task.setStatusId((long) TaskStatus.FINISHED.getStatus());
            TaskRepository.update(this, task);
            PendingRepository.insertRoutine(this, task, answerList, comment);

        } else {
            PendingRepository.insertForm(this, form, answerList, comment);
        }
        // Starts sending the stored pendings, passing null, and next() finishes the activity right
        // afterward without waiting on it.
        sendPendingsTask.start(null);
    }
}
