/*
 * Drives the e-mail registration form of the MainActivity that the tutorial opens. fill types the
 * five fields, sets the two agreement boxes and taps register, and marks reads back which fields
 * the form flagged. Each test then checks the outcome against Persistency, the toasts that Host
 * collects and the views on screen. The tests share no state, and each opens its own MainActivity.
 * The last test removes the form with leave before the backend's answers are handled, to show that
 * late answers change nothing.
 */
package com.norranor.hdef;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norranor.hdef.activities.MainActivity;
import com.norranor.hdef.api.Persistency;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-mail registration (RegisterByEmailFragment). */
public class RegistrationTest extends AppTest {

    /** Fills the form: name, last name, e-mail, password, confirmation; ticks the boxes asked for. */
    private static void fill(MainActivity main, String name, String lastName, String email, String password,
                             String confirmation, boolean terms, boolean eula) {
        // fields and values are parallel arrays, so values[i] goes into fields[i] and their order
        // must follow the parameter order.
        int[] fields = {R.id.name, R.id.last_name, R.id.email, R.id.password, R.id.password_confirmation};
        String[] values = {name, lastName, email, password, confirmation};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) main.findViewById(fields[i])).setText(values[i]);
        }
        // The boxes are set before the tap on register, so the form validates with the agreement
        // state asked for.
        tick(main, R.id.terms, terms);
        tick(main, R.id.eula, eula);
        // Register is tapped last, so each call is one submit; calling fill again in the same test
        // resubmits the same form with new values.
        main.findViewById(R.id.do_register).performClick();
    }

    /**
     * performClick toggles the box, so it is clicked only when its state differs; a box left
     * ticked by an earlier fill with checked true is not clicked.
     */
    private static void tick(MainActivity main, int box, boolean checked) {
        if (((CheckBox) main.findViewById(box)).isChecked() != checked) {
            main.findViewById(box).performClick();
        }
    }

    /** The fields marked after a tap on register: X per marked error row, R per red agreement box. */
    private static String marks(MainActivity main) {
        // The row order gives the first five characters of the result: name, last name, e-mail,
        // password, confirmation.
        int[] rows = {R.id.name_error, R.id.last_name_error, R.id.email_error, R.id.password_error,
                R.id.password_confirmation_error};
        StringBuilder marks = new StringBuilder();
        for (int row : rows) {
            // isShown is true only when the view and every ancestor are visible, so a row counts
            // as marked only if it is actually displayed.
            marks.append(main.findViewById(row).isShown() ? 'X' : '-');
        }
        // An agreement box counts as flagged when its text has this red colour, so the result is
        // always seven characters, e.g. "XXXX-RR" for an empty form.
        int red = main.getResources().getColor(android.R.color.holo_red_dark);
        for (int box : new int[]{R.id.terms, R.id.eula}) {
            marks.append(((TextView) main.findViewById(box)).getCurrentTextColor() == red ? 'R' : '-');
        }
        return marks.toString();
    }

    @Test
    public void goodFormRegistersLogsInOffersServicesThenOpensStart() {
        MainActivity main = TutorialTest.openFromTutorial(R.id.email_register_button);
        ((Spinner) main.findViewById(R.id.userGender)).setSelection(1);
        // The spinner was set to position 1 just above, and the GENDER check below expects that
        // position to be stored as "man".
        fill(main, "Ewa", "Lis", "register.good@hdef.test", "secret1", "secret1", true, true);
        // The strava view exists only on the screen that follows a successful registration and
        // login, so its appearance ends the wait.
        Host.waitFor(() -> main.findViewById(R.id.strava) != null);

        Persistency persistency = Persistency.get(main);
        // A registration is followed by a native login, which stores the e-mail under LOGIN.
        assertEquals(Persistency.LOGIN_NATIVE, persistency.lastLoginType());
        assertEquals("register.good@hdef.test", persistency.getPreferences().getString("LOGIN", null));
        assertEquals("man", persistency.getPreferences().getString("GENDER", null));
        // next leaves the screen that offers the services.
        main.findViewById(R.id.next).performClick();
        TutorialTest.landsInStart(main);
    }

    @Test
    public void eachRuleMarksItsField() {
        MainActivity main = TutorialTest.openFromTutorial(R.id.email_register_button);
        // With an empty form, the four first fields are flagged, the confirmation is not because
        // empty equals empty, and both unticked boxes turn red.
        fill(main, "", "", "", "", "", false, false);
        assertEquals("XXXX-RR", marks(main));
        // A one-letter name, an e-mail without a domain and a five-character password are flagged;
        // the two-letter last name passes; only the unticked eula box is red.
        fill(main, "A", "Bo", "ewa@", "12345", "12345", true, false);
        assertEquals("X-XX--R", marks(main));
        // A one-letter last name is flagged, "123456" passes as a password, the differing
        // confirmation is flagged, and terms is now unticked.
        fill(main, "Al", "B", "ewa@hdef.test", "123456", "12345", false, true);
        assertEquals("-X--XR-", marks(main));
        // A confirmation that differs only in letter case is still flagged, and no later screen
        // appears.
        fill(main, "Al", "Bo", "ewa@hdef.test", "secret1", "Secret1", true, true);
        assertEquals("----X--", marks(main));
        assertNull(main.findViewById(R.id.strava));
    }

    @Test
    public void takenEmailShowsTheBackendsError() {
        // The account is created directly first, so the form's registration with the same address
        // is refused.
        Host.call("POST", "/api/users", "{\"user\":{\"email\":\"register.taken@hdef.test\",\"password\":\"secret1\"}}");
        MainActivity main = TutorialTest.openFromTutorial(R.id.email_register_button);
        fill(main, "Ewa", "Lis", "register.taken@hdef.test", "secret1", "secret1", true, true);
        Host.waitFor(() -> Host.toastTexts().contains("Konto z tym adresem e-mail już istnieje"));
        // The refusal leaves the login state at NOT_LOGGED.
        assertEquals(Persistency.NOT_LOGGED, Persistency.get(main).lastLoginType());
        assertNull(main.findViewById(R.id.strava));
    }

    /** Answers that arrive once the form is gone (as after Back to a screen before it) are dropped. */
    @Test
    public void answersAfterTheFormIsGoneAreDropped() throws InterruptedException {
        // the refusal of a taken e-mail
        Host.call("POST", "/api/users", "{\"user\":{\"email\":\"register.gone@hdef.test\",\"password\":\"secret1\"}}");
        MainActivity main = TutorialTest.openFromTutorial(R.id.email_register_button);
        fill(main, "Ewa", "Lis", "register.gone@hdef.test", "secret1", "secret1", true, true);
        // The form is removed before the refusal is handled; with Host.answered done, no toast may
        // have been shown.
        leave(main);
        Host.answered(main);
        assertTrue(Host.toastTexts().isEmpty());

        // the login that follows a registration: the form goes once the registration is answered
        MainActivity again = TutorialTest.openFromTutorial(R.id.email_register_button);
        fill(again, "Ewa", "Lis", "register.late@hdef.test", "secret1", "secret1", true, true);
        // The main looper is run one task at a time, with a 10 ms sleep while it is idle, so the
        // loop stops right after the account-created toast and the form can be removed before
        // later tasks run.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!Host.toastTexts().contains("Konto zostało założone")) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        leave(again);
        Host.answered(again);
        // The login answer that arrives after the form is gone stores no login.
        assertEquals(Persistency.NOT_LOGGED, Persistency.get(again).lastLoginType());
    }

    /**
     * commitNow removes the fragment in the container at once, so the removal is complete before
     * the next line runs.
     */
    private static void leave(MainActivity main) {
        main.getSupportFragmentManager().beginTransaction()
                .remove(main.getSupportFragmentManager().findFragmentById(R.id.container)).commitNow();
    }
}
