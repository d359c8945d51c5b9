/*
 * Runs the e-mail registration screen. It inflates and binds the form, checks the fields by hand
 * when the register button is tapped, then sends a registration request and, on success, an
 * immediate login request with the same e-mail and password. Both requests go through the base
 * class's spice manager, and their callbacks check for a live activity before touching the UI. A
 * successful login stores the session through Persistency and adds a ThirdPartyServicesFragment to
 * the activity's container. A global-layout listener keeps softKeyboardVisible current for
 * hideKeyboard, and the progress field carries the full-screen dialog across the callbacks.
 */
package com.norranor.hdef.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.adapters.SpinnerAdapter;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.request.CityListRequest;
import com.norranor.hdef.api.request.LoginRequest;
import com.norranor.hdef.api.request.RegisterRequest;
import com.norranor.hdef.api.response.CityListResponse;
import com.norranor.hdef.views.SCheckBox;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.LinkedList;

public class RegisterByEmailFragment extends BaseFragment {

    @InjectView(R.id.name)
    @Required(order = 1, message = "To pole jest wymagane")
    EditText mName;

    @InjectView(R.id.last_name)
    @Required(order = 2, message = "To pole jest wymagane")
    EditText mLastName;

    @InjectView(R.id.email)
    @Required(order = 3, message = "To pole jest wymagane")
    @Email(order = 4, message = "Podaj poprawny adres e-mail")
    EditText mEmail;

    @InjectView(R.id.password)
    @Password(order = 5, message = "Podaj hasło")
    EditText mPassword;

    @InjectView(R.id.password_confirmation)
    @ConfirmPassword(order = 6, message = "Podaj hasło")
    EditText mPasswordConfirmation;

    @InjectView(R.id.name_error)
    RelativeLayout errorName;
    @InjectView(R.id.last_name_error)
    RelativeLayout errorLastName;
    @InjectView(R.id.email_error)
    RelativeLayout errorEmail;
    @InjectView(R.id.password_error)
    RelativeLayout errorPassword;
    @InjectView(R.id.password_confirmation_error)
    RelativeLayout errorPasswordConfirmation;

    @InjectView(R.id.userGender)
    Spinner userGender;

    @InjectView(R.id.terms)
    SCheckBox terms;

    @InjectView(R.id.eula)
    SCheckBox eula;

    Validator validator;
    /**
     * register() sets this to true at the start of each call, and any failing check clears it; the
     * final value decides whether the request is sent.
     */
    boolean noErrors = false;
    /**
     * Only the global-layout listener from onCreateView writes this, and only hideKeyboard reads
     * it.
     */
    boolean softKeyboardVisible = false;

    /**
     * Holds the full-screen dialog from the latest register attempt. The request callbacks and
     * onPause all dismiss this same field.
     */
    Dialog progress;

    public RegisterByEmailFragment() {
        normalRegister = false;
    }

    /**
     * Taps on the outer layout and on the text view both arrive here. If the listener has not
     * measured a tall enough gap, the tap does nothing.
     */
    @OnClick({R.id.linearLayout, R.id.textView})
    protected void hideKeyboard() {

        if (softKeyboardVisible) Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_by_email, container, false);
        // Injection must come before everything below, because those lines dereference the bound
        // fields; a missing required view throws here.
        ButterKnife.inject(this, view);

        // If the layout has no view with the id root, no keyboard tracking is installed,
        // softKeyboardVisible stays false, and hideKeyboard never acts.
        final View activityRootView = view.findViewById(R.id.root);
        if (activityRootView != null && activityRootView.getViewTreeObserver() != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // This runs on every layout pass. Example in pixels: a root 1920 tall
                            // with a visible frame from top 75 to bottom 1000 gives 1920 - 925 =
                            // 995, which is over 100, so the keyboard counts as shown. With the
                            // frame reaching bottom 1920, the difference is 75, which counts as no
                            // keyboard.
                            Rect r = new Rect();
                            activityRootView.getWindowVisibleDisplayFrame(r);
                            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top); // height covered by the virtual keyboard
                            if (heightDiff > 100) { // keyboard is visible
                                softKeyboardVisible = true;
                            } else {
                                softKeyboardVisible = false;
                            }
                        }
                    });
        }

        // Starts from a clean form, with every error marker hidden and every field on the white
        // border; register() repeats the same reset before each set of checks.
        errorName.setVisibility(View.INVISIBLE);
        errorLastName.setVisibility(View.INVISIBLE);
        errorEmail.setVisibility(View.INVISIBLE);
        errorPassword.setVisibility(View.INVISIBLE);
        errorPasswordConfirmation.setVisibility(View.INVISIBLE);

        mName.setBackgroundResource(R.drawable.white_bordered_background);
        mLastName.setBackgroundResource(R.drawable.white_bordered_background);
        mEmail.setBackgroundResource(R.drawable.white_bordered_background);
        mPassword.setBackgroundResource(R.drawable.white_bordered_background);
        mPasswordConfirmation.setBackgroundResource(R.drawable.white_bordered_background);

        terms.setTextColor(getResources().getColor(R.color.custom_gray));
        eula.setTextColor(getResources().getColor(R.color.custom_gray));

        // LinkMovementMethod makes links inside the check box labels tappable.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        eula.setMovementMethod(LinkMovementMethod.getInstance());

        // The order matters: register() maps position 1 to "man" and every other position to
        // "woman", so index 0 must stay the woman label.
        String[] genderStringList = new String[]{
                getResources().getString(R.string.woman),
                getResources().getString(R.string.man),
        };

        SpinnerAdapter genderAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_layout_gender, genderStringList);
        userGender.setAdapter(genderAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loading city list for registration
        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(CityListResponse cityListResponse) {
                // This runs once the activity exists. A response carrying a city list replaces
                // Api.CITY_LIST with a LinkedList copy of it. A failure, a null response or a null
                // list leaves the previous value in place.
                if (cityListResponse != null && cityListResponse.getCityList() != null) {
                    Api.CITY_LIST = new LinkedList<>(cityListResponse.getCityList());
                }
            }
        });

    }

    public static final boolean isValidEmail(CharSequence target) {

        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @OnClick(R.id.closeButton)
    protected void close() {

        // Defers to the activity's back handling, so the activity decides where the user lands.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.do_register)
    protected void register() {
        // Assumes success and lets each failed check clear the flag. Every check runs, so all
        // faulty fields are marked in one pass, not only the first.
        noErrors = true;

        // Clears the marks from the previous attempt, so fields corrected since then lose their
        // red state.
        errorName.setVisibility(View.INVISIBLE);
        errorLastName.setVisibility(View.INVISIBLE);
        errorEmail.setVisibility(View.INVISIBLE);
        errorPassword.setVisibility(View.INVISIBLE);
        errorPasswordConfirmation.setVisibility(View.INVISIBLE);

        mName.setBackgroundResource(R.drawable.white_bordered_background);
        mLastName.setBackgroundResource(R.drawable.white_bordered_background);
        mEmail.setBackgroundResource(R.drawable.white_bordered_background);
        mPassword.setBackgroundResource(R.drawable.white_bordered_background);
        mPasswordConfirmation.setBackgroundResource(R.drawable.white_bordered_background);

        terms.setTextColor(getResources().getColor(R.color.custom_gray));
        eula.setTextColor(getResources().getColor(R.color.custom_gray));

        // The length counts every character, spaces included: "A" is marked, while "Al" or two
        // spaces pass. The last name below uses the same two-character minimum.
        if (mName.getText().toString().length() < 2){
            errorName.setVisibility(View.VISIBLE);
            mName.setBackgroundResource(R.drawable.red_bordered_background);
            noErrors = false;
        }
        if (mLastName.getText().toString().length() < 2){
            errorLastName.setVisibility(View.VISIBLE);
            mLastName.setBackgroundResource(R.drawable.red_bordered_background);
            noErrors = false;
        }
        if (!isValidEmail(mEmail.getText().toString())){
            errorEmail.setVisibility(View.VISIBLE);
            mEmail.setBackgroundResource(R.drawable.red_bordered_background);
            noErrors = false;
        }
        // Six characters are the minimum, so "abc12" fails and "abc123" passes; no other password
        // rule is applied here.
        if (mPassword.getText().toString().length() < 6){
            errorPassword.setVisibility(View.VISIBLE);
            mPassword.setBackgroundResource(R.drawable.red_bordered_background);
            noErrors = false;
        }
        // The comparison is character by character, so a trailing space in only one of the two
        // fields marks the confirmation.
        if (!mPasswordConfirmation.getText().toString().contentEquals(mPassword.getText().toString())){
            errorPasswordConfirmation.setVisibility(View.VISIBLE);
            mPasswordConfirmation.setBackgroundResource(R.drawable.red_bordered_background);
            noErrors = false;
        }

        // Unchecked boxes have no error container, so the only signal is that their label turns
        // red.
        if (!terms.isChecked()) {
            terms.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            noErrors = false;
        }
        if (!eula.isChecked()) {
            eula.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            noErrors = false;
        }

        if (noErrors) { // validation was ok
            // The dialog is stored in the field so that the request callbacks and onPause can
            // close it.
            progress = Utils.showFullscreenProgress(getActivity());

            // Position 1 is the "man" entry of the adapter built in onCreateView. Position 0, and
            // any other value including no selection, yields "woman".
            String gender = userGender.getSelectedItemPosition() == 1 ? "man" : "woman";

            User toRegister = new User();
            toRegister.setRequiesJsonName(true);
            toRegister.setJsonName("user");
            toRegister.setEmail("" + mEmail.getText());
            toRegister.setFirstname("" + mName.getText());
            toRegister.setLastname("" + mLastName.getText());
            toRegister.setPassword("" + mPassword.getText());
            // The check above has already required the confirmation text to equal the password
            // text, so the password field supplies both values.
            toRegister.setPasswordConfirmation("" + mPassword.getText());
            toRegister.setGender(gender);
            toRegister.setDefault_city(0);

            // On failure the dialog is closed, and the error is shown only if the fragment still
            // has an activity. The callback can arrive after the fragment was detached.
            getSpiceManager().execute(new RegisterRequest(toRegister), new RequestListener<User>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    Utils.dismissFulscreenProgress(progress);
                    if (getActivity() != null) {
                        Utils.showError(getActivity(), getResources(), spiceException);
                    }
                }

                @Override
                public void onRequestSuccess(User user) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        Utils.dismissFulscreenProgress(progress);
                        return;
                    }
                    // Utils.showError returns false when the response's additional properties
                    // report no problem, and only then does the login follow. The login uses the
                    // e-mail the server returned and the password still in the form field.
                    if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {

                        // register was fully ok - logging user
                        Utils.showMessage(getActivity(), getString(R.string.user_registered), 3);
                        final String email = user.getEmail();
                        final String password = "" + mPassword.getText();
                        User login = new User(); //instance User contains login data

                        login.setEmail(email);
                        login.setPassword(password);

                        LoginRequest request = new LoginRequest(login);
                        getSpiceManager().execute(request, new RequestListener<User>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                Utils.dismissFulscreenProgress(progress);
                                if (getActivity() != null) {
                                    Utils.showError(getActivity(), getResources(), spiceException);
                                }
                            }

                            @Override
                            public void onRequestSuccess(User user) {
                                // As for the registration: a detached fragment only closes the dialog.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    Utils.dismissFulscreenProgress(progress);
                                    return;
                                }
                                // On a clean login response, the form password is written back
                                // into the returned user. The session is then stored through
                                // Persistency.loginNative with the id, gender, names and default
                                // city from that response. Finally ThirdPartyServicesFragment is
                                // added to R.id.container with a fade; add leaves this fragment in
                                // place underneath.
                                if (!Utils.showError(getActivity(), user.getAdditionalProperties())) {

                                    user.setPassword("" + mPassword.getText());
                                    user.setPasswordConfirmation("" + mPassword.getText());
                                    Persistency.get(getActivity()).loginNative(
                                            user.getId(),
                                            email, 
                                            password,
                                            user.getGender(), 
                                            user.getFirstname(),
                                            user.getLastname(),
                                            user.getDefault_city()
                                    );

                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .add(R.id.container, new ThirdPartyServicesFragment())
                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                            .commit();
                                }
                                Utils.dismissFulscreenProgress(progress);
                            }
                        });

                    }
                    Utils.dismissFulscreenProgress(progress);
                }
            });

        }
        
    }

    @Override
    public void onPause() {
        // Dismisses whatever dialog the last register attempt stored, before the base class
        // handles the pause.
        Utils.dismissFulscreenProgress(progress);
        super.onPause();
    }
}
