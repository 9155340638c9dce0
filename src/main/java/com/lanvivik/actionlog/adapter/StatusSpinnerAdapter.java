/*
 * Spinner adapter over Status items whose row and drop-down views show each status's name. The
 * item id is the status's own id rather than the list position. The layout passed as resource must
 * have a TextView as its root, because both view methods cast the inflated row to TextView.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivik.actionlog.Status;

import java.util.List;

/**
 * Status choices of an action row, shown by name; an item's id is its status id.
 */
public class StatusSpinnerAdapter extends ArrayAdapter<Status> {

    public StatusSpinnerAdapter(Context context, int resource, List<Status> statusList) {
        super(context, resource, statusList);
    }

    @Override
    public long getItemId(int position) {
        // A selected position maps to its status id, so a spinner's getSelectedItemId() yields the
        // id directly.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter first fills the row with the item's toString(); named then replaces that
        // text with the status name.
        return named((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Shared by the closed and drop-down views so both show the same text for a position.
     */
    private TextView named(TextView view, int position) {
        view.setText(getItem(position).getName());
        return view;
    }
}
