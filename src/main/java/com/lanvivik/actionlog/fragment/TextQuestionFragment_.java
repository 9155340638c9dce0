/*
 * Subclass of TextQuestionFragment that supplies its question, answer and indicator text through
 * fragment arguments and binds the indicator container, question text, indicator label and options
 * container from fragment_text_question. The builder's setters put the three values into its
 * argument bundle, and build() attaches that bundle to a new instance. In onCreate, init_
 * registers for view changes and copies the arguments into fields, both before super.onCreate
 * runs. Once the view exists, onViewCreated fires the notifier, and onViewChanged assigns the view
 * fields and calls afterViews.
 */
package com.lanvivik.actionlog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.model.Answer;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextQuestionFragment_
    extends TextQuestionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration from init_ and fires once per view, from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Keys shared by the builder setters and injectFragmentArguments_; a setter and the reader
     * must use the same key for a value to arrive.
     */
    public final static String QUESTION_ARG = "question";
    public final static String ANSWER_ARG = "answer";
    public final static String INDICATOR_TEXT_ARG = "indicatorText";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so its registration reaches this notifier; restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks only inside this fragment's own layout; null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_text_question is used only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_text_question, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups return null once the view is destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate, so question, answer and indicatorText are set before
        // super.onCreate and long before afterViews.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TextQuestionFragment_.FragmentBuilder_ builder() {
        return new TextQuestionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups search contentView_; a missing id leaves its field null.
        indicatorContainer = ((RelativeLayout) hasViews.findViewById(R.id.indicatorContainer));
        text = ((TextView) hasViews.findViewById(R.id.text));
        indicator = ((TextView) hasViews.findViewById(R.id.indicator));
        optionsContainer = ((FrameLayout) hasViews.findViewById(R.id.optionsContainer));
        afterViews();
    }

    /**
     * The arguments bundle holds the Question and Answer objects themselves until it is saved,
     * so the page edits the very Answer the activity's answer map holds.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each field is assigned only when its key is present; a builder call that was skipped
            // leaves that field untouched.
            if (args_.containsKey(QUESTION_ARG)) {
                question = ((Question) args_.getSerializable(QUESTION_ARG));
            }
            if (args_.containsKey(ANSWER_ARG)) {
                answer = ((Answer) args_.getSerializable(ANSWER_ARG));
            }
            if (args_.containsKey(INDICATOR_TEXT_ARG)) {
                // getString yields null if indicatorText(null) was passed; the key is present, so
                // the null is still assigned.
                indicatorText = args_.getString(INDICATOR_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TextQuestionFragment_.FragmentBuilder_, TextQuestionFragment>
    {


        @Override
        public TextQuestionFragment build() {
            TextQuestionFragment_ fragment_ = new TextQuestionFragment_();
            // The bundle is the one the setters below filled, so setters must be called before
            // build() to take effect.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TextQuestionFragment_.FragmentBuilder_ question(Question question) {
            // Question is stored through putSerializable, and injectFragmentArguments_ casts it
            // back to Question under the same key.
            args.putSerializable(QUESTION_ARG, question);
            return this;
        }

        public TextQuestionFragment_.FragmentBuilder_ answer(Answer answer) {
            // Stored under ANSWER_ARG and read back as an Answer in injectFragmentArguments_.
            args.putSerializable(ANSWER_ARG, answer);
            return this;
        }

        public TextQuestionFragment_.FragmentBuilder_ indicatorText(String indicatorText) {
            // Read back with getString under INDICATOR_TEXT_ARG.
            args.putString(INDICATOR_TEXT_ARG, indicatorText);
            return this;
        }

    }

}
