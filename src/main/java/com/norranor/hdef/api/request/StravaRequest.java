/*
 * Sends the Strava token and user id to the link call and returns the backend's User reply to the
 * listener.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserThirdPartyService;

public class StravaRequest extends BaseRequest<User>
{
    UserThirdPartyService user;

    public StravaRequest(UserThirdPartyService user) {
        super(User.class);
        this.user = user;
    }

    @Override
    public User loadDataFromNetwork() throws Exception {
        return getService().registerStrava(user);
    }
}
