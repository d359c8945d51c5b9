/*
 * Runs a side menu of five buttons that switch what the host activity shows in its container.
 * onCreateView inflates the layout and binds the views, and ButterKnife routes each click to
 * start, profile, settings, cityRanking or history. Each of the last four pops the back stack down
 * to START_FRAGMENT, hides that fragment and adds its own fragment on top under a tag that matches
 * its back stack name. start only pops back to START_FRAGMENT. After switching, a handler calls
 * checkConnection, then resets every button with unselectAll and highlights its own. The host must
 * be a StartActivity, because each handler casts getActivity() to it.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.views.SAutoFitTextView;
import com.norranor.hdef.views.SButton;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class MenuFragment extends Fragment {
    /**
     * A no-argument Handler posts to the Looper of the thread that creates the fragment. It is
     * used only to clear showingToast after a delay.
     */
    private Handler checkConnectionHandler = new Handler();

	@InjectView(R.id.start)
	SButton mStart;
	@InjectView(R.id.profile)
	SButton mProfile;
	@InjectView(R.id.settings)
	SButton mSettings;
	@InjectView(R.id.ranking)
	SButton mRanking;
	@InjectView(R.id.history)
	SButton mHistory;
    @InjectView(R.id.userName)
    public SAutoFitTextView mUserName;

    /**
     * Stays true while a connection message is inside its delay window. Only checkConnection sets
     * it, and only the Runnable that checkConnection posts clears it.
     */
    boolean showingToast = false;

    /**
     * Puts all five buttons back to black text and plain icons. Each caller then recolours one
     * button, so exactly one button looks selected.
     */
    private void unselectAll() {
        mStart.setTextColor(getResources().getColor(R.color.black));
        mProfile.setTextColor(getResources().getColor(R.color.black));
        mSettings.setTextColor(getResources().getColor(R.color.black));
        mRanking.setTextColor(getResources().getColor(R.color.black));
        mHistory.setTextColor(getResources().getColor(R.color.black));

        mStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start, 0, 0, 0);
        mProfile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.you, 0, 0, 0);
        mSettings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.settings, 0, 0, 0);
        mRanking.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ranking, 0, 0, 0);
        mHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workout, 0, 0, 0);
    }

    /**
     * Requires a fragment tagged START_FRAGMENT to exist. discardCurrentActivity runs on it before
     * it is returned, so every switch away from start triggers that call first.
     */
    private Fragment findStartFragment() {
        StartFragment start_fragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "START_FRAGMENT");
        start_fragment.discardCurrentActivity();

        return start_fragment;
    }

    /**
     * Returns the name of the top back stack entry and needs at least one entry. For example, the
     * stack [START_FRAGMENT, RANKING_FRAGMENT] returns RANKING_FRAGMENT.
     */
    private String lastFragmentName() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
        return backEntry.getName();
    }

    @OnClick(R.id.start)
    protected void start() {
        // popBackStackImmediate with flags 0 synchronously pops every entry above START_FRAGMENT
        // and keeps that entry, which removes whichever menu fragment was on top.
        getActivity().getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);

        if (getActivity() != null) {
            StartFragment startFragment = (StartFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                    "START_FRAGMENT");
            // The start fragment refreshes its button image only when it is found by tag.
            if (startFragment != null) {
                startFragment.setProperStartButtonImage();
            }
        }


        ((StartActivity) getActivity()).toggleDrawerIfOpened();

        checkConnection();

        unselectAll();
        mStart.setTextColor(getResources().getColor(R.color.light_green));
        mStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_color, 0, 0, 0);
    }

    @OnClick(R.id.history)
    protected void history() {
        // The comparison ignores case. If this fragment is already on top, the else branch only
        // toggles the drawer instead of adding a second copy.
        if (!StringUtils.equalsIgnoreCase(lastFragmentName(), "ACTIVITY_HISTORY_FRAGMENT")) {
            // The start fragment is fetched before the pop so that the transaction below can hide
            // it.
            Fragment startFragment = findStartFragment();
            // Popping first ensures that at most one menu fragment sits above the start fragment.
            getActivity().getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);
            // hide is used instead of replace, so the start fragment keeps its view and state. The
            // back stack name equals the tag, which is what lastFragmentName compares against
            // later. Pressing back removes this entry and shows the start fragment again.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(startFragment)
                    .add(R.id.container, new ActivityHistoryFragment(), "ACTIVITY_HISTORY_FRAGMENT").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("ACTIVITY_HISTORY_FRAGMENT")
                    .commit();

            // executePendingTransactions runs the commit now, so later back stack reads see the
            // new entry. Any Throwable is only reported to Crashlytics, so the button highlight
            // below still updates.
            try {
                Timber.e("PENDING TRANSACTIONS " + getActivity().getSupportFragmentManager()
                        .executePendingTransactions());
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }

            checkConnection();

            unselectAll();
            mHistory.setTextColor(getResources().getColor(R.color.light_green));
            mHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workout_color, 0, 0, 0);
            ((StartActivity) getActivity()).toggleDrawerIfOpened();
        } else {
            ((StartActivity) getActivity()).toggleDrawer();
        }
    }

    @OnClick(R.id.ranking)
    protected void cityRanking() {
        // Follows the same flow as history, with a RankingFragment under the RANKING_FRAGMENT tag
        // and back stack name.
        if (!StringUtils.equalsIgnoreCase(lastFragmentName(), "RANKING_FRAGMENT")) {

            Fragment startFragment = findStartFragment();
            getActivity().getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(startFragment)
                    .add(R.id.container, new RankingFragment(), "RANKING_FRAGMENT").setTransition
                    (FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("RANKING_FRAGMENT")
                    .commit();

            try {
                Timber.e("PENDING TRANSACTIONS " + getActivity().getSupportFragmentManager()
                        .executePendingTransactions());
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }

            checkConnection();

            unselectAll();
            mRanking.setTextColor(getResources().getColor(R.color.light_green));
            mRanking.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ranking_color, 0, 0, 0);
            ((StartActivity) getActivity()).toggleDrawerIfOpened();
        } else {
            ((StartActivity) getActivity()).toggleDrawer();
        }
    }

    @OnClick(R.id.settings)
    protected void settings() {
        // Follows the same flow, with a SettingsFragment under SETTINGS_FRAGMENT.
        if (!StringUtils.equalsIgnoreCase(lastFragmentName(), "SETTINGS_FRAGMENT")) {
            Fragment startFragment = findStartFragment();
            getActivity().getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(startFragment)
                    .add(R.id.container, new SettingsFragment(), "SETTINGS_FRAGMENT").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("SETTINGS_FRAGMENT")
                    .commit();

            try {
                Timber.e("PENDING TRANSACTIONS " + getActivity().getSupportFragmentManager()
                        .executePendingTransactions());
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }

            checkConnection();

            unselectAll();
            mSettings.setTextColor(getResources().getColor(R.color.light_green));
            mSettings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.settings_color, 0, 0, 0);
            ((StartActivity) getActivity()).toggleDrawerIfOpened();
        } else {
            ((StartActivity) getActivity()).toggleDrawer();
        }
    }

    @OnClick(R.id.profile)
    public void profile() {
        // Follows the same flow, with a YouFragment under PROFILE_FRAGMENT. Unlike the other
        // handlers, this one is public.
        if (!StringUtils.equalsIgnoreCase(lastFragmentName(), "PROFILE_FRAGMENT")) {
            Fragment startFragment = findStartFragment();
            getActivity().getSupportFragmentManager().popBackStackImmediate("START_FRAGMENT", 0);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(startFragment)
                    .add(R.id.container, new YouFragment(), "PROFILE_FRAGMENT").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("PROFILE_FRAGMENT")
                    .commit();

            try {
                Timber.e("PENDING TRANSACTIONS " + getActivity().getSupportFragmentManager()
                        .executePendingTransactions());
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }

            checkConnection();

            unselectAll();
            mProfile.setTextColor(getResources().getColor(R.color.light_green));
            mProfile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.you_color, 0, 0, 0);
            ((StartActivity) getActivity()).toggleDrawerIfOpened();
        } else {
            ((StartActivity) getActivity()).toggleDrawer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding must happen before any field below is used, because the fields stay null until
        // inject assigns them.
        ButterKnife.inject(this, view);
        // The view is freshly inflated, so start is highlighted directly without calling
        // unselectAll first.
        mStart.setTextColor(getResources().getColor(R.color.light_green));
        mStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_color, 0, 0, 0);

        updateUsername();

        return view;
    }

    /**
     * Public, so the name can be refreshed after the view exists. A missing key defaults to an
     * empty string: first name "A" with no last name shows "A ", and with neither stored the text
     * is a single space.
     */
    public void updateUsername() {
        SharedPreferences myPref = getActivity().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        mUserName.setText(myPref.getString("FIRST_NAME", "") + " "
                + myPref.getString("LAST_NAME", ""));
    }

    // Shows the connection error at most once per 3.5 seconds
    private void checkConnection() {
        // networkConnection is a static flag read directly. The message is shown only when there
        // is no connection, the fragment has an activity, and no message window is open.
        if (!NetworkConnectivityListener.networkConnection && getActivity() != null && !showingToast) {
            if (getActivity() != null) {
                Utils.showMessage(getActivity(), getResources().getString(R.string.connection_error),
                        3);
            }
            // The flag is set before the delay is scheduled, so clicks within the window skip the
            // message.
            showingToast = true;

            // The flag clears after 3500 ms. While offline, clicks at 0 s and 2 s show one
            // message, and a click at 4 s shows another.
            checkConnectionHandler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             showingToast = false;
                                                         }
                                                     }, 3500
            );
        }
    }
}
