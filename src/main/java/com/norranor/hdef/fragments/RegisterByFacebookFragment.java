/*
 * Shows the Facebook registration screen, which only requires the terms and eula check boxes
 * before moving on. onCreateView binds the views and installs the same keyboard-height listener as
 * the e-mail screen, so hideKeyboard knows when to act. register() turns unchecked labels red.
 * When both boxes are checked, it adds a ThirdPartyServicesFragment to the activity's container
 * without sending any request.
 */
package com.norranor.hdef.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.views.SCheckBox;
import com.mobsandgeeks.saripaar.Validator;

public class RegisterByFacebookFragment extends BaseFragment {

    Validator validator;

    @InjectView(R.id.terms)
    SCheckBox terms;

    @InjectView(R.id.eula)
    SCheckBox eula;

    /**
     * Each register() call sets this to true, and either unchecked box clears it.
     */
    boolean noErrors = false;

    Dialog progress;

    @OnClick({R.id.linearLayout, R.id.textView})
    protected void hideKeyboard() {

        if (softKeyboardVisible) Utils.hideSoftKeyboard(getActivity());
    }

    @OnClick(R.id.closeButton)
    protected void close() {

        getActivity().onBackPressed();
    }

    /**
     * Only the layout listener in onCreateView writes this. If the layout has no root view, it
     * stays false and hideKeyboard does nothing.
     */
    boolean softKeyboardVisible = false;

    public RegisterByFacebookFragment() {

        normalRegister = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_by_facebook, container, false);
        ButterKnife.inject(this, view);

        final View activityRootView = view.findViewById(R.id.root);
        if (activityRootView != null && activityRootView.getViewTreeObserver() != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // This uses the same rule as the e-mail form: the keyboard counts as
                            // shown when the root view is more than 100 pixels taller than the
                            // visible frame, for example 1920 against 900.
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

        terms.setTextColor(getResources().getColor(R.color.custom_gray));
        eula.setTextColor(getResources().getColor(R.color.custom_gray));

        terms.setMovementMethod(LinkMovementMethod.getInstance());
        eula.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Both labels go back to gray first, so a box checked since the last tap loses its red colour.
     * Both boxes are tested every time, so both can turn red at once.
     */
    @OnClick(R.id.do_register)
    protected void register() {
        noErrors = true;

        terms.setTextColor(getResources().getColor(R.color.custom_gray));
        eula.setTextColor(getResources().getColor(R.color.custom_gray));

        if (!terms.isChecked()) {
            terms.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            noErrors = false;
        }
        if (!eula.isChecked()) {
            eula.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            noErrors = false;
        }

        if (noErrors) { // validation was ok

            // add stacks the next fragment in R.id.container over this one, and this fragment
            // stays in the manager underneath.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ThirdPartyServicesFragment())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    @Override
    public void onPause() {
        // Dismisses whatever is held in progress before the base class handles the pause.
        Utils.dismissFulscreenProgress(progress);
        super.onPause();
    }
}
