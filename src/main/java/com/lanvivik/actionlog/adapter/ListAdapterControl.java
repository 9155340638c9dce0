/*
 * Callbacks a row view uses to reach its list: it can get the parent view for a Snackbar and make
 * three kinds of refresh request.
 */
package com.lanvivik.actionlog.adapter;

import android.view.ViewGroup;

import com.lanvivik.actionlog.Task;

public interface ListAdapterControl {
    public ViewGroup getParentView();

    void removeFromList(Task task);

    void refreshList();

    void reset();
}
