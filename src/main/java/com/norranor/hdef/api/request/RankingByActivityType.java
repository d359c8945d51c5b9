/*
 * Builds an activity-type leaderboard from two sequential service calls: the top list first, then
 * the requesting user's own rank.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.ORDER;
import com.norranor.hdef.api.response.RankingResponse;

public class RankingByActivityType extends BaseRequest<RankingResponse>
{
    int activityType;
    int userId;

    public RankingByActivityType(int userId, int activityType) {
        super(RankingResponse.class);
        this.activityType = activityType;
        this.userId=userId;

    }

    @Override
    public RankingResponse loadDataFromNetwork() throws Exception {

        // Asks for 50 entries from offset 0 sorted by energy descending, so only the top 50 come
        // back; the constructor takes userId before activityType.
        RankingResponse rankingResponse = new RankingResponse(getService().rankingByActivityType(activityType, 50, 0, "energy", ORDER.DESC));

        rankingResponse.setMyRank(getService().rankActivity(userId, activityType));

        return rankingResponse;
    }
}
