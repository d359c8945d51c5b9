/*
 * Shows the result of one recorded workout: its route on an embedded map, its distance, energy,
 * tempo, duration and type, and a share button. onCreateView reads the activity held by
 * IntentHelper, builds the route points and fills the views. The route is drawn by the map-ready
 * callback, or through showMyLocation when a MapReadyEvent or DrawOnMapEvent arrives, and
 * showMyLocation draws at most once. Outside history, onActivityCreated rejects workouts that are
 * too short or too fast; otherwise it copies the activity, clears it from IntentHelper, uploads it
 * and refreshes the cached user.
 */
package com.norranor.hdef.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.BaseActivity;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.IntentHelper;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.model.Path;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserActivity;
import com.norranor.hdef.api.request.AddActivityRequest;
import com.norranor.hdef.api.request.MyProfileRequest;
import com.norranor.hdef.events.DrawOnMapEvent;
import com.norranor.hdef.events.MapReadyEvent;
import com.norranor.hdef.views.MyMapFragment;
import com.norranor.hdef.views.STextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.sromku.simple.fb.entities.Feed;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class SummaryFragment extends BaseFragment {
    @InjectView(R.id.activity_distance) STextView mActivityDistance;
    @InjectView(R.id.activity_image) ImageView mActivityImage;
    @InjectView(R.id.activity_name) STextView mActivityName;
    @InjectView(R.id.activity_energy) STextView mActivityEnergy;
    @InjectView(R.id.activity_time) STextView mActivityTime;
    @InjectView(R.id.activity_temp) STextView mActivityTemp;
    @InjectView(R.id.share_fb) ImageButton shareFb;
    @InjectView(R.id.map) FrameLayout frame;

    /**
     * fireOnce lets showMyLocation draw only on its first call that has both a route and a map;
     * drawOnce lets only the first DrawOnMapEvent replace the route.
     */
    private boolean fireOnce = true;
    private boolean drawOnce = false;
    private GoogleMap googleMap;

    /**
     * Route points in recording order, filled in onCreateView from the activity path and possibly
     * replaced once by a DrawOnMapEvent.
     */
    private List<LatLng> locations;
    /**
     * Copy of the activity that gets uploaded; set only in onActivityCreated after all checks
     * pass.
     */
    private UserActivity summary;

    /**
     * Raw strings as received from the activity; shareFb parses distance again, so it must hold a
     * number for sharing to work.
     */
    private String distance;
    private String energy;
    private String tempo;
    private String activity_id;
    /**
     * Read from the FROM_HISTORY argument in onActivityCreated, which runs after onCreateView;
     * while false, the workout is checked and uploaded.
     */
    private boolean fromHistory;

    /**
     * Sets the inherited normalRegister flag to false; EventBus registration is handled here in
     * onCreateView, onResume and onPause.
     */
    public SummaryFragment() {
        normalRegister = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        ButterKnife.inject(this, view);
        // Sticky registration delivers any MapReadyEvent or DrawOnMapEvent posted before this view
        // existed. onPause is where it unregisters, and onResume registers again.
        EventBus.getDefault().registerSticky(this);

        // Each view creation installs a fresh map in the R.id.map frame. The map draws above other
        // surfaces and has no zoom buttons.
        MyMapFragment myMapFragment = MyMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(true).
                zoomControlsEnabled(false).
                useViewLifecycleInFragment(true));

        myMapFragment.setMapReadyCallback(new MyMapFragment.MapReadyCallback() {
            @Override
            public void mapReady(GoogleMap googleMap) {
                // Draws the route directly rather than through showMyLocation, so fireOnce does
                // not limit it. An empty route leaves a plain map, and any failure is logged to
                // Crashlytics instead of crashing the fragment.
                try {
                    SummaryFragment.this.googleMap = googleMap;
                    SummaryFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    if (locations != null && locations.size() > 0) {
                        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

                        for (LatLng location : locations)
                            bounds.include(location);

                        // The camera fits all points into a box as wide as the screen and 150 dp
                        // high, with 60 dp padding; at density 2.0 that is 300 px high with 120 px
                        // padding.
                        int height = dpToPx(150);
                        int padding = dpToPx(60);

                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                                getDimension(getActivity()).x, height, padding));

                        PolylineOptions polylineOptions = new PolylineOptions().
                                width(5).
                                color(Color.GREEN).
                                addAll(locations).
                                geodesic(true);

                        googleMap.addPolyline(polylineOptions);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    Crashlytics.logException(t);
                }
            }
        });

        // Each commit also adds an entry to the child back stack under MAP_FRAGMENT.
        getChildFragmentManager().beginTransaction().replace(R.id.map, myMapFragment, "MAP_FRAGMENT").addToBackStack("MAP_FRAGMENT").commit();

        // build polyline
        UserActivity userActivity = IntentHelper.get().getSummaryUserActivity();
        // Rebuilt from the activity's path on every view creation; a null path gives an empty list
        // and no route. Coordinates are parsed with Double.valueOf outside any try, so a
        // non-numeric value throws out of onCreateView.
        locations = new LinkedList<LatLng>();
        if (userActivity.getPath() != null)
        for (Path p : userActivity.getPath()) {
            locations.add(new LatLng(Double.valueOf(p.getLatitude()),
                    Double.valueOf(p.getLongitude())));
        }

        try {
            distance = userActivity.getDistance();
            tempo = userActivity.getTempo();
            energy = userActivity.getEnergy();
            activity_id = userActivity.getActivity_type_id();

            // Two decimals with a comma separator whatever the locale. After the division by 1000
            // below, 5234 from getDistance shows as 5,23, and an energy of 312.456 shows as
            // 312,46.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            DecimalFormatSymbols custom = new DecimalFormatSymbols();
            custom.setDecimalSeparator(',');
            decimalFormat.setDecimalFormatSymbols(custom);

            // trimToEmpty turns null into an empty string, which Double.valueOf rejects. The catch
            // then leaves the three text views unset, while the raw strings assigned above are
            // kept.
            double distance = Double.valueOf(StringUtils.trimToEmpty(userActivity.getDistance())) / 1000;
            double energy = Double.valueOf(StringUtils.trimToEmpty(userActivity.getEnergy()));
            double tempo = Double.valueOf(StringUtils.trimToEmpty(userActivity.getTempo()));

            mActivityDistance.setText(decimalFormat.format(distance));
            mActivityEnergy.setText(decimalFormat.format(energy));
            mActivityTemp.setText(decimalFormat.format(tempo));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // getTime is whole seconds: 3725 gives h 1, m 2 and s 5, shown as 01:02:05. A parse
            // failure is reported to Crashlytics without a crash.
            long seconds = Long.valueOf(userActivity.getTime());
            long h, m, s;
            h = seconds / 3600;
            m = seconds % 3600 / 60;
            s = seconds % 60;

            String hour = "" + (h < 10 ? "0" : "") + h;
            if (StringUtils.trimToEmpty(hour).length() > 2) hour = StringUtils.substring(hour, 1);
            String min = "" + (m < 10 ? "0" : "") + m;
            String sec = "" + (s < 10 ? "0" : "") + s;

            mActivityTime.setText(hour + ":" + min + ":" + sec);

            // Only type ids 1 to 3 set an icon and a name; any other id leaves both views as laid
            // out. A null id makes the string switch throw, which lands in the catch below.
            switch (userActivity.getActivity_type_id()) {
                case "1":   mActivityImage.setImageResource(R.drawable.run_icon);
                            mActivityName.setText(getResources().getString(R.string.running).toUpperCase());
                   break;
                case "2":   mActivityImage.setImageResource(R.drawable.nordic_icon);
                            mActivityName.setText(getResources().getString(R.string.nordic_walking).toUpperCase());
                   break;
                case "3":   mActivityImage.setImageResource(R.drawable.bike_icon);
                            mActivityName.setText(getResources().getString(R.string.bike).toUpperCase());
                   break;
                default:
                   break;
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
        return view;
    }

    /**
     * Returns the level reached for the given total energy.
     *
     * Level bands:
     *
     *      start       -1 000      level 1
     *      1 000       -  2 000    level 2
     *      2 000       -  5 000    level 3
     *      5 000       - 10 000    level 4
     *     10 000       - 15 000    level 5
     *     15 000       - 20 000    level 6
     *     20 000       - 30 000    level 7
     *     30 000       - 45 000    level 8
     *     45 000       - 50 000    level 9
     *     50 000       - 80 000    level 10
     *     80 000       - 100 000   level 11
     *     100 000      - 150 000   level 12
     *     150 000      - 200 000   level 13
     *     200 000      - 300 000   level 14
     *     300 000      - 400 000   level 15
     */

    int levels[] = new int[]{1000, 2000, 5000, 10000, 15000, 20000, 30000, 45000, 50000, 80000, 100000, 150000, 200000, 300000, 400000};
    /**
     * Fifteen thresholds, so the highest level is 15.
     */
    int MAX_LEVEL = levels.length;

    /**
     * The level is one more than the index of the first threshold above energy. For 1500, the
     * first test fails, then the band 1000 to 2000 matches at i = 1 and returns 2. Energy of
     * 400000 or more matches no band and gets MAX_LEVEL, 15, the same as the last band.
     */
    int currentLevel(double energy) {
        if (energy < levels[0]) return 1;

         for (int i = 1 ; i < levels.length ; i++) {
            if (energy >= levels[i - 1] && energy < levels[i]) return i + 1;
        }

        return MAX_LEVEL;
    }

    /**
     * Registers again after a pause; the first resume finds the registration of onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onPause() {
        // Unregisters while paused so no events reach a fragment in the background; errors from
        // unregistering are only printed.
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments must not be null here, or this line throws.
        fromHistory = getArguments().getBoolean("FROM_HISTORY", false);

         try {
            // makeDates uses created_at only for history entries and ignores its text otherwise.
            // If reading the activity fails, the current time is passed instead.
            makeDates(IntentHelper.get().getSummaryUserActivity().getCreated_at());
        } catch (Throwable e) {
            e.printStackTrace();
            makeDates(LocalDateTime.now().toString("yyyy-MM-dd hh:mm:ss"));
        }

        Timber.e("ON ACTIVITY CREATED FROM HISTORY: " + fromHistory);



        // Only a freshly finished workout is validated and uploaded; a history view stops after
        // setting the title.
        if (!fromHistory) {
            boolean speedError = getArguments().getBoolean("SPEED_ERROR", false);

            UserActivity summaryUserActivity = IntentHelper.get().getSummaryUserActivity();

            Timber.e("SUMMARY USER ACTIVITY: " + summaryUserActivity);
            Timber.e("ACTIVITY DISTANCE: " + summaryUserActivity.getDistance());
            Timber.e("ACTIVITY SECONDS: " + summaryUserActivity.getTime());

            // Float.valueOf throws on a null or non-numeric distance, outside any try here.
            float distance = Float.valueOf(summaryUserActivity.getDistance());

            Timber.e("ACTIVITY DISTANCE: " + distance);

            try {
                // Resets the start screen behind this one and re-enables its city selector, then
                // tries to draw the route. On failure, only the reset is repeated.
                StartFragment startFragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");

                if (startFragment != null) {
                    startFragment.resetUi();
                    startFragment.citySpinner.setEnabled(true);
                }

                showMyLocation();
            } catch (Throwable t) {
                StartFragment startFragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");

                if (startFragment != null) {
                    startFragment.resetUi();
                }

                t.printStackTrace();
                Crashlytics.logException(t);
            }

            // The cast truncates, so any distance below 1, such as 0.9, counts as zero. The
            // workout is then discarded, the share button is dimmed and disabled, and nothing is
            // uploaded.
            if ((int) distance == 0) {
                StartFragment startFragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");
                startFragment.resetUi();
                startFragment.citySpinner.setEnabled(true);
                startFragment.discardCurrentActivity();
                showMyLocation();
                shareFb.setClickable(false);
                // A zero-length alpha animation with fillAfter leaves the button at 60% opacity.
                AlphaAnimation anim = new AlphaAnimation(1, 0.6f);
                anim.setDuration(0);
                anim.setFillAfter(true);
                shareFb.startAnimation(anim);
                Utils.showMessage(getActivity(), getResources().getString(R.string.distance_too_short), 3);
                return;
            }

            // A SPEED_ERROR argument ends the flow the same way as a zero distance, but with the
            // speed message.
            if (speedError) {
                StartFragment startFragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");
                startFragment.resetUi();
                startFragment.citySpinner.setEnabled(true);
                startFragment.discardCurrentActivity();
                showMyLocation();
                Utils.showMessage(getActivity(), getResources().getString(R.string.velocity_too_big), 3);
                shareFb.setClickable(false);
                AlphaAnimation anim = new AlphaAnimation(1, 0.6f);
                anim.setDuration(0);
                anim.setFillAfter(true);
                shareFb.startAnimation(anim);
                return;
            }

            // The tempo limit depends on the type's name: 20 for running, 12 for Nordic walking
            // and 40 otherwise. A tempo above the limit discards the workout like the cases above.
            // Names are compared with localized strings, so the limit follows what ACTIVITY_TYPES
            // holds for this id.
            float maxAvSpeed = 40.0f;
            UserActivity activity = Api.ACTIVITY_TYPES.get(Integer.parseInt(summaryUserActivity.getActivity_type_id()));
            if (activity.getName().equals(getResources().getString(R.string.running))) maxAvSpeed = 20.0f;
            if (activity.getName().equals(getResources().getString(R.string.nordic_walking))) maxAvSpeed = 12.0f;

            if (Double.parseDouble(summaryUserActivity.getTempo()) > maxAvSpeed) {
                StartFragment startFragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");
                startFragment.resetUi();
                startFragment.citySpinner.setEnabled(true);
                startFragment.discardCurrentActivity();
                showMyLocation();
                shareFb.setClickable(false);
                AlphaAnimation anim = new AlphaAnimation(1, 0.6f);
                anim.setDuration(0);
                anim.setFillAfter(true);
                shareFb.startAnimation(anim);
                Utils.showMessage(getActivity(), getResources().getString(R.string.velocity_too_big), 3);
                return;
            }

            // The clone is what gets uploaded. Replacing the shared activity with an empty one
            // means later reads from IntentHelper see none of this workout; onCreateView has
            // already read it by now.
            summary = IntentHelper.get().getSummaryUserActivity().clone();
            IntentHelper.get().setSummaryUserActivity(new UserActivity());

            // Ends up as the version name and code separated by a space, such as 2.1 15, or
            // unknown when the package is not found.
            String appVersion = "";
            try {
                PackageManager pm = getActivity().getPackageManager();
                PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
                if (pm != null) {
                    appVersion = info.versionName;
                    appVersion += " " + Integer.toString(info.versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "unknown";
            }
            // Describes the device and app for the server, for example Device: [4.4(19), device
            // model product], Version: [2.1 15].
            String client = "Device: [" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK + "), " + Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT + "]" +
                    ", Version: [" + appVersion + "]";
            summary.setClient(client);

            // Both listeners check getActivity, so nothing runs against a detached fragment.
            getSpiceManager().execute(new AddActivityRequest(summary), new RequestListener<UserActivity>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Hands control to the host, which must be a StartActivity, with a null event.
                    if (getActivity() != null) {
                        ((StartActivity) getActivity()).onEventMainThread(null);
                    }
                }

                @Override
                public void onRequestSuccess(final UserActivity userActivity) {
                    if (getActivity() != null) {
                        // Shows a popup when the energy of this activity moves the user to a higher level.
                        Double activityEnergy = Double.parseDouble(userActivity.getEnergy());
                        // userEnergy comes from the profile cached before this upload, or 0 with
                        // no cached user. A cached 900 plus 200 from the activity moves level 1 to
                        // level 2, so the dialog shows 2.
                        Double userEnergy = Double.parseDouble(Utils.currentUser != null ? Utils.currentUser.getEnergy() : "0");

                        if (currentLevel(userEnergy) < currentLevel(userEnergy + activityEnergy)) { // arouse new level
                            new AlertDialog.Builder(getActivity()).setMessage(
                                    String.format(getResources().getString(R.string.notification_8), currentLevel(userEnergy + activityEnergy))).
                                    setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }

                        // The refresh uses the stored USER_ID, defaulting to -1. It replaces
                        // Utils.currentUser only while attached and with a non-null user, so the
                        // next level check starts from the new total; a failed refresh is ignored.
                        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        getSpiceManager().execute(new MyProfileRequest(Integer.parseInt(myPref.getString("USER_ID", "-1"))), new RequestListener<User>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                            }
                            @Override
                            public void onRequestSuccess(User user) {
                                if (getActivity() != null && user != null)
                                    Utils.currentUser = user;
                            }
                        });

                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again, a new map fragment replaces the old one and draws
        // the route in its own callback, as in onCreateView.
        if (!hidden) {
            MyMapFragment myMapFragment = MyMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(true).
                    zoomControlsEnabled(false).
                    useViewLifecycleInFragment(true));

            myMapFragment.setMapReadyCallback(new MyMapFragment.MapReadyCallback() {
                @Override
                public void mapReady(GoogleMap googleMap) {
                    try {
                        SummaryFragment.this.googleMap = googleMap;
                        SummaryFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                        if (locations != null && locations.size() > 0) {
                            LatLngBounds.Builder bounds = new LatLngBounds.Builder();

                            for (LatLng location : locations)
                                bounds.include(location);

                            int height = dpToPx(150);
                            int padding = dpToPx(60);

                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                                    getDimension(getActivity()).x, height, padding));

                            PolylineOptions polylineOptions = new PolylineOptions().
                                    width(5).
                                    color(Color.GREEN).
                                    addAll(locations).
                                    geodesic(true);

                            googleMap.addPolyline(polylineOptions);
                        }
                    } catch (Throwable t) {
                        Crashlytics.logException(t);
                    }
                }
            });

            getChildFragmentManager().beginTransaction().replace(R.id.map, myMapFragment, "MAP_FRAGMENT").addToBackStack("MAP_FRAGMENT").commit();
        }
    }

    @Override
    protected void back() {
        getActivity().onBackPressed();
    }

    /**
     * Both branches format the title as dd/MM/yyyy. Only history entries parse dateText, which
     * must match yyyy-MM-dd HH:mm:ss or parseLocalDateTime throws. The host must be a BaseActivity
     * with a support action bar.
     */
    private void makeDates(String dateText) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        if (fromHistory) {
            LocalDateTime lt = dateTimeFormatter.parseLocalDateTime(dateText);
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(String.format(getResources().getString(R.string.training_format), lt.toString("dd/MM/yyyy")));
        } else {
            LocalDateTime lt = LocalDateTime.now();
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(String.format(getResources().getString(R.string.training_format), lt.toString("dd/MM/yyyy")));
        }
    }

    @SuppressLint("NewApi")
    public static Point getDimension(Context context) {
        Point size = new Point();
        WindowManager w = ((Activity) context).getWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
        } else {
            Display d = w.getDefaultDisplay();
            size.x = d.getWidth();
            size.y = d.getHeight();
        }
        return size;
    }

    public void showMyLocation() {
        // The first call that has both a route and a map clears fireOnce, even when the route is
        // empty, so later events cannot draw. The mapReady callbacks draw separately and are not
        // limited by this flag.
        if (locations != null && googleMap != null && fireOnce) {
            fireOnce = false;

            if (locations.size() > 0) {
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();

                for (LatLng location : locations)
                    bounds.include(location);

                int height = dpToPx(150);
                int padding = dpToPx(60);

                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                        getDimension(getActivity()).x, height, padding));

                PolylineOptions polylineOptions = new PolylineOptions().
                        width(5).
                        color(Color.GREEN).
                        addAll(locations).
                        geodesic(true);

                googleMap.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * Rounds to the nearest pixel, so 60 dp at density 1.5 gives 90.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @OnClick(R.id.share_fb)
    protected void shareFb() {
        // Returns with only a log line until a map has arrived.
        if (googleMap == null) { Timber.e("GOOGLE MAP IS NULL !!!");return; }

        // Nothing is shared without a cached user, or when the workout was rejected for speed. Any
        // gender other than man, compared case-insensitively, selects the female wording.
        if (Utils.currentUser != null && ! getArguments().getBoolean("SPEED_ERROR", false)) {
            String share_format = getResources().getString(R.string.share_fb_format);
            if (!Utils.currentUser.getGender().equalsIgnoreCase("man"))
                share_format = getResources().getString(R.string.share_fb_format_female);

            String userName = Utils.currentUser.getFirstname() + " " + Utils.currentUser.getLastname();
            // Divides distance by 1000 and formats it in the default locale, so 5234 gives 5.23 or
            // 5,23. Energy is taken from the view text, which already uses a comma.
            String sDistance = String.format("%2.2f", Double.parseDouble(distance) / 1000);
            String sEnergy = "" + mActivityEnergy.getText();

            Feed feed = new Feed.Builder()
                .setCaption(String.format(share_format, userName, sDistance, sEnergy))
                .setPicture("http://cdn.example/images/fbapp/120.png")
                .setLink("https://www.campaign.example/o-akcji")
                .build();

            // The host must be a BaseActivity, which posts the feed.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.shareWithFacebook(feed);
        }
    }

    /**
     * Delivered on the main thread, also as a sticky event at registration; the map taken here
     * lets showMyLocation draw if it has not done so yet.
     */
    public void onEventMainThread(MapReadyEvent mapReadyEvent) {
        googleMap = mapReadyEvent.getGoogleMap();
        showMyLocation();
    }

    public void onEventMainThread(DrawOnMapEvent drawOnMapEvent) {
        // Only the first event, and only outside history, replaces the route with a copy of the
        // event's points.
        if (!drawOnce && ! fromHistory) {
            locations = new LinkedList<LatLng>(drawOnMapEvent.getLocations());
            drawOnce = true;
            showMyLocation();
        }
    }
}
