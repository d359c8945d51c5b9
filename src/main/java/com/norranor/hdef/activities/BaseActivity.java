/*
 * Base activity that forces Polish as the app locale on creation and ties a RoboSpice manager for
 * RetrofitApiService to the start/stop lifecycle. It also holds a SimpleFacebook instance used for
 * login, logout and publishing. That instance is fetched in onResume, so logoutFacebook,
 * shareWithFacebook and the Facebook step of onActivityResult rely on onResume having run. Sharing
 * logs in when needed and then publishes. A completed publish posts an ActivityShared event on the
 * default EventBus and shows a toast. Any progress dialog stored in progress is dismissed on
 * pause.
 */
package com.norranor.hdef.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.api.RetrofitApiService;
import com.norranor.hdef.events.ActivityShared;
import com.octo.android.robospice.SpiceManager;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import timber.log.Timber;

@SuppressLint("Registered")
public class BaseActivity extends ActionBarActivity {

    /**
     * Menadżer RoboSpice
     */
    protected SpiceManager spiceManager = new SpiceManager(
            RetrofitApiService.class);

    /**
     * Getter zwracający {@link #spiceManager}
     *
     * @return menadżer RoboSpice
     */
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    /**
     * Getter zwracający {@link #mSimpleFacebook }
     *
     * @return menadżer komunikacji z Facebook
     */
    public SimpleFacebook getSimpleFacebook() {
        return mSimpleFacebook;
    }

    /**
     * Obiekt zapewniający połączenie z Facebook
     */
    protected SimpleFacebook mSimpleFacebook;

    /**
     * Progress dialog set by subclasses; it may be null, which dismissFulscreenProgress accepts.
     */
    protected Dialog progress;

    /**
     * Metoda nadpisana z klasy nadrzędnej ustawiająca polski język
     * aplikacji po utworzeniu Activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String pkg = getPackageName();
        pkg = pkg.substring(0, 2);
        String languageToLoad = "pl"; // your language
        Locale locale = new Locale(languageToLoad);
        // Locale.setDefault changes the default for the whole process, not only this activity. The
        // Configuration update then makes the base context's resources resolve Polish strings.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Metoda nadpisana z klasy nadrzędnej odpowiadajaca za start pracy
     * menadżera komunikacji
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            // Errors while starting are printed and swallowed, so the activity keeps running even
            // if the manager did not start.
            spiceManager.start(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Metoda nadpisana z klasy nadrzędnej odpowiadajaca za zatrzymanie pracy
     * menadżera komunikacji
     */
    @Override
    public void onStop() {
        try {
            // Stops only a manager that is started, and does so before super.onStop. A failure is
            // printed and ignored.
            if (spiceManager.isStarted())
                spiceManager.shouldStop();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume; this is the only place in this class where
        // mSimpleFacebook is assigned.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    /**
     * Metoda nadpisana z klasy nadrzędnej odpowiadajaca obsługę autoryzacji
     * Facebook
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Facebook login results go to SimpleFacebook before the superclass sees them. A null
            // mSimpleFacebook or any error there is printed, and super still runs.
            mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Only a dialog kept in the progress field is dismissed here, so it does not stay attached
        // while the activity is paused.
        Utils.dismissFulscreenProgress(progress);
        super.onPause();
    }

    /**
     * Metoda odpowidzialna za wylogowanie Facebook
     */
    public void logoutFacebook() {
        // Does nothing when no Facebook session is logged in. All logout callbacks are empty, so
        // failures pass silently.
        if (mSimpleFacebook.isLogin()) {
            mSimpleFacebook.logout(new OnLogoutListener() {
                @Override
                public void onLogout() {

                }

                @Override
                public void onThinking() {

                }

                @Override
                public void onException(Throwable throwable) {

                }

                @Override
                public void onFail(String reason) {

                }
            });
        }
    }

    /**
     * Metoda odpowidzialna za udostępnienie wpisu w serwisie facebook
     * o gotowym tekście i
     * obrazie
     */
    public void shareWithFacebook(final Feed feed) {
        // When no session is logged in, publishing waits for the login callback. Failure,
        // exception or declined permissions only log, and nothing is published.
        if (!mSimpleFacebook.isLogin()) {
            mSimpleFacebook.login(new OnLoginListener() {
                @Override
                public void onFail(String reason) {
                    Timber.e("FAIL + " + reason);
                }

                @Override
                public void onException(Throwable throwable) {
                    throwable.printStackTrace();

                }

                @Override
                public void onThinking() {
                    Timber.e("THNIK");

                }

                @Override
                public void onLogin() {
                    Timber.e("ON LOGIN");
                    publsh(feed);
                }

                @Override
                public void onNotAcceptingPermissions(Permission.Type type) {
                    Timber.e("PERMISSIONS + " + type.name());
                }
            });
        } else {
            publsh(feed);
        }
    }

    /**
     * Metoda pomocnicza do {@link #shareWithFacebook(Feed)}
     */
    private void publsh(final Feed feed) {
        // Each publish callback calls its super method first and then logs; exceptions are also
        // reported to Crashlytics.
        mSimpleFacebook.publish(feed, true, new OnPublishListener() {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                throwable.printStackTrace();
                Crashlytics.logException(throwable);
            }

            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                Timber.e("FAIL + " + reason);
            }

            @Override
            public void onComplete(String response) {
                super.onComplete(response);
                Timber.e("COMPLETE RESPONSE: " + response);

                // The event is posted before the toast is shown.
                EventBus.getDefault().post(new ActivityShared());
                Utils.showMessage(BaseActivity.this,
                        getResources().getString(R.string.result_published),
                        3);
            }
        });
    }
}
