/*
 * Shows a ranking list filtered by a city spinner and an activity-type spinner, both inside a list
 * header inflated in onCreateView. Each spinner selection reads the other spinner's position and
 * picks one of four requests: whole country, by activity, by city, or by city and activity. The
 * request runs through the spice manager with the stored user id. On success the shared adapter's
 * items are replaced and makeListHeader fills the user's own rank, distance and energy in the
 * header; on failure the list is emptied and hideBox resets those fields. onCreateView must run
 * before onActivityCreated, which creates the adapter and loads the country ranking.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.adapters.IndividualRankingAdapter;
import com.norranor.hdef.adapters.SpinnerAdapter;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.model.NewRankUser;
import com.norranor.hdef.api.model.UserActivity;
import com.norranor.hdef.api.request.RankingByActivityType;
import com.norranor.hdef.api.request.RankingByCityAndActivityType;
import com.norranor.hdef.api.request.RankingByCityRequest;
import com.norranor.hdef.api.request.RankingCountry;
import com.norranor.hdef.api.response.RankingResponse;
import com.norranor.hdef.views.STextView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IndividualRankingFragment extends BaseFragment {

    @InjectView(R.id.ranking_list)
    ListView rankingList;

    /**
     * Created in onActivityCreated. Every success and failure callback checks it for null and
     * replaces its items in place rather than swapping adapters.
     */
    private IndividualRankingAdapter adapter;

    private List<City> cityList;

    private City picked = new City();

    /**
     * Holds both spinners and the own-rank fields. makeListHeader and hideBox look up their
     * TextViews in it on each call, so it must be inflated before any request completes.
     */
    private View header;

    Spinner activitySpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_individual_ranking, container, false);
        ButterKnife.inject(this, view);


        // The first entry is a placeholder City with only a name set. The listeners treat position
        // 0 as the whole country and never parse its id. Spinner positions equal indexes into
        // cityList, so entries must not be reordered.
        cityList = new LinkedList<>();
        City c = new City();
        c.setName(getResources().getString(R.string.white_country));
        cityList.add(c);
        cityList.addAll(Api.getCityList());

        // Inflated without a parent; it joins the list only through addHeaderView at the end of
        // onCreateView.
        header = inflater.inflate(R.layout.header_individual_ranking, null);

        // Both spinners live in the header row, so they scroll with the list rather than staying
        // fixed above it.
        Spinner citySpinner = ButterKnife.findById(header, R.id.city_spinner);
        Spinner activitySpinner = ButterKnife.findById(header, R.id.discipline_spinner);


        // Built in the same order as cityList, so a spinner position indexes straight into that
        // list.
        String[] cityStringList = new String[cityList.size()];
        int index = 0;
        for (City city : cityList) {
            cityStringList[index++] = city.getName();
        }

        SpinnerAdapter adapterCities = new SpinnerAdapter(getActivity(), R.layout.spinner_layout, cityStringList);
        citySpinner.setAdapter(adapterCities);
        // Runs on each city change. Example: city position 2 with activity position 0 gives
        // selectedActivity null, so rankingByCity gets the parsed id of cityList.get(2).
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int selectedCityPos = position;
                int selectedActivityPos = activitySpinner.getSelectedItemPosition();
                City selectedCity = cityList.get(selectedCityPos);
                UserActivity selectedActivity;

                // Position 0 of the activity spinner is the "all" entry, so only positions 1 and
                // up map to Api.ACTIVITY_TYPES at the same index; position 2 reads
                // ACTIVITY_TYPES.get(2).
                if (selectedActivityPos > 0) {
                    selectedActivity = Api.ACTIVITY_TYPES.get(selectedActivityPos) ;
                } else {
                    selectedActivity = null;
                }

                // Country-wide unless a city past position 0 is picked, and activity-filtered
                // unless selectedActivity is null. Ids go through Integer.parseInt, so a
                // non-numeric id throws NumberFormatException inside the listener.
                if (selectedCityPos == 0) {
                    if (selectedActivity == null) {
                        rankingPoland();
                    } else {
                        rankingByActivityType( Integer.parseInt(selectedActivity.getId()) );
                    }
                } else {
                    if (selectedActivity == null) {
                        rankingByCity ( Integer.parseInt(selectedCity.getId()) );
                    } else {
                        rankingByCityAndActivityType ( Integer.parseInt(selectedCity.getId()) , Integer.parseInt(selectedActivity.getId()) );
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Fixed at four entries: index 0 is the "all" label and indexes 1 to 3 take names from
        // Api.ACTIVITY_TYPES. That list therefore needs at least four elements or get(3) throws,
        // and its index 0 is never read here.
        String[] activityStringList = new String[4];
        for (int activityIndex = 0; activityIndex < 4 ; activityIndex++) {
            activityStringList[activityIndex] = (activityIndex==0)?getResources().getString(R.string.all):Api.ACTIVITY_TYPES.get(activityIndex).getName();
        }

        SpinnerAdapter adapterActivities = new SpinnerAdapter(getActivity(), R.layout.spinner_layout,activityStringList);
        activitySpinner.setAdapter(adapterActivities);
        // Same four-way choice as the city listener with the roles swapped: the activity position
        // comes from the event and the city position from citySpinner. It also restyles the
        // spinner text when an activity is chosen.
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int selectedCityPos = citySpinner.getSelectedItemPosition();
                int selectedActivityPos = position;
                City selectedCity = cityList.get(selectedCityPos);
                UserActivity selectedActivity;

                if (selectedActivityPos > 0) {
                    selectedActivity = Api.ACTIVITY_TYPES.get(selectedActivityPos);
                } else {
                    selectedActivity = null;
                }

                // Finds the text view among the spinner's current child views. The cast requires
                // spinner_layout to use STextView for R.id.spinner_text.
                STextView textView = (STextView) activitySpinner.findViewById(R.id.spinner_text);

                // Position 1 gets the run icon, 2 the nordic icon and any other position (here 3)
                // the bike icon, with the arrow drawable on the right. This styling is applied
                // only for positions 1 to 3.
                if (selectedActivity != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(position == 1 ? R.drawable.run_icon_spinner :
                            (position == 2 ? R.drawable.nordic_icon_spinner : R.drawable.bike_icon_spinner) , 0, R.drawable.spinner_arrow, 0);
                    textView.setBackgroundResource(R.drawable.white_bordered_background);
                    textView.setTextColor(getResources().getColor(R.color.light_green));
                }

                if (selectedCityPos == 0) { // cały kraj

                    if (selectedActivity == null) {
                        rankingPoland();
                    } else {
                        rankingByActivityType( Integer.parseInt(selectedActivity.getId()) );
                    }
                } else { // konkretne miasto
                    if (selectedActivity == null) {
                        rankingByCity ( Integer.parseInt(selectedCity.getId()) );
                    } else {
                        rankingByCityAndActivityType ( Integer.parseInt(selectedCity.getId()) , Integer.parseInt(selectedActivity.getId()) );
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The header becomes list position 0, ahead of the adapter's rows. It is added here,
        // before onActivityCreated sets the adapter, which older Android versions require for
        // header views.
        rankingList.addHeaderView(header);

        return view;
    }

    /**
     * Sends the user id from the MyPref preferences, or "-1" when no USER_ID is stored, together
     * with the city and activity ids. Integer.valueOf throws if the stored string is not numeric.
     */
    private void rankingByCityAndActivityType(int cityId, int activityType) {
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        RankingByCityAndActivityType request = new RankingByCityAndActivityType(Integer.valueOf(pref.getString("USER_ID", "-1")),cityId,activityType);
        // A failure empties the list and the own-rank box, so no other filter's data stays.
        getSpiceManager().execute(request, new RequestListener<RankingResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                showFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(RankingResponse rankingResponse) {

                // Items are cleared and notified before the new ones are added and notified again.
                // The header box is refreshed only when the adapter exists.
                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    adapter.getItems().addAll(rankingResponse.getRankingList());
                    adapter.notifyDataSetChanged();
                    makeListHeader(rankingResponse);
                }
            }
        });
    }

    /**
     * Same flow as rankingByCityAndActivityType, but the request carries only the user id and the
     * city id.
     */
    private void rankingByCity( int id ) {
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        RankingByCityRequest request = new RankingByCityRequest(Integer.valueOf(pref.getString("USER_ID", "-1")),id);
        getSpiceManager().execute(request, new RequestListener<RankingResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                showFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(RankingResponse rankingResponse) {

                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    adapter.getItems().addAll(rankingResponse.getRankingList());
                    adapter.notifyDataSetChanged();
                    makeListHeader(rankingResponse);
                }
            }
        });
    }

    /**
     * Country-wide ranking narrowed to one activity type, with the same preference lookup and
     * response handling as the other ranking methods.
     */
    private void rankingByActivityType( int activityType ) {
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        RankingByActivityType request = new RankingByActivityType(Integer.valueOf(pref.getString("USER_ID", "-1")),activityType);
        getSpiceManager().execute(request, new RequestListener<RankingResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                showFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(RankingResponse rankingResponse) {

                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    adapter.getItems().addAll(rankingResponse.getRankingList());
                    adapter.notifyDataSetChanged();
                    makeListHeader(rankingResponse);
                }
            }
        });
    }

    /**
     * Creates the adapter over an empty list and loads the country ranking. Before this runs,
     * request callbacks find adapter null and ignore both successes and failures.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new IndividualRankingAdapter(getActivity(), new LinkedList<>());
        rankingList.setAdapter(adapter);

        rankingPoland();
    }

    /**
     * Unfiltered country ranking, used at start and whenever both spinners are at position 0.
     */
    private void rankingPoland() {
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        RankingCountry request = new RankingCountry(Integer.valueOf(pref.getString("USER_ID", "-1")));
        getSpiceManager().execute(request, new RequestListener<RankingResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                showFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(RankingResponse rankingResponse) {

                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    adapter.getItems().addAll(rankingResponse.getRankingList());
                    adapter.notifyDataSetChanged();
                    makeListHeader(rankingResponse);
                }
            }
        });
    }

    /**
     * Reads only the first entry of getMyRank. hideBox resets the box when the list is empty, when
     * that entry has an "error" key in its additional properties, or when anything in the try
     * block throws.
     */
    private void makeListHeader(RankingResponse rankingResponse) {
        List<NewRankUser> rankResponse = rankingResponse.getMyRank();

        if (rankResponse.isEmpty()) {
            hideBox();
        } else {
                NewRankUser newRankUser = rankResponse.get(0);
                if (newRankUser.getAdditionalProperties().containsKey("error")) {
                    hideBox();
                } else{
                    try {
                        // Two decimals with a comma separator regardless of locale, matching the
                        // "0,00" that hideBox writes. Example: distance "5250" parses to 5250.0,
                        // divided by 1000 gives 5.25, shown as "5,25".
                        DecimalFormat format = new DecimalFormat("0.00");
                        DecimalFormatSymbols custom = new DecimalFormatSymbols();
                        custom.setDecimalSeparator(',');
                        format.setDecimalFormatSymbols(custom);
                        TextView mDistance;
                        TextView mEnergy;
                        TextView mRankingPlace;

                            mDistance = ButterKnife.findById(header, R.id.my_distance);
                            mEnergy = ButterKnife.findById(header, R.id.my_energy);
                            mRankingPlace = ButterKnife.findById(header, R.id.my_ranking_place);
                            mRankingPlace.setText(newRankUser.getRank());
                            // trimToEmpty turns null into "", so a missing distance or energy
                            // makes Double.valueOf throw NumberFormatException, which the catch
                            // turns into a logged exception and hideBox.
                            double distance = Double.valueOf(StringUtils.trimToEmpty(newRankUser.getDistance()));
                            double energy = Double.valueOf(StringUtils.trimToEmpty(newRankUser.getEnergy()));
                            mDistance.setText(format.format(distance / 1000));
                            mEnergy.setText(format.format(energy));
                    } catch (Throwable t) {
                        Crashlytics.logException(t);
                        hideBox();
                    }
                }
        }
    }


    /**
     * Does nothing when the adapter is not yet created or the fragment is detached (getActivity()
     * null), so late callbacks touch neither views nor resources.
     */
    private void showFailure(SpiceException spiceException) {
        if (adapter != null && getActivity() != null) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            hideBox();
            // Offline, the drawer has said so already.
            if (NetworkConnectivityListener.networkConnection) {
                Utils.showError(getActivity(), getResources(), spiceException);
            }
        }
    }

    /**
     * Blanks the rank and writes zero values in the same comma format makeListHeader uses. It
     * looks the views up in header on every call, so header must already be inflated.
     */
    public void hideBox(){

        ((TextView) ButterKnife.findById(header, R.id.my_ranking_place)).setText(" ");
        ((TextView) ButterKnife.findById(header, R.id.my_energy)).setText("0,00");
        ((TextView) ButterKnife.findById(header, R.id.my_distance)).setText("0,00");
    }
}
