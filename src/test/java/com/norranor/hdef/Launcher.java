package com.norranor.hdef;

import android.app.Activity;

import org.junit.Test;

/**
 * Starts the app as Android would: the backend replacement and the host's part ({@link Host}), then
 * the manifest's launcher activity; prints the screen it lands on. Not part of the test run; the
 * README names the command that runs it.
 */
public class Launcher extends AppTest {

    @Test
    public void start() {
        System.out.println("Backend: " + System.getProperty("hdef.api.url"));
        Activity activity = Host.launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
