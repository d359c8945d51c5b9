/*
 * Runs the register call with the new user's data and returns the User the backend creates.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.User;

public class RegisterRequest extends BaseRequest<User>
{
    User user;

    public RegisterRequest(User user) {
        super(User.class);
        this.user = user;
    }

    @Override
    public User loadDataFromNetwork() throws Exception {
        return getService().register(user);
    }
}
