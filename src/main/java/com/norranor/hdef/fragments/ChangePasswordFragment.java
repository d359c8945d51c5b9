/*
 * Lets the user change the password and hands the result to the profile screen. Saripaar
 * validation of the three annotated fields sets noErrors through its listener. savePassword then
 * applies extra character and length checks and compares the old password with the PASSWORD stored
 * in MyPref. On a match it writes the new password into the MyProfileFragment tagged
 * PROFILE_FRAGMENT, pops back to it and calls its saveProfile.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ChangePasswordFragment extends BaseFragment {
    /**
     * The order values set the sequence of checks: old password required (1), new password
     * required (2), confirmation required (3), password rule on the new field (4), then
     * confirmation match (5).
     */
    @InjectView(R.id.old_password)
    @Required(message = "To pole jest wymagane", order = 1)
    EditText mOldPassword;
    @InjectView(R.id.new_password_confirmation)
    @ConfirmPassword(message = "Hasła muszą się zgadzać", order = 5)
    @Required(message = "To pole jest wymagane", order = 3)
    EditText mNewPasswordConfirmation;
    @InjectView(R.id.new_password)
    @Password(message = "Podaj hasło", order = 4)
    @Required(message = "To pole jest wymagane", order = 2)
    EditText mNewPassword;
    Validator validator;
    /**
     * Starts false and is written only by the validation listener; savePassword goes on only while
     * it is true.
     */
    boolean noErrors = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.inject(this, view);

        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                noErrors = true;
            }

            @Override
            public void onValidationFailed(View failedView, Rule<?> failedRule) {
                noErrors = false;
                String message = failedRule.getFailureMessage();

                // Only EditText views get focus and an inline error; a failure on any other view
                // type just leaves noErrors false.
                if (failedView instanceof EditText) {
                    failedView.requestFocus();
                    ((EditText) failedView).setError(message);
                }
            }
        });


        return view;
    }

    @OnClick(R.id.save)
    protected void savePassword() {
        validator.validate();
        if (noErrors) {
            // Only ASCII letters, digits, underscore and hyphen are allowed: "abc_12" passes,
            // while "ab c" and "ab!c" fail and show the wrong-characters error.
            if (!mNewPassword.getText().toString().matches("^[a-zA-Z0-9_-]*$")) {
                mNewPassword.setError(getResources().getString(R.string.wrong_chars_in_password));
            } else {
                // A one-character password such as "a" is rejected here, so two characters is the
                // minimum that gets through.
                if (mNewPassword.getText().toString().length() < 2) {
                    mNewPassword.setError(getResources().getString(R.string.required_at_least_2_chars));
                } else {
                    SharedPreferences sp = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    String passwordFromPrefs = sp.getString("PASSWORD", "");
                    // The "" + prefix turns the Editable into a String, and StringUtils.equals
                    // accepts null on either side. On a mismatch a message is shown and the
                    // fragment stays open.
                    if (!StringUtils.equals(passwordFromPrefs, "" + mOldPassword.getText())) {
                        Utils.showMessage(getActivity(), getString(R.string.password_mismatch), 3);
                        return;
                    }
                    Timber.e("NO ERRORS : " + noErrors);
                    if (noErrors) {
                        // The cast assumes the host is StartActivity. The confirmation message
                        // appears only when its state is CONNECTED, but the profile update below
                        // runs in any state.
                        if (((StartActivity)getActivity()).getNetworkState() == NetworkConnectivityListener.State.CONNECTED) {
                            Utils.showMessage(getActivity(), getString(R.string.password_changed), 3);
                        }

                        // The new password reaches the profile by writing its changedPassword
                        // field. back() pops to PROFILE_FRAGMENT before saveProfile is called, so
                        // the profile is back on screen when it saves.
                        MyProfileFragment profile = (MyProfileFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT");
                        profile.changedPassword = "" + mNewPassword.getText();
                        back();
                        profile.saveProfile();
                    }
                }

            }
        }
    }

    @Override
    protected void back() {
        // Flag 0 pops every entry above the PROFILE_FRAGMENT back-stack entry but keeps that
        // entry, and the Immediate variant finishes the pop before returning.
        getActivity().getSupportFragmentManager().popBackStackImmediate("PROFILE_FRAGMENT",0);

    }
}
