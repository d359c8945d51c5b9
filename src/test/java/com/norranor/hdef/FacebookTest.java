/*
 * Covers login and registration through Facebook and RegisterFragment's email and Facebook routes.
 * Each test sets the Facebook account's fields as system properties, opens MainActivity from the
 * tutorial with one of its buttons, and then waits for the backend's replies on other threads. A
 * finished MainActivity followed by the start screen shows success; a stored FBUID and the login
 * type show what Persistency kept. Terms and EULA boxes, and RegisterFragment's regulations box,
 * must be checked before any registration goes on.
 */
package com.norranor.hdef;

import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.norranor.hdef.activities.MainActivity;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.fragments.RegisterFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Facebook login and registration; and RegisterFragment's two routes. */
public class FacebookTest extends AppTest {

    /**
     * The order matches the values given to account: id, email, first name, last name, gender.
     */
    private static final String[] KEYS = {"id", "email", "first_name", "last_name", "gender"};

    /** Signs the Facebook stand-in into this account. */
    private static void account(String... values) {
        // Each call must pass one value per key, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty("hdef.fb." + KEYS[i], values[i]);
        }
    }

    /**
     * System properties outlive a test, so they are cleared to keep one account from leaking into
     * the next test.
     */
    @After
    public void noAccount() {
        for (String key : KEYS) {
            System.clearProperty("hdef.fb." + key);
        }
    }

    @Test
    public void unknownAccountIsOfferedRegistrationThenLandsInStart() {
        account("fb-unknown", "anna@fb.test", "Anna", "Nowak", "female");
        MainActivity main = TutorialTest.openFromTutorial(R.id.fb_register_button);
        // The Facebook lookup is answered by the backend on another thread, so the registration
        // form appears only after polling.
        Host.waitFor(() -> main.findViewById(R.id.do_register) != null);
        main.findViewById(R.id.terms).performClick();
        main.findViewById(R.id.eula).performClick();
        main.findViewById(R.id.do_register).performClick();
        Host.idle();
        // "next" on the third-party services screen ends registration.
        main.findViewById(R.id.next).performClick();
        Host.waitFor(main::isFinishing);

        Persistency persistency = Persistency.get(main);
        SharedPreferences stored = persistency.getPreferences();
        assertEquals(Persistency.LOGIN_FACEBOOK, persistency.lastLoginType());
        assertEquals("fb-unknown", stored.getString("FBUID", null));
        // The account's "female" is stored as "woman".
        assertEquals("woman", stored.getString("GENDER", null));
        // Logging in with only the fbuid now finds the registered email, which proves the backend
        // kept the account.
        assertEquals("anna@fb.test", Host.call("POST", "/api/users/login", "{\"fbuid\":\"fb-unknown\"}").get("email").asText());
        TutorialTest.landsInStart(main);
    }

    @Test
    public void knownAccountLogsInStraight() {
        // The account is created at the backend first, so the Facebook id is already known when
        // the app asks.
        String id = Host.call("POST", "/api/users", "{\"user\":{\"email\":\"piotr@fb.test\",\"fbuid\":\"fb-known\","
                + "\"firstname\":\"Piotr\",\"default_city\":3}}").get("id").asText();
        account("fb-known", "piotr@fb.test", "Piotr", "Lis", "male");
        MainActivity main = TutorialTest.openFromTutorial(R.id.fb_register_button);
        Host.waitFor(main::isFinishing);

        assertEquals(Persistency.LOGIN_FACEBOOK, Persistency.get(main).lastLoginType());
        assertEquals(id, Persistency.get(main).getPreferences().getString("USER_ID", null));
        // The stored city name comes from city id 3, which the account was registered with.
        assertEquals("Łódź", Persistency.get(main).getPreferences().getString("CITY_NAME", null));
        TutorialTest.landsInStart(main);
    }

    @Test
    public void agreementBoxesGateFacebookRegistration() {
        account("fb-boxes", "ola@fb.test", "Ola", "Lis", "female");
        MainActivity main = TutorialTest.openFromTutorial(R.id.fb_register_button);
        Host.waitFor(() -> main.findViewById(R.id.do_register) != null);
        int red = main.getResources().getColor(android.R.color.holo_red_dark);
        CheckBox terms = (CheckBox) main.findViewById(R.id.terms);
        CheckBox eula = (CheckBox) main.findViewById(R.id.eula);

        // With neither box checked, registration is refused and both labels turn red.
        main.findViewById(R.id.do_register).performClick();
        assertEquals(red, terms.getCurrentTextColor());
        assertEquals(red, eula.getCurrentTextColor());
        terms.performClick();
        main.findViewById(R.id.do_register).performClick();
        Host.idle();
        // Checking terms clears its red, but the unchecked EULA still blocks the step: the
        // third-party screen never appears.
        assertTrue(terms.getCurrentTextColor() != red);
        assertEquals(red, eula.getCurrentTextColor());
        assertNull(main.findViewById(R.id.strava));
    }

    /** RegisterFragment as the code implies: added to the container of MainActivity's registration route. */
    @Test
    public void registerFragmentsRegulationsBoxGatesBothRoutes() {
        account("fb-regulations", "adam@fb.test", "Adam", "Lis", "male");
        MainActivity main = TutorialTest.openFromTutorial(R.id.email_register_button);
        // RegisterFragment is added over the email registration screen in the same container.
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, new RegisterFragment()).commit();
        Host.idle();

        main.findViewById(R.id.register_email).performClick();
        main.findViewById(R.id.register_facebook).performClick();
        Host.idle();
        String accept = "Musisz zaakceptować regulamin";
        // Without the regulations box both routes only show the same message, and nothing is
        // logged in.
        assertEquals(Arrays.asList(accept, accept), Host.toastTexts());
        assertEquals(Persistency.NOT_LOGGED, Persistency.get(main).lastLoginType());

        main.findViewById(R.id.regulations_check).performClick();
        main.findViewById(R.id.register_email).performClick();
        Host.idle();
        // The email route replaces the fragment; back brings it and its checked box back.
        assertNull(main.findViewById(R.id.regulations_check));
        main.onBackPressed();
        Host.idle();
        assertNotNull(main.findViewById(R.id.regulations_check));

        // The Facebook route then logs in with the account set above and finishes MainActivity.
        main.findViewById(R.id.register_facebook).performClick();
        Host.waitFor(main::isFinishing);
        assertEquals("fb-regulations", Persistency.get(main).getPreferences().getString("FBUID", null));
        TutorialTest.landsInStart(main);
    }
}
