/*
 * Carries two lists: rankingList of RankingUser, set by the constructor or its setter, and myRank
 * of NewRankUser, set only through setMyRank. The only constructor takes just the ranking list, so
 * myRank stays null until setMyRank is called.
 */
package com.norranor.hdef.api.response;

import com.norranor.hdef.api.model.NewRankUser;
import com.norranor.hdef.api.model.RankingUser;

import java.util.List;

public class RankingResponse {
    public List<NewRankUser> getMyRank() {
        return myRank;
    }

    public void setMyRank(List<NewRankUser> myRank) {
        this.myRank = myRank;
    }

    List<NewRankUser> myRank;

    public void setRankingList(List<RankingUser> rankingList) {
        this.rankingList = rankingList;
    }

    public List<RankingUser> getRankingList() {
        return rankingList;
    }



    public RankingResponse(List<RankingUser> rankingList) {
        this.rankingList = rankingList;
    }

    List<RankingUser> rankingList;



}
