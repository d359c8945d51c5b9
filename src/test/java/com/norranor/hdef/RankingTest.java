/*
 * Checks the ranking screen against data set up in the backend, then checks the two ranking
 * adapters fed by parsed JSON. The first test creates users in default city 10 and adds their
 * activities through HistoryTest.add. It launches StartActivity, opens the ranking fragment's
 * individual tab, changes scope with the city and discipline spinners, and then switches to the
 * cities tab. Screen content is read by flattening each row's TextViews, in view order, into one
 * space-joined string through rows, texts and collect. Expected strings therefore follow the order
 * of TextViews in each layout.
 */
package com.norranor.hdef;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norranor.hdef.adapters.CityRankingAdapter;
import com.norranor.hdef.adapters.IndividualRankingAdapter;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.model.RankingUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The individual ranking (country or a city, all or one type, own rank box) and the cities'. */
public class RankingTest extends AppTest {

    /**
     * Registers a user in default city 10 with password secret1 and answers the backend's id.
     */
    private static String user(String email, String firstname) {
        return Host.call("POST", "/api/users", "{\"user\":{\"email\":\"" + email + "\",\"password\":\"secret1\","
                + "\"firstname\":\"" + firstname + "\",\"lastname\":\"Rankowy\",\"default_city\":10}}").get("id").asText();
    }

    @Test
    public void individualRankingByScopeWithOwnBoxAndCitiesByEnergy() {
        String olek = user("ranking.olek@hdef.test", "Olek");
        // Olek's two entries add up to his row's 800,00 and 14,00 (500 + 300 energy, 5000 + 9000
        // distance); only the first remains once the type is narrowed to Bieganie.
        HistoryTest.add(olek, 1, 10, "500", "5000", "600");
        HistoryTest.add(olek, 3, 10, "300", "9000", "600");
        HistoryTest.add(user("ranking.basia@hdef.test", "Basia"), 2, 10, "700", "4000", "600");
        String me = Host.signIn("ranking.me@hdef.test", "secret1", "Ja", "Rankowy", 10);
        HistoryTest.add(me, 1, 10, "600", "6000", "600");
        FragmentActivity start = (FragmentActivity) Host.launch();
        Host.waitFor(() -> !Api.getCityList().isEmpty()); // the city spinner is filled from the list StartActivity loads
        start.findViewById(R.id.ranking).performClick();
        View tab = start.getSupportFragmentManager().findFragmentByTag("RANKING_FRAGMENT")
                .getChildFragmentManager().findFragmentByTag("individual").getView();
        ListView list = tab.findViewById(R.id.ranking_list);
        // The country-wide place is not fixed by this test's data, so the expected value is read
        // from the backend's rank endpoint.
        String myRank = Host.call("GET", "/api/users/" + me + "/rank", null).get(0).get("rank").asText();
        // The box joins place, energy and distance; this user's 600 and 6000 show as 600,00 and
        // 6,00.
        Host.waitFor(() -> box(tab).equals(myRank + " 600,00 6,00"));

        Spinner city = tab.findViewById(R.id.city_spinner);
        Spinner type = tab.findViewById(R.id.discipline_spinner);
        // Within Białystok only the three users above are ranked, by energy 800, 700, 600, so the
        // signed-in user is third.
        select(city, "Białystok");
        Host.waitFor(() -> box(tab).equals("3 600,00 6,00"));
        assertEquals(Arrays.asList("1.    Olek Rankowy 800,00 14,00", "2.    Basia Rankowy 700,00 4,00",
                "3.    Ja Rankowy 600,00 6,00"), rows(list));
        // Under Bieganie, Basia's type-2 entry and Olek's type-3 entry drop out, leaving 600
        // against 500, so the signed-in user is first.
        select(type, "Bieganie");
        Host.waitFor(() -> box(tab).equals("1 600,00 6,00"));
        assertEquals(Arrays.asList("1.    Ja Rankowy 600,00 6,00", "2.    Olek Rankowy 500,00 5,00"), rows(list));
        // no activity of the user in the scope: the box is blanked
        select(city, "Katowice");
        // A blank place followed by two zero values gives the two leading spaces in the joined
        // box.
        Host.waitFor(() -> box(tab).equals("  0,00 0,00"));

        // Robolectric's TabHost shadow keeps the tab indicators unclickable: the tab's own setCurrentTab
        ((TabHost) start.findViewById(R.id.tabhost)).setCurrentTab(1);
        // Idles so the cities tab's content is created and starts loading.
        Host.idle();
        ListView cities = start.findViewById(R.id.city_list);
        // The adapter is set only once the city list has arrived.
        Host.waitFor(() -> cities.getAdapter() != null);
        List<String> rows = rows(cities);
        // last starts at MAX_VALUE so the first row always passes the descending check; sum totals
        // the energies shown in the rows.
        double sum = 0, last = Double.MAX_VALUE;
        for (int i = 0; i < rows.size(); i++) {
            // A row reads "place. name energy distance", so index 2 is the energy as long as the
            // city name is a single word.
            String[] row = rows.get(i).split(" ");
            // Turns the decimal comma into a point for parsing, for example 600,00 becomes 600.00.
            double energy = Double.parseDouble(row[2].replace(',', '.'));
            assertTrue(rows.toString(), row[0].equals(i + 1 + ".") && energy <= last);
            sum += last = energy;
        }
        assertEquals(10, rows.size());
        // Position 0 of the wrapped adapter is the header, which rows() skipped; it must show the
        // rows' energy total with two decimals and a comma.
        assertEquals(String.format(Locale.ROOT, "Energia całej Polski [Wh] %.2f", sum).replace('.', ','),
                texts(cities.getAdapter().getView(0, null, cities)));
    }

    /** Unreadable numbers: a city sorts and shows as 0; a user shows as 0 in a recycled row. */
    @Test
    public void citiesSortByEnergyDescendingAndRowsShowUnreadableAsZero() throws IOException {
        // Building the adapter sorts this same list in place by energy, descending: C 12, A 5, E
        // 0.5, then B (missing) and D ("x"), both read as 0, with B before D.
        List<City> cities = new ObjectMapper().readValue("[{\"name\":\"A\",\"energy\":\"5\"},{\"name\":\"B\"},"
                + "{\"name\":\"C\",\"energy\":\"12\"},{\"name\":\"D\",\"energy\":\"x\"},{\"name\":\"E\",\"energy\":\"0.5\"}]",
                new TypeReference<List<City>>() { });
        CityRankingAdapter adapter = new CityRankingAdapter(RuntimeEnvironment.getApplication(), cities);
        List<String> names = new ArrayList<>();
        for (City c : cities) {
            names.add(c.getName());
        }
        assertEquals(Arrays.asList("C", "A", "E", "B", "D"), names);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Position 3 is B: place 4, and its missing values show as 0,00 0,00.
        assertEquals("4. B 0,00 0,00", texts(adapter.getView(3, null, parent)));

        List<RankingUser> users = new ObjectMapper().readValue("[{\"firstname\":\"Ola\",\"lastname\":\"Lis\","
                + "\"total_energy\":\"5\",\"total_distance\":\"2000\"},{\"firstname\":\"Jan\",\"lastname\":\"Kos\","
                + "\"total_energy\":\" \"}]", new TypeReference<List<RankingUser>>() { });
        IndividualRankingAdapter ranking = new IndividualRankingAdapter(RuntimeEnvironment.getApplication(), users);
        // Row 0 (Ola, energy 5) is built first and passed back as the recycled view, so row 1 must
        // overwrite every value: Jan's blank energy shows 0,00, not Ola's 5.
        View row = ranking.getView(0, null, parent);
        assertEquals("2.    Jan Kos 0,00 0,00", texts(ranking.getView(1, row, parent)));
    }

    /**
     * Compares by equals against the spinner's items, so those items must be Strings; idling
     * afterwards runs what the selection triggers before the caller waits.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        Host.idle();
    }

    /** The own rank box: place, energy, distance. */
    private static String box(View tab) {
        return text(tab, R.id.my_ranking_place) + " " + text(tab, R.id.my_energy) + " " + text(tab, R.id.my_distance);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row of the list below its header, as its texts joined by spaces. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // Reads through the adapter rather than the on-screen children, so rows outside the
        // visible area count too; the index starts after the header views.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join(" ", texts);
    }

    /**
     * Depth-first, with a parent before its children, so the text order follows the layout's view
     * order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
