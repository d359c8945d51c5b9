/*
 * Holds a map from integer keys to UserActivity values, filled through the setter and read back
 * through the getter, with no other state.
 */
package com.norranor.hdef.api.response;

import com.norranor.hdef.api.model.UserActivity;

import java.util.Map;

public class ActivityTypesResponse {

    public void setActivityTypes(Map<Integer, UserActivity> activityTypes) {
        this.activityTypes = activityTypes;
    }

    public Map<Integer, UserActivity> getActivityTypes() {
        return activityTypes;
    }

    Map<Integer, UserActivity> activityTypes;


}
