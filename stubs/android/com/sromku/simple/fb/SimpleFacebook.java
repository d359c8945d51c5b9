// Stands in for Simple Facebook (com.sromku.simple.fb.SimpleFacebook), which no registry serves.
// No network call: it signs in the account that these Java system properties describe and
// reports that account's profile:
//   hdef.fb.id          the account's Facebook id (unset or empty: login fails through onFail)
//   hdef.fb.email       its e-mail
//   hdef.fb.first_name  its first name
//   hdef.fb.last_name   its last name
//   hdef.fb.gender      "male" or "female"
// The signed-in id and the post counter are kept in the app's SharedPreferences file "simple_fb".
// Every call answers its listener at once, on the caller's thread.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

/**
 * Login, profile and publishing for the account the settings describe.
 */
public class SimpleFacebook {

    private static final String TAG = "SimpleFacebook";

    private static final String PREFS = "simple_fb";

    private static final String KEY_ID = "id";

    private static final String KEY_POSTS = "posts";

    private final SharedPreferences prefs;

    private SimpleFacebook(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook(activity.getApplicationContext());
    }

    public boolean isLogin() {
        return prefs.getString(KEY_ID, "").length() > 0;
    }

    /**
     * Signs in the account of the setting hdef.fb.id; without one the login fails.
     */
    public void login(OnLoginListener onLoginListener) {
        String id = System.getProperty("hdef.fb.id", "");
        if (id.length() == 0) {
            Log.i(TAG, "login failed: no account set");
            onLoginListener.onFail("No Facebook account is set (hdef.fb.id)");
            return;
        }
        prefs.edit().putString(KEY_ID, id).commit();
        Log.i(TAG, "login " + id);
        onLoginListener.onLogin();
    }

    public void logout(OnLogoutListener onLogoutListener) {
        prefs.edit().remove(KEY_ID).commit();
        Log.i(TAG, "logout");
        onLogoutListener.onLogout();
    }

    /**
     * Reports the signed-in account's profile.
     */
    public void getProfile(OnProfileListener onProfileListener) {
        if (!isLogin()) {
            onProfileListener.onFail("Not logged in");
            return;
        }
        onProfileListener.onComplete(new Profile(prefs.getString(KEY_ID, ""),
                System.getProperty("hdef.fb.first_name"), System.getProperty("hdef.fb.last_name"),
                System.getProperty("hdef.fb.email"), System.getProperty("hdef.fb.gender")));
    }

    /**
     * Logs the feed and hands back a new post id, "&lt;account id&gt;_&lt;number&gt;". The flag is
     * kept as given: no dialog is shown.
     */
    public void publish(Feed feed, boolean flag, OnPublishListener onPublishListener) {
        if (!isLogin()) {
            onPublishListener.onFail("Not logged in");
            return;
        }
        int number = prefs.getInt(KEY_POSTS, 0) + 1;
        prefs.edit().putInt(KEY_POSTS, number).commit();
        String postId = prefs.getString(KEY_ID, "") + "_" + number;
        Log.i(TAG, "publish " + postId + ": " + feed);
        onPublishListener.onComplete(postId);
    }

    /**
     * No Facebook screen is opened, so there is no result to take.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
