/*
 * Drives the start screens with Robolectric, which queues each started Intent instead of launching
 * it. Each test taps views by id, takes the queued Intent from the activity's shadow, and builds
 * the next screen from that Intent by hand. Preference flags decide the route: with
 * IS_INTRO_OPENED set, onboarding forwards to login at once, and with IS_LOGIN also set it
 * forwards to the dashboard. The last test swaps the active network and broadcasts
 * CONNECTIVITY_ACTION to show and then hide the login screen's no-connection dialog.
 */
package com.meltaren.shreemaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.Login_Activity;
import com.meltaren.shreemaa.activities.OnBoardingScreenActivity;
import com.meltaren.shreemaa.activities.SplashScreenActivity;
import com.meltaren.shreemaa.constance.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start job: splash, onboarding, login or dashboard; and the no-connection notice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit makes a new instance per test, and Robolectric a new application per test, so flags
     * written here do not carry into other tests.
     */
    private final SharedPreferences prefs = SharedPref.getSharedPref(RuntimeEnvironment.getApplication());

    /**
     * Robolectric removes the Intent from the queue, so each call returns the following one, and
     * null once nothing more was started.
     */
    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /**
     * A null intent throws NullPointerException here instead of failing the assertion with a
     * message.
     */
    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstStartGoesThroughOnboardingToLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.startBtn).performClick();
        Intent toOnboarding = nextStarted(splash);
        assertStarted(OnBoardingScreenActivity.class, toOnboarding);
        assertTrue(splash.isFinishing());

        // Building from the queued Intent passes on whatever extras the splash put in it.
        OnBoardingScreenActivity onboarding = Robolectric.buildActivity(OnBoardingScreenActivity.class, toOnboarding).setup().get();
        View getStarted = onboarding.findViewById(R.id.btnGetStarted);
        assertEquals(View.INVISIBLE, getStarted.getVisibility());
        // Two taps of Next reach the state where Get Started shows and Next hides.
        onboarding.findViewById(R.id.btnNext).performClick();
        onboarding.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.INVISIBLE, onboarding.findViewById(R.id.btnNext).getVisibility());
        getStarted.performClick();
        assertStarted(Login_Activity.class, nextStarted(onboarding));
        // Get Started stores the flag that returningUserSkipsOnboarding sets by hand.
        assertTrue(prefs.getBoolean("IS_INTRO_OPENED", false));
    }

    @Test
    public void skipJumpsToTheLastSlide() {
        OnBoardingScreenActivity onboarding = Robolectric.buildActivity(OnBoardingScreenActivity.class).setup().get();
        onboarding.findViewById(R.id.btnSkip).performClick();
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.btnGetStarted).getVisibility());
        // Skip changes only the slide; null shows that nothing was started.
        assertNull(nextStarted(onboarding));
    }

    @Test
    public void returningUserSkipsOnboarding() {
        // commit writes at once, so the flag is already set when onboarding reads it during setup.
        prefs.edit().putBoolean("IS_INTRO_OPENED", true).commit();
        OnBoardingScreenActivity onboarding = Robolectric.buildActivity(OnBoardingScreenActivity.class).setup().get();
        assertStarted(Login_Activity.class, nextStarted(onboarding));
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void loggedInUserLandsOnDashboard() {
        prefs.edit().putBoolean("IS_INTRO_OPENED", true).putBoolean("IS_LOGIN", true).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Here the splash queues onboarding during setup, with no tap, and onboarding then
        // forwards to the dashboard.
        Intent toOnboarding = nextStarted(splash);
        assertStarted(OnBoardingScreenActivity.class, toOnboarding);
        OnBoardingScreenActivity onboarding = Robolectric.buildActivity(OnBoardingScreenActivity.class, toOnboarding).setup().get();
        assertStarted(DashboardActivity.class, nextStarted(onboarding));
    }

    @Test
    public void noConnectionNoticeShowsWhileOffline() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Arguments are detailed state, network type, subtype, available, and state, so this is a
        // Wi-Fi network that is marked available but disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast reaches the screen's receiver only when the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the newest dialog Robolectric recorded, which the assertions expect to be the
        // notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("No internet connection", ((TextView) notice.findViewById(R.id.text_nointernet)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Checks the same dialog object captured above, so the notice must be dismissed, not just
        // replaced by another.
        assertFalse(notice.isShowing());
    }
}
