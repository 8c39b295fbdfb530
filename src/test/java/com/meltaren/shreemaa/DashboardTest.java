/*
 * Robolectric tests log a member in through TestApp and then work the Dashboard: its home lists,
 * drawer entries and bottom tabs. They also cover the profile tab and the Edit Profile screen,
 * with their photo choosers and date pickers, plus the notification and terms screens. Helpers
 * read text, fill fields, count a list's rows, lay a RecyclerView out so its rows exist, find the
 * fragment on show and report which activity a drawer item started. Checks of loaded data wait
 * through TestApp.waitUntil, and server routes are made to fail to check that loading dialogs
 * still close.
 */
package com.meltaren.shreemaa;

import static com.meltaren.shreemaa.TestApp.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.meltaren.shreemaa.activities.AboutUs_Activity;
import com.meltaren.shreemaa.activities.CertificateActivity;
import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.DonationList_Activity;
import com.meltaren.shreemaa.activities.Donation_Activity;
import com.meltaren.shreemaa.activities.EditProfileActivity;
import com.meltaren.shreemaa.activities.EventsActivity;
import com.meltaren.shreemaa.activities.FamilyMemberActivity;
import com.meltaren.shreemaa.activities.Karobari_DonationList_Activity;
import com.meltaren.shreemaa.activities.Login_Activity;
import com.meltaren.shreemaa.activities.Member_List_Activity;
import com.meltaren.shreemaa.activities.NewsActivity;
import com.meltaren.shreemaa.activities.NotificationActivity;
import com.meltaren.shreemaa.activities.RegisterVerifyActivity;
import com.meltaren.shreemaa.activities.Services_Activity;
import com.meltaren.shreemaa.activities.TermConditionActivity;
import com.meltaren.shreemaa.activities.TestimonialActivity;
import com.meltaren.shreemaa.activities.Trustee_Activity;
import com.meltaren.shreemaa.activities.VideoGalleryActivity;
import com.meltaren.shreemaa.fragments.EventFragment;
import com.meltaren.shreemaa.fragments.HomeFragment;
import com.meltaren.shreemaa.fragments.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** JOBS.md section C: the Dashboard, the profile screens, notifications and terms. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Each test begins with TestApp.freshServer, before any log-in.
     */
    @Before
    public void setUp() {
        TestApp.freshServer();
    }

    /**
     * Takes a View rather than an Activity, so the same helper reads fragment views, list rows and
     * a screen's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /**
     * Returns -1 while the list has no adapter, so a wait for a row count cannot pass before the
     * list has been set up.
     */
    private static int rows(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row at that position. */
    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at exactly 1080 by 5000 pixels, so the RecyclerView
        // creates views for the rows that fit. A position outside those has no view holder, and
        // the call then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles first so a pending fragment transaction, such as one from a bottom-tab change, has run
     * before the container is read.
     */
    private static Fragment shown(DashboardActivity dashboard) {
        TestApp.idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Runs the drawer item as if it were tapped and takes the next started intent off
     * Robolectric's queue. A null result means the item started no activity.
     */
    private static String opened(DashboardActivity dashboard, int itemId) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsHomeAndOpensEveryScreen() {
        DashboardActivity dashboard = TestApp.logInDonor();
        // The home tab is the first fragment shown after log-in.
        assertTrue(shown(dashboard) instanceof HomeFragment);
        // Both home lists are waited for together: three donation event types and two events.
        TestApp.waitUntil(() -> rows(dashboard, R.id.recycleViewDonationEvent) == 3 && rows(dashboard, R.id.recycleviewEvent) == 2);
        // Row 2, the third type, is Gau Seva. Clicking it starts Donation_Activity with
        // event_type_id "3".
        View gauSeva = row(dashboard.findViewById(R.id.recycleViewDonationEvent), 2);
        assertEquals("Gau Seva", text(gauSeva, R.id.event_typeTxt));
        gauSeva.performClick();
        Intent donate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Donation_Activity.class.getName(), donate.getComponent().getClassName());
        assertEquals("3", donate.getStringExtra("event_type_id"));
        assertEquals("Navratri Utsav", text(row(dashboard.findViewById(R.id.recycleviewEvent), 0), R.id.eventtitleTxt));

        // Each pair is a drawer menu id and the activity it must start, and the loop unboxes the
        // id. Because opened takes each intent off the queue, every entry is checked against its
        // own start.
        Object[][] drawer = {{R.id.about_us, AboutUs_Activity.class}, {R.id.trusteegroup, Trustee_Activity.class},
                {R.id.testomonial, TestimonialActivity.class}, {R.id.news, NewsActivity.class},
                {R.id.certificate, CertificateActivity.class}, {R.id.gallery, VideoGalleryActivity.class},
                {R.id.services, Services_Activity.class}, {R.id.Events, EventsActivity.class},
                {R.id.notification, NotificationActivity.class}, {R.id.iv_EditProfileButton, EditProfileActivity.class},
                {R.id.family_list, FamilyMemberActivity.class}, {R.id.donation_list, DonationList_Activity.class},
                {R.id.term_and_condition, TermConditionActivity.class}};
        for (Object[] entry : drawer) {
            assertEquals(((Class<?>) entry[1]).getName(), opened(dashboard, (Integer) entry[0]));
        }

        BottomNavigationView bottom = dashboard.findViewById(R.id.bottomNavigationView);
        // Selecting a bottom item swaps the fragment in the container. The events tab loads the
        // same two events as home.
        bottom.setSelectedItemId(R.id.events);
        assertTrue(shown(dashboard) instanceof EventFragment);
        TestApp.waitUntil(() -> rows(dashboard, R.id.recycleviewEvent) == 2);
        bottom.setSelectedItemId(R.id.profile);
        assertTrue(shown(dashboard) instanceof ProfileFragment);
        bottom.setSelectedItemId(R.id.home);
        assertTrue(shown(dashboard) instanceof HomeFragment);
    }

    @Test
    public void donorAndKarobariMenusDiffer() {
        // A donor's drawer shows its own donation list and hides the Karobari donation list and
        // the member list.
        Menu donor = ((NavigationView) TestApp.logInDonor().findViewById(R.id.nav_view)).getMenu();
        assertTrue(donor.findItem(R.id.donation_list).isVisible());
        assertFalse(donor.findItem(R.id.karobari_donation_list).isVisible());
        assertFalse(donor.findItem(R.id.MemberList).isVisible());

        DashboardActivity karobari = TestApp.logInKarobari();
        // For a Karobari member, those two items start their screens.
        assertEquals(Karobari_DonationList_Activity.class.getName(), opened(karobari, R.id.karobari_donation_list));
        assertEquals(Member_List_Activity.class.getName(), opened(karobari, R.id.MemberList));
        // The profile reloads the member (type "trustee"); its Back opens a Dashboard that still has the Karobari menu.
        ((BottomNavigationView) karobari.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        View profile = shown(karobari).requireView();
        // The name Suresh Shah shows the reload finished; USER_TYPE must still read Karobari
        // afterwards.
        TestApp.waitUntil(() -> text(profile, R.id.edtName).equals("Suresh Shah"));
        assertEquals("Karobari", prefs().getString("USER_TYPE", null));
        profile.findViewById(R.id.linearLylBack).performClick();
        // The Dashboard started by Back still builds the Karobari menu, with the member list shown
        // and the donor list hidden.
        Menu again = ((NavigationView) TestApp.next(karobari, DashboardActivity.class).findViewById(R.id.nav_view)).getMenu();
        assertTrue(again.findItem(R.id.MemberList).isVisible());
        assertFalse(again.findItem(R.id.donation_list).isVisible());
    }

    /** The Dashboard's profile tab, loaded, in edit mode. */
    private static View editProfile(DashboardActivity dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        View profile = shown(dashboard).requireView();
        // The Aadhaar number filling in marks the load as done. The fields are then read-only, and
        // Update stays hidden until the edit icon is tapped.
        TestApp.waitUntil(() -> text(profile, R.id.edtAddharCard).equals("234567890123"));
        assertFalse(profile.findViewById(R.id.edtName).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.btnUpdate).getVisibility());
        profile.findViewById(R.id.imgEditInformation).performClick();
        assertTrue(profile.findViewById(R.id.edtName).isEnabled());
        assertTrue(profile.findViewById(R.id.edtDOB).isEnabled());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnUpdate).getVisibility());
        return profile;
    }

    @Test
    public void profileShowsAndUpdatesTheMember() {
        DashboardActivity dashboard = TestApp.logInDonor();
        View profile = editProfile(dashboard);
        // The loaded birth date 12-4-1975 shows the day-month-year form, without zero padding.
        assertEquals("Ramesh Patel", text(profile, R.id.edtName));
        assertEquals("12-4-1975", text(profile, R.id.edtDOB));
        type(profile, R.id.edtName, "Ramesh K Patel");
        type(profile, R.id.edtAddress, "5 Ashram Road, Ahmedabad");
        // The PAN is typed in lower case; after the reload it reads ABCPP9876D.
        type(profile, R.id.edtPanCard, "abcpp9876d");
        type(profile, R.id.edtEmail, "ramesh.k.patel@example.org");
        profile.findViewById(R.id.edtAnniversary).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 1 is February and the field reads 14-2-2002.
        picker.updateDate(2002, 1, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("14-2-2002", text(profile, R.id.edtAnniversary));

        // Only media access is granted at first, so the tap asks for the camera instead of showing
        // the chooser.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        profile.findViewById(R.id.imgUserImage).performClick();
        // Media access alone asks for the camera before the chooser opens.
        assertEquals(Manifest.permission.CAMERA, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);
        // With both permissions granted, the next tap opens the chooser. Item 0 is the camera,
        // answered with an 8 by 8 bitmap in the data extra, the way an image-capture result
        // without an output URI returns a thumbnail.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.imgUserImage).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(0);
        Intent camera = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(dashboard).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        profile.findViewById(R.id.btnUpdate).performClick();
        // The reload after the update shows what the stand-in now holds, with the new photo's upload.
        TestApp.waitUntil(() -> prefs().getString("USER_IMAGE", "").contains("uploads/members/member_"));
        // The reloaded fields show the edits, and the new anniversary was also stored as USER_ANN.
        assertEquals("Ramesh K Patel", text(profile, R.id.edtName));
        assertEquals("5 Ashram Road, Ahmedabad", text(profile, R.id.edtAddress));
        assertEquals("ABCPP9876D", text(profile, R.id.edtPanCard));
        assertEquals("14-2-2002", text(profile, R.id.edtAnniversary));
        assertEquals("14-2-2002", prefs().getString("USER_ANN", null));
        assertEquals("12-4-1975", text(profile, R.id.edtDOB)); // untouched, so kept

        // Edit Profile starts from what the server now holds, so its save keeps the new e-mail.
        EditProfileActivity edit = TestApp.openFromDrawer(dashboard, R.id.iv_EditProfileButton, EditProfileActivity.class);
        // Edit Profile opens with the name the profile update saved.
        assertEquals("Ramesh K Patel", text(edit.getWindow().getDecorView(), R.id.edtUserName));
        edit.findViewById(R.id.imgEditInformation).performClick();
        type(edit.getWindow().getDecorView(), R.id.edtLocation, "5 Ashram Road, Ahmedabad");
        edit.findViewById(R.id.btnUpdate).performClick();
        // Update hides itself once the save completes, which is what the wait watches for.
        TestApp.waitUntil(() -> edit.findViewById(R.id.btnUpdate).getVisibility() == View.GONE);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.home);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        // Going to home and back makes a new profile fragment, which loads again. The e-mail set
        // in the profile tab survives the Edit Profile save.
        View reloaded = shown(dashboard).requireView();
        TestApp.waitUntil(() -> text(reloaded, R.id.edtName).equals("Ramesh K Patel"));
        assertEquals("ramesh.k.patel@example.org", text(reloaded, R.id.edtEmail));
    }

    @Test
    public void invalidAadhaarOrPanIsRefusedBeforeAnyCall() {
        View profile = editProfile(TestApp.logInDonor());
        Dialog before = ShadowDialog.getLatestDialog();
        // Five digits are refused as an Aadhaar number.
        type(profile, R.id.edtAddharCard, "12345");
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals(profile.getContext().getString(R.string.error_invalid_aadhaar),
                String.valueOf(((TextView) profile.findViewById(R.id.edtAddharCard)).getError()));
        type(profile, R.id.edtAddharCard, "234567890123");
        // Ten characters ending in a digit are refused as a PAN, where the accepted ABCPP9876D
        // ends in a letter.
        type(profile, R.id.edtPanCard, "ABCDE12345");
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals(profile.getContext().getString(R.string.error_invalid_pan),
                String.valueOf(((TextView) profile.findViewById(R.id.edtPanCard)).getError()));
        // No dialog appeared after the one taken before the edits, so neither refusal opened a
        // loading dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** A gallery pick with no file path, as from a cloud provider: its row has no DATA column. */
    private static Intent cloudPick() {
        // Registers a provider for the cloud.photos authority. Every query to it returns one row
        // holding only a display name, and its other operations do nothing.
        ShadowContentResolver.registerProviderInternal("cloud.photos", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                row.addRow(new Object[]{"photo.jpg"});
                return row;
            }
            @Override public String getType(Uri uri) { return "image/jpeg"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The returned intent carries a content URI on that authority, as a gallery result would.
        return new Intent().setData(Uri.parse("content://cloud.photos/1"));
    }

    /** Opens the photo chooser (both permissions granted), picks the gallery and answers it with a cloud item. */
    private static void pickFromCloud(Activity screen, View photo) {
        // Both permissions are granted up front, so the tap opens the chooser at once. Item 1 is
        // the gallery, answered with the cloud pick.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        photo.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cloudPick());
    }

    @Test
    public void profileResetDatesServerErrorAndTurning() {
        DashboardActivity dashboard = TestApp.logInDonor();
        View profile = editProfile(dashboard);
        // The picked photo has no file path, yet the update that follows still completes.
        pickFromCloud(dashboard, profile.findViewById(R.id.imgUserImage));
        // Reset dates, then Update: the server keeps no dates, as the screen shows.
        profile.findViewById(R.id.txtResetDates).performClick();
        profile.findViewById(R.id.btnUpdate).performClick();
        // Reset clears the dates: after Update, USER_DOB is stored empty and the anniversary field
        // is blank.
        TestApp.waitUntil(() -> "".equals(prefs().getString("USER_DOB", null)));
        assertEquals("", text(profile, R.id.edtAnniversary));

        // With the update route failing, the updating dialog must still close.
        TestApp.server().failRoute("donor_update_profile");
        profile.findViewById(R.id.btnUpdate).performClick();
        Dialog updating = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !updating.isShowing());

        // Turning the phone while the details load: the old fragment's answer comes after it left.
        ActivityController<DashboardActivity> turned = Robolectric.buildActivity(DashboardActivity.class).setup();
        ((BottomNavigationView) turned.get().findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        // A second Dashboard is built through a controller so it can be recreated. Executing the
        // pending transaction starts the profile load and shows its loading dialog. recreate then
        // destroys that fragment before the answer arrives, and the answer must still close the
        // dialog.
        turned.get().getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        turned.recreate();
        TestApp.waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void editProfilePhotoAsksForTheCameraAndKeepsAnUnreadablePick() {
        // Edit Profile behaves like the profile tab: media access alone requests the camera, and a
        // cloud pick with no DATA column is accepted without failing.
        EditProfileActivity edit = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.iv_EditProfileButton, EditProfileActivity.class);
        edit.findViewById(R.id.imgEditInformation).performClick();
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.imgUserImage).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        pickFromCloud(edit, edit.findViewById(R.id.imgUserImage));
    }

    @Test
    public void editProfileUpdatesNameNumberAndLocation() {
        DashboardActivity dashboard = TestApp.logInDonor();
        EditProfileActivity edit = TestApp.openFromDrawer(dashboard, R.id.iv_EditProfileButton, EditProfileActivity.class);
        View root = edit.getWindow().getDecorView();
        assertEquals("Ramesh Patel", text(root, R.id.edtUserName));
        assertEquals("9876543210", text(root, R.id.edtUserNumber));
        assertFalse(edit.findViewById(R.id.edtUserName).isEnabled());
        edit.findViewById(R.id.imgEditInformation).performClick();
        type(root, R.id.edtUserName, "Ramesh K Patel");
        edit.findViewById(R.id.btnUpdate).performClick();
        // Update with an empty location shows the error text and does not save.
        assertEquals(edit.getString(R.string.error_empty_location), text(root, R.id.txtError));
        type(root, R.id.edtLocation, "5 Ashram Road, Ahmedabad");
        edit.findViewById(R.id.btnUpdate).performClick();
        // Update is hidden again once the save has gone through, and the new name is stored as
        // USER_NAME.
        TestApp.waitUntil(() -> edit.findViewById(R.id.btnUpdate).getVisibility() == View.GONE);
        assertEquals("Ramesh K Patel", text(root, R.id.edtUserName));
        assertEquals("Ramesh K Patel", prefs().getString("USER_NAME", null));

        // What the stand-in holds: the new name and address, the other details as they were.
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        View profile = shown(dashboard).requireView();
        TestApp.waitUntil(() -> text(profile, R.id.edtName).equals("Ramesh K Patel"));
        assertEquals("5 Ashram Road, Ahmedabad", text(profile, R.id.edtAddress));
        assertEquals("234567890123", text(profile, R.id.edtAddharCard));
        // The e-mail is the original one, since this test never edits it in the profile tab.
        assertEquals("ramesh.patel@example.com", text(profile, R.id.edtEmail));
        assertEquals("12-4-1975", text(profile, R.id.edtDOB));
    }

    @Test
    public void notificationsListFilterAndOpenAPicture() {
        DashboardActivity dashboard = TestApp.logInDonor();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.notification, 0);
        // The notification screen is built from the intent the drawer started, through a
        // controller so it can be recreated later.
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        NotificationActivity notes = screen.get();
        // With three notifications, the search bar shows and the empty-state layout stays hidden.
        TestApp.waitUntil(() -> rows(notes, R.id.recycleViewNotification) == 3);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.linerLylSearch).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.linerLylNoFamilyMember).getVisibility());
        ((TextView) notes.findViewById(R.id.edtSearch)).setText("1 October");
        // Neither query is a title, so the filter matches other text of each notification; "1
        // October" leaves only Navratri Utsav.
        TestApp.waitUntil(() -> rows(notes, R.id.recycleViewNotification) == 1
                && text(row(notes.findViewById(R.id.recycleViewNotification), 0), R.id.txtNotificationTitle).equals("Navratri Utsav"));
        ((TextView) notes.findViewById(R.id.edtSearch)).setText("meals");
        // "meals" leaves only Annadaan.
        TestApp.waitUntil(() -> rows(notes, R.id.recycleViewNotification) == 1);
        View annadaan = row(notes.findViewById(R.id.recycleViewNotification), 0);
        assertEquals("Annadaan", text(annadaan, R.id.txtNotificationTitle));
        // Tapping the picture opens a DialogFragment tagged ImagePopup. Idling lets its
        // transaction run before the lookup.
        annadaan.findViewById(R.id.imgNotification).performClick();
        TestApp.idle();
        DialogFragment popup = (DialogFragment) notes.getSupportFragmentManager().findFragmentByTag("ImagePopup");
        ImageView picture = popup.requireView().findViewById(R.id.popupImageView);
        // The picture counts as loaded once the view has a width and a drawable.
        TestApp.waitUntil(() -> picture.getWidth() > 0 && picture.getDrawable() != null);

        // A rotation keeps the popup's picture and the typed search.
        screen.recreate();
        // After recreate, the fragment manager holds a new popup under the same tag. The list
        // still shows one row because the search text was kept.
        popup = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("ImagePopup");
        ImageView again = popup.requireView().findViewById(R.id.popupImageView);
        TestApp.waitUntil(() -> again.getWidth() > 0 && again.getDrawable() != null);
        TestApp.waitUntil(() -> rows(screen.get(), R.id.recycleViewNotification) == 1);
    }

    @Test
    public void newMemberHasNoNotifications() {
        RegisterVerifyActivity verify = TestApp.register("Asha Mehta", "9812345678", "", "Asha@123");
        // A newly registered mobile without an e-mail, verified by typing its code straight into
        // the boxes.
        String code = TestApp.server().lastCodeSentTo("9812345678");
        View v = verify.getWindow().getDecorView();
        int[] boxes = {R.id.edtmob1, R.id.edtmob2, R.id.edtmob3, R.id.edtmob4};
        for (int i = 0; i < 4; i++) type(v, boxes[i], code.substring(i, i + 1));
        TestApp.waitUntil(() -> verify.findViewById(R.id.btnCompleteRegistration).isEnabled());
        verify.findViewById(R.id.btnCompleteRegistration).performClick();
        TestApp.next(verify, Login_Activity.class);

        NotificationActivity notes = TestApp.openFromDrawer(TestApp.logIn("9812345678", "Asha@123"),
                R.id.notification, NotificationActivity.class);
        // Once loading closes, the empty state shows and both the list and the search bar are
        // hidden.
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.linerLylNoFamilyMember).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.recycleViewNotification).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.linerLylSearch).getVisibility());
    }

    @Test
    public void termsOpenAndGoBack() {
        TermConditionActivity terms = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.term_and_condition, TermConditionActivity.class);
        // Back finishes the terms screen.
        terms.findViewById(R.id.linearLylBack).performClick();
        assertTrue(terms.isFinishing());
    }
}
