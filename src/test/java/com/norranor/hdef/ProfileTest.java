/*
 * Drives MyProfileFragment and its password screen against a live backend. Each test signs in
 * through Host, launches the app to StartActivity and waits for the city list. It then pushes the
 * profile fragment over the hidden start fragment. Edits are saved with the screens' save buttons
 * and checked both on screen (field errors, toasts, visibility) and by logging in to the backend
 * directly. The activity field is set by open and read by changePassword and the visibility
 * checks, so a profile must be opened first.
 */
package com.norranor.hdef;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.fragments.MyProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile editor and its password change. */
public class ProfileTest extends AppTest {

    private StartActivity activity;

    /**
     * Nothing in the app opens MyProfileFragment; StartActivity's back handling and
     * ChangePasswordFragment imply it sits over the hidden start screen under "PROFILE_FRAGMENT",
     * as the drawer adds its screens. Answers its view once the server's profile is shown.
     */
    private View profile(String email) {
        View view = open(email, null);
        // The name field stays empty until the server's profile is shown, so a non-empty name
        // marks the load as finished.
        Host.waitFor(() -> ((TextView) view.findViewById(R.id.name)).getText().length() > 0);
        return view;
    }

    /** Opens the profile as above, with the given stored user id if not null; answers its view at once. */
    private View open(String email, String userId) {
        Host.signIn(email, "secret1", "Anna", "Nowak", 1);
        activity = (StartActivity) Host.launch();
        // The profile's city picker reads Api's city list, which StartActivity loads, so the
        // fragment is added only once that list is filled.
        Host.waitFor(() -> !Api.CITY_LIST.isEmpty());
        if (userId != null) {
            // Written before the fragment is created, so its load asks for this id; commit writes
            // synchronously and the value is in place before the transaction below.
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("USER_ID", userId).commit();
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // START_FRAGMENT is hidden and the profile is added and pushed on the back stack under the
        // same name, so back handling finds the start screen beneath it.
        fm.beginTransaction().hide(fm.findFragmentByTag("START_FRAGMENT"))
                .add(R.id.container, new MyProfileFragment(), "PROFILE_FRAGMENT").addToBackStack("PROFILE_FRAGMENT").commit();
        // Runs the pending transaction, so the fragment's view exists when it is looked up.
        Host.idle();
        return fm.findFragmentByTag("PROFILE_FRAGMENT").getView();
    }

    /**
     * Logs in directly against the backend; the answer carries the user's saved fields or an error
     * member, and the tests read one or the other.
     */
    private static JsonNode login(String email, String password) {
        return Host.call("POST", "/api/users/login",
                "{\"user\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}");
    }

    private View changePassword(View profile) {
        // The tap must leave a visible PASSWORD_FRAGMENT; its view is what save and error work on.
        profile.findViewById(R.id.change_password).performClick();
        Fragment password = activity.getSupportFragmentManager().findFragmentByTag("PASSWORD_FRAGMENT");
        assertTrue(password.isVisible());
        return password.getView();
    }

    /** Types the three fields (errors cleared, as typing would) and taps save. */
    private static void save(View password, String old, String newPassword, String confirmation) {
        String[] texts = {old, newPassword, confirmation};
        int[] ids = {R.id.old_password, R.id.new_password, R.id.new_password_confirmation};
        for (int i = 0; i < 3; i++) {
            EditText field = password.findViewById(ids[i]);
            // Clears any error left from an earlier save, so error() reads only what this save
            // set.
            field.setError(null);
            field.setText(texts[i]);
        }
        password.findViewById(R.id.save).performClick();
        Host.idle();
    }

    private static String error(View view, int id) {
        CharSequence error = ((EditText) view.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void profileSavesCityGenderAndThenANewPassword() {
        View view = profile("profile-job@x.pl");
        TextView city = view.findViewById(R.id.change_city);
        assertEquals("Warszawa", city.getText().toString());
        // The city opens a popup menu; its list is taken from the latest popup window the shadow
        // recorded.
        city.performClick();
        ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.selraro.android.lib.newpopupmenu.R.id.items);
        // Picks position 2, so the label must then read the third name in Api's city list.
        cities.performItemClick(null, 2, 2);
        assertEquals(Api.getCityList().get(2).getName(), city.getText().toString());

        ((RadioButton) view.findViewById(R.id.woman)).setChecked(true);
        EditText email = view.findViewById(R.id.email);
        // An address with no domain makes save set the email field's error instead of reporting
        // success.
        email.setText("profile-job");
        view.findViewById(R.id.save).performClick();
        assertEquals("Podaj poprawny adres e-mail", email.getError().toString());
        email.setText("profile-job2@x.pl");
        view.findViewById(R.id.save).performClick();
        Host.waitFor(() -> Host.toastTexts().contains("Dane zostały zapisane"));
        // A login under the new address proves that the email was saved; its default_city and
        // gender must be the picked city's id and woman.
        JsonNode user = login("profile-job2@x.pl", "secret1");
        assertEquals(Api.getCityList().get(2).getId() + " woman", user.get("default_city").asText() + " " + user.get("gender").asText());

        // Changing from secret1 succeeds with a toast and leaves the profile fragment visible
        // again.
        save(changePassword(view), "secret1", "nowe12", "nowe12");
        assertTrue(Host.toastTexts().contains("Hasło zostało zmienione"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT").isVisible());
        // Retried until the backend accepts the new password, since the check may run before the
        // change is applied there.
        Host.waitFor(() -> !login("profile-job2@x.pl", "nowe12").has("error"));
    }

    /** A profile that fails to load says why and still shows the form. */
    @Test
    public void aFailedLoadSaysWhyAndShowsTheForm() {
        View view = open("profile-failed@x.pl", "999999"); // an unknown user id: refused
        // Both must hold: the server's refusal is toasted and the content is revealed, with the
        // progress view gone.
        Host.waitFor(() -> Host.toastTexts().contains("Nie ma takiego użytkownika")
                && view.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void passwordChangeRules() {
        View password = changePassword(profile("profile-rules@x.pl"));
        // Each save hits one rule, in this order: required old password, matching confirmation,
        // allowed characters (a space is refused), and at least 2 characters. The last save passes
        // these checks and is refused by the server with a single toast.
        save(password, "", "", "");
        assertEquals("To pole jest wymagane", error(password, R.id.old_password));
        save(password, "secret1", "nowe12", "nowe13");
        assertEquals("Hasła muszą się zgadzać", error(password, R.id.new_password_confirmation));
        save(password, "secret1", "no we", "no we");
        assertEquals("Hasło może zawierać tylko litery, cyfry, _ i -", error(password, R.id.new_password));
        save(password, "secret1", "a", "a");
        assertEquals("Wymagane są co najmniej 2 znaki", error(password, R.id.new_password));
        save(password, "wrong1", "nowe12", "nowe12");
        assertEquals("[Stare hasło jest nieprawidłowe]", Host.toastTexts().toString());
        // After the refusal the password screen stays shown and the old password still logs in.
        assertTrue(password.isShown());
        assertFalse(login("profile-rules@x.pl", "secret1").has("error"));
    }
}
