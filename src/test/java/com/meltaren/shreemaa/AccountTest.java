/*
 * Robolectric tests drive the account screens as a user would, typing into their fields and
 * clicking their buttons, against the server that TestApp provides. They read the codes that
 * server sent through lastCodeSentTo and make its routes fail with failRoute. Small helpers type
 * text, fill four one-digit code boxes, and walk from the Login screen to the OTP screen or
 * through the forgot-password sheets. Each test then checks the resulting screen, toast, dialog or
 * stored preferences. The main looper's clock is moved on by 61 seconds wherever a code's minute
 * must have passed.
 */
package com.meltaren.shreemaa;

import static com.meltaren.shreemaa.TestApp.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.Login_Activity;
import com.meltaren.shreemaa.activities.NotificationActivity;
import com.meltaren.shreemaa.activities.OTP_Activity;
import com.meltaren.shreemaa.activities.OTP_Login_Activity;
import com.meltaren.shreemaa.activities.RegisterVerifyActivity;
import com.meltaren.shreemaa.activities.Registration_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** JOBS.md section B: register, OTP login, forgot password, session check and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The new member's mobile and e-mail. The register helper uses them, and the codes the server
     * sends are read back under these same strings.
     */
    private static final String NEW_MOBILE = "9812345678", NEW_EMAIL = "asha.mehta@example.com";

    /**
     * Each test begins with TestApp.freshServer, the same call the server-error test repeats
     * midway before it registers the same mobile a second time.
     */
    @Before
    public void setUp() {
        TestApp.freshServer();
    }

    /**
     * Fills a TextView on either an Activity or a Dialog, because the forgot-password steps live
     * in dialogs. Any other screen type fails with a ClassCastException, and so does an id whose
     * view is not a TextView.
     */
    private static void type(Object screen, int id, String text) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        ((TextView) v).setText(text);
    }

    /** Types a 4-digit code into four one-digit boxes. */
    private static void typeCode(Object screen, String code, int... boxes) {
        // Box i gets character i, so "4821" puts 4, 8, 2 and 1 into the four ids in order. A code
        // shorter than four characters, or fewer than four ids, throws an exception; characters
        // after the fourth are ignored.
        for (int i = 0; i < 4; i++) type(screen, boxes[i], code.substring(i, i + 1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns a four-digit code that always differs from the real one: "1234" gives "1111", and
     * only "1111" itself gives "2222".
     */
    private static String wrong(String code) {
        return code.equals("1111") ? "2222" : "1111";
    }

    /**
     * Registers the new member with a fixed name and password and returns the verification screen.
     * Passing an empty e-mail registers by mobile alone.
     */
    private static RegisterVerifyActivity register(String email) {
        return TestApp.register("Asha Mehta", NEW_MOBILE, email, "Asha@123");
    }

    /**
     * The full path: both codes verified, registration completed, then a log-in whose stored
     * profile shows that registration created a Donor.
     */
    @Test
    public void registerVerifyBothOtpsThenLogIn() {
        RegisterVerifyActivity verify = register(NEW_EMAIL);
        // Typing the fourth digit is what starts the check, so the test presses no button here and
        // only waits for the label to read Verified.
        typeCode(verify, TestApp.server().lastCodeSentTo(NEW_MOBILE), R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4);
        TestApp.waitUntil(() -> text(verify, R.id.imgCheckedMobile).equals("Verified"));
        typeCode(verify, TestApp.server().lastCodeSentTo(NEW_EMAIL), R.id.edtemail1, R.id.edtemail2, R.id.edtemail3, R.id.edtemail4);
        TestApp.waitUntil(() -> text(verify, R.id.imgCheckedEmail).equals("Verified"));
        // The button is enabled here, with both labels reading Verified. The wrong-code test
        // checks that it stays disabled while the e-mail still reads Not Verified.
        assertTrue(verify.findViewById(R.id.btnCompleteRegistration).isEnabled());
        verify.findViewById(R.id.btnCompleteRegistration).performClick();
        TestApp.next(verify, Login_Activity.class);

        // The stored name, e-mail and type come from this log-in, so they show the server kept
        // what the form sent.
        TestApp.logIn(NEW_MOBILE, "Asha@123");
        assertEquals("Asha Mehta", prefs().getString("USER_NAME", null));
        assertEquals(NEW_EMAIL, prefs().getString("USER_EMAIL", null));
        assertEquals("Donor", prefs().getString("USER_TYPE", null));
    }

    @Test
    public void takenMobileHidesTheRegisterButton() {
        Registration_Activity form = Robolectric.buildActivity(Registration_Activity.class).setup().get();
        // 9876543210 belongs to an existing member, the one who logs in with Donor@123 later in
        // this class. The form shows its error and hides the button instead of letting the user
        // submit.
        type(form, R.id.edtMobile, "9876543210");
        TestApp.waitUntil(() -> form.findViewById(R.id.mobileErrorTV).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.registrationBtn).getVisibility());
    }

    @Test
    public void wrongOrExpiredRegistrationOtpIsNotVerified() {
        RegisterVerifyActivity verify = register(NEW_EMAIL);
        String mobileCode = TestApp.server().lastCodeSentTo(NEW_MOBILE);
        // A wrong code first, then the right one in the same boxes. Retyping replaces the digits
        // and the label turns to Verified, so one failed try does not lock the field.
        typeCode(verify, wrong(mobileCode), R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4);
        TestApp.waitUntil(() -> text(verify, R.id.imgCheckedMobile).equals("Not Verified"));
        typeCode(verify, mobileCode, R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4);
        TestApp.waitUntil(() -> text(verify, R.id.imgCheckedMobile).equals("Verified"));

        // An e-mail was given: its OTP must be verified too, and a wrong one is not.
        typeCode(verify, wrong(TestApp.server().lastCodeSentTo(NEW_EMAIL)), R.id.edtemail1, R.id.edtemail2, R.id.edtemail3, R.id.edtemail4);
        TestApp.waitUntil(() -> text(verify, R.id.imgCheckedEmail).equals("Not Verified"));
        // performClick runs the listener even on a disabled view, so the toast shows the screen's
        // own check refusing to complete.
        assertFalse(verify.findViewById(R.id.btnCompleteRegistration).isEnabled());
        verify.findViewById(R.id.btnCompleteRegistration).performClick();
        assertEquals("Verify mobile number and email id properly", ShadowToast.getTextOfLatestToast());

        // After the minute the code has expired; the resend link sends a new one, which verifies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds the e-mail resend link is visible. Clicking it brings the timer back,
        // which is the sign the wait uses that a new code went out.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tvResendOtpEmail).getVisibility());
        String old = TestApp.server().lastCodeSentTo(NEW_EMAIL);
        verify.findViewById(R.id.tvResendOtpEmail).performClick();
        TestApp.waitUntil(() -> verify.findViewById(R.id.tvTimerEmail).getVisibility() == View.VISIBLE);
        // The code from before the resend is now refused with the invalid-OTP toast.
        typeCode(verify, old, R.id.edtemail1, R.id.edtemail2, R.id.edtemail3, R.id.edtemail4);
        TestApp.waitUntil(() -> "Invalid OTP, please try again".equals(ShadowToast.getTextOfLatestToast()));
        typeCode(verify, TestApp.server().lastCodeSentTo(NEW_EMAIL), R.id.edtemail1, R.id.edtemail2, R.id.edtemail3, R.id.edtemail4);
        TestApp.waitUntil(() -> text(verify, R.id.imgCheckedEmail).equals("Verified"));
        assertTrue(verify.findViewById(R.id.btnCompleteRegistration).isEnabled());
    }

    @Test
    public void registrationWithoutEmailNeedsOnlyTheMobileOtp() {
        // An empty e-mail hides the e-mail card, so the mobile code alone enables completion.
        RegisterVerifyActivity verify = register("");
        assertEquals(View.GONE, verify.findViewById(R.id.cartEmail).getVisibility());
        typeCode(verify, TestApp.server().lastCodeSentTo(NEW_MOBILE), R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4);
        TestApp.waitUntil(() -> verify.findViewById(R.id.btnCompleteRegistration).isEnabled());
        verify.findViewById(R.id.btnCompleteRegistration).performClick();
        TestApp.next(verify, Login_Activity.class);
    }

    /** Login -> OTP login screen -> get_otp -> the code screen. */
    private static OTP_Activity requestLoginOtp(String user) {
        // Each call builds a fresh Login screen. Each hop goes through TestApp.next with the
        // expected class, and the screen it returns is used for the next step.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.tv_OTPLogin).performClick();
        OTP_Login_Activity otpLogin = TestApp.next(login, OTP_Login_Activity.class);
        type(otpLogin, R.id.edtEmail, user);
        otpLogin.findViewById(R.id.getotpBtn).performClick();
        return TestApp.next(otpLogin, OTP_Activity.class);
    }

    @Test
    public void logInWithOtp() {
        // 9123456780 is a mobile number, so the title names the mobile and the code is read for
        // that number. The stored ID 102 and type Karobari identify the member it logs in.
        OTP_Activity otp = requestLoginOtp("9123456780");
        assertEquals("OTP has been sent to your Mobile Number", text(otp, R.id.titelTxt));
        typeCode(otp, TestApp.server().lastCodeSentTo("9123456780"), R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4);
        otp.findViewById(R.id.verifyOtp).performClick();
        TestApp.next(otp, DashboardActivity.class);
        assertTrue(prefs().getBoolean("IS_LOGIN", false));
        assertEquals("102", prefs().getString("USER_ID", null));
        assertEquals("Karobari", prefs().getString("USER_TYPE", null));
        assertFalse(prefs().getString("login_token", "").isEmpty());
    }

    @Test
    public void wrongOrExpiredLoginOtpIsRefusedAndResendSendsANewOne() {
        // The same flow with an e-mail in the user field; the code is read for that address.
        OTP_Activity otp = requestLoginOtp("ramesh.patel@example.com");
        String code = TestApp.server().lastCodeSentTo("ramesh.patel@example.com");
        // The wrong code is refused with the mismatch toast when the verify button is pressed.
        typeCode(otp, wrong(code), R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4);
        otp.findViewById(R.id.verifyOtp).performClick();
        assertEquals("OTP mismatched!", ShadowToast.getTextOfLatestToast());

        // After 61 seconds even the right code is refused as expired and no screen starts, so
        // expiry is checked apart from matching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        typeCode(otp, code, R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4);
        otp.findViewById(R.id.verifyOtp).performClick();
        assertEquals("Otp expired try with new otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Resend issues a new code, which verifies and logs in the member with ID 101.
        otp.findViewById(R.id.tvResendOtpMobile).performClick();
        TestApp.waitUntil(() -> "Otp resend successfully!".equals(ShadowToast.getTextOfLatestToast()));
        String resent = TestApp.server().lastCodeSentTo("ramesh.patel@example.com");
        typeCode(otp, resent, R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4);
        otp.findViewById(R.id.verifyOtp).performClick();
        TestApp.next(otp, DashboardActivity.class);
        assertEquals("101", prefs().getString("USER_ID", null));
    }

    /** Login's forgot-password sheet -> sendEmailCode -> the code sheet. */
    private static Dialog codeSheet(String user) {
        // Uses a new Login screen. The overload below takes an existing one, so a test can open
        // the sheets several times from the same screen.
        return codeSheet(Robolectric.buildActivity(Login_Activity.class).setup().get(), user);
    }

    private static Dialog codeSheet(Login_Activity login, String user) {
        // Both sheets are dialogs and are taken as the latest dialog. The wait ends once the
        // latest dialog has an edt4 box, that is, once the code sheet is up.
        login.findViewById(R.id.tv_ForgotPassword).performClick();
        Dialog fp = ShadowDialog.getLatestDialog();
        type(fp, R.id.edtUserEmail, user);
        fp.findViewById(R.id.btnContinue).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt4) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The code sheet with the code sent, continued to the new-password sheet. */
    private static Dialog newPasswordSheet(Dialog code, String user) {
        typeCode(code, TestApp.server().lastCodeSentTo(user), R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4);
        code.findViewById(R.id.btnContinue).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        // Shows that Continue opened a new dialog instead of leaving the code sheet as the latest
        // one.
        assertNotEquals(code, reset);
        return reset;
    }

    @Test
    public void forgotPasswordSetsANewPassword() {
        Dialog reset = newPasswordSheet(codeSheet("ramesh.patel@example.com"), "ramesh.patel@example.com");
        type(reset, R.id.edtPassword, "Fresh@456");
        type(reset, R.id.edtConfPassword, "Fresh@456");
        reset.findViewById(R.id.btnResetPassword).performClick();
        TestApp.waitUntil(() -> !reset.isShowing());
        assertEquals("Password changed successfully, please log in", ShadowToast.getTextOfLatestToast());

        // The old password Donor@123 now only raises a message dialog and starts no screen.
        Login_Activity old = TestApp.typeLogin("ramesh.patel@example.com", "Donor@123");
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertNull(shadowOf(old).getNextStartedActivity());
        // The new password logs the same member, ID 101, in.
        TestApp.logIn("ramesh.patel@example.com", "Fresh@456");
        assertEquals("101", prefs().getString("USER_ID", null));
    }

    @Test
    public void resetCodeTimerRestartsOnResendAndOnASecondRequest() {
        String user = "ramesh.patel@example.com";
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // A second request within the minute: the first sheet's timer does not expire the new code.
        codeSheet(login, user).cancel();
        // Timeline: the first code is sent at 0 s, the second request comes at 40 s, and the code
        // is typed at 70 s. The first sheet's minute ended at 60 s, yet the second code still
        // works because its own minute runs to 100 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        Dialog second = codeSheet(login, user);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Cancelled at once, since only reaching the reset sheet matters here.
        newPasswordSheet(second, user).cancel();

        // After the minute, the resent code is accepted.
        Dialog third = codeSheet(login, user);
        // The third sheet's code has run out after 61 s, and resend issues another.
        // newPasswordSheet reads the latest code sent, so reaching the reset sheet shows the
        // resent code was accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        third.findViewById(R.id.tvResendOtpMobile).performClick();
        TestApp.waitUntil(() -> "Otp resend successfully".equals(ShadowToast.getTextOfLatestToast()));
        newPasswordSheet(third, user);
    }

    /** The stand-in answers the call the step makes with HTTP 500: the loading dialog closes and nothing crashes. */
    private static void serverError(Runnable step) {
        // The loading dialog is taken as the latest dialog right after the step, so the step
        // itself must open one. The wait then ends when the failed call closes it.
        step.run();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void serverErrorsCloseTheLoadingDialog() {
        // The first get_otp succeeds and reaches the OTP screen. Only then is the route made to
        // fail, so the resend after the minute is the failing call.
        OTP_Activity otp = requestLoginOtp("ramesh.patel@example.com");
        TestApp.server().failRoute("get_otp");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        serverError(otp.findViewById(R.id.tvResendOtpMobile)::performClick);
        // The same failing route on a fresh OTP login screen: the loading dialog closes and no
        // screen starts.
        OTP_Login_Activity otpLogin = Robolectric.buildActivity(OTP_Login_Activity.class).setup().get();
        type(otpLogin, R.id.edtEmail, "ramesh.patel@example.com");
        serverError(otpLogin.findViewById(R.id.getotpBtn)::performClick);
        assertNull(shadowOf(otpLogin).getNextStartedActivity());

        // Registration without an e-mail. Its mobile code still verifies, and only the final
        // submit fails, with the generic toast.
        RegisterVerifyActivity verify = register("");
        TestApp.server().failRoute("submit_donor_register");
        typeCode(verify, TestApp.server().lastCodeSentTo(NEW_MOBILE), R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4);
        TestApp.waitUntil(() -> verify.findViewById(R.id.btnCompleteRegistration).isEnabled());
        serverError(verify.findViewById(R.id.btnCompleteRegistration)::performClick);
        assertEquals("Something went wrong, please try again.!", ShadowToast.getTextOfLatestToast());

        // Each OTP check and resend of a new registration.
        TestApp.freshServer();
        for (String route : new String[]{"verify_donor_register_mobile", "verify_donor_register_email", "resend_donor_register_otp"}) {
            TestApp.server().failRoute(route);
        }
        RegisterVerifyActivity failing = register(NEW_EMAIL);
        // Any four digits will do, since the check call itself fails; typing the fourth digit is
        // enough to start it.
        serverError(() -> typeCode(failing, "1234", R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4));
        serverError(() -> typeCode(failing, "1234", R.id.edtemail1, R.id.edtemail2, R.id.edtemail3, R.id.edtemail4));
        // Both resend links are clicked only after 61 s, once the timers have run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        serverError(failing.findViewById(R.id.tvResendOtpMobile)::performClick);
        serverError(failing.findViewById(R.id.tvResendOtpEmail)::performClick);
        assertEquals("Something went wrong, please try again.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeOrMismatchedPasswordsAreRefused() {
        // A mobile user gets the SMS wording on the code sheet.
        Dialog code = codeSheet("9876543210");
        assertEquals("Enter the 4 digits code that you received via SMS.", ((TextView) code.findViewById(R.id.title_txt)).getText().toString());
        typeCode(code, wrong(TestApp.server().lastCodeSentTo("9876543210")), R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4);
        code.findViewById(R.id.btnContinue).performClick();
        // A wrong code only shows a toast, and assertSame shows that no new sheet opened.
        assertEquals("Entered Code in InCorrect.", ShadowToast.getTextOfLatestToast());
        assertSame(code, ShadowDialog.getLatestDialog());

        Dialog reset = newPasswordSheet(code, "9876543210");
        type(reset, R.id.edtPassword, "Fresh@456");
        // Passwords that differ in their last character are refused and the sheet stays up. The
        // log-in with the old password Donor@123 then shows nothing changed.
        type(reset, R.id.edtConfPassword, "Fresh@457");
        reset.findViewById(R.id.btnResetPassword).performClick();
        assertEquals("Password Mismatched.!", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isShowing());
        TestApp.logIn("9876543210", "Donor@123");
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        // Each form is submitted empty, and the field's error text appears. The registration form,
        // checked at the end, starts no screen.
        Registration_Activity form = Robolectric.buildActivity(Registration_Activity.class).setup().get();
        form.findViewById(R.id.registrationBtn).performClick();
        assertEquals(form.getString(R.string.error_empty_name),
                String.valueOf(((TextView) form.findViewById(R.id.edtName)).getError()));

        OTP_Login_Activity otpLogin = Robolectric.buildActivity(OTP_Login_Activity.class).setup().get();
        otpLogin.findViewById(R.id.getotpBtn).performClick();
        assertEquals("Please enter Email Id or Mobile No.",
                String.valueOf(((TextView) otpLogin.findViewById(R.id.edtEmail)).getError()));

        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.tv_ForgotPassword).performClick();
        Dialog fp = ShadowDialog.getLatestDialog();
        fp.findViewById(R.id.btnContinue).performClick();
        assertEquals(login.getString(R.string.error_empty_email),
                String.valueOf(((TextView) fp.findViewById(R.id.edtUserEmail)).getError()));
        // Idling first lets any posted work run, so a null next activity means the empty form
        // really started nothing.
        TestApp.idle();
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void refusedSessionIsLoggedOutAndValidOneKept() {
        TestApp.logInDonor();
        // Kept so the phone can later be put back on the first session's token.
        String first = prefs().getString("login_token", "");
        // The same member logs in again (say on another phone): the server now holds only the new token.
        DashboardActivity dashboard = TestApp.logInDonor();
        // Opened with the current token, this screen is accepted and stays open.
        NotificationActivity kept = TestApp.openFromDrawer(dashboard, R.id.notification, NotificationActivity.class);

        // This phone still holds the first session's token.
        prefs().edit().putString("login_token", first).commit();
        // With the outdated token the screen is refused: it starts Login, finishes itself and
        // clears the session keys. The screen accepted earlier keeps running.
        NotificationActivity refused = TestApp.openFromDrawer(dashboard, R.id.notification, NotificationActivity.class);
        TestApp.next(refused, Login_Activity.class);
        assertTrue(refused.isFinishing());
        assertFalse(kept.isFinishing());
        assertFalse(prefs().getBoolean("IS_LOGIN", false));
        assertFalse(prefs().contains("login_token"));
        assertFalse(prefs().contains("USER_ID"));
    }

    @Test
    public void dashboardLogoutEndsTheSession() {
        // Logout from the drawer starts Login, finishes the Dashboard, and removes USER_TYPE and
        // CASH_ENABLE along with the login flag.
        DashboardActivity dashboard = TestApp.logInKarobari();
        TestApp.openFromDrawer(dashboard, R.id.logout, Login_Activity.class);
        assertTrue(dashboard.isFinishing());
        assertFalse(prefs().getBoolean("IS_LOGIN", false));
        assertFalse(prefs().contains("USER_TYPE"));
        assertFalse(prefs().contains("CASH_ENABLE"));
    }
}
