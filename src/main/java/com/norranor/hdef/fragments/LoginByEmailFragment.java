/*
 * Email and password login screen. login checks that both fields are non-empty and marks each
 * empty one with a red border and a visible error row. It then shows a fullscreen progress and
 * sends a LoginRequest; on success it fetches the city list into Api.CITY_LIST. Unless the user
 * data reports an error, it saves the session through Persistency, starts StartActivity and
 * finishes the host activity. A global layout listener tracks whether the soft keyboard looks open
 * so background taps can hide it, and the progress is dismissed on every callback path and again
 * in onStop.
 */
package com.norranor.hdef.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.request.CityListRequest;
import com.norranor.hdef.api.request.LoginRequest;
import com.norranor.hdef.api.response.CityListResponse;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class LoginByEmailFragment extends BaseFragment {

    /**
     * login itself only tests for empty text; these annotation rules apply only where validator is
     * run.
     */
    @Required(order = 1, message = "To pole jest wymagane")
    @Email(order = 2, message = "Podaj poprawny adres e-mail")
    @InjectView(R.id.email)
    EditText mEmail;

    @Password(order = 3, message = "Podaj hasło")
    @InjectView(R.id.password)
    EditText mPassword;

    @InjectView(R.id.email_error)
    RelativeLayout errorEmail;

    @InjectView(R.id.password_error)
    RelativeLayout errorPassword;

    Validator validator;
    /**
     * Dialog from the latest login attempt; the callbacks and onStop dismiss it through
     * Utils.dismissFulscreenProgress.
     */
    Dialog progress;

    {
        // Instance initializer, run for every new fragment, setting the inherited normalRegister
        // flag to false.
        normalRegister = false;
    }

    @OnClick(R.id.forgot_password)
    protected void forgot() {
        Uri uri = Uri.parse("https://www.app-portal.example//haslo/przypomnij");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @OnClick(R.id.closeButton)
    protected void close() {
        // Delegates to the host activity's back handling rather than removing the fragment itself.
        getActivity().onBackPressed();
    }

    /**
     * Set to true at the start of each login call and cleared by either empty-field check.
     */
    boolean noErrors = false;

    @OnClick(R.id.login)
    protected void login() {

        noErrors = true;

        // Hidden error rows keep their layout space.
        errorEmail.setVisibility(View.INVISIBLE);
        errorPassword.setVisibility(View.INVISIBLE);
        mEmail.setBackgroundResource(R.drawable.white_bordered_background);
        mPassword.setBackgroundResource(R.drawable.white_bordered_background);


        // Only emptiness is tested: a one-letter email passes this check and is sent as typed.
        if( mEmail.getText().toString().length() == 0 ) {
            errorEmail.setVisibility(View.VISIBLE);
            mEmail.setBackgroundResource(R.drawable.red_bordered_background);

            noErrors = false;
        }

        if( mPassword.getText().toString().length() == 0 ) {
            errorPassword.setVisibility(View.VISIBLE);
            mPassword.setBackgroundResource(R.drawable.red_bordered_background);

            noErrors = false;
        }

        if(noErrors){
            // The "" + concatenation turns each Editable into a String; both values are read later
            // inside the nested callbacks.
            final String email = "" + mEmail.getText();
            String password = "" + mPassword.getText();

            progress = Utils.showFullscreenProgress(getActivity());

            final User login = new User();
            login.setEmail(email);
            login.setPassword(password);

            getSpiceManager().execute(new LoginRequest(login), new RequestListener<User>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    Utils.dismissFulscreenProgress(progress);
                    Utils.showError(getActivity(), getResources(), spiceException);
                }

                @Override
                public void onRequestSuccess(final User user) {
                    // The city request starts only while the activity is alive and not finishing;
                    // otherwise the progress is dismissed and nothing more happens.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                Utils.dismissFulscreenProgress(progress);
                                Utils.showError(getActivity(), getResources(), spiceException);

                            }

                            @Override
                            public void onRequestSuccess(CityListResponse cityListResponse) {
                                // Stored before the user check, so the city list is kept even when
                                // the login response carries an error.
                                Api.CITY_LIST = cityListResponse.getCityList();
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // The session is saved and StartActivity opened only when
                                    // Utils.showError returns false for the user's additional
                                    // properties; either way the progress is dismissed afterwards.
                                    if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {
                                        // Reads mPassword again at callback time, while
                                        // loginNative gets the password captured when login was
                                        // pressed.
                                        user.setPassword("" + mPassword.getText());
                                        user.setPasswordConfirmation("" + mPassword.getText());
                                        Persistency.get(getActivity()).loginNative(user.getId(), email, password, user.getGender(), user.getFirstname(), user.getLastname(),user.getDefault_city());
                                        startActivity(new Intent(getActivity(), StartActivity.class));
                                        getActivity().finish();
                                    }

                                    Utils.dismissFulscreenProgress(progress);
                                } else {
                                    Utils.dismissFulscreenProgress(progress);
                                }
                            }
                        });
                    } else {
                        Utils.dismissFulscreenProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Dismisses any progress still showing when the fragment stops, for example while a request is
     * still running.
     */
    @Override
    public void onStop() {
        Utils.dismissFulscreenProgress(progress);
        super.onStop();
    }

    /**
     * Written by the global layout listener in onCreateView; false until the first layout pass.
     */
    boolean softKeyboardVisible = false;

    @OnClick({R.id.linearLayout,R.id.textView})
    protected void hideKeyboard() {
        if (softKeyboardVisible) {
            Utils.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_email, container, false);
        ButterKnife.inject(this, view);

        // On each layout pass, compares the root view's height with the visible display frame; a
        // gap above 100 pixels counts as an open keyboard. Example: a root 1920 high with a
        // visible frame from 0 to 1100 gives 820, so softKeyboardVisible becomes true.
        final View activityRootView = view.findViewById(R.id.root);
        if (activityRootView != null && activityRootView.getViewTreeObserver() != null)
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //r will be populated with the coordinates of your view that area still visible.
                    Rect r = new Rect();
                    activityRootView.getWindowVisibleDisplayFrame(r);
                    int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

                    if (heightDiff > 100) {
                        softKeyboardVisible = true;
                    } else
                        softKeyboardVisible = false;
                }
            });
        // Starts with both error rows hidden and white borders, the same state login resets to
        // before its checks.
        errorEmail.setVisibility(View.INVISIBLE);
        errorPassword.setVisibility(View.INVISIBLE);
        mEmail.setBackgroundResource(R.drawable.white_bordered_background);
        mPassword.setBackgroundResource(R.drawable.white_bordered_background);
        return view;
    }
}
