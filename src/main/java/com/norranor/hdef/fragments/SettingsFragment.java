/*
 * Runs the settings screen: it shows and edits the user's profile, toggles links to external
 * accounts and two notification flags, and offers logout and info links. Most state lives in the
 * "MyPref" SharedPreferences file, where a link checkbox is checked exactly when its stored string
 * (FBUID, STRAVA_TOKEN or RUNKEEPER_TOKEN) is non-empty. onCreateView first fills every widget
 * from those cached values, then asynchronously refreshes the profile and link status from the
 * server. The profile refresh stores currentUser, which saveProfile requires. Click handlers start
 * logins or disconnect requests, and their result callbacks re-derive the checkbox from
 * preferences instead of keeping the toggled state; onResume re-syncs all five boxes.
 */
package com.norranor.hdef.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.BaseActivity;
import com.norranor.hdef.activities.RunkeeperActivity;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activities.StravaActivity;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.adapters.SpinnerAdapter;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserThirdPartyServiceDisconnect;
import com.norranor.hdef.api.model.UserThirdPartyServicesStatus;
import com.norranor.hdef.api.request.ChangeUserDataRequest;
import com.norranor.hdef.api.request.MyProfileRequest;
import com.norranor.hdef.api.request.RunkeeperDisconnectRequest;
import com.norranor.hdef.api.request.StravaDisconnectRequest;
import com.norranor.hdef.api.request.ThirdPartyServicesStatusRequest;
import com.norranor.hdef.views.SAutoFitTextView;
import com.norranor.hdef.views.SEditText;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SettingsFragment extends BaseFragment {

    @InjectView(R.id.strava_checkbox)
    CheckBox mStravaCheckbox;
    @InjectView(R.id.runkeeper_checkbox)
    CheckBox mRunkeeperCheckbox;
    @InjectView(R.id.facebook_checkbox)
    CheckBox mFacebookCheckbox;
    @InjectView(R.id.notification_motivate_checkbox)
    CheckBox mNotificationMotivateCheckbox;
    @InjectView(R.id.notification_welcome_checkbox)
    CheckBox mNotificationWelcomeCheckbox;
    @InjectView(R.id.userFirstName)
    SEditText mUserFirstName;
    @InjectView(R.id.userLastName)
    SEditText mUserLastName;
    @InjectView(R.id.userGender)
    Spinner userGender;
    @InjectView(R.id.userEmail)
    SAutoFitTextView mUserEmail;
    /**
     * Null until MyProfileRequest succeeds, and set back to null if that request fails.
     * saveProfile does nothing while it is null. A successful save replaces it with the server's
     * returned user.
     */
    User currentUser;

    @OnClick(R.id.facebook_checkbox)
    protected void facebookChecked() {

        BaseActivity activity = (BaseActivity) getActivity();
        final SimpleFacebook mSimpleFacebook = activity.getSimpleFacebook();
        // Declared final so the listener callbacks below can read it after this method returns.
        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        if (mSimpleFacebook.isLogin()) {

            mSimpleFacebook.logout(new OnLogoutListener() {
                @Override
                public void onLogout() {
                    // commit writes before returning, so the read on the next line sees no FBUID.
                    // The default "" has length 0, so the box ends unchecked.
                    myPref.edit().remove("FBUID").commit();
                    mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                }

                @Override
                public void onThinking() {

                }

                @Override
                public void onException(Throwable throwable) {
                    // On logout failure FBUID is still stored, so re-reading it restores the
                    // checked state and undoes the toggle the click made.
                    mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                }

                @Override
                public void onFail(String reason) {
                    mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                }
            });
        } else {

            mSimpleFacebook.login(new OnLoginListener() {

                @Override
                public void onLogin() {

                    mSimpleFacebook.getProfile(new OnProfileListener() {
                        @Override
                        public void onFail(String reason) {
                            super.onFail(reason);
                            mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            super.onException(throwable);
                            mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                        }

                        @Override
                        public void onComplete(Profile response) {
                            super.onComplete(response);
                            // The Facebook profile id becomes the stored FBUID. saveProfile later
                            // sends it as both fbuid and id for Facebook-type logins.
                            String id = response.getId();
                            SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            myPref.edit().putString("FBUID", id).commit();
                            mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                        }
                    });

                }

                @Override
                public void onNotAcceptingPermissions(Permission.Type type) {
                    // The user declined a requested permission: FBUID is unchanged, so the box
                    // reverts to its stored state.
                    mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);

                }

                @Override
                public void onThinking() {

                }

                @Override
                public void onException(Throwable throwable) {
                    mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
                }

                @Override
                public void onFail(String reason) {
                    mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);

                }


            });
        }
    }

    @OnClick(R.id.strava_checkbox)
    protected void stravaChecked() {

        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A non-empty STRAVA_TOKEN means linked. Its value may be only the placeholder "exists"
        // written by the status request in onCreateView, so just its length is tested.
        if (myPref.getString("STRAVA_TOKEN", "").length() > 0) {

            // USER_ID falls back to "-1" when it was never stored.
            UserThirdPartyServiceDisconnect user = new UserThirdPartyServiceDisconnect(myPref.getString("USER_ID", "-1"));
            getSpiceManager().execute(new StravaDisconnectRequest(user), new RequestListener<User>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // On failure the token is kept, so the box returns to checked, reversing the
                    // click's toggle.
                    mStravaCheckbox.setChecked(myPref.getString("STRAVA_TOKEN", "").length() > 0);
                }

                @Override
                public void onRequestSuccess(User user) {
                    // The local token is removed only after the server confirms the disconnect.
                    // The read that follows then yields "" and unchecks the box.
                    myPref.edit().remove("STRAVA_TOKEN").commit();
                    mStravaCheckbox.setChecked(myPref.getString("STRAVA_TOKEN", "").length() > 0);
                }
            });

        } else {

            // Not linked: linking is handed to StravaActivity. The toggled checkbox is left as is
            // here; onResume sets it from STRAVA_TOKEN when this fragment resumes.
            Intent intent = new Intent(getActivity(), StravaActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.runkeeper_checkbox)
    protected void runkeeperChecked() {

        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Same pattern as stravaChecked, with RUNKEEPER_TOKEN, RunkeeperDisconnectRequest and
        // RunkeeperActivity.
        if (myPref.getString("RUNKEEPER_TOKEN", "").length() > 0) {

            UserThirdPartyServiceDisconnect user = new UserThirdPartyServiceDisconnect(myPref.getString("USER_ID", "-1"));
            getSpiceManager().execute(new RunkeeperDisconnectRequest(user), new RequestListener<User>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mRunkeeperCheckbox.setChecked(myPref.getString("RUNKEEPER_TOKEN", "").length() > 0);
                }

                @Override
                public void onRequestSuccess(User user) {
                    myPref.edit().remove("RUNKEEPER_TOKEN").commit();
                    mRunkeeperCheckbox.setChecked(myPref.getString("RUNKEEPER_TOKEN", "").length() > 0);
                }
            });

        } else {

            Intent intent = new Intent(getActivity(), RunkeeperActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.notification_motivate_checkbox)
    protected void notficationMotivateChecked() {

        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A CheckBox toggles itself before its click listener fires, so isChecked is already the
        // new value being stored.
        myPref.edit().putBoolean("NOTIFICATIONS_MOTIVATE", mNotificationMotivateCheckbox.isChecked()).commit();
    }

    @OnClick(R.id.notification_welcome_checkbox)
    protected void notficationWelcomeChecked() {

        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        myPref.edit().putBoolean("NOTIFICATIONS_WELCOME", mNotificationWelcomeCheckbox.isChecked()).commit();
    }

    /**
     * Validates before any request. The checks run in order (first name length, first name
     * characters, last name length, last name characters), and only the first failure gets an
     * error. Example: "A" fails the 2-character rule; "Jo Ann" passes length but fails the pattern
     * because a space is not in [a-zA-Z0-9_-]. The pattern alone would accept an empty string, but
     * the length check rejects it first.
     */
    protected void saveProfile() {

        if (mUserFirstName.getText().toString().length() < 2) {

            mUserFirstName.setError(getResources().getString(R.string.required_at_least_2_chars));
        } else if (!mUserFirstName.getText().toString().matches("^[a-zA-Z0-9_-]*$")) {

            mUserFirstName.setError(getResources().getString(R.string.wrong_chars_in_firstname));

        } else if (mUserLastName.getText().toString().length() < 2) {

            mUserLastName.setError(getResources().getString(R.string.required_at_least_2_chars));
        } else if (!mUserLastName.getText().toString().matches("^[a-zA-Z0-9_-]*$")) {

            mUserLastName.setError(getResources().getString(R.string.wrong_chars_in_lastname));
        } else {

            // Preferences need the activity, and the city and password logic need the server
            // profile, so saving is skipped until both are present.
            if (getActivity() == null || currentUser == null) return;

            final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            final User changeData = new User();
            changeData.setRequiesJsonName(true);
            changeData.setJsonName("user");
            // The last login type decides which identity fields are sent. A native login sends a
            // password pair, a Facebook login sends FBUID as both fbuid and id, and any other type
            // sends neither.
            int type = Persistency.get(getActivity()).lastLoginType();


            if (type == Persistency.LOGIN_NATIVE) {
                doPassword(changeData, myPref.getString("PASSWORD", ""));
            } else if (type == Persistency.LOGIN_FACEBOOK) {
                String fbuid = myPref.getString("FBUID", "");
                changeData.setFbuid(fbuid);
                changeData.setId(fbuid);
                Timber.e("FBUID");
            }
            // The city is copied from the server profile because this screen has no control for
            // it.
            changeData.setDefault_city(currentUser.getDefault_city());
            changeData.setFirstname(mUserFirstName.getText() + "");
            changeData.setLastname(mUserLastName.getText() + "");
            changeData.setEmail(mUserEmail.getText() + "");
            // Spinner position 1 is "man" in genderStringList. Every other position, including 0,
            // is sent as "woman".
            changeData.setGender(userGender.getSelectedItemPosition() == 1 ? "man" : "woman");
            // The user id comes from preferences with an empty-string fallback. The password
            // passed is whatever doPassword set, or null for non-native logins.
            getSpiceManager().execute(new ChangeUserDataRequest(changeData, myPref.getString("USER_ID", ""), myPref, changeData.getPassword())
                    , new RequestListener<User>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {

                    // Both outcome messages appear only when the host, cast to StartActivity,
                    // reports CONNECTED.
                    if (((StartActivity) getActivity()).getNetworkState() == NetworkConnectivityListener.State.CONNECTED) {
                        Utils.showMessage(getActivity(), getString(R.string.data_change_error), 3);
                    }

                }

                @Override
                public void onRequestSuccess(User user) {

                    if (((StartActivity) getActivity()).getNetworkState() == NetworkConnectivityListener.State.CONNECTED) {
                        Utils.showMessage(getActivity(), getString(R.string.data_changed), 3);
                    }

                    // The stored login fields are overwritten from the server's response, except
                    // PASSWORD, which takes the value that was sent.
                    if (user != null && myPref != null && changeData != null) {
                        myPref.edit()
                                .putString("PASSWORD", changeData.getPassword())
                                .putString("LOGIN", user.getEmail())
                                .putString("USER_ID", user.getId())
                                .putString("FBUID", user.getFbuid())
                                .putString("GENDER", user.getGender())
                                .putString("FIRST_NAME", user.getFirstname())
                                .putString("LAST_NAME", user.getLastname())
                                .putInt("CITY_ID", user.getDefault_city()).commit();
                        // Later saves now start from the data the server returned.
                        currentUser = user;

                    }
                }
            });
        }
    }

    /**
     * StringUtils.isEmpty is true for null or "". A non-empty password on currentUser is sent as
     * both password and confirmation; otherwise the stored PASSWORD value is resent. Example:
     * currentUser.getPassword() is null, so oldPassword from preferences is used for both.
     */
    private void doPassword(User changeData, String oldPassword) {
        if (!StringUtils.isEmpty(currentUser.getPassword())) {
            Timber.e("CHANGED PASSWORD");
            changeData.setPassword(currentUser.getPassword());
            changeData.setPasswordConfirmation(currentUser.getPassword());
        } else {
            Timber.e("OLD PASSWORD");
            changeData.setPassword(oldPassword);
            changeData.setPasswordConfirmation(oldPassword);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        // The view is inflated without attaching to container. ButterKnife.inject must run before
        // any annotated field is used below, or those fields are still null.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.inject(this, view);

        // Logout and save are wired by hand here, so the view injector does not bind them.
        Button logoutButton = (Button) view.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        Button saveButton = (Button) view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // The array order fixes the spinner positions: 0 = woman and 1 = man. That mapping is
        // relied on here, in the profile callback and in saveProfile.
        String[] genderStringList = new String[]{getResources().getString(R.string.woman), getResources().getString(R.string.man)};

        SpinnerAdapter genderAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_layout_gender, genderStringList);

        userGender.setAdapter(genderAdapter);
        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        mUserFirstName.setText(myPref.getString("FIRST_NAME", ""));
        mUserLastName.setText(myPref.getString("LAST_NAME", ""));
        mUserEmail.setText(myPref.getString("LOGIN", ""));
        // A missing GENDER defaults to "man", which selects position 1. The comparison here
        // ignores case, while the server callback below uses an exact match.
        userGender.setSelection(myPref.getString("GENDER", "man").equalsIgnoreCase("man") ? 1 : 0);

        // Fetches the server profile using the stored USER_ID parsed as an int, or -1 when it is
        // absent.
        getSpiceManager().execute(new MyProfileRequest(Integer.parseInt(myPref.getString("USER_ID", "-1"))), new RequestListener<User>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                currentUser = null;
            }

            @Override
            public void onRequestSuccess(User user) {
                // The callback can arrive after the fragment has left its activity; returning here
                // avoids touching views then.
                if (getActivity() == null || user == null) return;
                currentUser = user;
                // currentUser is set even when Utils.showError returns true. The fields are
                // overwritten only when it returns false.
                if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {
                    mUserFirstName.setText(user.getFirstname());
                    mUserLastName.setText(user.getLastname());
                    mUserEmail.setText(user.getEmail());

                    if (StringUtils.equals(user.getGender(), "man")) {
                        userGender.setSelection(1);
                    } else {
                        userGender.setSelection(0);
                    }

                }
            }
        });


        UserThirdPartyServiceDisconnect userStatus = new UserThirdPartyServiceDisconnect(myPref.getString("USER_ID", "-1"));
        // Rewrites the link tokens from server status. "0" means not linked and removes the key;
        // any other value stores the placeholder "exists". On failure, preferences and boxes keep
        // their cached state.
        getSpiceManager().execute(new ThirdPartyServicesStatusRequest(userStatus), new RequestListener<UserThirdPartyServicesStatus>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(UserThirdPartyServicesStatus userThirdPartyServicesStatus) {

                if (userThirdPartyServicesStatus.getStrava().equals("0")) {
                    myPref.edit().remove("STRAVA_TOKEN").commit();
                } else {
                    myPref.edit().putString("STRAVA_TOKEN", "exists").commit();
                }
                if (userThirdPartyServicesStatus.getRunkeeper().equals("0")) {
                    myPref.edit().remove("RUNKEEPER_TOKEN").commit();
                } else {
                    myPref.edit().putString("RUNKEEPER_TOKEN", "exists").commit();
                }

                mStravaCheckbox.setChecked(myPref.getString("STRAVA_TOKEN", "").length() > 0);
                mRunkeeperCheckbox.setChecked(myPref.getString("RUNKEEPER_TOKEN", "").length() > 0);
            }
        });

        // Set synchronously from cached preferences, before either request answers. The
        // notification flags default to true when never stored.
        mNotificationMotivateCheckbox.setChecked(myPref.getBoolean("NOTIFICATIONS_MOTIVATE", true));
        mNotificationWelcomeCheckbox.setChecked(myPref.getBoolean("NOTIFICATIONS_WELCOME", true));
        mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
        mStravaCheckbox.setChecked(myPref.getString("STRAVA_TOKEN", "").length() > 0);
        mRunkeeperCheckbox.setChecked(myPref.getString("RUNKEEPER_TOKEN", "").length() > 0);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Re-reads all five boxes so that preference changes made while the fragment was paused,
        // such as link tokens written elsewhere, are shown again.
        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        mNotificationMotivateCheckbox.setChecked(myPref.getBoolean("NOTIFICATIONS_MOTIVATE", true));
        mNotificationWelcomeCheckbox.setChecked(myPref.getBoolean("NOTIFICATIONS_WELCOME", true));
        mFacebookCheckbox.setChecked(myPref.getString("FBUID", "").length() > 0);
        mStravaCheckbox.setChecked(myPref.getString("STRAVA_TOKEN", "").length() > 0);
        mRunkeeperCheckbox.setChecked(myPref.getString("RUNKEEPER_TOKEN", "").length() > 0);

    }

    /**
     * Clears the stored login, logs out of Facebook through the host StartActivity and discards
     * the current activity of the fragment tagged START_FRAGMENT. It then relaunches the app's
     * launch intent with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity, so the restart sees a
     * cleared login.
     */
    protected void logout() {
        Persistency.get(getActivity()).clearLogin();

        ((StartActivity) getActivity()).logoutFacebook();

        StartFragment frag = ((StartFragment) (getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT")));
        frag.discardCurrentActivity();
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        getActivity().finish();
    }

    @OnClick(R.id.button_about)
    protected void about() {

        // The about text is a string resource rendered as HTML. The OK listener is empty because
        // pressing an AlertDialog button dismisses it by default.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.about_hdef))
                .setMessage(Html.fromHtml(getResources().getString(R.string.about_content)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @OnClick(R.id.button_eula)
    protected void eula() {

        // The EULA and terms links are string resources, opened in whatever app handles
        // ACTION_VIEW for that URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.eula_link)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.button_terms)
    protected void terms() {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.terms_link)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.googlePlayButton)
    protected void googlePlay() {

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a market: details URI from this app's own package name, so it opens this app's
        // store page without a hard-coded id.
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        startActivity(intent);
    }
}
