/*
 * Robolectric tests drive the donor's donation list and the Karobari's tabbed donation list
 * through the screens. They check receipt order, search, date filtering, cancelled rows, receipt
 * downloads and the greeting page against donations the server holds. The private helpers open
 * screens from the dashboard drawer, wait for pages and lists to load, read receipt numbers from
 * the adapters and fill in the date pickers, and each test combines them. Loading, searching and
 * filtering finish after the triggering call, so every read waits or idles the main looper first.
 */
package com.meltaren.shreemaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.meltaren.shreemaa.activities.DonationList_Activity;
import com.meltaren.shreemaa.activities.Greetings_Activity;
import com.meltaren.shreemaa.activities.Karobari_DonationList_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Donations, receipts and greetings, against the trust's server stand-in's seed donations. */
@RunWith(RobolectricTestRunner.class)
public class DonationsTest {

    @Before
    public void setUp() {
        // Every test starts from the same seed donations and with no failing routes, so receipt
        // numbers, download counts and failRoute calls do not carry over from an earlier test.
        TestApp.freshServer();
    }

    /**
     * Logs in as the donor and opens the list from the drawer. It returns only once at least one
     * row is laid out, so callers can read rows at once; a donor with no donations would make
     * waitUntil give up.
     */
    private static DonationList_Activity donorsList() {
        DonationList_Activity list = TestApp.openFromDrawer(TestApp.logInDonor(), R.id.donation_list, DonationList_Activity.class);
        TestApp.waitUntil(() -> ((ListView) list.findViewById(R.id.donationLV)).getChildCount() > 0);
        return list;
    }

    /**
     * Nothing waits here; each page is waited for separately by tab(), because the pages load on
     * their own when selected.
     */
    private static Karobari_DonationList_Activity karobarisList() {
        return TestApp.openFromDrawer(TestApp.logInKarobari(), R.id.karobari_donation_list, Karobari_DonationList_Activity.class);
    }

    /** Selects a tab and returns its page once the page has loaded its donations (or found none). */
    private static View tab(Karobari_DonationList_Activity list, int position) {
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // A lambda can only capture effectively final locals, so the fragment found inside the
        // wait is passed out through this one-element array.
        Fragment[] page = new Fragment[1];
        // FragmentStateAdapter tags each page's fragment "f" + its position.
        TestApp.waitUntil(() -> (page[0] = list.getSupportFragmentManager().findFragmentByTag("f" + position)) != null
                && page[0].getView() != null && (((ListView) page[0].getView().findViewById(R.id.donationLV)).getAdapter() != null
                || page[0].getView().findViewById(R.id.linerLylNoDonation).getVisibility() == View.VISIBLE));
        return page[0].getView();
    }

    /** The receipt numbers the list shows, in order. */
    private static List<String> receipts(View root) {
        // Idling first applies pending adapter or filter results before the rows are counted.
        TestApp.idle();
        ListView list = root.findViewById(R.id.donationLV);
        List<String> out = new ArrayList<>();
        // The visibility check in the loop condition makes a hidden list, as when the empty panel
        // is shown, read as no receipts even if its adapter still holds rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getCount(); i++) {
            // Rows are built straight from the adapter with no convertView, so rows scrolled off
            // the screen are read too, not only the laid-out children.
            out.add(text(list.getAdapter().getView(i, null, list), R.id.receiptnumTxt));
        }
        return out;
    }

    /** Waits until the list shows these receipt numbers, in this order (a search filters on another thread). */
    private static void assertShows(View root, String... receiptNumbers) {
        List<String> expected = List.of(receiptNumbers);
        try {
            TestApp.waitUntil(() -> receipts(root).equals(expected));
        } catch (AssertionError timedOut) {
            // If the wait times out, the lists are compared once more with assertEquals, so the
            // failure shows the expected and actual receipt lists instead of a bare timeout.
            assertEquals(expected, receipts(root));
        }
    }

    /** The row on the screen, scrolled to. */
    private static View row(View root, int position) {
        ListView list = root.findViewById(R.id.donationLV);
        // Scrolls so the row is laid out. The child index is relative to the first visible row:
        // position 2 with first visible position 1 gives child 1.
        list.setSelection(position);
        TestApp.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void search(View root, String query) {
        ((TextView) root.findViewById(R.id.edtSearch)).setText(query);
        TestApp.idle();
    }

    /** Picks a day in the date picker a tap on the field opens. */
    private static void pickDate(View root, int field, int year, int month, int day) {
        root.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so the 1-based month is lowered by one; for
        // example, August (8) is passed as 7.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Shows the date filter, picks the range and taps its search button. */
    private static void filter(View root, int fromMonth, int fromDay, int toMonth, int toDay) {
        // Opens the filter panel so the date fields and the search button can be tapped.
        root.findViewById(R.id.txtHideShowFilter).performClick();
        pickDate(root, R.id.edtStartDate, 2026, fromMonth, fromDay);
        pickDate(root, R.id.edtEndDate, 2026, toMonth, toDay);
        root.findViewById(R.id.imgButtonSearch).performClick();
    }

    /** Whether a Snackbar with this text is on the screen. */
    private static boolean snackbarShown(Activity activity, String text) {
        // Advancing one second of main-looper time lets Snackbar show or hide animations finish
        // before the views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        // Walks the window's views breadth-first. A match needs the exact text and isShown(), so a
        // dismissed Snackbar view still in the tree does not count.
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return false;
    }

    /**
     * Checks the receipt download the tap enqueued (the stand-in's PDF of that order, saved under the receipt
     * number) and the viewer offered, then completes the download and sees the Snackbar close.
     */
    private static void checkReceiptDownload(Activity activity, String memberId, String orderId, String fileName) throws Exception {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request means the tap enqueued a single download.
        assertEquals(1, shadowOf(dm).getRequestCount());
        Cursor enqueued = dm.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        // The only row of the query cursor is that request, and its id is used for the completion
        // broadcasts below.
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        String url = shadowOf(request).getUri().toString();
        assertTrue(url, url.endsWith("App_Api/generateReceipt?member_id=" + memberId + "&order_id=" + orderId));
        // The callers pass the receipt number with slashes turned into dashes, for example
        // "SMT/2026/0004" saved as "SMT-2026-0004.pdf".
        assertEquals(fileName, shadowOf(request).getDestination().getLastPathSegment());
        // Fetches the receipt URL and requires the body to start with the four PDF header bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }
        // The viewer is offered inside a chooser. Its wrapped intent must carry the PDF type and
        // the same URL that was downloaded.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals(url, view.getDataString());

        assertTrue(snackbarShown(activity, "Download started"));
        // A completion broadcast for a different download id (id + 1) must leave the Snackbar up;
        // only the matching id below closes it.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertTrue(snackbarShown(activity, "Download started"));
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertFalse(snackbarShown(activity, "Download started"));
    }

    /**
     * The tap must have started Greetings_Activity with the order id as the "order_id" string
     * extra.
     */
    private static void checkGreetingOpens(Activity from, String orderId) {
        Intent greeting = shadowOf(from).getNextStartedActivity();
        assertEquals(Greetings_Activity.class.getName(), greeting.getComponent().getClassName());
        assertEquals(orderId, greeting.getStringExtra("order_id"));
    }

    @Test
    public void donorsDonationsWithSearchReceiptAndGreeting() throws Exception {
        DonationList_Activity list = donorsList();
        View root = list.getWindow().getDecorView();
        // The donor's three receipts appear newest first. Row 0 is 0004, dated 2026-08-15, made on
        // behalf of Ramesh Patel; row 2 (0001) is for self.
        assertShows(root, "SMT/2026/0004", "SMT/2026/0002", "SMT/2026/0001");
        View first = row(root, 0);
        assertEquals("2026-08-15", text(first, R.id.receiptdateTxt));
        assertEquals("₹1100", text(first, R.id.amtTxt));
        assertEquals("On Behalf", text(first, R.id.selfonbehalfTxt));
        assertEquals("Ramesh Patel", text(first, R.id.onbehalfnameTxt));
        assertEquals("Self", text(row(root, 2), R.id.selfonbehalfTxt));

        // A lower-case name query and an amount fragment each narrow the list to one receipt.
        // Clearing the query brings all three back in their first order.
        search(root, "sita");
        assertShows(root, "SMT/2026/0002");
        search(root, "500");
        assertShows(root, "SMT/2026/0001");
        search(root, "");
        assertShows(root, "SMT/2026/0004", "SMT/2026/0002", "SMT/2026/0001");

        // Row 0 is receipt 0004, so the download must be for order 4 of member 101.
        row(root, 0).findViewById(R.id.receiptBtn).performClick();
        checkReceiptDownload(list, "101", "4", "SMT-2026-0004.pdf");
        row(root, 0).findViewById(R.id.txtViewGreeting).performClick();
        checkGreetingOpens(list, "4");
    }

    @Test
    public void karobariTabsListEachModeWithSearchAndDateFilter() {
        Karobari_DonationList_Activity list = karobarisList();
        View all = tab(list, 0);
        // The All tab holds all four of the Karobari's receipts. The date filter from 1 April to
        // 31 August 2026 keeps only 0004 and 0003.
        assertShows(all, "SMT/2026/0006", "SMT/2026/0005", "SMT/2026/0004", "SMT/2026/0003");
        search(all, "meena");
        assertShows(all, "SMT/2026/0006");
        search(all, "");
        assertShows(all, "SMT/2026/0006", "SMT/2026/0005", "SMT/2026/0004", "SMT/2026/0003");
        filter(all, 4, 1, 8, 31);
        assertShows(all, "SMT/2026/0004", "SMT/2026/0003");

        // Each of tabs 1 to 4 shows exactly one receipt. The cheque tab's row is the one made on
        // behalf of Ramesh Patel.
        assertShows(tab(list, 1), "SMT/2026/0003");
        View cheque = tab(list, 2);
        assertShows(cheque, "SMT/2026/0004");
        assertEquals("Ramesh Patel", text(row(cheque, 0), R.id.onbehalfnameTxt));
        assertShows(tab(list, 3), "SMT/2026/0006");
        assertShows(tab(list, 4), "SMT/2026/0005");
        // Going back to the All tab and searching again checks that the page still filters after
        // the other tabs were shown.
        View allAgain = tab(list, 0);
        search(allAgain, "meena");
        assertShows(allAgain, "SMT/2026/0006");
    }

    @Test
    public void karobarisReceiptsAndGreetings() throws Exception {
        Karobari_DonationList_Activity list = karobarisList();
        View cheque = tab(list, 2);
        row(cheque, 0).findViewById(R.id.receiptBtn).performClick();
        // The same receipt 0004 downloads with the Karobari's member id 102 instead of the donor's
        // 101.
        checkReceiptDownload(list, "102", "4", "SMT-2026-0004.pdf");
        row(tab(list, 3), 0).findViewById(R.id.txtViewGreeting).performClick();
        checkGreetingOpens(list, "6");
    }

    @Test
    public void greetingPageIsSavedAsAPicture() throws Exception {
        DonationList_Activity list = donorsList();
        // Row 2 of the donor list is receipt 0001, so the greeting page must load order 1 for
        // member 101.
        row(list.getWindow().getDecorView(), 2).findViewById(R.id.txtViewGreeting).performClick();
        Greetings_Activity greeting = TestApp.next(list, Greetings_Activity.class);
        WebView web = greeting.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("App_Api/generateGreeting?member_id=101&order_id=1"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MyApp/downloaded_image.png");
        // The file is deleted first, so a non-zero length afterwards shows that this run wrote it.
        saved.delete();

        TestApp.runPage(web);
        assertEquals("Image saved to Downloads folder", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void dateRangeWithoutDonationsShowsTheEmptyPanel() {
        Karobari_DonationList_Activity list = karobarisList();
        // For each of tabs 0, 2, 3 and 4, a range from 1 January to 31 March 2026 holds none of
        // the seed donations.
        for (int tab : new int[]{0, 2, 3, 4}) {
            View page = tab(list, tab);
            filter(page, 1, 1, 3, 31);
            TestApp.waitUntil(() -> page.findViewById(R.id.linerLylNoDonation).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.donationLV).getVisibility());
            assertEquals("No donations found", text(page, R.id.emptydonationtext));
        }
    }

    @Test
    public void searchWithNoMatchShowsNoRows() {
        DonationList_Activity list = donorsList();
        View root = list.getWindow().getDecorView();
        search(root, "Nobody");
        // With no receipt numbers, assertShows waits for the list to show no rows.
        assertShows(root);
        Karobari_DonationList_Activity karobari = karobarisList();
        View online = tab(karobari, 3);
        search(online, "Nobody");
        assertShows(online);
    }

    @Test
    public void cancelledDonationsShowAsCancelled() {
        DonationList_Activity list = donorsList();
        View root = list.getWindow().getDecorView();
        // In the donor list, row 1 (receipt 0002) is cancelled and row 0 (0004) is not.
        assertEquals(View.VISIBLE, row(root, 1).findViewById(R.id.cancelTxt).getVisibility());
        assertEquals(View.GONE, row(root, 0).findViewById(R.id.cancelTxt).getVisibility());

        Karobari_DonationList_Activity karobari = karobarisList();
        View upi = tab(karobari, 4);
        assertEquals(View.VISIBLE, row(upi, 0).findViewById(R.id.cancelTxt).getVisibility());
        // For a cancelled row, the receipt button only shows a toast. The greeting link neither
        // enqueues a download nor starts an activity.
        row(upi, 0).findViewById(R.id.receiptBtn).performClick();
        assertEquals("This receipt is cancelled, for more details contact admin.", ShadowToast.getTextOfLatestToast());
        row(upi, 0).findViewById(R.id.txtViewGreeting).performClick();
        DownloadManager dm = (DownloadManager) karobari.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertNull(shadowOf(karobari).getNextStartedActivity());
    }

    @Test
    public void serverErrorsEndTheLoadingAndALaterFilterStillShowsItsDonations() {
        // Both the plain list route and the filter route fail for every payment mode, so no tab
        // can load.
        for (String mode : new String[]{"cash", "cheque", "online", "upi"}) {
            TestApp.server().failRoute("karobari_" + mode + "_donation_list");
            TestApp.server().failRoute("karobari_" + mode + "_donation_list_filter");
        }
        Karobari_DonationList_Activity list = karobarisList();
        View page = null;
        // The loop ends on tab 2, which leaves page holding the cheque tab used after the server
        // is reset.
        for (int tab : new int[]{1, 4, 3, 2}) {
            page = tab(list, tab);
            filter(page, 4, 1, 8, 31);
            // Every dialog shown so far must be closed, so each failed load and each failed filter
            // has to end its loading dialog.
            TestApp.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
        // The cheque tab, whose first load failed, filters with the server answering again.
        TestApp.freshServer();
        filter(page, 4, 1, 8, 31);
        assertShows(page, "SMT/2026/0004");
    }

    @Test
    public void karobariTabsKeepTheirMemberWhenRecreated() {
        TestApp.logInKarobari();
        // The activity is built directly from the logged-in session rather than through the
        // drawer, so after recreate() the page can only use what the activity restores.
        ActivityController<Karobari_DonationList_Activity> controller = Robolectric.buildActivity(Karobari_DonationList_Activity.class).setup();
        String[][] shown = {{"SMT/2026/0006", "SMT/2026/0005", "SMT/2026/0004", "SMT/2026/0003"}, {"SMT/2026/0003"},
                {"SMT/2026/0004"}, {"SMT/2026/0006"}, {"SMT/2026/0005"}};
        for (int tab = 0; tab < shown.length; tab++) {
            tab(controller.get(), tab);
            // recreate() replaces the activity, so controller.get() is called again to reach the
            // new instance. Each tab must still show the same receipts as before.
            controller.recreate();
            assertShows(tab(controller.get(), tab), shown[tab]);
        }
    }
}
