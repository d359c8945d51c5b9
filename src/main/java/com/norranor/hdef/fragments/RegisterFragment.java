/*
 * Shows the registration screen, where the user must tick the regulations checkbox before choosing
 * Facebook or email sign-up. onCreateView inflates the layout and binds it through ButterKnife,
 * which fills regulations and wires the three click handlers; both sign-up handlers read
 * regulations, so they depend on that binding having run. Facebook sign-up is handed to
 * MainActivity, while email sign-up swaps RegisterByEmailFragment into the container.
 */
package com.norranor.hdef.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.MainActivity;

public class RegisterFragment extends Fragment {

    @InjectView(R.id.regulations_check)
    CheckBox regulations;

    @OnClick(R.id.regulations_text)
    protected void regulationsChecked() {
        // The address comes from a string resource, and ACTION_VIEW lets the system choose a
        // browser or other handler for it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.regulations)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.register_facebook)
    protected void registerWithFacebook() {
        // The cast assumes the host activity is a MainActivity; any other host throws
        // ClassCastException.
        if(regulations.isChecked()) {
            ((MainActivity) getActivity()).registerWithFacebook();
        } else {
            Utils.showMessage(getActivity(), getString(R.string.accept_regulations), 3);
        }
    }

    @OnClick(R.id.register_email)
    protected void registerWithEmail() {
        if(regulations.isChecked()) {
            // addToBackStack(null) lets Back return to this screen instead of leaving the
            // activity.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new RegisterByEmailFragment())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();
        } else {
            Utils.showMessage(getActivity(), getString(R.string.accept_regulations), 3);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public RegisterFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.inject(this, view);
        return view;
    }
}
