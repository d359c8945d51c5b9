/*
 * Records activities with RecordingTest's helpers on StartActivity and checks the summary that
 * stopping shows. It covers the shown figures, the map line, the upload and the level dialog, and
 * refusals for rides too short, too fast or with too many speed errors. launch sets the activity
 * field, and open and the first test call it before anything else. stopAfter posts a SpeedEvent on
 * the EventBus between start and stop, so the summary sees those figures.
 */
package com.norranor.hdef;

import android.app.AlertDialog;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.api.model.SpeedError;
import com.norranor.hdef.events.SpeedEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stopping a recording shows its summary, which refuses or uploads it. */
public class SummaryTest extends AppTest {

    private StartActivity activity;

    @Test
    public void rideIsShownDrawnUploadedAndPassesALevel() {
        String id = Host.signIn("record.summary@hdef.test", "haslo12", "Jan", "Nowak", 1);
        // An earlier activity of 12000 m and 999 Wh is posted so that the new ride crosses into
        // level 2.
        Host.call("POST", "/api/activities", "{\"user_id\":\"" + id + "\",\"activity_type_id\":\"1\","
                + "\"city_id\":\"1\",\"energy\":\"999.00\",\"distance\":\"12000.00\",\"time\":\"3600\"}");
        launch();
        RecordingTest.rideAndStop(activity);
        // The level dialog marks the end of the summary's work, so the checks wait for it.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog level = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gratulacje! Osiągnąłeś poziom 2!", shadowOf(level).getMessage().toString());
        assertEquals("ROWER", text(R.id.activity_name));
        assertEquals("0,03", text(R.id.activity_distance));
        assertEquals("1,16", text(R.id.activity_energy));
        // The map gets a line of 2 points, the same count as the uploaded path.
        assertTrue(ShadowLog.getLogsForTag("GoogleMap").stream().anyMatch(l -> l.msg.startsWith("addPolyline 2 points")));
        JsonNode ride = Host.call("GET", "/api/users/" + id + "/activities", null).get(0);
        // Type 3 is what the summary uploads for this ride.
        assertEquals("3", ride.get("activity_type_id").asText());
        assertEquals("1.16", ride.get("energy").asText());
        assertEquals(2, ride.get("path").size());
    }

    @Test
    public void tooShortOrTooFastIsRefused() {
        String id = open();
        click("START_FRAGMENT", R.id.start);
        // A single fix and a stop give too short a distance.
        fix(0);
        click("START_FRAGMENT", R.id.stop);
        assertTrue(Host.toastTexts().contains("Zbyt krótki dystans, aktywność nie zostanie zapisana"));
        // Back leaves the summary before the second attempt.
        activity.onBackPressed();

        click("START_FRAGMENT", R.id.start);
        fix(0);
        fix(5); // 55 m in a second: over 20 km/h on foot
        TextView timer = (TextView) RecordingTest.view(activity, "START_FRAGMENT", R.id.timer);
        // The stop waits until the timer shows elapsed time.
        Host.waitFor(() -> !timer.getText().toString().equals("00:00:00"));
        click("START_FRAGMENT", R.id.stop);
        assertTrue(Host.toastTexts().contains("Zbyt duża prędkość, aktywność nie zostanie zapisana"));
        // Neither refused attempt was uploaded.
        assertEquals(0, Host.call("GET", "/api/users/" + id + "/activities", null).size());
    }

    @Test
    public void speedErrorsOverTheHourlyAllowanceRefuseTheRun() {
        String id = open();
        SpeedError errors = new SpeedError();
        errors.wrongRunningSpeed = 15;
        // 15 running errors are weighed against the run's allowance; the 50 bike errors are
        // ignored.
        errors.wrongBikeSpeed = 50; // a run counts only its own errors
        stopAfter(3600, errors); // a full hour allows 20
        // With a full hour, 15 errors are under the allowance of 20, so the run is uploaded and no
        // too-fast toast appears.
        Host.waitFor(() -> Host.call("GET", "/api/users/" + id + "/activities", null).size() == 1);
        assertFalse(Host.toastTexts().contains("Zbyt duża prędkość, aktywność nie zostanie zapisana"));
        activity.onBackPressed();

        // 3599 seconds is one second short of an hour, so the allowance drops to 10 and the same
        // 15 errors refuse the run.
        stopAfter(3599, errors); // under an hour allows 10
        assertTrue(Host.toastTexts().contains("Zbyt duża prędkość, aktywność nie zostanie zapisana"));
        assertEquals(1, Host.call("GET", "/api/users/" + id + "/activities", null).size());
    }

    /** Records a run whose last figures from the service are 5 km in the given time; stops it. */
    private void stopAfter(long seconds, SpeedError errors) {
        click("START_FRAGMENT", R.id.start);
        fix(0);
        EventBus.getDefault().post(new SpeedEvent(0f, 1f, seconds, 5000f, errors));
        click("START_FRAGMENT", R.id.stop);
    }

    private String open() {
        // nanoTime makes each call's address unique, so each test gets a fresh account with no
        // activities.
        String id = Host.signIn("record.summary-" + System.nanoTime() + "@hdef.test", "haslo12", "Jan", "Nowak", 1);
        launch();
        return id;
    }

    private void launch() {
        activity = (StartActivity) Host.launch();
        Host.waitFor(() -> Utils.currentUser != null);
    }

    private void click(String fragment, int id) {
        RecordingTest.view(activity, fragment, id).performClick();
        // Idling after each tap lets the work it posted finish before the next step.
        Host.idle();
    }

    /**
     * Reads a text view from the summary fragment.
     */
    private String text(int id) {
        return ((TextView) RecordingTest.view(activity, "SUMMARY_FRAGMENT", id)).getText().toString();
    }

    private static void fix(int steps) {
        RecordingTest.fix(steps, 0f);
    }
}
