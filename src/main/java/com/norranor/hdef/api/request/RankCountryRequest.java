/*
 * Gets one user's rank from the service's rankPoland call, which takes only the user id, and wraps
 * it in a RankResponse.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.response.RankResponse;

public class RankCountryRequest extends BaseRequest<RankResponse>
{
    int userId;

    public RankCountryRequest(int userId) {
        super(RankResponse.class);
        this.userId=userId;
    }

    @Override
    public RankResponse loadDataFromNetwork() throws Exception {
        return new RankResponse(getService().rankPoland(userId));
    }
}
