/*
 * Gets one user's rank within one city from the service's rankCity call, passing userId then
 * cityId, and wraps the reply in a RankResponse.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.response.RankResponse;

public class RankCityRequest extends BaseRequest<RankResponse>
{
    int userId;
    int cityId;

    public RankCityRequest(int userId, int cityId) {
        super(RankResponse.class);
        this.userId = userId;
        this.cityId = cityId;
    }

    @Override
    public RankResponse loadDataFromNetwork() throws Exception {

        return new RankResponse(getService().rankCity(userId, cityId));
    }
}
