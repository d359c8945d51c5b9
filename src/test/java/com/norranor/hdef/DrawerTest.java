/*
 * Drives StartActivity's navigation drawer through its real views. Each test registers its own
 * account at the backend and launches the app, which goes straight to StartActivity because a
 * login is already stored. The checks cover which fragment each entry shows and highlights, the
 * two-press exit on back, the question asked while a recording runs, and when a lost connection is
 * reported. The menu-opening and tap helpers are shared with other tests.
 */
package com.norranor.hdef;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activity.LocationService;
import com.norranor.hdef.activity.NetworkConnectivityListener;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's entries, the back key, and the no-connection message. */
public class DrawerTest extends AppTest {

    /**
     * Parallel to TAGS: the entry at index i must show the fragment tagged TAGS[i].
     */
    private static final int[] ENTRIES = {R.id.history, R.id.ranking, R.id.settings, R.id.profile, R.id.start};
    private static final String[] TAGS = {"ACTIVITY_HISTORY_FRAGMENT", "RANKING_FRAGMENT", "SETTINGS_FRAGMENT",
            "PROFILE_FRAGMENT", "START_FRAGMENT"};

    /** Opens the drawer with the toolbar's menu button. Also used by SettingsTest. */
    static void openDrawer(StartActivity activity) {
        // Clicks every image button in the toolbar, which opens the drawer through its navigation
        // button.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the drawer and taps one of its entries. Also used by SettingsTest. */
    static void tap(StartActivity activity, int entry) {
        openDrawer(activity);
        // The entry is looked up inside the drawer, because an id such as R.id.start also occurs
        // in the start fragment's own layout.
        activity.findViewById(R.id.menu_frame).findViewById(entry).performClick();
        // Runs the fragment transaction the tap posted, so the new screen is in place before the
        // assertions.
        Host.idle();
    }

    private static StartActivity start(String email) {
        // The backend keeps its accounts across tests, so each caller passes a distinct email.
        Host.signIn(email, "secret1", "Anna", "Nowak", 1);
        return (StartActivity) Host.launch();
    }

    @Test
    public void eachEntryShowsItsScreenHighlightedAndBackNeedsASecondPress() {
        StartActivity activity = start("drawer-job@x.pl");
        View menu = activity.findViewById(R.id.menu_frame);
        openDrawer(activity);
        assertTrue(menu.isShown());
        // Back with the drawer open only closes it; no exit message appears.
        activity.onBackPressed();
        assertFalse(menu.isShown());
        assertNull(ShadowToast.getTextOfLatestToast());

        FragmentManager fm = activity.getSupportFragmentManager();
        int green = activity.getResources().getColor(R.color.light_green);
        for (int i = 0; i < ENTRIES.length; i++) {
            tap(activity, ENTRIES[i]);
            assertTrue(TAGS[i], fm.findFragmentByTag(TAGS[i]).isVisible());
            assertFalse(menu.isShown());
            for (int j = 0; j < ENTRIES.length; j++) {
                int color = ((TextView) menu.findViewById(ENTRIES[j])).getCurrentTextColor();
                // Only the tapped entry has the green text; every other entry must not.
                assertEquals(TAGS[i] + " " + TAGS[j], i == j, color == green);
            }
            activity.onBackPressed();
            // The first back press on a drawer screen only warns and does not finish.
            assertEquals(TAGS[i], "Naciśnij ponownie, aby wyjść", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            ShadowToast.reset();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // the first press is forgotten
        }
        // Two presses within the window finish the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithARecordingRunningAsksFirst() {
        StartActivity activity = start("drawer-recording@x.pl");
        // Starts a recording with the start fragment's own start button, not the drawer entry with
        // the same id.
        activity.getSupportFragmentManager().findFragmentByTag("START_FRAGMENT").getView()
                .findViewById(R.id.start).performClick();
        assertNotEquals(LocationService.STATE_IDLE, activity.getLocationServiceState());
        tap(activity, R.id.history);
        // The second press, which would otherwise exit, shows a question instead because a
        // recording is running.
        activity.onBackPressed();
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Twoja aktywność jest nadal rejestrowana", shadowOf(ask).getMessage().toString());
        // The positive answer keeps both the activity and the recording.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(activity.isFinishing());
        assertNotEquals(LocationService.STATE_IDLE, activity.getLocationServiceState());

        activity.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog is built for each ask, not the earlier one shown again.
        assertNotSame(ask, again);
        // The negative answer ends the recording and leaves the app.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
        assertEquals(LocationService.STATE_IDLE, activity.getLocationServiceState());
    }

    @Test
    public void noConnectionShowsItsMessage() {
        StartActivity activity = start("drawer-offline@x.pl");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the receiver that the broadcast triggers sees the connection as
        // lost.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivity(activity, false);
        assertFalse(NetworkConnectivityListener.networkConnection);
        assertEquals("[Błąd połączenia z serwerem]", Host.toastTexts().toString());
        // only the first loss since the screen was resumed says so
        connectivity(activity, true);
        assertTrue(NetworkConnectivityListener.networkConnection);
        connectivity(activity, false);
        // The second loss shows no new message, so the count stays at one.
        assertEquals(1, Host.toastTexts().size());
        // the drawer says so too, at most once in 3.5 s
        tap(activity, R.id.history);
        // A drawer tap while offline adds one message; a second tap right after adds none.
        assertEquals(2, Host.toastTexts().size());
        tap(activity, R.id.ranking);
        assertEquals(2, Host.toastTexts().size());
    }

    /**
     * The extra carries the opposite of connected, as the system broadcast does; idling lets the
     * receiver run before the caller checks.
     */
    private static void connectivity(StartActivity activity, boolean connected) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        Host.idle();
    }
}
