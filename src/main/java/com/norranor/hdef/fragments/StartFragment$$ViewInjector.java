/*
 * Connects StartFragment's view fields and click handlers to the views of an inflated layout, and
 * later releases them. inject first runs BaseFragment's injector on the same target, then asks the
 * Finder for each id inside source, throws IllegalStateException if the view is absent, casts it
 * to the field's type and stores it. Five of the lookups also get an OnClickListener that calls
 * the matching fragment method. reset undoes the assignments in the same base-first order, so
 * inject must run before the fragment reads any of these fields, and after reset they are all
 * null.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.STextView;

public class StartFragment$$ViewInjector {
    /**
     * The lookups run in sequence and stop at the first missing view, so a failure leaves earlier
     * fields assigned and later ones at their previous values; a view of the wrong class fails at
     * the cast with ClassCastException instead.
     */
    public static void inject(final ButterKnife.Finder finder, final StartFragment target, Object source) {
        // Binds the fields BaseFragment declares before this class's own, so a missing base view
        // fails before any of these ids is looked up.
        BaseFragment$$ViewInjector.inject(finder, target, source);

        // One local is reused for every lookup, so each listener is attached to the view just
        // found before the next findById overwrites the variable.
        View view;
        view = finder.findById(source, R.id.speed);
        // Every view here is required: a null result aborts with a message naming the id number
        // and the field, and for clickable views the handler method as well.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362000" +
                    "' for field 'speed' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.speed = (TextView) view;
        view = finder.findById(source, R.id.current_activity);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362006" +
                    "' for field 'currentActivity' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentActivity = (TextView) view;
        view = finder.findById(source, R.id.distance);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361998" +
                    "' for field 'distance' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.distance = (TextView) view;
        view = finder.findById(source, R.id.timer);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362001" +
                    "' for field 'timeText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.timeText = (TextView) view;
        view = finder.findById(source, R.id.current_activity_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362004" +
                    "' for field 'currentActivityImage' and method 'runningActivity' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentActivityImage = (ImageView) view;
        // The anonymous listener captures the final target, so a tap calls runningActivity on this
        // fragment instance; the clicked View argument is not used.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.runningActivity();
                    }
                });
        // The field activity3 holds the R.id.nw view, and its taps go to nwActivity.
        view = finder.findById(source, R.id.nw);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362005" +
                    "' for field 'activity3' and method 'nwActivity' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.activity3 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.nwActivity();
                    }
                });
        // activity2 holds the R.id.bike view, and its taps go to bikeActivity.
        view = finder.findById(source, R.id.bike);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362003" +
                    "' for field 'activity2' and method 'bikeActivity' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.activity2 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.bikeActivity();
                    }
                });
        // Taps on startButton go to startUserActivity, which toggles recording between start or
        // resume and pause.
        view = finder.findById(source, R.id.start);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361935" +
                    "' for field 'startButton' and method 'startUserActivity' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.startButton = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.startUserActivity();
                    }
                });
        // Taps on stopButton go to stopClick, which ends the workout and opens the summary.
        view = finder.findById(source, R.id.stop);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362010" +
                    "' for field 'stopButton' and method 'stopClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.stopButton = (ImageButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.stopClick();
                    }
                });
        view = finder.findById(source, R.id.current_activity_2);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362007" +
                    "' for field 'currentActivity2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentActivity2 = (TextView) view;
        view = finder.findById(source, R.id.current_activity_3);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362008" +
                    "' for field 'currentActivity3' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentActivity3 = (TextView) view;
        view = finder.findById(source, R.id.city_spinner);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361993" +
                    "' for field 'citySpinner' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.citySpinner = (Spinner) view;
        // This panel and the next two are the ones the fragment recolours together when recording
        // starts or stops.
        view = finder.findById(source, R.id.linearLayoutEnergy);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361994" +
                    "' for field 'layoutEnergy' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.layoutEnergy = (LinearLayout) view;
        view = finder.findById(source, R.id.linearLayoutSpeedTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361999" +
                    "' for field 'layoutSpeedTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.layoutSpeedTime = (LinearLayout) view;
        view = finder.findById(source, R.id.linearLayoutDistance);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361997" +
                    "' for field 'layoutDistance' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.layoutDistance = (LinearLayout) view;
        // The cast requires the layout to declare this view as STextView rather than a plain
        // TextView.
        view = finder.findById(source, R.id.bad_gps_signal);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131362011" +
                    "' for field 'badGpsSignal' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.badGpsSignal = (STextView) view;
        view = finder.findById(source, R.id.energy);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131361995" +
                    "' for field 'mEnergy' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEnergy = (TextView) view;
    }

    /**
     * Calls the base reset first, then sets every field that inject assigned back to null; the
     * click listeners stay attached to the views themselves.
     */
    public static void reset(StartFragment target) {
        BaseFragment$$ViewInjector.reset(target);

        target.speed = null;
        target.currentActivity = null;
        target.distance = null;
        target.timeText = null;
        target.currentActivityImage = null;
        target.activity3 = null;
        target.activity2 = null;
        target.startButton = null;
        target.stopButton = null;
        target.currentActivity2 = null;
        target.currentActivity3 = null;
        target.citySpinner = null;
        target.layoutEnergy = null;
        target.layoutSpeedTime = null;
        target.layoutDistance = null;
        target.badGpsSignal = null;
        target.mEnergy = null;
    }
}
