package com.lanvivik.actionlog.adapter;

import android.view.View;

import org.androidannotations.api.view.HasViews;

/**
 * Lets the row views' onViewChanged look up their children. Since Android 8 a View's own
 * findViewById is final and generic, so a View can no longer implement HasViews itself.
 */
final class ViewHasViews implements HasViews {

    private final View view;

    ViewHasViews(View view) {
        this.view = view;
    }

    @Override
    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
