/*
 * Shows and edits the user's profile: first name, last name, e-mail, gender and default city.
 * onCreateView inflates the layout, binds the views, shows or hides the password row by login type
 * and installs a validator whose listener records its result in noErrors. onActivityCreated
 * fetches the profile by the stored user id, fills the form and hands progressBar and content to
 * Utils.fade. saveProfile validates the form, builds a User from it plus stored credentials, sends
 * it, and on success writes the returned data back to the "MyPref" shared preferences.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.request.ChangeUserDataRequest;
import com.norranor.hdef.api.request.MyProfileRequest;
import com.norranor.hdef.views.SEditText;
import com.norranor.hdef.views.STextView;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import main.java.com.u1aryz.android.lib.newpopupmenu.MenuItem;
import main.java.com.u1aryz.android.lib.newpopupmenu.PopupMenu;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class MyProfileFragment extends BaseFragment {
    @InjectView(R.id.content)
    View content;
    /**
     * The order values set the sequence in which the validator checks these rules: first name,
     * last name, required e-mail, then e-mail format.
     */
    @Required(order = 1, message="To pole jest wymagane")
    @InjectView(R.id.name)
    SEditText mName;
    @Required(order = 2, message="To pole jest wymagane")
    @InjectView(R.id.lastname)
    SEditText mLastname;
    @Required(order = 3, message="To pole jest wymagane")
    @Email(order = 4, message="Podaj poprawny adres e-mail")
    @InjectView(R.id.email)
    SEditText mEmail;
    @OnClick({R.id.change_city, R.id.arrow})
    protected void pickCity() {
        // Menu item ids are indexes into Api.getCityList(), which the selection listener uses to
        // map a choice back to a City; for example, picking the item added with id 2 sets picked
        // to the third city.
        PopupMenu pMenu = new PopupMenu(getActivity());
        pMenu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item) {
                try {
                    picked = Api
                            .getCityList()
                            .get(item.getItemId());
                    changeCity.setText(picked.getName());
                } catch (Throwable throwable) {
                    // Any failure while reading the list or setting the text is printed, and the
                    // selection otherwise has no effect.
                    throwable.printStackTrace();
                }
            }
        });
        for (int i = 0; i < Api.getCityList().size(); i++) {
            City c = Api.getCityList().get(i);
            pMenu.add(i, c.getName());
        }
        try {
            // The menu is anchored to the city text; a failure to show it is reported to
            // Crashlytics instead of escaping the click handler.
            pMenu.show(changeCity);
        } catch (Throwable t) {
            Crashlytics.logException(t);
        }
    }


    @InjectView(R.id.change_city)
    TextView changeCity;
    @InjectView(R.id.woman)
    RadioButton mWoman;
    @InjectView(R.id.man)
    RadioButton mMan;
    @InjectView(R.id.progress)
    ProgressBar progressBar;
    @InjectView(R.id.change_password)
    STextView mChangePassword;
    @InjectView(R.id.change_password_l)
    LinearLayout mChangePasswordL;
    @OnClick({R.id.change_password, R.id.change_password_l})
    protected void changePassword() {
        FragmentManager fM = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fM.beginTransaction();
        // The profile is hidden rather than replaced, and the transaction goes on the back stack
        // under PASSWORD_FRAGMENT, so Back pops the password screen and shows this fragment again.
        ft.hide(this).add(R.id.container, new ChangePasswordFragment(), "PASSWORD_FRAGMENT").addToBackStack("PASSWORD_FRAGMENT").commit();
        // force Fragment execution
        try {
            // executePendingTransactions runs the commit now instead of on a later main-loop pass;
            // its boolean result is only logged.
            Timber.e("EXECUTE PENDING: " + fM.executePendingTransactions());
        } catch (Throwable t) {
            Crashlytics.logException(t);
        }
    }
    /**
     * doPassword sends this value when it is non-empty; otherwise it sends the stored password.
     */
    String changedPassword = "";

    Validator validator;
    /**
     * The validation listener from onCreateView sets this flag, and saveProfile reads it
     * immediately after calling validator.validate().
     */
    boolean noErrors = false;

    /**
     * The save path resolves the city from changeCity's text, not from this field.
     */
    City picked = null;

    @OnClick(R.id.logout)
    protected void logout() {
        // The stored login is cleared first. Then the fragment tagged START_FRAGMENT discards its
        // current activity, and the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP
        // before this activity finishes.
        Persistency.get(getActivity()).clearLogin();
        StartFragment fr = (StartFragment)getActivity().getSupportFragmentManager().findFragmentByTag("START_FRAGMENT");
        fr.discardCurrentActivity();
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        getActivity().finish();
    }
    @OnClick(R.id.save)
    protected void saveProfile() {
        // Old error markers are cleared so that only errors from this attempt remain visible.
        mName.setError(null);
        mLastname.setError(null);
        mEmail.setError(null);
        // The required and e-mail rules run first. The length and character checks below run only
        // once those pass, and each check stops at the first failing field.
        validator.validate();
        if (!noErrors) {
            return;
        }
        // Each name needs at least two characters made only of ASCII letters, digits, underscore
        // or hyphen; for example "A" fails the length check, and "ab cd" fails the pattern because
        // of the space.
        if (mName.getText().toString().length() < 2) {
            mName.setError(getResources().getString(R.string.required_at_least_2_chars));
            return;
        }
        if (!mName.getText().toString().matches("^[a-zA-Z0-9_-]*$")) {
            mName.setError(getResources().getString(R.string.wrong_chars_in_firstname));
            return;
        }
        if (mLastname.getText().toString().length() < 2) {
            mLastname.setError(getResources().getString(R.string.required_at_least_2_chars));
            return;
        }
        if (!mLastname.getText().toString().matches("^[a-zA-Z0-9_-]*$")) {
            mLastname.setError(getResources().getString(R.string.wrong_chars_in_lastname));
            return;
        }
        // Without an activity there are no preferences to read, so the save is dropped.
        if (getActivity() == null) return;

        final SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final User changeData = new User();
        changeData.setRequiesJsonName(true);
        changeData.setJsonName("user");

        // Native logins send a password, either new or stored. Facebook logins instead send the
        // stored FBUID as both fbuid and id. Any other login type sends neither.
        int loginType = Persistency.get(getActivity()).lastLoginType();

        if (loginType == Persistency.LOGIN_NATIVE) {
            // password
            doPassword(changeData, myPref.getString("PASSWORD", ""));
        } else if (loginType == Persistency.LOGIN_FACEBOOK) {
            // fb
            String fbUid = myPref.getString("FBUID", "");
            changeData.setFbuid(fbUid);
            changeData.setId(fbUid);
            Timber.e("FBUID");
        }

        // The city text is compared with each name, ignoring case. The first match sets
        // default_city to that city's parsed id; with no match, default_city is not set here.
        for (City city : Api.getCityList()) {
            if (StringUtils.equalsIgnoreCase(city.getName(), "" + changeCity.getText())) {
                changeData.setDefault_city(Integer.parseInt(city.getId()));
                break;
            }
        }
        changeData.setFirstname("" + mName.getText());
        changeData.setLastname("" + mLastname.getText());
        changeData.setEmail("" + mEmail.getText());
        // The gender is man only when mMan is checked; otherwise, including when neither button is
        // checked, woman is sent.
        changeData.setGender(mMan.isChecked() ? "man" : "woman");
        // The request gets the user object, the stored USER_ID (empty if absent), the preferences
        // and the password chosen above.
        getSpiceManager().execute(new ChangeUserDataRequest(changeData, myPref.getString("USER_ID", ""), myPref, changeData.getPassword()), new RequestListener<com.norranor.hdef.api.model.User>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // Messages are shown only while StartActivity reports a connected network.
                        if (((StartActivity)getActivity()).getNetworkState() == NetworkConnectivityListener.State.CONNECTED) {
                            Utils.showMessage(getActivity(), getString(R.string.data_change_error), 3);
                        }
                    }

                    @Override
                    public void onRequestSuccess(com.norranor.hdef.api.model.User u) {
                        if (((StartActivity)getActivity()).getNetworkState() == NetworkConnectivityListener.State.CONNECTED) {
                            Utils.showMessage(getActivity(), getString(R.string.data_changed), 3);
                        }
                        // Nothing is saved when the server returns no user.
                        if (u == null || myPref == null || changeData == null) {
                            return;
                        }
                        // Preferences are overwritten with the server's reply, except PASSWORD,
                        // which takes the value that was sent; commit writes synchronously.
                        myPref.edit().putString("PASSWORD", changeData.getPassword())
                                .putString("LOGIN", u.getEmail())
                                .putString("USER_ID", u.getId())
                                .putString("FBUID", u.getFbuid())
                                .putString("GENDER", u.getGender())
                                .putString("FIRST_NAME", u.getFirstname())
                                .putString("LAST_NAME", u.getLastname())
                                .putInt("CITY_ID", u.getDefault_city())
                                .commit();
                    }
                }
        );
    }

    /**
     * Copies the same value into both password and confirmation, preferring changedPassword over
     * the stored password argument.
     */
    private void doPassword(User changeData, String password) {
        if (!StringUtils.isEmpty(changedPassword)) {
            Timber.e("CHANGED PASSWORD");
            changeData.setPassword(changedPassword);
            changeData.setPasswordConfirmation(changedPassword);
        } else {
            Timber.e("OLD PASSWORD");
            changeData.setPassword(password);
            changeData.setPasswordConfirmation(password);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Views must be injected before setChangePasswordVisibility, which reads mChangePasswordL.
        ButterKnife.inject(this, view);
        setChangePasswordVisibility(inflater);
        // The listener below turns each validation run into the noErrors flag. On a failure it
        // also focuses the failing EditText and shows the rule's message on it.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                noErrors = true;
            }

            @Override
            public void onValidationFailed(View view, Rule<?> rule) {
                noErrors = false;
                String message = rule.getFailureMessage();

                if (view instanceof EditText) {
                    view.requestFocus();
                    ((EditText) view).setError(message);
                }
            }
        });
        return view;
    }
    /**
     * Native logins show the change-password row and Facebook logins hide it; any other login type
     * keeps the layout's default visibility.
     */
    private void setChangePasswordVisibility(LayoutInflater inflater) {
        int loginType = Persistency.get(getActivity()).lastLoginType();
        if (loginType == Persistency.LOGIN_NATIVE) {
            mChangePasswordL.setVisibility(View.VISIBLE);
        } else if (loginType == Persistency.LOGIN_FACEBOOK) {
            mChangePasswordL.setVisibility(View.GONE); 
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // With no stored USER_ID the default "-1" is parsed, so the request is made for id -1.
        getSpiceManager().execute(new MyProfileRequest(Integer.parseInt(myPref.getString("USER_ID", "-1"))), new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Callbacks may arrive after the fragment has left its activity, so each one
                // checks getActivity() first.
                if (getActivity() == null) return;
                // The error is shown and the empty form faded in, as for an error reply.
                Utils.showError(getActivity(), getResources(), spiceException);
                Utils.fade(getActivity(), progressBar, content);
            }

            @Override
            public void onRequestSuccess(User user) {
                if (getActivity() == null || user == null) return;
                // Utils.showError inspects the reply's additional properties. The form is filled
                // only when it returns false, but Utils.fade runs either way.
                if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {
                    mName.setText(user.getFirstname());
                    mLastname.setText(user.getLastname());
                    mEmail.setText(user.getEmail());
                    // Any gender other than exactly man, including null, checks the woman button.
                    if (StringUtils.equals(user.getGender(), "man")) {
                        mMan.toggle();
                    } else {
                        mWoman.toggle();
                    }
                    boolean found = false;
                    // Cities match on parsed id; for example, a default_city of 5 selects the city
                    // whose id string is "5". With no match, the choose_city prompt is shown
                    // instead.
                    for (City city : Api.getCityList()) {
                        if (Integer.parseInt(city.getId()) == user.getDefault_city()) {
                            changeCity.setText(city.getName());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        changeCity.setText(getResources().getString(R.string.choose_city));
                    }
                }
                Utils.fade(getActivity(), progressBar, content);
            }
        });

    }
}
