/*
 * Deprecated RoboSpice request that builds an empty ActivityTypesResponse locally; it never calls
 * the service, so no network traffic happens.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.response.ActivityTypesResponse;

@Deprecated
class ActivityTypesRequest extends BaseRequest<ActivityTypesResponse>
{

    public ActivityTypesRequest() {
        super(ActivityTypesResponse.class);
    }

    @Override
    public ActivityTypesResponse loadDataFromNetwork() throws Exception {
        return new ActivityTypesResponse();
    }
}
