/*
 * Shows one form question as its text, an indicator label and one radio button per alternative
 * inside a scroll view. Each button's id is its position, and its tag is the alternative's id. The
 * button whose tag equals the answer's alternative id is checked first, and only then is the
 * listener attached. After that, any change of selection stores the checked button's tag in the
 * Answer, which is a new one when no answer argument is given.
 */
package com.lanvivik.actionlog.fragment;

import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvivik.actionlog.Alternative;
import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.FormActivity;
import com.lanvivik.actionlog.model.Answer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_unique_selection_question)
public class UniqueSelectionQuestionFragment extends Fragment {

    FormActivity activity;
    @FragmentArg Question question;
    @FragmentArg Answer answer;
    @FragmentArg String indicatorText;
    @ViewById RelativeLayout indicatorContainer;
    @ViewById TextView text;
    @ViewById TextView indicator;
    @ViewById FrameLayout optionsContainer;

    private RadioGroup radioGroup;

    @AfterViews void afterViews() {
        activity = (FormActivity) getActivity();
        if (this.answer == null)
            this.answer = new Answer();
        indicatorContainer.getBackground().setColorFilter(
                getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
        text.setText(this.question.getText());
        indicator.setText(indicatorText);
        generateFields();
        int i, ii;
        // Since ids equal positions, check(i) selects the matching button. Example: alternatives
        // with ids 12 and 15 give buttons with ids 0 and 1; an answer whose alternative id is 15
        // checks button 1.
        for (i = 0, ii = radioGroup.getChildCount(); i < ii; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getTag() != null && radioButton.getTag().equals(this.answer.getAlternativeId()))
                radioGroup.check(i);
        }
        // The listener is attached after the initial check so that restoring the answer does not
        // write it again.
        addListeners();
    }

    /**
     * Listener for changes on radio button
     *
     */
    private void addListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button's position id; its tag is cast to Long and stored as the
                // chosen alternative.
                answer.setAlternativeId((Long) radioGroup.findViewById(checkedId).getTag());
            }
        });
    }

    /**
     * Generate the alternatives' radio buttons inside a scroll view
     *
     */
    private void generateFields() {
        LinearLayout containerLayout = new LinearLayout(activity);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(containerLayout);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        radioGroup = new RadioGroup(activity);
        // Buttons are created in the order of the question's alternative list, so their ids run
        // from 0 to size minus 1.
        for (int i = 0, ii = question.getAlternativeList().size(); i < ii; i++) {
            setupRadioButton(question.getAlternativeList().get(i), radioGroup, i);
        }
        containerLayout.addView(radioGroup);
        optionsContainer.addView(scrollView);
    }

    /**
     * Generate conditional radio buttons dynamically
     *
     * @param alternative object
     * @param radioGroup container
     * @param i index
     * @return radio button dynamic
     * @see android.widget.RadioButton
     */
    private RadioButton setupRadioButton(Alternative alternative, RadioGroup radioGroup, int i){
        RadioButton radioButton = new RadioButton(activity);
        radioButton.setText(alternative.getText());
        // Uses the position as the view id, which the lookups in afterViews and the listener rely
        // on.
        radioButton.setId(i);
        radioButton.setTag(alternative.getId());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        radioButton.setLayoutParams(lparams);
        LinearLayout.LayoutParams paramContainer = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container parameters passed here replace the ones set on the button above.
        radioGroup.addView(radioButton, paramContainer);
        return radioButton;
    }

}
