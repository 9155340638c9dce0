/*
 * Shows a summary list that pairs the host FormActivity's questions with the answers it holds. A
 * button calls goToResumeQuestion on the activity.
 */
package com.lanvivik.actionlog.fragment;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.FormActivity;
import com.lanvivik.actionlog.adapter.ResumeListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_resume_list)
public class ResumeListFragment extends Fragment {

	FormActivity activity;

	@ViewById
	ListView list;
	@ViewById
	Button resume;

	@AfterViews
	void afterViews(){
		activity = (FormActivity)getActivity();
		resume.getBackground().setColorFilter(getResources().getColor(R.color.colorForm), android.graphics.PorterDuff.Mode.SRC_ATOP);
		bindAdapter();
	}

	private void bindAdapter(){
		// Reads the questions and answers straight from the activity each time the views are
		// created, so the list reflects the answers held when the fragment is shown.
		ResumeListAdapter adapter = new ResumeListAdapter(activity, activity.getForm().getQuestionList(),
				activity.getAnswerMap());
		list.setAdapter(adapter);
	}

	@Click
	void resume(){
		activity.goToResumeQuestion();
	}

}
