/*
 * Loads one User by numeric id through the service's userInfo call and returns the service's
 * result unchanged.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.User;

public class MyProfileRequest extends BaseRequest<User>
{
    int userId;

    public MyProfileRequest(int userId) {
        super(User.class);
        this.userId = userId;
    }

    @Override
    public User loadDataFromNetwork() throws Exception {
        return getService().userInfo(userId);
    }
}
