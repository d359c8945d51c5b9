/*
 * Drives the workout screen where the user picks an activity type and a city, starts, pauses and
 * stops recording, and watches live speed, distance, time and energy. onCreateView restores the
 * last activity type and the saved stats from the "MyPref" SharedPreferences. onResume logs the
 * stored user in again through a RoboSpice request and then loads the city list into the spinner,
 * and picking a city sends it to the server as the user's default. While recording, SpeedEvent
 * updates fill the text views and the shared userActivity; stopAndShowSummary completes that
 * object, hands it to IntentHelper, stops tracking through StartActivity and shows
 * SummaryFragment.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.IntentHelper;
import com.norranor.hdef.activity.LocationService;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.adapters.SpinnerAdapter;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.model.SpeedError;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserActivity;
import com.norranor.hdef.api.request.ChangeUserDataRequest;
import com.norranor.hdef.api.request.CityListRequest;
import com.norranor.hdef.api.request.LoginRequest;
import com.norranor.hdef.api.response.CityListResponse;
import com.norranor.hdef.events.GpsFound;
import com.norranor.hdef.events.SearchingForGps;
import com.norranor.hdef.events.SpeedEvent;
import com.norranor.hdef.views.STextView;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class StartFragment extends BaseFragment {
    @InjectView(R.id.speed)
    TextView speed;
    @InjectView(R.id.current_activity)
    TextView currentActivity;
    @InjectView(R.id.distance)
    TextView distance;
    @InjectView(R.id.timer)
    TextView timeText;
    @InjectView(R.id.current_activity_image)
    ImageView currentActivityImage;
    /**
     * activity3 is the nordic walking icon and activity2 the bike icon; runningActivity,
     * bikeActivity and nwActivity swap which of the three icons gets the selected drawables.
     */
    @InjectView(R.id.nw)
    ImageView activity3;
    @InjectView(R.id.bike)
    ImageView activity2;
    @InjectView(R.id.start)
    ImageButton startButton;
    @InjectView(R.id.stop)
    ImageButton stopButton;
    /**
     * The selection methods make one of currentActivity, currentActivity2 and currentActivity3
     * VISIBLE, and setCalories, checkWrongSpeedValue and stopAndShowSummary read that visibility
     * to tell which activity type is chosen.
     */
    @InjectView(R.id.current_activity_2)
    TextView currentActivity2;
    @InjectView(R.id.current_activity_3)
    TextView currentActivity3;
    Handler handler = new Handler(Looper.getMainLooper());
    @InjectView(R.id.city_spinner)
    Spinner citySpinner;
    @InjectView(R.id.linearLayoutEnergy)
    LinearLayout layoutEnergy;
    @InjectView(R.id.linearLayoutSpeedTime)
    LinearLayout layoutSpeedTime;
    @InjectView(R.id.linearLayoutDistance)
    LinearLayout layoutDistance;
    @InjectView(R.id.bad_gps_signal)
    STextView badGpsSignal;
    /**
     * Latest SpeedError counters copied from each SpeedEvent; resetUi replaces them with a fresh
     * SpeedError so counts from a finished workout don't carry over.
     */
    private SpeedError speedErrors;
    @InjectView(R.id.energy)
    TextView mEnergy;
    /**
     * Accumulates the workout being recorded: SpeedEvent updates set tempo, time, energy and
     * distance as strings with '.' decimals, and stopAndShowSummary hands it off and replaces it
     * with a zeroed instance.
     */
    UserActivity userActivity = new UserActivity();
    private Timer timer = new Timer();
    /**
     * Keeps stopAndShowSummary from running its stop sequence twice; set on the first stop and
     * cleared only in onHiddenChanged when the fragment is shown again.
     */
    private boolean clickStopOnce = false;
    /**
     * Mirrors whether recording is active for the UI; onPause saves it as TIMER_STARTED and
     * setStats restores and then overrides it.
     */
    volatile boolean timerStarted = false;
    int positionOfRunIcon = 0;
    Handler h = new Handler(Looper.getMainLooper());
    /**
     * Set by checkWrongSpeedValue and passed to SummaryFragment as SPEED_ERROR; resetUi clears it.
     */
    boolean wrongSpeedValue = false;
    /**
     * Keeps the searching-for-GPS toast from showing again until a GpsFound event clears the flag.
     */
    boolean gpsDialogShown = false;

    /**
     * Created in onActivityCreated, so the SearchingForGps handler checks it for null.
     */
    SuperToast toast;

    /**
     * The hide done by stopAndShowSummary triggers this with hidden true; when the fragment is
     * shown again clickStopOnce is cleared so the next stop tap can open a summary.
     */
    @Override

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            clickStopOnce = false;
        }
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Timber.e("START FRAGMENT HIDDEN " + hidden);


        pref.getInt("CITY_ID", 0);

        ((StartActivity) getActivity())
                .getSupportActionBar()
                .setTitle(getResources().getString(R.string.start));

    }

    /**
     * Writes the text as given, unlike the float overload below, which formats km/h values.
     */
    public void setSpeed(String speed1) {
        speed.setText(speed1);

    }

    public void setDistance(String distance1) {
        distance.setText(distance1);
    }

    /**
     * Only recolours the three stat panels, grey when not recording and green while recording;
     * their enabled state is not changed.
     */
    private void setLayoutsEnabed(boolean enabled) {

        if (!enabled) {
            layoutEnergy.setBackgroundColor(getResources().getColor(R.color.custom_gray));
            layoutDistance.setBackgroundColor(getResources().getColor(R.color.custom_light_gray));
            layoutSpeedTime.setBackgroundColor(getResources().getColor(R.color.custom_light_gray));
        } else {
            layoutEnergy.setBackgroundColor(getResources().getColor(R.color.light_green));
            layoutDistance.setBackgroundColor(getResources().getColor(R.color.lighter_green));
            layoutSpeedTime.setBackgroundColor(getResources().getColor(R.color.lighter_green));
        }

    }

    /**
     * Returns the screen to its idle look after a stop or discard: zeroed texts, play icon, hidden
     * stop button, grey panels and an unlocked city spinner.
     */
    public void resetUi() {
        wrongSpeedValue = false;
        speedErrors = new SpeedError();
        // The stop button is hidden by an instant alpha animation kept after it ends, not by
        // visibility, so it keeps its place and still receives taps; stopAndShowSummary shows a
        // message for taps while idle.
        AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
        alpha.setDuration(0); // Make animation instant
        alpha.setFillAfter(true); // Tell it to persist after the animation ends
        stopButton.startAnimation(alpha);
        setLayoutsEnabed(false);
        startButton.setImageResource(R.drawable.play);
        speed.setText("0");
        distance.setText("0");
        timeText.setText("00:00:00");
        mEnergy.setText("0");
        timerStarted = false;
        citySpinner.setEnabled(true);
    }

    /**
     * Restores the texts onPause saved, then sets the button icons, panel colours and timerStarted
     * from StartActivity's live location service state, so both branches below overwrite the
     * TIMER_STARTED value read here.
     */
    public void setStats() {

        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        mEnergy.setText(pref.getString("ENERGY", "0"));

        speed.setText(pref.getString("SPEED", "0"));
        timeText.setText(pref.getString("TIME_STRING", "00:00:00"));
        distance.setText(
                pref.getString("DISTANCE", "0"));

        timerStarted = pref.getBoolean("TIMER_STARTED", true);
        int state = ((StartActivity) getActivity()).getLocationServiceState();

        Timber.i("init loc state");


        // Recording and counting show the pause icon and the stop button; every other state,
        // including waiting for the first update, shows play with the stop button hidden.
        if ((state == LocationService.STATE_RECORDING) || (state == LocationService.STATE_COUNTING)) {

            Timber.i("init Recording");


            startButton.setImageResource(R.drawable.pause);
            AlphaAnimation alpha = new AlphaAnimation(0F, 1F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            stopButton.startAnimation(alpha);
            setLayoutsEnabed(true);
            timerStarted = true;
        } else {

            Timber.i("init Idle");
            startButton.setImageResource(R.drawable.play);
            AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            stopButton.startAnimation(alpha);
            setLayoutsEnabed(false);

            timerStarted = false;

        }
        // The city can be changed only while tracking is idle, so a workout's city stays fixed
        // once it starts.
        citySpinner.setEnabled(state == LocationService.STATE_IDLE);

    }

    /**
     * A null argument throws on unboxing; INVISIBLE keeps the label's layout space.
     */
    public void setBadGpsSignalVisible(Boolean visible) {

        if (visible) {
            badGpsSignal.setVisibility(View.VISIBLE);
        } else {
            badGpsSignal.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Saves the displayed values and timerStarted for setStats to restore when the view is created
     * again; TIME stores when the save happened.
     */
    @Override
    public void onPause() {
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("TIME", System.currentTimeMillis());
        editor.putString("TIME_STRING", "" + timeText.getText());
        editor.putString("DISTANCE", "" + distance.getText());
        editor.putString("SPEED", "" + speed.getText());

        editor.putString("ENERGY", "" + mEnergy.getText());

        editor.putBoolean("TIMER_STARTED", timerStarted);


        // commit writes synchronously, so the values are stored before the fragment finishes
        // pausing.
        editor.commit();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the timer's thread, which each instance starts.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_start, container, false);
        ButterKnife.inject(this, view);
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // trimToEmpty turns a missing name into an empty string, which falls back to running and
        // is written back as the default.
        String activity_name = StringUtils.trimToEmpty(pref.getString("ACTIVITY_NAME", null));

        if (TextUtils.isEmpty(activity_name)) {
            activity_name = getResources().getString(R.string.running);
            editor.putString("ACTIVITY_NAME", getResources().getString(R.string.running));
            editor.commit();
        }

        // Names are matched case-insensitively against the localized strings; a stored name
        // matching none of the three leaves the icons as the layout defines them.
        if (activity_name.equalsIgnoreCase(getResources().getString(R.string.bike))) {
            ((StartActivity) getActivity()).setRunningMode(false);
            bikeActivity();
        } else if (activity_name.equalsIgnoreCase(getResources().getString(R.string.running))) {
            ((StartActivity) getActivity()).setRunningMode(true);
            runningActivity();
        } else if (activity_name.equalsIgnoreCase(getResources().getString(R.string.nordic_walking))) {
            ((StartActivity) getActivity()).setRunningMode(false);
            nwActivity();
        }


        int default_city = 0;

        // getInt throws ClassCastException if CITY_ID was stored as another type; the catch logs
        // it and keeps 0.
        try {
            default_city = pref.getInt("CITY_ID", 0);
        } catch (Throwable t) {
            Crashlytics.logException(t);
        }
        // With no saved city the start button is made invisible the same way as the stop button;
        // onItemSelected reveals it after the first real city pick.
        if (default_city == 0) {

            AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            startButton.startAnimation(alpha);
        }


        // The loop selects only if the spinner's current adapter holds a matching name, while the
        // tag always gets a City carrying the saved id, which cityPicked and stopAndShowSummary
        // read.
        if (pref.contains("CITY_NAME") && pref.contains("CITY_ID")) {


            String name = "";
            String selectedCity = pref.getString("CITY_NAME", getResources().getString(R.string.choose_city));

            for (int i = 0; i < citySpinner.getCount(); i++) {
                String item = (String) citySpinner.getItemAtPosition(i);

                if (item.equalsIgnoreCase(selectedCity)) {
                    citySpinner.setSelection(i);

                }
            }
            String id = Integer.toString(pref.getInt("CITY_ID", 0));
            City c = new City();
            c.setId(id);
            c.setName(name);
            citySpinner.setTag(c);
        }

        // Starts userActivity at zero so a stop before any SpeedEvent still has values;
        // stopAndShowSummary parses time with Long.parseLong, so it must stay numeric.
        userActivity.setEnergy("0.00");
        userActivity.setDistance("0.00");
        userActivity.setTime("0");
        userActivity.setTempo("0.00");

        setStats();


        // The positions below need measured sizes, so they are computed in the first global layout
        // pass and the listener removes itself to run only once.
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relativeLayoutBottom);
                    LinearLayout linearLayoutSpeedTime = (LinearLayout) view.findViewById(R.id.linearLayoutSpeedTime);
                    LinearLayout linearLayoutActivity = (LinearLayout) view.findViewById(R.id.linearLayoutActivity);
                    View verticalLine = view.findViewById(R.id.verticalLine);
                    // Centres the stop button on the speed/time panel and straddles its top edge:
                    // with a 400 px wide panel and an 80x80 button, leftMargin is 160 and
                    // topMargin is the panel top minus 40.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(stopButton.getWidth(), stopButton.getHeight());
                    layoutParams.leftMargin = linearLayoutSpeedTime.getWidth() / 2 - stopButton.getWidth() / 2;
                    layoutParams.topMargin = linearLayoutSpeedTime.getTop() - stopButton.getHeight() / 2;
                    stopButton.setLayoutParams(layoutParams);
                    stopButton.requestLayout();

                    // Same placement for the start button over the activity panel's top edge.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(startButton.getWidth(), startButton.getHeight());
                    layoutParams1.leftMargin = linearLayoutActivity.getWidth() / 2 - startButton.getWidth() / 2;
                    layoutParams1.topMargin = linearLayoutActivity.getTop() - startButton.getHeight() / 2;
                    startButton.setLayoutParams(layoutParams1);
                    startButton.requestLayout();

                    RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(verticalLine.getWidth(), verticalLine.getHeight());
                    lineLayoutParams.leftMargin = 0;
                    lineLayoutParams.topMargin = linearLayoutSpeedTime.getTop();
                    verticalLine.setLayoutParams(lineLayoutParams);
                    verticalLine.requestLayout();

                    // The bad-GPS label starts half a stop-button height below the panel top,
                    // which is exactly the stop button's lower edge, and is centred the same way.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(badGpsSignal.getWidth(), badGpsSignal.getHeight());
                    params.leftMargin = linearLayoutSpeedTime.getWidth() / 2 - badGpsSignal.getWidth() / 2;
                    params.topMargin = linearLayoutSpeedTime.getTop() + stopButton.getHeight() / 2;
                    badGpsSignal.setLayoutParams(params);
                    badGpsSignal.requestLayout();


                }
            });
        }

        ((StartActivity) getActivity())
                .getSupportActionBar()
                .setTitle(getResources().getString(R.string.start));


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toast needs the attached activity, so it is built here once and shown later by the
        // SearchingForGps handler.
        toast = SuperToast.create(getActivity(), getString(R.string.searching_for_gps), SuperToast.Duration.EXTRA_LONG, Style.getStyle(Style.GREEN, SuperToast.Animations.FADE));


    }

    /**
     * Sends the city in the spinner's tag to the server as the user's default city, rebuilding the
     * credentials from preferences by last login type; on success the returned profile and the
     * picked city's name are saved. Integer.parseInt throws on a non-numeric id, which
     * onItemSelected's catch absorbs.
     */
    protected void cityPicked() throws Throwable {
        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        final City pickedCity = (City) citySpinner.getTag();
        if (pickedCity != null) {
            int pickedCityId = Integer.parseInt(pickedCity.getId());

            final User changeData = new User();
            changeData.setRequiesJsonName(true);
            changeData.setJsonName("user");

            // Native logins resend the stored password as both password and confirmation; Facebook
            // logins use the stored FBUID as both fbuid and id; any other type sends neither.
            int type = Persistency.get(getActivity()).lastLoginType();
            if (type == Persistency.LOGIN_NATIVE) {
                doPassword(changeData, myPref.getString("PASSWORD", ""));
                changeData.setEmail(myPref.getString("LOGIN", ""));

            } else if (type == Persistency.LOGIN_FACEBOOK) {
                String fbuid = myPref.getString("FBUID", "");
                changeData.setFbuid(fbuid);
                changeData.setId(fbuid);
                changeData.setEmail(myPref.getString("EMAIL", ""));
                Timber.e("FBUID");
            }


            changeData.setDefault_city(pickedCityId);

            changeData.setFirstname(myPref.getString("FIRST_NAME", ""));
            changeData.setLastname(myPref.getString("LAST_NAME", ""));
            // GENDER falls back to "man" when nothing is stored.
            changeData.setGender(myPref.getString("GENDER", "man"));

            Timber.d("CHANGE DATA : city " + pickedCityId);
            getSpiceManager().execute(new ChangeUserDataRequest(changeData, myPref.getString("USER_ID", ""), myPref, myPref.getString("PASSWORD", "")), new RequestListener<User>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }

                @Override
                public void onRequestSuccess(User user) {
                    if (myPref != null && user != null && pickedCity != null)
                        myPref
                                .edit()
                                .putString("LOGIN", user.getEmail())
                                .putString("USER_ID", user.getId())
                                .putString("FBUID", user.getFbuid())
                                .putString("GENDER", user.getGender())
                                .putString("FIRST_NAME", user.getFirstname())
                                .putString("LAST_NAME", user.getLastname())
                                .putInt("CITY_ID", user.getDefault_city())
                                .putString("CITY_NAME", pickedCity.getName())
                                .commit();
                }
            });

        }
    }

    /**
     * Re-authenticates on every resume by the stored login type. A successful response without
     * errors saves the profile and calls getCities, an error response clears the login and
     * relaunches the app through forceQuit, and an unknown type relaunches at once. Request
     * failures are ignored, so the city list is not refreshed then.
     */
    @Override
    public void onResume() {

        System.out.println("on resume");
        super.onResume();

        final int type = Persistency.get(getActivity()).lastLoginType();
        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        // Only warns; the login request below is still sent without a connection.
        if (getActivity() != null)
            if (!NetworkConnectivityListener.networkConnection) {
                Utils.showMessage(getActivity(), getResources().getString(R.string.connection_error), 3);
            }


        if (type == Persistency.LOGIN_NATIVE) {
            Timber.e("ZAPISANY UZYTKOWNIK: " + myPref.getString("LOGIN", "zly login") + " " + myPref.getString("FBUID", "zly login"));


            User login = new User();

            final String email = myPref.getString("LOGIN", "zly login");
            final String password = myPref.getString("PASSWORD", "zly login");

            login.setEmail(email);
            login.setPassword(password);


            getSpiceManager().execute(new LoginRequest(login), new RequestListener<User>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }

                @Override
                public void onRequestSuccess(User user) {
                    if (getActivity() != null) {
                        Utils.currentUser = user;

                        // A true result from Utils.showError on the response's extra properties is
                        // treated as a rejected login.
                        if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {

                            user.setPassword(email);
                            user.setPasswordConfirmation(password);

                            Persistency.get(getActivity()).loginNative(
                                    user.getId(),
                                    email,
                                    password,
                                    user.getGender(),
                                    user.getFirstname(),
                                    user.getLastname(),
                                    user.getDefault_city());

                            getCities();


                        } else {
                            Persistency.get(getActivity()).clearLogin();
                            forceQuit();
                        }


                    }

                }


            });


        } else if (type == Persistency.LOGIN_FACEBOOK) {
            final String fbuid = myPref.getString("FBUID", "zly login");

            User user = new User();
            user.setFbuid(fbuid);


            getSpiceManager().execute(new LoginRequest(user), new RequestListener<User>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }

                @Override
                public void onRequestSuccess(User user) {

                    if (getActivity() != null) {
                        Utils.currentUser = user;

                        if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {
                            getCities();


                            Persistency.get(getActivity()).loginFacebook(
                                    user.getId(),
                                    user.getEmail(),
                                    user.getFbuid(),
                                    user.getGender(),
                                    user.getFirstname(),
                                    user.getLastname(),
                                    user.getDefault_city());

                        } else {
                            Persistency.get(getActivity()).clearLogin();
                            forceQuit();
                        }


                    }
                }


            });


        } else {
            forceQuit();
        }
    }


    /**
     * On success replaces Api.CITY_LIST only when the response carries a list, then always calls
     * onGetCities, which otherwise uses whatever Api.getCityList already returns.
     */
    void getCities() {
        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(CityListResponse cityListResponse) {
                if (cityListResponse != null && cityListResponse.getCityList() != null)
                    Api.CITY_LIST = new ArrayList<City>(cityListResponse.getCityList());
                onGetCities();
            }
        });

    }

    /**
     * Puts the choose-city placeholder at index 0 followed by the city names, so three cities give
     * four entries and spinner position p maps to city p-1; the previous selection is reapplied by
     * case-insensitive name.
     */
    void fillCitiesWithUnknown() {
        String selected = (String) citySpinner.getSelectedItem();
        String[] cityStringList = new String[Api.getCityList().size() + 1];
        int i = 0;
        cityStringList[i++] = getResources().getString(R.string.choose_city);
        for (City city : Api.getCityList()) {

            cityStringList[i++] = city.getName();
        }

        SpinnerAdapter adapterCities = new SpinnerAdapter(getActivity(), R.layout.spinner_layout, cityStringList);
        citySpinner.setAdapter(adapterCities);

        if (selected != null)
            for (int j = 0; j < citySpinner.getCount(); j++) {
                String item = (String) citySpinner.getItemAtPosition(j);

                if (item.equalsIgnoreCase(selected)) {
                    citySpinner.setSelection(j);

                }

            }

    }

    /**
     * Same as fillCitiesWithUnknown without the placeholder, so positions map one-to-one to
     * Api.getCityList; if the previous selection was the placeholder, no name matches and no
     * selection is applied.
     */
    void fillCitiesOnly() {
        String selected = (String) citySpinner.getSelectedItem();
        String[] cityStringList = new String[Api.getCityList().size()];
        int i = 0;

        for (City city : Api.getCityList()) {

            cityStringList[i++] = city.getName();
        }

        SpinnerAdapter adapterCities = new SpinnerAdapter(getActivity(), R.layout.spinner_layout, cityStringList);
        citySpinner.setAdapter(adapterCities);

        if (selected != null)
            for (int j = 0; j < citySpinner.getCount(); j++) {
                String item = (String) citySpinner.getItemAtPosition(j);

                if (item.equalsIgnoreCase(selected)) {
                    citySpinner.setSelection(j);

                }

            }

    }

    /**
     * Returns true whenever both CITY_NAME and CITY_ID are saved, even if no spinner item matched
     * the name; a match is selected and a City with the saved id goes on the tag.
     */
    boolean setCityFromPrefs() {

        boolean hasCity = false;

        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (pref.contains("CITY_NAME") && pref.contains("CITY_ID")) {

            hasCity = true;


            String name = "";
            String selectedCity = pref.getString("CITY_NAME", getResources().getString(R.string.choose_city));

            for (int i = 0; i < citySpinner.getCount(); i++) {
                String item = (String) citySpinner.getItemAtPosition(i);


                if (item.equalsIgnoreCase(selectedCity)) {
                    citySpinner.setSelection(i);

                }
            }
            String id = Integer.toString(pref.getInt("CITY_ID", 0));
            City city = new City();
            city.setId(id);
            city.setName(name);
            citySpinner.setTag(city);
        }

        return hasCity;
    }


    /**
     * Fills with the placeholder first so setCityFromPrefs can search the full list, then drops
     * the placeholder when a city is saved, keeping the selection by name.
     */
    void onGetCities() {
        fillCitiesWithUnknown();
        if (setCityFromPrefs())
            fillCitiesOnly();


        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                try {
                    String selectedCity = (String) citySpinner.getItemAtPosition(position);
                    String firstItem = (String) citySpinner.getItemAtPosition(0);
                    // Picking the placeholder does nothing, leaving the tag and the server copy
                    // unchanged.
                    if (selectedCity.equalsIgnoreCase(getResources().getString(R.string.choose_city))) {
                        return;
                    }

                    // skip the "choose city" placeholder when mapping to the city list
                    int i = position;
                    if (firstItem.equalsIgnoreCase(getResources().getString(R.string.choose_city))) {
                        i--;
                    }


                    List<City> cities = Api.getCityList();

                    // With the placeholder at 0, position 2 maps to cities.get(1); without it,
                    // position 2 maps to cities.get(2). This holds because both fill methods take
                    // their names from Api.getCityList in the same order.
                    City city = cities.get(i);


                    citySpinner.setTag(city);

                    // The server request started by cityPicked runs asynchronously; the UI changes
                    // below don't wait for it.
                    cityPicked();

                    // The first real pick removes the placeholder and reveals the start button
                    // hidden in onCreateView.
                    if (firstItem.equalsIgnoreCase(getResources().getString(R.string.choose_city))) {
                        fillCitiesOnly();


                        AlphaAnimation alpha = new AlphaAnimation(0F, 1F);
                        alpha.setDuration(0); // Make animation instant
                        alpha.setFillAfter(true); // Tell it to persist after the animation ends
                        startButton.startAnimation(alpha);

                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Relaunches the app's launcher activity with FLAG_ACTIVITY_CLEAR_TOP and then finishes the
     * current activity.
     */
    void forceQuit() {
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        getActivity().finish();
    }

    @Override
    protected void back() {

    }


    private void doPassword(User changeData, String oldPassword) {
        changeData.setPassword(oldPassword);
        changeData.setPasswordConfirmation(oldPassword);
    }


    /**
     * Stores the type name under ACTIVITY_NAME for onCreateView to restore; callers save it before
     * checking state, so it is saved even when the switch is refused during recording.
     */
    private void changeLastActivityName(String name) {
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("ACTIVITY_NAME");
        editor.commit();
        editor.putString("ACTIVITY_NAME", name);
        editor.commit();
    }

    /**
     * Switches the UI only while tracking is idle: shows the running label, gives the run icon the
     * selected drawables, greys the others and turns on StartActivity's running mode.
     */
    @OnClick(R.id.current_activity_image)
    protected void runningActivity() {


        changeLastActivityName(getResources().getString(R.string.running));
        final int state = ((StartActivity) getActivity()).getLocationServiceState();


        if (state == LocationService.STATE_IDLE) {
            ((StartActivity) getActivity()).setRunningMode(true);
            currentActivity.setVisibility(View.VISIBLE);
            currentActivity2.setVisibility(View.GONE);
            currentActivity3.setVisibility(View.GONE);
            currentActivityImage.setImageResource(R.drawable.start_run_icon);
            activity3.setImageResource(R.drawable.start_nordic_icon_gray);
            activity2.setImageResource(R.drawable.start_bike_icon_gray);

            currentActivityImage.setBackgroundResource(R.drawable.activity_start_selected);
            activity3.setBackgroundResource(R.drawable.activity_start_unselected);
            activity2.setBackgroundResource(R.drawable.activity_start_unselected);

        }


    }

    /**
     * Idle-only switch to bike: shows currentActivity2, highlights the bike icon and turns running
     * mode off.
     */
    @OnClick(R.id.bike)
    protected void bikeActivity() {

        changeLastActivityName(getResources().getString(R.string.bike));
        final int state = ((StartActivity) getActivity()).getLocationServiceState();
        if (state == LocationService.STATE_IDLE) {
            ((StartActivity) getActivity()).setRunningMode(false);
            currentActivity.setVisibility(View.GONE);
            currentActivity2.setVisibility(View.VISIBLE);
            currentActivity3.setVisibility(View.GONE);
            currentActivityImage.setImageResource(R.drawable.start_run_icon_gray);
            activity3.setImageResource(R.drawable.start_nordic_icon_gray);
            activity2.setImageResource(R.drawable.start_bike_icon);
            currentActivityImage.setBackgroundResource(R.drawable.activity_start_unselected);
            activity3.setBackgroundResource(R.drawable.activity_start_unselected);
            activity2.setBackgroundResource(R.drawable.activity_start_selected);

        }
    }

    /**
     * Idle-only switch to nordic walking: shows currentActivity3, highlights the nordic icon and
     * turns running mode off.
     */
    @OnClick(R.id.nw)
    protected void nwActivity() {

        changeLastActivityName(getResources().getString(R.string.nordic_walking));
        final int state = ((StartActivity) getActivity()).getLocationServiceState();
        if (state == LocationService.STATE_IDLE) {
            ((StartActivity) getActivity()).setRunningMode(false);
            currentActivity.setVisibility(View.GONE);
            currentActivity2.setVisibility(View.GONE);
            currentActivity3.setVisibility(View.VISIBLE);
            currentActivityImage.setImageResource(R.drawable.start_run_icon_gray);
            activity3.setImageResource(R.drawable.start_nordic_icon);
            activity2.setImageResource(R.drawable.start_bike_icon_gray);
            currentActivityImage.setBackgroundResource(R.drawable.activity_start_unselected);
            activity3.setBackgroundResource(R.drawable.activity_start_selected);
            activity2.setBackgroundResource(R.drawable.activity_start_unselected);

        }
    }


    /**
     * Play/pause toggle. It stops if location services aren't ready or no city is saved; otherwise
     * recording, counting and waiting for the first update all count as active, so a tap pauses,
     * and any other state starts or resumes tracking.
     */
    @OnClick(R.id.start)
    protected void startUserActivity() {


        if (getActivity() != null) {
            final SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);


            if (getActivity() instanceof StartActivity) {
                if (!((StartActivity) getActivity()).checkLocationServices())
                    return;

            }
            // CITY_ID 0 is the default for no saved city, so the tap only shows the choose-city
            // message.
            int default_city = pref.getInt("CITY_ID", 0);
            if (default_city == 0) {

                Utils.showMessage(getActivity(), getResources().getString(R.string.choose_city), 3);


            } else {


                int state = ((StartActivity) getActivity()).getLocationServiceState();

                if ((state == LocationService.STATE_RECORDING) || (state == LocationService.STATE_COUNTING) || state == LocationService.STATE_WAITING_FOR_FIRST_UPDATE) {
                    ((StartActivity) getActivity()).pauseActivity();
                    startButton.setImageResource(R.drawable.play);
                    AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    stopButton.startAnimation(alpha);
                    setLayoutsEnabed(false);
                    timerStarted = false;

                    setBadGpsSignalVisible(false);
                } else {

                    ((StartActivity) getActivity()).startOrResumeActivity();
                    startButton.setImageResource(R.drawable.pause);
                    AlphaAnimation alpha = new AlphaAnimation(0F, 1F);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    stopButton.startAnimation(alpha);
                    setLayoutsEnabed(true);
                    timerStarted = true;

                }

                // Re-reads the state after the toggle; any non-idle result locks the city spinner.
                if (((StartActivity) getActivity()).getLocationServiceState() != LocationService.STATE_IDLE) {
                    citySpinner.setEnabled(false);
                }


            }
        }


    }

    @OnClick(R.id.stop)
    protected void stopClick() {

        stopAndShowSummary(false);

    }


    /**
     * Reads LocationService.STATE directly. When tracking isn't idle and no stop has run yet,
     * fills userActivity with user id, type, city and a copy of the recorded path, hands it to
     * IntentHelper, evaluates speed errors, resets the UI, stops tracking and shows
     * SummaryFragment over this hidden fragment with a back-stack entry.
     */
    protected void stopAndShowSummary(boolean speedError) {


        final int locationServiceState = LocationService.STATE;

        final SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Timber.e("LOCATION SERVICE STATE : " + locationServiceState);

        if (locationServiceState != LocationService.STATE_IDLE) {

            if (!clickStopOnce) {
                clickStopOnce = true;
                try {
                    final String id = pref.getString("USER_ID", "-1");
                    String activityType = "1";
                    // Type ids are running 1, nordic walking 2 and bike 3, taken from whichever
                    // label is visible, and 1 when none is.
                    if (currentActivity.getVisibility() == View.VISIBLE) {
                        activityType = "1"; // running
                    } else if (currentActivity2.getVisibility() == View.VISIBLE) {
                        activityType = "3"; // bike
                    } else if (currentActivity3.getVisibility() == View.VISIBLE) {
                        activityType = "2"; // nordic walking
                    }
                    userActivity.setUser_id(id);
                    userActivity.setActivity_type_id(activityType);
                    // The spinner tag wins; otherwise the saved CITY_ID is used, with 0 (no city)
                    // sent as "1".
                    if (citySpinner != null && citySpinner.getTag() != null && citySpinner.getTag() instanceof City) {
                        userActivity.setCity_id(((City) citySpinner.getTag()).getId());
                    } else {
                        final String cityId = String.valueOf(pref.getInt("CITY_ID", 0));
                        if ("0".equalsIgnoreCase(cityId)) {
                            userActivity.setCity_id("1");
                        } else {
                            userActivity.setCity_id(cityId);
                        }
                    }
                    // Copying into a new LinkedList keeps later additions to StartActivity's list
                    // out of the summary's path.
                    userActivity.setPath(new LinkedList<>(((StartActivity) getActivity()).getLocationToApi()));
                    IntentHelper.get().setSummaryUserActivity(userActivity);

                    // Must run before resetUi, which replaces the speedErrors field and clears
                    // wrongSpeedValue.
                    checkWrongSpeedValue(Long.parseLong(userActivity.getTime()));

                    Bundle arguments = new Bundle();
                    arguments.putBoolean("FROM_HISTORY", false);
                    arguments.putBoolean("SPEED_ERROR", wrongSpeedValue);

                    resetUi();

                    try {
                        if (((StartActivity) getActivity()).getLocationServiceState() != LocationService.STATE_IDLE) {
                            ((StartActivity) getActivity()).stop();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }


                    SummaryFragment summaryFragment = new SummaryFragment();
                    summaryFragment.setArguments(arguments);

                    // Hiding instead of replacing keeps this fragment and its state alive, and
                    // triggers onHiddenChanged when it is shown again.
                    getActivity().getSupportFragmentManager().beginTransaction().hide(StartFragment.this).add(R.id.container, summaryFragment, "SUMMARY_FRAGMENT").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("SUMMARY_FRAGMENT").commit();


                    try {
                        // Forces the summary transaction to run now; a failure here is only
                        // logged.
                        boolean executed = getActivity().getSupportFragmentManager().executePendingTransactions();
                        Timber.e("EXECUTE PENDING: " + executed);
                    } catch (Throwable t) {
                        Crashlytics.logException(t);
                    }


                    ((StartActivity) getActivity()).stop();
                    // A fresh zeroed object starts the next workout clean, while IntentHelper
                    // keeps the finished one for the summary.
                    userActivity = new UserActivity();
                    userActivity.setEnergy("0.00");
                    userActivity.setDistance("0.00");
                    userActivity.setTime("0");
                    userActivity.setTempo("0.00");
                } catch (Throwable t) {

                    // Any failure above still resets the UI and stops tracking before the error is
                    // logged.
                    resetUi();

                    try {
                        if (((StartActivity) getActivity()).getLocationServiceState() != LocationService.STATE_IDLE) {
                            ((StartActivity) getActivity()).stop();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    Crashlytics.logException(t);
                }
            }
        } else {


            // While idle a stop tap only shows the activity-not-started message.
            try {
                if ((StringUtils.equalsIgnoreCase(pref.getString("GENDER", "man"), "man")))
                    Utils.showMessage(getActivity(), getResources().getString(R.string.activity_not_started), 3);
                else {
                    Utils.showMessage(getActivity(), getResources().getString(R.string.activity_not_started), 3);
                }
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }
        }

    }

    /**
     * Ignored while idle. Speed goes from m/s to km/h (times 3.6) and distance from meters to km
     * for display, while userActivity stores distance in meters and tempo from average speed, e.g.
     * an average of 2.5 m/s stores tempo "9.00".
     */
    public void onEventMainThread(SpeedEvent se) {
        final int state = LocationService.STATE;
        if (state != LocationService.STATE_IDLE) {

            setSpeed(se.getmSpeedValue() * 3.6f);

            speedErrors = se.getSpeedErrors();


            setDistance(se.gettotalDistanceInMeters() / 1000.0f);

            setCalories(se.gettotalDistanceInMeters());

            setTotalTime(se.getmTotalTime());
            // Adding 0.000001 nudges the value up before rounding to two places, and replacing ','
            // keeps a '.' decimal when the locale formats with commas.
            userActivity.setTempo(StringUtils.replace(String.format("%.2f", 3.6f * se.getmAvSpeedValue() + 0.000001f), ",", "."));

            userActivity.setTime(Long.toString(se.getmTotalTime()));


            // Energy is copied from the text setCalories just wrote, so setCalories must run
            // first.
            userActivity.setEnergy(StringUtils.replace(mEnergy.getText().toString(), ",", "."));
            userActivity.setDistance(StringUtils.replace(String.format("%.2f", se.gettotalDistanceInMeters() + 0.000001f), ",", "."));
        }
    }

    /**
     * Truncates to whole seconds and formats hh:mm:ss: 3725.9 gives 01:02:05; hours are not
     * wrapped, so 100 hours shows as 100.
     */
    public void setTotalTime(float mTotalTimeValue) {
        final int mTime = (int) mTotalTimeValue;
        final String time = String.format("%02d:%02d:%02d", mTime / 3600, (mTime / 60) % 60, mTime % 60);
        timeText.setText(time);
    }

    /**
     * Expects kilometres: non-positive values show 0,00, others two decimals with a comma, e.g.
     * 1234 m arrives as 1.234 and shows 1,23.
     */
    public void setDistance(float mDistanceValue) {

        if (mDistanceValue <= 0.0f) {
            distance.setText("0,00");
        } else {
            distance.setText(StringUtils.replace(String.format("%.2f", mDistanceValue + 0.000001f), ".", ","));
        }


    }

    /**
     * Energy is distance in meters times a per-type factor: 5000 m gives about 412.55 for running,
     * 174.25 for bike and 317.55 for nordic walking. With no label visible the text is left
     * unchanged.
     */
    public void setCalories(float distances) {
        float energy = 0;
        if (currentActivity.getVisibility() == View.VISIBLE) { // run
            energy = (float) (distances * 0.08251);
            mEnergy.setText(String.format("%.2f",
                    energy + 0.000001f));

        } else if (currentActivity2.getVisibility() == View.VISIBLE) { // bike
            energy = (float) (distances * 0.03485);
            mEnergy.setText(String.format("%.2f",
                    energy + 0.000001f));
        } else if (currentActivity3.getVisibility() == View.VISIBLE) { // nw
            energy = (float) (distances * 0.06351);

            mEnergy.setText(String.format("%.2f",
                    energy + 0.000001f));
        }


    }

    /**
     * The allowed count is 10 plus 10 per full hour: 5400 s is 1 hour by integer division,
     * allowing 20, so 21 wrong readings for the visible activity type in the speedErrors field set
     * wrongSpeedValue.
     */
    public void checkWrongSpeedValue(long totalTimeInSeconds) {

        SpeedError speedErrors;

        if (LocationService.speedErrors != null) {
            speedErrors = LocationService.speedErrors;
        } else {
            speedErrors = this.speedErrors;
        }

        long totalTimeInHours = totalTimeInSeconds / 3600;

        long speedErrorsFactor = 2;

        // allowed number of wrong speed readings grows with the activity duration
        int speedErrorsValue = 10 + (int) (totalTimeInHours * speedErrorsFactor * 5);


        // Without a SpeedError in the field the result is false; otherwise this can only set the
        // flag to true, so resetUi is what clears it.
        if (this.speedErrors == null) {
            wrongSpeedValue = false;
        } else if (currentActivity.getVisibility() == View.VISIBLE) {

            if (this.speedErrors.wrongRunningSpeed > speedErrorsValue) {
                wrongSpeedValue = true;
            }
        } else if (currentActivity2.getVisibility() == View.VISIBLE) {

            if (this.speedErrors.wrongBikeSpeed > speedErrorsValue) {
                wrongSpeedValue = true;
            }
        } else if (currentActivity3.getVisibility() == View.VISIBLE) {
            if (this.speedErrors.wrongNordicSpeed > speedErrorsValue) {
                wrongSpeedValue = true;
            }
        }


    }

    /**
     * Two decimals below 10 km/h and one from 10 up, with a comma: 9.5 shows 9,50 and 12.34 shows
     * 12,3.
     */
    public void setSpeed(float mSpeedValue) {

        if (mSpeedValue <= 0.0f) {
            speed.setText("0,00");
        } else if (mSpeedValue < 10) {
            speed.setText(StringUtils.replace(String.format("%.2f", mSpeedValue + 0.000001f), ".", ","));
        } else {
            speed.setText(StringUtils.replace(String.format("%.1f", mSpeedValue + 0.000001f), ".", ","));
        }

    }

    /**
     * Shows the searching toast once per search: gpsDialogShown blocks repeats until GpsFound, and
     * nothing shows while the fragment is hidden or before the toast exists.
     */
    public void onEventMainThread(SearchingForGps searchingForGps) {
        if (!gpsDialogShown && toast != null && !toast.isShowing() && !isHidden()) {
            toast.show();
            gpsDialogShown = true;
        }
    }

    public void onEventMainThread(GpsFound gpsFound) {
        gpsDialogShown = false;

    }


    /**
     * Only resets the UI; userActivity and the tracking state are left as they are.
     */
    public void discardCurrentActivity() {
        resetUi();
    }

    /**
     * Uses the same state-to-UI mapping as setStats without restoring texts, and also hides the
     * bad-GPS label when not recording. The catch covers a detached fragment, where the null
     * activity or views throw NullPointerException.
     */
    public void setProperStartButtonImage() {
        try {
            int serviceState = ((StartActivity) getActivity()).getLocationServiceState();

            if ((serviceState == LocationService.STATE_RECORDING) || (serviceState == LocationService.STATE_COUNTING)) {
                startButton.setImageResource(R.drawable.pause);
                AlphaAnimation alpha = new AlphaAnimation(0F, 1F);
                alpha.setDuration(0);
                alpha.setFillAfter(true);
                stopButton.startAnimation(alpha);
                setLayoutsEnabed(true);
            } else {
                startButton.setImageResource(R.drawable.play);
                AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
                alpha.setDuration(0); // Make animation instant
                alpha.setFillAfter(true); // Tell it to persist after the animation ends
                stopButton.startAnimation(alpha);
                setLayoutsEnabed(false);
                badGpsSignal.setVisibility(View.INVISIBLE);
            }
            citySpinner.setEnabled(serviceState == LocationService.STATE_IDLE);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
