/*
 * Shows one form question as its text, an indicator label and a single-line answer field inside a
 * scroll view. The field is filled from the Answer argument, or from a new Answer when none is
 * given, and every edit copies the field's whole text back into that Answer. afterViews does this
 * in order: create the field, fill it, then attach the listener.
 */
package com.lanvivik.actionlog.fragment;

import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.FormActivity;
import com.lanvivik.actionlog.model.Answer;
import com.lanvivik.actionlog.util.Constants;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_text_question)
public class TextQuestionFragment extends Fragment {

    FormActivity activity;
    @FragmentArg Question question;
    @FragmentArg Answer answer;
    @FragmentArg String indicatorText;
    @ViewById RelativeLayout indicatorContainer;
    @ViewById TextView text;
    @ViewById TextView indicator;
    @ViewById FrameLayout optionsContainer;

    private EditText answerText;

    @AfterViews void afterViews() {
        activity = (FormActivity) getActivity();
        // Without an answer argument, edits are still recorded, in a new Answer.
        if (this.answer == null)
            this.answer = new Answer();
        // Tints the indicator background with the window background colour; SRC_ATOP keeps the
        // drawable's shape.
        indicatorContainer.getBackground().setColorFilter(
                getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
        text.setText(this.question.getText());
        indicator.setText(indicatorText);
        // The field is created here, so setting its text has to come after this call.
        generateFields();
        answerText.setText(answer.getText());
        // The listener is attached after the initial text is set, so filling the field does not
        // count as an edit.
        addListeners();
    }

    /**
     * Listener for changes on EditText
     *
     */
    private void addListeners() {
        answerText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the full current text rather than the changed range, so after any change
                // the answer holds the field's whole content, including an empty string after
                // clearing.
                answer.setText(answerText.getText().toString());
            }

        });
    }

    /**
     * Generate the answer text field inside a scroll view
     *
     */
    private void generateFields() {
        LinearLayout containerLayout = new LinearLayout(activity);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(containerLayout);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        answerText = setupEditText(containerLayout);
        optionsContainer.addView(scrollView);
    }

    /**
     * Generate text field dynamically
     *
     * @param containerLayout container
     * @return dynamic field
     * @see android.widget.EditText
     */
    private EditText setupEditText(LinearLayout containerLayout){
        EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setHint(getString(R.string.answer));
        InputFilter[] filters = new InputFilter[1];
        // The length filter stops input beyond Constants.TEXT_ANSWER_MAX_LENGTH, including pasted
        // text.
        filters[0] = new InputFilter.LengthFilter(Constants.TEXT_ANSWER_MAX_LENGTH);
        editText.setFilters(filters);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(lparams);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(activity);
        textInputLayout.setLayoutParams(lparams);
        textInputLayout.addView(editText);

        LinearLayout.LayoutParams paramContainer = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added with full width and content height; these parameters replace any set earlier on
        // the input layout.
        containerLayout.addView(textInputLayout, paramContainer);
        return editText;
    }

}
