/*
 * Background service that records a GPS track and live run statistics for bound clients. Clients
 * bind, register callbacks and drive the static STATE through the binder stub's start, pause,
 * resume and stop calls. GPS fixes arrive in onLocationChanged, which filters them by accuracy,
 * adds up distance and saved points, and broadcasts each update to the callbacks; provider changes
 * are forwarded as well. Separately, a ticker thread started in onCreate recomputes elapsed time
 * and average speed every half second and posts a SpeedEvent on the EventBus. Both paths share
 * runStats, which only startRecording creates.
 */
package com.norranor.hdef.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norranor.hdef.R;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.api.model.Path;
import com.norranor.hdef.api.model.SpeedError;
import com.norranor.hdef.events.SpeedEvent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The service is its own LocationListener, so startGps registers it and the framework calls
 * onLocationChanged and the provider methods on it.
 */
public class LocationService extends Service implements LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();

    /**
     * STATE goes from IDLE to WAITING_FOR_FIRST_UPDATE on startRecording, then to RECORDING on the
     * first fix accurate to 60 m. It switches between RECORDING and PAUSED on pause and resume,
     * and returns to IDLE on stopRecording.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING_FOR_FIRST_UPDATE = 1;
    public static final int STATE_COUNTING = 2;
    public static final int STATE_RECORDING = 3;
    public static final int STATE_PAUSED  = 4;
    /**
     * Volatile because the ticker thread reads it while binder and location callbacks write it.
     */
    public static volatile int STATE = STATE_IDLE;

    /**
     * Set by resumeRecording so the jump from the pre-pause point is not added to the distance. It
     * is cleared once a fix at least 25 m from the last saved point has been handled.
     */
    public static boolean firstLocationAfterPause = false;
    /**
     * Replaced by a fresh SpeedError on each successful startRecording. checkForSpeedError updates
     * its counters and the ticker sends it with every SpeedEvent.
     */
    public static SpeedError speedErrors = null;

    /**
     * When set, onLocationChanged and stopRecording use it to hide the bad-signal indicator.
     */
    public static StartActivity startActivity = null;

    /**
     * Null until the first startRecording. Times are epoch milliseconds and speeds are meters per
     * second.
     */
    private RunStats runStats;
    private PowerManager.WakeLock cpuLock = null;

    /**
     * Holds the binder clients; every beginBroadcast below is paired with finishBroadcast.
     */
    private final RemoteCallbackList<LocationServiceCallbacks> callbacksList = new RemoteCallbackList<LocationServiceCallbacks>();
    /**
     * Accepted fixes, each at least 25 m from the one before, except the first fix of a recording,
     * which is always kept. Cleared by startRecording and clearRecording but not by stopRecording.
     */
    private final List<Location> recordedLocations = new LinkedList<Location>();
    /**
     * Bound to the looper of the thread that constructs the service, so countRunnable runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private int iterator = 0;
    @Override
    public void onCreate() {

        super.onCreate();
        Timber.i("LocationService create");

        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU, and so the ticker and GPS callbacks, running while
        // the screen is off, until onDestroy releases it.
        cpuLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        cpuLock.acquire();

        // Fixed-rate tick every 500 ms, starting at once. While idle it does nothing, so it runs
        // for the whole service lifetime until onDestroy shuts the executor down.
        scheduledExecutorService.scheduleAtFixedRate( new Runnable() {
            @Override
            public void run() {
                if(STATE != STATE_IDLE) {
                    long totalTimeInSeconds = runStats.totalTime;
                    // Time is totalTime, the milliseconds of finished segments, plus the live
                    // segment. The live segment is left out while paused or before the first fix.
                    // startTime is read once, as a pause or stop may zero it meanwhile.
                    long startTime = runStats.startTime;
                    if(startTime > 0 && STATE != STATE_PAUSED && STATE != STATE_WAITING_FOR_FIRST_UPDATE) {
                        totalTimeInSeconds += (System.currentTimeMillis() - startTime);
                    }

                    // Truncated to whole seconds: 60 000 ms of finished segments plus a live
                    // segment of 30 999 ms gives 90 s.
                    totalTimeInSeconds = totalTimeInSeconds / 1000;
                    // A float divided by a long: 1000 m over 250 s gives 4 m/s. With 0 m over 0 s
                    // the result is NaN, which the check below uses to skip posting.
                    runStats.avSpeed = runStats.totalDistanceInMeters / totalTimeInSeconds;

                    // speed in m/s converted to km/h
                    float speedToVerify = runStats.speed * 3.6f;
                    // speedErrors is set here, because STATE leaves IDLE only through
                    // startRecording, which creates it.
                    checkForSpeedError(speedToVerify);
                    Timber.e("speed = " + runStats.speed + " totalTime = " + runStats.totalTime + " startTime = " + runStats.startTime);
                    if(!Float.isNaN( runStats.avSpeed)) {
                        // Posted from the executor thread, so subscribers using the default
                        // delivery mode receive it on that thread.
                        EventBus.getDefault().post(new SpeedEvent(runStats.speed, runStats.avSpeed, totalTimeInSeconds, runStats.totalDistanceInMeters, speedErrors));
                    }
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Asks for every GPS update (0 ms and 0 m minimums) with this service as the listener. Returns
     * false without registering when the device lists no GPS provider.
     */
    private boolean startGps(){
        boolean result = false;
        if(GPSUtils.isGPSProviderSupported(this)){
            GPSUtils.startCollectUpdates(this, 0, 0, this);
            result = true;
        }
        return result;
    }

    private void stopGps(){
        if(GPSUtils.isGPSProviderSupported(this)){
            GPSUtils.stopCollectUpdates(this, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("LocationService destroy");
        try {
            // shutdownNow interrupts a running tick and drops pending ones; any throwable is
            // swallowed so the wake lock below is still released.
            scheduledExecutorService.shutdownNow();
        } catch (Throwable t ) {}
        if (cpuLock != null && cpuLock.isHeld()) {
            cpuLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent i) {
        return locationServiceStub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.e("onLocationChanged state : " + STATE);
        // Only fixes with a reported accuracy radius of 60 m or less are used. Worse fixes instead
        // tell the callbacks that GPS is temporarily unavailable.
        if(location.getAccuracy() <= 60) {
            Timber.e("location acc:  " + location.getAccuracy());
            // The first good fix ends the waiting phase and restarts the clock, so time spent
            // waiting for GPS is not counted.
            if(STATE == STATE_WAITING_FOR_FIRST_UPDATE) {
                STATE = STATE_RECORDING;
                runStats.startTime = System.currentTimeMillis();
            }
            if(startActivity != null ) {
                startActivity.setBadGpsSignalVisible(false);
            }

            float distance = 0f;
            if(STATE == STATE_RECORDING) {
                if(!recordedLocations.isEmpty()) {
                    runStats.speed = location.getSpeed();
                    // Tempo is 16 divided by speed, so 4 m/s gives 4; a speed of 0 gives 0 instead
                    // of infinity.
                    runStats.tempo = runStats.speed > 0 ? 16 * ( 1 / runStats.speed ) : 0;
                    if(runStats.maxSpeed < runStats.speed){
                        runStats.maxSpeed = runStats.speed;
                    }

                    // Distance is measured from the last saved point, not the last fix, so several
                    // short moves add up until one fix is 25 m or more away from it.
                    Location prevLocation = recordedLocations.get(recordedLocations.size() - 1);
                    distance = prevLocation.distanceTo(location);

                    // Steps under 25 m add nothing. The first qualifying step after a resume is
                    // skipped too, so the gap across the pause is not counted.
                    if(distance >= 25) {
                        if(!firstLocationAfterPause) {
                            runStats.totalDistanceInMeters += distance;
                        } else {
                            firstLocationAfterPause = false;
                        }
                    }
                }

                if(callbacksList != null) {
                    // Same elapsed-time sum as the ticker, without its state checks, since STATE
                    // is RECORDING here.
                    long totalTimeInSeconds = runStats.totalTime;
                    if(runStats.startTime > 0) {
                        totalTimeInSeconds += (System.currentTimeMillis() - runStats.startTime);
                    }
                    totalTimeInSeconds = totalTimeInSeconds / 1000;
                    int noOfCall = callbacksList.beginBroadcast();
                    for (int i = 0; i < noOfCall; i++){
                        try {
                            callbacksList.getBroadcastItem(i).onLocationUpdate(location, runStats.totalDistanceInMeters, totalTimeInSeconds, runStats.avSpeed, runStats.maxSpeed, runStats.speed, runStats.tempo);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    callbacksList.finishBroadcast();
                }

                // A point goes into both lists only as the first of a recording or when it is 25 m
                // or more from the last saved point.
                if(recordedLocations.isEmpty()) {
                    Path p = new Path();
                    p.setLatitude(String.valueOf(location.getLatitude()));
                    p.setLongitude(String.valueOf(location.getLongitude()));
                    locationsToApi.add(p);
                    recordedLocations.add(location);
                } else if(distance < 25 ) {
                    // oszczędziałem userowi transferu - dodaw lokację tylko jeśli przechdził conajmniej 25 metrów od ostatniego zapamiętanego miejsca
                } else {
                    Path p = new Path();
                    p.setLatitude(String.valueOf(location.getLatitude()));
                    p.setLongitude(String.valueOf(location.getLongitude()));
                    locationsToApi.add(p);
                    recordedLocations.add(location);
                }
            } else {
                // Outside recording only finished segments count, so callbacks see a frozen clock
                // while paused.
                long totalTimeInSeconds = runStats.totalTime / 1000;

                int noOfCall = callbacksList.beginBroadcast();
                for (int i = 0; i < noOfCall; i++){
                    try {
                        callbacksList.getBroadcastItem(i).onLocationUpdate(location, runStats.totalDistanceInMeters, totalTimeInSeconds, runStats.avSpeed, runStats.maxSpeed, runStats.speed, runStats.tempo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                callbacksList.finishBroadcast();
            }
        } else {
            if(callbacksList != null) {
                int noOfCall = callbacksList.beginBroadcast();
                for (int i = 0; i < noOfCall; i++){
                    try {
                        callbacksList.getBroadcastItem(i).onGPSTempUnavaible();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                callbacksList.finishBroadcast();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG,"onProviderDisabled:"+provider);

        if(callbacksList != null) {
            int noOfCall = callbacksList.beginBroadcast();
            for (int i = 0; i < noOfCall; i++){
                // Only GPS provider changes are forwarded; the check sits inside the loop but does
                // not depend on the client.
                if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    try {
                        callbacksList.getBroadcastItem(i).onGPSProviderDisabled();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } 
            }
            callbacksList.finishBroadcast();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG,"onProviderEnabled:"+provider);

        if(callbacksList!=null) {
            int noOfCall = callbacksList.beginBroadcast();
            for (int i = 0; i < noOfCall; i++){
                if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    try {
                        callbacksList.getBroadcastItem(i).onGPSProviderEnabled();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            callbacksList.finishBroadcast();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG,"onStatusChanged:"+provider+":"+status);

        if(callbacksList != null) {
            int noOfCall = callbacksList.beginBroadcast();
            for (int i = 0; i < noOfCall; i++){
                if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    // Only OUT_OF_SERVICE is forwarded; other statuses are just logged.
                    switch(status) {
                        case LocationProvider.OUT_OF_SERVICE:
                            try {
                                callbacksList.getBroadcastItem(i).onGPSOutOfService();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            callbacksList.finishBroadcast();
        }
    }

    /**
     * Tapping the notification opens StartActivity, and FLAG_ACTIVITY_SINGLE_TOP reuses it if it
     * is already on top.
     */
    private Notification createNotification(String message) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.hdef))
                        .setContentText(message);

        Intent resultIntent = new Intent(this, StartActivity.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, 134217744);

        mBuilder.setContentIntent(pi);
        Notification notification = mBuilder.build();
        // Marked ongoing so the notification cannot be swiped away during a recording.
        notification.flags += Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    private void editNotification(String message) {
        Notification n = createNotification(message);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as startForeground, so this replaces the text of the foreground
        // notification instead of adding a second one.
        notificationManager.notify(367886, n);
    }

    /**
     * Binder interface handed to clients in onBind. Its methods change STATE, runStats and the
     * lists that the location and ticker paths also use.
     */
    private final LocationServiceInterface.Stub locationServiceStub = new LocationServiceInterface.Stub() {
        @Override
        public int registerCallback(LocationServiceCallbacks listener) throws RemoteException {
            callbacksList.register(listener);
            // Returns the current state so a newly bound client can match its screen to it.
            return STATE;
        }

        @Override
        public boolean unregisterCallback(LocationServiceCallbacks listener) throws RemoteException {
            boolean result = callbacksList.unregister(listener);
            // If nothing is recording, unregistering also stops GPS and the service. While
            // recording or paused, the service keeps running with no callbacks.
            if(STATE == STATE_IDLE){
                stopGps();
                stopSelf();
            }
            return result;
        }

        @Override
        public boolean pauseRecording() throws RemoteException {
            Timber.i("pauseRecording");
            editNotification(getResources().getString(R.string.activity_register_ended));
            STATE = STATE_PAUSED;
            // Closes the live segment: a startTime 30 000 ms ago adds 30 000 to totalTime. Zeroing
            // startTime marks that no segment is running, so a second pause adds nothing.
            if(runStats.startTime > 0){
                runStats.totalTime += (System.currentTimeMillis() - runStats.startTime);

                runStats.startTime = 0;

            }
            return true;
        }

        @Override
        public boolean resumeRecording() throws RemoteException {
            editNotification(getResources().getString(R.string.activity_register_active));
            Timber.i("resumeRecording");
            // Goes straight to RECORDING rather than waiting and starts a new segment now. The
            // flag keeps the first step after resume out of the distance.
            firstLocationAfterPause = true;
            STATE = STATE_RECORDING;
            runStats.startTime = System.currentTimeMillis();

            return true;
        }

        @Override
        public boolean stopRecording() throws RemoteException {
            // Removes the foreground notification. The service itself is not stopped here;
            // unregisterCallback stops it once STATE is idle.
            stopForeground(true);
            Timber.i("stopRecording");
            stopGps();

            handler.removeCallbacks(countRunnable);

            STATE = STATE_IDLE;
            if(runStats.startTime > 0) {
                runStats.totalTime += (System.currentTimeMillis() - runStats.startTime);
                runStats.startTime = 0;
            }

            // Clears the saved upload points, but recordedLocations stay until the next start or
            // clearRecording.
            locationsToApi.clear();
            if(startActivity != null) {
                startActivity.setBadGpsSignalVisible(false);
            }
            return true;
        }

        @Override
        public boolean startRecording(long minTime, long minDistance) throws RemoteException {
            // Runs in the foreground with a notification for the length of the recording.
            startForeground(367886, createNotification(getResources().getString(R.string.activity_register_active)));
            Timber.i("startRecording");
            boolean result = startGps();
            if(result){
                speedErrors = new SpeedError();
                recordedLocations.clear();
                runStats = new RunStats();
                // The first good fix resets this start time, and the ticker leaves out the live
                // segment while waiting.
                runStats.startTime = System.currentTimeMillis();
                STATE = STATE_WAITING_FOR_FIRST_UPDATE;
                // The first count tick comes after 10 s and repeats only if STATE is RECORDING by
                // then.
                handler.postDelayed(countRunnable, 1000 * 10);
            } else {
                Timber.i("startRecording start GPS error");
            }
            return result;
        }

        @Override
        public boolean isGPSProviderSupported() throws RemoteException {
            return GPSUtils.isGPSProviderSupported(LocationService.this);
        }

        @Override
        public boolean isGPSProviderEnabled() throws RemoteException {
            return GPSUtils.isGPSProviderEnabled(LocationService.this);

        }

        @Override
        public void setRunningMode(boolean mode) throws RemoteException {
            runningMode = mode;
        }

        @Override
        public int getState() throws RemoteException {
            return STATE;
        }

        @Override
        public boolean clearRecording() throws RemoteException {
            // Clears only recordedLocations; locationsToApi is left as it is.
            recordedLocations.clear();
            return true;
        }
        
        @Override
        public List<Location> getRecordings() throws RemoteException {
            return recordedLocations;
        }

        @Override
        public List getLocationsToApi() throws RemoteException {
            return locationsToApi;
        }
    };

    boolean runningMode = false;
    /**
     * Upload points as latitude and longitude strings, filled alongside recordedLocations. Cleared
     * by stopRecording but not by startRecording.
     */
    List<Path> locationsToApi = new LinkedList<Path>();

    /**
     * A single thread, so ticks never overlap.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Counts 10-second intervals while recording; secondsToStart goes up once per interval.
     */
    private final class CountRunnable implements Runnable {
        public int secondsToStart = 0;
        @Override
        public void run() {
            if(STATE == STATE_RECORDING) {
                // Reposts itself before counting. Once STATE is anything else the chain ends, and
                // stopRecording also removes a pending run.
                handler.postDelayed(this, 1000 * 10);
                secondsToStart++;
                Timber.i("CountRunnable" + secondsToStart);
            }
        }
    }
    private final CountRunnable countRunnable = new CountRunnable();

    private class RunStats {
        public float totalDistanceInMeters = 0f;
        public float speed = 0f;
        public float avSpeed = 0f;
        public float maxSpeed = 0f;
        public float tempo = 0f;
        public long startTime = 0;
        public long totalTime = 0;
    }

    /**
     * Takes a speed in km/h and counts an error for each activity type whose limit it exceeds:
     * above 18 for running and nordic, above 70 for bike. For example, 5.5 m/s is 19.8 km/h, which
     * counts for running and nordic but not bike; 5 m/s is exactly 18 and counts nothing.
     */
    public void checkForSpeedError(float mSpeedValue) {
        // Each counter rises at most once per 60 000 ms, so a speed held too high across two
        // minutes of ticks (240 calls) adds at most 2 to it.
        if(mSpeedValue > 18 && speedErrors.lastRunningSpeedError + 60000 < System.currentTimeMillis()) { //+ 1 min
            speedErrors.wrongRunningSpeed++;
            speedErrors.lastRunningSpeedError = System.currentTimeMillis();
        }

        if(mSpeedValue > 70 && speedErrors.lastBikeSpeedError + 60000 < System.currentTimeMillis()) {
            speedErrors.wrongBikeSpeed++;
            speedErrors.lastBikeSpeedError = System.currentTimeMillis();
        }

        if(mSpeedValue > 18 && speedErrors.lastNordicSpeedError + 60000 < System.currentTimeMillis()) {
            speedErrors.wrongNordicSpeed++;
            speedErrors.lastNordicSpeedError = System.currentTimeMillis();
        }
    }


}
