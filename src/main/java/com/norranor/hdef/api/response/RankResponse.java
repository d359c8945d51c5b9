/*
 * Wraps a list of NewRankUser entries given to the constructor, and the getter returns that same
 * list reference.
 */
package com.norranor.hdef.api.response;

import com.norranor.hdef.api.model.NewRankUser;

import java.util.List;

public class RankResponse {
    public List<NewRankUser> getUser() {
        return user;
    }

    public RankResponse(List<NewRankUser> user) {
        this.user = user;
    }

    List<NewRankUser> user;
}
