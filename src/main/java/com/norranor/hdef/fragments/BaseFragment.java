package com.norranor.hdef.fragments;

import android.support.v4.app.Fragment;

import com.norranor.hdef.activities.BaseActivity;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's screens. It hands out the host BaseActivity's RoboSpice manager and, while
 * {@link #normalRegister} is set, registers the fragment on the EventBus while it is resumed.
 */
public class BaseFragment extends Fragment {

    /**
     * When true (the default) the fragment is registered on the EventBus from onResume to onPause.
     * Screens that register themselves, or need no events, clear it in their constructor.
     */
    protected boolean normalRegister = true;

    /**
     * The host must be a BaseActivity.
     */
    public SpiceManager getSpiceManager() {
        return ((BaseActivity) getActivity()).getSpiceManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (normalRegister) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a screen without onEvent methods has nothing to receive
            }
        }
    }

    @Override
    public void onPause() {
        if (normalRegister) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Goes back one screen: pops the top back-stack entry.
     */
    protected void back() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
