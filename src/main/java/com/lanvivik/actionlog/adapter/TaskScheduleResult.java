/*
 * Callback that receives the date picked in the schedule dialog.
 */
package com.lanvivik.actionlog.adapter;

import java.util.Date;

public interface TaskScheduleResult {

    public void resultSchedule(Date selected);
}
