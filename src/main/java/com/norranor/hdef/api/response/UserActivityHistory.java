/*
 * Holds a list of UserActivity records behind a getter and setter; ActivityHistoryFragment copies
 * this list into a LinkedList before building its adapter.
 */
package com.norranor.hdef.api.response;

import com.norranor.hdef.api.model.UserActivity;

import java.util.List;

public class UserActivityHistory {
    public List<UserActivity> getActivityHistory() {
        return activityHistory;
    }

    public void setActivityHistory(List<UserActivity> activityHistory) {
        this.activityHistory = activityHistory;
    }

    List<UserActivity> activityHistory;


}
