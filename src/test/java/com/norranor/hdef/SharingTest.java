/*
 * Signs in, starts StartActivity and publishes to Facebook from the ride summary and from
 * ShareFragment. What was published is read from the "SimpleFacebook" log lines that Robolectric's
 * ShadowLog keeps. The Facebook id property is set before and cleared after each test. share puts
 * ShareFragment over a named fragment, posts counts the publish lines, and published strips the
 * prefix from the last line.
 */
package com.norranor.hdef;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.fragments.ShareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing on Facebook (its stand-in) from the summary and from the share screen. */
public class SharingTest extends AppTest {

    /**
     * Set by open and used by view and share.
     */
    private StartActivity activity;

    @Before
    public void facebookAccount() {
        // Publishing needs a Facebook account id, which this property supplies for each test.
        System.setProperty("hdef.fb.id", "fb-sharing");
    }

    @After
    public void noFacebookAccount() {
        // Cleared so later tests start with no Facebook account.
        System.clearProperty("hdef.fb.id");
    }

    @Test
    public void rideIsPublishedFromTheSummaryAndTheShareScreen() {
        String id = open("record.sharing@hdef.test", null);
        RecordingTest.rideAndStop(activity);
        // Waits until the recorded ride has been uploaded.
        Host.waitFor(() -> Host.call("GET", "/api/users/" + id + "/activities", null).size() == 1);

        view("SUMMARY_FRAGMENT", R.id.share_fb).performClick();
        // The toast and the caption are checked straight after the click, with no wait.
        assertEquals("Wynik został opublikowany", Host.toastTexts().get(0));
        assertTrue(published().contains("caption=Jan Nowak pokonał 0,03 km i wytworzył 1,16 Wh energii z HDEF!"));

        // the share screen, opened over the summary as the back handler expects, with its figures
        JsonNode ride = Host.call("GET", "/api/users/" + id + "/activities", null).get(0);
        // The tempo comes from the server, so the expected text holds whatever speed was measured;
        // the app shows it with a decimal comma.
        String tempo = ride.get("tempo").asText();
        // Type "3" with no gender set is expected to pick the male cycling template.
        share("SUMMARY_FRAGMENT", ride.get("distance").asText(), ride.get("energy").asText(), tempo, "3");
        ((TextView) view("SHARE_FRAGMENT", R.id.text)).setText("Pierwsza jazda");
        view("SHARE_FRAGMENT", R.id.publish).performClick();
        // The share screen's publish is the second publish line.
        Host.waitFor(() -> posts() == 2);
        assertEquals("message=Pierwsza jazda, name=Wytwarzam energię w ruchu, caption=Mam energię!, description=Jan"
                + " Nowak przejechał rowerem 0,03 km ze średnią prędkością " + tempo.replace('.', ',') + " km/h i wytworzył 1,16 Wh"
                + " energii.",
                published().replaceAll(", picture=.*", ""));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The top back-stack entry is the summary again, so the share screen was popped after
        // publishing.
        assertEquals("SUMMARY_FRAGMENT", fragments.getBackStackEntryAt(fragments.getBackStackEntryCount() - 1).getName());
    }

    @Test
    public void shareScreenPicksTheTemplateByGenderAndType() {
        open("record.sharing-woman@hdef.test", "woman");
        // A distance of "4500.00" is expected as "4,50" km, and type 2 with gender woman picks the
        // female template.
        share("START_FRAGMENT", "4500.00", "285.80", "5.40", "2");
        view("SHARE_FRAGMENT", R.id.publish).performClick();
        Host.waitFor(() -> posts() == 1);
        assertTrue(published().contains(", description=Ewa Lis przeszła z kijkami 4,50 km ze średnią prędkością"
                + " 5,40 km/h i wytworzyła 285,80 Wh energii."));

        // Type 7 has no template, so the description is published empty.
        share("START_FRAGMENT", "4500.00", "285.80", "5.40", "7"); // no template for this type
        view("SHARE_FRAGMENT", R.id.publish).performClick();
        Host.waitFor(() -> posts() == 2);
        assertTrue(published().contains(", description=,"));

        share("START_FRAGMENT", "4500.00", "285.80", null, "2"); // a figure missing: nothing is shared
        view("SHARE_FRAGMENT", R.id.publish).performClick();
        // A missing tempo should send nothing, so the test waits one second of wall time and
        // expects the count still at 2.
        long end = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(2, posts());
    }

    private String open(String email, String gender) {
        // Without a gender one name pair is used, otherwise another, and the gender is then set on
        // the server.
        String id = Host.signIn(email, "haslo12", gender == null ? "Jan" : "Ewa", gender == null ? "Nowak" : "Lis", 1);
        if (gender != null) {
            Host.call("PUT", "/api/users/" + id, "{\"user\":{\"gender\":\"" + gender + "\"}}");
        }
        activity = (StartActivity) Host.launch();
        Host.waitFor(() -> Utils.currentUser != null);
        return id;
    }

    private android.view.View view(String fragment, int id) {
        // Idling first lets pending fragment transactions finish before the view is looked up.
        Host.idle();
        return RecordingTest.view(activity, fragment, id);
    }

    /** Opens the share screen over the given one, named as StartActivity's back handler expects. */
    private void share(String over, String distance, String energy, String tempo, String type) {
        Bundle arguments = new Bundle();
        arguments.putString("DISTANCE", distance);
        arguments.putString("ENERGY", energy);
        arguments.putString("TEMPO", tempo);
        arguments.putString("ACTIVITY_ID", type);
        ShareFragment share = new ShareFragment();
        share.setArguments(arguments);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The fragment below is hidden, not removed, and the entry is named SHARE_FRAGMENT; commit
        // is asynchronous, so idle follows.
        fragments.beginTransaction().hide(fragments.findFragmentByTag(over)).add(R.id.container, share, "SHARE_FRAGMENT")
                .addToBackStack("SHARE_FRAGMENT").commit();
        Host.idle();
    }

    private static long posts() {
        // Counts only lines starting with "publish", so other lines of the tag are ignored.
        return ShadowLog.getLogsForTag("SimpleFacebook").stream().filter(l -> l.msg.startsWith("publish")).count();
    }

    /** The last post the Facebook stand-in published. */
    private static String published() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SimpleFacebook");
        // Takes the last line of the tag and strips the "publish ...: " prefix, leaving its
        // key=value list.
        return logs.get(logs.size() - 1).msg.replaceFirst("publish [^:]*: ", "");
    }
}
