/*
 * Asks the service's rankActivity for one user's rank within one activity type, passing userId
 * before actId, and wraps the reply in a RankResponse.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.response.RankResponse;

public class RankActivityType extends BaseRequest<RankResponse>
{
    int userId;
    int actId;
    public RankActivityType(int userId, int actId) {
        super(RankResponse.class);
        this.userId=userId;
        this.actId=actId;
    }

    @Override
    public RankResponse loadDataFromNetwork() throws Exception
    {
        return new RankResponse(getService().rankActivity(userId,actId));
    }
}
