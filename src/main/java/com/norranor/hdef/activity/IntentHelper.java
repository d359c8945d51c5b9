/*
 * Process-wide singleton holding one UserActivity summary, a shared slot that one part of the app
 * sets and another reads. It starts as an empty UserActivity, and the setter may replace it with
 * null.
 */
package com.norranor.hdef.activity;

import com.norranor.hdef.api.model.UserActivity;

public class IntentHelper {

   private UserActivity summaryUserActivity = new UserActivity();
   private static IntentHelper intentHelper = new IntentHelper();

    private IntentHelper() {
    }

    public static IntentHelper get() {
        return intentHelper;
    }


    public void setSummaryUserActivity(UserActivity summaryUserActivity) {
        this.summaryUserActivity = summaryUserActivity;
    }

    public UserActivity getSummaryUserActivity() {
        return summaryUserActivity;
    }
}
