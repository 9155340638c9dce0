package com.lanvivik.actionlog.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.fragment.BacklogFragment_;
import com.lanvivik.actionlog.fragment.FormsListFragment_;
import com.lanvivik.actionlog.fragment.OnThread;
import com.lanvivik.actionlog.fragment.TasksFragment_;

/**
 * The main screen's tabs: Tasks, Backlog and Forms.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.tasks, R.string.backlog, R.string.forms};

    private final MainActivity activity;
    /**
     * The page shown at each position; the pager may hand back fragments it kept, so they are
     * taken from instantiateItem rather than getItem.
     */
    private final Fragment[] pages = new Fragment[TITLES.length];

    public MainFragmentPagerAdapter(FragmentManager fm, MainActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TasksFragment_.builder().build();
            case 1:
                return BacklogFragment_.builder().build();
            default:
                return FormsListFragment_.builder().build();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        pages[position] = (Fragment) super.instantiateItem(container, position);
        return pages[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(TITLES[position]);
    }

    /**
     * Hands the activity's loading state to every page whose views exist; a page that is not
     * created yet takes it in its own afterViews.
     */
    public void refreshFragments() {
        for (Fragment page : pages) {
            if (page != null && page.getView() != null) {
                ((OnThread) page).onThread(activity.onThread);
            }
        }
    }
}
