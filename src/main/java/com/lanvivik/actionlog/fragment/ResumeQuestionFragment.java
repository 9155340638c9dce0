/*
 * Edits the free-text comment that the host FormActivity holds for the form. The field starts with
 * the activity's current comment and is capped at Constants.TEXT_COMMENTARY_MAX_LENGTH characters.
 * Every change is copied back through setComment, so the activity holds the latest text when the
 * button calls goToResumeList.
 */
package com.lanvivik.actionlog.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.FormActivity;
import com.lanvivik.actionlog.util.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_resume_question)
public class ResumeQuestionFragment extends Fragment {

	FormActivity activity;

	@ViewById
	EditText commentary;
	@ViewById
	Button resume;

	@AfterViews
	void afterViews(){
		activity = (FormActivity)getActivity();
		resume.getBackground().setColorFilter(getResources().getColor(R.color.colorForm), android.graphics.PorterDuff.Mode.SRC_ATOP);
		// The text is set before the watcher is added, so prefilling does not call setComment.
		commentary.setText(activity.getComment());
		addListeners();
	}

	private void addListeners(){

		InputFilter[] filters = { new InputFilter.LengthFilter(Constants.TEXT_COMMENTARY_MAX_LENGTH) };

		commentary.setFilters(filters);

		commentary.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Copies the whole field on each change, so the activity's comment tracks the
				// visible text.
				activity.setComment(commentary.getText().toString());

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Click
	void resume(){
		activity.goToResumeList();
	}

}
