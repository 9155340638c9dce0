/*
 * Pair of callbacks for moving to the next page: one method triggers the switch, and the other
 * sets the listener to notify.
 */
package com.lanvivik.actionlog.adapter;

public interface ResumePageFragmentListener {
    void onSwitchToNextFragment();
    void setOnSwitchToNextFragment(ResumePageFragmentListener listener);
}
