/*
 * Builds a city leaderboard from two service calls, the top 50 by energy and then the user's rank
 * in that city.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.ORDER;
import com.norranor.hdef.api.response.RankingResponse;

public class RankingByCityRequest extends BaseRequest<RankingResponse>
{
    int userId;
    int cityId;
    public RankingByCityRequest(int userId, int cityId) {
        super(RankingResponse.class);
        this.userId=userId;
        this.cityId=cityId;
    }

    @Override
    public RankingResponse loadDataFromNetwork() throws Exception {
        RankingResponse rankingResponse = new RankingResponse(getService().rankingByCity(cityId,50,0,"energy", ORDER.DESC));

        // This call runs only after the list call succeeds; if either throws, the exception leaves
        // loadDataFromNetwork and no partial response is returned.
        rankingResponse.setMyRank(getService().rankCity(userId, cityId));
        return rankingResponse;
    }
}
