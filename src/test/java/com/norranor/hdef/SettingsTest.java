/*
 * Opens the settings fragment of StartActivity from the drawer for a newly signed-in user and
 * drives it. It covers the profile save and its name rules, the notification and Facebook
 * switches, the info links, logout, and linking Strava and Runkeeper through their OAuth screens.
 * settings fills the activity, prefs and userId fields that user, linked and the tests read, so
 * each test calls it first. authorize does the browser's part of the OAuth round trip with a real
 * HTTP request, and results are checked on the server through Host.call.
 */
package com.norranor.hdef;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.norranor.hdef.activities.RunkeeperActivity;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activities.StravaActivity;
import com.norranor.hdef.activities.TutorialActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
public class SettingsTest extends AppTest {

    /**
     * Set by settings; the tests reuse it for fragment transactions, started intents and finishing
     * checks.
     */
    private StartActivity activity;
    private SharedPreferences prefs;
    /**
     * The server id returned by signIn; user and linked build their requests from it.
     */
    private String userId;

    /** Signs in, opens the settings from the drawer and waits for the server's profile. */
    private View settings(String email) {
        userId = Host.signIn(email, "secret1", "Anna", "Nowak", 1);
        activity = (StartActivity) Host.launch();
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        DrawerTest.tap(activity, R.id.settings);
        // The fragment is found by its tag, and its view is what every test taps.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        // The link status answers late on a loaded machine and would then redraw a box that a test has just set.
        Host.waitFor(() -> loaded(fragment));
        // This runs after the profile has arrived, so the checks start from a settled screen.
        Host.answered(activity);
        return fragment.getView();
    }

    /** Whether the settings hold the server's profile; saving waits for it. */
    private static boolean loaded(Fragment settings) {
        try {
            // getDeclaredField looks only at the fragment's own class, and setAccessible is needed
            // because currentUser is private.
            Field field = settings.getClass().getDeclaredField("currentUser");
            field.setAccessible(true);
            return field.get(settings) != null;
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field breaks every test here, so it is rethrown unchecked
            // instead of being reported as not loaded.
            throw new IllegalStateException(e);
        }
    }

    private JsonNode user() {
        return Host.call("GET", "/api/users/" + userId, null);
    }

    private String linked(String service) {
        // The status answer has one field per service, read as text: "1" when linked and "0" when
        // not, as the tests assert.
        return Host.call("POST", "/api/users/status", "{\"user_id\":\"" + userId + "\"}").get(service).asText();
    }

    /** Does what the browser would: loads the authorize address and hands its redirect to the activity. */
    private static void authorize(Activity oauth) throws IOException {
        WebView web = oauth.findViewById(R.id.webView);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302's Location header can be read and handed to the
        // web client as the browser would.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // true means the activity took over the callback address instead of letting the page load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location")));
    }

    @Test
    public void settingsSaveTheProfileKeepTheSwitchesOpenTheLinksAndLogOut() {
        View view = settings("settings-job@x.pl");
        ((EditText) view.findViewById(R.id.userFirstName)).setText("Ann-Marie");
        ((EditText) view.findViewById(R.id.userLastName)).setText("Kowalska");
        ((Spinner) view.findViewById(R.id.userGender)).setSelection(0);
        view.findViewById(R.id.save).performClick();
        Host.waitFor(() -> Host.toastTexts().contains("Dane zostały zapisane"));
        // One string joins the stored first name with the server's last name and gender; spinner
        // position 0 is expected to be sent as "woman".
        assertEquals("Ann-Marie Kowalska woman", prefs.getString("FIRST_NAME", "") + " "
                + user().get("lastname").asText() + " " + user().get("gender").asText());

        view.findViewById(R.id.notification_motivate_checkbox).performClick();
        // The default true means a false here was actually written by the click.
        assertFalse(prefs.getBoolean("NOTIFICATIONS_MOTIVATE", true));

        CheckBox facebook = view.findViewById(R.id.facebook_checkbox);
        // The property gives the Facebook login an account id; the finally block clears it so
        // later tests run with no account.
        System.setProperty("hdef.fb.id", "fb-settings-job");
        try {
            facebook.performClick();
            assertTrue(facebook.isChecked());
            assertEquals("fb-settings-job", prefs.getString("FBUID", ""));
            facebook.performClick();
            assertFalse(facebook.isChecked());
            // Unlinking removes the FBUID key, not just its value.
            assertFalse(prefs.contains("FBUID"));
        } finally {
            System.clearProperty("hdef.fb.id");
        }

        view.findViewById(R.id.button_about).performClick();
        assertEquals("O aplikacji HDEF", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        view.findViewById(R.id.button_eula).performClick();
        // getNextStartedActivity removes each intent it returns, so the three link checks read the
        // started activities in click order.
        assertEquals("https://hdef.example/eula", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.button_terms).performClick();
        assertEquals("https://hdef.example/zasady", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.googlePlayButton).performClick();
        assertEquals("market://details?id=com.norranor.hdef", shadowOf(activity).getNextStartedActivity().getDataString());

        view.findViewById(R.id.logout).performClick();
        assertTrue(Host.follow(activity) instanceof TutorialActivity);
        assertTrue(activity.isFinishing());
        // Logout opens the tutorial, finishes this screen and drops USER_ID.
        assertFalse(prefs.contains("USER_ID"));
    }

    @Test
    public void stravaAndRunkeeperConnectThroughOAuthAndDisconnect() throws IOException {
        View view = settings("settings-connect@x.pl");
        // The three arrays are parallel, and index i picks one service's box, screen and name.
        int[] boxes = {R.id.strava_checkbox, R.id.runkeeper_checkbox};
        Class<?>[] screens = {StravaActivity.class, RunkeeperActivity.class};
        String[] services = {"strava", "runkeeper"};
        for (int i = 0; i < 2; i++) {
            // The preference key is built from the service name, e.g. "strava" gives
            // "STRAVA_TOKEN".
            String token = services[i].toUpperCase() + "_TOKEN";
            CheckBox box = view.findViewById(boxes[i]);
            box.performClick();
            Activity oauth = Host.next();
            assertEquals(screens[i], oauth.getClass());
            authorize(oauth);
            Host.waitFor(oauth::isFinishing);
            // Once the OAuth screen finishes, a token is stored and the server reports the link.
            assertFalse(prefs.getString(token, "").isEmpty());
            assertEquals("1", linked(services[i]));

            box.performClick();
            // The second click disconnects; the test waits until the token key is gone before
            // checking the box and the server.
            Host.waitFor(() -> !prefs.contains(token));
            assertFalse(box.isChecked());
            assertEquals("0", linked(services[i]));
        }
    }

    /** The backend refuses both when it does not know the stored user id. */
    @Test
    public void aRefusedConnectOrDisconnectKeepsTheStoredLink() throws IOException {
        View view = settings("settings-refused@x.pl");
        CheckBox runkeeper = view.findViewById(R.id.runkeeper_checkbox);
        runkeeper.performClick();
        Activity connect = Host.next();
        authorize(connect);
        Host.waitFor(connect::isFinishing);
        String token = prefs.getString("RUNKEEPER_TOKEN", "");

        // The backend does not know this id, so both the disconnect and the connect below are
        // refused.
        prefs.edit().putString("USER_ID", "999999").commit();
        runkeeper.performClick();
        // The box reads unchecked right after the click; the wait below expects it to be checked
        // again once the refusal arrives.
        assertFalse(runkeeper.isChecked());
        view.findViewById(R.id.strava_checkbox).performClick();
        Activity strava = Host.next();
        WebView web = strava.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The first page is not the callback, so the client lets it load and returns false.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page)); // not the callback
        authorize(strava);
        Host.waitFor(() -> strava.isFinishing() && runkeeper.isChecked());
        assertNull(prefs.getString("STRAVA_TOKEN", null));
        // The refused connect stores no Strava token, and the refused disconnect keeps the earlier
        // Runkeeper token.
        assertEquals(token, prefs.getString("RUNKEEPER_TOKEN", ""));
        assertTrue(Host.toastTexts().contains("Nie ma takiego użytkownika"));
    }

    /** A sign-in that brings back no code (the user refused) closes the screen and says so. */
    @Test
    public void aSignInWithoutACodeClosesTheScreenWithAMessage() {
        settings("settings-denied@x.pl").findViewById(R.id.strava_checkbox).performClick();
        Activity strava = Host.next();
        WebView web = strava.findViewById(R.id.webView);
        // The callback address carries an error parameter and no code.
        String refused = strava.getString(R.string.strava_callbackURL) + "?error=access_denied";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, refused));
        Host.waitFor(strava::isFinishing);
        // The list's toString compares the whole toast list, so exactly this one toast was shown.
        assertEquals("[Błąd połączenia z serwerem]", Host.toastTexts().toString());
        assertNull(prefs.getString("STRAVA_TOKEN", null));
    }

    /** The first failing rule marks its field, in order; nothing is sent. */
    @Test
    public void profileRulesMarkTheFirstFailingName() {
        View view = settings("settings-rules@x.pl");
        EditText first = view.findViewById(R.id.userFirstName);
        EditText last = view.findViewById(R.id.userLastName);
        // Each row holds the first name, the last name, and the expected errors on each field,
        // with null for no error.
        String[][] cases = {
                {"A", "Nowak", "Wymagane są co najmniej 2 znaki", null},
                {"Ann Marie", "N", "Imię zawiera niedozwolone znaki", null},
                {"Anna", "N", null, "Wymagane są co najmniej 2 znaki"},
                {"Anna", "Nowak!", null, "Nazwisko zawiera niedozwolone znaki"},
        };
        for (String[] c : cases) {
            // Errors are cleared so that each case sees only the marks from its own save.
            first.setError(null);
            last.setError(null);
            first.setText(c[0]);
            last.setText(c[1]);
            view.findViewById(R.id.save).performClick();
            // The message names the case, e.g. "A/Nowak", so a failure shows which row broke.
            assertEquals(c[0] + "/" + c[1], c[2], first.getError() == null ? null : first.getError().toString());
            assertEquals(c[0] + "/" + c[1], c[3], last.getError() == null ? null : last.getError().toString());
        }
        // Every case fails a rule, so the server still holds the names given at sign-in, and no
        // save toast was shown.
        assertEquals("Anna Nowak", user().get("firstname").asText() + " " + user().get("lastname").asText());
        assertTrue(Host.toastTexts().isEmpty());
    }
}
