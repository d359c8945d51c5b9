/*
 * Entry screen that routes by stored login state and by the "showType" intent extra, and runs the
 * Facebook login and Facebook registration flows. A user already logged in, by Facebook or
 * natively, goes straight to StartActivity. A logged-out user gets the email login or register
 * fragment, a Facebook login, or the tutorial. Facebook login fetches the city list, logs in,
 * reads the profile and sends LoginRequest with the Facebook id; a reply carrying an "error" key
 * opens the Facebook registration fragment. Registration logs in to Facebook, builds a User from
 * the profile, sends RegisterRequest, refreshes the city list and then logs in with the same id.
 * Every network step shares the progress dialog from BaseActivity.
 */
package com.norranor.hdef.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.request.CityListRequest;
import com.norranor.hdef.api.request.LoginRequest;
import com.norranor.hdef.api.request.RegisterRequest;
import com.norranor.hdef.api.response.CityListResponse;
import com.norranor.hdef.fragments.LoginByEmailFragment;
import com.norranor.hdef.fragments.RegisterByEmailFragment;
import com.norranor.hdef.fragments.RegisterByFacebookFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.security.MessageDigest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

    /**
     * Listener used by loginWithFacebook. Every Facebook failure path dismisses the progress
     * dialog and leaves through onBackPressed; only a completed profile leads on to the backend
     * login.
     */
    OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin() {
            Log.i("FACEBOOK", "Logged in");
            mSimpleFacebook.getProfile(new OnProfileListener() {
                @Override
                public void onFail(String reason) {
                    super.onFail(reason);
                    Utils.dismissFulscreenProgress(progress);
                    MainActivity.this.onBackPressed();
                }

                @Override
                public void onException(Throwable throwable) {
                    super.onException(throwable);
                    Utils.dismissFulscreenProgress(progress);
                    MainActivity.this.onBackPressed();
                }

                @Override
                public void onComplete(Profile response) {
                    super.onComplete(response);
                    // The profile id is the only field sent to LoginRequest, and it is also kept
                    // as fbuid for the stored session.
                    final String fbuid = response.getId();
                    Log.i("FACEBOOK", "user id: " + fbuid);

                    final User user = new User();
                    user.setFbuid(fbuid);

                    getSpiceManager().execute(new LoginRequest(user), new RequestListener<User>() {

                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            // A network failure only dismisses the dialog; no message is shown and
                            // the screen stays as it is.
                            Utils.dismissFulscreenProgress(progress);
                        }

                        @Override
                        public void onRequestSuccess(User userResponse) {
                            Timber.e("USER FB LOGIN: " + ToStringBuilder.reflectionToString(userResponse));
                            // An "error" key in the reply's extra properties is taken to mean
                            // there is no account for this Facebook id. The Facebook registration
                            // fragment is then added over the container instead of a session being
                            // stored.
                            if (userResponse.getAdditionalProperties() != null && userResponse.getAdditionalProperties().containsKey("error")) {
                                Utils.dismissFulscreenProgress(progress);
                                getSupportFragmentManager().beginTransaction().add(R.id.container, new RegisterByFacebookFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                            } else {
                                // Stores the session as a Facebook login, using the fbuid from the
                                // profile rather than from the reply.
                                Persistency.get(MainActivity.this).loginFacebook(userResponse.getId(),
                                        userResponse.getEmail(), fbuid,
                                        userResponse.getGender(),
                                        userResponse.getFirstname(), userResponse.getLastname(),
                                        userResponse.getDefault_city());
                                // StartActivity is started and this activity finished before the
                                // dialog is dismissed.
                                startActivity(new Intent(MainActivity.this, StartActivity.class));
                                finish();
                                Utils.dismissFulscreenProgress(progress);
                            }

                        }
                    });
                }
            });
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            Log.w("FACEBOOK", String.format("You didn't accept %s permissions", type.name()));
            Utils.dismissFulscreenProgress(progress);
            MainActivity.this.onBackPressed();
        }

        @Override
        public void onThinking() {
        }

        @Override
        public void onException(Throwable throwable) {
            Utils.dismissFulscreenProgress(progress);
            MainActivity.this.onBackPressed();
        }

        @Override
        public void onFail(String reason) {
            Utils.dismissFulscreenProgress(progress);
            MainActivity.this.onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Logs a Base64 SHA digest of each signing certificate of this package under the
            // "KeyHash:" tag. Any error here is swallowed and routing continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Throwable e) {
        }
        // With NOT_LOGGED, the route depends on showType, compared ignoring case. Example:
        // "FBLOGIN" starts loginWithFacebook, while a missing or unknown value opens
        // TutorialActivity and finishes this one. A lastlogin that matches none of the three
        // constants leaves the activity showing its bare layout with no fragment added.
        int lastlogin = Persistency.get(this).lastLoginType();
        if (lastlogin == Persistency.NOT_LOGGED) {

            String showType = getIntent().getStringExtra("showType");
            if (showType != null && showType.equalsIgnoreCase("login")) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginByEmailFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            } else if (showType != null && showType.equalsIgnoreCase("register")) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new RegisterByEmailFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            } else if (showType != null && showType.equalsIgnoreCase("fblogin")) {
                loginWithFacebook();
            } else {
                Intent intent = new Intent(this, TutorialActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }

        } else if (lastlogin == Persistency.LOGIN_FACEBOOK || lastlogin == Persistency.LOGIN_NATIVE) {
            // Both stored login types lead to StartActivity with the same fade transition, and
            // finishing here keeps back from returning to this screen.
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void loginWithFacebook() {
        // The dialog is shown first and the city list fetched before the Facebook login. If the
        // city list request fails, only the dialog is dismissed and login never starts.
        progress = Utils.showFullscreenProgress(this);
        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Utils.dismissFulscreenProgress(progress);
            }

            @Override
            public void onRequestSuccess(CityListResponse cityListResponse) {
                // Api.CITY_LIST is static, so this list replaces any earlier one for the whole
                // process.
                Api.CITY_LIST = cityListResponse.getCityList();
                mSimpleFacebook.login(onLoginListener);
            }
        });
    }

    /**
     * Listener used by registerWithFacebook. Unlike onLoginListener, its failures only dismiss the
     * dialog and leave the screen open.
     */
    OnLoginListener onLoginRegisterListener = new OnLoginListener() {
        @Override
        public void onLogin() {
            mSimpleFacebook.getProfile(new OnProfileListener() {
                @Override
                public void onComplete(Profile response) {
                    super.onComplete(response);

                    // A finishing activity skips registration entirely, and its dialog is left to
                    // the onPause dismissal in BaseActivity.
                    if (!isFinishing()) {
                        User user = new User();
                        user.setRequiesJsonName(true);
                        user.setJsonName("user");
                        user.setFirstname(response.getFirstName());
                        user.setLastname(response.getLastName());
                        user.setEmail(response.getEmail());
                        user.setFbuid(response.getId());
                        // Maps the Facebook gender to the backend's wording: only the exact string
                        // "female" gives "woman", and "male", any other value or null give "man".
                        user.setGender(StringUtils.equals(response.getGender(), "female") ? "woman" : "man");

                        getCityListAndLoginWithFacebook(user, response.getId());
                    }
                }
            });
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            Utils.dismissFulscreenProgress(progress);
        }

        @Override
        public void onThinking() {
        }

        @Override
        public void onException(Throwable throwable) {
            Utils.dismissFulscreenProgress(progress);
        }

        @Override
        public void onFail(String reason) {
            Utils.dismissFulscreenProgress(progress);
        }
    };

    public void registerWithFacebook() {
        progress = Utils.showFullscreenProgress(this);
        mSimpleFacebook.login(onLoginRegisterListener);
    }

    /**
     * "fblogin" runs registerWithFacebook. "register", a missing extra or any other value opens
     * StartActivity and finishes this one.
     */
    public void doProperActionAfterThirdPartyServiceSelectd() {
        String showType = getIntent().getStringExtra("showType");
        if (showType != null && showType.equalsIgnoreCase("register")) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else if (showType != null && showType.equalsIgnoreCase("fblogin")) {
            registerWithFacebook();
        } else {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    /**
     * Registers the user first. Only a successful registration refreshes the city list, and only a
     * successful city list leads to loginWithRegisteredFacebookAccount with the same fbuid.
     */
    private void getCityListAndLoginWithFacebook(final User user, final String fbuid) {
        RegisterRequest request = new RegisterRequest(user);
        getSpiceManager().execute(request, new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Utils.dismissFulscreenProgress(progress);
                // Only the backend's refusal (422) means the account is taken.
                Response response = spiceException.getCause() instanceof RetrofitError
                        ? ((RetrofitError) spiceException.getCause()).getResponse() : null;
                // Example: a 422 reply shows account_already_registered. A 500 reply, a failure
                // with no response, or a cause that is not a RetrofitError goes to
                // Utils.showError, which shows the body's "error" text or connection_error.
                if (response == null || response.getStatus() != 422) {
                    Utils.showError(MainActivity.this, getResources(), spiceException);
                    return;
                }
                Utils.showMessage(MainActivity.this,
                        getResources().getString(R.string.account_already_registered),
                        3);
            }

            @Override
            public void onRequestSuccess(User user) {
                // An "error" key in an otherwise successful reply is shown as a toast and stops
                // the chain at this step.
                if (!Utils.showError(MainActivity.this, user.getAdditionalProperties())) {
                    getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            Utils.dismissFulscreenProgress(progress);
                        }

                        @Override
                        public void onRequestSuccess(
                                CityListResponse cityListResponse) {
                            Api.CITY_LIST = cityListResponse.getCityList();
                            loginWithRegisteredFacebookAccount(fbuid);
                        }
                    });
                }
            }
        });
    }

    private void loginWithRegisteredFacebookAccount(final String fbuid) {
        User tologin = new User();
        tologin.setFbuid(fbuid);
        // The login sends only the Facebook id, the same one just registered.
        getSpiceManager().execute(new LoginRequest(tologin), new RequestListener<User>() {
            @Override
            public void onRequestFailure(
                    SpiceException spiceException) {
                Utils.dismissFulscreenProgress(progress);
            }

            @Override
            public void onRequestSuccess(User readUserResponse) {
                // If the reply carries an "error" key, the message is shown and no session is
                // stored. Either way, the dialog is dismissed afterwards.
                if (!Utils.showError(MainActivity.this, readUserResponse.getAdditionalProperties())) {
                    Persistency.get(MainActivity.this).loginFacebook(readUserResponse.getId(),
                            readUserResponse.getEmail(), fbuid,
                            readUserResponse.getGender(),
                            readUserResponse.getFirstname(), readUserResponse.getLastname(),
                            readUserResponse.getDefault_city());
                    startActivity(new Intent(MainActivity.this, StartActivity.class));
                    MainActivity.this.finish();
                }
                Utils.dismissFulscreenProgress(progress);
            }
        });
    }
}
