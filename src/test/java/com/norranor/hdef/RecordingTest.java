/*
 * Tests recording on the start screen. It signs in, launches StartActivity and feeds GPS fixes to
 * Robolectric's LocationManager shadow through fix; LocationService turns these into the speed,
 * distance, timer and energy shown by START_FRAGMENT. Two tests instead build LocationService with
 * a ServiceController, to check its speed-error counters and what a bound client receives. The
 * activity field is set by open and used by view, click, text and notification, while the static
 * view, fix and rideAndStop take the activity as an argument or need none. Every helper that acts
 * idles the looper afterwards, so service and UI updates have landed before the assertions.
 */
package com.norranor.hdef;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.LocationService;
import com.norranor.hdef.activity.LocationServiceCallbacks;
import com.norranor.hdef.activity.LocationServiceInterface;
import com.norranor.hdef.api.model.SpeedError;
import com.norranor.hdef.fragments.StartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording on the start screen, through LocationService, with fixes from the GPS shadow. */
public class RecordingTest extends AppTest {

    private static final double LAT = 52.2297, LON = 21.0122; // 0.0001 degree of latitude is about 11 m

    private StartActivity activity;

    @Test
    public void recordsARideInTheChosenCity() {
        // City 0 gives no default city, so the spinner starts on its prompt and start is refused.
        String id = open("record.recording@hdef.test", 0);
        Spinner cities = (Spinner) view(R.id.city_spinner);
        Host.waitFor(() -> cities.getCount() > 1);
        // Starting without a chosen city only toasts and leaves the service idle.
        click(R.id.start);
        assertEquals("Wybierz miasto", Host.toastTexts().get(0));
        assertEquals(LocationService.STATE_IDLE, LocationService.STATE);

        click(R.id.bike);
        cities.setSelection(3); // after "Wybierz miasto": Warszawa, Kraków, Łódź
        // The choice is stored in MyPref as CITY_ID and also saved to the backend user, which the
        // next line reads back.
        Host.waitFor(() -> activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("CITY_ID", 0) == 3);
        assertEquals(3, Host.call("GET", "/api/users/" + id, null).get("default_city").asInt());

        click(R.id.start);
        // Starting posts the recording notification; notification() reads the text of the first
        // one.
        assertEquals("Trwa rejestrowanie aktywności", notification());
        // Two fixes 5 steps apart, about 55.6 m north, at 5 m/s: the speed shows 5 × 3.6 = 18,0
        // km/h and the distance 0,06 km.
        fix(0, 5f);
        fix(5, 5f);
        Host.waitFor(() -> !text(R.id.timer).equals("00:00:00")); // the service's ticker counts real time
        assertEquals(LocationService.STATE_RECORDING, LocationService.STATE);
        assertEquals("18,0", text(R.id.speed));
        assertEquals("0,06", text(R.id.distance));
        assertEquals("1,94", text(R.id.energy)); // 55.6 m by bike

        // The second tap pauses and changes the notification text; the third tap resumes.
        click(R.id.start);
        assertEquals(LocationService.STATE_PAUSED, LocationService.STATE);
        assertEquals("Rejestrowanie aktywności zakończone", notification());
        click(R.id.start);
        assertEquals(LocationService.STATE_RECORDING, LocationService.STATE);

        LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Disabling the GPS provider pauses recording and shows the bad-signal view; enabling it
        // again resumes without a tap.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Host.idle();
        assertEquals(LocationService.STATE_PAUSED, LocationService.STATE);
        assertEquals(View.VISIBLE, view(R.id.bad_gps_signal).getVisibility());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.idle();
        assertEquals(LocationService.STATE_RECORDING, LocationService.STATE);
    }

    @Test
    public void distanceCountsFromTheLastKeptPointAndNotOverAPause() {
        open("record.distance@hdef.test", 1);
        click(R.id.start);
        fix(0, 0f);
        fix(1, 0f);
        fix(2, 0f);
        assertEquals("0,00", text(R.id.distance)); // 11 m and 22 m from the first point: not counted
        // Step 3 is about 33 m from step 0, so it is kept and the distance becomes 0,03 km; the
        // limit for a kept point thus lies between 22 and 33 m.
        fix(3, 0f);
        assertEquals("0,03", text(R.id.distance));

        click(R.id.start);
        click(R.id.start);
        // Step 4 is only about 11 m past step 3; step 30 is then a jump of roughly 290 m, dropped
        // as the first big jump after the pause.
        fix(4, 0f);
        fix(30, 0f); // the first jump of 25 m or more after a pause is not counted
        assertEquals("0,03", text(R.id.distance));
        // Step 35 is about 56 m from step 30, giving 0,03 + 0,056 ≈ 0,09 km; this shows that the
        // dropped jump's end became the point counted from.
        fix(35, 0f);
        assertEquals("0,09", text(R.id.distance));
        assertEquals(4, activity.getLocationToApi().size());

        Host.fix(LAT + 0.0040, LON, 61); // a fix worse than 60 m counts as lost signal
        assertEquals(LocationService.STATE_PAUSED, LocationService.STATE);
        // The lost-signal pause adds no distance for that fix.
        assertEquals("0,09", text(R.id.distance));
    }

    @Test
    public void speedErrorsCountOncePerMinuteAboveEachLimit() {
        // Created without binding; the static speedErrors is replaced with a fresh counter, so
        // counts from other runs do not carry over.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        SpeedError errors = LocationService.speedErrors = new SpeedError();
        // The counts read running, nordic, bike. A speed of 18 trips none, 20 trips running and
        // nordic, and 80 trips bike. A counter moves again only when its last error is more than
        // 60 s old.
        service.get().checkForSpeedError(18f);
        assertEquals("0 0 0", counts(errors));
        service.get().checkForSpeedError(20f);
        assertEquals("1 1 0", counts(errors));
        service.get().checkForSpeedError(80f); // within the minute only the bike counter moves
        assertEquals("1 1 1", counts(errors));
        // Moving the running timestamp back 60001 ms lets the next 20 count for running only,
        // because nordic's timestamp is still recent.
        errors.lastRunningSpeedError -= 60001;
        service.get().checkForSpeedError(20f);
        assertEquals("2 1 1", counts(errors));
        service.destroy();
    }

    /** A bound client: a fix while paused gives the time in seconds; destroyed, the service lets the CPU sleep. */
    @Test
    public void aFixWhilePausedSendsSecondsAndTheDestroyedServiceReleasesItsWakeLock() throws Exception {
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create();
        // onBind with a null intent gives the AIDL binder; asInterface wraps it as an in-process
        // interface, so calls reach the service directly.
        LocationServiceInterface service = LocationServiceInterface.Stub.asInterface(controller.get().onBind(null));
        // An array, so the anonymous callback can store the last reported total time.
        long[] sent = {-1};
        service.registerCallback(new LocationServiceCallbacks.Stub() {
            @Override
            public void onLocationUpdate(Location location, float distance, long totalTimeInSeconds, float avSpeed,
                                         float maxSpeed, float speed, float tempo) {
                sent[0] = totalTimeInSeconds;
            }
            @Override public void onSpeedChanged(float speed) { }
            @Override public void onCount(int count) { }
            @Override public void onGPSOutOfService() { }
            @Override public void onGPSTempUnavaible() { }
            @Override public void onGPSProviderDisabled() { }
            @Override public void onGPSProviderEnabled() { }
        });
        long begin = System.currentTimeMillis();
        service.startRecording(0, 0);
        fix(0, 0f);
        // Sleeps over a second of real time, so at least 1 s has been recorded before the pause.
        Thread.sleep(1100);
        service.pauseRecording();
        // Taken right after pausing as the upper bound: the time reported for a fix while paused
        // must lie between 1 s and this bound in whole seconds.
        long recorded = System.currentTimeMillis() - begin;
        fix(1, 0f);
        assertTrue(sent[0] + " s", sent[0] >= 1 && sent[0] <= recorded / 1000);

        controller.destroy();
        // Destroying the service must release the wake lock it held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void startScreenFormatsSpeedDistanceTimeAndEnergy() {
        open("record.formats@hdef.test", 1);
        StartFragment start = (StartFragment) activity.getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");
        // Low speeds show two decimals (0,00 and 9,00), while 18 shows one (18,0).
        start.setSpeed(0f);
        assertEquals("0,00", text(R.id.speed));
        start.setSpeed(9f);
        assertEquals("9,00", text(R.id.speed));
        start.setSpeed(18f);
        assertEquals("18,0", text(R.id.speed));
        start.setDistance(1.2345f);
        assertEquals("1,23", text(R.id.distance));
        // 3725 s is 1 h 2 min 5 s; 100000 s is 27 h 46 min 40 s, so the hours do not wrap at 24.
        start.setTotalTime(3725);
        assertEquals("01:02:05", text(R.id.timer));
        start.setTotalTime(100000);
        assertEquals("27:46:40", text(R.id.timer));
        // The same 1000 gives a different energy for each activity type: first the default
        // selection, then bike, then nw.
        start.setCalories(1000);
        assertEquals("82,51", text(R.id.energy));
        click(R.id.bike);
        start.setCalories(1000);
        assertEquals("34,85", text(R.id.energy));
        click(R.id.nw);
        start.setCalories(1000);
        assertEquals("63,51", text(R.id.energy));
    }

    private String open(String email, int city) {
        String id = Host.signIn(email, "haslo12", "Jan", "Nowak", city);
        activity = (StartActivity) Host.launch();
        // Waits until Utils.currentUser is set, so the start screen has its user before the test
        // acts.
        Host.waitFor(() -> Utils.currentUser != null);
        return id;
    }

    private View view(int id) {
        return view(activity, "START_FRAGMENT", id);
    }

    /** A view of the given screen (the drawer's menu reuses some of the start screen's ids). */
    static View view(StartActivity activity, String fragment, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(fragment).getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        Host.idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Rides 33 m by bike in 4 s (30 km/h) and stops: a ride that the summary accepts. */
    static void rideAndStop(StartActivity activity) {
        // Chooses bike and starts, then sends two fixes 3 steps apart (about 33 m). The timer must
        // reach 00:00:04 before stop, and the string compare works because of the fixed hh:mm:ss
        // width.
        view(activity, "START_FRAGMENT", R.id.bike).performClick();
        view(activity, "START_FRAGMENT", R.id.start).performClick();
        fix(0, 0f);
        fix(3, 0f);
        TextView timer = (TextView) view(activity, "START_FRAGMENT", R.id.timer);
        Host.waitFor(() -> timer.getText().toString().compareTo("00:00:04") >= 0);
        view(activity, "START_FRAGMENT", R.id.stop).performClick();
        Host.idle();
    }

    /** A GPS fix {@code steps} times 0.0001 degree north, moving at the given speed (m/s). */
    static void fix(int steps, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Each step moves 0.0001° north of LAT; for example, 5 steps is about 55.6 m.
        location.setLatitude(LAT + steps * 0.0001);
        location.setLongitude(LON);
        // An accuracy of 10 m stays within the 60 m beyond which a fix counts as lost signal.
        location.setAccuracy(10);
        location.setSpeed(speed);
        // Current wall-clock and elapsed times, so consecutive fixes carry the real time between
        // them.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands the fix to the registered listeners; idling then runs whatever they
        // post.
        shadowOf(manager).simulateLocation(location);
        Host.idle();
    }

    private String notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always the first recorded notification; the tests expect its text to change as recording
        // starts and pauses.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String counts(SpeedError errors) {
        return errors.wrongRunningSpeed + " " + errors.wrongNordicSpeed + " " + errors.wrongBikeSpeed;
    }
}
