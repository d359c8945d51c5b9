/*
 * Shows the training history of the user whose id is stored under USER_ID and opens a summary when
 * an entry is tapped. onCreateView inflates the layout, binds activityHistoryList and sets the
 * action bar title. onActivityCreated then reads the id from the MyPref preferences and runs a
 * UserActivityHistoryRequest through the spice manager with the fixed arguments 50 and 0. On
 * success the entries feed an ActivityHistoryAdapter, and a click listener is attached. On failure
 * an error is shown only while the network is flagged as connected.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.activities.BaseActivity;
import com.norranor.hdef.activity.IntentHelper;
import com.norranor.hdef.adapters.ActivityHistoryAdapter;
import com.norranor.hdef.api.model.UserActivity;
import com.norranor.hdef.api.request.UserActivityHistoryRequest;
import com.norranor.hdef.api.response.UserActivityHistory;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.LinkedList;

import timber.log.Timber;

public class ActivityHistoryFragment extends BaseFragment {
    @InjectView(R.id.activity_list)
    ListView activityHistoryList;
    private ActivityHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_activity_history, container, false);
        ButterKnife.inject(this, view);

        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.training));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sp = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // With no stored USER_ID the default "-1" parses to -1, and that id is sent as is; a
        // stored value that is not a whole number throws NumberFormatException here.
        getSpiceManager().execute(new UserActivityHistoryRequest(Integer.parseInt(sp.getString("USER_ID", "-1")), 50, 0),
                new RequestListener<UserActivityHistory>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        // Offline, the drawer has said so already.
                        if (getActivity() != null && NetworkConnectivityListener.networkConnection) {
                            Utils.showError(getActivity(), getResources(), e);
                        }
                    }

                    @Override
                    public void onRequestSuccess(final UserActivityHistory userActivityHistory) {
                        // A reply that lands after detach is dropped, and the list keeps whatever
                        // adapter it had, if any.
                        if (getActivity() != null) {
                            // The entries are copied into a fresh LinkedList, so the adapter owns
                            // a list separate from the response object.
                            adapter = new ActivityHistoryAdapter(getActivity(), new LinkedList<UserActivity>(userActivityHistory.getActivityHistory()));
                            activityHistoryList.setAdapter(adapter);
                            Timber.e("ADAPTER GETITEMS SIZE " + adapter.getItems().size());

                            activityHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle args = new Bundle();
                                    args.putBoolean("FROM_HISTORY", true);

                                    // The tapped entry travels through the IntentHelper singleton,
                                    // while the Bundle carries only the FROM_HISTORY flag that
                                    // marks where the summary was opened from.
                                    IntentHelper.get().setSummaryUserActivity((UserActivity) parent.getItemAtPosition(position));

                                    SummaryFragment fragment = new SummaryFragment();
                                    fragment.setArguments(args);
                                    // This fragment is hidden, not removed, and the summary is
                                    // added on top under the tag and back-stack name
                                    // SUMMARY_FRAGMENT. Popping that entry reverses the hide and
                                    // shows this list again with its adapter intact.
                                    getActivity().getSupportFragmentManager().beginTransaction().hide(ActivityHistoryFragment.this).add(R.id.container, fragment, "SUMMARY_FRAGMENT").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("SUMMARY_FRAGMENT").
                                            commit();
                                    try {
                                        // Forces the committed transaction to run now rather than
                                        // later on the main loop; any throwable is sent to
                                        // Crashlytics and swallowed, so a tap never crashes the
                                        // screen from here.
                                        boolean transactionExecuted = getActivity().getSupportFragmentManager().executePendingTransactions();
                                        Timber.e("EXECUTE PENDING: " + transactionExecuted);
                                    } catch (Throwable e) {
                                        Crashlytics.logException(e);
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }
}
