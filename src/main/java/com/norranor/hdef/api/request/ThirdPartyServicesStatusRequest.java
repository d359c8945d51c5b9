/*
 * Sends a UserThirdPartyServiceDisconnect object to the service's servicesStatus call and returns
 * the resulting status, with retries turned off.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.UserThirdPartyServiceDisconnect;
import com.norranor.hdef.api.model.UserThirdPartyServicesStatus;
import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.octo.android.robospice.retry.RetryPolicy;

public class ThirdPartyServicesStatusRequest extends BaseRequest<UserThirdPartyServicesStatus>
{
    UserThirdPartyServiceDisconnect user;

    @Override
    public RetryPolicy getRetryPolicy() {
        // Zero retries, zero delay and zero backoff, so a failed status call is reported once
        // instead of being repeated.
        return new DefaultRetryPolicy(0, 0, 0f);
    }

    public ThirdPartyServicesStatusRequest(UserThirdPartyServiceDisconnect user) {
        super(UserThirdPartyServicesStatus.class);
        this.user = user;
    }

    @Override
    public UserThirdPartyServicesStatus loadDataFromNetwork() throws Exception {
        return getService().servicesStatus(user);
    }
}
