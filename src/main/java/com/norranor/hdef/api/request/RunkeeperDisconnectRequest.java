/*
 * Sends the disconnect payload to the RunKeeper unlink call and returns the backend's User reply;
 * RetrofitErrors reach the listener.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserThirdPartyServiceDisconnect;

public class RunkeeperDisconnectRequest extends BaseRequest<User>
{
    UserThirdPartyServiceDisconnect user;

    public RunkeeperDisconnectRequest(UserThirdPartyServiceDisconnect user) {
        super(User.class);
        this.user = user;
    }

    @Override
    public User loadDataFromNetwork() throws Exception {
        return getService().unregisterRunkeeper(user);
    }
}
