/*
 * Holds one UserActivity; the field initialiser builds a new UserActivity, but the only
 * constructor always replaces it with its argument.
 */
package com.norranor.hdef.events;

import com.norranor.hdef.api.model.UserActivity;

class SendPreparedActivity {

    public UserActivity getActivity() {
        return activity;
    }

    UserActivity activity = new UserActivity();


    public SendPreparedActivity(UserActivity activity) {
        this.activity = activity;

    }

}
