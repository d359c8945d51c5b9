/*
 * Loads the city list through the spice manager once the activity is ready and shows it as a
 * ranking, with a header showing the sum of every city's energy. A failure shows an error only
 * while the network flag says connected, and results that arrive after the fragment has lost its
 * activity are ignored.
 */
package com.norranor.hdef.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.adapters.CityRankingAdapter;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.request.CityListRequest;
import com.norranor.hdef.api.response.CityListResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class CityRankingFragment extends BaseFragment {

    @InjectView(R.id.city_list)
    ListView cityList;

    public CityRankingFragment() {
        // normalRegister is inherited from BaseFragment; this fragment sets it to false before any
        // lifecycle call.
        normalRegister = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_city_ranking, container, false);
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSpiceManager().execute(new CityListRequest(), new RequestListener<CityListResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Offline, the drawer has said so already.
                if (getActivity() != null && NetworkConnectivityListener.networkConnection) {
                    Utils.showError(getActivity(), getResources(), e);
                }
            }

            @Override
            public void onRequestSuccess(CityListResponse cityListResponse) {
                if (getActivity() != null) {
                    showResult(cityListResponse.getCityList());
                }
            }
        });
    }

    /**
     * Each energy value is a string read with Double.parseDouble, which expects a dot as the
     * decimal point. The total is printed with a comma and two places: "1.5" and "2.25" sum to
     * 3.75, shown as "3,75", and an empty list shows "0,00".
     */
    private void showResult(List<City> ranking) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_city_ranking, null);
        // Any parse failure, or a null energy value, is caught and printed, and the list is then
        // shown without the header because addHeaderView is the last step in the try; the adapter
        // is set either way.
        try {
            if (header != null) {
                TextView countryEnergy = ButterKnife.findById(header, R.id.energy);
                DecimalFormat df = new DecimalFormat("0.00");
                // Only the decimal separator is overridden; the other symbols keep their
                // default-locale values.
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
                otherSymbols.setDecimalSeparator(',');
                df.setDecimalFormatSymbols(otherSymbols);
                double sum = 0;
                for (City r : ranking) {
                    sum += Double.parseDouble(r.getEnergy());
                }
                countryEnergy.setText(df.format(sum));
                // The header is added before setAdapter, since older Android ListView versions
                // reject headers added after an adapter is set.
                cityList.addHeaderView(header);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        cityList.setAdapter(new CityRankingAdapter(getActivity(), ranking));


    }
}
