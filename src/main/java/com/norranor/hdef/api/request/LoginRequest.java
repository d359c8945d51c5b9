/*
 * Runs the login call with the given user on the background service and returns the backend's User
 * reply.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.User;

public class LoginRequest extends BaseRequest<User>
{
    User user;

    public LoginRequest(User user) {
        super(User.class);
        this.user = user;
    }

    @Override
    public User loadDataFromNetwork() throws Exception {
        return getService().login(user);
    }
}
