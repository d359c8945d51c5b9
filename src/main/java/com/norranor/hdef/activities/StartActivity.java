/*
 * Hosts the main screen, with a start fragment in the content area and a menu fragment in a left
 * sliding drawer. It starts and binds the location recording service, registers a callback stub
 * through which the service pushes location and GPS events, and forwards start, pause, resume and
 * stop commands back over the same interface. Fragments reach the service only through this
 * activity's public methods, which return idle or do nothing while no binding exists. Shared
 * preferences carry notification timing, third-party connection markers and running stats between
 * launches. Back handling walks the fragment back stack by entry name and needs two presses within
 * two seconds to leave.
 */
package com.norranor.hdef.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activity.LocationService;
import com.norranor.hdef.activity.LocationServiceCallbacks;
import com.norranor.hdef.activity.LocationServiceInterface;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.model.Path;
import com.norranor.hdef.api.model.UserThirdPartyServiceDisconnect;
import com.norranor.hdef.api.model.UserThirdPartyServicesStatus;
import com.norranor.hdef.api.request.CityListRequest;
import com.norranor.hdef.api.request.ThirdPartyServicesStatusRequest;
import com.norranor.hdef.api.response.CityListResponse;
import com.norranor.hdef.events.NoConnectionEvent;
import com.norranor.hdef.fragments.MenuFragment;
import com.norranor.hdef.fragments.StartFragment;
import com.github.johnpersano.supertoasts.SuperToast;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

import timber.log.Timber;

public class StartActivity extends BaseActivity {

    /**
     * Log tag for the plain Log calls in onResume and onDestroy.
     */
    private static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Remote handle set in onServiceConnected and null until then, so every command method checks
     * it before calling through.
     */
    private LocationServiceInterface locationServiceInterface;

    SlidingMenu mDrawer;

    NetworkConnectivityListener networkConnectivityListener;

    /**
     * Set by the first qualifying back press and cleared by a handler callback 2000 ms later, so a
     * second press only exits inside that window.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Filled by onAttachFragment, not by the local variable of the same name in onCreate, so it
     * stays null until the start fragment attaches.
     */
    StartFragment startFragment;

    /**
     * Main-looper handler, so the delayed reset of doubleBackToExitPressedOnce runs on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reset to true on every resume, so the connection-error message appears at most once per
     * foreground period.
     */
    private boolean firstToast = true;

    /**
     * Marks a pause caused by GPS loss, so that only those pauses are resumed automatically when
     * GPS returns and a user's own pause stays paused.
     */
    private boolean activityPausedDueToGPS = false;

    public boolean appInForegound = true;

    public boolean isFacebookLogin() {
        return mSimpleFacebook.isLogin();
    }

    public void toggleDrawer() {
        mDrawer.toggle(true);
    }

    public void toggleDrawerIfOpened() {
        if (mDrawer.isMenuShowing())
            mDrawer.toggle(true);
    }

    /**
     * Looks up the platform dimension by name and returns 0 when the identifier is not found,
     * because getIdentifier yields 0 for a missing resource.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands the activity to shared helpers as their context.
        Utils.context = this;

        setContentView(R.layout.activity_start);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        networkConnectivityListener = new NetworkConnectivityListener();

        // BIND SERVICE
        LocationService.startActivity = this;
        // Starting the service before binding keeps it alive after unbindService in onDestroy; the
        // bind flag 0 omits BIND_AUTO_CREATE, so the connection completes only because
        // startService already created the service.
        startService(new Intent(this, LocationService.class));
        bindService(new Intent(this, LocationService.class), serviceConnection, 0);

        // The list is fetched here only when still empty, while onStart requests it on every start
        // regardless.
        if (Api.CITY_LIST.isEmpty())
            cityList();

        final MenuFragment menuFragment = new MenuFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, menuFragment, "MENU_FRAGMENT").commit();
        getSupportActionBar().setTitle(getResources().getString(R.string.start));

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(inflater.inflate(R.layout.ab_background, null), params);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ab_menu));
        // The navigation icon opens or closes the drawer, hides the soft keyboard and refreshes
        // the name shown in the menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.toggle(true);
                hideKeyboard();
                menuFragment.updateUsername();
            }
        });

        final StartFragment startFragment = new StartFragment();
        // Putting the start fragment on the back stack under "START_FRAGMENT" lets onBackPressed
        // pop back to it by name.
        getSupportFragmentManager().beginTransaction().add(R.id.container, startFragment, "START_FRAGMENT")
                .addToBackStack("START_FRAGMENT").commit();

        mDrawer = new SlidingMenu(this);
        // Attaching in window mode makes the drawer slide the whole window, toolbar included.
        mDrawer.attachToActivity(this, SlidingMenu.SLIDING_WINDOW, true);
        mDrawer.setMode(SlidingMenu.LEFT);
        mDrawer.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        mDrawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mDrawer.setMenu(R.layout.menu_frame);
        mDrawer.setFadeDegree(0.35f);
        mDrawer.setShadowWidth(20);
        mDrawer.setShadowDrawable(R.drawable.shadow);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The behind offset is the part of the content left visible when the menu is open; on a
        // 1080-pixel-wide display it is 180 pixels, so the menu covers 900.
        mDrawer.setBehindOffset(width / 6);

        // Set navigation bar padding for 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int navBarHeight = getNavigationBarHeight();
            findViewById(R.id.container).setPadding(0, 0, 0, navBarHeight);
            findViewById(R.id.menu_frame).setPadding(0, 0, 0, navBarHeight);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // On success the received city list is copied into a new ArrayList and replaces the shared
        // one; failures are ignored and leave the old list.
        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {

            }

            @Override
            public void onRequestSuccess(CityListResponse cityListResponse) {
                Api.CITY_LIST = new ArrayList<>(cityListResponse.getCityList());
            }
        });


        // Start dialog with notification if not used over some time
        final SharedPreferences myPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        final SharedPreferences.Editor editor = myPref.edit();

        // Both notification kinds default to enabled when the user has never set them.
        Boolean notificationsWelcomeEnabled = myPref.getBoolean("NOTIFICATIONS_WELCOME", true);
        Boolean notificationsMotivationEnabled = myPref.getBoolean("NOTIFICATIONS_MOTIVATE", true);


        // The default date means no start has been recorded yet, so no reminder is shown on the
        // first launch.
        String lastNotificationString = myPref.getString("LAST_NOTIFICATION_DATE", "01.01.2000");
        if (!lastNotificationString.equals("01.01.2000")) {
            SimpleDateFormat s = new SimpleDateFormat("dd.MM.yyyy");
            try {
                Date lastTime = s.parse(myPref.getString("LAST_NOTIFICATION_DATE", "01.01.2000"));
                // Days are whole days since midnight of the stored date, because the stored value
                // has day precision; a start on 1 March after a last start on 20 February gives 9
                // days.
                long diff = DateTime.now().toDate().getTime() - lastTime.getTime();
                long days = TimeUnit.MILLISECONDS.toDays(diff);

                String msg = "";
                // The checks run from the longest gap down and the first enabled match wins: 30
                // days with motivation on gives notification_4, while 30 days with motivation off
                // and welcome on falls through to notification_2 at the 21-day check.
                if (days >= 28 && notificationsMotivationEnabled) {
                    msg = getResources().getString(R.string.notification_4);
                } else if (days >= 21 && notificationsWelcomeEnabled) {
                    msg = getResources().getString(R.string.notification_2);
                } else if (days >= 14 && notificationsMotivationEnabled) {
                    msg = getResources().getString(R.string.notification_3);
                } else if (days >= 7 && notificationsWelcomeEnabled) {
                    msg = getResources().getString(R.string.notification_1);
                }

                if (msg.length() > 0)
                    new AlertDialog.Builder(this)
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
            } catch (Exception ex) {
            }
        }

        // Today's date is stored on every start, so a reminder only appears after at least seven
        // days without a start and counts from the latest one.
        editor.putString("LAST_NOTIFICATION_DATE", DateTime.now().toString("dd.MM.yyyy"));
        editor.commit();

        // Server status for the stored user id, with "-1" sent when none is saved, decides whether
        // each token key exists locally.
        getSpiceManager().execute(new ThirdPartyServicesStatusRequest(new UserThirdPartyServiceDisconnect(myPref.getString("USER_ID", "-1"))), new RequestListener<UserThirdPartyServicesStatus>() {
            @Override
            public void onRequestFailure(SpiceException e) {

            }

            @Override
            public void onRequestSuccess(UserThirdPartyServicesStatus userThirdPartyServicesStatus) {
                // A "0" from the server removes the key; any other value stores the fixed string
                // "exists", so only the key's presence records the connection.
                if (userThirdPartyServicesStatus.getStrava().equals("0"))
                    myPref.edit().remove("STRAVA_TOKEN").commit();
                else
                    myPref.edit().putString("STRAVA_TOKEN", "exists").commit();

                if (userThirdPartyServicesStatus.getRunkeeper().equals("0"))
                    myPref.edit().remove("RUNKEEPER_TOKEN").commit();
                else
                    myPref.edit().putString("RUNKEEPER_TOKEN", "exists").commit();
            }
        });

    }

    /**
     * Unlike the onStart request, this stores the response list itself rather than a copy.
     */
    private void cityList() {
        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {

            }

            @Override
            public void onRequestSuccess(CityListResponse cityListResponse) {
                Api.CITY_LIST = cityListResponse.getCityList();
            }
        });
    }

    /**
     * Connection callbacks for the bound service; no work is done on disconnect, so
     * locationServiceInterface keeps its last value.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            locationServiceInterface = LocationServiceInterface.Stub.asInterface(service);
            try {
                // Registering the callback first means later location and GPS events reach
                // locationServiceCallback.
                locationServiceInterface.registerCallback(locationServiceCallback);
                int state = locationServiceInterface.getState();
                // A non-idle state means a recording is already running, so the start fragment is
                // told to refresh its stats when it is already attached.
                if (state == LocationService.STATE_IDLE) {
                    Timber.e("CONNECTION STATE IDLE: ");
                } else {
                    if (startFragment != null) {
                        Timber.e("CONNECTION STATE NOT IDLE: " + startFragment);
                        startFragment.setStats();
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Receives service events. Every location update counts as GPS being available, and the three
     * outage callbacks all lead to the same pause path.
     */
    private LocationServiceCallbacks.Stub locationServiceCallback = new LocationServiceCallbacks.Stub() {

        @Override
        public void onLocationUpdate(Location location, float totalDistanceInMeters,
                                     long totalTimeInSeconds, float avSpeed, float maxSpeed, float speed, float tempo)
                throws RemoteException {
            Timber.e("ON LOCATION UPDATE ");
            // Each location update runs the GPS-enabled handler, which resumes a GPS-caused pause
            // and hides the bad-signal indicator.
            onGPSProviderEnabled();
            // Figures are shown only while recording, so updates arriving while paused or counting
            // leave the display unchanged.
            if (locationServiceInterface.getState() == LocationService.STATE_RECORDING) {
                if (startFragment != null) {
                    startFragment.setCalories(totalDistanceInMeters);
                    // If the speed arrives in metres per second, multiplying by 3.6 gives
                    // kilometres per hour, so 5 becomes 18.
                    startFragment.setSpeed(speed * 3.6f);
                    // Dividing by 1000 turns 2500 into 2.5 for display.
                    startFragment.setDistance((totalDistanceInMeters / 1000f));
                }

            }
        }

        @Override
        public void onSpeedChanged(float speed) throws RemoteException {
        }

        @Override
        public void onCount(int count) throws RemoteException {
            Timber.e("ON COUNT " + count);
        }

        @Override
        public void onGPSOutOfService() throws RemoteException {
            onGPSProviderDisabled();
        }


        @Override
        public void onGPSTempUnavaible() throws RemoteException {
            onGPSProviderDisabled();
        }

        @Override
        public void onGPSProviderDisabled() throws RemoteException {
            if (locationServiceInterface.getState() == LocationService.STATE_RECORDING) {
                pauseActivity();
                activityPausedDueToGPS = true;
            }
            startFragment.setBadGpsSignalVisible(true);
        }

        // When a GPS-caused pause is still paused it resumes the recording; the flag is then
        // cleared and the indicator hidden, overriding the true set by startOrResumeActivity.
        @Override
        public void onGPSProviderEnabled() throws RemoteException {
            if (activityPausedDueToGPS) {

                if (locationServiceInterface.getState() == LocationService.STATE_PAUSED)
                    startOrResumeActivity();

            }

            if (activityPausedDueToGPS) {
                activityPausedDueToGPS = false;
            }
            startFragment.setBadGpsSignalVisible(activityPausedDueToGPS);
        }
    };

    /**
     * Writes nothing into the bundle and does not call the superclass.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        firstToast = true;
        appInForegound = true;
        super.onResume();

        try {
            // Registration may already exist from an earlier resume, because onPause keeps both
            // while the activity is not finishing. EventBus throws when an already registered
            // subscriber is registered again, and these catches absorb that.
            networkConnectivityListener.startListening(this);
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
        try {
            EventBus.getDefault().register(this);
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isMenuShowing()) {
            mDrawer.toggle(true);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            StartFragment start_fragment = ((StartFragment) fm.findFragmentByTag("START_FRAGMENT"));
            if (start_fragment != null && !start_fragment.isVisible()) {
                String fragmentName = "";
                try {
                    // An empty back stack makes this lookup throw; the error is logged and the
                    // name stays empty, so the press does nothing.
                    FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                    fragmentName = backEntry.getName();
                } catch (Throwable t) {
                    Crashlytics.logException(t);

                }
                Timber.e("FRAGMENT NAME:  " + fragmentName);
                if (!StringUtils.isEmpty(fragmentName)) {
                    switch (fragmentName) {
                        case "INDIVIDUAL_RANKING_FRAGMENT":
                        case "CITY_RANKING_FRAGMENT":
                        case "RANKING_FRAGMENT":
                        case "SETTINGS_FRAGMENT":
                        case "ACTIVITY_HISTORY_FRAGMENT":
                        case "PROFILE_FRAGMENT":
                            // A second press within two seconds exits only when
                            // checkIsServiceRunning returns true, which means the service reports
                            // idle; otherwise its dialog decides whether to leave.
                            if (doubleBackToExitPressedOnce) {
                                if (checkIsServiceRunning()) {
                                    if (getLocationServiceState() != LocationService.STATE_IDLE) {
                                        stop();
                                    }
                                    finish();
                                }
                            } else {
                                this.doubleBackToExitPressedOnce = true;
                                Toast.makeText(this, getResources().getString(R.string.press_twice_to_exit), Toast.LENGTH_SHORT).show();
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        doubleBackToExitPressedOnce = false;
                                    }
                                }, 2000);
                            }
                            break;
                        case "CHANGE_CITY_FRAGMENT":
                            // Popping to a name with flag 0 removes entries above it and keeps it
                            // on top, so both change-city and password screens return to the
                            // profile.
                            getSupportFragmentManager().popBackStackImmediate("PROFILE_FRAGMENT", 0);
                            break;
                        case "PASSWORD_FRAGMENT":
                            getSupportFragmentManager().popBackStackImmediate("PROFILE_FRAGMENT", 0);
                            break;
                        case "SUMMARY_FRAGMENT":
                            // The summary is popped by one entry only.
                            getSupportFragmentManager().popBackStackImmediate();
                            break;
                        case "SHARE_FRAGMENT":
                            getSupportFragmentManager().popBackStackImmediate("SUMMARY_FRAGMENT", 0);
                            break;
                        case "MENU_FRAGMENT":
                            getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);
                            break;
                        case "CHANGE_CITY_START_FRAGMENT":
                            getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Same double-press exit as the top-level screens above, used while the start
                // fragment is showing.
                if (doubleBackToExitPressedOnce) {
                    if (checkIsServiceRunning()) {
                        if (getLocationServiceState() != LocationService.STATE_IDLE) {
                            stop();
                        }
                        finish();
                    }
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, getResources().getString(R.string.press_twice_to_exit), Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token comes from that
     * view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_profile:
                // The profile is opened through the menu fragment unless the top back-stack entry
                // is already the profile, compared without case, so repeated taps add no duplicate
                // entries.
                FragmentManager fm = getSupportFragmentManager();
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                String fragmentName = backEntry.getName();
                if (!StringUtils.equalsIgnoreCase(fragmentName, "PROFILE_FRAGMENT")) {
                    MenuFragment menuFragment = ((MenuFragment) fm.findFragmentByTag("MENU_FRAGMENT"));
                    menuFragment.profile();
                }
                break;
            case android.R.id.home:
                mDrawer.toggle(true);
                hideKeyboard();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof StartFragment) {
            startFragment = (StartFragment) fragment;
        }
    }


    /**
     * Fetches the service's recorded path; a remote failure returns an empty list instead of
     * throwing.
     */
    public List<Path> getLocationToApi() {
        try {
            return locationServiceInterface.getLocationsToApi();
        } catch (RemoteException e) {
            e.printStackTrace();
            return new LinkedList<>();
        }
    }

    public void setBadGpsSignalVisible(boolean bVisible) {
        startFragment.setBadGpsSignalVisible(bVisible);
    }



    @Override
    protected void onPause() {
        super.onPause();
        appInForegound = false;

        // clear network connectivity listener
        try {

            // The connectivity listener and the bus registration are kept across ordinary pauses
            // and torn down here when the activity is finishing, else in onDestroy.
            if(this.isFinishing()) {
                if(networkConnectivityListener != null) {
                    networkConnectivityListener.stopListening();
                    try {
                        EventBus.getDefault().unregister(this);
                    }
                    catch(Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
        catch(Throwable e) {
        }
    }

    // EVENT BUS --- BEGIN

    public void onEventMainThread(NoConnectionEvent noConnectionEvent) {
        if(firstToast) {
            Utils.showMessage(this, getResources().getString(R.string.connection_error), 3);
            firstToast = false;
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The callback is removed before the binding is dropped so the service stops calling into
        // this destroyed activity.
        if (locationServiceInterface != null) {
            try {

                locationServiceInterface.unregisterCallback(locationServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Running stats are reset to zero values and the current time is stored whenever the
        // activity is destroyed.
        final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putLong("TIME", System.currentTimeMillis());
        editor.putString("TIME_STRING", "00:00:00");
        editor.putString("DISTANCE", "0");
        editor.putString("SPEED", "0");
        editor.putString("ENERGY", "0");
        editor.putLong("ACTIVITIES_TIME", 0);
        editor.commit();

        // A destroy without finishing (e.g. rotation) passed onPause with both still held.
        if (networkConnectivityListener != null) {
            networkConnectivityListener.stopListening();
        }
        EventBus.getDefault().unregister(this);

        // Unbinding does not stop the service, since it was started with startService.
        unbindService(serviceConnection);
        SuperToast.cancelAllSuperToasts();
        super.onDestroy();
    }


    /**
     * Clears and then stops the recording, then resets the GPS pause flag and hides the bad-signal
     * indicator even when no service is bound.
     */
    public void stop() {

        try {

            if (locationServiceInterface != null) {
                locationServiceInterface.clearRecording();
                locationServiceInterface.stopRecording();
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }

        activityPausedDueToGPS = false;
        setBadGpsSignalVisible(activityPausedDueToGPS);
    }

    public void setRunningMode(boolean mode) {
        try {

            if (locationServiceInterface != null) {
                locationServiceInterface.setRunningMode(mode);
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * A paused recording resumes; any other state starts a new recording with both arguments 0.
     * The bad-signal indicator is then shown until the next location update hides it through
     * onGPSProviderEnabled.
     */
    public void startOrResumeActivity() {
        try {

            if (locationServiceInterface != null) {

                if (locationServiceInterface.getState() == LocationService.STATE_PAUSED) {
                    locationServiceInterface.resumeRecording();
                } else {
                    locationServiceInterface.startRecording(0, 0);
                }
                startFragment.setBadGpsSignalVisible(true);
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Pauses only in the recording, counting or waiting-for-first-update states, so calls in idle
     * or paused state do nothing.
     */
    public void pauseActivity() {
        try {

            if (locationServiceInterface != null) {
                int state = locationServiceInterface.getState();
                if (state == LocationService.STATE_RECORDING || state == LocationService.STATE_COUNTING || state == LocationService.STATE_WAITING_FOR_FIRST_UPDATE) {
                    locationServiceInterface.pauseRecording();
                }
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns idle both when no service is bound and when the remote call fails, so callers treat
     * either case as no running recording.
     */
    public int getLocationServiceState() {
        try {

            if (locationServiceInterface != null) {
                int state = locationServiceInterface.getState();
                Timber.e("LOCATION SERVICE GET STATE: " + state);
                return state;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return LocationService.STATE_IDLE; // no service is bound
    }

    /**
     * Delegates to the listener created in onCreate.
     */
    public NetworkConnectivityListener.State getNetworkState() {
        return networkConnectivityListener.getState();
    }

    /**
     * Reads the comma-separated allowed-provider setting and checks for "gps" in any case, so
     * "network,gps" passes. Otherwise it shows a dialog that cannot be dismissed by tapping
     * outside, with a button to the location settings, and returns false.
     */
    public boolean checkLocationServices() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        boolean gps_enabled;

        if (provider != null && !provider.equals("") && (provider.toUpperCase().contains("gps".toUpperCase()))) {
            gps_enabled = true;
        } else {
            gps_enabled = false;
        }

        if (!gps_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(StartActivity.this);
            dialog.setMessage(getResources().getString(R.string.application_required_gps));
            dialog.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            dialog.setCancelable(false);
            dialog.show();

        } else {
            return true;
        }

        return false;
    }

    /**
     * Returns true when the service is idle. Otherwise it shows a dialog and returns false,
     * leaving the choice to the user: one button only closes the dialog, and the other stops a
     * still active recording and finishes the activity.
     */
    public boolean checkIsServiceRunning() {
        if (getLocationServiceState() != LocationService.STATE_IDLE) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(StartActivity.this);
            dialog.setMessage(getResources().getString(R.string.your_activity_is_still_active));
            dialog.setPositiveButton(getResources().getString(R.string.back_to_application), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.exit_nonetheless), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (getLocationServiceState() != LocationService.STATE_IDLE) {
                        stop();
                    }
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.show();

        } else {
            return true;
        }

        return false;
    }


}
