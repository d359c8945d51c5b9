/*
 * Builds the overall leaderboard from the plain user list: the top 50 Users by energy become
 * RankingUser entries, then the requester's rank from rankPoland is attached.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.ORDER;
import com.norranor.hdef.api.model.RankingUser;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.response.RankingResponse;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.LinkedList;
import java.util.List;

public class RankingCountry extends BaseRequest<RankingResponse>
{
    /**
     * Copies only the names, energy into total_energy and distance into total_distance; every
     * other RankingUser field keeps its default.
     */
    Function <User, RankingUser> transform = new Function<User, RankingUser>()
    {


        @Override
        public RankingUser apply(User input)
        {
            RankingUser rankingUser = new RankingUser();
            rankingUser.setFirstname(input.getFirstname());
            rankingUser.setLastname(input.getLastname());
            rankingUser.setTotal_energy(input.getEnergy());
            rankingUser.setTotal_distance(input.getDistance());

            return rankingUser;
        }
    };

    int userId;

    public RankingCountry(int userId) {
        super(RankingResponse.class);
        this.userId=userId;
    }


    @Override
    public RankingResponse loadDataFromNetwork() throws Exception {

        List<User> users = getService().userList(50,0,"energy",ORDER.DESC);
        // Lists.transform returns a lazy view; copying it into a LinkedList applies the function
        // once per user now, so later reads do not convert again.
        List<RankingUser> convertedList = new LinkedList<RankingUser>(Lists.transform(users, transform));

        RankingResponse rankingResponse = new RankingResponse(convertedList);

        rankingResponse.setMyRank(getService().rankPoland(userId));
        return rankingResponse;
    }
}
