/*
 * Pager adapter for a form. It has one page per question, followed by two summary pages. For a
 * question page it finds the question's Answer in the shared map, or creates one, so the fragment
 * and later checks work on the same object. It then picks a text or single-choice fragment based
 * on the question type. valid reports whether the stored answer has a chosen alternative or
 * non-empty text.
 */
package com.lanvivik.actionlog.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.fragment.ResumeListFragment_;
import com.lanvivik.actionlog.fragment.ResumeQuestionFragment_;
import com.lanvivik.actionlog.fragment.TextQuestionFragment_;
import com.lanvivik.actionlog.fragment.UniqueSelectionQuestionFragment_;
import com.lanvivik.actionlog.model.Answer;
import com.lanvivik.actionlog.model.QuestionType;

import java.util.List;
import java.util.Map;

public class QuestionsAdapter extends FragmentPagerAdapter {

    List<Question> questionList;
    Map<Long, Answer> answerMap;

    public QuestionsAdapter(FragmentManager fm, List<Question> questionList, Map<Long, Answer> answerMap) {
        super(fm);
        this.questionList = questionList;
        this.answerMap = answerMap;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The last two positions are the summary pages. Example: with 3 questions the count is 5;
        // position 4 is the resume list, position 3 is the resume question page, and positions 0
        // to 2 are questions.
        if (position == getCount() - 1)
            fragment = ResumeListFragment_.builder().build();
        else if (position == getCount() - 2)
            fragment = ResumeQuestionFragment_.builder().build();
        else {
            Question question = questionList.get(position);
            Answer answer = answerMap.get(question.getId());
            // The first time a page is built for a question with no answer, a new Answer is
            // created and put in the map.
            if (answer == null) {
                answer = new Answer();
                answer.setQuestionId(question.getId());
                answerMap.put(question.getId(), answer);
            }
            // The indicator counts questions only. Example: position 0 of 3 questions gives "1/3".
            String indicator = String.valueOf(position + 1).concat("/").concat(String.valueOf(questionList.size()));
            // The stored type is used as an index into the enum's declaration order, so a value
            // out of range throws.
            QuestionType questionType = QuestionType.values()[question.getType()];
            switch (questionType) {
                case TEXT:
                    fragment = TextQuestionFragment_.builder()
                            .question(question)
                            .answer(answer)
                            .indicatorText(indicator)
                            .build();
                    break;
                case UNIQUE_SELECTION:
                    fragment = UniqueSelectionQuestionFragment_.builder()
                            .question(question)
                            .answer(answer)
                            .indicatorText(indicator)
                            .build();
                    break;
                // Any other type only logs an error, and the method then returns null as the
                // fragment.
                default:
                    Log.e(String.valueOf(questionType), "not valid type");
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return questionList.size() + 2;
    }

    /**
     * position must be a question index below the question count, not a summary page, because it
     * indexes questionList directly.
     */
    public boolean valid(int position) {
        boolean isValid = false;
        Question question = questionList.get(position);
        Answer answer = answerMap.get(question.getId());
        if (answer != null) {
            if (answer.getAlternativeId() != null) {
                isValid = true;
            }
            if (answer.getText() != null && !"".equals(answer.getText())) {
                isValid = true;
            }
        }
        return isValid;
    }
}
