/*
 * Builds and posts a Facebook feed entry describing a finished activity. onActivityCreated copies
 * the distance, energy, tempo and activity id strings from the fragment arguments. publish fetches
 * FbMessages templates through the spice manager, picks a description by gender and activity, and
 * fills its placeholders with the user's name from shared preferences and the formatted numbers.
 * It then hands the Feed to StartActivity. While resumed, the fragment is registered with
 * EventBus, and an ActivityShared event pops the back stack.
 */
package com.norranor.hdef.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.api.model.FbMessages;
import com.norranor.hdef.api.request.FacebookMessagesRequest;
import com.norranor.hdef.events.ActivityShared;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.sromku.simple.fb.entities.Feed;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ShareFragment extends BaseFragment {

    @InjectView(R.id.text)
    TextView text;

    /**
     * These raw strings stay null until onActivityCreated; if any of them is null, publish logs
     * and skips sharing.
     */
    private String sDistance = null;
    private String sEnergy = null;
    private String sTempo = null;
    private String sActivity_id = null;
    boolean fromHistory = false;

    /**
     * Under the key fb_m, a cached FbMessages younger than an hour is returned without a new
     * network request.
     */
    @OnClick(R.id.publish)
    protected void publish() {

        // messages are cached for one hour
        getSpiceManager().execute(new FacebookMessagesRequest(), "fb_m", DurationInMillis.ONE_HOUR, new RequestListener<FbMessages>() {


            // Failures are ignored: the user sees nothing and nothing is logged.
            @Override
            public void onRequestFailure(SpiceException spiceException){
            }

            @Override
            public void onRequestSuccess(FbMessages fbMessages) {
                // The callback can arrive after the fragment is detached; getActivity is then null
                // and nothing is done.
                if(getActivity()!=null){
                    if(fbMessages!=null){
                        String caption;
                        boolean male = true;
                        String name;
                        String link;
                        String picture;
                        String description = "";
                        String message = "";
                        String energyText;
                        String tempoText;
                        String distanceText;
                        String first_name = "";
                        String last_name = "";
                        String full_name = "";

                        // The pattern 0.00 with a comma separator turns 7.5 into "7,50".
                        DecimalFormat df = new DecimalFormat("0.00");
                        DecimalFormatSymbols custom = new DecimalFormatSymbols();
                        custom.setDecimalSeparator(',');
                        df.setDecimalFormatSymbols(custom);

                        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
                        // Gender defaults to man; any stored value other than man, compared
                        // case-insensitively, selects the woman texts.
                        String gender = myPref.getString("GENDER", "man");

                        if (StringUtils.equalsIgnoreCase(gender, "man")) {
                            male = true;
                        } else {
                            male = false;
                        }


                        first_name = StringUtils.trimToEmpty(myPref.getString("FIRST_NAME", ""));
                        last_name = StringUtils.trimToEmpty(myPref.getString("LAST_NAME", ""));

                        // With both names missing or blank, this is a single space.
                        full_name = first_name + " " + last_name;



                        caption = fbMessages.getCaption();
                        name = fbMessages.getName();
                        link = fbMessages.getLink();
                        picture = fbMessages.getPicture();
                        // The user's own text from the bound text view becomes the post message.
                        message += text.getText();

                        // Checking for null here also keeps the string switch below from throwing
                        // on a null id.
                        if(sDistance==null || sEnergy==null || sTempo==null || sActivity_id==null){
                            Crashlytics.log("TO SHARE PUSTE ");
                        }else {

                    // Only ids 1, 2 and 3 have texts; any other id leaves description empty, yet
                    // the feed is still built and posted.
                    switch (sActivity_id){
                            case "1":
                                if(male){
                                    description = fbMessages.getDescriptionMan1();
                                }
                                else{
                                    description = fbMessages.getDescriptionWoman1();
                                }
                                break;
                            case "2":
                                if(male){
                                    description = fbMessages.getDescriptionMan2();
                                }
                                else {
                                    description = fbMessages.getDescriptionWoman2();
                                }
                                break;
                            case "3":
                                if(male){
                                    description = fbMessages.getDescriptionMan3();
                                }
                                else{
                                    description = fbMessages.getDescriptionWoman3();
                                }
                                break;

                    }

                    description = StringUtils.replace(description, "<name>",full_name);

                    // Any unparsable or blank number abandons the share silently, with no message
                    // and no log.
                    try {
                     // Distance is divided by 1000: "2500" becomes 2.5 and then "2,50".
                     Double distance = (Double.valueOf(StringUtils.trimToEmpty(ShareFragment.this.sDistance))/1000);
                     Double energy = Double.valueOf(StringUtils.trimToEmpty(ShareFragment.this.sEnergy));
                     Double tempo = Double.valueOf(StringUtils.trimToEmpty(ShareFragment.this.sTempo));

                     distanceText = df.format(distance);
                     energyText = df.format(energy);
                     tempoText = df.format(tempo);

                    }catch (Exception e){
                        return;
                    }

                    // Units are appended here: Wh for energy and km/h for tempo, while distance
                    // gets none.
                    description = StringUtils.replace(description, "<energy>",energyText + " Wh");
                    description = StringUtils.replace(description, "<distance>",distanceText);
                    description = StringUtils.replace(description, "<speed>",tempoText + " km/h");

                    Feed feed = new Feed.Builder()
                            .setCaption(caption)
                            .setDescription(description)
                            .setMessage(message)
                            .setLink(link)
                            .setName(name)
                            .setPicture(picture)
                            .build();
                    // The cast assumes the host is StartActivity; any failure, including
                    // ClassCastException, is logged to Crashlytics instead of crashing.
                    try {
                        ((StartActivity) getActivity()).shareWithFacebook(feed);
                    }catch (Throwable t){
                        Crashlytics.logException(t);
                        t.printStackTrace();
                    }
                 }
                }else {
                        // Reached only when fbMessages is null.
                        Crashlytics.log("PUSTY OBIEKT WIADOMOSCI "+ToStringBuilder.reflectionToString(fbMessages));
            }
            }
            }
        });
    }

    public ShareFragment() {
        normalRegister = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // registerSticky delivers an ActivityShared event already posted as sticky at once, so
            // a share that finished while the fragment was paused still closes the screen.
            EventBus.getDefault().registerSticky(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pairs with onResume, so events are not delivered while paused, when getActivity
            // could be null.
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null; a fragment created without arguments throws
        // NullPointerException here.
        this.fromHistory = getArguments().getBoolean("FROM_HISTORY", false);
        this.sDistance = getArguments().getString("DISTANCE");
        this.sEnergy = getArguments().getString("ENERGY");
        this.sTempo = getArguments().getString("TEMPO");
        this.sActivity_id = getArguments().getString("ACTIVITY_ID");
    }

    public void onEventMainThread(ActivityShared activityShared) {
        // Called on the main thread; popBackStackImmediate removes the top back-stack entry
        // synchronously.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
