/*
 * Robolectric tests for the family-member screens and the Karobari's member list. They cover
 * listing and searching members, and adding a member with or without a mobile number, where a
 * mobile is confirmed by OTP on a four-box sheet or on a separate OTP screen. They also cover
 * editing a member and refusing wrong OTPs and bad Aadhaar or PAN numbers. OTP codes come from the
 * server's record of the last code sent to a mobile, and familyOf reads back the family list the
 * server holds. Tests check both the screen and that JSON, so a change must reach the server, not
 * only the screen.
 */
package com.meltaren.shreemaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.EditFamilyActivity;
import com.meltaren.shreemaa.activities.FamilyMemberActivity;
import com.meltaren.shreemaa.activities.Family_Registration_Activity;
import com.meltaren.shreemaa.activities.Member_List_Activity;
import com.meltaren.shreemaa.activities.VerifyFamily_OTP_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Family members and the Karobari member list, from the Dashboard, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Before
    public void setUp() {
        TestApp.freshServer();
    }

    /**
     * Reads the direct children of the MemberList container, so only rows that container has laid
     * out are seen.
     */
    private static List<String> names(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.MemberList);
        TestApp.idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtMemberName)).getText().toString());
        }
        return out;
    }

    private static List<String> waitForNames(Activity screen, int count) {
        ViewGroup list = screen.findViewById(R.id.MemberList);
        // Waits for an exact child count, so a caller passing the wrong count makes waitUntil give
        // up.
        TestApp.waitUntil(() -> list.getChildCount() == count);
        return names(screen);
    }

    private static void search(Activity screen, String text, int expectedRows) {
        ((EditText) screen.findViewById(R.id.edtSearch)).setText(text);
        waitForNames(screen, expectedRows);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The family_list the stand-in now holds for a member, as its JSON. */
    private static String familyOf(String memberId) {
        return TestApp.serverHolds("family_list", memberId);
    }

    /** Waits for the latest dialog to hold the view, and returns that dialog. */
    private static Dialog dialogWith(int viewId) {
        // The latest dialog must be showing and contain the view. While a loading dialog is still
        // the latest, the wait goes on.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Another code than the right one. */
    private static String wrong(String code) {
        // Adds one and wraps within four digits, so the result always differs from the code:
        // "0419" becomes "0420" and "9999" becomes "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    /** Types the code sent to the mobile (or a wrong one) into the four boxes of the OTP sheet and taps Verify. */
    private static void enterInSheet(String mobile, boolean right) {
        enterIn(dialogWith(R.id.edt1), mobile, right);
    }

    private static void enterIn(Dialog sheet, String mobile, boolean right) {
        String code = right ? TestApp.server().lastCodeSentTo(mobile) : wrong(TestApp.server().lastCodeSentTo(mobile));
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4};
        // Each of the four boxes gets one character of the code, so the code must be at least four
        // characters long.
        for (int i = 0; i < 4; i++) {
            ((EditText) sheet.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        sheet.findViewById(R.id.verifyOtp).performClick();
    }

    /** Taps OK on the success dialog and builds the family list it opens. */
    private static FamilyMemberActivity confirmSuccess(Activity from, String message) {
        // The success dialog is recognised by its OK button. Its main text must match before OK is
        // tapped.
        Dialog success = dialogWith(R.id.btnSuccessOk);
        assertEquals(message, ((TextView) success.findViewById(R.id.txtSuccessMain)).getText().toString());
        success.findViewById(R.id.btnSuccessOk).performClick();
        return TestApp.next(from, FamilyMemberActivity.class);
    }

    /** The registration form the Karobari opens for his own family from the member list. */
    private static Family_Registration_Activity karobarisOwnForm() {
        // Opens the Karobari's member list and picks Suresh Shah's row by name rather than by
        // index, so the row order does not matter.
        Member_List_Activity members = TestApp.openFromDrawer(TestApp.logInKarobari(), R.id.MemberList, Member_List_Activity.class);
        List<String> all = waitForNames(members, 2);
        ((ViewGroup) members.findViewById(R.id.MemberList)).getChildAt(all.indexOf("Suresh Shah")).performClick();
        return TestApp.next(members, Family_Registration_Activity.class);
    }

    private static void waitForCallsToEnd() {
        // Waits for the most recent dialog to close; callers use it after an action that shows a
        // loading dialog.
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void passSeconds(int seconds) {
        // Advances the main looper's clock, so delayed tasks such as the OTP countdown run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Closes the OTP sheet after 30 s, asks again and waits 40 s more: the first sheet's minute is over, not the second's. */
    private static Dialog secondSheetAfter70Seconds(Runnable askAgain) {
        passSeconds(30);
        dialogWith(R.id.btnClose).findViewById(R.id.btnClose).performClick();
        askAgain.run();
        Dialog sheet = dialogWith(R.id.edt1);
        passSeconds(40);
        // At 70 s after the first sheet but only 40 s after the second, the countdown must still
        // be visible.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvTimerMobile).getVisibility());
        return sheet;
    }

    /** Taps the photo and picks from the chooser: 0 the camera, 1 the gallery. */
    private static void choosePhoto(Activity screen, int choice) {
        // The photo tap opens a list dialog; choice is the item position clicked.
        screen.findViewById(R.id.imgUserImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, 0);
    }

    /**
     * With only the media permission, the camera asks for its own before it opens; a gallery pick the provider
     * gives no cursor for leaves the photo as it was.
     */
    private static void cameraRefusedAndUnreadablePick(Activity screen) {
        // Only the media permission is granted, so a camera choice lacks the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        choosePhoto(screen, 0);
        // No capture intent may start; instead the camera permission is the one requested.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        choosePhoto(screen, 1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/1")));
    }

    @Test
    public void familyListIsSearchedByNameOrNumberAndOpensTheMember() {
        FamilyMemberActivity family = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.family_list, FamilyMemberActivity.class);
        // Member 101's family holds only Sita Patel. An upper-case name, a mobile prefix and an
        // empty query all keep her; "Meena" leaves no rows.
        assertEquals(List.of("Sita Patel"), waitForNames(family, 1));
        search(family, "SITA", 1);
        search(family, "Meena", 0);
        search(family, "", 1);
        search(family, "99887", 1);

        ((ViewGroup) family.findViewById(R.id.MemberList)).getChildAt(0).performClick();
        EditFamilyActivity edit = TestApp.next(family, EditFamilyActivity.class);
        assertEquals("Sita Patel", text(edit, R.id.edtName));
        assertEquals("9988776655", text(edit, R.id.edtMobile));
        // The date of birth shows day-month-year without leading zeros. On the edit screen the
        // mobile field is disabled.
        assertEquals("5-8-1979", text(edit, R.id.edtDOB));
        assertFalse(edit.findViewById(R.id.edtMobile).isEnabled());
        // An edit screen built without a member shows an empty name.
        assertEquals("", text(Robolectric.buildActivity(EditFamilyActivity.class).setup().get(), R.id.edtName)); // no member given
    }

    @Test
    public void listsTheServerFailsToSendShowAsEmpty() {
        // With both list routes failing, each screen must end its loading and show its empty view.
        TestApp.server().failRoute("member_list");
        TestApp.server().failRoute("family_list");
        DashboardActivity dashboard = TestApp.logInKarobari();
        Member_List_Activity members = TestApp.openFromDrawer(dashboard, R.id.MemberList, Member_List_Activity.class);
        waitForCallsToEnd();
        assertEquals(View.VISIBLE, members.findViewById(R.id.emptyMember).getVisibility());
        FamilyMemberActivity family = TestApp.openFromDrawer(dashboard, R.id.family_list, FamilyMemberActivity.class);
        waitForCallsToEnd();
        assertEquals(View.VISIBLE, family.findViewById(R.id.emptyMember).getVisibility());
    }

    @Test
    public void memberAddedWithoutMobileAndWithAPhotoJoinsTheFamily() {
        Family_Registration_Activity form = karobarisOwnForm();
        cameraRefusedAndUnreadablePick(form);
        // After the refused camera and the unusable gallery pick, the camera permission is granted
        // and a capture now starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choosePhoto(form, 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The captured picture comes back as a Bitmap in the "data" extra.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        type(form, R.id.edtName, "Kiran Shah");
        form.findViewById(R.id.edtDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 8 counts from 0 and means September, which is why the field reads "9-9-2009".
        picker.updateDate(2009, 8, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("9-9-2009", text(form, R.id.edtDOB));
        assertEquals(View.GONE, form.findViewById(R.id.textInputDeathAnniversary).getVisibility());
        form.findViewById(R.id.registrationBtn).performClick();
        FamilyMemberActivity family = confirmSuccess(form, "Family member added successfully");
        // The new member follows Meena Shah in family 102.
        assertEquals(List.of("Meena Shah", "Kiran Shah"), waitForNames(family, 2));
        // (?s) lets . match line breaks. The regex needs the new name followed later by a profile
        // file name of the form member_<digits>.<extension>.
        assertTrue(familyOf("102").matches("(?s).*\"donor_member_name\":\"Kiran Shah\".*\"donor_member_profile\":\"member_\\d+\\.\\w+\".*"));
    }

    @Test
    public void newMobileIsConfirmedWithAnOtpBeforeTheMemberJoins() {
        Family_Registration_Activity form = karobarisOwnForm();
        type(form, R.id.edtName, "Kiran Shah");
        type(form, R.id.edtMobile, "9812345678");
        // Typing a mobile starts a server call, which must end before registering.
        waitForCallsToEnd();
        form.findViewById(R.id.registrationBtn).performClick();
        // A mobile not yet known opens the OTP screen instead of adding the member, and the member
        // stays out of the family until the code is verified.
        VerifyFamily_OTP_Activity verify = TestApp.next(form, VerifyFamily_OTP_Activity.class);
        assertFalse(familyOf("102").contains("Kiran Shah"));

        type(verify, R.id.edtOTP, TestApp.server().lastCodeSentTo("9812345678"));
        verify.findViewById(R.id.verifyOtp).performClick();
        FamilyMemberActivity family = confirmSuccess(verify, "Family member added successfully");
        assertEquals(List.of("Meena Shah", "Kiran Shah"), waitForNames(family, 2));
    }

    @Test
    public void knownMobileFillsTheFormAfterItsOtp() {
        Family_Registration_Activity form = karobarisOwnForm();
        // Sita Patel's mobile is already known, so typing it opens the four-box OTP sheet.
        type(form, R.id.edtMobile, "9988776655");
        Dialog sheet = secondSheetAfter70Seconds(() -> type(form, R.id.edtMobile, "9988776655"));
        // 21 more seconds make 61 s since the second sheet opened, so its minute is over before
        // Resend is tapped. After the resend the countdown must show again.
        passSeconds(21);
        sheet.findViewById(R.id.tvResendOtpMobile).performClick();
        TestApp.waitUntil(() -> sheet.findViewById(R.id.tvTimerMobile).getVisibility() == View.VISIBLE);
        // The right code is read after the resend, so it is the latest code sent.
        enterIn(sheet, "9988776655", true);
        // The form fills with Sita's details and locks the name field, and she is then added to
        // family 102.
        TestApp.waitUntil(() -> text(form, R.id.edtName).equals("Sita Patel"));
        assertEquals("5-8-1979", text(form, R.id.edtDOB));
        assertFalse(form.findViewById(R.id.edtName).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.textInputDeathAnniversary).getVisibility());
        waitForCallsToEnd();

        form.findViewById(R.id.registrationBtn).performClick();
        FamilyMemberActivity family = confirmSuccess(form, "Family member added successfully");
        assertEquals(List.of("Meena Shah", "Sita Patel"), waitForNames(family, 2));
    }

    @Test
    public void wrongFamilyOtpsAreRefused() {
        Family_Registration_Activity form = karobarisOwnForm();
        type(form, R.id.edtMobile, "9988776655");
        // A wrong code on the sheet gives the "valid otp" toast and leaves the form empty.
        enterInSheet("9988776655", false);
        waitForCallsToEnd();
        assertEquals("Please enter valid otp", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.edtName));

        type(form, R.id.edtName, "Kiran Shah");
        type(form, R.id.edtMobile, "9812345678");
        waitForCallsToEnd();
        form.findViewById(R.id.registrationBtn).performClick();
        VerifyFamily_OTP_Activity verify = TestApp.next(form, VerifyFamily_OTP_Activity.class);
        // A wrong code on the OTP screen starts no activity and leaves the family unchanged.
        type(verify, R.id.edtOTP, wrong(TestApp.server().lastCodeSentTo("9812345678")));
        verify.findViewById(R.id.verifyOtp).performClick();
        TestApp.waitUntil(() -> "Invalid OTP, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(familyOf("102").contains("Kiran Shah"));

        // When the verify route fails, an AlertDialog must appear.
        TestApp.server().failRoute("verify_family_otp");
        verify.findViewById(R.id.verifyOtp).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invalidAadhaarOrPanIsRefusedBeforeAnyCall() {
        Family_Registration_Activity form = karobarisOwnForm();
        type(form, R.id.edtName, "Kiran Shah");
        // An 11-digit Aadhaar number is refused. The 12-digit one below passes, and then a
        // lower-case PAN is refused.
        type(form, R.id.edtAddharCard, "12345678901");
        form.findViewById(R.id.registrationBtn).performClick();
        assertEquals(form.getString(R.string.error_invalid_aadhaar), String.valueOf(((EditText) form.findViewById(R.id.edtAddharCard)).getError()));

        type(form, R.id.edtAddharCard, "123456789012");
        type(form, R.id.edtPanCard, "abcde12345");
        form.findViewById(R.id.registrationBtn).performClick();
        assertEquals(form.getString(R.string.error_invalid_pan), String.valueOf(((EditText) form.findViewById(R.id.edtPanCard)).getError()));
        TestApp.idle();
        // No dialog is showing and the family is unchanged, so neither refusal reached the server.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(familyOf("102").contains("Kiran Shah"));
    }

    @Test
    public void editedMemberIsSavedAfterTheMobilesOtp() {
        FamilyMemberActivity family = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.family_list, FamilyMemberActivity.class);
        waitForNames(family, 1);
        ((ViewGroup) family.findViewById(R.id.MemberList)).getChildAt(0).performClick();
        EditFamilyActivity edit = TestApp.next(family, EditFamilyActivity.class);
        // Checks the same permission refusal and unusable gallery pick on the edit screen.
        cameraRefusedAndUnreadablePick(edit);
        type(edit, R.id.edtName, "Sita R. Patel");
        type(edit, R.id.edtAddress, "14 Gandhi Road");
        edit.findViewById(R.id.registrationBtn).performClick();
        // Saving the edit sends an OTP to the member's mobile. The code is entered in the second
        // sheet, opened by tapping Save again.
        enterIn(secondSheetAfter70Seconds(() -> edit.findViewById(R.id.registrationBtn).performClick()), "9988776655", true);

        FamilyMemberActivity updated = confirmSuccess(edit, "Family member updated successfully");
        assertEquals(List.of("Sita R. Patel"), waitForNames(updated, 1));
        assertTrue(familyOf("101").contains("\"donor_member_address\":\"14 Gandhi Road\""));
        // The failed gallery pick left no new photo, so the saved profile stays empty.
        assertTrue(familyOf("101").contains("\"donor_member_profile\":\"\"")); // she had no photo
    }

    @Test
    public void karobariAddsToTheTappedMembersFamily() {
        Member_List_Activity members = TestApp.openFromDrawer(TestApp.logInKarobari(), R.id.MemberList, Member_List_Activity.class);
        // A mobile fragment narrows the two members to Ramesh Patel, and the form opens for his
        // family.
        assertEquals(List.of("Ramesh Patel", "Suresh Shah"), waitForNames(members, 2));
        search(members, "nobody", 0);
        search(members, "98765", 1);
        assertEquals(List.of("Ramesh Patel"), names(members));
        ((ViewGroup) members.findViewById(R.id.MemberList)).getChildAt(0).performClick();
        Family_Registration_Activity form = TestApp.next(members, Family_Registration_Activity.class);

        type(form, R.id.edtName, "Gopal Patel");
        form.findViewById(R.id.registrationBtn).performClick();
        confirmSuccess(form, "Family member added successfully");
        // Gopal Patel joins family 101 (Ramesh's), not family 102 of the logged-in Karobari.
        assertTrue(familyOf("101").contains("Gopal Patel"));
        assertFalse(familyOf("102").contains("Gopal Patel"));
    }
}
