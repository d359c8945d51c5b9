/*
 * Exercises the e-mail login form reached from the tutorial. Each test registers a user through
 * the backend with Host.call, opens MainActivity through TutorialTest.openFromTutorial, and fills
 * and submits the form with the login helper. A success is checked through what Persistency stores
 * and MainActivity finishing. Failures are checked through the visibility of the error rows and
 * the toast that the backend's refusal produces.
 */
package com.norranor.hdef;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norranor.hdef.activities.MainActivity;
import com.norranor.hdef.api.Persistency;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** E-mail login (LoginByEmailFragment). */
public class LoginTest extends AppTest {

    /**
     * Creates the account through the backend's users endpoint with the fixed password secret1 and
     * answers the id from the response; the email and city are pasted into the JSON as they are.
     */
    private static String register(String email, int city) {
        return Host.call("POST", "/api/users", "{\"user\":{\"email\":\"" + email + "\",\"password\":\"secret1\","
                + "\"password_confirmation\":\"secret1\",\"firstname\":\"Jan\",\"lastname\":\"Nowak\","
                + "\"gender\":\"man\",\"default_city\":" + city + "}}").get("id").asText();
    }

    private static void login(MainActivity main, String email, String password) {
        ((EditText) main.findViewById(R.id.email)).setText(email);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        // The click is what starts validation and the request, so both fields must be set before
        // it.
        main.findViewById(R.id.login).performClick();
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenStart() {
        // Default city 2 is what the later check expects to be stored as CITY_NAME Kraków.
        String id = register("login.good@hdef.test", 2);
        MainActivity main = TutorialTest.openFromTutorial(R.id.next);
        login(main, "login.good@hdef.test", "secret1");
        // The login completes asynchronously; waiting until MainActivity is finishing puts the
        // checks on stored values after the session was written.
        Host.waitFor(main::isFinishing);

        Persistency persistency = Persistency.get(main);
        SharedPreferences stored = persistency.getPreferences();
        assertEquals(Persistency.LOGIN_NATIVE, persistency.lastLoginType());
        assertEquals(id, stored.getString("USER_ID", null));
        assertEquals("secret1", stored.getString("PASSWORD", null));
        assertEquals("Kraków", stored.getString("CITY_NAME", null));
        TutorialTest.landsInStart(main);
    }

    @Test
    public void emptyFieldsShowTheirErrorRowsAndAWrongPasswordTheBackendsError() {
        register("login.wrong@hdef.test", 1);
        MainActivity main = TutorialTest.openFromTutorial(R.id.next);
        View emailError = main.findViewById(R.id.email_error);
        View passwordError = main.findViewById(R.id.password_error);

        // With both fields empty both error rows show; with only the password empty the email row
        // goes back to INVISIBLE, not GONE.
        login(main, "", "");
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(View.VISIBLE, passwordError.getVisibility());
        login(main, "login.wrong@hdef.test", "");
        assertEquals(View.INVISIBLE, emailError.getVisibility());
        assertEquals(View.VISIBLE, passwordError.getVisibility());

        // A wrong but non-empty password passes the form's checks, so the refusal arrives as the
        // backend's toast; the login type stays NOT_LOGGED and the form stays open.
        login(main, "login.wrong@hdef.test", "secret2");
        Host.waitFor(() -> Host.toastTexts().contains("Nieprawidłowe hasło"));
        assertEquals(Persistency.NOT_LOGGED, Persistency.get(main).lastLoginType());
        assertFalse(main.isFinishing());
    }

    /** The form's tap outside the fields hides the keyboard; one already hidden stays hidden. */
    @Test
    public void hidingAHiddenKeyboardLeavesItHidden() {
        MainActivity main = TutorialTest.openFromTutorial(R.id.next);
        // Called while no keyboard is shown; the shadow's soft-input flag must still read false
        // afterwards.
        Utils.hideSoftKeyboard(main);
        assertFalse(shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }
}
