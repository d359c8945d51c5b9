/*
 * Starts the app with a login already stored by Host.signIn and checks what StartActivity does
 * with it. It checks the re-login that refreshes the stored profile, the clearing of a refused
 * login, and the reminder dialog chosen from the days since LAST_NOTIFICATION_DATE and two setting
 * flags. It also checks that the bus and the connectivity receiver are released on destroy.
 * reminder writes the date and flags, then restart cycles one shared StartActivity controller and
 * reads back the last dialog.
 */
package com.norranor.hdef;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activities.TutorialActivity;
import com.norranor.hdef.api.Persistency;

import de.greenrobot.event.EventBus;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stored login opens the start screen, logs in again, and reminds after days away. */
public class ReturningUserTest extends AppTest {

    /**
     * Reads the "MyPref" preferences, where these tests find the stored profile, the reminder date
     * and the switches.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void storedLoginOpensStartAndLogsInAgain() {
        String id = Host.signIn("record.returning@hdef.test", "haslo12", "Jan", "Kowalski", 2);
        // The first name changes on the server after sign-in, so finding it in the preferences
        // proves that the start-up login refreshed them.
        Host.call("PUT", "/api/users/" + id, "{\"user\":{\"firstname\":\"Janusz\"}}"); // changed elsewhere
        Activity activity = Host.launch();
        assertTrue(activity instanceof StartActivity);
        Host.waitFor(() -> Utils.currentUser != null);
        assertEquals("Janusz", prefs().getString("FIRST_NAME", ""));
        // The city id 2 given to signIn is kept.
        assertEquals(2, prefs().getInt("CITY_ID", 0));
    }

    @Test
    public void refusedLoginIsClearedAndTheAppRestarts() {
        String id = Host.signIn("record.refused@hdef.test", "haslo12", "Jan", "Kowalski", 2);
        // The server's password no longer matches the stored one, so the login on start is
        // refused.
        Host.call("PUT", "/api/users/" + id, "{\"user\":{\"password\":\"inne123\"}}");
        Activity start = Host.launch();
        Host.waitFor(start::isFinishing);
        assertEquals("Nieprawidłowe hasło", Host.toastTexts().get(0));
        assertEquals(Persistency.NOT_LOGGED, Persistency.get(start).lastLoginType());
        // follow shows that the app restarts into the tutorial.
        assertTrue(Host.follow(start) instanceof TutorialActivity);
    }

    @Test
    public void reminderFollowsDaysAwayAndTheSettings() {
        Host.signIn("record.reminder@hdef.test", "haslo12", "Jan", "Kowalski", 2);
        // setup runs create, start and resume; every reminder call below reuses this controller.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The thresholds are 7 days for notification_1, 14 for notification_3, 21 for
        // notification_2 and 28 for notification_4; 6 days shows nothing.
        assertNull(reminder(start, 6, true, true));
        assertEquals(text(R.string.notification_1), reminder(start, 7, true, true));
        assertEquals(text(R.string.notification_3), reminder(start, 14, true, true));
        assertEquals(text(R.string.notification_2), reminder(start, 21, true, true));
        assertEquals(text(R.string.notification_4), reminder(start, 28, true, true));
        // a category switched off falls through to the next smaller threshold
        assertEquals(text(R.string.notification_3), reminder(start, 25, false, true));
        assertEquals(text(R.string.notification_2), reminder(start, 30, true, false));
        // 13 days without welcome leaves only the 7-day welcome reminder eligible, so nothing is
        // shown.
        assertNull(reminder(start, 13, false, true));
        assertNull(reminder(start, 40, false, false));
        // the date is rewritten at each start, so the next start counts from today
        assertNull(restart(start));
    }

    /** Destroyed without finishing, as on rotation, the start screen lets go of the bus and the network. */
    @Test
    public void aStartScreenDestroyedWithoutFinishingLetsGoOfTheBusAndTheNetwork() {
        Host.signIn("record.rotated@hdef.test", "haslo12", "Jan", "Kowalski", 2);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The activity is destroyed without finish, as a configuration change does.
        start.pause().stop().destroy();
        assertFalse(start.get().isFinishing());
        assertFalse(EventBus.getDefault().isRegistered(start.get()));
        // No receiver for the connectivity action may remain registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    /** Restarts the start screen after the given days away; answers the reminder shown, or null. */
    private String reminder(ActivityController<StartActivity> start, int days, boolean welcome, boolean motivate) {
        // The date is written as day.month.year, counted back from now, and commit writes it
        // synchronously before the restart reads it.
        prefs().edit().putString("LAST_NOTIFICATION_DATE", DateTime.now().minusDays(days).toString("dd.MM.yyyy"))
                .putBoolean("NOTIFICATIONS_WELCOME", welcome).putBoolean("NOTIFICATIONS_MOTIVATE", motivate).commit();
        return restart(start);
    }

    private String restart(ActivityController<StartActivity> start) {
        // reset clears the last dialog, so a null result means this restart showed none.
        ShadowAlertDialog.reset();
        // pause, stop, restart and resume take the screen back to the foreground, which is where
        // these tests expect the reminder check.
        start.pause().stop().restart().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
