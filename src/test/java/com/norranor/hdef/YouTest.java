/*
 * Tests the profile screen, reached from the side menu. Each test signs in a user, launches the
 * app and opens the screen by clicking menu buttons. It then compares the visible texts of chosen
 * views, joined into one string, with an expected string. One test checks the totals, level and
 * rank, and how the next open shows them from the SharedPreferences file "MyPref". One checks the
 * level bands by writing cached energy directly, and one checks a load that fails after the user
 * has left.
 */
package com.norranor.hdef;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norranor.hdef.activities.BaseActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The user's totals, level, progress and rank, cached for the next open. */
public class YouTest extends AppTest {

    /** Opens "You" from the drawer; answers its view as first shown, before any backend answer. */
    private static View open(FragmentActivity start) {
        View menu = start.getSupportFragmentManager().findFragmentByTag("MENU_FRAGMENT").getView();
        menu.findViewById(R.id.start).performClick();
        menu.findViewById(R.id.profile).performClick();
        return start.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT").getView();
    }

    /**
     * Appends each view's text followed by '|', or "-" when the view is INVISIBLE or GONE, so a
     * visible "3500.50" and a hidden panel give "3500.50|-|"; an id that is not a TextView throws
     * ClassCastException.
     */
    private static String texts(View you, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            TextView view = you.findViewById(id);
            texts.append(view.getVisibility() == View.VISIBLE ? view.getText() : "-").append('|');
        }
        return texts.toString();
    }

    @Test
    public void youShowsTotalsLevelProgressAndRankAndCachesThem() {
        String id = Host.signIn("you.job@hdef.test", "secret1", "Ola", "Kowal", 8);
        // The expected texts below match the sums of these entries: energy 1200 + 2300.5 =
        // 3500.50, time 3725 + 100 = 3825 s = 01:03:45, distance 6000 + 4000 = 10000, shown as
        // 10,00.
        HistoryTest.add(id, 1, 8, "1200", "6000", "3725");
        HistoryTest.add(id, 2, 8, "2300.5", "4000", "100");
        FragmentActivity start = (FragmentActivity) Host.launch();
        View you = open(start);
        // The rank is read from the backend after the screen opens, so the expected string carries
        // whatever rank the backend currently gives.
        String rank = Host.call("GET", "/api/users/" + id + "/rank", null).get(0).get("rank").asText();
        int[] ids = {R.id.energy, R.id.time, R.id.distance, R.id.rankPlace, R.id.level, R.id.progressLevel,
                R.id.progressPercent, R.id.levelEnergyCurrent, R.id.levelEnergyMax, R.id.maxLevelPanel};
        // Progress 50% fits (3500.5 - 2000) / (5000 - 2000), with 2000 and 5000 the bounds of
        // levels 2 and 3 in the band test; "-" means the max-level panel is hidden below the top
        // level.
        String shown = "3500.50|01:03:45|10,00|" + rank + "|Poziom 3|3|50%|3500.5 Wh|5000 Wh|-|";
        // The backend answer may arrive later, so the test polls until the exact string appears
        // instead of asserting once.
        Host.waitFor(() -> texts(you, ids).equals(shown));

        // the next open shows the cached values at once, then the backend's (level 15 from 300000 Wh)
        HistoryTest.add(id, 3, 8, "300000", "6000", "1");
        View again = open(start);
        // This assertion runs before any wait, so it sees the cached values of the first open.
        assertEquals(shown, texts(again, ids));
        // Energy is now 3500.5 + 300000; the test waits on this view alone and then asserts the
        // other views at once.
        Host.waitFor(() -> texts(again, R.id.energy).equals("303500.50|"));
        // At the top level the level, bound and current-energy views are hidden and the panel
        // shows its text; time is 3825 + 1 = 3826 s.
        assertEquals("01:03:46|16,00|-|-|-|Osiągnąłeś najwyższy poziom!|",
                texts(again, R.id.time, R.id.distance, R.id.level, R.id.levelEnergyMax, R.id.levelEnergyCurrent,
                        R.id.maxLevelPanel));
        SharedPreferences cache = start.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The cache keeps time as raw seconds and distance as 6000 + 4000 + 6000 = 16000 with two
        // decimals, while the screen shows 16,00.
        assertEquals("303500.50 3826 16000.00", cache.getString("SUMMARIZED_ENERGY", null) + " "
                + cache.getString("SUMMARIZED_TIME", null) + " " + cache.getString("SUMMARIZED_DISTANCE", null));
    }

    @Test
    public void levelBandsGiveLevelItsUpperBoundAndProgress() {
        Host.signIn("you.levels@hdef.test", "secret1", "Ola", "Kowal", 8);
        FragmentActivity start = (FragmentActivity) Host.launch();
        SharedPreferences cache = start.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // energy|level|upper bound|progress (level 15 has no bound and leaves the progress as it was)
        List<String> bands = Arrays.asList("0|Poziom 1|1000 Wh|0%|", "999|Poziom 1|1000 Wh|99%|",
                "1000|Poziom 2|2000 Wh|0%|", "4999|Poziom 3|5000 Wh|99%|", "5000|Poziom 4|10000 Wh|0%|",
                "47500|Poziom 9|50000 Wh|50%|", "299999|Poziom 14|300000 Wh|99%|", "300000|Poziom 15|0 Wh||",
                "500000|Poziom 15|0 Wh||");
        for (String band : bands) {
            String energy = band.substring(0, band.indexOf('|'));
            // commit writes synchronously, so the view opened next already reads this energy from
            // the cache.
            cache.edit().putString("SUMMARIZED_ENERGY", energy).commit();
            assertEquals(band, energy + "|" + texts(open(start), R.id.level, R.id.levelEnergyMax, R.id.progressPercent));
        }
    }

    /** A load that fails after the user has left the screen is dropped. */
    @Test
    public void aLoadThatFailsAfterLeavingIsDropped() {
        Host.signIn("you.left@hdef.test", "secret1", "Ola", "Kowal", 8);
        BaseActivity start = (BaseActivity) Host.launch();
        // The cached USER_ID is replaced only once Utils.currentUser is set.
        Host.waitFor(() -> Utils.currentUser != null);
        start.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("USER_ID", "999999").commit(); // unknown: refused
        open(start);
        // Clicking start leaves the profile screen while the refused load is still pending.
        start.getSupportFragmentManager().findFragmentByTag("MENU_FRAGMENT").getView().findViewById(R.id.start).performClick();
        Host.answered(start);
        // The failed load must not bring the screen back: no fragment is found under its tag.
        assertNull(start.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT"));
    }
}
