/*
 * Connects outside fitness services after registration and then hands control back to the host
 * screen. The inflated layout has three buttons: two each open their own service activity on top
 * of this screen, and "next" asks MainActivity to take the step after this choice. Nothing is
 * stored here; any connection happens in the started activities.
 */
package com.norranor.hdef.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norranor.hdef.R;
import com.norranor.hdef.activities.MainActivity;
import com.norranor.hdef.activities.RunkeeperActivity;
import com.norranor.hdef.activities.StravaActivity;

/**
 * The step after registration in MainActivity: the user may connect Strava or RunKeeper, then
 * goes on with "next".
 */
public class ThirdPartyServicesFragment extends BaseFragment {

    /**
     * Clears the flag inherited from BaseFragment, so this screen does not count as the ordinary
     * registration step.
     */
    public ThirdPartyServicesFragment() {
        normalRegister = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_third_party_services, container, false);

        view.findViewById(R.id.strava).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StravaActivity.class));
            }
        });
        view.findViewById(R.id.runkeeper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RunkeeperActivity.class));
            }
        });
        // The host must be MainActivity, or the cast throws ClassCastException when "next" is
        // tapped.
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).doProperActionAfterThirdPartyServiceSelectd();
            }
        });
        return view;
    }
}
