/*
 * Builds a leaderboard for one city and activity type: the top entries first, then the user's own
 * rank in the same city and type, both from the service.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.ORDER;
import com.norranor.hdef.api.response.RankingResponse;

public class RankingByCityAndActivityType extends BaseRequest<RankingResponse>
{
    int cityId;
    int activityType;
    int userId;

    public RankingByCityAndActivityType(int userId, int cityId,int activityType) {
        super(RankingResponse.class);
        this.cityId = cityId;
        this.activityType = activityType;
        this.userId=userId;
    }

    @Override
    public RankingResponse loadDataFromNetwork() throws Exception {

        // Limit 50 and offset 0 with energy descending yield only the top 50; this request never
        // fetches deeper positions.
        RankingResponse rankingResponse = new RankingResponse(getService().rankingByCityAndActivityType(cityId, activityType,50,0,"energy", ORDER.DESC));
        rankingResponse.setMyRank(getService().rankCityAndActivity(userId,cityId,activityType));
        return rankingResponse;
    }

}
