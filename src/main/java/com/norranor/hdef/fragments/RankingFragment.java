/*
 * Builds the ranking screen as a tab host with two tabs, individual and cities, each showing its
 * own fragment class, and sets the action bar title. The tab host uses the child fragment manager,
 * so the tab fragments belong to this fragment.
 */
package com.norranor.hdef.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norranor.hdef.R;
import com.norranor.hdef.activities.BaseActivity;

public class RankingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_ranking, container, false);
    FragmentTabHost tabHost = (FragmentTabHost)view.findViewById(R.id.tabhost);
    // setup must run before addTab; realtabcontent is the container that holds the selected tab's
    // fragment.
    tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        // Each indicator is inflated with the tab widget as parent for its layout parameters but
        // is not attached; addTab places it in the widget.
        View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        TextView tv = (TextView)tabIndicator.findViewById(R.id.tv_tab_txt);
        tv.setText(getResources().getString(R.string.individual_capilized));
        tabHost.addTab(tabHost.newTabSpec("individual").setIndicator(tabIndicator), IndividualRankingFragment.class, null);
        tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        tv = (TextView)tabIndicator.findViewById(R.id.tv_tab_txt);
        tv.setText(getResources().getString(R.string.city_capitalized));
        tabHost.addTab(tabHost.newTabSpec("cities").setIndicator(tabIndicator), CityRankingFragment.class, null);
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.ranking));
    return view;
    }
}
