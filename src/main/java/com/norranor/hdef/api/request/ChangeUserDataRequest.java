/*
 * Sends changed user data to the service, then, only if that call returns without throwing, caches
 * login and profile fields in SharedPreferences.
 */
package com.norranor.hdef.api.request;

import android.content.SharedPreferences;

import com.norranor.hdef.api.model.User;

public class ChangeUserDataRequest extends BaseRequest<User>
{

    User user;
    String id;
    final SharedPreferences myPref;
    String oldPassword;

    public ChangeUserDataRequest(User user, String id, SharedPreferences myPref, String oldPassword) {
        super(User.class);
        this.user = user;
        this.id = id;
        this.myPref = myPref;
        this.oldPassword = oldPassword;
    }

    @Override
    public User loadDataFromNetwork() throws Exception {
        // The service call runs first; if it throws, the preferences below are left untouched.
        User user1 = getService().changeUserData(id, user);
        // Cached values come from the user passed in, not from the returned user1, and PASSWORD
        // gets oldPassword; commit() writes synchronously, which suits the background thread
        // RoboSpice runs this on.
        myPref.edit().putString("PASSWORD",oldPassword)
                .putString("LOGIN", user.getEmail())
                .putString("USER_ID", user.getId())
                .putString("FBUID", user.getFbuid())
                .putString("GENDER", user.getGender())
                .putString("FIRST_NAME", user.getFirstname())
                .putString("LAST_NAME", user.getLastname())
                .putInt("CITY_ID", user.getDefault_city())
                .commit();
        return user1;
    }
}
