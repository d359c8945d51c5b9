/*
 * Holds the backend host, a few shared static lists, and the Retrofit `Service` interface that
 * declares every REST call the app makes. The static initializer fills `ACTIVITY_TYPES` with three
 * entries keyed 1 to 3, taking their display names from Android string resources through
 * `Utils.context`. That context must therefore be set before anything first touches `Api`.
 * `CITY_LIST` starts empty and non-null, and `Persistency` reads it through `getCityList` when it
 * stores login data. Each `Service` method returns its result directly rather than through a
 * callback, so each call blocks the thread that makes it.
 */
package com.norranor.hdef.api;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.model.FbMessages;
import com.norranor.hdef.api.model.NewRankUser;
import com.norranor.hdef.api.model.ORDER;
import com.norranor.hdef.api.model.RankingUser;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserActivity;
import com.norranor.hdef.api.model.UserThirdPartyService;
import com.norranor.hdef.api.model.UserThirdPartyServiceDisconnect;
import com.norranor.hdef.api.model.UserThirdPartyServicesStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public class Api {

    public static final String URL = "https://backend.example";
    /**
     * Keys are ints, but each `UserActivity` holds the same id as a string ("1" for key 1), so the
     * two must be changed together.
     */
    public static Map<Integer, UserActivity> ACTIVITY_TYPES = new HashMap<Integer, UserActivity>();
    public static List<City> CITY_LIST = new ArrayList<>();

    /**
     * Returns the shared list itself, so callers see any later additions and can change it for
     * everyone.
     */
    public static List<City> getCityList() {
        return CITY_LIST;
    }



    /**
     * A plain `ArrayList` shared through a public static field, with no synchronization around it.
     */
    public static ArrayList<UserActivity> activitiesToSend = new ArrayList<UserActivity>();


    static {
        // init list of activity types
        UserActivity act1 = new UserActivity();
        // If `Utils.context` is still null here, the `NullPointerException` surfaces as an
        // `ExceptionInInitializerError`, and later uses of `Api` fail with `NoClassDefFoundError`.
        act1.setName(Utils.context.getResources().getString(R.string.running));
        act1.setId("1");
        UserActivity act2 = new UserActivity();
        act2.setName(Utils.context.getResources().getString(R.string.nordic_walking));
        act2.setId("2");
        UserActivity act3 = new UserActivity();
        act3.setName(Utils.context.getResources().getString(R.string.bike));
        act3.setId("3");
        ACTIVITY_TYPES.put(1, act1);
        ACTIVITY_TYPES.put(2, act2);
        ACTIVITY_TYPES.put(3, act3);
    }

    public interface Service {

        @POST("/api/users")
        User register(@Body User user);

        @POST("/api/users/login")
        User login(@Body User user);

        @GET("/api/users/facebook-message")
        FbMessages fbMessages();

        @POST("/api/users/status")
        UserThirdPartyServicesStatus servicesStatus(@Body UserThirdPartyServiceDisconnect user);

        @GET("/api/users")
        List<User> userList(@Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        @GET("/api/users/{id}/activities")
        List<UserActivity> userActivities(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        @GET("/api/users/{id}")
        User userInfo(@Path("id") int id);

        @GET("/api/activities")
        List<UserActivity> allActivities(@Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        @GET("/api/activity-types/{id}/activities")
        List<UserActivity> activityActivities(@Path("id") int activityTypeId, @Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        @GET("/api/cities/{id}/activities")
        List<UserActivity> cityActivities(@Path("id") int cityId, @Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        @POST("/api/runkeeper")
        User registerRunkeeper(@Body UserThirdPartyService userThirdPartyService);

        @POST("/api/strava")
        User registerStrava(@Body UserThirdPartyService userThirdPartyService);

        @POST("/api/runkeeper/disconnect")
        User unregisterRunkeeper(@Body UserThirdPartyServiceDisconnect user);

        @POST("/api/strava/disconnect")
        User unregisterStrava(@Body UserThirdPartyServiceDisconnect user);

        /**
         * Unlike the other user paths, the id here is a `String`. The same `User` type is used
         * both as the request body and as the response.
         */
        @PUT("/api/users/{id}")
        User changeUserData(@Path("id") String id, @Body User body);

        @POST("/api/activities")
        UserActivity addActivity(@Body UserActivity body);

        @GET("/api/cities")
        List<City> cityList();

        @GET("/api/cities/{id}/users/energy")
        List<RankingUser> rankingByCity(@Path("id") int cityId, @Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        @GET("/api/activity-types/{id}/users/energy")
        List<RankingUser> rankingByActivityType(@Path("id") int activityTypeId, @Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        /**
         * Two placeholders are filled by name: e.g. `cityId` 5 and `activityType` 2 give
         * /api/cities/5/activity-types/2/users/energy.
         */
        @GET("/api/cities/{city}/activity-types/{activityType}/users/energy")
        List<RankingUser> rankingByCityAndActivityType(@Path("city") int cityId, @Path("activityType") int activityType, @Query("limit") int limit, @Query("offset") int offset, @Query("sortby") String sortby, @Query("order") ORDER orderType);

        /**
         * The four rank calls share one shape: the user id, optionally narrowed by a city segment,
         * an activity-type segment, or both, each returning a list of `NewRankUser`.
         */
        @GET("/api/users/{id}/rank")
        List<NewRankUser> rankPoland(@Path("id") int userId);

        @GET("/api/users/{id}/activity-types/{act}/rank")
        List<NewRankUser> rankActivity(@Path("id") int userId, @Path("act") int activityType);

        @GET("/api/users/{id}/cities/{city}/rank")
        List<NewRankUser> rankCity(@Path("id") int userId, @Path("city") int cityId);

        @GET("/api/users/{id}/cities/{city}/activity-types/{act}/rank")
        List<NewRankUser> rankCityAndActivity(@Path("id") int userId, @Path("city") int cityId, @Path("act") int activityType);
    }

}
