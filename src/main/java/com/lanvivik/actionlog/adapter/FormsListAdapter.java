/*
 * List adapter over the forms that FormRepository.getAll returns for the injected MainActivity.
 * The list loads once after injection and again on each bind(); each row is a FormView_ built and
 * bound to its Form.
 */
package com.lanvivik.actionlog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.helper.FormRepository;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Backs the forms list: every stored form with its question count.
 */
@EBean
public class FormsListAdapter extends BaseAdapter {
    @RootContext
    MainActivity activity;
    private List<Form> items;

    @AfterInject
    void initAdapter() {
        // Runs after injection because getAll needs the activity, which is not yet set when the
        // constructor runs.
        items = FormRepository.getAll(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Form getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the form's database id, not its list position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormView view = FormView_.build(activity);
        view.bind(getItem(position), false);
        return view;
    }

    /**
     * Reloads the forms before notifying, so rows rebind against the current stored data.
     */
    public void bind() {
        items = FormRepository.getAll(activity);
        notifyDataSetChanged();
    }
}
