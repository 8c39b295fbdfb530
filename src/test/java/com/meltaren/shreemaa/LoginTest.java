/*
 * Robolectric tests that enter credentials through TestApp.typeLogin and check the result in two
 * places: whether the Dashboard is started, and what the login left in shared preferences, read
 * through prefs. A successful login stores IS_LOGIN, the user's id, type and name, and a token. A
 * wrong password, a failing route or an empty password must leave IS_LOGIN false and start no
 * activity.
 */
package com.meltaren.shreemaa;

import static com.meltaren.shreemaa.TestApp.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.Login_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in with e-mail or mobile and password, against the trust's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Each test starts from a server fresh from freshServer; the error test calls it again to
        // get the server it configures.
        TestApp.freshServer();
    }

    @Test
    public void donorLogsInWithEmail() {
        Login_Activity login = TestApp.typeLogin("ramesh.patel@example.com", "Donor@123");
        TestApp.next(login, DashboardActivity.class);
        assertTrue(prefs().getBoolean("IS_LOGIN", false));
        // The id is stored as the string "101", not as a number.
        assertEquals("101", prefs().getString("USER_ID", null));
        assertEquals("Donor", prefs().getString("USER_TYPE", null));
        assertEquals("Ramesh Patel", prefs().getString("USER_NAME", null));
        // The default "" makes a missing token fail as well as an empty one.
        assertFalse(prefs().getString("login_token", "").isEmpty());
    }

    @Test
    public void karobariLogsInWithMobile() {
        Login_Activity login = TestApp.typeLogin("9123456780", "Karobari@123");
        TestApp.next(login, DashboardActivity.class);
        assertEquals("102", prefs().getString("USER_ID", null));
        assertEquals("Karobari", prefs().getString("USER_TYPE", null));
        // CASH_ENABLE is checked for the karobari user only, where it is "1".
        assertEquals("1", prefs().getString("CASH_ENABLE", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login_Activity login = TestApp.typeLogin("ramesh.patel@example.com", "nope");
        // The wait ends only when the latest dialog has a message view, so a dialog without one
        // does not count.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Incorrect password, please try again",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("IS_LOGIN", false));
    }

    @Test
    public void serverErrorClosesTheLoadingDialog() {
        TestApp.freshServer().failRoute("donor_login_new");
        Login_Activity login = TestApp.typeLogin("ramesh.patel@example.com", "Donor@123");
        // The loading dialog is captured straight after typing, before the failed reply closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !loading.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("IS_LOGIN", false));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() {
        Login_Activity login = TestApp.typeLogin("ramesh.patel@example.com", "");
        assertEquals(login.getString(R.string.error_empty_password),
                String.valueOf(((TextView) login.findViewById(R.id.edtPassword)).getError()));
        // No dialog at all was shown, the sign the test uses that no login request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
