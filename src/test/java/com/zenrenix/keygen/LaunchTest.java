/*
 * Robolectric tests of where SplashScreenActivity leads: to LoginPage when MySharedPrefs holds no
 * user id, to MainActivity when it does. launch builds the splash screen, waits for a recorded
 * activity start and returns that intent's full class name for the tests to compare.
 */
package com.zenrenix.keygen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zenrenix.keygen.Activity.LoginPage;
import com.zenrenix.keygen.Activity.MainActivity;
import com.zenrenix.keygen.Adapter.SplashScreenActivity;
import com.zenrenix.keygen.Utility.MySharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part of a start: launches SplashScreenActivity and reports the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // The server runs for every launch, whichever screen the splash opens.
        StubServer.start();
    }

    /**
     * Package-private and static so other tests can reuse it. getNextStartedActivity also removes
     * the intent from the queue; the short name is printed to the run output.
     */
    static String launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        StubServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("Reached: " + next.getComponent().getShortClassName());
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutStoredUserOpensLogin() {
        assertEquals(LoginPage.class.getName(), launch());
    }

    @Test
    public void withStoredUserOpensHome() {
        // Storing a user id before the launch is the only difference from the test above.
        MySharedPrefs.setStringValue(MySharedPrefs.userid, "retailer1", RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), launch());
    }
}
