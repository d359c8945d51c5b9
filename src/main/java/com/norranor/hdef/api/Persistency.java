/*
 * A lazily created singleton over the private `SharedPreferences` file "MyPref" that keeps the
 * login session: a login-type code plus profile fields. `loginNative` and `loginFacebook` write
 * their fields, commit, and then record the login type. `clearLogin` wipes the file and then
 * records `NOT_LOGGED`. A city name is stored as well, but only when `Api`'s city list already
 * holds a matching id.
 */
package com.norranor.hdef.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norranor.hdef.api.model.City;

public class Persistency {

    private static Persistency instance = null;
    private SharedPreferences prefereces;
    private ObjectMapper mapper = new ObjectMapper();

    public SharedPreferences getPreferences() {
	return prefereces;
    }

    /**
     * Synchronized so only one instance is built. Only the context passed on the first call is
     * used to open the preferences; later contexts are ignored.
     */
    public synchronized static Persistency get(Context context) {
	if (instance == null) {
	    instance = new Persistency();
	    instance.prefereces = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}
	return instance;
    }

    public void setLastLoginStatus(int code) {
	SharedPreferences.Editor prefEditor = prefereces.edit();
	prefEditor.putInt("LAST_LOGIN_TYPE", code);
	// `commit` writes synchronously and blocks the caller until the write is done.
	prefEditor.commit();
    }

    /**
     * These codes are what gets stored under `LAST_LOGIN_TYPE`. They are non-final public statics,
     * so reassigning them changes what is written and compared.
     */
    public static int NOT_LOGGED = -1;
    public static int LOGIN_NATIVE = 0;
    public static int LOGIN_FACEBOOK = 1;


    public int lastLoginType() {
	// A missing key yields `NOT_LOGGED` (-1), so a fresh install reads as logged out.
	return prefereces.getInt("LAST_LOGIN_TYPE", NOT_LOGGED);
    }

    public void clearLogin() {
	// `clear` removes every key in "MyPref", not only the login keys. `NOT_LOGGED` is then written
	// explicitly.
	prefereces.edit().clear().commit();
	setLastLoginStatus(NOT_LOGGED);
    }

    public void loginNative(String userId,
			    String login,
			    String password,
			    String gender,
			    String firstName,
			    String lastName,
			    int city) {
	SharedPreferences.Editor prefEditor = prefereces.edit();
	prefEditor.putString("LOGIN", login);
	prefEditor.putString("USER_ID", userId);
	prefEditor.putString("PASSWORD", password);
	prefEditor.putString("GENDER", gender);
	prefEditor.putString("FIRST_NAME", firstName);
	prefEditor.putString("LAST_NAME", lastName);
	prefEditor.putInt("CITY_ID", city);
	try {
	    // `City` ids are strings, compared with the decimal text of `city`: `city` 5 matches id
	    // "5". With no match or an empty list, any `CITY_NAME` from an earlier login is left as it
	    // was. Any exception here only drops the name.
	    if(Api.getCityList() != null && Api.getCityList().size() > 0){
		    for (City city1 : Api.getCityList()) {
			if(city1.getId().equals(Integer.toString(city))){
			    prefEditor.putString("CITY_NAME", city1.getName());
			    break;
			}
		    }
	    }
	} catch (Exception ex){
	    // city name is optional; keep the rest of the login data
	}
	// The profile is committed before `setLastLoginStatus`, which opens its own editor, so these
	// are two separate writes.
	prefEditor.commit();
	setLastLoginStatus(LOGIN_NATIVE);
    }

    public void loginFacebook(String userId,
			      String email,
			      String fbuid,
			      String gender,
			      String firstName,
			      String lastName,
			      int city) {
	// Stores `EMAIL` and `FBUID` instead of `LOGIN` and `PASSWORD`. Keys left from an earlier
	// native login are not removed here.
	SharedPreferences.Editor prefEditor = prefereces.edit();
	prefEditor.putString("EMAIL", email);
	prefEditor.putString("FBUID", fbuid);
	prefEditor.putString("USER_ID", userId);
	prefEditor.putString("GENDER", gender);
	prefEditor.putString("FIRST_NAME", firstName);
	prefEditor.putString("LAST_NAME", lastName);
	prefEditor.putInt("CITY_ID", city);
	try {
	    if(Api.getCityList() != null && Api.getCityList().size() > 0){
		for (City city1 : Api.getCityList()) {
		    if(city1.getId().equals(Integer.toString(city))){
			prefEditor.putString("CITY_NAME", city1.getName());
			break;
		    }
		}
	    }
	} catch (Exception ex){
	    // city name is optional; keep the rest of the login data
	}
	prefEditor.commit();
	setLastLoginStatus(LOGIN_FACEBOOK);
    }


}
