/*
 * Posts one UserActivity through the service's addActivity call and returns the UserActivity the
 * service sends back.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.UserActivity;
import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.octo.android.robospice.retry.RetryPolicy;

public class AddActivityRequest extends BaseRequest<UserActivity>
{
    UserActivity activity;

    @Override
    public RetryPolicy getRetryPolicy() {
        // Allows up to 100 retries with RoboSpice's default delay and backoff multiplier, so a
        // failing add keeps being resent.
        return new DefaultRetryPolicy(100, DefaultRetryPolicy.DEFAULT_DELAY_BEFORE_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public AddActivityRequest(UserActivity activity) {
        super(UserActivity.class);
        this.activity = activity;
    }

    @Override
    public UserActivity loadDataFromNetwork() throws Exception {
        return getService().addActivity(activity);
    }
}
