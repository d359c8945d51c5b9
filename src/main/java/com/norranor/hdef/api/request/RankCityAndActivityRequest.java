/*
 * Gets one user's rank for a given city and activity type from rankCityAndActivity and wraps it in
 * a RankResponse.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.response.RankResponse;

public class RankCityAndActivityRequest extends BaseRequest<RankResponse>
{
    private int actId;
    private int userId;
    private int cityId;

    public RankCityAndActivityRequest(int actId,int userId, int cityId) {
        super(RankResponse.class);
        this.actId=actId;
        this.userId=userId;
        this.cityId=cityId;
    }

    @Override
    public RankResponse loadDataFromNetwork() throws Exception {
        // The constructor takes actId first, but the service call expects userId, cityId, actId in
        // that order.
        return new RankResponse(getService().rankCityAndActivity(userId,cityId,actId));
    }
}
