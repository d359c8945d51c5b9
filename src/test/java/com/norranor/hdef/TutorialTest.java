package com.norranor.hdef;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norranor.hdef.activities.MainActivity;
import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.activities.TutorialActivity;

import java.lang.reflect.Method;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first start's tutorial and the screens its buttons open. */
public class TutorialTest extends AppTest {

    /**
     * From the launcher: skips the tutorial to its last page and taps the button (R.id.next is
     * the login button there); answers the MainActivity it opens. Also used by LoginTest,
     * RegistrationTest and FacebookTest, as is landsInStart.
     */
    static MainActivity openFromTutorial(int button) {
        Activity tutorial = Host.launch();
        tutorial.findViewById(R.id.skip).performClick();
        Host.idle();
        tutorial.findViewById(button).performClick();
        return (MainActivity) Host.next();
    }

    /**
     * Follows the app from this activity into StartActivity and waits for its login on resume and
     * the city list that follows it (it fills the city spinner), so that these answers land within
     * the test that caused them.
     */
    static void landsInStart(Activity from) {
        Activity start = Host.follow(from);
        assertTrue(start instanceof StartActivity);
        Spinner cities = (Spinner) start.findViewById(R.id.city_spinner);
        Host.waitFor(() -> Utils.currentUser != null && cities.getAdapter() != null);
    }

    @Test
    public void nextWalksFivePagesThenOpensLogin() {
        Activity tutorial = Host.launch();
        assertTrue(tutorial instanceof TutorialActivity);
        ViewPager pager = tutorial.findViewById(R.id.container);
        TextView next = tutorial.findViewById(R.id.next);
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page < 4 ? View.VISIBLE : View.GONE, tutorial.findViewById(R.id.skip).getVisibility());
            assertEquals(page < 4 ? "Dalej" : "Zaloguj", next.getText().toString().trim());
            next.performClick();
            Host.idle();
        }
        MainActivity main = (MainActivity) Host.next();
        assertNotNull(main.findViewById(R.id.login));
    }

    @Test
    public void skipJumpsToLastPageWhoseButtonsOpenRegistrationAndFacebookLogin() {
        Activity tutorial = Host.launch();
        tutorial.findViewById(R.id.skip).performClick();
        Host.idle();
        assertEquals(4, ((ViewPager) tutorial.findViewById(R.id.container)).getCurrentItem());
        assertEquals(View.GONE, tutorial.findViewById(R.id.skip).getVisibility());

        tutorial.findViewById(R.id.email_register_button).performClick();
        assertNotNull(Host.next().findViewById(R.id.do_register));

        tutorial.findViewById(R.id.fb_register_button).performClick();
        MainActivity facebook = (MainActivity) Host.next();
        // no Facebook account is set: the stand-in's login fails and the screen goes back
        Host.waitFor(facebook::isFinishing);
    }

    /** The pages draw at the app's target level, as Android sets it for the app's canvases. */
    @Test
    public void pagesDrawAtTheAppsTargetLevel() throws ReflectiveOperationException {
        Activity tutorial = Host.launch();
        Method compatibility = Canvas.class.getDeclaredMethod("setCompatibilityVersion", int.class);
        compatibility.setAccessible(true);
        compatibility.invoke(null, tutorial.getApplicationInfo().targetSdkVersion);
        try {
            View decor = tutorial.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        } finally {
            compatibility.invoke(null, 0);
        }
    }
}
