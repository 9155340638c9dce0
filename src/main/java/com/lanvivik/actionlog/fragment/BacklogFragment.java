/*
 * Shows the backlog list. It swaps between a progress bar while the host activity's work runs and
 * the list, with an empty-state message, once that work ends.
 */
package com.lanvivik.actionlog.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.adapter.BacklogListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_backlog)
public class BacklogFragment extends Fragment implements OnThread {

	MainActivity activity;

	@Bean
	BacklogListAdapter adapter;

	@ViewById
	ListView list;
	@ViewById
	TextView message;
	@ViewById
	ProgressBar progressBar;

	@AfterViews
	void afterViews(){
		// Applies the activity's current loading flag as soon as the views exist, so a fragment
		// created mid-load starts with the progress bar.
		activity = (MainActivity)getActivity();
		onThread(activity.onThread);
	}

	public void refreshTaskList(){
		activity.refreshLists();
	}

	public void bindAdapter(){

		list.setAdapter(adapter);
		adapter.bind();

		// getString needs the fragment attached, so the empty message and the adapter's link back
		// to this fragment are set only while it is added.
		if(isAdded()) {
			if (adapter.getCount() == 0) {
				message.setText(getString(R.string.without_backlog));
				message.setVisibility(View.VISIBLE);
			} else {
				message.setText("");
				message.setVisibility(View.GONE);
			}

			adapter.bind(this);
		}

	}

	@Override
	public void onThread(boolean onThread){
		progressBar.setVisibility(onThread ? View.VISIBLE : View.GONE);
		list.setVisibility(onThread ? View.GONE : View.VISIBLE);
		// The message is hidden on every switch, and bindAdapter shows it again if the list turns
		// out empty.
		message.setVisibility(View.GONE);
		if(!onThread){
			bindAdapter();
		}
	}




}
