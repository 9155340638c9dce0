/*
 * Lists forms, showing a progress bar while the host activity reports work in progress and the
 * bound list afterwards. Tapping a form opens FormActivity for that form's id. The empty-state
 * message appears only when the adapter has no items.
 */
package com.lanvivik.actionlog.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.FormActivity_;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.adapter.FormsListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_formslist)
public class FormsListFragment extends Fragment implements OnThread{

    MainActivity activity;

    @Bean
    FormsListAdapter adapter;

    @ViewById
    ListView list;
    @ViewById
    TextView message;
    @ViewById
    ProgressBar progressBar;

    @AfterViews
    void afterViews(){
        // Mirrors the activity's loading flag at creation, so the first state matches any load
        // already running.
        activity = (MainActivity)getActivity();
        onThread(activity.onThread);
    }

    private void bindAdapter(){

        list.setAdapter(adapter);
        // getCount is read only after bind, so the empty check uses the bound items.
        adapter.bind();

        // getString fails on a detached fragment, so the message is updated only while the
        // fragment is added.
        if(isAdded()) {
            if (adapter.getCount() == 0) {
                message.setText(getString(R.string.without_forms));
                message.setVisibility(View.VISIBLE);
            } else {
                message.setText("");
                message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the Form at the tapped position and starts FormActivity with only its id, without
     * waiting for a result.
     */
    @ItemClick
    void list(Form form){
        FormActivity_.intent(activity).formId(form.getId()).start();
    }

    @Override
    public void onThread(boolean onThread){
        progressBar.setVisibility(onThread ? View.VISIBLE : View.GONE);
        list.setVisibility(onThread ? View.GONE : View.VISIBLE);
        message.setVisibility(View.GONE);
        if(!onThread){
            bindAdapter();
        }
    }

}
