package com.norranor.hdef;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app: the host's part ({@link Host}) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() {
        Host.start();
    }

    @After
    public void stopHost() {
        Host.stop();
    }
}
