/*
 * Lets a screen switch between a loading state (true) and its content (false).
 */
package com.lanvivik.actionlog.fragment;

public interface OnThread {

    public void onThread(boolean onThread);
}
