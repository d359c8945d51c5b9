/*
 * Checks the activity history reached from the drawer and its list rows. Activities are posted
 * straight to the backend, the history screen loads them, and the test reads the visible texts top
 * to bottom, then opens one entry's summary and returns with back. The adapter test builds rows
 * directly to pin down date handling and number formatting.
 */
package com.norranor.hdef;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norranor.hdef.adapters.ActivityHistoryAdapter;
import com.norranor.hdef.api.model.UserActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's history and the summary of a tapped entry. */
public class HistoryTest extends AppTest {

    /**
     * The rows' date format, used for activities created today or with no readable date.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /** Adds an activity of the user at the backend (as recorded earlier). Also used by RankingTest and YouTest. */
    static void add(String user, int type, int city, String energy, String distance, String time) {
        // Every field is sent as a JSON string, with a fixed tempo of 8.5 and a two-point path.
        Host.call("POST", "/api/activities", "{\"user_id\":\"" + user + "\",\"activity_type_id\":\"" + type
                + "\",\"city_id\":\"" + city + "\",\"energy\":\"" + energy + "\",\"distance\":\"" + distance
                + "\",\"time\":\"" + time + "\",\"tempo\":\"8.5\",\"path\":[{\"latitude\":\"52.1\","
                + "\"longitude\":\"21.0\"},{\"latitude\":\"52.2\",\"longitude\":\"21.1\"}]}");
    }

    @Test
    public void historyListsTheUsersActivitiesAndOpensTheTappedOnesSummary() {
        String id = Host.signIn("history.job@hdef.test", "secret1", "Anna", "Nowak", 1);
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; 2500 m is shown as 2,50 km and energy 120.5
        // as 120,50.
        add(id, 1, 1, "120.5", "2500", "3725");
        // 90000 s is 25 h, so hours are not wrapped at 24 and show as 25:00:00; 12000 m is 12,00
        // km.
        add(id, 3, 2, "800", "12000", "90000");
        FragmentActivity start = (FragmentActivity) Host.launch();
        start.findViewById(R.id.history).performClick();
        ListView list = start.findViewById(R.id.activity_list);
        Host.waitFor(() -> list.getAdapter() != null);
        // newest first: date, energy, time (hours past 24), distance in km
        assertEquals(Arrays.asList("Treningi", TODAY, "800,00", "25:00:00", "12,00", TODAY, "120,50", "01:02:05",
                "2,50"), Host.texts(start));

        // Row 1 is the older activity, type 1, because the list is newest first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        List<String> summary = Host.texts(start);
        assertEquals("Trening " + TODAY, summary.get(0));
        // Type 1 is shown as "BIEGANIE", and the posted tempo 8.5 appears as 8,50.
        assertTrue(summary.toString(), summary.containsAll(Arrays.asList("BIEGANIE", "120,50", "2,50", "01:02:05", "8,50")));
        // from history nothing is uploaded again
        assertEquals(2, Host.call("GET", "/api/users/" + id + "/activities", null).size());

        start.onBackPressed();
        // Back leaves the summary and shows the history list again.
        assertTrue(start.getSupportFragmentManager().findFragmentByTag("ACTIVITY_HISTORY_FRAGMENT").isVisible());
    }

    @Test
    public void rowsShowTheDayOfCreationOrTodayAndStopAtABadNumber() throws IOException {
        // Three rows: a readable date, an unreadable date, and a blank energy.
        UserActivity dated = activity("2015-03-05 14:20:00", "5.05");
        UserActivity undated = activity("yesterday", "5.05");
        UserActivity blank = activity("2015-03-05 14:20:00", " ");
        ActivityHistoryAdapter adapter = new ActivityHistoryAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(dated, undated, blank));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        assertEquals("05/03/2015", text(row, R.id.activity_date));
        // 1234 m becomes 1,23 km, 59 s becomes 00:00:59, and energy 5.05 becomes 5,05.
        assertEquals("5,05 1,23 00:00:59", text(row, R.id.activity_energy) + " " + text(row, R.id.activity_distance)
                + " " + text(row, R.id.activity_time));
        // A created_at that cannot be parsed shows today's date.
        assertEquals(TODAY, text(adapter.getView(1, null, parent), R.id.activity_date));
        row = adapter.getView(2, null, parent);
        // With blank energy, filling the row stops there: distance and date stay empty.
        assertEquals("", text(row, R.id.activity_distance) + text(row, R.id.activity_date));
    }

    /**
     * Built with Jackson from string fields, as a backend reply would be.
     */
    private static UserActivity activity(String createdAt, String energy) throws IOException {
        return new ObjectMapper().readValue("{\"activity_type_id\":\"2\",\"created_at\":\"" + createdAt
                + "\",\"energy\":\"" + energy + "\",\"distance\":\"1234\",\"time\":\"59\"}", UserActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
