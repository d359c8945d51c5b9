/*
 * Shows the user's totals of energy, time and distance, a level derived from energy with a
 * progress bar, and a rank place. onCreateView binds the views and fills them at once from strings
 * cached in the "MyPref" shared preferences. onActivityCreated then starts two spice manager
 * requests, one for the profile and one for the country ranking. Their listeners redraw the views
 * and write fresh values back under the same SUMMARIZED_* keys that the cached path reads. Three
 * helpers map an energy in Wh to a level number, that level's upper bound and the fraction reached
 * within it.
 */
package com.norranor.hdef.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.activities.BaseActivity;
import com.norranor.hdef.api.model.NewRankUser;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.request.MyProfileRequest;
import com.norranor.hdef.api.request.RankingCountry;
import com.norranor.hdef.api.response.RankingResponse;
import com.norranor.hdef.views.STextView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class YouFragment extends BaseFragment {

    // Upper energy bound (Wh) of each level
    int levels[]= {1000, 2000, 5000, 10000, 15000, 20000, 30000, 45000, 50000, 80000, 100000, 150000, 200000, 300000, 400000};
    /**
     * MAX_LEVEL is 15, the number of bounds. Levels are numbered from 1, so level n's upper bound
     * is levels[n-1].
     */
    int MAX_LEVEL = levels.length;
    /**
     * Returns the 1-based level whose range holds energy. Below 1000 it gives 1; otherwise the
     * first i with levels[i-1] <= energy < levels[i] gives i+1. For 1500 the loop stops at i = 1
     * and returns 2. Energy in [300000, 400000) maps to 15 on the last loop step, and energy of
     * 400000 or more falls through to MAX_LEVEL, which is also 15.
     */
    int currentLevel( double energy) {
        if( energy < levels[0])
            return 1;
        for( int i = 1; i < levels.length; i++) {
            if( energy >= levels[i-1] &&
                    energy <  levels[i])
                return i+1;
        }
        return MAX_LEVEL;
    }
    /**
     * Upper bound in Wh of the current level, or 0 at MAX_LEVEL. For 1500 the level is 2, so the
     * result is levels[1] = 2000.
     */
    int currentLevelMax( double energy) {
        int level = currentLevel( energy);
        return (level == MAX_LEVEL) ? (0) : (levels[level-1]);
    }

    /**
     * Fraction of the way from the current level's lower bound to its upper bound. For 1500 the
     * level is 2, diff = 2000 - 1000 = 1000 and energyInLevel = 500, giving 0.5. For 500 the first
     * branch gives 500 / 1000 = 0.5.
     */
    double progressLevel( double energy) {
        if( energy < levels[0])
            return energy / levels[0];

        // Energy past the last bound counts as full. Exactly 400000 reaches the general case and
        // also gives (400000 - 300000) / 100000 = 1.
        if( energy > levels[MAX_LEVEL-1])
            return 1;

        // level is at least 2 here because energy is at least levels[0], so levels[level-2] stays
        // in range.
        int level = currentLevel( energy);
        double diff = levels[level-1] - levels[level-2];
        double energyInLevel = energy - levels[level-2];

        return energyInLevel / diff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.you));

        View v = inflater.inflate(R.layout.fragment_you, container, false);
        // Must run before showCachedValues, which reads the bound fields.
        ButterKnife.inject(this, v);

        showCachedValues();

        return v;
    }




    /**
     * Fills the views from cached preference strings, using "0" for a missing energy, time or
     * distance and an empty string for a missing rank. A stored value that is not a number makes
     * parseDouble or parseInt throw NumberFormatException. It changes no visibility, and at
     * MAX_LEVEL it leaves the progress views as they are.
     */
    void showCachedValues() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        double energy = Double.parseDouble(sharedPref.getString("SUMMARIZED_ENERGY", "0"));
        // The replace turns a comma decimal separator, as some default locales produce, into a
        // dot.
        mEnergy.setText(String.format("%.2f",  energy).replace(",", "."));
        int time = Integer.parseInt(sharedPref.getString("SUMMARIZED_TIME", "0"));
        // Splits a count of seconds. For 3725 this gives hours 1, then 125 left, minutes 2 and
        // seconds 5, shown as 01:02:05.
        int hours = time / 3600;
        time -= hours * 3600;
        int minutes = time / 60;
        time -= minutes * 60;
        int seconds = time;

        mTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        double distance = Double.parseDouble(sharedPref.getString("SUMMARIZED_DISTANCE", "0"));
        // Distance is divided by 1000 before display, so 12340 shows as 12.34.
        mDistance.setText(String.format("%2.2f", distance / 1000));

        int level = currentLevel( energy);
        int levelMax = currentLevelMax( energy);
        mLevel.setText(String.format(getResources().getString(R.string.level_format), level));
        mLevelEnergyCurrent.setText(""+energy +" Wh");
        mLevelEnergyMax.setText(String.format(getResources().getString(R.string.max_level_format), levelMax));

        if( level != MAX_LEVEL) {
            // The bar is the panel's width scaled by this fraction, so a 400 px panel at 0.5 gives
            // 200 px. The percentage truncates, so 0.999 shows 99%.
            double progressWidth = progressLevel( energy);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    (int)(levelPanel.getWidth() * progressWidth), levelPanel.getHeight());
            mProgress.setLayoutParams(param);
            mProgress.requestLayout();
            mProgressLevel.setText(""+level+"");
            mProgressPercent.setText((int) (progressWidth * 100) + "%");
        }

        mRankPlace.setText(sharedPref.getString("SUMMARIZED_RANK", ""));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both requests go out together and their callbacks run independently of each other. A
        // USER_ID missing from preferences is sent as -1.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        getSpiceManager().execute(new MyProfileRequest(Integer.parseInt(sharedPref.getString("USER_ID","-1"))),
                new RequestListener<User>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // On failure the cached values are shown again, if the screen is still there.
                        if (getActivity() != null)
                            showCachedValues();
                    }

                    @Override
                    public void onRequestSuccess(final User user) {
                        // A detached fragment or a null user ends the callback before any view or
                        // preference is touched.
                        if (getActivity() == null || user == null)
                            return;

                        // The profile is also kept in the static Utils.currentUser.
                        Utils.currentUser = user;

                        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();

                        // mEnergy gets the server string unformatted, while the number parsed from
                        // it drives the level. A non-numeric time, distance or energy throws
                        // NumberFormatException partway through these updates.
                        mEnergy.setText(user.getEnergy());
                        int time = Integer.parseInt(user.getTime());
                        int hours = time / 3600;
                        time -= hours * 3600;
                        int minutes = time / 60;
                        time -= minutes * 60;
                        int seconds = time;

                        mTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                        double distance = Double.parseDouble(user.getDistance());
                        mDistance.setText(String.format("%2.2f", distance / 1000));

                        double energy = Double.parseDouble(user.getEnergy());
                        int level = currentLevel( energy);
                        int levelMax = currentLevelMax( energy);
                        mLevel.setText(String.format(getResources().getString(R.string.level_format), level));
                        mLevelEnergyCurrent.setText(""+energy +" Wh");
                        mLevelEnergyMax.setText(String.format(getResources().getString(R.string.max_level_format), levelMax));

                        // Saved so that showCachedValues shows these values on the next open. commit
                        // writes synchronously.
                        editor.putString("SUMMARIZED_TIME", user.getTime());
                        editor.putString("SUMMARIZED_ENERGY", user.getEnergy());
                        editor.putString("SUMMARIZED_DISTANCE", user.getDistance());
                        editor.commit();

                        // At MAX_LEVEL the level panel and its texts are hidden and maxLevelPanel
                        // is shown. Otherwise the reverse happens and the bar is resized as in
                        // showCachedValues.
                        if( level == MAX_LEVEL) {
                            levelPanel.setVisibility(View.GONE);
                            mLevel.setVisibility(View.GONE);
                            mLevelEnergyCurrent.setVisibility(View.GONE);
                            mLevelEnergyMax.setVisibility(View.GONE);
                            maxLevelPanel.setVisibility(View.VISIBLE);
                        } else {
                            levelPanel.setVisibility(View.VISIBLE);
                            mLevel.setVisibility(View.VISIBLE);
                            mLevelEnergyCurrent.setVisibility(View.VISIBLE);
                            mLevelEnergyMax.setVisibility(View.VISIBLE);
                            maxLevelPanel.setVisibility(View.GONE);

                            double progressWidth = progressLevel(energy);

                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                    (int) (levelPanel.getWidth() * progressWidth), levelPanel.getHeight());
                            mProgress.setLayoutParams(param);
                            mProgress.requestLayout();
                            mProgressLevel.setText("" + level + "");
                            mProgressPercent.setText((int) (progressWidth * 100) + "%");
                        }
                    }
                });

        getSpiceManager().execute(new RankingCountry(Integer.valueOf(sharedPref.getString("USER_ID","-1"))),
                new RequestListener<RankingResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // Failure shows "-" and leaves the cached rank in preferences unchanged.
                        mRankPlace.setText("-");
                    }

                    @Override
                    public void onRequestSuccess(RankingResponse rankingResponse) {
                        // Only the first entry of the list is used. An empty list leaves the rank
                        // text as it was and writes nothing to preferences.
                        List<NewRankUser> rankResponse = rankingResponse.getMyRank();
                        if (rankResponse.size() != 0) {
                            NewRankUser rankUserNew = rankResponse.get(0);

                            mRankPlace.setText(rankUserNew.getRank());

                            // The rank text is set before this check, but it is saved only while
                            // the fragment is attached.
                            if (getActivity() != null) {
                                SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("SUMMARIZED_RANK", rankUserNew.getRank());
                                editor.commit();
                            }

                        }
                    }
                });

    }

    /**
     * These fields are bound by YouFragment$$ViewInjector.inject from the inflated layout and set
     * back to null by its reset. They are null until onCreateView binds them.
     */
    @InjectView(R.id.energy) STextView mEnergy;
    @InjectView(R.id.time) STextView mTime;
    @InjectView(R.id.distance) STextView mDistance;
    @InjectView(R.id.rankPlace) STextView mRankPlace;

    @InjectView(R.id.level) STextView mLevel;
    @InjectView(R.id.levelEnergyCurrent) STextView mLevelEnergyCurrent;
    @InjectView(R.id.levelEnergyMax) STextView mLevelEnergyMax;

    @InjectView(R.id.progress) View mProgress;
    @InjectView(R.id.progressLevel) STextView mProgressLevel;
    @InjectView(R.id.progressPercent) STextView mProgressPercent;

    @InjectView(R.id.levelPanel) RelativeLayout levelPanel;
    @InjectView(R.id.maxLevelPanel) STextView maxLevelPanel;

}
