/*
 * Adapter for the form summary list. It shows one row per question with the question text, its
 * answer and a position indicator. Rows are recycled through a ViewHolder stored in the view's
 * tag. Answers come from the same question-id map that the question pages fill. For a selected
 * alternative, the text is looked up by its id.
 */
package com.lanvivik.actionlog.adapter;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.Alternative;
import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.FormActivity;
import com.lanvivik.actionlog.helper.AlternativeRepository;
import com.lanvivik.actionlog.model.Answer;
import com.lanvivik.actionlog.model.QuestionType;

import java.util.List;
import java.util.Map;

public class ResumeListAdapter extends BaseAdapter {

    private final FormActivity activity;
    private final List<Question> questionList;
    private final int layoutResourceId;
    private final Map<Long, Answer> answerMap;

    public ResumeListAdapter(FormActivity activity, List<Question> questionList, Map<Long, Answer> answerMap) {
        this.activity = activity;
        this.questionList = questionList;
        this.answerMap = answerMap;
        this.layoutResourceId = R.layout.resume_list_item;

    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public Question getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return questionList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated without being attached to its parent, because the list adds it
        // itself. Child lookups happen only here, once per row view.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.questionText = (TextView) convertView.findViewById(R.id.question);
            holder.answerText = (TextView) convertView.findViewById(R.id.answer);
            holder.indicatorContainer = (RelativeLayout) convertView.findViewById(R.id.indicatorContainer);
            holder.indicator = (TextView) convertView.findViewById(R.id.indicator);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // position is recorded only when the row is created and is not updated when the row is
            // reused.
            holder.position = position;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Question question = questionList.get(position);
        holder.questionText.setText(question.getText());

        Answer answer = answerMap.get(question.getId());
        // A recycled row is first cleared of the answer and mark of the question it showed.
        holder.answerText.setText("");
        holder.checkBox.setVisibility(View.GONE);
        holder.checkBox.setChecked(false);
        // The type is used as an index into the enum's declaration order, so a value out of range
        // throws.
        QuestionType questionType = QuestionType.values()[question.getType()];
        switch (questionType) {
            case TEXT:
                // For a text question the map must hold an answer, because answer is read here
                // without a null check.
                holder.answerText.setText(answer.getText());
                break;
            case UNIQUE_SELECTION:
                // Only an answered selection question sets the answer text and shows the checkbox
                // as checked; otherwise both stay cleared.
                if (answer != null && answer.getAlternativeId() != null) {
                    // The alternative is loaded from the repository each time the row is bound.
                    Alternative alternative = AlternativeRepository.getById(activity, answer.getAlternativeId());
                    holder.answerText.setText(alternative.getText());
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                }
                break;
            default:
                Log.e(String.valueOf(questionType), "not valid type");
        }
        // The tint is applied to the indicator container's background drawable in SRC_ATOP mode.
        holder.indicatorContainer.getBackground().setColorFilter(activity.getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
        // Example: position 1 of 4 questions shows "2/4".
        holder.indicator.setText((position + 1) + "/" + questionList.size());
        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is inflated.
     */
    static class ViewHolder {
        TextView questionText;
        TextView answerText;
        RelativeLayout indicatorContainer;
        TextView indicator;
        CheckBox checkBox;
        int position;
    }

}
